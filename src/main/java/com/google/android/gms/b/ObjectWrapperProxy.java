/*
 * Adapts a remote IBinder to IObjectWrapper by handing it and the shared interface descriptor to
 * zza.
 */
package com.google.android.gms.b;

import android.os.IBinder;

import com.google.android.gms.internal.common.zza;

/**
 * Proxy for a remote {@link IObjectWrapper}.
 */
public final class ObjectWrapperProxy extends zza implements IObjectWrapper {
    /**
     * Package-private, so it is created through IObjectWrapper.Stub.asInterface when the binder
     * has no local IObjectWrapper.
     */
    ObjectWrapperProxy(IBinder binder)
    {
        // The descriptor must match the one in IObjectWrapper.Stub, or the two ends of the binder
        // will not recognize each other's calls.
        super(binder, "com.google.android.gms.dynamic.IObjectWrapper");
    }

}
