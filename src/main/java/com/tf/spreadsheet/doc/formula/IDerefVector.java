package com.tf.spreadsheet.doc.formula;

/**
 * Dereferenced vector for unique iterator {@link #iterator()} of the vector. This let calculation
 * of reference or range to be delayed until the caller shows they want to get the value. The basic
 * use case of this interface is "vector of array of values", not to say the types of the inners of
 * array can be Java String, Double or other.
 * 
 */
public interface IDerefVector {

	/**
	 * Iterator of the cells in any direction of a vector for {@link IDerefVector}.
	 * 
	 */
	public static interface Iterator {
		/**
		 * Gets current value which is presented by array of Java object. The values of array can be
		 * various, e.g. Java String, Double.
		 * 
		 * @return current value
		 */
		public Object get();

		/**
		 * @return true if the vector has more value, false otherwise
		 */
		public boolean hasNext();
	}

	/**
	 * Iterator
	 * 
	 * @return iterator of this vector object
	 */
	public Iterator iterator();

	/**
	 * Set the converter for studying to extract any number.
	 * 
	 * @param converter converter instance
	 */
	public void setNumberConverter(INumberConverter converter);
}
