/*
 * Shows a 3-2-1 countdown, one number per second, driven by an AsyncTask that posts each value to
 * the UI thread and finishes the activity when the count reaches zero. The task is started afresh
 * in onResume, cancelling any earlier one, and cancelled in onPause, so leaving and returning
 * restarts the count at 3. The back key is ignored, so the countdown cannot be skipped.
 */
package com.jallania.tmglibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.jallania.quizetatsamericains.R;

public class LoadingActivity extends Activity {

	TextView countdownText;
	private Animation pulseAnimation;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_loading);
		
		countdownText = (TextView) findViewById(R.id.compte_rebours);
		
		pulseAnimation  = AnimationUtils.loadAnimation(this, R.anim.apparition);

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		countdownText.startAnimation(pulseAnimation);
		
        // Cancels a previous task so two countdowns never run at once.
        if(countdownTask!=null){
            countdownTask.cancel(true);
        }
        countdownTask = new CountdownTask();
        countdownTask.execute();
	}

    @Override
    public void onBackPressed() {
        // le compte a rebours ne peut pas etre interrompu
    }
	
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {  
        super.onActivityResult(requestCode, resultCode, data);
    }

	@Override
	protected void onPostResume() {
		super.onPostResume();
	}
	
	@Override	
	protected void onRestart() {	
		super.onRestart();	
	}
	
	@Override
	protected void onStop() {  
		super.onStop();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// A cancelled task does not get onPostExecute, so the activity is not finished while
		// paused.
		if(countdownTask!=null){
			countdownTask.cancel(true);
        }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onPostCreate(final Bundle savedInstanceState) {  
		super.onPostCreate(savedInstanceState);
	}
	
	private CountdownTask countdownTask;
	
	final class CountdownTask extends AsyncTask<Void, Void, Object> {
		/**
		 * Starting at 3, the loop shows 3, 2 and 1, each for one second, then finish() runs after
		 * about three seconds.
		 */
		Integer remaining = 3;

		@Override
		protected final Object doInBackground(final Void... args) {
			return runCountdown();
		}

		@Override
		protected final void onPostExecute(final Object result) {
		    runOnUiThread(new Runnable() {
		        @Override
		        public final void run() {
					// fin du compte a rebours, on ferme l'activite
					finish();
		        }
		    });
		}
		
		private String runCountdown() {
			try {
				while (this.remaining > 0) {
				    runOnUiThread(new Runnable() {
				        @Override
				        public final void run() {
		                    // Reads remaining when the Runnable runs, not when it is posted; it
		                    // normally runs well before the decrement one second later.
		                    countdownText.setText(String.valueOf(remaining));
		                    countdownText.invalidate();
				        }
				    });
					Thread.sleep(1000);
					remaining--;
				}
				return "return object when task is finished";
			} catch (InterruptedException e) {
				return "The sleep operation failed";
			} catch (Exception e) {
				return "The sleep operation failed";
			}
		}
	}

}
