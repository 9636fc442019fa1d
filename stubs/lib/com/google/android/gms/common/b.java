// Stand-in pour la classe de disponibilité de Play-services (non publiée) : passe la main au vrai GoogleApiAvailabilityLight.
package com.google.android.gms.common;

import android.content.Context;

public class b {
    private static final b INSTANCE = new b();

    public static b a()
    {
        return INSTANCE;
    }

    public int a(Context context)
    {
        return GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(context);
    }
}
