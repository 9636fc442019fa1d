/*
 * Robolectric tests of the states quiz screen: a full game ending on the game-over screen followed
 * by a replay, a wrong answer and its timed reset, taps outside any state, the tap zone that
 * counts only for hawaii, pinch zoom limits, and the Menu return. The test map is 100 by 50 pixels
 * with one 10-pixel square per state in enum order, so helpers turn a state into map coordinates
 * and those into screen taps. demarrer must run first in each test, since it fills controller and
 * jeu.
 */
package com.jallania.quizetatsamericains.game;

import static com.jallania.quizetatsamericains.Outils.attendre;
import static com.jallania.quizetatsamericains.Outils.attendreQue;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jallania.common.database.DatabaseAdapter;
import com.jallania.prefs.Settings;
import com.jallania.quizetatsamericains.Outils;
import com.jallania.quizetatsamericains.R;
import com.jallania.tmglibrary.GameOverActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    private ActivityController<PlayActivityEtatsUnis> controller;
    private PlayActivityEtatsUnis jeu;

    /** Démarre le jeu et attend la fin du compte à rebours. */
    private void demarrer() {
        // setup runs create, start and resume; ready turns true after loading, and one more second
        // lets the countdown end.
        controller = Robolectric.buildActivity(PlayActivityEtatsUnis.class).setup();
        jeu = controller.get();
        attendreQue(() -> jeu.ready);
        attendre(1000);
    }

    private String texte(int id) {
        return ((TextView) jeu.findViewById(id)).getText().toString();
    }

    /** L'état demandé, retrouvé par son nom affiché. */
    private AmericanState demande() {
        for (AmericanState state : AmericanState.values()) {
            // Scans all 50 states, resolving each one's string resource by name and comparing it
            // with the question text.
            if (jeu.getString(jeu.getResources().getIdentifier(state.resourceName(), "string", jeu.getPackageName())).equals(texte(R.id.questionText))) {
                return state;
            }
        }
        throw new AssertionError("aucun état demandé");
    }

    // centre de la case de l'état sur la carte (10 x 5 cases de 10 pixels)
    private static int x(AmericanState s) { return s.ordinal() % 10 * 10 + 5; }
    /**
     * Example: texas has ordinal 41, so x = 1 * 10 + 5 = 15 and y = 4 * 10 + 5 = 45.
     */
    private static int y(AmericanState s) { return s.ordinal() / 10 * 10 + 5; }

    private int pixel(AmericanState s) {
        // Reads the bitmap the map view shows now, so it sees the colours the game painted.
        Bitmap carte = ((BitmapDrawable) jeu.mapView.getDrawable()).getBitmap();
        return carte.getPixel(x(s), y(s));
    }

    /** Un tap sur l'écran à l'endroit du pixel (px, py) de la carte. */
    private void taper(int px, int py) {
        View carte = jeu.mapView;
        // Mirrors a centre fit of the 100 by 50 map: the smaller ratio is the scale and the space
        // left over is split evenly. For a 320 by 400 view the scale is 3.2 and the top offset is
        // (400 - 160) / 2 = 120, so map pixel (15, 45) lands at (49.6, 265.6), the pixel's centre.
        float echelle = Math.min(carte.getWidth() / 100f, carte.getHeight() / 50f);
        float sx = (carte.getWidth() - 100 * echelle) / 2 + (px + 0.5f) * echelle;
        float sy = (carte.getHeight() - 50 * echelle) / 2 + (py + 0.5f) * echelle;
        long t = SystemClock.uptimeMillis();
        // Down, then up 50 ms later at the same point, so the game reads a tap rather than a drag.
        jeu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, sx, sy, 0));
        jeu.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, sx, sy, 0));
        // Lets the UI updates posted by the tap run.
        attendre(400);
    }

    /** Rouvre la base du jeu en relevant chaque curseur qu'il y ouvre. */
    private List<Cursor> releverLesCurseurs() throws Exception {
        List<Cursor> curseurs = new ArrayList<>();
        // Swaps the adapter's private database for one opened on the same file with a cursor
        // factory that records every cursor, so the test can later check that each was closed.
        Field base = DatabaseAdapter.class.getDeclaredField("database");
        base.setAccessible(true);
        base.set(jeu.dbHelper, SQLiteDatabase.openDatabase(jeu.getDatabasePath("quiz.db").getPath(), (db, driver, table, requete) -> {
            Cursor curseur = new SQLiteCursor(driver, table, requete);
            curseurs.add(curseur);
            return curseur;
        }, SQLiteDatabase.OPEN_READONLY));
        return curseurs;
    }

    /** Trouve tous les états restants ; renvoie l'intent de l'écran de fin. */
    private Intent finirLaPartie() {
        // peek leaves the intent in place for the final get call.
        while (shadowOf(jeu).peekNextStartedActivity() == null) {
            AmericanState s = demande();
            // Calls performTouch with the state's square centre directly, skipping the screen
            // transform and touch dispatch that taper goes through.
            jeu.performTouch(x(s), y(s));
        }
        return shadowOf(jeu).getNextStartedActivity();
    }

    @Test
    public void partieCompletePuisRejouer() {
        demarrer();
        // Once ready, the countdown view is hidden and the chrono must start moving.
        assertEquals(View.GONE, jeu.countdownText.getVisibility());
        attendreQue(() -> !texte(R.id.chronoText).equals("0:00"));

        AmericanState premier = demande();
        taper(x(premier), y(premier));
        // The counter reads found / total.
        assertEquals("1/50", texte(R.id.questionRemainingText));
        // A correct tap paints the state's square in the good colour.
        assertEquals(jeu.getColor(R.color.good_state), pixel(premier));
        assertNotEquals(premier, demande());

        Intent fin = finirLaPartie();
        assertEquals(GameOverActivity.class.getName(), fin.getComponent().getClassName());
        // The end screen receives the elapsed seconds as the score; -1 means the extra is missing.
        int secondes = fin.getIntExtra("com.jallania.scoregood", -1);
        assertEquals(jeu.elapsedSeconds, secondes);
        assertTrue(secondes >= 1);

        // l'écran de fin enregistre le meilleur score et renvoie "Rejouer"
        Outils.serveur();
        // The end screen stores the score at once as the new high score.
        Activity finDePartie = Robolectric.buildActivity(GameOverActivity.class, fin).setup().windowFocusChanged(true).get();
        assertEquals(secondes, Settings.getHighscore());
        attendre(2500);
        finDePartie.findViewById(R.id.buttonRejouer).performClick();
        attendre(1000);
        assertTrue(finDePartie.isFinishing());
        // Replays a return to the game: pause and stop, deliver the end screen's result, restart;
        // a Rejouer result resets the counter to 0/50 and shows the countdown again.
        controller.pause().stop();
        shadowOf(jeu).receiveResult(fin, shadowOf(finDePartie).getResultCode(), shadowOf(finDePartie).getResultIntent());
        controller.restart().resume();
        assertEquals("0/50", texte(R.id.questionRemainingText));
        assertEquals(View.VISIBLE, jeu.countdownText.getVisibility());
        attendreQue(() -> jeu.ready);
    }

    @Test
    public void mauvaiseReponsePuisRetourAuNeutre() throws Exception {
        demarrer();
        List<Cursor> curseurs = releverLesCurseurs();
        AmericanState demande = demande();
        // The next state in enum order, wrapping around so that wyoming (49) gives alabama (0); it
        // is never the state asked.
        AmericanState autre = AmericanState.values()[(demande.ordinal() + 1) % 50];
        taper(x(autre), y(autre));
        // The wrong state gets the wrong colour, while the right state is revealed in the good
        // colour.
        assertEquals(jeu.getColor(R.color.wrong_state), pixel(autre));
        assertEquals(jeu.getColor(R.color.good_state), pixel(demande));
        assertEquals("0/50", texte(R.id.questionRemainingText));
        // pendant la correction, les taps sont ignorés
        taper(x(demande), y(demande));
        assertEquals("0/50", texte(R.id.questionRemainingText));
        attendre(2000);
        // After two seconds both squares are neutral again, a new question is asked and taps are
        // unlocked.
        assertEquals(jeu.neutralColor, pixel(autre));
        assertEquals(jeu.neutralColor, pixel(demande));
        assertNotEquals(demande, demande());
        assertFalse(jeu.tapLocked);
        // puis une bonne réponse : aucun curseur ne reste ouvert
        AmericanState suivant = demande();
        taper(x(suivant), y(suivant));
        assertEquals("1/50", texte(R.id.questionRemainingText));
        // The game opened three cursors on the swapped database during this sequence, and each
        // must be closed.
        assertEquals(3, curseurs.size());
        for (Cursor curseur : curseurs) {
            assertTrue(curseur.isClosed());
        }
    }

    @Test
    public void tapHorsDesEtatsSansEffet() {
        demarrer();
        AmericanState demande = demande();
        int[] avant = jeu.mapPixels.clone();
        // The offset of -5 reaches the square's corner, which is expected to be sea.
        taper(x(demande) - 5, y(demande) - 5); // la mer au bord de la case
        // Unchanged mapPixels means nothing was painted.
        assertArrayEquals(avant, jeu.mapPixels);
        assertEquals(demande, demande());
        assertEquals("0/50", texte(R.id.questionRemainingText));
        assertFalse(jeu.tapLocked);
    }

    @Test
    public void zoneDeClicDesPetitsEtats() throws Exception {
        demarrer();
        // currentIndex is private, so reflection sets which state is asked.
        java.lang.reflect.Field courant = PlayActivityEtatsUnis.class.getDeclaredField("currentIndex");
        courant.setAccessible(true);
        // la zone d'Hawaï ne compte que si Hawaï est demandé
        courant.setInt(jeu, AmericanState.alabama.ordinal());
        // Point (400, 900) with alabama asked must have no effect.
        jeu.performTouch(400, 900);
        assertEquals("0/50", texte(R.id.questionRemainingText));
        // Cleared by hand in case the first touch locked taps.
        jeu.tapLocked = false;
        courant.setInt(jeu, AmericanState.hawaii.ordinal());
        jeu.performTouch(400, 900);
        // With hawaii asked, the same point counts as a correct answer.
        assertEquals("1/50", texte(R.id.questionRemainingText));
        assertEquals(jeu.getColor(R.color.good_state), pixel(AmericanState.hawaii));
    }

    /** Pincement à deux doigts autour du centre, de l'écart debut à l'écart fin. */
    private void pincer(float debut, float fin) {
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] doigts = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
        doigts[1].id = 1;
        for (int etape = 0; etape <= 6; etape++) {
            // The gap stays at debut for steps 0 and 1, then grows by a quarter of the range per
            // step. For 200 to 2000 the gaps are 200, 200, 650, 1100, 1550, 2000, then 2450 on the
            // release.
            float ecart = debut + (fin - debut) * Math.max(0, etape - 1) / 4f;
            // Step 0 puts the first finger down, step 1 the second finger (index 1), step 6 lifts
            // it, and the steps in between are moves.
            int action = etape == 0 ? MotionEvent.ACTION_DOWN : etape == 1 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)
                    : etape == 6 ? MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            MotionEvent.PointerCoords[] points = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
            // The two fingers stay symmetric around x = 160 at y = 200.
            points[0].x = 160 - ecart / 2;
            points[1].x = 160 + ecart / 2;
            points[0].y = points[1].y = 200;
            // Step 0 carries one pointer; the later steps carry both.
            jeu.dispatchTouchEvent(MotionEvent.obtain(t, t + etape * 20, action, etape == 0 ? 1 : 2, doigts, points, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        attendre(600);
    }

    @Test
    public void zoomLimiteEntreUnEtTroisEtDeplacementDansLaCarte() {
        demarrer();
        pincer(200, 2000);
        // The scale is clamped, so a wide spread stops at 3 and pinching in stops at 1.
        assertEquals(3f, jeu.mapContainer.getScaleX(), 0f);
        pincer(2000, 200);
        assertEquals(1f, jeu.mapContainer.getScaleX(), 0f);
        // un glissé ne sort pas le pivot de la carte
        long t = SystemClock.uptimeMillis();
        jeu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 200, 0));
        jeu.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 2000, 200, 0));
        // A drag far to the right at scale 1 must leave the pivot at 0.
        assertEquals(0f, jeu.mapContainer.getPivotX(), 0f);
    }

    @Test
    public void menuFermeLeJeu() {
        demarrer();
        Intent fin = finirLaPartie();
        controller.pause().stop();
        // A Menu result from the end screen makes the game finish.
        shadowOf(jeu).receiveResult(fin, Activity.RESULT_OK, new Intent().putExtra("com.jallania.retour_game_over", "Menu"));
        controller.restart().resume();
        assertTrue(jeu.isFinishing());
    }
}
