// Stand-in pour le tracker Google Analytics : pas de service d'analytics ici, un hit est écrit dans le log.
package com.google.android.gms.a;

import android.util.Log;

import java.util.Map;

public final class l {
    private final String a;

    public l(String trackerName)
    {
        this.a = trackerName;
    }

    public void a(Map<String, String> hit)
    {
        Log.i("Analytics", a + " " + u.a(hit));
    }
}
