package com.jallania.quizetatsamericains;

import android.content.Intent;

import com.jallania.prefs.Settings;
import com.jallania.quizetatsamericains.game.PlayActivityEtatsUnis;
import com.jallania.tmglibrary.ClassementActivity;

/**
 * Menu du quiz : lance le tutoriel la première fois, puis le jeu ; les stats ouvrent le classement.
 */
public class MainActivity extends com.jallania.tmglibrary.MainActivity {

	@Override
	protected void startPlay() {
		if (!Settings.isTutoAlreadyDisplayed()) {
			Settings.setTutoAlreadyDisplayed(true);
			Intent tuto = new Intent(this, TutoActivity.class);
			tuto.putExtra("aide", false);
			startActivity(tuto);
		} else {
			startActivity(new Intent(this, PlayActivityEtatsUnis.class));
		}
	}

	@Override
	protected void openStats() {
		startActivity(new Intent(this, ClassementActivity.class));
	}
}
