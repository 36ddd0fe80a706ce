package com.tf.spreadsheet.doc;




import com.tf.cvcalc.base.CVEvent;
import com.tf.cvcalc.doc.CVExternName;
import com.tf.cvcalc.doc.CVName;
import com.tf.cvcalc.doc.CVSupBook;
import com.tf.cvcalc.doc.CVXTI;
import com.tf.cvcalc.doc.CVXTIMgr;
import com.tf.common.api.IDocument;
import com.tf.common.i18n.TFLocale;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLThemeCore;
import com.tf.cvcalc.base.format.CVFormatHandler;
import com.tf.spreadsheet.doc.format.CellFontMgr;
import com.tf.spreadsheet.doc.format.CellFormatMgr;
import com.tf.spreadsheet.doc.format.DateTimeParser;
import com.tf.spreadsheet.doc.format.FormatStrMgr;
import com.tf.spreadsheet.doc.format.LocaleUtility;
import com.tf.cvcalc.base.format.Palette;
import com.tf.cvcalc.doc.formula.CVFormulaManager;
import com.tf.spreadsheet.doc.formula.XTIParser;
import com.tf.spreadsheet.doc.formula.XTIUnparser;
import com.tf.spreadsheet.doc.func.CVFunctionTable;
import com.tf.cvcalc.base.text.Strun;
import com.tf.spreadsheet.doc.util.CVBaseUtility;
import com.tf.spreadsheet.doc.util.NumberParser;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Represents the document. It maintains all document information including formula,
 * and constructs the document object.
 * */
public class ABook implements IDocument, ISheetBounds {

    /**
     * Starts empty rather than null, but setSheets accepts any array, so getSheetCount still
     * treats null as zero sheets.
     */
    protected ASheet[] m_Sheets = new ASheet[0];

    private CVSharedStringTable m_SharedStringTable;

    protected AOptions m_Options;
    
    /** The formula manager. */
    protected CVFormulaManager m_formulaMgr;

    protected CVFunctionTable functionTable;
    
    protected Palette m_Palette;

    /**
     * newBook never creates this. It stays null until one of the initFormatStrMgr overloads is
     * called.
     */
    private FormatStrMgr m_FormatStrMgr;

    /**
     * isXlsx the xlsx. (xlsx = !xls)
     */
    private boolean isXlsx = false;

    /**
     * the cell format manager.
     */
    private CellFormatMgr m_CFormatMgr;

    /**
     * addin manager include built-in functions and that of some addin loaded on Calc
     */
    private CVExternNameMgr m_AddinMgr;

    private CVExternNameMgr m_VbaMgr;

    /** the supbook manager */
    private CVSupBookMgr m_SupBookMgr;

    /** the XTI manager */
    private CVXTIMgr m_xtiMgr;

    /** The format handler. */
    private CVFormatHandler m_FormatHandler = new CVFormatHandler();

    /**
     * The cell font manager.
     **/
    protected CellFontMgr m_CFontMgr;

    protected ANameMgr m_nameMgr;

    /**
     * This is not range-checked. getActiveSheet returns null when the stored index is outside the
     * sheet array.
     */
    protected int activeSheetIndex;

    /**
     * The date time parser.
     */
    private DateTimeParser m_dateTimeParser = new DateTimeParser(m_FormatHandler);

    /**
     * The number parser.
     */
    private NumberParser m_numberParser = new NumberParser();

    /**
     * Tells the success of the file loading.
     */
    private boolean updateSuccess = true;

    /** The document version. */
    private String m_strVersion = "3.0";

    /** The locale Index. */
    private int localeIndex = CVBaseUtility.getLocaleIndex(TFLocale.getSystemLocale());

    /** The last tab index. */
    protected int lastTabIndex;

    /** The listeners. */
    protected PropertyChangeSupport listeners = new PropertyChangeSupport(this);

    private IDrawingMLThemeCore m_Theme;

    /** ABookInfo is stored into this field at the file loading moment. */
    private ABookInfo bookInfo;

    /**
     * Taken from the system locale, while behaviorLocaleCode follows the application locale, so
     * the two can differ.
     */
    private short regionLocaleCode;

    private short behaviorLocaleCode;

    /**
     * Creates new book.
     */
    public ABook() {
        // Both codes are read before newBook runs and are not reset by later newBook calls.
        regionLocaleCode = LocaleUtility.getCountryCode(TFLocale.getSystemLocale());
        behaviorLocaleCode = LocaleUtility.getCountryCode(TFLocale.getApplicationLocale());

        newBook();
    }

    /**
     *  Create new book.
     */
    public void newBook() {
        // Options and palette come first, then the name manager, which keeps a reference to this
        // book.
        initBook();

        initNameMgr();

        initCellFontMgr();

        initSharedStringTable();        

        initFunctionTable();

        m_CFormatMgr = new CellFormatMgr();
        m_AddinMgr = new CVExternNameMgr();
        m_VbaMgr = new CVExternNameMgr();
        // The supbook manager must exist before the XTI manager, which is built on top of it.
        m_SupBookMgr = new CVSupBookMgr(this);
        m_xtiMgr = new CVXTIMgr(m_SupBookMgr);

        // Created last, so every manager above already exists when the formula manager is built
        // from this book.
        initFormulaManager();
    }

    /*
     * Returns format manager.
     */
    public final CellFormatMgr getCellFormatMgr() {
        return m_CFormatMgr;
    }

    /**
     * Returns the number of sheet in the book.
     * */
    public final int getSheetCount() {
        return (m_Sheets == null ? 0 : m_Sheets.length);
    }

    /**
     * Returns sheet by index.
     * */
    public ASheet getSheet(final int index) {
        // Any index outside 0..getSheetCount()-1, negative included, yields null instead of an
        // exception.
        ASheet tmpSheet = null;
        try {
            tmpSheet = m_Sheets[index];
        } catch(ArrayIndexOutOfBoundsException aioobe) {
        }
        return tmpSheet;
    }

    /**
     * Returns the maximum column in the sheet.
     * */
    public short getMaxCol() {
        // This is the zero-based last column: 16384 columns for xlsx, 256 for xls.
        return isXlsx ? (short) 16383 : (short) 255;
    }

    /**
     * Returns the maximum row in the sheet.
     * */
    public int getMaxRow() {
        // This is the zero-based last row: 1048576 rows for xlsx, 65536 for xls.
        return isXlsx ? 1048575 : 65535;
    }

    /**
     * Fire to the listeners that something changed.
     * @param sheet      the changed sheet
     * @param eventName  the event name
     * @param oldValue   the old value
     * @param newValue   the new value
     */
    protected void fireSheetEvent(ASheet sheet, String eventName, Object oldValue, Object newValue) {
        listeners.firePropertyChange(new CVEvent(sheet, eventName, oldValue, newValue));
    }

    /**
     * Returns the cell font manager.
     * @return    the cell font manager
     */
    public final CellFontMgr getCellFontMgr() {
        return m_CFontMgr;
    }

    /**
     * Returns the format string manager.
     * @return    the format string manager
     */
    public final FormatStrMgr getFormatStrMgr() {
        return m_FormatStrMgr;
    }

    /**
     * Returns the active sheet.
     * @return    the active sheet
     */
    public ASheet getActiveSheet() {
        return getSheet(getActiveSheetIndex());
    }

    /**
     * Returns the active sheet index.
     * @return    the active sheet index
     */
    public final int getActiveSheetIndex() {
        return activeSheetIndex;
    }

    /**
     * Returns the shared string table.
     * @return    the shared string table.
     */
    public final CVSharedStringTable getSharedStringTable() {
        return m_SharedStringTable;
    }

    /**
     * Returns the format handler.
     * @return    the format handler
     */
    public CVFormatHandler getFormatHandler() {
        return m_FormatHandler;
    }

    /**
     * Returns the formula manager.
     * @return    the formula manager
     */
    public final CVFormulaManager getFormulaManager() {
        return m_formulaMgr;
    }

    /**
     * Returns the XTI manager.
     * @return    the XTI manager
     */
    public final CVXTIMgr getXTIMgr() {
        return m_xtiMgr;
    }

    /*
     * Finds the XTI index referring to the given sheet range of this book.
     * @param firstIndexTab
     * @param lastIndexTab
     * @return
     */
    public final int findExternSheetIndex(int firstIndexTab, int lastIndexTab) {
        // With a null document name the sheet count argument is not used, and the internal supbook
        // index is returned.
        return getXTIMgr().getIndexOf(findSupBookIndex(getSheetCount(), null), firstIndexTab, lastIndexTab);
    }

    /*
     * Finds the supbook index; a null document name means the internal supbook.
     * @param nSheet
     * @param externDocName
     * @return
     */
    public final int findSupBookIndex(int nSheet, String externDocName) {
        if (externDocName == null) {
            return getSupBookMgr().getInternalSupbookIndex();
        } else {
            // The new supbook serves only as a lookup key; getIndexOf searches for a matching
            // entry.
            CVSupBook newSupBook = new CVSupBook(this, nSheet, externDocName);
            return getSupBookMgr().getIndexOf(newSupBook);
        }
    }

    /**
     * Returns the supbook manager.
     * @return    the supbook manager
     */
    public final CVSupBookMgr getSupBookMgr() {
        return m_SupBookMgr;
    }

    /**
     * Returns the sheet index which has the name.
     * @param name    the name of a sheet
     * @return    the sheet index. [0,..,getSheetCount()-1] if success, and -1 if fail
     */
    public final int getSheetIndex(String name) {
        for (int i = 0; i < m_Sheets.length; i++) {
            // Names are compared ignoring case and the first match wins, so "Sheet1" and "SHEET1"
            // resolve to the same index.
            if (m_Sheets[i].getName().equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }

    /*
     * Returns the sst index which has the value of value argument.
     * @param value the value to get sstIndex
     * @return -1 if there's no such value, otherwise index
     */
    public final int getSSTIndex(String value) {
        // A null value is looked up as the empty string.
        if (value == null) {
            value = "";
        }
        CVUnicodeString tmpUST = new CVUnicodeString(value);
        tmpUST.setText(value);
        return getSharedStringTable().getIndexOf(tmpUST);
    }

    /**
     * Sets xlsx flag.
     * @param isXlsx    the xlsx flag
     */
    public void setXlsx(boolean isXlsx) {
        // This takes effect at once in getMaxCol and getMaxRow, so set it before any code relies
        // on sheet bounds.
        this.isXlsx = isXlsx;
    }

    /**
     * Returns isXlsx flag.
     * @return    the xlsx flaf
     */
    public boolean isXlsx() {
        return isXlsx;
    }

    /*
     * @return the XTI parser
     */
    public XTIParser getXTIParser() {
        return m_xtiMgr.getXTIParser();
    }

    /**
     * Returns the XTI unparser.
     * @return    the XTI unparser
     */
    public XTIUnparser getXTIUnparser() {
        return m_xtiMgr.getXTIUnparser();
    }
    /**
     * Inits book.
     * */
    protected void initBook() {
        m_Options = new AOptions();
        m_Palette = new Palette();
    }
    
    /**
     * Inits format string manager.
     * It is possible to use other format string manager instead of createing one.
     */
    public final void initFormatStrMgr() {
        // This overwrites any manager already set, unlike the overload below.
        m_FormatStrMgr = new FormatStrMgr(m_FormatHandler);
    }

    public final void initFormatStrMgr(FormatStrMgr formatStrMgr) {
        // The manager can be injected only once. It also fails after the no-argument
        // initFormatStrMgr has run.
        if (m_FormatStrMgr != null) {
            throw new IllegalStateException("format string manager already been set");
        }
        m_FormatStrMgr = formatStrMgr;
    }

    /**
     * Returns book options.
     * @return    the book options
     */
    public AOptions getOptions() {
        return m_Options;
    }

    /**
     * Returns the DateTimeParser object.
     * @return the DateTimeParser object
     */
    public final DateTimeParser getDateTimeParser() {
        return m_dateTimeParser;
    }

    /**
     * Returns the NumberParser object.
     * @return the NumberParser object
     */
    public final NumberParser getNumberParser() {
        return m_numberParser;
    }

    /**
     * Sets the information. ABookInfo is stored into this field at the file loading moment.
     * @param info    the book information
     */
    public void setBookInfo(ABookInfo info) {
        bookInfo = info;
    }

    /**
     * Returns the book information.
     * @return    the book information
     */
    public ABookInfo getBookInfo() {
        return bookInfo;
    }

    /**
     * Returns the first sheet index of xti index
     * @param iXTI            the xti index
     * @return first sheet index of xti index
     */
    public final int getFirstSheetIndex(int iXTI) {
        return ((CVXTI) getXTIMgr().get(iXTI)).getIndexTabFirst();
    }

    /**
     * Returns sheet name list.
     * @return the sheet name set
     */
    public final String[] getSheetNameList() {
        String[] names = new String[getSheetCount()];
        for (int k = 0; k < names.length; ++k) {
            names[k] = getSheets()[k].getName();
        }
        return names;
    }
    
    /**
     * Returns sheets.
     * @return    the sheets
     */
    protected final ASheet[] getSheets() {
        return m_Sheets;
    }
    
    /**
     * Returns addin manager.    including built-in function
     * @return    the addin manager
     */
    public final CVExternNameMgr getAddinMgr() {
        return m_AddinMgr;
    }
    
    /**
     * Returns VBA manager.
     * @return    the VBA manager
     */
    public final CVExternNameMgr getVbaMgr() {
        return m_VbaMgr;
    }
    
    /**
     * Returns name manager.
     * @return    the name manager
     */
    public ANameMgr getNameMgr() {
        return m_nameMgr;
    }
    
    /**
     * Gets external name.
     * along xtiIndex, iName, returns the exterName pointer.
     * if there is name with index iName and supBook for that xtiIndex is addin or vba,
     * it returns the only external Name.
     * if there is name with index iName and supBook for that xtiIndex is internal or outer, it returns the defined name.
     * @param xtiIndex
     * @param nameIndex
     * @return Return the external name from a external name manager
     */
    public final CVExternName getExternName(int xtiIndex, int nameIndex) {
        CVExternName externName = null;

        // Both casts assume xtiIndex and the supbook index it holds are valid.
        CVXTI xti = (CVXTI) getXTIMgr().get(xtiIndex);
        CVSupBook supBook = (CVSupBook) getSupBookMgr().get(xti.getIndexSupBook());
        // The checks run in a fixed order: add-in, then VBA, then external book, then this book.
        if (supBook.isAddInFunction()) {
            externName = (CVExternName) getAddinMgr().get(nameIndex);
        } else if (supBook.isVbaFunction()) {
            externName = (CVExternName) getVbaMgr().get(nameIndex);
        } else if (!supBook.isInternalReference()) {
            externName = (CVExternName) supBook.getExternTabMgr().get(nameIndex);
        } else if (supBook.isInternalReference()) {
            // For this book the extern table is tried first. If it has nothing, the defined name
            // at the same index is wrapped with option 0. Any exception there leaves the result
            // null.
            externName = (CVExternName) supBook.getExternTabMgr().get(nameIndex);
            if (externName == null) {
                try {
                    CVName name = this.getNameMgr().get(nameIndex);
                    if (name != null) {
                        externName = new CVExternName(name.getName(), name.getFormula(), (short) 0);
                    }
                } catch (Exception e) {
                }
            }
        }
        return externName;
    }

    /*
     * Initializes the cell format manager.
     * It is possible to use other cell format manager instead of createing one.
     */
    public void setCellFormatMgr(CellFormatMgr cfm) {
        m_CFormatMgr = cfm;
    }
    
    /**
     * Inits shared string table.
     */
    public final void initSharedStringTable() {
        m_SharedStringTable = new CVSharedStringTable();
    }

    protected void initFunctionTable() {
        this.functionTable = new CVFunctionTable();
    }
    
    /**
     * Inits name manager.
     */
    protected void initNameMgr() {
        m_nameMgr = new ANameMgr(this);
    }
    
    public CVFunctionTable getFunctionTable() {
        return functionTable;
    }
    /**
     * Whether the file loading is successful.
     * @param flag    true when the file loading is successful.
     */
    public void setUpdateSuccess(boolean flag) {
        this.updateSuccess = flag;
    }
    
    /**
     * Inits the cell font manager.
     */
    protected void initCellFontMgr() {
        m_CFontMgr = new CellFontMgr();
    }
    
    /**
     * Inits formula manager.
     */
    protected void initFormulaManager() {
        m_formulaMgr = new CVFormulaManager(this);
    }
    
    
    /**
     * Sets locale index.
     * @param index    the index
     */
    public final void setLocaleIndex(int index) {
        this.localeIndex = index;
    }
    
    /**
     * Returns the first sheet of xti index.
     * @param iXTI    the xti index
     * @return    the first sheet of xti index
     */
    public int getFirstSheetIndex(short iXTI) {
        return ((CVXTI) getXTIMgr().get(iXTI)).getIndexTabFirst();
    }
    
    /**
     * Returns the last sheet of xti index.
     * @param iXTI    the xti index
     * @return    the last sheet of xti index
     */
    public int getLastSheetIndex(short iXTI) {
        return ((CVXTI) getXTIMgr().get(iXTI)).getIndexTabLast();
    }

    /**
     * Returns string value from sst.
     */
    public final String getTextFromSST(int index) {
        return getSharedStringTable().getText(index);
    }
    
    /**
     * Returns the STruns as local area.
     * @param index   the index
     * @return the STruns
     */
    public final Strun[] getStruns(int index) {
        CVUnicodeString ust = (CVUnicodeString) getSharedStringTable().get(index);
        return ust == null ? null : ust.getStruns();
    }
    
    /**
     * Returns the palette.
     * @return    the palette
     */
    public final Palette getPalette() {
        return m_Palette;
    }
    
    /**
     * Creates default sheets.
     * @param sheetCount    the sheet count
     */
    public final void createDefaultSheets(final int sheetCount) {
        // The previous sheet array is replaced, not extended.
        m_Sheets = new ASheet[sheetCount];

        for (int k = 0; k < m_Sheets.length; ++k) {
            ASheet sheet = createSheet(k);
            // lastTabIndex is pre-incremented, so in a fresh book the first sheet gets tab index
            // 1. Tab indexes only grow here and are never handed out twice.
            sheet.setTabIndex(++lastTabIndex);
            m_Sheets[k] = sheet;    
        }
    }

    /**
     * Creates sheet. Override this to generate your custom sheet.
     * @param index    the index of a sheet
     * @return    the sheet
     */
    protected ASheet createSheet(final int index) {
	    return new ASheet(this, index);
	}
    
    /**
     * Sets the sheet.
     * @param index    index of a sheet
     * @param sheet    the sheet    
     */
    protected final void setSheet(final int index, final ASheet sheet) {
        m_Sheets[index] = sheet;
    }
    
    /**
     * Sets the sheets.
     * @param sheets    the sheets
     */
    public final void setSheets(final ASheet[] sheets) {
        this.m_Sheets = sheets;
    }
    
    /**
     * Inserts sheet.
     * @param index    the index of a sheet
     * @param name    the name of a sheet
     */
    public void insertSheet(final int index, final String name) {
        // The XTI manager is told about the insertion while getSheetCount still returns the old
        // count.
        getXTIMgr().insertSheet(index);
        // Allocate new sheet and arrange the array.
        final ASheet[] newSheets = new ASheet[getSheetCount() + 1];
        // index must be in 0..getSheetCount(). For example, inserting at 1 into 3 sheets copies
        // sheet 0 to slot 0 and sheets 1..2 to slots 2..3, leaving slot 1 empty.
        System.arraycopy(getSheets(), 0, newSheets, 0, index);
        // Both copies must run before setSheets, because getSheets and getSheetCount still refer
        // to the old array here.
        System.arraycopy(getSheets(), index, newSheets, index + 1, getSheetCount() - index);
        setSheets(newSheets);
        // Create new sheet and initializing.        
        ASheet addingSheet = createSheet(index);
        addingSheet.setTabIndex(++lastTabIndex);
        // The slot holds null until this line runs; the name is set only once the sheet is in
        // place.
        setSheet(index, addingSheet);
        getSheet(index).setName(name);
    }
    
    /**
     * Gets the next visible sheet. If there is no visible sheet,
     * <code>&#45;1</code> is returned.
     * @param    fromIndex    the sheet index to start search
     * @return    the index of the next visible sheet
     */
    public final int getNextVisibleSheet(int fromIndex) {
        // A negative start is clamped to 0. The search includes fromIndex itself.
        fromIndex = Math.max(0, fromIndex);
        
        int count = getSheetCount();
        for (int idx = fromIndex; idx < count; idx++) {
            if (!isHiddenSheet(idx)) {
                return idx;
            }
        }
        
        return -1;
    }
    
    /**
     * Gets the previous visible sheet. If there is no visible sheet,
     * <code>&#45;1</code> is returned.
     * @param    fromIndex    the sheet index to start search
     * @return    the index of the next visible sheet
     */
    public final int getPreVisibleSheet(int fromIndex) {
        // Unlike getNextVisibleSheet, this skips fromIndex itself and starts at the sheet before
        // it.
        for (int idx = fromIndex - 1; idx >= 0; idx--) {
            if (!isHiddenSheet(idx)) {
                return idx;
            }
        }
        
        return -1;
    }
    
    /**
     * Tests if the sheet of index is hidden.
     * @param index the index to test
     * @return true if the sheet is hidden
     */
    public final boolean isHiddenSheet(int index) {
        // index must be a valid sheet index, since getSheet returns null otherwise.
        byte state = getSheet(index).getState();
        // 32: hidden, 48: very hidden
        return state == 32 || state == 48;
    }
    
    /**
     * Sets active sheet index and fires an "activeSheet" property changed event.
     * @param oldSheet    the previously active sheet
     * @param index    the sheet index
     */
    public void setActiveSheetIndex(ASheet oldSheet, int index) {
        // The index is stored first so that getActiveSheet returns the new sheet for the event.
        activeSheetIndex = index;
        ASheet activeSheet = getActiveSheet();
        
        // PropertyChangeSupport sends no event when old and new sheet are the same non-null
        // object.
        listeners.firePropertyChange("activeSheet", oldSheet, activeSheet);
    }
    
    public void addListener(PropertyChangeListener listener) {
        listeners.addPropertyChangeListener(listener);
    }
    
    /**
     * Loads actually.
     * */
    public final void loadBook() {
        // Only options and palette are reset; sheets and all other managers are kept.
        initBook();
    }
    
    public int getType() {
        return 0;
    }
    
    public IDrawingMLThemeCore getTheme() {
        return m_Theme;
    }
    
    public void setTheme (IDrawingMLThemeCore theme) {
        this.m_Theme = theme;
    }   
}
