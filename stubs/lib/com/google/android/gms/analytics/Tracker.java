// Stand-in pour le tracker Google Analytics : pas de service d'analytics ici, un hit est écrit dans le log.
package com.google.android.gms.analytics;

import android.util.Log;

import com.google.android.gms.a.u;

import java.util.Map;

public final class Tracker {
    private final String name;

    public Tracker(String trackerName)
    {
        this.name = trackerName;
    }

    public void send(Map<String, String> hit)
    {
        Log.i("Analytics", name + " " + u.a(hit));
    }
}
