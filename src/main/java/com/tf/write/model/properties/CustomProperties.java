package com.tf.write.model.properties;

/**
 * The custom properties of a document.
 */
public class CustomProperties extends Properties {
	
	// intentionally does nothing
	public void put(String key, Object value) {
	}
}
