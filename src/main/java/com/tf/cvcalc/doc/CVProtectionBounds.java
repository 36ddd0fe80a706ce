/*
 * Keeps the sheet given at construction, plus a max-row flag and before-merged state that start
 * false and null.
 */
package com.tf.cvcalc.doc;

import com.tf.cvcalc.doc.CVRange;

public class CVProtectionBounds{
	protected boolean isMaxRow = false;
	
	private CVSheet sheet;
	private boolean isBeforeMerged = false;
	private CVRange beforeMergedRange = null;
	
	public CVProtectionBounds (CVSheet shtParam){
		this.sheet = shtParam;
	}
}
