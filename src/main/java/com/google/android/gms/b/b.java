package com.google.android.gms.b;

import android.os.IBinder;

import com.google.android.gms.internal.wt;

/**
 * Proxy for a remote {@link IObjectWrapper}.
 */
public final class b extends wt implements IObjectWrapper {
    b(IBinder binder)
    {
        super(binder, "com.google.android.gms.dynamic.IObjectWrapper");
    }

}
