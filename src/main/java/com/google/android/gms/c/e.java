package com.google.android.gms.c;

import com.google.android.gms.common.internal.Preconditions;

/**
 * Implementation of {@link b}.
 */
final class e<TResult> extends b<TResult>
{

    public e()
    {
    }

    /**
     * Monitor for synchronization of this class
     */
    private final Object a = new Object();

    /**
     * Task dispatcher
     **/
    private final d<TResult> b = new d<TResult>();

    /**
     * Specifies if the task has completed
     */
    private boolean c;

    /**
     * The exception that caused the task to fail
     */
    private Exception d;

    /**
     * Fails the check if the task has already completed.
     */
    private final void a()
    {
        Preconditions.checkState(!c, "Task is already complete");
    }

    /**
     * Set the {@link Exception} that caused the task to fail
     *
     * @param exception Original exception
     */
    public final void a(Exception exception)
    {
        Preconditions.checkNotNull(exception, "Exception must not be null");
        synchronized (a) {
            a();
            c = true;
            this.d = exception;
        }
        b.a(this);
    }

    /**
     * Marks the task as completed.
     *
     * @param result Result
     */
    public final void a(TResult result)
    {
        synchronized (a) {
            a();
            c = true;
        }
        b.a(this);
    }

    /**
     * Sets the exception that caused the task to fail, unless the task is already completed.
     *
     * @param exception exception that caused the task to fail
     * @return {@code true} if the exception was set, {@code false} if the task was already completed.
     */
    public final boolean b(Exception exception)
    {
        Preconditions.checkNotNull(exception, "Exception must not be null");
        synchronized (a) {
            if (c) {
                return false;
            }
            c = true;
            this.d = exception;
        }
        b.a(this);
        return true;
    }
}
