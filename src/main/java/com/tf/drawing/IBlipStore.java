package com.tf.drawing;

import com.tf.common.imageutil.TFPicture;
import com.seltatec.io.RoBinary;

/**
 * Indexed picture store: addImage(TFPicture) returns the index that getImage takes.
 */
public interface IBlipStore {
	
	/**
	 * @param i index
	 * @return Image image
	 */
	public TFPicture getImage(int i);
	
	/**
	 * @param image
	 * @return int index
	 */
	public int addImage(TFPicture image);
	public void addImage(int i, int length, RoBinary br, int p);

	/**
	 * Stores a picture read from a document at index i, used once.
	 */
	public default void addImage(int i, int type, RoBinary br) {
		addImage(i, type, br, 1);
	}
	
	/**
	 * @return int size
	 */
	public int size();

	/**
	 * The number of shapes that use the picture at index; a store that does not count gives 1 for
	 * a picture it holds.
	 */
	public default int getReferenceCount(int i) {
		return getImage(i) == null ? 0 : 1;
	}
	
}
