package com.jallania.quizetatsamericains;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.jallania.prefs.Settings;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void leLanceurOuvreLeMenu() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        MainActivity menu = (MainActivity) Robolectric.buildActivity(MainActivity.class, launch).setup().windowFocusChanged(true).get();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        java.lang.reflect.Field f = com.jallania.tmglibrary.MainActivity.class.getDeclaredField("buttonsEnabled"); f.setAccessible(true);
        System.out.println("DEBUG enabled=" + f.get(menu) + " focus=" + menu.hasWindowFocus());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("SERVICE_INVALID", Settings.getGooglePlayAvailableError());
        menu.findViewById(R.id.buttonJouer).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(TutoActivity.class.getName(), next.getComponent().getClassName());
    }
}
