package com.tf.drawing.util;

import java.util.HashMap;
import java.util.Iterator;

/**
 * IdentityMap can require unique keys and unique values.<br>
 * Null keys and null values are not allowed.<br>
 * 
 *
 * @param <K> type parameter of key.
 * @param <V> type parameter of value.
 */
public class IdentityMap<K, V> extends HashMap<K, V> {

    private static final long serialVersionUID = 1L;
    private final boolean allowOverrides;
    private final boolean allowDuplicates;

    /**
     * Allows both overrides and duplicates, so the map differs from HashMap only by rejecting
     * nulls.
     */
    public IdentityMap() {
        this.allowOverrides = true;
        this.allowDuplicates = true;
    }

    public IdentityMap(int initialCapacity) {
        super(initialCapacity);
        this.allowOverrides = true;
        this.allowDuplicates = true;
    }

    public IdentityMap(int initialCapacity, float loadFactor) {
        super(initialCapacity, loadFactor);
        this.allowOverrides = true;
        this.allowDuplicates = true;
    }

    /**
     * Creates a new IdentityMap with the specified behaviors in case of collisions.
     * 
     * @param allowOverrides If false, putting the pair that its key already included in previously
     *            put pairs will throw an IllegalArgumentException, otherwise the previous value is
     *            replaced as in a Java Map.
     * @param allowDuplicates If false, putting the pair that its value already included in
     *            previously put pairs will throw an IllegalArgumentException, otherwise the same
     *            value may be associated with several keys.
     */
    public IdentityMap(boolean allowOverrides, boolean allowDuplicates) {
        this.allowOverrides = allowOverrides;
        this.allowDuplicates = allowDuplicates;

    }

    public V put(K key, V value) {

        if (key == null || value == null) {
            // Both the key and value should not be null.
            throw new NullPointerException();
        }else if (!allowOverrides && containsKey(key)) {
            // If overrides are not allowed, the previously put pair should not be overwritten.
            throw new IllegalArgumentException("The key '" + key
                    + "' is already associated with the value '" + get(key) + "'.");
        } else if (!allowDuplicates && containsValue(value)) {
            // If duplicates are not allowed, a value already associated with another key is rejected.
            throw new IllegalArgumentException("The value '" + value
                    + "' is already associated with the key '" + getKey(value) + "'.");
        }

        return super.put(key, value);
    }

    /**
     * A linear scan. When duplicates are allowed, the key returned is whichever one HashMap
     * iteration reaches first, not the earliest one put. Returns null when the value is absent.
     */
    public K getKey(V value) {
        if (value == null)
            throw new NullPointerException();

        Iterator<K> keys = keySet().iterator();
        K key;
        // Selects a key of the first matched value.
        while (keys.hasNext()) {
            key = keys.next();
            if (value.equals(get(key)))
                return key;
        }

        return null;
    }

    /** Whether duplication is allowed or not. */
    public boolean isDuplicatesAllowed() {
        return allowDuplicates;
    }

}
