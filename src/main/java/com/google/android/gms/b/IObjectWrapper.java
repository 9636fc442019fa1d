package com.google.android.gms.b;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.common.zzb;

/**
 * Binder interface wrapping an object.
 */
public interface IObjectWrapper extends IInterface {

    class Stub extends zzb implements IObjectWrapper {
        public Stub()
        {
            // This descriptor must match the one asInterface queries, or local lookups never
            // succeed.
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }

        /**
         * Returns an {@link IObjectWrapper} for the given {@link IBinder}, using the local
         * instance when there is one and a proxy otherwise.
         *
         * @param binder The {@link IBinder} that must be wrapped in a {@link IObjectWrapper}.
         */
        public static IObjectWrapper asInterface(IBinder binder)
        {
            IObjectWrapper proxy;
            // A null binder yields null rather than a proxy, so callers must check the result.
            if (binder == null) {
                proxy = null;
            } else {
                // Uses the same descriptor as the constructor. A binder in the same process
                // returns its local object here. Otherwise this returns null and the binder is
                // wrapped in a proxy.
                IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
                if (iInterface instanceof IObjectWrapper) {
                    proxy = (IObjectWrapper) iInterface;
                } else {
                    proxy = new ObjectWrapperProxy(binder);
                }
            }
            return proxy;
        }
    }

}
