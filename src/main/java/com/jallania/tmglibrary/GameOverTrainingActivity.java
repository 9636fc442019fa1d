/*
 * Shows the end of a training round: the right and wrong counts from the intent extras, plus a
 * list of per-question results parsed from a JSON array string and displayed through
 * TrainingAdapter in this ListActivity. The animation chain matches the game-over screen:
 * staggered entry, unlock when scoreLayoutIn ends, click animation, fade-out, then a RESULT_OK
 * intent carrying "Rejouer" or "Menu" before finishing. No ad is waited for here, and the back key
 * is accepted once unlocked and treated as a replay.
 */
package com.jallania.tmglibrary;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallania.quizetatsamericains.R;

import org.json.JSONArray;
import org.json.JSONException;

public class GameOverTrainingActivity extends ListActivity implements View.OnClickListener, Animation.AnimationListener {

    // Layouts principaux
    private TextView scoreGoodText;
    private TextView scoreBadText;
    private LinearLayout scoreLayout;

	private Button replayButton;
	private Button menuButton;
	private LinearLayout gameOverLayout;
	
	// Animations
	private Animation gameOverLayoutIn;
	private Animation scoreLayoutIn;
	
	private Animation gameOverLayoutOut;
	private Animation highScoreFade;

	private Animation clickAnimation;
	
	/**
	 * 0 means nothing chosen, 1 replay, 2 menu, -1 back key; both -1 and 1 return "Rejouer".
	 */
	private int choice = 0;
	/**
	 * Set true when scoreLayoutIn ends and false on each focus gain and after any click or back
	 * press.
	 */
	private boolean buttonsEnabled = false;
    private TrainingAdapter resultsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras() ;
        int scoreGood = extras.getInt("com.jallania.scoregood");
        int scoreBad = extras.getInt("com.jallania.scorebad");
        String results = extras.getString("jsonArray");

        // la liste des résultats
        JSONArray resultsArray = new JSONArray();
        try {
            resultsArray = new JSONArray(results);
        } catch (JSONException e) { }

		// On initialise les animations
		clickAnimation	= AnimationUtils.loadAnimation(this, R.anim.clickanimation);
		clickAnimation.setAnimationListener(this);
		
        gameOverLayoutIn        = AnimationUtils.loadAnimation(this, R.anim.apparition);
        scoreLayoutIn           = AnimationUtils.loadAnimation(this, R.anim.apparition);
        scoreLayoutIn.setStartOffset(1000);
        scoreLayoutIn.setAnimationListener(this);

		gameOverLayoutOut       = AnimationUtils.loadAnimation(this, R.anim.disparition);
		gameOverLayoutOut.setAnimationListener(this);
		
		highScoreFade = new AlphaAnimation(1.0f, 0.0f);
		highScoreFade.setDuration(350);
		highScoreFade.setInterpolator(new LinearInterpolator());
		highScoreFade.setRepeatCount(9);
		highScoreFade.setRepeatMode(Animation.REVERSE);
		highScoreFade.setAnimationListener(this);

		// ListActivity with a custom layout needs a ListView with id android.R.id.list in it for
		// setListAdapter to display the rows.
		setContentView(R.layout.activity_game_over_training);

		// On initialise les layouts
		scoreGoodText   = (TextView) findViewById(R.id.TextScoreGood);
        scoreBadText    = (TextView) findViewById(R.id.TextScoreBad);
        scoreLayout     = (LinearLayout) findViewById(R.id.scoreLayout);
        gameOverLayout  = (LinearLayout) findViewById(R.id.GameOverLayout);
		replayButton = (Button) findViewById(R.id.buttonRejouer);
		replayButton.setOnClickListener(this);
		menuButton = (Button) findViewById(R.id.buttonMenu);
		menuButton.setOnClickListener(this);
        // on set les scores
        scoreGoodText.setText(String.valueOf(scoreGood));
        scoreBadText.setText(String.valueOf(scoreBad));

        // on met l'adapter pour les résultats du training
        resultsAdapter = new TrainingAdapter(this, resultsArray);
        setListAdapter(resultsAdapter);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Replays the entry animations on each focus gain and relocks the buttons until
		// scoreLayoutIn ends.
		if(hasFocus){
			buttonsEnabled = false;
			gameOverLayout.startAnimation(gameOverLayoutIn);
			scoreLayout.startAnimation(scoreLayoutIn);
		}
	}

    /**
     * Back acts like the replay button once the entry animations are done; before that it is
     * ignored.
     */
    @Override
    public void onBackPressed() {
        if(buttonsEnabled){
            choice=-1;
            gameOverLayout.startAnimation(clickAnimation);
        }
    }

    // Callbacks animations et click
	@Override
	public void onAnimationStart(Animation animation) {}

	/**
	 * The click animation ends in the fade-out, and the fade-out end sends the result chosen by
	 * choice.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
        if(animation.equals(scoreLayoutIn)){
            buttonsEnabled = true;
        }
		if(animation.equals(clickAnimation)){
			buttonsEnabled = false;
			gameOverLayout.startAnimation(gameOverLayoutOut);
		}
		if(animation.equals(gameOverLayoutOut)){
			switch (choice) {
			case 0:
				// nothing, never happen
				break;
            case -1:
			case 1:
				// on transmet "rejouer" à la main activity
				Bundle bundlerejouer = new Bundle();
				bundlerejouer.putString( "com.jallania.retour_game_over", "Rejouer");
			    Intent replayintent = new Intent();
			    replayintent.putExtras(bundlerejouer);
			    setResult(Activity.RESULT_OK, replayintent);
			    finish();
				break;
			case 2:
				// on transmet au menu
				Bundle bundlemenu = new Bundle();
				bundlemenu.putString( "com.jallania.retour_game_over", "Menu");
			    Intent menuintent = new Intent();
			    menuintent.putExtras(bundlemenu);
			    setResult(Activity.RESULT_OK, menuintent);
			    finish();
				break;
			default:
				break;
			}
			
		}
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {}
	
	@Override
	public void onClick(View v) {
		// Only one button gate here, since this screen never waits for an ad.
		if(buttonsEnabled){
			int i = v.getId();
			
			if (i == R.id.buttonRejouer) {
				choice=1;
				replayButton.startAnimation(clickAnimation);
				
			}else if (i == R.id.buttonMenu) {
				choice=2;
                menuButton.startAnimation(clickAnimation);

			}
		}
	}
}
