package com.google.android.gms.b;

import android.os.IBinder;

import com.google.android.gms.internal.common.zza;

/**
 * Proxy for a remote {@link IObjectWrapper}.
 */
public final class b extends zza implements IObjectWrapper {
    b(IBinder binder)
    {
        super(binder, "com.google.android.gms.dynamic.IObjectWrapper");
    }

}
