package com.jallania.tmglibrary;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.jallania.quizetatsamericains.R;

/**
 * Main menu base class. Subclasses override showMainLayout, startPlay, openOptions and openStats,
 * and clicks stay locked until the entry animations end.
 */
public class MainActivity extends Activity implements View.OnClickListener, Animation.AnimationListener {

	// Un simple bouton aura le role de
	// permettre la navigation vers l'activite de jouer
	private Button playButton;
	// Bouton pour l'entrainement
	private Button trainingButton;
	// Bouton pour les options
	private Button optionsButton;
	// Bouton pour les stats
	private Button statsButton;
	// Bouton pour les classements et score online
	private Button onlineButton;
	
	private boolean ib_grant_services_false_flag = false;
	
	private Animation clickAnimation;
	
	// Animations des boutons
	private Animation playButtonIn;
	private Animation trainingButtonIn;
	private Animation optionsButtonIn;
	private Animation statsButtonIn;

	private Animation playButtonOut;
	private Animation trainingButtonOut;
	private Animation optionsButtonOut;
	private Animation statsButtonOut;
	private Animation onlineButtonOut;
	
	/**
	 * 0 means nothing chosen; 1 play, 2 options, 3 stats, 4 training and 5 online. Only 1 to 3
	 * dispatch after the exit.
	 */
	private int choice = 0;
	private boolean buttonsEnabled = false;

	/**
	 * Needs the content view from showMainLayout first, or findViewById finds no buttons.
	 */
	protected void findButtons(){
		// On trouve les boutons en utilisant
		// leur id dans le fichier XML. On ajoute ensuite
		// l'ecouteur d'evenement

		playButton = (Button) findViewById(R.id.buttonJouer);
		playButton.setOnClickListener(this);
		
		trainingButton = (Button) findViewById(R.id.buttonTraining);
		trainingButton.setOnClickListener(this);
		
		optionsButton = (Button) findViewById(R.id.buttonOptions);
		optionsButton.setOnClickListener(this);
		
		statsButton = (Button) findViewById(R.id.buttonStats);
		statsButton.setOnClickListener(this);
		
		onlineButton = (Button) findViewById(R.id.buttonOnline);
		onlineButton.setOnClickListener(this);
	}
	
	// Fonction pour changer le layout peut etre surchargee par les extensions
	protected void showMainLayout(){
		// on affiche le layout
		setContentView(R.layout.activity_main);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// On appelle la methode
		// onCreate de la classe parent
		super.onCreate(savedInstanceState);
		
		// On charge le fichier XML d'interface. C'est ici
		// qu'est definie l'interface. C'est ici que seront
		// definis les boutons.
		showMainLayout();
		
		clickAnimation	= AnimationUtils.loadAnimation(this, R.anim.clickanimation);
		clickAnimation.setAnimationListener(this);
		
		// Offsets run 0, 100, 200 and 300 ms. statsButtonIn ends last and unlocks the buttons. The
		// online button has no entry animation.
		playButtonIn          = AnimationUtils.loadAnimation(this, R.anim.apparition);
        trainingButtonIn          = AnimationUtils.loadAnimation(this, R.anim.apparition);
        trainingButtonIn.setStartOffset(100);
        optionsButtonIn          = AnimationUtils.loadAnimation(this, R.anim.apparition);
        optionsButtonIn.setStartOffset(200);
        statsButtonIn          = AnimationUtils.loadAnimation(this, R.anim.apparition);
        statsButtonIn.setStartOffset(300);
		statsButtonIn.setAnimationListener(this);
		
        // Exit offsets run 0 to 200 ms in 50 ms steps. onlineButtonOut is the only one with a
        // listener and drives the dispatch.
        playButtonOut   =  AnimationUtils.loadAnimation(this, R.anim.disparition);
		trainingButtonOut   =  AnimationUtils.loadAnimation(this, R.anim.disparition);
        trainingButtonOut.setStartOffset(50);
		optionsButtonOut   =  AnimationUtils.loadAnimation(this, R.anim.disparition);
        optionsButtonOut.setStartOffset(100);
		statsButtonOut   =  AnimationUtils.loadAnimation(this, R.anim.disparition);
        statsButtonOut.setStartOffset(150);
        onlineButtonOut   =  AnimationUtils.loadAnimation(this, R.anim.disparition);
        onlineButtonOut.setStartOffset(200);
		onlineButtonOut.setAnimationListener(this);
		
		// On recupere les boutons du fichier xml
		// et on leur ajoute l'ecouteur de clic.

		findButtons();
		
		// On verifie la disponibilite des Google Play Services
        int code = GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable( this );
        // The availability and its error name are stored in SyncClient before send() below.
        if(code!=ConnectionResult.SUCCESS)
        {
        	SyncClient.setGooglePlayAvailable(false);
            switch(code)
            {
                case ConnectionResult.SERVICE_MISSING:SyncClient.setGooglePlayAvailableError("SERVICE_MISSING"); break;
                case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:SyncClient.setGooglePlayAvailableError("SERVICE_VERSION_UPDATE_REQUIRED"); break;
                case ConnectionResult.SERVICE_DISABLED:SyncClient.setGooglePlayAvailableError("SERVICE_DISABLED"); break;
                case ConnectionResult.SERVICE_INVALID:SyncClient.setGooglePlayAvailableError("SERVICE_INVALID"); break;
                default:SyncClient.setGooglePlayAvailableError("ERREUR A CATCHER!"); break;
            }
        }else{
        	SyncClient.setGooglePlayAvailable(true);
        }
        SyncClient.send();

        // Initialisation de l'analytics
        try {
            ((TmgApplication) getApplication()).getTracker(TmgApplication.TrackerName.APP_TRACKER).send(new HitBuilders.ScreenViewBuilder().build());
        }catch(Exception e){
        }

	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	    super.onWindowFocusChanged(hasFocus);
		if(hasFocus){
			// Reset on every focus gain, so coming back from a child screen allows a new choice.
			choice = 0;
			startEntryAnimations();
		}
	}
	
	protected void startEntryAnimations(){
		buttonsEnabled = false;
		playButton.startAnimation(playButtonIn);
		trainingButton.startAnimation(trainingButtonIn);
		optionsButton.startAnimation(optionsButtonIn);
		statsButton.startAnimation(statsButtonIn);
	}
	
	// Fonction pour handler le clic sur le bouton play, surchargee par les extensions
	protected void startPlay(){	
	}
	
	// Fonction pour handler le clic sur le bouton stats, surchargee par les extensions
	protected void openStats(){
	}
	
	// Fonction pour handler le clic sur le bouton options, surchargee par les extensions
	protected void openOptions(){
	}
	
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
   super.onSaveInstanceState(savedInstanceState);

   savedInstanceState.putBoolean("ib_check_services", false);
 }
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// choice>0 keeps this from running on a click animation with no choice recorded.
		if(animation.equals(clickAnimation)&&(choice>0)){
			buttonsEnabled = false;
			playButton.startAnimation(playButtonOut);
			// Each button after the first gets the next exit animation in order. statsButton
			// therefore runs onlineButtonOut, whose end triggers the dispatch.
			trainingButton.startAnimation(optionsButtonOut);
			optionsButton.startAnimation(statsButtonOut);
			statsButton.startAnimation(onlineButtonOut);
		}
		if(animation.equals(statsButtonIn)){
			buttonsEnabled = true;
		}
		if(animation.equals(onlineButtonOut)){
			// Buttons unlock here, but choice stays nonzero, so onClick stays blocked until focus
			// resets it.
			buttonsEnabled = true;
			switch (choice) {
			case 1:
				
				startPlay();
				break;
			case 2:
				
				openOptions();
				break;
			case 3:
				
				openStats();
				break;
			default:
				break;
			}
		}
	}

	@Override public void onAnimationRepeat(Animation animation) {}
	@Override public void onAnimationStart(Animation animation) {}
	
	// Le listener clic (OnClickListener)
	// possede une methode "onClick" qui
	// est appelee lors du clic sur un bouton.
	@Override
	public void onClick(View v) {
		// choice==0 blocks a second click until the next focus gain.
		if((choice == 0)&&(buttonsEnabled)){
			int i = v.getId();
			if (i == R.id.buttonJouer) {
				playButton.startAnimation(clickAnimation);
				choice = 1;
			}else if (i == R.id.buttonTraining) {
				trainingButton.startAnimation(clickAnimation);
				choice = 4;
			}else if (i == R.id.buttonOptions) {
				optionsButton.startAnimation(clickAnimation);
				choice=2;
			}else if (i == R.id.buttonStats) {
				statsButton.startAnimation(clickAnimation);
				choice = 3;
			}else if (i == R.id.buttonOnline) {
				onlineButton.startAnimation(clickAnimation);
				choice = 5;
			}
		}
	}

}
