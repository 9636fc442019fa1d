/*
 * Robolectric tests of shared screens: the loading countdown and the training results screen with
 * its Rejouer, Menu and back actions. resultats builds the results screen from score extras and a
 * JSON array of answered questions, and retour reads the action the screen returns when it
 * finishes.
 */
package com.jallania.tmglibrary;

import static com.jallania.quizetatsamericains.Outils.attendre;
import static com.jallania.quizetatsamericains.Outils.attendreQue;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.jallania.quizetatsamericains.R;

import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EcransTest {

    private static String texte(View vue, int id) {
        return ((TextView) vue.findViewById(id)).getText().toString();
    }

    @Test
    public void compteARebours() {
        LoadingActivity chargement = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // Back is ignored while the countdown runs.
        chargement.onBackPressed();
        assertFalse(chargement.isFinishing());
        Set<String> vus = new LinkedHashSet<>();
        // Each poll records the text shown; the set keeps the order in which each value first
        // appears, so the screen must show 3, 2, 1 and nothing else before it finishes.
        attendreQue(() -> {
            vus.add(chargement.countdownText.getText().toString());
            return chargement.isFinishing();
        });
        assertArrayEquals(new String[] { "3", "2", "1" }, vus.toArray());
    }

    private static GameOverTrainingActivity resultats() {
        // Two entries, each with a question, a good answer, a bad answer and a flag.
        String liste = "[{\"question\":\"Texas\",\"good_answer\":\"Austin\",\"bad_answer\":\"Dallas\",\"flag\":\"inconnu\"},"
                + "{\"question\":\"Ohio\",\"good_answer\":\"Columbus\",\"bad_answer\":\"Cleveland\",\"flag\":\"inconnu\"}]";
        Intent intent = new Intent().putExtra("com.jallania.scoregood", 3).putExtra("com.jallania.scorebad", 2).putExtra("jsonArray", liste);
        GameOverTrainingActivity ecran = Robolectric.buildActivity(GameOverTrainingActivity.class, intent).setup().windowFocusChanged(true).get();
        // Two seconds pass before the screen is used.
        attendre(2000);
        return ecran;
    }

    private static String retour(GameOverTrainingActivity ecran) {
        attendre(1000);
        assertTrue(ecran.isFinishing());
        // The chosen action comes back under this extra.
        return shadowOf(ecran).getResultIntent().getStringExtra("com.jallania.retour_game_over");
    }

    @Test
    public void resultatsDEntrainement() {
        GameOverTrainingActivity ecran = resultats();
        assertEquals("3", texte(ecran.getWindow().getDecorView(), R.id.TextScoreGood));
        assertEquals("2", texte(ecran.getWindow().getDecorView(), R.id.TextScoreBad));
        assertEquals(2, ecran.getListAdapter().getCount());
        // Row index 1 is the second entry, numbered 2.
        View ligne = ecran.getListAdapter().getView(1, null, ecran.getListView());
        assertEquals("2.", texte(ligne, R.id.question_number));
        assertEquals("Ohio", texte(ligne, R.id.country_name));
        assertEquals("Columbus", texte(ligne, R.id.good_answer));
        TextView mauvaise = ligne.findViewById(R.id.bad_answer);
        assertEquals("Cleveland", mauvaise.getText().toString());
        // The wrong answer must be struck through.
        assertTrue((mauvaise.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

        ecran.findViewById(R.id.buttonRejouer).performClick();
        assertEquals("Rejouer", retour(ecran));
    }

    @Test
    public void resultatsMenuEtRetour() {
        GameOverTrainingActivity ecran = resultats();
        ecran.findViewById(R.id.buttonMenu).performClick();
        assertEquals("Menu", retour(ecran));
        ecran = resultats();
        // Back on this screen returns Rejouer, while GameOverTest expects back to be ignored on
        // GameOverActivity.
        ecran.onBackPressed();
        assertEquals("Rejouer", retour(ecran));
    }
}
