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
	 * @return int size
	 */
	public int size();
	
}
