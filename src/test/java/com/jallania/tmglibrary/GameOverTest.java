/*
 * Robolectric tests of the end-of-game screen: storing the high score and time played, the ranking
 * fetched from the game server, the wait for an interstitial ad, no ad for premium users or
 * offline, and the Menu button against the ignored back key. Before each test the server's players
 * are cleared and the last ad request time reset, so rankings and ad timing do not carry over
 * between tests.
 */
package com.jallania.tmglibrary;

import static com.jallania.quizetatsamericains.Outils.attendre;
import static com.jallania.quizetatsamericains.Outils.attendreQue;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.jallania.prefs.Settings;
import com.jallania.quizetatsamericains.Outils;
import com.jallania.quizetatsamericains.R;

import gameserver.GameServer;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameOverTest {

    private GameServer serveur;

    @Before
    public void serveurVide() throws Exception {
        serveur = Outils.serveur();
        serveur.players.clear();
        // dernière demande de publicité : jamais
        Field derniere = Settings.class.getDeclaredField("lastRequestTime");
        derniere.setAccessible(true);
        derniere.setLong(null, 0);
    }

    private static GameOverActivity finDePartie(int secondes) {
        // Score and time played get the same number of seconds, the time as a long.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameOverActivity.class)
                .putExtra("com.jallania.scoregood", secondes).putExtra("com.jallania.timeplay", (long) secondes);
        return Robolectric.buildActivity(GameOverActivity.class, intent).setup().windowFocusChanged(true).get();
    }

    private static String texte(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void joueur(String login, int score) {
        GameServer.Player p = new GameServer.Player();
        p.highscore = score;
        serveur.players.put(login, p);
    }

    @Test
    public void meilleurScoreEtClassementDuServeur() {
        // With 100 and 50 on the server, a score of 70 is expected to rank second of three.
        joueur("a", 100);
        joueur("b", 50);
        GameOverActivity fin = finDePartie(70);
        assertEquals(70, Settings.getHighscore());
        assertEquals(70, Settings.getTimePlayed());
        assertEquals("Nouveau meilleur score : 70 !", texte(fin, R.id.textViewHighScore));
        // The progress bar is hidden once the ranking request ends.
        attendreQue(() -> fin.progressBar.getVisibility() == View.GONE);
        assertEquals("Classement : 2 / 3", texte(fin, R.id.textViewClassement));
        assertEquals(View.VISIBLE, fin.findViewById(R.id.textViewClassement).getVisibility());
    }

    @Test
    public void scoreMoinsBonEtClassementInconnuMasque() {
        // A score of 0 is not shown as a new best.
        GameOverActivity fin = finDePartie(0);
        assertEquals("Meilleur score : 0", texte(fin, R.id.textViewHighScore));
        attendreQue(() -> fin.progressBar.getVisibility() == View.GONE);
        // The ranking line stays hidden here.
        assertEquals(View.GONE, fin.findViewById(R.id.textViewClassement).getVisibility());
    }

    @Test
    public void attenteDeLaPublicite() {
        // publicité demandée au remplaçant AdMob, qui échoue : l'attente s'arrête
        GameOverActivity fin = finDePartie(5);
        // The ad request fails, so the wait task must be cancelled and the ad marked finished.
        assertNotNull(fin.interstitialAd);
        assertTrue(fin.waitTask.isCancelled());
        assertTrue(fin.adFinished);
        // publicité déjà demandée il y a moins de 3 minutes : pas d'attente
        fin = finDePartie(5);
        // A second game within 3 minutes makes no request, yet adFinished is still set.
        assertNull(fin.interstitialAd);
        assertTrue(fin.adFinished);
    }

    @Test
    public void pasDePubliciteEnPremiumNiHorsLigne() {
        Settings.setPremium(true);
        // Premium alone is enough to skip the ad.
        assertNull(finDePartie(5).interstitialAd);
        Settings.setPremium(false);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network also skips it, with adFinished set.
        shadowOf(cm).setActiveNetworkInfo(null);
        GameOverActivity fin = finDePartie(5);
        assertNull(fin.interstitialAd);
        assertTrue(fin.adFinished);
    }

    @Test
    public void menuEtRetourIgnore() {
        GameOverActivity fin = finDePartie(5);
        attendre(2500);
        fin.onBackPressed();
        attendre(1000);
        // The back key is ignored, so the screen must still be open.
        assertFalse(fin.isFinishing());
        fin.findViewById(R.id.buttonMenu).performClick();
        attendre(1000);
        assertTrue(fin.isFinishing());
        // Only Menu finishes the screen, returning Menu under this extra.
        assertEquals("Menu", shadowOf(fin).getResultIntent().getStringExtra("com.jallania.retour_game_over"));
    }
}
