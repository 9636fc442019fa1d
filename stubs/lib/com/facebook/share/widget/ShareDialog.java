// Stand-in pour la boîte de partage du SDK Facebook : le vrai SDK demande AndroidX et un SDK
// initialisé avec un identifiant d'application, le partage n'est donc jamais possible ici.
package com.facebook.share.widget;

public final class ShareDialog {
    public static boolean canShow(Class<?> contentType)
    {
        return false;
    }
}
