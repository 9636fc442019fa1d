package com.google.android.gms.a.a;

import com.google.android.gms.a.u;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds string values and copies them out under a key prefix.
 */
public final class a_2 {
    private Map<String, String> values;

    public a_2()
    {
        values = new HashMap<String, String>();
    }

    /**
     * Returns a copy of the entries in this map, with every key prefixed
     * with the given prefix.
     *
     * @param prefix The prefix to be added to all keys in this map
     * @return A map containing the prefixed keys and the values of this map
     */
    public final Map<String, String> prefixedCopy(String prefix)
    {
        Map<String, String> results = new HashMap<String, String>();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            // A null prefix becomes the text "null" at the start of each key, by Java string
            // concatenation.
            String key = prefix+entry.getKey();
            results.put(key, entry.getValue());
        }
        return results;
    }

    @Override
    public final String toString()
    {
        return u.a(values);
    }

}
