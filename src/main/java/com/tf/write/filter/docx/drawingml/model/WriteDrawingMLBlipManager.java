/*
 * Answers DrawingML image-index queries: relationship IDs are registered through the VMLCallback
 * and addBlip's result becomes the index, while pattern indexes and every fallback yield 0.
 */
package com.tf.write.filter.docx.drawingml.model;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLBlipManager;
import com.tf.drawing.openxml.vml.im.VMLCallback;

public class WriteDrawingMLBlipManager implements IDrawingMLBlipManager {

	private VMLCallback vmlCallBack = null;
	private ImageRelationshipCreator imageRelationshipCreator = null;

	public WriteDrawingMLBlipManager(VMLCallback vmlCallBack, ImageRelationshipCreator imageRelationshipCreator) {
		this.vmlCallBack = vmlCallBack;
		this.imageRelationshipCreator = imageRelationshipCreator;
	}

	@Override
	public int getImageIndexFromRelationId(String imageRelationshipId) {
		// With no callback nothing can be registered, so index 0 is returned.
		if (vmlCallBack == null)
			return 0;
		
		try {
			return vmlCallBack.addBlip(imageRelationshipId);
		} catch (Throwable t) {
			t.printStackTrace();
		}

		return 0;
	}

	@Override
	public int getImageIndexFromPatternIndex(int patternTypeIndex) {
		return 0;
	}
}
