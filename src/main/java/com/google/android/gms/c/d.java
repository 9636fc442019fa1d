package com.google.android.gms.c;

import java.util.Queue;

/**
 * Dispatches completion events of a task to the queued listeners.
 */
 final class d<TResult>
{

    public d()
    {
        a = new Object();
    }

    /**
     * Synchronized monitor.
     */
    private final Object a;

    /** Listeners waiting for dispatch. */
    private Queue<a_2<TResult>> b;

    /** Whether a dispatch is running. */
    private boolean c;

    /** Dispatches the queued listeners, removing each from the queue.
     *
     * @param task Task to dispatch the events for.
     */
    public final void a(b<TResult> task)
    {
        synchronized (a) {
            if (b == null || c) {
                return;
            }
            c = true;
        }
        for (;;) {
            a_2<TResult> listener;
            synchronized (a) {
                listener = b.poll();
                if (listener == null) {
                    c = false;
                    return;
                }
            }
            listener.a(task);
        }
    }

}
