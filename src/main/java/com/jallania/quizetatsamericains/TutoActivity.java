/*
 * Shows a tutorial screen with an animated image and an OK button. The boolean extra "aide"
 * decides what OK does: when it is true the screen just closes back to its caller, otherwise it
 * launches the play activity.
 */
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
		// The launching intent must carry extras, and a missing "aide" key reads as false.
		showHelp = extra.getBoolean("aide");
		setContentView(R.layout.activity_tuto);
		
		animatedImage = (ImageView) findViewById(R.id.imageview_tuto);
		
		okLayout = (LinearLayout) findViewById(R.id.layout_button_ok);
		okLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(showHelp) {
					finish();
				} else {
					// This screen is not finished here, so it stays on the back stack under the
					// game.
					Intent playActivityEtatsUnis = new Intent(TutoActivity.this,  PlayActivityEtatsUnis.class);
					startActivity(playActivityEtatsUnis);
				}
				
			}
		});
		
		// The cast requires the layout's image to be an AnimationDrawable, and the animation
		// starts once the views are set up.
		AnimationDrawable tutoAnimation = (AnimationDrawable) animatedImage.getDrawable();
		
		tutoAnimation.start();
	}
	
	

}
