/*
 * Keeps the list of CVXTI entries in its CcObjMgr base and resolves them against the
 * supporting-book manager passed in. Lookups build a CVXTI and hand it to the inherited
 * getIndexOf. Internal lookups use the manager's internal supporting-book index. insertSheet
 * renumbers internal entries in place, and the parser and unparser are built once for the
 * manager's book.
 */
package com.tf.cvcalc.doc;


import com.tf.spreadsheet.doc.CVSupBookMgr;
import com.tf.cvcalc.base.util.CcObjMgr;
import com.tf.spreadsheet.doc.formula.XTIParser;
import com.tf.spreadsheet.doc.formula.XTIUnparser;

public class CVXTIMgr extends CcObjMgr {

	private CVSupBookMgr supbookMgr;
	private XTIParser xtiParser;
	private XTIUnparser xtiUnparser;

	public CVXTIMgr(CVSupBookMgr supbookMgr) {
		super();
		this.supbookMgr = supbookMgr;
		xtiParser = new XTIParser(supbookMgr.getBook());
		xtiUnparser = new XTIUnparser(supbookMgr.getBook());
	}

	public int getIndexOf(int nISupBook, int itabFirst, int itabLast) {
		return getIndexOf(new CVXTI(nISupBook, itabFirst, itabLast));
	}
	
	/**
	 * Passes one tab as both first and last, naming a single-sheet range.
	 */
	public int getIndexOfInternal(int iTab) {
		return getIndexOfInternal(iTab, iTab);
	}

	public int getIndexOfInternal(int iTabFirst, int iTabLast) {
		return getIndexOf(new CVXTI(this.supbookMgr.getInternalSupbookIndex(), iTabFirst, iTabLast));
	}

	XTIParser getXTIParser() {
		return this.xtiParser;
	}

	XTIUnparser getXTIUnparser() {
		return this.xtiUnparser;
	}

	/**
	 * Only entries of the internal supporting book shift. Each tab index at or past iSheet moves
	 * up one, so [2, 4] with a sheet inserted at 3 becomes [2, 5]. A -1 tab index is below any
	 * iSheet of 0 or more and so stays unchanged.
	 */
	public void insertSheet(int iSheet) {
		for (int i = 0; i < size(); i++) {
			CVXTI xti = (CVXTI)get(i);

			if (xti.getIndexSupBook() == supbookMgr.getInternalSupbookIndex()) {
				int tabFirst = xti.getIndexTabFirst();
				int tabLast = xti.getIndexTabLast();

				if (tabFirst >= iSheet) {
					tabFirst += 1;
				}

				if (tabLast >= iSheet) {
					tabLast += 1;
				}

				xti.setIndexTabFirst(tabFirst);
				xti.setIndexTabLast(tabLast);
			}
		}
	}

	final public int size() {
		return getCount();
	}

	/**
	 * An entry counts as external when its supporting-book index differs from the internal one.
	 */
	public boolean isExternalSupbook(int xtiIndex){
		CVXTI xti = (CVXTI)this.get(xtiIndex);
		return this.supbookMgr.getInternalSupbookIndex() != xti.getIndexSupBook();
	}
}
