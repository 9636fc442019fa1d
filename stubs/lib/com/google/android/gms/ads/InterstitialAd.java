// Stand-in pour l'interstitiel AdMob : pas de réseau publicitaire ici, toute demande finit
// en onAdFailedToLoad (pas de publicité) sur le thread principal, et rien n'est jamais chargé.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) { }

    public void setAdUnitId(String adUnitId)
    {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener)
    {
        this.adListener = listener;
    }

    public boolean isLoaded()
    {
        return false;
    }

    public void loadAd(AdRequest request)
    {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public void show() { }
}
