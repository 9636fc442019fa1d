/*
 * Backs a list of training results with a JSONArray, one row per element. Each row shows its
 * 1-based number, the question, the correct answer, a flag image looked up by drawable name, and
 * the wrong answer drawn struck through. Rows are recycled through convertView.
 */
package com.jallania.tmglibrary;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallania.quizetatsamericains.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TrainingAdapter extends BaseAdapter {
    private JSONArray items;
    /**
     * The inflater is static and is replaced by each new adapter with the one from the latest
     * activity.
     */
    private static LayoutInflater inflater=null;
    
    public TrainingAdapter(GameOverTrainingActivity maingame, JSONArray data) {
    	items = data;
        
        inflater = (LayoutInflater)maingame.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * A null array shows an empty list rather than throwing.
     */
    public int getCount() {
    	if(items != null) {
    		return items.length();
    	}
    	else {
    		return 0;
    	}
    }

    /**
     * Returns the position itself, not the JSON element, so callers get an Integer.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        
        // A recycled row is reused as is, and a new row is inflated only when there is none to
        // recycle.
        if (convertView == null) {                    
            rowView = inflater.inflate(R.layout.training_listview_item, parent, false);
        }
        
        try {
        	JSONObject resultat_training = items.getJSONObject(position);
        	
        	TextView question_number_widget = (TextView)rowView.findViewById(R.id.question_number);
            // Numbering is 1-based: position 0 shows "1.".
            question_number_widget.setText(String.valueOf(position + 1) + ".");
            
            String question = resultat_training.getString("question");
        	
      		TextView country_name_good_answer = (TextView)rowView.findViewById(R.id.country_name);
            
            country_name_good_answer.setText(question);
      		
        	String good_answer = resultat_training.getString("good_answer");
        	
        	TextView good_answer_widget = (TextView)rowView.findViewById(R.id.good_answer);
        	
        	good_answer_widget.setText(good_answer);
            
            ImageView flag_country = (ImageView)rowView.findViewById(R.id.imageFlagCountry);
    
        	// Charger l'image du drapeau
        	String flag = resultat_training.getString("flag");
        	
        	// The drawable is found by the name "package:drawable/flag". For example, a flag value
        	// of flag_a resolves to drawable/flag_a in this app's package.
        	flag_country.setImageResource(TmgApplication.getContext().getResources().getIdentifier(TmgApplication.getContext().getPackageName() + ":drawable/" + flag, null, null));
        	
        	TextView bad_answer_widget = (TextView)rowView.findViewById(R.id.bad_answer);
        	
        	bad_answer_widget.setText("");
        	bad_answer_widget.setVisibility(View.GONE);
        	String bad_answer = resultat_training.getString("bad_answer");
        	bad_answer_widget.setText(bad_answer);
        	bad_answer_widget.setVisibility(View.VISIBLE);
        	// ORing with the current paint flags adds strike-through without clearing other flags.
        	// On a recycled row that is already struck through, it changes nothing.
        	bad_answer_widget.setPaintFlags(bad_answer_widget.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        catch(JSONException e) {
        	
        }
        
        return rowView;
    }
    
}
