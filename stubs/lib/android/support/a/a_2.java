// Stand-in pour les vérifications internes de la bibliothèque de support (non publiées).
package android.support.a;

import java.io.File;

public final class a_2 {
    private static final String[] SU_PATHS = { "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk", "/data/local/xbin/su", "/data/local/bin/su" };

    public static void a(boolean condition, String message)
    {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }

    public static <T> T a(T object, String message)
    {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }

    // L'appareil est-il rooté : un binaire su sur l'un des chemins habituels
    public static boolean j()
    {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
