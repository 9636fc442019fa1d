/*
 * Empty abstract generic type with a no-argument constructor and no state.
 */
package com.google.android.gms.c;

public abstract class Task<TResult>
{

    public Task()
    {
    }

}
