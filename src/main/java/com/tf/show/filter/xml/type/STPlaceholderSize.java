/*
 * Lists the three placeholder sizes, each carrying the string returned by value().
 */
package com.tf.show.filter.xml.type;

public enum STPlaceholderSize {
    
    FULL("full"),
    HALF("half"),
    QUARTER("quarter");
    
    private final String value;

    STPlaceholderSize(String v) {
        this.value = v;
    }

    public String value() {
        return value;
    }

}
