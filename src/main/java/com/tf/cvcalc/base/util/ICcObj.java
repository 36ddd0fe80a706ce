package com.tf.cvcalc.base.util;

/**
 * This interface deals with the objects of CC.
 * 
 **/
public interface ICcObj extends ICcConstants {

	/**
	 * Clones this object.
	 * @return a cloned object
	 */
    public Object clone() throws CloneNotSupportedException;

    /**
     * Returns the element style index of this cell or element.
     * @return the element style index
     */
    public short getCellFormatIndex();
    
}
