package com.tf.thinkdroid.calc.editor.action;

import com.seltatec.io.RoBinary;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.widget.SizeDialog;

/**
 * Abstract, so only a concrete subclass can be created; construction goes through
 * AbstractInsertShape.
 */
public abstract class AbstractInsertBitmap extends AbstractInsertShape {

	protected AbstractInsertBitmap(TFActivity activity, int actionId) {
		super(activity, actionId);
	}

	/**
	 * Asks for the size of the picture (up to twice its own, the ratio kept), then inserts it.
	 */
	protected void showSizeDialog(int width, int height, RoBinary bitmapData) {
		int field = Math.max(width, height) * 2;
		SizeDialog.create(getActivity(), getActivity().getString(titleId), null, "px", field, width, height, 1,
				new AbstractInsertBitmapSizeChangeListener(this, bitmapData)).show();
	}
}
