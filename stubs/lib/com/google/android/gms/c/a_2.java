// Stand-in pour l'écouteur de fin de tâche de Play-services (non publié).
package com.google.android.gms.c;

public interface a_2<TResult> {
    void a(b<TResult> task);
}
