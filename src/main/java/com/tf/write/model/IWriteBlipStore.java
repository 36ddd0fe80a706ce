/*
 * Extends the drawing blip store with a way to put a picture at a given index.
 */
package com.tf.write.model;

import com.tf.common.imageutil.TFPicture;
import com.tf.drawing.IBlipStore;

/**
 * The blip store of a word document, which may also place a picture at a given index.
 */
public interface IWriteBlipStore extends IBlipStore {

	public void addImage(TFPicture image, int index);
}
