package com.tf.thinkdroid.calc.editor.action;

import com.tf.thinkdroid.common.widget.SizeDialog;

/**
 * A size change listener for the shrinked AbstractInsertBitmap.
 * 
 * @see AbstractInsertBitmap
 */
class AbstractInsertBitmapSizeChangeListener implements SizeDialog.OnSizeChangeListener {

}
