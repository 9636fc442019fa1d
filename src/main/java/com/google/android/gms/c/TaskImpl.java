package com.google.android.gms.c;

import com.google.android.gms.common.internal.Preconditions;

/**
 * Implementation of {@link Task}.
 */
final class TaskImpl<TResult> extends Task<TResult>
{

    public TaskImpl()
    {
    }

    /**
     * Monitor for synchronization of this class
     */
    private final Object lock = new Object();

    /**
     * Task dispatcher
     **/
    private final TaskListenerQueue<TResult> listenerQueue = new TaskListenerQueue<TResult>();

    /**
     * Specifies if the task has completed
     */
    private boolean complete;

    /**
     * The exception that caused the task to fail
     */
    private Exception exception;

    /**
     * Fails the check if the task has already completed.
     */
    private final void checkNotComplete()
    {
        // Callers hold lock, so this check and the update that follows are atomic. It throws
        // IllegalStateException with this message.
        Preconditions.checkState(!complete, "Task is already complete");
    }

    /**
     * Set the {@link Exception} that caused the task to fail
     *
     * @param exception Original exception
     */
    public final void setException(Exception exception)
    {
        // Null is rejected before locking, so a bad argument never marks the task complete.
        Preconditions.checkNotNull(exception, "Exception must not be null");
        synchronized (lock) {
            checkNotComplete();
            complete = true;
            this.exception = exception;
        }
        // Dispatch runs after lock is released, so listener code never runs while lock is held.
        listenerQueue.flush(this);
    }

    /**
     * Marks the task as completed.
     *
     * @param result Result
     */
    public final void setResult(TResult result)
    {
        // Same check-then-set as setException, with no exception stored.
        synchronized (lock) {
            checkNotComplete();
            complete = true;
        }
        listenerQueue.flush(this);
    }

    /**
     * Sets the exception that caused the task to fail, unless the task is already completed.
     *
     * @param exception exception that caused the task to fail
     * @return {@code true} if the exception was set, {@code false} if the task was already completed.
     */
    public final boolean trySetException(Exception exception)
    {
        Preconditions.checkNotNull(exception, "Exception must not be null");
        synchronized (lock) {
            // Among concurrent callers, exactly one passes this check; the rest return false
            // without touching the state.
            if (complete) {
                return false;
            }
            complete = true;
            this.exception = exception;
        }
        // Only the call that completed the task flushes the listeners.
        listenerQueue.flush(this);
        return true;
    }
}
