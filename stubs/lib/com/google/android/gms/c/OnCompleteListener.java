// Stand-in pour l'écouteur de fin de tâche de Play-services (non publié).
package com.google.android.gms.c;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
