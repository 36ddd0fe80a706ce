package com.tf.thinkdroid.calc.view.editor;

import com.tf.cvcalc.doc.CVRange;
import com.tf.cvcalc.doc.CVRow;

public class RowHeightAutoFitMgr extends AbstractRowHeightUpdateMgr {

	
	/**
	 * Built with no book, so update() cannot run. Only helpers like getHeight, which need neither
	 * book nor sheet, are usable.
	 */
	protected RowHeightAutoFitMgr() {
		super(null);
	}

	@Override
	protected short getMaxCellHeight(CVRow row, int rowIndex) {
		throw new AbstractMethodError();
	}


	@Override
	protected void updateRowHeightForWholeCols(CVRange cvRange) {
		throw new AbstractMethodError();
	}

	@Override
	protected void updateRowHeight(int startRow, int endRow) {
		throw new AbstractMethodError();
	}

	

}
