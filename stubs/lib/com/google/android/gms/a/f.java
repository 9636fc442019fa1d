// Stand-in pour le constructeur de hit "écran vu" de Google Analytics.
package com.google.android.gms.a;

import java.util.HashMap;
import java.util.Map;

public class f {
    public Map<String, String> a()
    {
        Map<String, String> hit = new HashMap<String, String>();
        hit.put("&t", "screenview");
        return hit;
    }
}
