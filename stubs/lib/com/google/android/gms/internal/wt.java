// Stand-in pour la classe interne de Play-services (non publiée) : base des proxys de binder.
package com.google.android.gms.internal;

import android.os.IBinder;
import android.os.IInterface;

public class wt implements IInterface {
    private final IBinder a;

    protected wt(IBinder binder, String descriptor)
    {
        this.a = binder;
    }

    @Override
    public IBinder asBinder()
    {
        return a;
    }
}
