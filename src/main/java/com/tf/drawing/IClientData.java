package com.tf.drawing;

/**
 * RecordClientData information used in spreadsheet application
 * 
 *
 */
public interface IClientData extends DeepCloneable {
	
	/**
	 * clones ClientData information, except extra data.
	 * @return cloned instance.
	 */
    public Object clone();
}
