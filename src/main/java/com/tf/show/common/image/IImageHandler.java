package com.tf.show.common.image;

import com.tf.drawing.IBlipStore;

import java.util.Iterator;

/**
 * 
 * IImage Manager Interface. BlipStore, SlideImage both use this interface.
 */
public interface IImageHandler extends IBlipStore {

	/**
	 * Both image managers clear their images and reference counts here.
	 */
	public void dispose();

	public Iterator<?> getImageKeySet();
}
