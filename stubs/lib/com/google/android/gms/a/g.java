// Stand-in pour le constructeur de hit "événement" de Google Analytics.
package com.google.android.gms.a;

import java.util.HashMap;
import java.util.Map;

public class g {
    private final Map<String, String> hit = new HashMap<String, String>();

    public g a(String category)
    {
        hit.put("&ec", category);
        return this;
    }

    public g b(String action)
    {
        hit.put("&ea", action);
        return this;
    }

    public g c(String label)
    {
        hit.put("&el", label);
        return this;
    }

    public Map<String, String> a()
    {
        hit.put("&t", "event");
        return new HashMap<String, String>(hit);
    }
}
