package com.google.android.gms.c;

public abstract class b<TResult>
{

    public b()
    {
    }

}
