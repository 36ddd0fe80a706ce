package com.tf.thinkdroid.calc.editor.action;

import com.seltatec.io.RoBinary;

/**
 * Abstract, so only a concrete subclass can be created; construction goes through
 * AbstractInsertShape.
 */
public abstract class AbstractInsertBitmap extends AbstractInsertShape {

	protected void showSizeDialog(int octant, int octantHeight, RoBinary bitmapData) {
		throw new InternalError("Badly shrinked");
	}
}
