package com.tf.thinkdroid.drawing.image;

import java.awt.Color;

/**
 * Base class for image cache keys. Subclasses cache their hash in mHashCode.
 */
public abstract class ImageKey {
    /** Used to cache the value of the hash code */
    protected int mHashCode;
    
    /**
     * Generic hash function.
     * 
     * @param hashCode
     *            for hashing
     * @return hash value
     */
    private static int hash(int hashCode) {
        // The shifts add 32 + 4 + 1 times the input, which is hashCode * 37 and wraps on int
        // overflow. Example: 23 becomes 851.
        return (hashCode << 5) + (hashCode << 2) + hashCode;
    }
    
    /**
     * Generic hash function.
     * 
     * @param hashCode
     *            for hashing
     * @param flag
     *            to be added into the hash code
     * @return hash value
     */
    protected static final int hash(int hashCode, boolean flag) {
        return hash(hashCode) + (flag ? 1 : 0);
    }
    
    /**
     * Generic hash function.
     * 
     * @param hashCode
     *            for hashing
     * @param addition
     *            to be added into the hash code
     * @return hash value
     */
    protected static final int hash(int hashCode, int addition) {
        // Example: hash(23, 5) = 851 + 5 = 856.
        return hash(hashCode) + addition;
    }
    
    /**
     * Generic hash function.
     * 
     * @param hashCode
     *            for hashing
     * @param addition
     *            to be added into the hash code. If null, use 0 to add into
     *            hash code.
     * @return hash value
     */
    protected static final int hash(int hashCode, Color addition) {
        // A null color adds 0, which matches the null handling in isEquarColor.
        return addition == null ? hash(hashCode, 0) : hash(hashCode,
                                                           addition.hashCode());
    }
    
	/**
	 * Two nulls are equal, while null never equals a non-null color.
	 */
	protected static final boolean isEquarColor(Color aColor, Color bColor) {
		return (aColor != null ? aColor.equals(bColor) : bColor == null);
	}
}
