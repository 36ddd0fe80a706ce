/*
 * Predicate a listing applies to each item; returning false hides the item.
 */
package com.tf.thinkdroid.manager.file;

/**
 * Decides which files a listing shows.
 */
public interface IFileFilter {

	boolean accept(IFile file);
}
