package com.jallania.quizetatsamericains;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.net.BindException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import gameserver.GameServer;

/** Attentes sur le thread principal et serveur de jeu de remplacement pour les tests. */
public final class Outils {
    private static GameServer serveur;

    /** Le serveur de remplacement, démarré une fois (null s'il tourne déjà à part). */
    public static synchronized GameServer serveur() {
        if (serveur == null) {
            try {
                // Static and started once per JVM, so later tests reuse the same server and its
                // players.
                serveur = new GameServer(GameServer.DEFAULT_PORT);
                serveur.start();
            } catch (BindException e) {
                return null;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return serveur;
    }

    /** Arrête le serveur : il est injoignable jusqu'au prochain appel de serveur(). */
    public static synchronized void arreterServeur() {
        if (serveur != null) {
            serveur.stop();
            // Cleared so that the next serveur() call binds a new server.
            serveur = null;
        }
    }

    /** Avance l'horloge du thread principal. */
    public static void attendre(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Laisse tourner les tâches de fond et le thread principal jusqu'à ce que la condition soit vraie. */
    public static void attendreQue(BooleanSupplier condition) {
        // A 20 s wall-clock limit, because background threads do not follow the paused looper
        // clock.
        long fin = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > fin) {
                fail("condition jamais remplie");
            }
            try {
                // A real sleep lets background threads progress; idle() then runs what they posted
                // to the main looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
