package com.tf.thinkdroid.calc.view.editor;

import com.tf.calc.doc.ColInfoMgr;
import com.tf.calc.doc.Sheet;

/**
 * A helper class to determine column width by current view status.
 *
 */
public class ColWidthAutoFitMgr extends AbstractColWidthUpdateMgr {

	/**
	 * Built with no book. Every hook below throws AbstractMethodError, so only inherited
	 * non-abstract members can be called.
	 */
	protected ColWidthAutoFitMgr() {
		super(null, false);
	}

	@Override
	protected int getDesiredColWidth(int row, int col) {
		throw new AbstractMethodError();
	}

	@Override
	protected ColInfoMgr createColWidthTable(Sheet sheet) {
		throw new AbstractMethodError();
	}

	@Override
	protected void setDesiredColWidth(int maxWidth) {
		throw new AbstractMethodError();
	}

}
