package com.google.android.gms.c;

/**
 * Producer side of a task, allowing control of its state.
 */
public final class TaskCompletionSource<TResult>
{

    public TaskCompletionSource()
    {
    }

    /**
     * The task controlled by this instance.
     */
    private final TaskImpl<TResult> task = new TaskImpl<TResult>();

    /**
     * Sets the exception that caused the task to fail.
     *
     * @param exception exception that caused the task to fail
     */
    public final void setException(Exception exception)
    {
        // Throws IllegalStateException if the task is already complete and NullPointerException
        // for a null exception.
        task.setException(exception);
    }

    /**
     * Marks the task as completed; the result value itself is not passed on.
     *
     * @param result Result of the task
     */
    public final void setResult(TResult result)
    {
        // A second call, or a call after setException, throws IllegalStateException.
        task.setResult(null);
    }

    /**
     * Sets the exception that caused the task to fail, unless the task is already completed.
     *
     * @param exception exception that caused the task to fail
     * @return {@code true} if the exception was set, {@code false} if the task was already completed.
     */
    public final boolean trySetException(Exception exception)
    {
        // Never throws for an already completed task, but still rejects a null exception.
        return task.trySetException(exception);
    }


}
