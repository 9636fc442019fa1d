// Stand-in pour la classe interne de Play-services (non publiée) : un Binder local qui est sa propre interface.
package com.google.android.gms.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public class wu extends Binder implements IInterface {
    @Override
    public IBinder asBinder()
    {
        return this;
    }
}
