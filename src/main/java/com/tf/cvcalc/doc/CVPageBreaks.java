/*
 * Keeps a list of page breaks and adds to it either unconditionally or by a merge rule keyed on
 * break index. A full-width break replaces partial breaks at the same index, and no break is added
 * where a full one already holds that index. Cloning rebuilds the list from copies of each break.
 */
package com.tf.cvcalc.doc;


import com.tf.spreadsheet.doc.ISheetBounds;
import java.util.ArrayList;
import java.util.List;

public class CVPageBreaks implements Cloneable {
	private List<CVPageBreak> breakStorage;

	/**
	 * Constructor
	 */
	public CVPageBreaks() {
		breakStorage = new ArrayList<CVPageBreak>();
	}

	/**
	 * add a CVPageBreak object.
	 * @param cvpb
	 */
	public void addBreak(CVPageBreak cvpb) {
		breakStorage.add(cvpb);
	}

	/**
	 * add a CVPageBreak object to the specific axis. 
	 * @param cvpb
	 */
	public void addBreak(ISheetBounds bounds, CVPageBreak cvpb, boolean isRow) {
		CVPageBreak cvpb1;
		int i = 0;
		if (isRow) {
			// A partial break is appended unless a full break shares its index, so several partial
			// breaks may share one index.
			if (!CVPageBreakUtils.isFullHPageBreak(bounds, cvpb)) {
				for (; i < breakStorage.size(); ++i) {
					cvpb1 = breakStorage.get(i);
					if (cvpb.getIndex() == cvpb1.getIndex()) {
						if (CVPageBreakUtils.isFullHPageBreak(bounds, cvpb1)) {
							return;
						}
					}
				}
			} else {
				for (; i < breakStorage.size(); ++i) {
					cvpb1 = breakStorage.get(i);
					if (cvpb.getIndex() == cvpb1.getIndex()) {
						if (CVPageBreakUtils.isFullHPageBreak(bounds, cvpb1)) {
							return;
						}
						// Removal shifts later items left, so i steps back to recheck the same
						// slot.
						breakStorage.remove(i);
						--i;
					}
				}
			}
			breakStorage.add(cvpb);
		} else {
			// Columns follow the same rules using the vertical fullness test.
			if (!CVPageBreakUtils.isFullVPageBreak(bounds, cvpb)) {
				for (; i < breakStorage.size(); ++i) {
					cvpb1 = breakStorage.get(i);
					if (cvpb.getIndex() == cvpb1.getIndex()) {
						if (CVPageBreakUtils.isFullVPageBreak(bounds, cvpb1)) {
							return;
						}
					}
				}
			} else {
				for (; i < breakStorage.size(); ++i) {
					cvpb1 = breakStorage.get(i);
					if (cvpb.getIndex() == cvpb1.getIndex()) {
						if (CVPageBreakUtils.isFullVPageBreak(bounds, cvpb1)) {
							return;
						}
						breakStorage.remove(i);
						--i;
					}
				}
			}
			breakStorage.add(cvpb);
		}
	}

	/**
	 * return a clone object of this.
	 */
	public Object clone() {
		CVPageBreaks t = new CVPageBreaks();
		for (int i = 0; i < breakStorage.size(); ++i) {
			// Each break is cloned, so the copy holds no break objects from this list.
			t.addBreak((CVPageBreak) breakStorage.get(i).clone());
		}

		return t;
	}
}
