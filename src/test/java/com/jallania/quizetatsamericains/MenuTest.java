/*
 * Robolectric tests of the launcher menu: startup side effects (Play Services check, sync with the
 * local game server, analytics hit), the Play button opening the tutorial the first time and the
 * game afterwards, and the tutorial in help mode closing itself. lancer and cliquer are public and
 * static because other tests drive the menu through them.
 */
package com.jallania.quizetatsamericains;

import static com.jallania.quizetatsamericains.Outils.attendre;
import static com.jallania.quizetatsamericains.Outils.attendreQue;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.jallania.prefs.Settings;
import com.jallania.quizetatsamericains.game.PlayActivityEtatsUnis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /** Le menu tel que le lanceur l'ouvre, boutons entrés à l'écran. */
    public static ActivityController<MainActivity> lancer() {
        Context context = RuntimeEnvironment.getApplication();
        // Uses the launcher intent so the activity gets the same intent as on a real launch.
        Intent lanceur = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityController<MainActivity> menu = Robolectric.buildActivity(MainActivity.class, lanceur).setup().windowFocusChanged(true);
        // Advances the main looper clock one second, so anything posted with up to that delay has
        // run.
        attendre(1000);
        return menu;
    }

    /** Clic sur un bouton du menu, puis l'activité qu'il ouvre. */
    public static Intent cliquer(MainActivity menu, int bouton) {
        menu.findViewById(bouton).performClick();
        attendre(1000);
        // Removes and returns the next started intent, or null if the click started nothing; a
        // second call would not see the same intent again.
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void demarrage() {
        // Makes sure the local game server is running so the sync can reach it.
        Outils.serveur();
        Settings.synced = false; // comme au lancement d'un nouveau processus
        lancer();
        // The error reads Unknown until the availability check finishes; under Robolectric the
        // result is expected to be SERVICE_INVALID.
        attendreQue(() -> !Settings.getGooglePlayAvailableError().equals("Unknown"));
        assertEquals("SERVICE_INVALID", Settings.getGooglePlayAvailableError());
        assertFalse(Settings.isGooglePlayAvailable());
        // la synchro a joint le serveur, le hit analytics est parti
        attendreQue(() -> Settings.getHttpStatusSummary().contains("200:1;"));
        // The first log entry under the Analytics tag must be a screen view.
        assertTrue(ShadowLog.getLogsForTag("Analytics").get(0).msg.contains("screenview"));
    }

    @Test
    public void jouerOuvreLeTutorielLaPremiereFoisPuisLeJeu() {
        ActivityController<MainActivity> controller = lancer();
        // On a fresh install the tutorial flag is unset, so this first click must open the
        // tutorial and set the flag.
        Intent tuto = cliquer(controller.get(), R.id.buttonJouer);
        assertEquals(TutoActivity.class.getName(), tuto.getComponent().getClassName());
        TutoActivity tutoriel = Robolectric.buildActivity(TutoActivity.class, tuto).setup().get();
        ImageView image = tutoriel.findViewById(R.id.imageview_tuto);
        // The tutorial's animation must already be running right after setup.
        assertTrue(((AnimationDrawable) image.getDrawable()).isRunning());
        tutoriel.findViewById(R.id.layout_button_ok).performClick();
        // Outside help mode, OK goes on to the game.
        assertEquals(PlayActivityEtatsUnis.class.getName(), shadowOf(tutoriel).getNextStartedActivity().getComponent().getClassName());

        controller.windowFocusChanged(false).windowFocusChanged(true);
        attendre(1000);
        // The flag is now set, so the same button goes straight to the game.
        Intent jeu = cliquer(controller.get(), R.id.buttonJouer);
        assertEquals(PlayActivityEtatsUnis.class.getName(), jeu.getComponent().getClassName());
    }

    @Test
    public void leTutorielEnAideSeFerme() {
        // With aide set to true, OK only finishes the tutorial and starts nothing.
        TutoActivity tutoriel = Robolectric.buildActivity(TutoActivity.class, new Intent().putExtra("aide", true)).setup().get();
        tutoriel.findViewById(R.id.layout_button_ok).performClick();
        assertTrue(tutoriel.isFinishing());
        assertNull(shadowOf(tutoriel).getNextStartedActivity());
    }
}
