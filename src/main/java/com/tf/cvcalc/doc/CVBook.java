package com.tf.cvcalc.doc;


import com.tf.spreadsheet.doc.CVExternNameMgr;
import com.tf.spreadsheet.doc.CVImageDataMgr;
import com.tf.spreadsheet.doc.CVSharedStringTable;
import com.tf.spreadsheet.doc.CVSupBookMgr;
import com.tf.spreadsheet.doc.CVUnicodeString;
import com.tf.spreadsheet.doc.ISheetBounds;
import com.tf.common.api.IDocument;
import com.tf.common.beans.PropertyChangeListener;
import com.tf.common.beans.PropertyChangeSupport;
import com.tf.common.i18n.TFLocale;
import com.tf.cvcalc.base.CVEvent;
import com.tf.cvcalc.base.ICalcDrawingContainer;
import com.tf.cvcalc.base.ICalcDrawingGroupContainer;
import com.tf.cvcalc.base.format.CVFormatHandler;
import com.tf.spreadsheet.doc.format.CellFontMgr;
import com.tf.spreadsheet.doc.format.CellFormatMgr;
import com.tf.spreadsheet.doc.format.DifferentialCellFormatMgr;
import com.tf.spreadsheet.doc.format.DateTimeParser;
import com.tf.spreadsheet.doc.format.FormatStrMgr;
import com.tf.spreadsheet.doc.format.LocaleUtility;
import com.tf.cvcalc.base.format.Palette;
import com.tf.cvcalc.base.text.Strun;
import com.tf.spreadsheet.doc.util.CVBaseUtility;
import com.tf.cvcalc.base.util.ICcConstants;
import com.tf.spreadsheet.doc.util.NumberParser;
import com.tf.cvchart.doc.MSODrawingContainer;
import com.tf.cvcalc.doc.formula.CVFormulaManager;
import com.tf.spreadsheet.doc.formula.XTIParser;
import com.tf.spreadsheet.doc.formula.XTIUnparser;
import com.tf.spreadsheet.doc.func.CVFunctionTable;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IBlipStore;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.SplitMenuColors;
import com.tf.drawing.TextFormat;
import com.tf.cvcalc.doc.filter.IImportListener;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLThemeCore;
import com.tf.spreadsheet.doc.CalcDocumentProperties;
import com.seltatec.ole.Entry;
import com.seltatec.ole.PropertySet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

/**
 * 스프레드시트에서 가장 큰 단위. 하나의 문서를 구성하는 최상위 클래스로, 내부적으로 시트를 다수 가진다.
 * 
 */
public class CVBook 
	implements 
		ICalcDrawingGroupContainer, 
		CVDocConst, 
		ICcConstants,
		ISheetBounds,
		IXTIContainer,
		ImmutableRangeFactory,
		IDocument {
	
	public static class GotoType {
		
	}
	public class MultiSheetBounds {
	}
	
	/**
	 * The values of ranges already dereferenced by the evaluations of one thread, by reference key
	 * and range. Each evaluation that uses them holds a count; when the last one releases them
	 * they are forgotten.
	 */
	public static class DereferenceContext {
		private final Map<String, Object[][]> values = new HashMap<String, Object[][]>();
		private int users;

		public void add(int refKey, CVRange range, Object[][] refs) {
			values.put(key(refKey, range), refs);
		}
		
		public Object[][] get(int refKey, CVRange range) {
			return values.get(key(refKey, range));
		}
		
		public void increase() {
			users++;
		}
		
		public void release() {
			if (users > 0 && --users == 0) {
				values.clear();
			}
		}

		private static String key(int refKey, CVRange range) {
			return refKey + ":" + range.getRow1() + "," + range.getCol1() + ":" + range.getRow2() + "," + range.getCol2();
		}
	}
	
	public static class DereferenceInfo {
	}
	 
	class CVImmutableRangeFactory extends AbstractImmutableRangeFactory {
		
	}

	/**
	 * 문서의 bookinfo
	 */
	private CVBookInfo bookInfo;
	/**
	 * 문서의 options
	 */
	private CVOptions m_Options;
	/**
	 * names
	 */
	protected CVNameMgr m_nameMgr;
	/**
	 * cell font manager
	 */
	protected CellFontMgr m_CFontMgr;
	/**
	 * shared string table
	 */
	private CVSharedStringTable m_SharedStringTable;
	/**
	 * 문서 내 함수들을 관리한다.
	 */
	protected CVFunctionTable functionTable;
	/**
	 * format 정보
	 */
	private CellFormatMgr m_CFormatMgr;
	/**
	 * the formats that conditional formats apply
	 */
	private DifferentialCellFormatMgr m_DCFormatMgr;
	/**
	 * number format string manager
	 */
	private FormatStrMgr m_FormatStrMgr;
	/**
	 * add-in 함수중 사용자 정의 함수
	 */
	private CVExternNameMgr m_AddinMgr;
	/**
	 * VBA 함수
	 */
	private CVExternNameMgr m_VbaMgr;
	/**
	 * sheet들
	 */
	private CVSheet[] m_Sheets = new CVSheet[0];
	private boolean bBackup = false;
	/**
	 * custom default shape property
	 */
	private Hashtable defShapeProperty;
	/**
	 * rearranged color palette
	 */
	private Palette m_Palette;

	private PropertySet summaryInfomation;
	private int maxShapeID = 0;
	/**
	 * active sheet index
	 */
	private int activeSheetIndex;
	// 통합문서 보호
	private boolean bookSheetProtect = false;
	private int lastClusterID;
	private boolean bUseselfs = false;
	private boolean isExternBookRef = false;
	private CVSupBookMgr m_SupBookMgr;
	private CVXTIMgr m_xtiMgr;
	private CVFormatHandler m_FormatHandler = new CVFormatHandler();
	private DateTimeParser m_dateTimeParser = new DateTimeParser(m_FormatHandler);
	private NumberParser m_numberParser = new NumberParser();
	private CVImageDataMgr m_ImageDataMgr;
	/**
	 * formula parsing/unparsing manager
	 */
	protected CVFormulaManager m_formulaMgr;
	
	private Map<String, Entry> oleEntryMap;
	
	private PropertyChangeSupport listeners = new PropertyChangeSupport(this);
	private Map<Long, DereferenceContext> dereferenceMap;

	private String m_strVersion = "3.0"; //$NON-NLS-N$
	
	private int password;
	private boolean structureProtect = false;
	private boolean windowProtect = false;
	private short regionLocaleCode = LocaleUtility.getCountryCode(TFLocale.getSystemLocale());
	private short behaviorLocaleCode = LocaleUtility.getCountryCode(TFLocale.getApplicationLocale());
	private int localeIndex = CVBaseUtility.getLocaleIndex(TFLocale.getSystemLocale());
	private boolean updateSuccess = true;
	private Vector gotoHistory = new Vector();
	private boolean isXlsx = false;
	
	private ImmutableRangeFactory immutableRangeFactory;
	
	private int m_nLeftmostSheet;
	private boolean prot4rev;
	
	private PropertySet docSummaryInfomation;

	/**
	 * 생성자
	 */
	public CVBook() {
		// Constructing a book always runs newBook, so every manager exists before the constructor
		// returns. Field initializers have already run at this point.
		super();

		newBook();
	}

	/**
	 * Resets only options, palette and the range factory. loadBook uses this alone and leaves the
	 * managers as they are.
	 */
	private void initBook() {
		// Options
		m_Options = new CVOptions();
		// rearranged color palette
		m_Palette = new Palette();
		
		immutableRangeFactory = new CVImmutableRangeFactory();
	}

	/**
	 * Selects the tab at sheetIndex and clears every other selected tab. Hidden sheets are skipped
	 * and keep their selection state.
	 */
	private void selectSheetOnly(int sheetIndex) {
		for (int i = 0; i < getSheetCount(); i++) {
			CVSheet sheet = getSheet(i);
			if (!sheet.isHidden()) {
				if (i == sheetIndex) {
					sheet.setSelectedSheetTab(true);
				} else {
					if (sheet.isSelectedTab())
						sheet.setSelectedSheetTab(false);
				}
			}
		}
	}

	public void addListener(PropertyChangeListener listener) {
		listeners.addPropertyChangeListener(listener);
	}

	/**
	 * lastClusterID only ever grows. A lower or equal clusterID leaves it unchanged, so later
	 * clusters never reuse a number.
	 */
	public void clusterAdded(ICalcDrawingContainer dc, int clusterID) {
		if (clusterID > lastClusterID) {
			lastClusterID = clusterID;
		}
	}

	/**
	 * Opens a new cluster when the container has none, or when its last shape ID is a multiple of
	 * 1023 (for example 1023 or 2046; a last shape ID of 0 also qualifies).
	 */
	public void confirmLastCluster(ICalcDrawingContainer dc) {
		if (dc.getClusters().size() == 0) {
			dc.addCluster(++lastClusterID);
		} else {
			int lastShapeID = dc.getLastShapeID();
			if ((lastShapeID % 1023) == 0) {
				dc.addCluster(++lastClusterID);
			}
		}
	}

	/**
	 * Replaces the whole sheet array. Each new sheet is built with its own position as its index.
	 */
	public void createDefaultSheets(int sheetCount) {
		m_Sheets = new CVSheet[sheetCount];
		for (int i = 0; i < m_Sheets.length; i++) {
			m_Sheets[i] = new CVSheet(this, i);
		}
	}

	/**
	 * Always resolves against the internal supbook, so the returned XTI covers sheets of this book
	 * only.
	 */
	public final int findExternSheetIndex(int firstSheetIndex, int lastSheetIndex) {
		int supbookIndex = findSupBookIndex(getSheetCount(), null /*String name*/);
		//xti 를 만든다.
		return getXTIMgr().getIndexOf(supbookIndex, firstSheetIndex, lastSheetIndex);
	}

	/**
	 * supbook을 찾는다. <br>
	 * null 일경우 내부 supbook을 합동하는 index를 반환한다.
	 * 
	 * @param sheetCount
	 * @param name
	 *            null일 경우 internal supbook index를 반환한다.
	 * 
	 * @return supbook index
	 */
	public final int findSupBookIndex(int sheetCount, String name) {
		// A null name means this book itself. Any other name builds a CVSupBook to look up by
		// value in the supbook manager.
		if (name == null) {
			return getSupBookMgr().getInternalSupbookIndex();
		}
		CVSupBook supBook = new CVSupBook(this, sheetCount, name);
		return getSupBookMgr().getIndexOf(supBook);
	}

	protected void fireSheetEvent(CVSheet sheet, String propName, Object oldValue, Object newValue) {
		listeners.firePropertyChange(new CVEvent(sheet, propName, oldValue, newValue));
	}

	/**
	 * Active Sheet를 반환한다.
	 *
	 * @return Active Sheet를
	 */
	public final CVSheet getActiveSheet() {
		// Returns null when the active index is outside the sheet array, because getSheet does.
		return getSheet(getActiveSheetIndex());
	}

	public final int getActiveSheetIndex() {
		return activeSheetIndex;
	}

	public final CVExternNameMgr getAddinMgr() {
		return m_AddinMgr;
	}

	public IBlipStore getBlipStore() {
		return m_ImageDataMgr;
	}

	private com.tf.drawing.DrawingIDMap drawingIdMap = new com.tf.drawing.DrawingIDMap();

	public com.tf.drawing.DrawingIDMap getDrawingIDMap() {
		return drawingIdMap;
	}

	public CVBookInfo getBookInfo() {
		return this.bookInfo;
	}

	public final CellFontMgr getCellFontMgr() {
		return m_CFontMgr;
	}

	public final CellFormatMgr getCellFormatMgr() {
		return m_CFormatMgr;
	}

	public final DifferentialCellFormatMgr getDifferentialCellFormatMgr() {
		return m_DCFormatMgr;
	}

	public DateTimeParser getDateTimeParser() {
		return m_dateTimeParser;
	}

	/**
	 * Built lazily on first call. The same Hashtable is returned afterwards, so changes made by
	 * callers are seen by every later caller.
	 */
	public Hashtable getDefaultProperties() {
		if (defShapeProperty == null) {
			defShapeProperty = new Hashtable();

			FillFormat fill = new FillFormat();
			fill.setColor(new MSOColor(0x08000041));

			LineFormat line = new LineFormat();
			line.setColor(new MSOColor(0x08000040));

			TextFormat text = new TextFormat();
			text.setAutoTextMargin(true);

			defShapeProperty.put(IShape.FILL_FORMAT, fill);
			defShapeProperty.put(IShape.LINE_FORMAT, line);
			defShapeProperty.put(IShape.TEXT_FORMAT, text);
		}

		return defShapeProperty;
	}

	public Map<Long, DereferenceContext> getDereferenceMap() {
		return dereferenceMap;
	}
	
	/**
	 * VbaMgr를 반환한다.
	 * 
	 * @return VbaMgr를
	 */
	public final CVExternNameMgr getVbaMgr() {
		return m_VbaMgr;
	}

	public IDrawingContainer getDrawingContainer(int sheetIndex) {
		CVSheet sheet = getSheet(sheetIndex);
		IDrawingContainer drawingContainer = sheet;
		// chart sheet
		if (sheet.getSheetType() == 2) {
			drawingContainer = sheet.getChartShapeForChartSheet().getHostDrawingContainer();
			if (drawingContainer == null) {
				// When there is no host container, a new empty container is returned on each call.
				// It is not stored, so anything added to it is lost.
				drawingContainer = new MSODrawingContainer();
			}
		}
		return drawingContainer;
	}

	/**
	 * xti로 supbook을 찾아 해당 externName을 반환한다.<br>
	 * add-in 함수, VBA 함수, 외부 참조, 내부 참조 여부에 따라 각각의 manager에서 가져온다.<br>
	 * 내부 참조에서 찾지 못한 경우 같은 index의 name으로 externName을 만든다.
	 * 
	 * @param xti
	 * @param externNameIndex
	 * @return
	 */
	public final CVExternName getExternName(int xti, int externNameIndex) {

		CVXTI cvXti = (CVXTI) getXTIMgr().get(xti);
		CVSupBook supBook = (CVSupBook) getSupBookMgr().get(cvXti.getIndexSupBook());

		CVExternName externName;
		// Add-in and VBA names are looked up by index in the book-wide managers. All other names
		// come from the supbook's own extern table.
		if (supBook.isAddInFunction()) {
			externName = (CVExternName) getAddinMgr().get(externNameIndex);
		} else if (supBook.isVbaFunction()) {
			externName = (CVExternName) getVbaMgr().get(externNameIndex);
		} else {
			if (!supBook.isInternalReference()) {
				externName = (CVExternName) supBook.getExternTabMgr().get(externNameIndex);
			} else if (supBook.isInternalReference()) {
				externName = (CVExternName) supBook.getExternTabMgr().get(externNameIndex);
				// For an internal reference with no extern entry, the defined name at the same
				// index stands in. Any exception here leaves the result null.
				if (externName == null) {
					try {
						//sample name에서 해당외부참조 레퍼런스를 가지고 있는지 확인한다.
						CVName sampleName = getNameMgr().get(externNameIndex);
						if (sampleName != null) {
							//CVExternName는 CVName과  호환성을 가지지 못하므로 여기서 처리한다.
							externName = new CVExternName(sampleName.getName(), sampleName.getFormula(),
									(short) 0);
						}
					} catch (Exception e) {
						//do nothing..
					}
				}
			} else {
				externName = null;
			}
		}
		return externName;
	}

	/**
	 * 해당 xti에 해당하는 sheet index를 반환한다
	 * 
	 * @param xtiIndex
	 * @return
	 */
	public final int getFirstSheetIndex(int xtiIndex) {
		CVXTI xti = (CVXTI) getXTIMgr().get(xtiIndex);
		return xti.getIndexTabFirst();
	}

	/**
	 * 해당 xti에 해당하는 sheet index를 반환한다
	 * 
	 * @param xtiIndex
	 * @return
	 */
	public int getFirstSheetIndex(short xtiIndex) {
		CVXTI xti = (CVXTI) getXTIMgr().get(xtiIndex);
		return xti.getIndexTabFirst();
	}

	public CVFormatHandler getFormatHandler() {
		return m_FormatHandler;
	}

	public final FormatStrMgr getFormatStrMgr() {
		return m_FormatStrMgr;
	}

	public final CVFormulaManager getFormulaManager() {
		return m_formulaMgr;
	}

	public CVFunctionTable getFunctionTable() {
		return functionTable;
	}

	public final CVImageDataMgr getImageDataMgr() {
		return m_ImageDataMgr;
	}

	public int getLastSheetIndex(short xtiIndex) {
		CVXTI xti = (CVXTI) getXTIMgr().get(xtiIndex);
		return xti.getIndexTabLast();
	}

	public int getLocaleIndex() {
		return this.localeIndex;
	}

	/**
	 * 열(column)의 최대 index를 반환한다. 표준적으로 255값을 가진다.
	 * 
	 * @return	열(column)의 최대 index값
	 */
	public short getMaxCol() {
		// The result depends on isXlsx, not just the 255 mentioned above. 16383 gives 16384
		// columns and 255 gives 256.
		return isXlsx? (short)16383 : (short)255;
	}

	/**
	 * 행(row)의 최대 index를 반환한다. 표준적으로 65535값을 가진다.
	 * 
	 * @return	행(row)의 최대 index
	 */
	public int getMaxRow() {
		// 1048575 gives 1048576 rows for xlsx. 65535 gives 65536 rows otherwise.
		return isXlsx? 1048575 : 65535;
	}

	/**
	 * Name Manager를 반환한다.
	 * 
	 * @return Name Manager를
	 */
	public final CVNameMgr getNameMgr() {
		return m_nameMgr;
	}

	/**
	 * sheet index 기준이후의 visible sheet를 찾아낸다.
	 * 
	 * @param currentIndex
	 *            기준 sheet index
	 * @return 찾은 sheet index(not found 시 -1 반환)
	 */
	public final int getNextVisibleSheet(int currentIndex) {
		int sheetLen = getSheetCount();
		// A negative start is clamped to 0. The search includes currentIndex itself.
		for (int i = Math.max(0, currentIndex); i < sheetLen; i++) {
			if (!isHiddenSheet(i))
				return i;
		}
		return -1;
	}

	public NumberParser getNumberParser() {
		return m_numberParser;
	}

	/**
	 * Option Manager를 반환한다.
	 * 
	 * @return Option Manager를
	 */
	public final CVOptions getOptions() {
		return m_Options;
	}

	/**
	 * Palette를 반환한다.
	 * 
	 * @return Palette를
	 */
	public final Palette getPalette() {
		return m_Palette;
	}

	/**
	 * sheet index 기준이전의 visible sheet를 찾아낸다.
	 * 
	 * @param currentIndex
	 *            기준 sheet index
	 * @return 찾은 sheet index(not found 시 -1 반환)
	 */
	public final int getPreVisibleSheet(int currentIndex) {
		// The search starts just before currentIndex, which is excluded. A currentIndex of 0 or
		// less returns -1 at once.
		for (int i = currentIndex - 1; i >= 0; i--)
			if (!isHiddenSheet(i))
				return i;
		return -1;
	}

	/**
	 * SST index를 반환한다.
	 * 
	 * @param strKey
	 *	 	검색 SST Key
	 * @return	SST Index
	 */
	public final int getSSTIndex(String strKey) {
		// A probe string built from strKey is used only for the lookup.
		CVUnicodeString sstItem = new CVUnicodeString(strKey);
		sstItem.setText(strKey);

		return getSharedStringTable().getIndexOf(sstItem);
	}

	public final CVSharedStringTable getSharedStringTable() {
		return m_SharedStringTable;
	}

	/**
	 * sheet index에 대응되는 sheet를 반환한다.
	 * 
	 * @param sheetIndex
	 *            sheet index
	 * @return sheet index에 대응되는 sheet(없을 경우 null)
	 */
	public final CVSheet getSheet(int sheetIndex) {
		CVSheet sheet = null;
		// Any index outside the array, including a negative one, yields null instead of throwing.
		try {
			sheet = m_Sheets[sheetIndex];
		} catch (ArrayIndexOutOfBoundsException e) {
			sheet = null;
		}
		return sheet;
	}

	/**
	 * Sheet의 수를 반환한다.
	 * 
	 * @return Sheet의 수를
	 */
	public final int getSheetCount() {
		return (m_Sheets == null) ? 0 : m_Sheets.length;
	}

	/**
	 * Sheet특정한 이름의 index를 반환한다.
	 * 
	 * @param strSheetName
	 *            검색할 Sheet의 이름
	 * @return Sheet의 index(not found시 -1 반환)
	 */
	public final int getSheetIndex(String strSheetName) {
		for (int i = 0; i < m_Sheets.length; i++) {
			// Names are matched case-insensitively, and the first match wins.
			if (m_Sheets[i].getName().equalsIgnoreCase(strSheetName))
				return i;
		}
		return -1;
	}

	/**
	 * sheet list를 반환한다.
	 * 
	 * @return sheet list
	 */
	public final String[] getSheetNameList() {
		String[] list = new String[getSheetCount()];
		for (int i = 0; i < list.length; i++)
			list[i] = getSheets()[i].getName();
		return list;
	}

	/**
	 * Sheet의 배열을 반환한다.
	 * 
	 * @return Sheet의 배열
	 */
	protected final CVSheet[] getSheets() {
		return m_Sheets;
	}

	public SplitMenuColors getSplitMenuColors() {
		return null;
	}

	/**
	 * SST를 가져온다.
	 * @param  sstIndex  검색 sst index
	 * @return SST of sst index's Struns
	 */
	public final Strun[] getStruns(int sstIndex) {
		CVUnicodeString item = (CVUnicodeString) getSharedStringTable().get(sstIndex);
		// Returns null when no SST entry exists at sstIndex.
		return (item == null) ? null : item.getStruns();
	}

	/**
	 * SheetRefernceGroup Manager를 반환한다.
	 * 
	 * @return SheetRefernceGroup Manager를
	 */
	public final CVSupBookMgr getSupBookMgr() {
		return m_SupBookMgr;
	}

	/**
	 * SST를 가져온다.
	 * @param  sstIndex  검색 sst index
	 * @return SST of sst index's String
	 */
	public final String getTextFromSST(int sstIndex) {
		return getSharedStringTable().getText(sstIndex);
	}

	/**
	 * CvBook에 버전정보를 알려준다.
	 * 
	 * @return 버전정보
	 */
	public final String getVersionStr() {
		return m_strVersion;
	}

	/**
	 * XTI Manager를 반환한다.
	 * 
	 * @return XTI Manager
	 */
	public final CVXTIMgr getXTIMgr() {
		return m_xtiMgr;
	}

	public XTIParser getXTIParser() {
		return m_xtiMgr.getXTIParser();
	}

	public XTIUnparser getXTIUnparser() {
		return m_xtiMgr.getXTIUnparser();
	}

	/**
	 * initialize Cell Font Manager.
	 */
	protected void initCellFontMgr() {
		m_CFontMgr = new CellFontMgr();
	}

	/**
	 * initialize Format String Manager.
	 */
	public final void initFormatStrMgr() {
		m_FormatStrMgr = new FormatStrMgr(m_FormatHandler);
	}

	/**
	 * This may be set only once, whether through this method or through the no-argument overload.
	 * newBook leaves the manager null until one of them runs.
	 */
	public final void initFormatStrMgr(FormatStrMgr formatStrMgr) {
		if (m_FormatStrMgr != null) {
			throw new IllegalStateException("format string manager already been set"); //$NON-NLS-N$
		}

		m_FormatStrMgr = formatStrMgr;
	}

	/**
	 * initialize Formula Manager.
	 */
	protected void initFormulaManager() {
		m_formulaMgr = new CVFormulaManager(this);
	}

	/**
	 * initialize CV Function Table.
	 */
	protected void initFunctionTable() {
		functionTable = new CVFunctionTable();
	}

	/**
	 * initialize Name Manger.
	 */
	protected void initNameMgr() {
		m_nameMgr = new CVNameMgr(this);
	}

	/**
	 * initialize Shared String Table.
	 */
	public final void initSharedStringTable() {
		m_SharedStringTable = new CVSharedStringTable();
	}

	/** 특정위치에 새로운 시트를 삽입한다.<br>
	 * ( 새 SUPBOOK이 추가될 경우도)
	 * @param index 삽입위치
	 * @param sheetName 시트이름
	 */
	public void insertSheet(int index, String sheetName) {
		// The XTI manager is told about the new position before the array changes. index must lie
		// between 0 and the sheet count inclusive.
		CVXTIMgr xtiMgr = getXTIMgr();
		xtiMgr.insertSheet(index);

		// Example with 3 sheets and index 1: slot 0 is copied to 0, slots 1–2 move to 2–3, and
		// slot 1 receives the new sheet.
		CVSheet[] newSheets = new CVSheet[getSheetCount() + 1];
		System.arraycopy(getSheets(), 0, newSheets, 0, index);
		System.arraycopy(getSheets(), index, newSheets, index + 1, getSheetCount() - index);

		setSheets(newSheets);
		setSheet(index, new CVSheet(this, index));
		getSheet(index).setName(sheetName);
	}

	/**
	 * Hidden sheets are ignored. With no visible sheets, or no sheets at all, this returns true.
	 */
	public boolean isAllMultiSheetSelected() {
		for (int i = 0; i < getSheetCount(); i++) {
			if (!getSheet(i).isHidden() && !getSheet(i).isSelectedTab()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * sheet가 hidden 되었는지를 체크한다.
	 * 
	 * @param sheetIndex
	 *            확인할 sheet index
	 * @return sheet hidden 여부
	 */
	public final boolean isHiddenSheet(int sheetIndex) {
		// Only the state values 0x20 and 0x30 count as hidden. An index without a sheet throws
		// NullPointerException.
		byte attr = getSheet(sheetIndex).getState();
		return attr == 0x20 || attr == 0x30;
	}

	public final void loadBook() {
		initBook();
	}

	/**
	 * new book.<br>
	 */
	public void newBook() {
		//initialize objects.
		initBook();

		// Order matters here. The supbook manager must exist before the XTI manager that wraps it,
		// and the formula manager is created last, once the others exist.
		initNameMgr();
		initCellFontMgr();
		initSharedStringTable();
		initFunctionTable();
		m_CFormatMgr = new CellFormatMgr();
		m_DCFormatMgr = new DifferentialCellFormatMgr();
		m_AddinMgr = new CVExternNameMgr();
		m_VbaMgr = new CVExternNameMgr();
		m_SupBookMgr = new CVSupBookMgr(this);
		m_xtiMgr = new CVXTIMgr(m_SupBookMgr);
		m_ImageDataMgr = new CVImageDataMgr();
		
		dereferenceMap = new HashMap<Long, DereferenceContext>();
		
		initFormulaManager();
	}

	public final void putOleEntry(String id, Entry obj) {
		if(oleEntryMap == null) {
			oleEntryMap = new HashMap<String, Entry>();
		}
		
		oleEntryMap.put(id, obj);
	}

	public void removeListener(PropertyChangeListener listener) {
		listeners.removePropertyChangeListener(listener);
	}

	/**
	 * The old sheet is captured before the index changes. Both events fire even when the index is
	 * unchanged.
	 */
	public final void setActiveSheetIndex(int index) {
		CVSheet oldSheet = getSheet(activeSheetIndex);
		CVSheet newSheet = getSheet(index);
		if (activeSheetIndex != index) {
			activeSheetIndex = index;
			// An existing multi-selection is kept when the new sheet is part of it. It is reduced
			// to the new sheet alone when every visible sheet was selected or the new sheet was
			// not selected.
			if (isAllMultiSheetSelected() || !newSheet.isSelectedTab()) {
				selectSheetOnly(index);
			}
			newSheet = getActiveSheet();
		}
		listeners.firePropertyChange("multiSheetSelectionChanged", null, null);
		listeners.firePropertyChange("activeSheet", oldSheet, newSheet);
	}

	/**
	 * Always applies the index and fires only "activeSheet", with the caller-supplied old sheet.
	 * "multiSheetSelectionChanged" is not fired.
	 */
	public final void setActiveSheetIndex(CVSheet oldSheet, int index) {
		activeSheetIndex = index;
		if (isAllMultiSheetSelected() || !getSheet(index).isSelectedTab()) {
			selectSheetOnly(index);
		}
		CVSheet newSheet = getActiveSheet();
		listeners.firePropertyChange("activeSheet", oldSheet, newSheet);
	}

	public void setBackup(boolean bBackup) {
		this.bBackup = bBackup;
	}

	/**
	 * sets the book Information
	 * @param info 
	 */
	public void setBookInfo(CVBookInfo info) {
		this.bookInfo = info;
	}

	public void setBookSheetProtect(boolean bookSheetProtect) {
		this.bookSheetProtect = bookSheetProtect;
	}

	/**
	 * @param manager
	 */
	public void setCellFontMgr(CellFontMgr manager) {
		m_CFontMgr = manager;
	}

	/**
	 * @param manager
	 */
	public void setCellFormatMgr(CellFormatMgr manager) {
		m_CFormatMgr = manager;
	}

	public void setDocSummaryInfomation( PropertySet set ) {
		this.docSummaryInfomation = set;
		
	}

	public final void setLeftmostSheet(int leftmostSheet) {
		this.m_nLeftmostSheet = leftmostSheet;
	}

	public void setLocaleIndex(int localeIndex) {
		this.localeIndex = localeIndex;
	}

	/**
	 * Keeps the largest ID seen. A smaller id is ignored.
	 */
	public void setMaxShapeID(int id) {
		maxShapeID = Math.max(maxShapeID, id);
	}

	public void setPassword(int password) {
		this.password = password;
	}

	public void setProt4rev(boolean prot4rev) {
		this.prot4rev = prot4rev;
	}

	/**
	 * Sheet배열의 요소로 주어진 sheet를 저장한다.
	 * <br>
	 * 이미 해당 자리에 다른 sheet가 있다면 대체시킨다.
	 * 
	 * @param sheetIndex
	 *            sheet array index
	 * @param sheet
	 *            설정할 sheet
	 */
	protected final void setSheet(int sheetIndex, CVSheet sheet) {
		m_Sheets[sheetIndex] = sheet;
	}

	/**
	 * Sheet의 배열을 설정한다.
	 * 
	 * @param sheets
	 *            Sheet의 배열
	 */
	public final void setSheets(CVSheet[] sheets) {
		m_Sheets = sheets;
	}

	public void setStructureProtect(boolean structureProtect) {
		// Turning structure protection on also turns on book sheet protection. Turning it off
		// leaves that flag as it was.
		if (structureProtect)
			setBookSheetProtect(true);
		this.structureProtect = structureProtect;
	}

	public void setSummaryInfomation( PropertySet set ) {
		this.summaryInfomation = set;
		
	}

	public void setUpdateSuccess(boolean updateSuccess) {
		this.updateSuccess = updateSuccess;
	}

	public void setUseSelfs(boolean bUseselfs) {
		this.bUseselfs = bUseselfs;
	}

	public void setWindowProtect(boolean windowProtect) {
		if (structureProtect)
			setBookSheetProtect(true);
		this.windowProtect = windowProtect;
	}

	public void setXlsx(boolean isXlsx) {
		this.isXlsx = isXlsx;
	}

	public boolean isXlsx() {
		return isXlsx;
	}

	/** The office type of the document: 0, a spreadsheet. */
	public int getType() {
		return 0;
	}

	/** The theme of an .xlsx book, or null. */
	public IDrawingMLThemeCore getTheme() {
		return theme;
	}

	public void setTheme(IDrawingMLThemeCore theme) {
		this.theme = theme;
	}

	public CalcDocumentProperties getDocumentProperties() {
		return documentProperties;
	}

	public void setDocumentProperties(CalcDocumentProperties documentProperties) {
		this.documentProperties = documentProperties;
	}

	/** Sets the active sheet while loading, without telling the listeners. */
	public final void _setActiveSheetIndex(int index) {
		activeSheetIndex = index;
	}

	public void addImportListener(IImportListener listener) {
		importListeners.add(listener);
	}

	public void removeImportListener(IImportListener listener) {
		importListeners.remove(listener);
	}

	/** The book's own part (sheet names, styles, names) has been read. */
	public void bookLoaded() {
		for (IImportListener l : new ArrayList<IImportListener>(importListeners)) {
			l.bookLoaded();
		}
	}

	public void aSheetLoaded(int sheetIndex) {
		for (IImportListener l : new ArrayList<IImportListener>(importListeners)) {
			l.aSheetLoaded(sheetIndex);
		}
	}

	/** A row has been read; the listeners hear of each block of ROW_BLOCK rows. */
	public void rowIsLoaded(int sheetIndex, int row) {
		if ((row + 1) % ROW_BLOCK == 0) {
			for (IImportListener l : new ArrayList<IImportListener>(importListeners)) {
				l.rowBlockLoaded(sheetIndex, row);
			}
		}
	}

	public void allLoaded() {
		for (IImportListener l : new ArrayList<IImportListener>(importListeners)) {
			l.allLoaded();
		}
	}

	private static final int ROW_BLOCK = 128;

	private final ArrayList<IImportListener> importListeners = new ArrayList<IImportListener>();

	private IDrawingMLThemeCore theme;

	private CalcDocumentProperties documentProperties;
}
