package com.tf.cvchart.doc.constant;

/**
 * <code>IMarkerType</code> has information about Marker type.
 */
public interface IMarkerType {
	
	// order in which the marker styles are used
	byte[] DRAWING_ORDER = { 2,
	                 1,
			         3,
			         4,
			         5,
			         8,
			         9,
			         6,
			         7
	};
}
