package com.google.android.gms.c;

import java.util.Queue;

/**
 * Dispatches completion events of a task to the queued listeners.
 */
 final class TaskListenerQueue<TResult>
{

    public TaskListenerQueue()
    {
        lock = new Object();
    }

    /**
     * Synchronized monitor.
     */
    private final Object lock;

    /** Listeners waiting for dispatch. */
    private Queue<OnCompleteListener<TResult>> listeners;

    /** Whether a dispatch is running. */
    private boolean flushing;

    /** Dispatches the queued listeners, removing each from the queue.
     *
     * @param task Task to dispatch the events for.
     */
    public final void flush(Task<TResult> task)
    {
        // flushing lets one thread drain at a time. A flush that arrives mid-drain returns, and
        // the running loop picks up its listeners.
        synchronized (lock) {
            if (listeners == null || flushing) {
                return;
            }
            flushing = true;
        }
        for (;;) {
            OnCompleteListener<TResult> listener;
            synchronized (lock) {
                // Each listener is polled under lock but invoked outside it, so onComplete never
                // runs while lock is held.
                listener = listeners.poll();
                if (listener == null) {
                    // Reset in the same locked block as the empty poll, so a flush that starts
                    // afterwards is not skipped.
                    flushing = false;
                    return;
                }
            }
            listener.onComplete(task);
        }
    }

}
