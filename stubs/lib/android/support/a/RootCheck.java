// Stand-in pour la détection du root appelée par la synchro (bibliothèque non publiée).
package android.support.a;

import java.io.File;

public final class RootCheck {
    private static final String[] SU_PATHS = { "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk", "/data/local/xbin/su", "/data/local/bin/su" };

    // L'appareil est-il rooté : un binaire su sur l'un des chemins habituels
    public static boolean isDeviceRooted()
    {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
