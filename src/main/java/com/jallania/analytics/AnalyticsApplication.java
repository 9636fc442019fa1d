package com.jallania.analytics;

import android.app.Application;

import com.google.android.gms.a.l;

import java.util.HashMap;

/**
 * Application qui fournit les trackers analytics, un seul par nom.
 */
public class AnalyticsApplication extends Application {

    public enum TrackerName {
        APP_TRACKER
    }

    private final HashMap<TrackerName, l> trackers = new HashMap<TrackerName, l>();

    public synchronized l getTracker(TrackerName trackerId)
    {
        if (!trackers.containsKey(trackerId)) {
            trackers.put(trackerId, new l(trackerId.name()));
        }
        return trackers.get(trackerId);
    }
}
