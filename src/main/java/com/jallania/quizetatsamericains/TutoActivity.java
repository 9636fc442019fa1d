package com.jallania.quizetatsamericains;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jallania.quizetatsamericains.game.PlayActivityEtatsUnis;

public class TutoActivity extends Activity
{

	private LinearLayout okLayout;
	boolean showHelp = false;
	private ImageView animatedImage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		Bundle extra = getIntent().getExtras();
		showHelp = extra.getBoolean("aide");
		setContentView(R.layout.activity_tuto);
		final TutoActivity tutoActivity = TutoActivity.this;
		
		animatedImage = (ImageView) findViewById(R.id.imageview_tuto);
		
		tutoActivity.findViewById(R.id.text_bouton_ok_tuto);
		tutoActivity.findViewById(R.id.tuto_image_ok);
		
		okLayout = (LinearLayout) findViewById(R.id.layout_button_ok);
		okLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(showHelp) {
					tutoActivity.finish();
				} else {
					Intent playActivityEtatsUnis = new Intent(tutoActivity,  PlayActivityEtatsUnis.class);
					tutoActivity.startActivity(playActivityEtatsUnis);
				}
				
			}
		});
		
		AnimationDrawable tutoAnimation = (AnimationDrawable) animatedImage.getDrawable();
		
		tutoAnimation.start();
	}
	
	

}
