/*
 * Robolectric tests of three behaviours: wrapping an object locally and through a foreign Binder,
 * one-shot completion of a task completion source, and prefixed copies of two map-holding classes.
 * The two Binder subclasses exist only to give unwrap fields to read through a proxy: one field is
 * expected to succeed, two to fail.
 */
package com.google.android.gms;

import static org.junit.Assert.*;

import android.os.Binder;

import com.google.android.gms.b.IObjectWrapper;
import com.google.android.gms.b.ObjectWrapper;
import com.google.android.gms.c.TaskCompletionSource;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayServicesTest {

    /**
     * Exactly one declared field; unwrap through a proxy is expected to return its value.
     */
    static final class Porteur extends Binder {
        private final String valeur = "porté";
    }

    /**
     * Two declared fields, which unwrap is expected to reject.
     */
    static final class DeuxChamps extends Binder {
        private final String un = "1";
        private final String deux = "2";
    }

    @Test
    public void enveloppeLocaleEtParBinder() {
        Object objet = new Object();
        IObjectWrapper locale = ObjectWrapper.wrap(objet);
        // A local wrapper's binder must map back to that same wrapper, not to a new proxy.
        assertSame(locale, IObjectWrapper.Stub.asInterface(locale.asBinder()));
        assertSame(objet, ObjectWrapper.unwrap(locale));

        // A plain Binder is no local wrapper, so asInterface must return a different proxy object.
        IObjectWrapper proxy = IObjectWrapper.Stub.asInterface(new Porteur());
        assertNotSame(Porteur.class, proxy.getClass());
        assertEquals("porté", ObjectWrapper.unwrap(proxy));
        try {
            ObjectWrapper.unwrap(IObjectWrapper.Stub.asInterface(new DeuxChamps()));
            fail();
        } catch (IllegalArgumentException e) {
            // Only the message prefix is checked, not the whole text.
            assertTrue(e.getMessage().startsWith("Unexpected number of IObjectWrapper declared fields"));
        }
    }

    @Test
    public void tacheTermineeUneSeuleFois() {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        // After completion, setException must throw and trySetException must return false.
        source.setResult("résultat");
        try {
            source.setException(new Exception("encore"));
            fail();
        } catch (IllegalStateException e) {
            assertEquals("Task is already complete", e.getMessage());
        }
        assertFalse(source.trySetException(new Exception("trop tard")));

        TaskCompletionSource<String> echec = new TaskCompletionSource<>();
        // Completion by exception blocks a later result in the same way.
        assertTrue(echec.trySetException(new Exception("échec")));
        try {
            echec.setResult("résultat");
            fail();
        } catch (IllegalStateException e) {
            assertEquals("Task is already complete", e.getMessage());
        }
        try {
            // Null is refused up front with NullPointerException, even on a fresh source.
            new TaskCompletionSource<String>().setException(null);
            fail();
        } catch (NullPointerException e) {
            assertEquals("Exception must not be null", e.getMessage());
        }
    }

    @SuppressWarnings("unchecked")
    private static void remplir(Object table) throws Exception {
        // Reads the private field named values by reflection and adds one entry, so both classes
        // must declare such a field holding a String map.
        Field champ = table.getClass().getDeclaredField("values");
        champ.setAccessible(true);
        ((Map<String, String>) champ.get(table)).put("nom", "valeur");
    }

    @Test
    public void copiesPrefixees() throws Exception {
        Object[] tables = { new com.google.android.gms.a.a.c(), new com.google.android.gms.a.a.a_2() };
        remplir(tables[0]);
        remplir(tables[1]);
        Map<String, String> attendu = new HashMap<>();
        attendu.put("&cd1nom", "valeur");
        // Each key gets the prefix, so nom becomes &cd1nom, while the value is unchanged.
        assertEquals(attendu, ((com.google.android.gms.a.a.c) tables[0]).prefixedCopy("&cd1"));
        assertEquals(attendu, ((com.google.android.gms.a.a.a_2) tables[1]).prefixedCopy("&cd1"));
        // toString is expected to print the underlying map.
        assertEquals("{nom=valeur}", tables[0].toString());
        assertEquals("{nom=valeur}", tables[1].toString());
    }
}
