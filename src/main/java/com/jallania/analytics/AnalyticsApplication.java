/*
 * Application that lazily builds one tracker per enum key and keeps it in a map for later calls.
 * getTracker is synchronized, so two threads asking for the same key get the same instance.
 */
package com.jallania.analytics;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * Application qui fournit les trackers analytics, un seul par nom.
 */
public class AnalyticsApplication extends Application {

    public enum TrackerName {
        APP_TRACKER
    }

    private final HashMap<TrackerName, Tracker> trackers = new HashMap<TrackerName, Tracker>();

    public synchronized Tracker getTracker(TrackerName trackerId)
    {
        if (!trackers.containsKey(trackerId)) {
            // Built from the constant's name, for example APP_TRACKER.
            trackers.put(trackerId, new Tracker(trackerId.name()));
        }
        return trackers.get(trackerId);
    }
}
