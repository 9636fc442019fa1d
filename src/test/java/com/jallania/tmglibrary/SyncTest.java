/*
 * Robolectric tests that run SyncClient against a local GameServer from Outils.serveur(), then
 * check both the player record the server holds and what Settings stored from the answer. Most
 * waits go through attendreQue. The helpers add a completion flag for a sync and direct access to
 * the preference file behind the pending-send flags.
 */
package com.jallania.tmglibrary;

import static com.jallania.quizetatsamericains.Outils.attendreQue;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.jallania.prefs.Settings;
import com.jallania.quizetatsamericains.Outils;
import com.jallania.security.CipherHelper;

import gameserver.GameServer;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(Settings.prefsName, Context.MODE_PRIVATE);
    }

    /** Synchronisation forcée, attendue jusqu'au signal de fin. */
    private static void synchroniser() {
        AtomicBoolean fini = new AtomicBoolean();
        // The callback sets fini, and attendreQue polls it, so every assertion after
        // synchroniser() sees the answer already applied.
        SyncClient.send(() -> fini.set(true), true);
        attendreQue(fini::get);
    }

    @Test
    public void synchroEnvoieLeJoueurEtAppliqueLaReponse() throws Exception {
        GameServer serveur = Outils.serveur();
        String login = Settings.getOrCreateLogin();
        GameServer.Player joueur = new GameServer.Player();
        joueur.name = "Alice";
        joueur.countryCode = "us";
        // The player is registered under the client login before syncing, so the server's answer
        // carries "Alice" and "us", which must then show up in Settings.
        serveur.players.put(login, joueur);
        Settings.setHighscore(42);
        synchroniser();
        // The server replaces joueur.sync with the whole decoded request body, so these checks
        // read the exact parameters the client sent.
        assertEquals("42", joueur.sync.get("highscore"));
        assertEquals(CipherHelper.toHex(new CipherHelper().encrypt(login)), joueur.sync.get("encrypt"));
        assertEquals(Settings.getHighscoreEncrypted(), joueur.sync.get("highscore_crypte"));
        assertEquals("N", joueur.sync.get("facebookavailable"));
        assertEquals("Alice", Settings.getName());
        assertEquals("us", Settings.getCountryCode());
        assertTrue(Settings.getRank() >= 1);
        assertTrue(Settings.getScoreCount() >= Settings.getRank());
        assertEquals("google", Settings.getAdProvider());
        assertFalse(Settings.isPremium());
        assertTrue(Settings.getHttpStatusSummary().contains("200:1;"));
    }

    @Test
    public void serveurInjoignableLesEnvoisRestentAFairePuisSontRenvoyes() {
        // With no server, both sends fail, and the wait below only ends once both pending flags
        // are true in the preferences.
        Outils.arreterServeur();
        Settings.changeName("Bob");
        Settings.sendBugReport("plantage");
        attendreQue(() -> prefs().getBoolean("ChangeNameToDo", false) && prefs().getBoolean("SendBugToDo", false));
        assertEquals("plantage", prefs().getString("Bug", ""));
        assertEquals("Bob", Settings.getName());

        // A new server starts with no players; the sync creates the record through
        // computeIfAbsent, so joueur is not null below.
        GameServer serveur = Outils.serveur();
        synchroniser();
        GameServer.Player joueur = serveur.players.get(Settings.getOrCreateLogin());
        // The pending name and bug must be resent after the sync, and the name flag cleared.
        attendreQue(() -> "Bob".equals(joueur.name) && "plantage".equals(joueur.bug) && !prefs().getBoolean("ChangeNameToDo", true));
        // le nom en attente n'est pas écrasé par celui du serveur
        assertEquals("Bob", Settings.getName());
        assertFalse(prefs().getBoolean("SendBugToDo", true));
    }

    @Test
    public void changementDePaysEnvoye() {
        GameServer serveur = Outils.serveur();
        // No explicit sync here: the change must reach the server on its own, and the wait also
        // requires the pending flag to be cleared.
        Settings.changeCountryCode("fr");
        attendreQue(() -> serveur.players.containsKey(Settings.getOrCreateLogin())
                && "fr".equals(serveur.players.get(Settings.getOrCreateLogin()).countryCode)
                && !prefs().getBoolean("ChangeCountryCodeToDo", true));
    }

    @Test
    public void horsLigneLaFinEstSignaleeAussitot() {
        GameServer serveur = Outils.serveur();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline, so the sync must not reach the
        // server yet must still call its callback.
        shadowOf(cm).setActiveNetworkInfo(null);
        synchroniser();
        assertFalse(serveur.players.containsKey(Settings.getOrCreateLogin()));
        // déjà synchronisé et non forcé : rien n'est envoyé, la fin est signalée aussi
        Settings.synced = true;
        AtomicBoolean fini = new AtomicBoolean();
        SyncClient.send(() -> fini.set(true), false);
        attendreQue(fini::get);
        // Settings.synced is static, so it is put back to false for the tests that follow.
        Settings.synced = false;
    }
}
