package com.tf.drawing.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * IntegerIdentityMap provides a unique key or index. <br>
 * 
 * 
 * @param <V> the type of mapped values
 */
public class IntegerIdentityMap<V> extends IdentityMap<Integer, V> {

    private static final long serialVersionUID = 1L;

    /** Last id validated */
    private int lastID = 1;
    
    public IntegerIdentityMap() { }

    public IntegerIdentityMap(int initialCapacity) {
        super(initialCapacity);
    }
    
    public IntegerIdentityMap(int initialCapacity, float loadFactor) {
        super(initialCapacity, loadFactor);
    }
    
    public IntegerIdentityMap(boolean allowOverrides, boolean allowDuplicates) {
        super(allowOverrides, allowDuplicates);
    }
    
    public V put(Integer key, V value) {
        V oldvalue =  super.put(key, value);
        // Keeps the last id larger than any of current id.
        lastID = Math.max(lastID, key.intValue());
        return oldvalue;
    }
    
    /**
     * Put a specified V to be an auto-generated Integer id and return that id.
     * If {@link #isDuplicatesAllowed()} returns false and there already exists the given value,
     * just return the existed id. 
     */
    public Integer put(V value) {
        Integer id;
        // With duplicates disallowed, an existing value returns its id, and nothing is inserted.
        if (!isDuplicatesAllowed() && (id = getKey(value)) != null) {
            // lastID should not be updated.
            return id;
        } else {
            id = findNextAvailableID(lastID);
            if (id == null)
                throw new IllegalStateException("The map is full.");
    
            // This goes through put(Integer, V), so a null value throws NullPointerException here.
            put(id, value);
            // The new id becomes the starting point of the next search.
            return lastID = id;
        }
    }

    // lastID is the clue for searching next available ID
    private Integer findNextAvailableID(int greaterThan) {
        // Searches lastID..MAX_VALUE first, then wraps around to MIN_VALUE..lastID.
        Integer id = findAvailableID(greaterThan, Integer.MAX_VALUE);
        // If next available id doesn't exist, finds available id from minimum value of Integer.
        if (id == null)
            id = findAvailableID(Integer.MIN_VALUE, greaterThan);

        return id;
    }

    private Integer findAvailableID(int from, int to) {
        Integer id = null;
        for (int i = from; i <= to; i++)
            if (!containsKey(i)) {
                id = i;
                break;
            }
        return id;
    }

    /** Returns a list of keys sorted in ascending order. */
    public List<Integer> sortedIDList() {
        // Returns a new list, so changing it does not affect the map.
        return sortedKeyList();
    }

    // Sorts in ascending order
    private List<Integer> sortedKeyList() {
        Set<Integer> keySet = keySet();
        List<Integer> sortedKeys = new ArrayList<Integer>(keySet);
        Collections.sort(sortedKeys);

        return sortedKeys;
    }
    
}
