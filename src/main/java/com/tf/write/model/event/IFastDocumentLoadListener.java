/*
 * Callback interface that receives loaded Story elements and an end notification.
 */
package com.tf.write.model.event;

import com.tf.write.model.Story;

public interface IFastDocumentLoadListener {
	
	public void loadedElement(Story.Element element);
	
	public void end();
}
