package com.tf.cvcalc.doc;

import com.tf.awt.Dimension;
import com.tf.awt.Rectangle;
import com.tf.base.Debug;
import com.tf.cvcalc.base.util.CVUnitConverter;

/**
 * This class contains Print Information data which might be got by getPrintInfo() 
 * method of CVSheet class.
 *
 */
public class CVPrintInfo implements Cloneable {
	/**
	 * 19 mm converted to points, the default for both the left and right margins.
	 */
	public static final double DEFAULT_LR_MARGIN_IN_POINT = CVUnitConverter
			.MMtoPoint(19.0);

	private int m_sScaleAdjustPercent = 100;

	private boolean m_bAdjustSelected = true;

	private boolean m_bValidInfo = true;

	private Dimension m_BarePaperSize = new Dimension();

	private Rectangle m_PaperPrintableArea = new Rectangle();

	public static class CVPaper {
		private byte m_ID;

		private byte m_Index;

		private String m_Name;

		private String m_PaperSize;

		private int m_nWidthInPoint;

		private int m_nHeightInPoint;

		/**
		 * Callers pass sizes already converted to points, despite the parameter names. The int
		 * casts drop the fraction. id and index are stored as bytes, so they must fit in
		 * -128..127.
		 */
		public CVPaper(int id, int index, String name, String size,
				double widthMM, double heightMM) {
			m_ID = (byte) id;
			m_Index = (byte) index;
			m_Name = name;
			m_PaperSize = size;
			m_nWidthInPoint = (int) widthMM;
			m_nHeightInPoint = (int) heightMM;
		}

		public int getHeightInPoint() {
			return m_nHeightInPoint;
		}

		public byte getID() {
			return m_ID;
		}

		public byte getIndex() {
			return m_Index;
		}

		public int getWidthInPoint() {
			return m_nWidthInPoint;
		}

		public String toString() {
			return m_Name;
		}
	}

	/**
	 * The first argument is the ID that setPaperSize stores. The second is the index that
	 * setPaperIndex matches. Both are unique across ALL_PAPERS.
	 */
	public static final CVPaper PAPER_B5 = new CVPaper(0, 13, "B5", "iso-b5",
			CVUnitConverter.MMtoPoint(176.0), CVUnitConverter.MMtoPoint(250.0));

	public static final CVPaper PAPER_A4 = new CVPaper(1, 9, "A4", "iso-a4",
			CVUnitConverter.MMtoPoint(210.0), CVUnitConverter.MMtoPoint(297.0));

	public static final CVPaper PAPER_B4 = new CVPaper(2, 12, "B4", "iso-b4",
			CVUnitConverter.MMtoPoint(250.0), CVUnitConverter.MMtoPoint(353.0));

	public static final CVPaper PAPER_A3 = new CVPaper(3, 8, "A3", "iso-a3",
			CVUnitConverter.MMtoPoint(297.0), CVUnitConverter.MMtoPoint(420.0));

	public static final CVPaper PAPER_LETTER = new CVPaper(4, 1, "Letter",
			"na-letter", CVUnitConverter.INtoPoint(8.5), CVUnitConverter
					.INtoPoint(11.0));

	public static final CVPaper PAPER_A5 = new CVPaper(5, 11, "A5", "iso-a5",
			CVUnitConverter.MMtoPoint(148.0), CVUnitConverter.MMtoPoint(210.0));

	public static final CVPaper PAPER_LEGAL = new CVPaper(6, 5, "Legal",
			"na-legal", CVUnitConverter.INtoPoint(8.5), CVUnitConverter
					.INtoPoint(14.0));

	public static final CVPaper[] ALL_PAPERS = { PAPER_B5, PAPER_A4, PAPER_B4,
			PAPER_A3, PAPER_LETTER, PAPER_A5, PAPER_LEGAL };

	private boolean m_bDraftQuality;

	private boolean m_bPrintHeader;

	/**
	 * Page numbering start, fit width and fit height all default to 1.
	 */
	private short m_sPageStart = 1;

	private short m_sFitWidth = 1;

	private short m_sFitHeight = 1;

	private short m_sCopies;

	private short m_sRes;

	private short m_sVRes;

	private double m_nLeftMargin = DEFAULT_LR_MARGIN_IN_POINT;

	private double m_nRightMargin = DEFAULT_LR_MARGIN_IN_POINT;

	private double m_nTopMargin = CVUnitConverter.MMtoPoint(25);

	private double m_nBottomMargin = CVUnitConverter.MMtoPoint(25);

	private double m_nHeaderMargin = CVUnitConverter.MMtoPoint(13);

	private double m_nFooterMargin = CVUnitConverter.MMtoPoint(13);

	private HeaderFooter m_Header = null;

	private HeaderFooter m_Footer = null;

	private CVPageBreaks m_RowBreaks = new CVPageBreaks();

	private CVPageBreaks m_ColBreaks = new CVPageBreaks();

	private short m_sPaperSize;

	private CVSheet sheet = null;

	/**
	 * Bit flags: 1 grid, 4 horizontal center, 8 vertical center, 16 left to right, 32 landscape,
	 * 128 no color, 256 fit to page. setError and setMemo OR in bits supplied by the caller.
	 */
	private short m_sOption;

	private CVName rowTitleName;

	private CVName colTitleName;

	/**
	 * Minimum margins that the margin setters clamp to. They start at 0. Each is*MinMargin flag
	 * records whether the last set call was clamped.
	 */
	private float print_LeftMargin = 0;

	private float print_PaperWidth = 0;

	private float print_RightMargin = 0;

	private float print_TopMargin = 0;

	private float print_PaperHeight = 0;

	private float print_BottomMargin = 0;

	private boolean isLeftMinMargin;

	private boolean isRightMinMargin;

	private boolean isTopMinMargin;

	private boolean isBottomMinMargin;

	private boolean isHeaderMinMargin;

	private boolean isFooterMinMargin;

	/**
	 * Constructor
	 * 
	 * @param 	sheet    the sheet which contains this print information
	 */
	public CVPrintInfo(CVSheet sheet) {
		this.sheet = sheet;
		// The default paper is A4, stored by its ID rather than its index.
		m_sPaperSize = (short) PAPER_A4.getID();
	}

	/**
	 * Sets or clears every bit of flags in current. Example: current 0x21, flags 32, set false
	 * gives 0x01.
	 */
	private int applyBoolToInt(boolean set, int current, int flags) {
		int res = current;
		if (set) {
			res |= flags;
		} else {
			res &= ~flags;
		}
		return res;
	}

	/**
	 * create new footer object
	 * @return returns footer object
	 */
	public final HeaderFooter createFooter(CVBook book) {
		m_Footer = new HeaderFooter(book);
		return m_Footer;
	}

	/**
	 * create new header object
	 * @return returns header object
	 */
	public final HeaderFooter createHeader(CVBook book) {
		m_Header = new HeaderFooter(book);
		return m_Header;
	}

	/**
	 * get bottom margin
	 * @return	returns bottom margin
	 */
	public final double getBottomMargin() {
		return m_nBottomMargin;
	}

	/**
	 * get column page breaks
	 * @return returns column page breaks
	 */
	public final CVPageBreaks getColBreaks() {
		return m_ColBreaks;
	}

	/**
	 * get left margin
	 * @return	returns left margin
	 */
	public final double getLeftMargin() {
		return m_nLeftMargin;
	}

	/**
	 * get paper size
	 * @return paper size-identifier
	 */
	public final short getPaperSize() {
		return m_sPaperSize;
	}

	/**
	 * get right margin
	 * @return	returns right margin
	 */
	public final double getRightMargin() {
		return m_nRightMargin;
	}

	/**
	 * get page breaks
	 * @return return page breaks
	 */
	public final CVPageBreaks getRowBreaks() {
		return m_RowBreaks;
	}

	/**
	 * get top margin
	 * @return	returns top margin
	 */
	public final double getTopMargin() {
		return m_nTopMargin;
	}

	/**
	 * is the orientation set to landscape?
	 * @return	if set to true - orienation is landscape, else it's not
	 */
	public final boolean isLandscape() {
		return (m_sOption & 32) == 32;
	}

	/**
	 * set bottom margin	
	 * @param	m	new bottom margin
	 */
	public final void setBottomMargin(double m) {
		if (print_BottomMargin > m) {
			m_nBottomMargin = print_BottomMargin;
			isBottomMinMargin = true;
		} else {
			m_nBottomMargin = m;
			isBottomMinMargin = false;
		}
	}

	/**
	 * set column title name
	 * @param colCVName column title name
	 */
	public void setColTitleName(CVName colCVName) {
		colTitleName = colCVName;
	}

	/**
	 * set number of copies
	 * @param s number of copies
	 */
	public final void setCopies(short s) {
		m_sCopies = s;
	}

	/**
	 * set draft quality
	 * @param bDraft is draft quality
	 */
	public void setDraftQaulity(boolean bDraft) {
		m_bDraftQuality = bDraft;
	}

	/**
	 * set error option
	 * @param	err	error column option
	 */
	public final void setError(short err) {
		// This only ORs bits in, so an error bit set here is not cleared by this method.
		m_sOption |= err;
	}

	/**
	 * set fit to height
	 * @param fit section number
	 */
	public final void setFitHeight(short fit) {
		m_sFitHeight = fit;
	}

	/**
	 * set fit to page
	 * @param	fit	fit to page or not
	 */
	public final void setFitToPage(boolean fit) {
		// 256 still fits in the short after the cast.
		int a = applyBoolToInt(fit, m_sOption, 256);
		m_sOption = (short) a;
	}

	/**
	 * set fit to width
	 * @param fit section number
	 */
	public final void setFitWidth(short fit) {
		m_sFitWidth = fit;
	}

	/**
	 * set footer margin
	 * @param	m	new footer margin
	 */
	public final void setFooterMargin(double m) {
		// The footer margin clamps against the bottom minimum, not a separate footer minimum.
		if (print_BottomMargin > m) {
			m_nFooterMargin = print_BottomMargin;
			isFooterMinMargin = true;
		} else {
			m_nFooterMargin = m;
			isFooterMinMargin = false;
		}
	}

	/**
	 * show grid lines
	 * @param	grid	show grid lines or not
	 */
	public final void setGrid(boolean grid) {
		int a = applyBoolToInt(grid, m_sOption, 1);
		m_sOption = (short) a;
	}

	/**
	 * center on horizontal axis
	 * @param	hcenter	 center on horizontal axis or not
	 */
	public final void setHCenter(boolean hcenter) {
		int a = applyBoolToInt(hcenter, m_sOption, 4);
		m_sOption = (short) a;
	}

	/**
	 * set header margin
	 * @param	m	new header margin
	 */
	public final void setHeaderMargin(double m) {
		// The header margin clamps against the top minimum.
		if (print_TopMargin > m) {
			m_nHeaderMargin = print_TopMargin;
			isHeaderMinMargin = true;
		} else {
			m_nHeaderMargin = m;
			isHeaderMinMargin = false;
		}
	}

	/**
	 * set orientation to landscape
	 * @param	landscape	set orientation to landscape if parameter  is set to true
	 */
	public final void setLandscape(boolean landscape) {
		int a = applyBoolToInt(landscape, m_sOption, 32);
		m_sOption = (short) a;
		// The paper size is unchanged, so setPaperSize fires no event here. The explicit fire
		// below makes every call report paperChanged, even when the orientation did not change.
		// sheet and its book must be non-null, since both are dereferenced.
		setPaperSize(getPaperSize());
		sheet.getBook().fireSheetEvent(sheet, "paperChanged", null,
				null);
	}

	/**
	 * set left margin
	 * @param	m	new left margin
	 */
	public final void setLeftMargin(double m) {
		// Values below print_LeftMargin are raised to it and flagged. With the initial 0, negative
		// inputs become 0.
		if (print_LeftMargin > m) {
			m_nLeftMargin = print_LeftMargin; // minimum
			// margin
			isLeftMinMargin = true;
		} else {
			m_nLeftMargin = m;
			isLeftMinMargin = false;
		}
	}

	/**
	 * set whether left to right or right to left
	 * @param	lefttoright	left to right or right to left
	 */
	public final void setLeftToRight(boolean lefttoright) {
		int a = applyBoolToInt(lefttoright, m_sOption, 16);
		m_sOption = (short) a;
	}

	/**
	 * set memo Option
	 * @param	memo	memo option
	 */
	public final void setMemo(short memo) {
		m_sOption |= memo;
	}

	/**
	 * set no color
	 * @param	nocolor no color
	 */
	public final void setNoColor(boolean nocolor) {
		int a = applyBoolToInt(nocolor, m_sOption, 128);
		m_sOption = (short) a;
	}

	/**
	 * set page start index
	 * @param	start	start index of page
	 */
	public final void setPageStart(short start) {
		m_sPageStart = start;
	}

	/**
	 * set paper index
	 * @param	sIndex	paper index
	 */
	public final void setPaperIndex(short sIndex) {
		// Maps a paper index to its ID. An index with no matching paper leaves the paper size
		// unchanged. Because of the byte cast, only the low 8 bits of sIndex are compared.
		CVPaper[] paper = ALL_PAPERS;
		for (int i = 0; i < paper.length; i++) {
			if (paper[i].getIndex() == (byte) sIndex) {
				setPaperSize((short) paper[i].getID());
			}
		}
	}

	/**
	 * set paper size
	 * @param	s	new paper size
	 */
	public final void setPaperSize(short s) {
		// paperChanged fires only when the ID actually changes.
		if (s != m_sPaperSize) {
			m_sPaperSize = s;
			sheet.getBook().fireSheetEvent(sheet, "paperChanged",
					null, null);
		}
	}

	/**
	 * set print header  
	 * @param	bPrint	print header
	 */
	public void setPrintHeader(boolean bPrint) {
		m_bPrintHeader = bPrint;
	}

	/**
	 * set single resolution
	 * @param	r	new single resolution
	 */
	public final void setRes(short r) {
		m_sRes = r;
	}

	/**
	 * set right margin	
	 * @param	m	new right margin
	 */
	public final void setRightMargin(double m) {
		if (print_RightMargin > m) {
			m_nRightMargin = print_RightMargin;
			isRightMinMargin = true;
		} else {
			m_nRightMargin = m;
			isRightMinMargin = false;
		}
	}

	/**
	 * set row title name
	 * @param rowCVName row title name
	 */
	public void setRowTitleName(CVName rowCVName) {
		rowTitleName = rowCVName;
	}

	/**
	 * set scale adjust
	 */
	public void setScaleAdjustPercent(int p) {
		m_sScaleAdjustPercent = p;
	}

	/**
	 * set top margin
	 * @param	m	new top margin
	 */
	public final void setTopMargin(double m) {
		if (print_TopMargin > m) {
			m_nTopMargin = print_TopMargin;
			isTopMinMargin = true;
		} else {
			m_nTopMargin = m;
			isTopMinMargin = false;
		}
	}

	/**
	 * set vertical center
	 * @param	vcenter	vertical center
	 */
	public final void setVCenter(boolean vcenter) {
		int a = applyBoolToInt(vcenter, m_sOption, 8);
		m_sOption = (short) a;
	}

	/**
	 * set vertical resolution
	 * @param	r	new vertical resolution
	 */
	public final void setVRes(short r) {
		m_sVRes = r;
	}

	/**
	 * set valid info
	 */
	public void setValidInfo(boolean bValidInfo) {
		m_bValidInfo = bValidInfo;
	}

	/**
	 * footer and header
	 *
	 */
	public static class HeaderFooter implements Cloneable {
		protected CVHFInfoElement[] m_LeftPart;

		protected CVHFInfoElement[] m_CenterPart;

		protected CVHFInfoElement[] m_RightPart;

		protected CVBook m_Book;

		/**
		 * Constructor
		 * @param book book to which Header or Footer will be attached
		 */
		public HeaderFooter(CVBook book) {
			m_Book = book;
		}

		/**
		 * clone this object
		 */
		public Object clone() {
			// Deep copy: each element array is rebuilt with cloned elements, so edits to the
			// copy's parts do not reach the original. A null part stays null. Returns null if
			// super.clone fails, though implementing Cloneable keeps it from throwing here.
			HeaderFooter newHF = null;

			try {
				newHF = (HeaderFooter) super.clone();
				CVHFInfoElement[] left = null;
				CVHFInfoElement[] center = null;
				CVHFInfoElement[] right = null;

				if (m_LeftPart != null) {
					left = new CVHFInfoElement[m_LeftPart.length];
					for (int i = 0; i < left.length; i++) {
						left[i] = (CVHFInfoElement) m_LeftPart[i].clone();
					}
				}
				if (m_CenterPart != null) {
					center = new CVHFInfoElement[m_CenterPart.length];
					for (int i = 0; i < center.length; i++) {
						center[i] = (CVHFInfoElement) m_CenterPart[i].clone();
					}
				}
				if (m_RightPart != null) {
					right = new CVHFInfoElement[m_RightPart.length];
					for (int i = 0; i < right.length; i++) {
						right[i] = (CVHFInfoElement) m_RightPart[i].clone();
					}
				}

				newHF.setLeft(left);
				newHF.setCenter(center);
				newHF.setRight(right);

			} catch (CloneNotSupportedException cnsex) {
				if (Debug.isDebug()) {
					System.out.println(
							"[CVPrintInfo.HeaderFooter] Clone Failed");
				}
			}

			return newHF;
		}

		/**
		 * set center 
		 * @param center	center
		 */
		public void setCenter(CVHFInfoElement[] center) {
			m_CenterPart = center;
		}

		/**
		 * set left
		 * @param left left
		 */
		public void setLeft(CVHFInfoElement[] left) {
			m_LeftPart = left;
		}

		/**
		 * set right
		 * @param 	right	right
		 */
		public void setRight(CVHFInfoElement[] right) {
			m_RightPart = right;
		}

		/**
		 * get the string-value of this footer
		 * @return	string value of footer
		 */
		public String toString() {
			String result = null;
			String left = "", center = "", right = "";
			int i;

			// When all three parts are null the result is the predefined "none" string. Parts that
			// are non-null but render empty yield "".
			if (m_LeftPart == null && m_CenterPart == null
					&& m_RightPart == null) {
				result = CVPredefinedHFElements.getNoneString();
			} else {
				if (m_LeftPart != null) {
					for (i = 0; i < m_LeftPart.length; i++) {
						left += CVHFInfoElement.HFElem2String(m_Book,
								m_LeftPart[i], false);
					}
				}
				if (m_CenterPart != null) {
					for (i = 0; i < m_CenterPart.length; i++) {
						center += CVHFInfoElement.HFElem2String(m_Book,
								m_CenterPart[i], false);
					}
				}
				if (m_RightPart != null) {
					for (i = 0; i < m_RightPart.length; i++) {
						right += CVHFInfoElement.HFElem2String(m_Book,
								m_RightPart[i], false);
					}
				}

				// Non-empty parts are joined with ", " and empty ones are skipped. Example: left
				// "A", center "", right "C" gives "A, C". Left "", center "B", right "" gives "B".
				String temp = "";
				if (!left.equals("")) {
					if ((center.equals("")) && (right.equals(""))) {
					} else {
						temp = ", ";
					}
				}
				result = left + temp + center;
				if ((!center.equals("")) && (!right.equals(""))) {
					temp = ", ";
				} else {
					temp = "";
				}
				result += temp + right;
			}

			return result;
		}
	}
}
