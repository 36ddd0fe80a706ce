/*
 * Collects boolean worksheet options, each changed through its own setter.
 */
package com.tf.cvcalc.doc;

public class CVWsBool {

	/**
	 * Auto breaks, summary rows below and summary columns right start true; every other flag
	 * starts false.
	 */
	private boolean showAutoBreaks = true;
	private boolean displayGuts;
	private boolean dialogSheet;
	private boolean applyStyles;
	private boolean rowSumsBelow = true;
	private boolean colSumsRight = true;
	private boolean afe;
	private boolean aee;

	public void setAee(boolean bval) {
		aee = bval;
	}

	public void setAfe(boolean bval) {
		this.afe = bval;
	}

	public void setApplyStyles(boolean bval) {
		this.applyStyles = bval;
	}

	public void setColSumsRight(boolean bval) {
		colSumsRight = bval;
	}

	public void setDialogSheet(boolean bval) {
		this.dialogSheet = bval;
	}

	public void setDisplayGuts(boolean bval) {
		this.displayGuts = bval;
	}

	public void setRowSumsBelow(boolean bval) {
		rowSumsBelow = bval;
	}
	public void setShowAutoBreaks(boolean bval) {
		showAutoBreaks = bval;
	}
}
