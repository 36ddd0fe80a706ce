/*
 * Holds one int set at construction; equals and hashCode both use only it, so equal instances hash
 * alike.
 */
package com.tf.cvcalc.base.util;

public class MutableInteger {
    private int value;
    
    public MutableInteger( int inValue ) {
        this.value = inValue;
    }
     
    public boolean equals(Object o){
        return o instanceof MutableInteger 
        ? ( ( (MutableInteger)o).value == value ) 
            : false;
    }
    
    public int hashCode() {
        return value;
    }    
}
