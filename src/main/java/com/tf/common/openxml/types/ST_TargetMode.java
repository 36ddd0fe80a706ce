/*
 * Defines two target modes, with Internal given as the default.
 */
package com.tf.common.openxml.types;

public enum ST_TargetMode
{
	Internal,
	External;
	
	/**
	 * Returns Internal whichever constant it is called on.
	 */
	public ST_TargetMode getDefault()
	{
		return Internal;
	}
}
