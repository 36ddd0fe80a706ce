/*
 * Marks a protocol's root; it takes only a path and adds no behaviour.
 */
package com.tf.io.custom;

/**
 * The root folder of a custom protocol's file system.
 */
public abstract class CustomRootFileObject extends CustomFileObject {

	public CustomRootFileObject(String pathname) {
		super(pathname);
	}
}
