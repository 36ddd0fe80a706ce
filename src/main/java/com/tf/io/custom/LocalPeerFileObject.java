/*
 * A single method returns the path of the file on local disk.
 */
package com.tf.io.custom;

/**
 * A file object that stands for a file of the local file system, which can be read in place.
 */
public interface LocalPeerFileObject {

	String getLocalFilePath();
}
