package com.tf.common.framework.context;

import java.util.HashSet;
import java.util.Set;

/**
 * The UnSupport data management object.
 * 
 */
public class UnSupportedDataSet {

	/**
	 * The data set of unsupported data.
	 */
	private Set<Integer> unSupportedSet;
	
	/**
	 * This method is constructor.
	 */
	public UnSupportedDataSet() {
		// Because this is a set, adding the same type twice keeps a single entry, and insertion
		// order is not kept.
		unSupportedSet = new HashSet<Integer>();
	}
	
	/**
	 * This method is collected the un supported data type.
	 * 
	 * @param type The un supported data type.
	 */
	public void addUnsupportedData(int type) {
		unSupportedSet.add(type);
	}
}
