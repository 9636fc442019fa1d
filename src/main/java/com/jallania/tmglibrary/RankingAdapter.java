/*
 * Adapts the server's ranking array to a list. Each row is a single-line text view showing "rank.
 * name  score", with the score passed through formatScore so subclasses can reformat it. The row
 * at playerPosition is shown in bold.
 */
package com.jallania.tmglibrary;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Liste du classement : rang, nom et score de chaque joueur, la ligne du joueur en gras.
 */
public class RankingAdapter extends BaseAdapter {
    private JSONArray items;
    private int playerPosition;
    private LayoutInflater inflater;

    /**
     * An iPos of -1 matches no row, so then no row is bold.
     */
    public RankingAdapter(ClassementActivity activity, JSONArray liste, int iPos) {
        items = liste;
        playerPosition = iPos;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // Format du score affiché, surchargé par les extensions
    public String formatScore(String score) {
        return score;
    }

    public int getCount() {
        // A null array gives an empty list rather than an error.
        return items != null ? items.length() : 0;
    }

    public Object getItem(int position) {
        // Returns the position itself, not the JSON object for that row.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        TextView rowView = (TextView) convertView;
        // Reuses the recycled row when one is given; otherwise it inflates a new row without
        // attaching it, leaving the ListView to add it.
        if (rowView == null) {
            rowView = (TextView) inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        try {
            JSONObject joueur = items.getJSONObject(position);
            // Fields are read as strings; for example {"classement":3,"nom":"Ana","score":120}
            // gives "3. Ana  120". A missing key throws, and the text is then left unchanged.
            rowView.setText(joueur.getString("classement") + ". " + joueur.getString("nom") + "  " + formatScore(joueur.getString("score")));
        } catch (JSONException e) {
        }
        // Both typefaces are set explicitly, so a recycled row that was bold is reset to normal.
        rowView.setTypeface(position == playerPosition ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        return rowView;
    }
}
