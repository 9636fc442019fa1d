package com.jallania.core;

import android.content.Context;

import com.jallania.analytics.AnalyticsApplication;

/**
 * Application de base : garde le contexte de l'application pour les classes statiques.
 */
public class TmgBaseApplication extends AnalyticsApplication {

    private static Context context;

    @Override
    public void onCreate()
    {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext()
    {
        return context;
    }
}
