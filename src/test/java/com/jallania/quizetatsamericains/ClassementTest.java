/*
 * Checks that the menu's stats button opens the ranking screen, which lists the server's players
 * by score, highest first, with the current user's row in bold. The server's players are cleared
 * first, so only the three seeded players appear.
 */
package com.jallania.quizetatsamericains;

import static com.jallania.quizetatsamericains.Outils.attendreQue;
import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.Typeface;
import android.widget.TextView;

import com.jallania.prefs.Settings;
import com.jallania.tmglibrary.ClassementActivity;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClassementTest {

    /**
     * Adds a player keyed by login; highscore is a number of seconds, as the expected text shows.
     */
    private static void joueur(GameServer serveur, String login, String nom, int score) {
        GameServer.Player p = new GameServer.Player();
        p.name = nom;
        p.highscore = score;
        serveur.players.put(login, p);
    }

    @Test
    public void statsOuvreLeClassementDuServeur() {
        GameServer serveur = Outils.serveur();
        serveur.players.clear();
        joueur(serveur, "a", "Ann", 125);
        joueur(serveur, "b", "Ben", 61);
        // The user's own login, so this row is the one expected in bold.
        joueur(serveur, Settings.getOrCreateLogin(), "Moi", 90);

        Intent stats = MenuTest.cliquer(MenuTest.lancer().get(), R.id.buttonStats);
        assertEquals(ClassementActivity.class.getName(), stats.getComponent().getClassName());
        ClassementActivity classement = Robolectric.buildActivity(ClassementActivity.class, stats).setup().get();
        // The adapter is set only once loading ends, so the test polls for it.
        attendreQue(() -> classement.getListAdapter() != null);

        // Scores read as minutes:seconds, 125 gives 2:05, 90 gives 1:30 and 61 gives 1:01, ordered
        // from highest to lowest.
        String[] attendu = { "1. Ann  2:05", "2. Moi  1:30", "3. Ben  1:01" };
        assertEquals(3, classement.getListAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            TextView ligne = (TextView) classement.getListAdapter().getView(i, null, classement.getListView());
            assertEquals(attendu[i], ligne.getText().toString());
            // Only index 1, the user's row, may be bold.
            assertEquals(i == 1, ligne.getTypeface() == Typeface.DEFAULT_BOLD);
        }
    }
}
