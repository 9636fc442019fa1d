package com.google.android.gms.c;

/**
 * Producer side of a task, allowing control of its state.
 */
public final class c<TResult>
{

    public c()
    {
    }

    /**
     * The task controlled by this instance.
     */
    private final e<TResult> a = new e<TResult>();

    /**
     * Sets the exception that caused the task to fail.
     *
     * @param exception exception that caused the task to fail
     */
    public final void a(Exception exception)
    {
        a.a(exception);
    }

    /**
     * Marks the task as completed; the result value itself is not passed on.
     *
     * @param result Result of the task
     */
    public final void a(TResult result)
    {
        a.a((TResult) null);
    }

    /**
     * Sets the exception that caused the task to fail, unless the task is already completed.
     *
     * @param exception exception that caused the task to fail
     * @return {@code true} if the exception was set, {@code false} if the task was already completed.
     */
    public final boolean b(Exception exception)
    {
        return a.b(exception);
    }


}
