package com.tf.thinkdroid.calc.editor.action;

import com.seltatec.io.RoBinary;
import com.tf.thinkdroid.common.widget.SizeDialog;

/**
 * Inserts the picture of AbstractInsertBitmap at the size chosen in its size dialog.
 * 
 * @see AbstractInsertBitmap
 */
class AbstractInsertBitmapSizeChangeListener implements SizeDialog.OnSizeChangeListener {

	private final AbstractInsertBitmap action;
	private final RoBinary bitmapData;

	AbstractInsertBitmapSizeChangeListener(AbstractInsertBitmap action, RoBinary bitmapData) {
		this.action = action;
		this.bitmapData = bitmapData;
	}

	@Override
	public void onSizeChanged(int width, int height) {
		action.insertPicture(bitmapData, width, height);
	}
}
