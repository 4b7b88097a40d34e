/*
 * A process-wide map for handing objects between components. takeValue with remove set to true
 * also deletes the entry, and a missing key yields null.
 */
package com.prisario.gallery.privacy;

import java.util.HashMap;
import java.util.Map;

public final class TempDataStore {

    private static final Map store = new HashMap();

    public static Object takeValue(String key, boolean remove) {
        return remove ? store.remove(key) : store.get(key);
    }

    public static void putValue(String key, Object value) {
        store.put(key, value);
    }
}
