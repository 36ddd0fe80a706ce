/*
 * A cell range that also carries an XTI index.
 */
package com.tf.cvcalc.doc;

public interface IRange3D extends IRange{
	
	public short getXtiIndex();
	
}
