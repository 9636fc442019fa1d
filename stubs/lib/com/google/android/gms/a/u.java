// Stand-in pour l'utilitaire de Google Analytics (non publié) : une map sous forme de texte.
package com.google.android.gms.a;

import java.util.Map;
import java.util.TreeMap;

public final class u {
    public static String a(Map<String, String> map)
    {
        return new TreeMap<String, String>(map).toString();
    }
}
