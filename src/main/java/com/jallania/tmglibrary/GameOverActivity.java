/*
 * Shows the end-of-game screen: it reads the score and play time from the launching intent, saves
 * a new high score through SyncClient, then starts a SyncClient send and, for non-premium users
 * with network and a due request, loads an interstitial while WaitTask caps the wait at ten
 * seconds. Buttons act only when buttonsEnabled (set when the last staggered entry animation ends)
 * and adFinished (set by the ad listener, WaitTask, or at once when no ad is due) are both true. A
 * click leads to a fade-out, after which onAnimationEnd returns "Rejouer" or "Menu" with RESULT_OK
 * and finishes; onDone fills in the ranking line.
 */
package com.jallania.tmglibrary;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.jallania.quizetatsamericains.R;

public class GameOverActivity extends Activity implements View.OnClickListener, Animation.AnimationListener, SyncListener {

    // Layouts principaux
    protected TextView scoreLabel;
    protected TextView highScoreText;
    protected RelativeLayout scoreLayout;
    protected LinearLayout classementLayout;

    // Progress Bar
    public ProgressBar progressBar;
	
    private TextView classementText;

	private Button replayButton;
	private Button menuButton;
	private LinearLayout gameOverLayout;
	
	// Animations
	private Animation gameOverLayoutIn;
	private Animation scoreLayoutIn;
	private Animation highScoreIn;
    private Animation classementIn;
	
	private Animation gameOverLayoutOut;
	private Animation highScoreFade;

	private Animation clickAnimation;
	
	/**
	 * Button choice, read when gameOverLayoutOut ends: 0 means nothing chosen, 1 replay, 2 menu.
	 */
	private int choice = 0;
	/**
	 * Set false on every focus gain and after a click, true only when classementIn ends, so clicks
	 * during the entry or exit animations are ignored.
	 */
	private boolean buttonsEnabled = false;
	
	protected boolean newHighScore = false;
	/**
	 * Second gate for onClick; once set true it is never reset to false in this class.
	 */
	protected boolean adFinished = false;

    /**
     * Set in onCreate from SyncClient.getAdProvider(); when true, loadInterstitialAd is skipped
     * but WaitTask still runs, so the buttons unlock after the ten-second wait.
     */
    private boolean useChartboost = false;

    public GameOverActivity() {
        super();
    }

	
	/**
	 * Example: score 12 with stored high score 10 saves 12 and the play time, shows the new-record
	 * text followed by "12 !" and sets newHighScore so the line blinks later; score 8 shows the
	 * stored 10. An equal score is not a new record because the test is strict.
	 */
	protected void showScores(){
		// On recupere le score passe en parametre et le high score actuel
		Bundle extras = getIntent().getExtras() ;
		int scoreGood = extras.getInt("com.jallania.scoregood");
		long timePlay = extras.getLong("com.jallania.timeplay");
		// Strings are looked up by resource name in the running package, so each name must exist
		// there or getString fails with Resources.NotFoundException.
		String scoreText = getResources().getString(getResources().getIdentifier("score_game_over", "string", getPackageName()));
		scoreLabel.setText(scoreText+" "+String.valueOf(scoreGood));
		// On recupere le high score
		int highScore = SyncClient.getHighscore();
		String textHighScore = getResources().getString(getResources().getIdentifier("highscore_debut", "string", getPackageName()));
		String signe = "";
		if(scoreGood>highScore){
			// nouveau highscore, on sauvegarde le score ainsi que le temps de jeu
			SyncClient.setHighscore(scoreGood);
			SyncClient.setTimePlayed(timePlay);
			textHighScore=getResources().getString(getResources().getIdentifier("new_highscore_debut", "string", getPackageName()));
			signe = " !";
			newHighScore = true;
		}else{
			// Reused so the high-score line shows the stored record rather than this game's score.
			scoreGood = highScore;
		}
		highScoreText.setText(textHighScore+" "+String.valueOf(scoreGood)+signe);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// On initialise les animations
		clickAnimation	= AnimationUtils.loadAnimation(this, R.anim.clickanimation);
		clickAnimation.setAnimationListener(this);
		
        gameOverLayoutIn        = AnimationUtils.loadAnimation(this, R.anim.apparition);
        scoreLayoutIn           = AnimationUtils.loadAnimation(this, R.anim.apparition);
        // Staggered starts: the outer layout at 0 ms, the score at 1000, the high score at 1200
        // and the ranking at 1400, so classementIn ends last and is the one that unlocks the
        // buttons.
        scoreLayoutIn.setStartOffset(1000);
        highScoreIn             = AnimationUtils.loadAnimation(this, R.anim.apparition);
        highScoreIn.setStartOffset(1200);
        highScoreIn.setAnimationListener(this);
        classementIn            = AnimationUtils.loadAnimation(this, R.anim.apparition);
        classementIn.setStartOffset(1400);
        classementIn.setAnimationListener(this);
		
		gameOverLayoutOut       = AnimationUtils.loadAnimation(this, R.anim.disparition);
		gameOverLayoutOut.setAnimationListener(this);
		
		// Fades from opaque to transparent in 350 ms; nine reversed repeats give ten passes, 3500
		// ms in all, and an even count ends on a reverse pass, so the text is left fully visible.
		highScoreFade = new AlphaAnimation(1.0f, 0.0f);
		highScoreFade.setDuration(350);
		highScoreFade.setInterpolator(new LinearInterpolator());
		highScoreFade.setRepeatCount(9);
		highScoreFade.setRepeatMode(Animation.REVERSE);
		highScoreFade.setAnimationListener(this);

		// Must precede every findViewById below, which would otherwise return null.
		setContentView(R.layout.activity_game_over);

		// On initialise les layouts
		scoreLabel      = (TextView) findViewById(R.id.textViewScoreLabel);
		scoreLayout     = (RelativeLayout) findViewById(R.id.Scorelayout);

		highScoreText = (TextView) findViewById(R.id.textViewHighScore);
        classementText = (TextView) findViewById(R.id.textViewClassement);
		
		gameOverLayout  = (LinearLayout) findViewById(R.id.GameOverLayout);
        classementLayout = (LinearLayout) findViewById(R.id.ClassementLayout);
		
		replayButton = (Button) findViewById(R.id.buttonRejouer);
		replayButton.setOnClickListener(this);
		menuButton = (Button) findViewById(R.id.buttonMenu);
		menuButton.setOnClickListener(this);
		// On initialise la progress bar
		progressBar = (ProgressBar) findViewById(R.id.gameOverProgressBar);
		progressBar.getIndeterminateDrawable().setColorFilter(android.support.v4.content.ContextCompat.getColor(this, R.color.black_overlay), PorterDuff.Mode.SRC_IN);
        progressBar.setVisibility(View.GONE);
		// on affiche et anime le score
		showScores();
        // on initie l'envoi et la recup du classement et de l'affichage de la pub
        progressBar.setVisibility(View.VISIBLE);
        SyncClient.send(this, true);
        // Every branch that does not wait for an ad sets adFinished immediately, so the buttons
        // are gated only by the entry animations.
        if(!SyncClient.isPremium()){
            if(SyncClient.isNetworkAvailable()){
                if(SyncClient.isRequestDue()){
                    // on initie le chargement pub
                    String adProvider = SyncClient.getAdProvider();
                    useChartboost = false;
                    if(adProvider.equals("chartboost")){
                        useChartboost = true;
                    }else{
                        loadInterstitialAd();
                    }
                    // on attend l'affichage de la pub pendant 10 secondes au plus
                    waitTask = new WaitTask();
                    waitTask.execute();
                }else{
                    // pas d'attente d'affichage de pub, on active les boutons immédiatement
                    adFinished = true;
                }
            }else{
                // pas de réseau on passe
                adFinished = true;
            }
        }else{
            // version sans publicité
            adFinished = true;
        }
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
        // cancel(true) interrupts the sleep in WaitTask; its catch block still posts adFinished,
        // and onPostExecute is not called for a cancelled AsyncTask.
        if(waitTask!=null){
            waitTask.cancel(true);
        }
	}
	
	/**
	 * Back is ignored, so the screen can only be left through the two buttons, which always set a
	 * result.
	 */
	@Override
	public void onBackPressed() {
		// Ne fait rien car le joueur doit obligatoirement
		// choisir entre rejouer ou aller au menu.
	}
	
	final class WaitTask extends AsyncTask<Void, Void, Object> {
		private int remaining = 0;

		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
			// Set on the UI thread before doInBackground starts, giving ten iterations of the loop
			// below.
			remaining = 10;
		}

		@Override
		protected final Object doInBackground(final Void... args) {
			return waitTenSeconds();
		}

		@Override
		protected final void onPostExecute(final Object result) {
		    runOnUiThread(new Runnable() {
		        @Override
		        public final void run() {
		            adFinished = true;
		        }
		    });
		}

		/**
		 * Sleeps one second per remaining count; the returned strings are ignored by
		 * onPostExecute. Any exit path, normal or via exception, ends with adFinished set to true.
		 */
		private String waitTenSeconds() {
			try {
				while (this.remaining > 0) {
					Thread.sleep(1000);
					remaining--;
				}
				return "return object when task is finished";
			} catch (InterruptedException e) {
			    // Reached when cancel(true) interrupts the sleep, for example after an ad loads or
			    // fails, or in onDestroy.
			    runOnUiThread(new Runnable() {
			        @Override
			        public final void run() {
			            adFinished = true;
			        }
			    });
				return "The sleep operation failed";
			} catch (Exception e) {
			    runOnUiThread(new Runnable() {
			        @Override
			        public final void run() {
			            adFinished = true;
			        }
			    });
				return "The sleep operation failed";
			}
		}
	}
	
	/**
	 * Stays null when no ad wait was started, hence the null checks before cancel.
	 */
	WaitTask waitTask;

	/**
	 * Posted to the UI thread so the views can be touched whatever thread calls this. Example:
	 * rank 3 of 120 scores shows the label followed by "3 / 120"; rank 0 with count 0 is treated
	 * as unknown and the line is hidden.
	 */
	@Override
	public final void onDone() {
	    // on met à jour le classement de l'utilisateur, s'il est inconnu (0 / 0) on ne l'affiche pas
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // on masque la progressbar
                progressBar.setVisibility(View.GONE);
                // on met à jour la position dans le classement
                int rank = SyncClient.getRank();
                int scoreCount = SyncClient.getScoreCount();
                String classementPosition = String.valueOf(rank) + " / " + String.valueOf(scoreCount);
                String textClassement = getResources().getString(getResources().getIdentifier("classement_game_over", "string", getPackageName()));
                classementText.setText(textClassement+" "+classementPosition);
                if((rank==0)&&(scoreCount==0)){
                    classementText.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }else{
                    classementText.setVisibility(View.VISIBLE);
                }
            }
        });
	}
    /**
     * Chargement d'un interstitiel AdMob
     */
    private void loadInterstitialAd() {
        // The ad object is created once and reused for later calls.
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(SyncClient.adUnitId);
            interstitialAd.setAdListener(adListener);
        }

        // Skips a new request when an ad is already loaded.
        if (!interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID_1").addTestDevice("YOUR_TEST_DEVICE_ID_2").build();
            interstitialAd.loadAd(adRequest);
        }
    }
    /**
     * Listener pour les interstitiels AdMob
     */
    InterstitialAd interstitialAd;
    private AdListener adListener = new AdListener() {
        @Override
        public final void onAdLoaded() {
            super.onAdLoaded();
            // on arrete le timer
            if(waitTask!=null){
                waitTask.cancel(true);
            }

            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
            // Set even if the ad turned out not to be loaded, so the buttons never stay locked.
            adFinished = true;
        }

        @Override
        public final void onAdFailedToLoad(int errorCode) {
            // on arrete le timer
            if(waitTask!=null){
                waitTask.cancel(true);
            }

            adFinished = true;
        }

        @Override
        public final void onAdOpened() {
            adFinished = true;
            // Records in SyncClient the time an ad was actually shown.
            SyncClient.updateLastRequestTime();
        }

        @Override
        public final void onAdClosed() {
        }

        @Override
        public final void onAdLeftApplication() {
        }
    };





	/**
	 * Runs on each focus gain, including return from a shown interstitial, so the entry animations
	 * replay and the buttons are relocked until classementIn ends.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus){
			buttonsEnabled = false;
			gameOverLayout.startAnimation(gameOverLayoutIn);
			scoreLayout.startAnimation(scoreLayoutIn);
			highScoreText.startAnimation(highScoreIn);
            classementLayout.startAnimation(classementIn);
		}
	}
	
	// Callbacks animations et click
	@Override
	public void onAnimationStart(Animation animation) {}

	/**
	 * Each branch identifies the finished animation by comparing it with the stored instances,
	 * forming the chain entry, click, fade-out, result.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		if((animation.equals(highScoreIn))&&(newHighScore)){
			highScoreText.startAnimation(highScoreFade);
		}
        if(animation.equals(classementIn)){
            buttonsEnabled = true;
        }

		// A click locks the buttons at once and starts the fade-out; the result is sent only when
		// that fade-out ends.
		if(animation.equals(clickAnimation)){
			buttonsEnabled = false;
			gameOverLayout.startAnimation(gameOverLayoutOut);
		}
		if(animation.equals(gameOverLayoutOut)){
			switch (choice) {
			case 0:
				// nothing, never happen
				break;
			// on a souhaite rejouer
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
	
	/**
	 * choice is set before clickAnimation starts so it is already known when gameOverLayoutOut
	 * ends.
	 */
	@Override
	public void onClick(View v) {
		if((buttonsEnabled)&&(adFinished)){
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
