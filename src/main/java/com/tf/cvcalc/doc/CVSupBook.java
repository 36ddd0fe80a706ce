package com.tf.cvcalc.doc;


import com.tf.spreadsheet.doc.CVEncodedUnicodeString;
import com.tf.spreadsheet.doc.CVExternNameMgr;
import com.tf.cvcalc.base.util.CcObj;

import java.util.HashMap;

/**
 * Holds one referenced book: its tab names, the sheets and CRN tables per tab index, and flags for
 * internal, add-in or VBA use.
 */
public class CVSupBook extends CcObj {

	private int m_nTabCount;

	private String[] m_strTabNames;

	private CVEncodedUnicodeString m_EncodedFileName;

	private CVExternNameMgr externTabMgr;

	private HashMap m_crnMap = new HashMap();
	private HashMap<Integer, CVSheet> m_sheetMap = new HashMap<Integer, CVSheet>();

	// 자신의 book을 참조
	private CVBook m_book;

	// 내부에 삽입한 참조 작업이 일어났는지
	private boolean m_bInternalReference = false;
	private boolean m_bAddInFunction = false;
	private boolean m_bVbaFunction = false;
	private CVXTIMgr xtiMgr;



	/**
	 * SUPBOOK을 생성하고 m_nTabCount를 3으로 둔다.
	 * 
	 * @param book
	 *            CVBook
	 */
	public CVSupBook(CVBook book) {
		this.m_book = book;
		// The default tab count is 3 until tab names are set or added, and those calls replace it
		// with the name count.
		m_nTabCount = 3;
		// The XTI manager uses the supbook manager of the owning book, so the book must already
		// have one.
		xtiMgr = new CVXTIMgr(this.m_book.getSupBookMgr());
	}

	/**
	 * SUPBOOK을 생성한다. 자신을 참조하는 tab 수를 미리 알고
	 * 생성될 경우
	 * 
	 * @param book
	 * @param m_nCountTab
	 */
	public CVSupBook(CVBook book, int m_nCountTab) {
		this.m_book = book;
		this.m_nTabCount = m_nCountTab;
		xtiMgr = new CVXTIMgr(this.m_book.getSupBookMgr());
	}

	public CVSupBook(CVBook book, int m_nCountTab,
			CVEncodedUnicodeString m_EncodedFileName) {
		this(book, m_nCountTab);
		this.m_EncodedFileName = m_EncodedFileName;
	}

	public CVSupBook(CVBook book, int m_nCountTab, String filePathName) {
		this(book, m_nCountTab, new CVEncodedUnicodeString(filePathName, null, -1, -1));
	}

	/**
	 * 탭의 이름을 추가하고 그것의 인덱스를 반환한다.
	 * 
	 * @param tabName
	 * @return
	 */
	public int addTabName(String tabName) {
		// A duplicate name is not added again; its existing index is returned. For example, with
		// [A, B], adding C returns 2 and adding A returns 0.
		if (m_strTabNames != null) {
			int nOldCount = m_strTabNames.length;
			// model 사이에 이름이 있는지 검사
			for (int i = 0; i < nOldCount; i++) {
				if (m_strTabNames[i].equals(tabName)) {
					return i;
				}
			}
			String[] newNames = new String[nOldCount + 1];
			System.arraycopy(m_strTabNames, 0, newNames, 0, nOldCount);
			newNames[nOldCount] = tabName;
			m_strTabNames = newNames;
			// The tab count always follows the array length here, whatever count the constructor
			// set.
			m_nTabCount = ++nOldCount;
		} else {
			m_strTabNames = new String[1];
			m_strTabNames[0] = tabName;
			m_nTabCount = 1;
		}

		return m_nTabCount - 1;
	}

	/**
	 * 같은 book, tab 수, 파일 이름으로 새 CVSupBook을 만든다.
	 */
	@Override
	public final Object clone() {
		return new CVSupBook(this.m_book, this.m_nTabCount,
				this.m_EncodedFileName);
	}

	/**
	 * [in] CVSupBook& other [out] true 동일하다면 , false 다르다면
	 */
	@Override
	public boolean equals(Object obj) {
		// string 비교 순서에 유의
		CVSupBook other = (CVSupBook) obj;
		// The null checks run before getFileName is compared. Names match when both are null, when
		// both are VBA, or when both have equal text. All three flags must also be equal.
		return ((other.getEncodedFileName() == null && this
				.getEncodedFileName() == null)
				|| (other.isVbaFunction() && m_bVbaFunction)
				|| (other.getEncodedFileName() != null
						&& this.getEncodedFileName() != null && other
						.getFileName().equals(this.getFileName())))
				&& other.isAddInFunction() == this.m_bAddInFunction
				&& other.isVbaFunction() == m_bVbaFunction
				&& other.isInternalReference() == m_bInternalReference;

	}

	/**
	 * [in] void [out] CVEncodedUnicodeString, 없으면 NULL
	 */
	public final CVEncodedUnicodeString getEncodedFileName() {
		return m_EncodedFileName;
	}

	public final CVExternNameMgr getExternTabMgr() {
		// Created on first use.
		if (externTabMgr == null)
			externTabMgr = new CVExternNameMgr();
		return externTabMgr;
	}

	/**
	 * [in] void [out] 파일 이름 String, 없으면 NULL
	 */
	public final String getFileName() {
		return m_EncodedFileName == null ? null : m_EncodedFileName.getText();
	}

	/**
	 * tab index에 해당되는 sheet를 반환한다. 내부 참조이면 주어진 book에서 찾는다.
	 * 
	 * @param nIndexTab
	 * @param book
	 * @return
	 */
	public CVSheet getSheet(int nIndexTab, CVBook book) {
		// An internal reference looks the tab up in the book passed in, not in m_book. Otherwise a
		// tab with no stored sheet gives null.
		if (this.isInternalReference()) {
			return book.getSheet(nIndexTab);
		} else {
			return m_sheetMap != null ? m_sheetMap.get(new Integer(nIndexTab))
					: null;
		}
	}

	/**
	 * tab 이름의 인덱스를 반환한다. 없으면 -1.
	 * 
	 * @param str
	 * @return
	 */
	public int getTabIndex(String str) {
		// An internal reference with no stored names falls back to the owning book's sheet order.
		if (m_strTabNames == null && isInternalReference()) {
			return m_book.getSheetIndex(str);
		}
		int index = -1;
		if (m_strTabNames != null)
			for(int i=0;i<m_strTabNames.length;i++)
				if(m_strTabNames[i].equals(str)) return i;

		return index;
	}

	/**
	 * tab의 이름을 반환한다. 이 함수는 nIndex가 bookCount를 넘기지 않음을 확인해야한다.
	 * 
	 * @param nIndexTab
	 * @return
	 */
	public final String getTabName(int nIndexTab) {
		if (m_strTabNames == null && isInternalReference()) {
			CVSheet rval = m_book.getSheet(nIndexTab);
			return rval.getName();
		}
		return m_strTabNames[nIndexTab];
	}

	/**
	 * get tab names [in] void [out] tab names array
	 */
	public final String[] getTabNames() {
		return m_strTabNames;
	}

	/**
	 * supbook이 addIn인지 확인한다.
	 * 
	 * @return
	 */
	public final boolean isAddInFunction() {
		return m_bAddInFunction;
	}

	/**
	 * True only when none of the add-in, internal or VBA flags is set.
	 */
	public final boolean isExternBookRef() {
		return !isAddInFunction() && !isInternalReference()
				&& !isVbaFunction();
	}

	/**
	 * supbook이 자신을 참조하는지 확인한다
	 * 
	 * @return
	 */
	public final boolean isInternalReference() {
		return m_bInternalReference;
	}

	/**
	 * supbook이 vba module인지 확인한다.
	 * 
	 * @return
	 */
	public final boolean isVbaFunction() {
		return this.m_bVbaFunction;
	}

	/**
	 * CVSupBook을 addIn 함수로 결정한다.
	 * 
	 * @param bIsAddIn
	 */
	public final void setAddInFunction(boolean bIsAddIn) {
		m_bAddInFunction = bIsAddIn;
	}

	/**
	 * tab index에 해당되는 crn표를 저장한다.
	 * 
	 * @param crn
	 * @param nIndexTab
	 */
	public void setCrns(final Crn[] crn, int nIndexTab) {
		m_crnMap.put(new Integer(nIndexTab), crn);
	}

	/**
	 * store the encoded file String
	 * 
	 * @param encoded
	 *            [in] CVEncodedUnicodeString
	 */
	public final void setEncodedFileName(CVEncodedUnicodeString encoded) {
		this.m_EncodedFileName = encoded;
	}

	/**
	 * supbook이 자신을 참조하는지 결정한다
	 * 
	 * @param bIsSelf
	 */
	public final void setInternalReference(boolean bIsSelf) {
		this.m_bInternalReference = bIsSelf;
	}

	/**
	 * tab index에 해당되는 sheet를 저장한다.
	 * 
	 * @param nIndexTab
	 * @param sheet
	 */
	public void setSheet(int nIndexTab, CVSheet sheet) {
		m_sheetMap.put(new Integer(nIndexTab), sheet);
	}

	/**
	 * store the tab count.
	 * 
	 * @param countTab
	 *            [in] int
	 */
	public final void setTabCount(int countTab) {
		this.m_nTabCount = countTab;
	}

	/**
	 * store the tab names
	 * 
	 * @param tabNames
	 *            [in] String[]
	 */
	public final void setTabNames(String[] tabNames) {
		int nCountTab = 0;
		// A null array leaves the tab count at 0.
		if (tabNames != null) {
			nCountTab = tabNames.length;
		}
		m_nTabCount = nCountTab;
		this.m_strTabNames = tabNames;
	}

	/**
	 * supbook이 vba module인지 결정한다.
	 * 
	 * @param bVBA
	 */
	public final void setVbaFunction(boolean bVBA) {
		this.m_bVbaFunction = bVBA;
	}

	public final int getTabCount() {
		return m_nTabCount;
	}

	/** The sheets of the external book that were loaded, by sheet index. */
	public HashMap<Integer, CVSheet> getSheetMap() {
		return m_sheetMap;
	}
}
