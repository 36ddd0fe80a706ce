package com.tf.show.doc.table;

import java.util.HashMap;

/**
 * this class represent the attribute of a table element
 */
class TableElementAttributeMap extends HashMap<String, Object> {

    private static final long serialVersionUID = 3038808525785478779L;

    /**
     * set a attribute
     *
     * @param key : the attribute key
     * @param value : the attribute value
     */
    void setAttribute(String key, Object value) {
        // A null value is stored as a real entry, so containsKey stays true.
        if(this.containsKey(key)) {
            this.remove(key);
        }

        this.put(key, value);
    }

    /**
     * getter for an attribute
     *
     * @param key : the attribute key
     * @return attribute value
     */
    Object getAttribute(String key) {
        // Returns null both for a missing key and for a key stored with null.
        return this.containsKey(key) ? this.get(key) : null;
    }
}
