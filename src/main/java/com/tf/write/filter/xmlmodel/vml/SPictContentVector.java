/*
 * Typed wrapper over a Vector of IPictContent items, kept in insertion order and read back by
 * zero-based index.
 */
package com.tf.write.filter.xmlmodel.vml;

import java.util.Vector;

public class SPictContentVector {

	/** The vector to store IPictContent. */
	private Vector vector = null;
	
	public SPictContentVector(){
		vector = new Vector();		
	}

	public int size() {
		return vector.size();
	}
	
	public void addElement(IPictContent obj) {
		vector.addElement(obj);
	}
	
	/**
	 * An index outside zero to size() minus one throws ArrayIndexOutOfBoundsException.
	 */
	public IPictContent elementAt(int index) {
		return (IPictContent)vector.elementAt(index);
	}

}
