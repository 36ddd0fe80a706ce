package com.tf.cvcalc.ctrl.filter.xls;


import com.tf.cvcalc.filter.biff.MsoDrawingGroup;
import com.tf.spreadsheet.filter.biff.ImData;
import com.tf.base.Debug;
import com.tf.base.Fragile;
import com.tf.common.i18n.CodePage;
import com.tf.common.i18n.TFCharset;
import com.tf.common.util.NotImplementedException;
import com.tf.common.util.TFResourceManager;
import com.tf.cvcalc.base.format.CVFormatHandler;
import com.tf.cvcalc.base.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFontMgr;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.CellFormatMgr;
import com.tf.spreadsheet.doc.format.Format;
import com.tf.spreadsheet.doc.format.FormatStrMgr;
import com.tf.cvcalc.base.format.LineBorderValues;
import com.tf.cvcalc.base.formula.CVErr;
import com.tf.cvcalc.base.text.Strun;
import com.tf.spreadsheet.doc.util.CVBaseUtility;
import com.tf.cvcalc.base.util.CVUnitConverter;
import com.tf.cvcalc.base.util.CcObjMgr;
import com.tf.cvcalc.doc.exception.IllegalPasswordException;
import com.tf.cvcalc.filter.CVCalcChartParser;
import com.tf.cvcalc.ctrl.filter.CVEncodedString;
import com.tf.spreadsheet.filter.CVFormatStyler;
import com.tf.cvcalc.ctrl.filter.CVHFFilterParser;
import com.tf.spreadsheet.filter.biff.CVObjParser;
import com.tf.cvcalc.filter.CVPasswordCheckException;
import com.tf.cvcalc.filter.CVRecordConverter;
import com.tf.cvcalc.ctrl.filter.CompressFileOpenException;
import com.tf.spreadsheet.filter.ConversionException;
import com.tf.cvcalc.ctrl.filter.EncryptedFileMgr;
import com.tf.cvcalc.ctrl.filter.IProgressCheckable;
import com.tf.cvcalc.ctrl.filter.RecordReader;
import com.tf.cvchart.filter.ChartParser;
import com.tf.spreadsheet.filter.biff.CVExternFormulaImporter;
import com.tf.cvcalc.ctrl.filter.xls.record.CfRecord;
import com.tf.spreadsheet.filter.biff.ExternNameRecord;
import com.tf.spreadsheet.filter.biff.ExternSheetRecord;
import com.tf.spreadsheet.filter.biff.FontRecord;
import com.tf.spreadsheet.filter.biff.FormatRecord;
import com.tf.cvcalc.filter.biff.HlinkRecord;
import com.tf.spreadsheet.filter.biff.NameRecord;
import com.tf.spreadsheet.filter.biff.SupBookRecord;
import com.tf.spreadsheet.filter.biff.XFRecord;
import com.tf.spreadsheet.filter.biff.CVFormulaImporter;
import com.tf.cvcalc.doc.CFRangeInfo;
import com.tf.cvcalc.doc.CVAutoFilter;
import com.tf.cvcalc.doc.CVAutoFilterManager;
import com.tf.cvcalc.doc.CVAutoShape;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVColInfo;
import com.tf.cvcalc.doc.CVComment;
import com.tf.cvcalc.doc.CVCondFormat;
import com.tf.cvcalc.doc.CVDocUtility;
import com.tf.cvcalc.doc.CVFormulaCell;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVHyperlink;
import com.tf.cvcalc.doc.CVName;
import com.tf.cvcalc.doc.CVPageBreak;
import com.tf.cvcalc.doc.CVPageBreaks;
import com.tf.cvcalc.doc.CVPrintInfo;
import com.tf.cvcalc.doc.CVRCBounds;
import com.tf.cvcalc.doc.CVRange;
import com.tf.cvcalc.doc.CVRow;
import com.tf.cvcalc.doc.CVSelection;
import com.tf.cvcalc.doc.CVShapeBounds;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CVSupBook;
import com.tf.cvcalc.doc.CVTextObject;
import com.tf.spreadsheet.doc.CVUnicodeString;
import com.tf.cvcalc.doc.IHostObj;
import com.tf.cvcalc.doc.UnsupportedRecord;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvcalc.doc.filter.BIFFRecord;
import com.tf.cvcalc.filter.util.CVFilterUtility;
import com.tf.spreadsheet.filter.CVLoss;
import com.tf.cvcalc.doc.filter.FileFilterContext;
import com.tf.cvcalc.doc.filter.FormatManager;
import com.tf.spreadsheet.filter.IFileFilter;
import com.tf.cvcalc.doc.filter.ObjData;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.DrawingConstant;
import com.tf.drawing.IBlipStore;
import com.tf.drawing.IDrawingGroupContainer;
import com.tf.drawing.IShapeList;
import com.tf.drawing.filter.DFConverter;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.record.MsofbtBSE;
import com.tf.io.XFUtil;
import com.tf.io.XFile;
import com.seltatec.io.ByteArrayRoBinary;
import com.seltatec.io.ByteStorageFactory;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.IByteStorage;
import com.seltatec.io.IoUtil;
import com.seltatec.io.RoBinary;
import com.seltatec.ole.Entry;
import com.seltatec.ole.OleFileSystem;
import com.seltatec.ole.OleFileSystemFactory;
import com.seltatec.ole.PropertySet;
import com.seltatec.ole.StorageEntry;
import com.seltatec.ole.StreamEntry;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.Vector;

public class CVXlsLoader extends RecordReader 
        implements BIFFRecord, UnsupportedRecord, LineBorderValues, Fragile, IFileFilter.IImportFilter, IProgressCheckable, DrawingConstant {
    public static final int BOOK = 0;
    public static final int SHEET = 1;
	protected ArrayList m_nameList;
    private int m_imdataCount;
    private MsoDrawing m_MsoDrawing;
    private MsoDrawingGroup m_MsoDrawingGroup;
    private boolean dggInitialized = false;

    protected CVFormulaImporter m_FormulaParser;
    protected CVExternFormulaImporter m_ExternFormulaParser;
    protected FormatManager m_FormatMgr;
    protected int m_formulaRow;
    protected int m_formulaCol;
    protected int m_formulaIndexXf;
    protected byte[] m_formulaPtgs;
    protected CVSheet m_sheet;
    private int m_nSheetNumber;

    protected HashMap m_HostCtrlMap;
    private HashMap m_TxoMap;
    private HashMap m_objMap;
    protected int m_objID;
    private Queue<Integer> m_ObjIDQueue;
    protected boolean m_bFirstObjID;

    private HashMap m_fontMap;
    private HashMap m_formatMap;
    private HashMap m_xfMap;
    private int m_fontIndex;
    private int m_xfIndex;
    protected ChartParser m_ChartParser;
    private boolean m_Biff7;
    protected CVHostControlShape m_chartShape;

    private CVHyperlink link;

    private CellFormat tmpCellFormat;

    private HashMap<CellFormat, Short> cfIndexMap;

    protected long m_num;

    private int autoFilterIndex;
    private String m_strFileEncoding = TFCharset.getApplicationJavaCharsetName();
    private CVAutoShape m_clipartShape;

    private int m_previousRecordType;
    private ArrayList m_exSheetIndexList;
    private CVSupBook currSupBook;
    private FormatStrMgr xctSharedFormatStrMgr;
    private Vector m_vecUnSupported;
    private int m_nMinCol;
    private int m_nMaxCol;

    private boolean template = false;
    private int loadingSheetIndex;
    private StorageEntry storage = null;

    private RoBinary fileBytes;

    private FileFilterContext context;
    private ArrayList nameList = new ArrayList();
    private ArrayList bookSupBookList = new ArrayList();
    protected CVBook m_book;
	protected DocumentSession session;
	private ByteStorageFactory storageFactory;

    public CVXlsLoader(CVBook book, DocumentSession session) {
        this(book, session, new ByteStorageFactory((byte) 0, session));
    }

    public CVXlsLoader(CVBook book, DocumentSession session, ByteStorageFactory storageFactory) {
        m_book = book;
        this.session = session;
        this.storageFactory = storageFactory;
    }
    
    private void addDrawingObjectList() throws IOException {
        if(m_MsoDrawingGroup != null) {
        	try {
        		DFConverter converter = new DFConverter(new CVRecordConverter(m_sheet, m_TxoMap, m_HostCtrlMap, m_objMap, m_ObjIDQueue, session));
                if (!dggInitialized) {
                    IByteStorage storage = m_MsoDrawingGroup.getStorage();
		            InputStream stream = null;
		            try {
		                RoBinary bin = storage.getBinary();
		                stream = bin.createInputStream();
		                MContainer dggContainer = new com.tf.drawing.filter.RecordReader(stream, bin, session).getContainer();
		                converter.convertDggContainer(dggContainer, m_book);
	                    initBlips(dggContainer, m_book);
	                    dggInitialized = true;
                	} finally {
                		IoUtil.close(stream);
                		storage.destory();
                	}
				}
                if(m_MsoDrawing != null) {
                    IByteStorage storage = m_MsoDrawing.getStorage();
                    InputStream stream = null;
		            try {
		                RoBinary bin = storage.getBinary();
		                stream = bin.createInputStream();
		                MContainer dgContainer = new com.tf.drawing.filter.RecordReader(stream, bin, session).getContainer();
		                converter.convertDgContainer(dgContainer, m_sheet);
		            } finally {
		                IoUtil.close(stream);
		                storage.destory();
		            }
                }
            } catch(Exception e) {
            	if(Debug.isDebug()) e.printStackTrace();
            	IShapeList shapeList = m_sheet.getShapeList();
            	while(shapeList.size() > 0)
            		shapeList.remove(shapeList.get(shapeList.size() - 1));
            }finally {
				m_MsoDrawing = null;
				m_HostCtrlMap = new HashMap();
				m_TxoMap = new HashMap();
				m_objMap = new HashMap();
				m_ObjIDQueue = new LinkedList();
			}
        }
    }

    private void autofilter() throws IOException {
        boolean topten = false;
        boolean ascending = false;
        boolean percent = false;
        int type1=0;
        String str1 = null;
        int type2=0;
        String str2=null;
        int operator1=0;
        Object obj1=null;
        int len1=0;
        int len2=0;
        Object obj2=null;
        int operator2=0;
        boolean and;

        int column = readShort();
        int option = readShort();

        CVAutoFilterManager manager = m_sheet.getAutoFilterManager();
        if(manager != null) {
            CVAutoFilter filter = manager.get(column);
            and = (option & (3)) == 0 ? true : false;
            filter.setAndJoin(and);
            topten = (option & 0x10) == 0x10 ? true : false;
            if(topten) {
                ascending = (option & 0x20) == 0x20 ? true : false;
                percent = (option & 0x40) == 0x40 ? true : false;
                filter.setTop10(ascending, percent, (option & 0xff80));
            } else {
                for(int i=0; i<2; i++) {
                    int type = 0;
                    String str = null;
                    Object obj3 = null;

                    if(i == 0) {
                        type1 = readByte();
                        operator1 = readByte();
                        type = type1;
                    } else {
                        type2 = readByte();
                        operator2 = readByte();
                        type = type2;
                    }

                    switch(type) {
                        case 0:
                            skip(8);
                            obj3 = null;
                            str = null;
                            break;
                        case 2:
                            double d = readRK();
                            obj3 = new Double(d);
                            str = obj3.toString();
                            skip(4);
                            break;
                        case 4:
                            double d2 = readDouble();
                            if((d2 % 1.0) == 0) {
                                obj3 = new Integer((int)d2);
                            } else {
                                obj3 = new Double(d2);
                            }
                            str = obj3.toString();
                            break;
                        case 6:
                            skip(4);
                            int iTmp = readByte();
                            if(i == 0) {
                                len1 = iTmp;
                            } else {
                                len2 = iTmp;
                            }
                            skip(3);
                            obj3 = null;
                            str = null;
                            break;
                        case 8:
                            boolean error = readByte() == 0 ? true : false;
                            int data = readByte();
                            if(error) {
                                obj3 = new CVErr((byte)data);
                                str = null;
                            } else {
                                Boolean b = new Boolean(data == 1 ? true : false);
                                obj3 = b;
                                str = null;
                            }
                            break;
                        case 12:
                            obj3 = null;
                            str = null;
                            break;
                        default:
                            obj3 = null;
                            str = null;
                            break;
                    }

                    if(i == 0) {
                        str1 = str;
                        obj1 = obj3;
                    } else {
                        str2 = str;
                        obj2 = obj3;
                    }
                }

                // string operands follow both condition blocks
                if(len1 != 0) {
                    String strData = read(len1, readByte()).getText();
                    str1 = strData;
                    obj1 = strData;
                }
                if(len2 != 0) {
                    String strData = read(len2, readByte()).getText();
                    str2 = strData;
                    obj2 = strData;
                }
                if(type1 == 0 || type2 == 0) {
                    if(type1 != 0) {
                        filter.setCondition(createFilterItem(str1, obj1, (byte)operator1), (byte)operator1);
                    }
                } else {
                    filter.setCondition(createFilterItem(str1, obj1, (byte)operator1), (byte)operator1, and, createFilterItem(str2, obj2, (byte)operator2), (byte)operator2);
                }
            }
        }
    }
    
    private CVAutoFilter.FilterItem createFilterItem(String fmt, Object cmp, byte op) {
        return fmt == null ? 
                op == 2 ? CVAutoFilter.BLANKS : CVAutoFilter.NON_BLANKS : new CVAutoFilter.FilterItem(fmt, cmp);
    }

    private void autofilterInfo() {
        int cEntries = readShort();
        CVAutoFilterManager manager;
		try {
			manager = createAutoFilterManager(cEntries);
	        m_sheet.setAutoFilterManager(manager);
		} catch (Throwable e) {
		}
    }

    private void background() throws IOException {
        setUnsupport(23);
        do {
            readRecord();
        } while(m_nRecordType == 60);
    }

    private void backup() throws IOException {
        int back = readShort();
        if(back != 0x02) {
            m_book.setBackup(true);
        }
    }

    private void blank() {
        int row = readRow();
        int col = readCol();
        int xf = readShort();
        setCellData(row, col, (short)xf);
    }

    private void bookBof() throws Exception {
        readRecord();
        if(m_nRecordType == 2057) {
            readShort();
            readShort();
        }
    }

    private void bookPassword() throws IOException {
        int bkPasswod = readShort();
        m_book.setPassword(bkPasswod);
    }

    private void boolErr() {
        int row = readRow();
        int col = readCol();
        int cellFormatXf = readShort();
        int value = readByte();
        int type = readByte();
        if(type == 0) {
            setCellData(row, col, (short)cellFormatXf, value == 0 ? false : true);
        }
        if(type == 1) {
            setCellData(row, col, (short)cellFormatXf, (byte)value);
        }
    }

    private void bottomMargin() {
        double bottomMargin = readDouble();
        double inPoint = CVUnitConverter.INtoPoint(bottomMargin);
        m_sheet.getPrintInfo().setBottomMargin(inPoint);
    }
    
    private void boundSheet() {
        skip(4);
        int visibleState = readByte() & 0x3;
        int boundSheetType = readByte() & 0xf;

        String sheetName = null;
        if(isBiff7()) {
            sheetName = readString();
        } else {
            sheetName = readUnicode();
        }
        
        m_book.insertSheet(m_nSheetNumber, sheetName);
        m_book.getSheet(m_nSheetNumber).setName(sheetName);
        
        if(visibleState != 0) {
            if(visibleState == 1) {
                m_book.getSheet(m_nSheetNumber).setState((byte)32);
            } else {
                m_book.getSheet(m_nSheetNumber).setState((byte)48); 
            }
        }
        if(boundSheetType == 6) {
            m_book.getSheet(m_nSheetNumber).setState((byte)48);
        }

        m_nSheetNumber++;
    }

    private void calcCount() {
        short count = (short)readShort();
        m_book.getOptions().setMaxIterations(count);
    }
    
    private void calcMode() {
        byte calcMode = (byte)readShort();
        byte recalcMode = calcMode == -1? (byte)2 : calcMode;
        m_book.getOptions().setAutomaticRecalc(recalcMode);
    }

    private void cf(CVCondFormat condFormat) {
        CfRecord cfRecord = new CfRecord(this, condFormat);
        cfRecord.parse();
    }

    private boolean chartSheet() throws Exception {
        skip(2);
        boolean returnValue = false;
        
        int sheetType = readShort();
        if(sheetType == 0x20 || sheetType == 0x8000) {
            m_sheet.setSheetType((byte)2);
            chartBof(true);
            returnValue = true;
        }
        return returnValue;
    }
    
    private final void codePage() {
        m_strFileEncoding = CodePage.toJavaCharsetName(readShort());
        if(m_strFileEncoding == null){
            m_strFileEncoding = TFCharset.getApplicationJavaCharsetName();
        }
    }
    private void colInfo() {
        int first = readCol();
        int last = readCol();
        if(last > 255) {
            last = 255;
        }
        int width = readShort();
        short cellFormatIndex = m_FormatMgr.getXf((short)readShort());
        int options = readByte();
        boolean hidden = (options & 0x01) == 1;
        boolean resized = (options & 0x02) == 0x02;
        boolean fittodata = (options & 0x04) == 0x04;
        int options2 = readByte();
        byte level = (byte)(options2 & 0x7);
        boolean collapsed = ((options2 & 0x10) >> 4) == 1;

        if(hidden && width == 0) {
        	width = (int)(m_sheet.getColInfoMgr().getStandardColWidthInChars() * 256.0);
        }
        
        // width is stored in 1/256 of a character
        short colWidth = (short)(int)(width * m_sheet.getColInfoMgr().getAverageCharWidth() / 256.0 + 0.5);

        CVColInfo info = createColInfo(first, last, colWidth, cellFormatIndex);
        info.setHidden(hidden);
        
        if(width != (int)(m_sheet.getColInfoMgr().getStandardColWidthInChars() * 256.0)){
        	info.setStandardWidthApplied(false);
        }
        info.setResized(resized, true);
        info.setFitToData(fittodata);
        
        info.setOutlineLevel(level);
        info.setCollapsed(collapsed);

        m_sheet.getColInfoMgr().add(info);
        if(first < m_nMinCol) {
            m_nMinCol = first;
        }
        if(last > m_nMaxCol) {
            m_nMaxCol = last;
        }
    }

    private void condfmt() throws IOException {
        int cf = readShort();
        int needsRecalc = readShort();
        
        int l = readShort();
        int h = readShort();
        int col = readShort();
        int row = readShort();
        int nRef = readShort();
        CVRange[] sqref = new CVRange[nRef];
        for(int i=0; i<nRef; i++) {
            int firstRow = readShort();
            int lastRow = readShort();
            int firstCol = readShort();
            int lastCol = readShort();
            sqref[i] = new CVRange(firstRow, firstCol, lastRow, lastCol);
        }
        CFRangeInfo info = new CFRangeInfo(l, h, col, row, (needsRecalc & 1) == 1, sqref);

        CVCondFormat condFormat = new CVCondFormat();
        condFormat.setRangeInfo(info);
        for(int i=0; i<cf; i++) {
            readRecord();
            if(m_nRecordType == 433) {
                cf(condFormat);
            } else {
                break;
            }
        }
        
        m_sheet.getCondFormatMgr().getIndexOf(condFormat);
    }

    private void conti() throws IOException {
        if(!isBiff7()) {
            if(m_previousRecordType == 93 || m_previousRecordType == 438 || m_previousRecordType == 2057) {
                msoDrawing();
            }
        }
    }

    private void country() {
        readShort();
        int ccWinIni = readShort();
        m_book.setLocaleIndex(ccWinIni);
    }

    private static CellFormat createEmptyCellFormat() {
        return new CellFormat((short)0, (short)0, 0, 0, false, (byte)0, (short)0, false, false, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, false, false, false, 0);
    }

    private static OleFileSystem createOleFileSystem(RoBinary fileBytes, DocumentSession session) {
		OleFileSystem fs;
		OleFileSystemFactory factory = OleFileSystemFactory.getShared();		
		try {
			fs = factory.openFileSystem(fileBytes, session);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return fs;
	}

    private void crn(CVSheet sheet) {
        readByte();
        int firstCol = readByte();
        int row = readShort();
        
        int col = 0;

        while(m_nOffset < m_nRecordLength + 4) {
            int data = 0;

            Double vdata = null;
            switch(readByte()) {
                case 0x01:
                    vdata = new Double(Double.longBitsToDouble(readLong()));
                    sheet.setCellData(row, firstCol + col, vdata.doubleValue(), (short)0);
                    break;
                case 0x02:
                    String value = null;
                    int strLen = readShort();
                    value = readUnicode(strLen);
                    sheet.setCellData(row, firstCol + col, sheet.getBook().getSharedStringTable().getIndexOf(new CVUnicodeString(value)), (short)0);
                    break;
                case 0x04:
                    Boolean boolValue = null;
                    data = readShort();
                    boolValue = data == 1 ? new Boolean(true) : new Boolean(false);
					sheet.setCellData(row, firstCol + col, boolValue.booleanValue(), (short) 0);
                    skip(6);
                    break;
                case 0x10:
                    data = readShort();
                    sheet.setCellData(row, firstCol + col, (byte)data, (short)0);
                    skip(6);
                    break;
                default:
                    break;
            }
            col += 1;
        }
    }

    private void date1904() {
        boolean datemode = readShort() == 1 ? true : false;
        m_book.getOptions().set1904Date(datemode);
    }

    private void defColWidth() {
        short dcx = (short)readShort();
        m_sheet.getColInfoMgr().setDefaultColWidth(dcx);
    }
    
    private void defaultRowHeight() {
        int options = readShort();
        boolean unsynced = (options & 0x01) == 1;
        boolean zeroHeight = ((options & 0x02) >> 1) == 1;
        int height = readShort();
        m_sheet.setDefaultRowHeightInTwips((short)height);
        m_sheet.setDefaultUnSynced(unsynced);
        m_sheet.setDefaultZeroHeight(zeroHeight);
    }

    private void delta() {
        double delta = readDouble();
        m_book.getOptions().setMaxChange(delta);
    }

    private void dimension() {
        int firstRow;
        if(isBiff7()) {
            firstRow = readShort();
        } else {
            firstRow = readInt();
        }
        int lastRow;
        if(isBiff7()) {
            lastRow = readShort();
        } else {
            lastRow = readInt();
        }
        readShort();
        readShort();

        if(lastRow != 0xFFFF) {
            lastRow--;
        }
        if(lastRow >= firstRow) {
            if(m_sheet.getLastRow() == -1) {
                m_sheet.initRowsBeforeLoad(firstRow, lastRow);
            }
        }
    }

    private void externCount(int bkType) {
        m_exSheetIndexList = new ArrayList();
    }

    private void externName(int bkType) {
        ExternNameRecord oleRecord = new ExternNameRecord(this, currSupBook);
        oleRecord.parse();
        String olename = oleRecord.getOleId();
        if(olename != null) {
            putOle("LNK" + olename);
        }
    }

    private void externSheet(int bkType) {
        ExternSheetRecord externSheet = new ExternSheetRecord(this, bkType);
        externSheet.parse();
        if(isBiff7()) {
            currSupBook = externSheet.getSupbook();
            bookSupBookList.add(currSupBook);
            int exSheetIdx = externSheet.getExSheetIndex();
            m_exSheetIndexList.add(new Integer(exSheetIdx));
            m_FormulaParser.setExSheetIndexList(m_exSheetIndexList);
        }
    }

    private void filePass() throws Exception {
        int type = readShort();
        if (type == 1) {
        }
        skip(2);

        int key = readShort();
        if(key != 1) {
            String message = TFResourceManager.getCommonUIResource().getString("IDS_ENCRYPTED_CONTENTS_READ_ERROR");
            throw new NotImplementedException(message);
        }
        byte[] hashdata = new byte[52];
        System.arraycopy(m_bBuf, m_nOffset - 4, hashdata, 0, 52);

        EncryptedFileMgr passwordMgr = new EncryptedFileMgr();

        boolean isOk = passwordMgr.passwordCheck("VelvetSweatshop", hashdata);
        if(!isOk) {
            String password = context.getFilePass();

            if(password == null) {
                throw new CVPasswordCheckException();
            }

            isOk = passwordMgr.passwordCheck(password, hashdata);
        }

        if(!isOk) {
            throw new IllegalPasswordException("incorrect password");
        }

        try {
            OleFileSystem fs = createOleFileSystem(fileBytes, session);
            StreamEntry streamEntry = (StreamEntry)fs.getRoot().getEntry("Workbook");
            InputStream is = streamEntry.createInputStream();
            m_decryptSource = XFUtil.readAll(is);
            m_decryptSource = passwordMgr.decodeStream(m_decryptSource);
            is.close();
        } catch(Exception e) {
            e.printStackTrace();
        }

        setUnsupport(50);
    }

    private void fileSharing() {
        int recommend_read_only = readShort();
        boolean bRO = recommend_read_only == 1 ? true : false;
        if(bRO) {
            m_book.getOptions().setReadOnlyRec(true);
        }
    }

    private void filterMode() {
    }

    private void font() {
        FontRecord fontRecord = new FontRecord(this, m_fontMap, m_fontIndex++);
        fontRecord.parse();
    }

    private void footer() {
        if(m_nRecordLength == 0) {
            return;
        }
        int len = readByte();
        String footer;
        if(isBiff7()) {
            footer = readString(len);
        } else {
            skip(1);
            footer = readUnicode(len);
        }
        CVHFFilterParser hfParser = new CVHFFilterParser(m_sheet, 1 , m_vecUnSupported);
        try {
            hfParser.parseHF(footer);
        } catch(Exception e) {
            if(Debug.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    private void format() {
        FormatRecord formatRecord = new FormatRecord(this, m_formatMap);
        formatRecord.parse();
    }

    private byte[] getImageData(int datasize) throws IOException {
        byte[] oData;
        ImData imData = new ImData(datasize);
        imData.addByte(m_bBuf, m_nOffset, m_nRecordLength - 8);
        while(datasize > imData.getOffset()) {
            readRecord();
            imData.addByte(m_bBuf, m_nOffset, m_nRecordLength);
        }
        oData = imData.getByte();
        return oData;
    }

    private int getMaxFormatKey(Map hash) {
        String key;
        int keyIndex = 0;

        int maxIndex = 61;
        Set keySet = hash.keySet();

        Iterator iter = keySet.iterator();
        while(iter.hasNext()) {
            key = (String)iter.next();
            keyIndex = Integer.parseInt(key) + 1;

            if(maxIndex < keyIndex) {
                maxIndex = keyIndex;
            }
        }

        return maxIndex;
    }

    private short getMergedCellFormatIndex(int cellIndex) {
        ((CellFormat)m_book.getCellFormatMgr().get(cellIndex)).copyTo(tmpCellFormat);
        tmpCellFormat.setMerged(true);
        Short index = cfIndexMap.get(tmpCellFormat);
        if(index != null) {
            return index;
        }
        int cellFormatIndex = m_book.getCellFormatMgr().getIndexOf(tmpCellFormat);
        cfIndexMap.put(tmpCellFormat, (short)cellFormatIndex);
        tmpCellFormat = createEmptyCellFormat();
        return (short)cellFormatIndex;
    }

    private final void guts() {
        int wRowGut = readShort();
        int wColGut = readShort();
        int iLevRwMac = readShort();
        int iLevClMac = readShort();

        m_sheet.getGuts().setSizeRowGuts((short)wRowGut);
        m_sheet.getGuts().setSizeColGuts((short)wColGut);

        m_sheet.getGuts().setMaxRowOutlineLevel((short)iLevRwMac);
        m_sheet.getGuts().setMaxColOutlineLevel((short)iLevClMac);
    }

    private void hcenter() {
        CVPrintInfo info = m_sheet.getPrintInfo();
        boolean center = readShort() == 1;
        if(center) {
            info.setHCenter(true);
        } else {
            info.setHCenter(false);
        }
    }

    private void header() {
        if(m_nRecordLength == 0) {
            return;
        }
        int len = readByte();
        String header;
        if(isBiff7()) {
            header = readString(len);
        } else {
            skip(1);
            header = readUnicode(len);
        }
        CVHFFilterParser hfParser = new CVHFFilterParser(m_sheet, 0, m_vecUnSupported);
        try {
            hfParser.parseHF(header);
        } catch(Exception e) {
            if(Debug.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    private void hideObj() throws IOException {
        int option = readShort();
        option = option << 4;
        m_book.getOptions().setObjectStatus((short)option);
    }

    private void horizontalPageBreaks() {
        int count = readShort();
        CVPageBreaks pageBreaks = m_sheet.getHPageBreaks();
        if(pageBreaks != null) {
            int row;
            int min;
            int max;
            for(int i=0; i<count; i++) {
                row = readShort();
                min = readShort();
                max = readShort();
                pageBreaks.addBreak(m_sheet, new CVPageBreak(row, min, max), true);
            }
        }
    }

    private void hyperlink() {
        HlinkRecord record = new HlinkRecord(this);
        record.parse();
        link = record.getHyperlink();
    }

    private void imData() throws Throwable {
        m_imdataCount++;
        int picfmt = readShort();
        readShort();
        int datasize = readInt();
        byte[] oData = getImageData(datasize);

        if(picfmt == 2) {
            picfmt = 5;
            if(Debug.isDebug())
                System.out.println("[CALC::CVXlsoLoader] imData : WMF_CLIPBOARD");
            m_sheet.getShapeList().remove(m_clipartShape);
        } else if(picfmt == 9) {
            picfmt = 6;
            if(Debug.isDebug())
                System.out.println("[CALC::CVXlsoLoader] imData : BMP_CORE");
        }

        if(m_clipartShape != null) {
            IBlipStore blipStore = m_book.getBlipStore();
            
            ByteArrayRoBinary data = new ByteArrayRoBinary(oData);
            blipStore.addImage(m_imdataCount, picfmt, data, 1);
            
            BlipFormat blipFormat = new BlipFormat();
            blipFormat.setImageIndex(m_imdataCount);
            m_clipartShape.setBlipFormat(blipFormat);

            m_clipartShape = null;
        }
    }
    
    private void initBlips(MContainer dggContainer, IDrawingGroupContainer dgg) {
        // 0xF001: blip store container
        MContainer blipContainer = (MContainer)dggContainer.searchRecord(0xF001);
        if(blipContainer != null) {
        	IBlipStore blipStore = dgg.getBlipStore();
            MRecord [] items = blipContainer.getChildren();
            for(int i = 0; i < blipContainer.getChildCount(); i++) {
                if(items[i] instanceof MsofbtBSE) {
                    MsofbtBSE bse = (MsofbtBSE)items[i];
                    
                    blipStore.addImage(i + 1, bse.getTFImageType(), bse.getTFImageData(), (int) bse.cRef);
                }
            }
        } 
    }

    private void initialize() {
        m_book.loadBook();
        m_book.getOptions().setAccessedDate();
        m_FormulaParser = new CVFormulaImporter(m_book, isBiff7());
        m_ExternFormulaParser = new CVExternFormulaImporter(m_book, isBiff7());
        m_FormatMgr = new FormatManager(isBiff7());
        m_xfIndex = 0;
        m_fontIndex = 0;
        m_nSheetNumber = 0;
        m_imdataCount = 0;
        m_bBuf = new byte[isBiff7() ? 2088 : 8228];

        m_nameList = new ArrayList();
        m_TxoMap = new HashMap();
        m_HostCtrlMap = new HashMap();
        m_objMap = new HashMap();
        m_fontMap = new HashMap();
        m_formatMap = new HashMap();
        m_xfMap = new HashMap();
        m_ObjIDQueue = new LinkedList();
        
        tmpCellFormat = createEmptyCellFormat();
        cfIndexMap = new HashMap<CellFormat, Short>();
    }

    private void iteration() {
        boolean iteration = readShort() == 1 ? true : false;
        m_book.getOptions().setIteration(iteration);
    }

    private void label() {
        int row = readRow();
        int col = readCol();
        int cellFormatXf = readShort();
        int len = readShort();
        String value = isBiff7() ? readString(len) : readUnicode(len);
        setCellData(row, col, (short)cellFormatXf, value);
    }

    private void labelSst() {
        int row = readRow();
        int col = readCol();
        int cellFormatXf = readShort();
        int sst = readInt();
        setCellData(row, col, (short)cellFormatXf, sst);
    }

    private void leftMargin() {
        double leftMargin = readDouble();
        double inPoint = CVUnitConverter.INtoPoint(leftMargin);
        m_sheet.getPrintInfo().setLeftMargin(inPoint);
    }

    private void mergeCells() {
        int merge = readShort();
        int mergeIndex = m_sheet.getMergedCells().getMergeCount();
        m_sheet.getMergedCells().increaseMergeCount(merge);

        for(int index = 0; index < merge; index++) {
            int rowMin = readRow();
            int rowMax = readRow();
            int colMin = readCol();
            int colMax = readCol();
            
            if(rowMin == 0 && rowMax == 65535) {
                int minRow = m_sheet.getFirstRow();
                int maxRow = m_sheet.getLastRow();
                
                for(int col=colMax; col>=colMin; col--) {
                    setMergedCol(m_sheet.getColInfoMgr().getColInfo(col));
                    for(int row=minRow; row<=maxRow; row++) {
                        if(!m_sheet.isEmptyCell(row, col)) {
                            setMergedCell(row, col);
                        }
                    }
                }
            } else if(colMin == 0 && colMax == 255) {
                for(int row=rowMax; row>=rowMin; row--) {
                    CVRow cVRow = m_sheet.newRow(row);
                    setMergedRow(cVRow);
                    for(int col=cVRow.getFirstCol(), maxCol=cVRow.getLastCol(); col<=maxCol; col++) {
                        if(!m_sheet.isEmptyCell(row, col)) {
                            setMergedCell(row, col);
                        }
                    }
                }
            } else {
                for(int row=rowMax; row>=rowMin; row--) {
                    for(int col=colMax; col>=colMin; col--) {
                        setMergedCell(row, col);
                    }
                }
            }

            CVRange range = new CVRange(rowMin, colMin, rowMax, colMax);
            m_sheet.getMergedCells().setMerge(mergeIndex+index, range);
        }
    }

    private void msoDrawing() throws IOException {
        if(m_MsoDrawing == null) {
            int length = readInt(m_nOffset + 4) + 8;
            m_MsoDrawing = new MsoDrawing(storageFactory.create());
        }
        m_MsoDrawing.addByte(m_bBuf, m_nOffset, m_nRecordLength);
    }

    private void msoDrawingGroup() throws IOException {
		int length = readInt(m_nOffset + 4) + 8;
		m_MsoDrawingGroup = new MsoDrawingGroup(storageFactory.create());
		m_MsoDrawingGroup.addByte(m_bBuf, m_nOffset, m_nRecordLength);
		while (length > m_MsoDrawingGroup.getOffset()) {
			readRecord();
			m_MsoDrawingGroup.addByte(m_bBuf, m_nOffset, m_nRecordLength);
		}
	}

    private void mulblank() {
        int lastCol = readShort(m_nRecordLength + 2);
        int row = readRow();
        int firstCol = readCol();
        int value = 0;

        for(int col=0; col<lastCol-firstCol+1; col++) {
            value = readShort();
            setCellData(row, firstCol + col, (short)value);
        }
    }

    private void mulrk() {
        int lastCol = readShort(m_nRecordLength + 2);
        int row = readRow();
        int firstCol = readCol();
        double vdata = 0;

        for(int col=0; col<lastCol-firstCol+1; col++) {
            int xf = readShort();
            vdata = readRK();
            setCellData(row, firstCol + col, (short)xf, vdata);
        }
    }

    private void name() {
        NameRecord name = new NameRecord(this);
        name.parse();
        nameList.add(name);
    }

    private final void note() {
        int row = readShort();
        int col = readShort();
        if(!isBiff7()) {
            int options = readShort();
            long objid = readShort();
            int len = readShort();
            String author = readUnicode(len);
            CVComment comment = new CVComment(objid, row, col, author);
            boolean hide = (options & 2) == 2;
            if(hide){
            	comment.setDoNotHide(true);
            }
            m_sheet.getCommentMgr().addAtStorage(comment);
        } else {
            int len = readShort();
            readString(len);
        }
    }
    
    private void number() {
        int row = readRow();
        int col = readCol();
        int cellFormatXf = readShort();

        double fData = readDouble();

        setCellData(row, col, (short)cellFormatXf, fData);
    }

    private void obj() throws IOException {
        if(isBiff7()) {
            skip(4);
            int objType = readShort();
            skip(2);
            int options = readShort();
            int col1 = readShort();
            int x1 = readShort();
            int row1 = readShort();
            int y1 = readShort();
            int col2 = readShort();
            int x2 = readShort();
            int row2 = readShort();
            int y2 = readShort();
            skip(8);
            boolean selected = (options & 0x01) == 1;
            skip(8);
            if(objType == 5) {
                m_chartShape = (CVHostControlShape)m_sheet.create(201, false, false);
                CVRCBounds rcBounds = new CVRCBounds(row1, y1, col1, x1, row2, y2, col2, x2);
                CVShapeBounds shapeBounds = new CVShapeBounds(rcBounds);
                m_chartShape.setBounds(shapeBounds);
            } else if(objType == 8) {
                m_clipartShape = (CVAutoShape)m_sheet.create(75, false, false);
                CVRCBounds rcBounds = new CVRCBounds(row1, y1, col1, x1, row2, y2, col2, x2);
                CVShapeBounds shapeBounds = new CVShapeBounds(rcBounds);
                m_clipartShape.setBounds(shapeBounds);
                m_sheet.getShapeList().add(m_clipartShape);
                m_clipartShape.setSelected(selected);
            }
        } else {
            readShort(m_nOffset - 2);
            readShort();
            readShort();
            int objType = readShort();
            m_objID = readShort();

            m_ObjIDQueue.offer(new Integer(m_objID));
            m_sheet.setBaseObjectBlock(m_objID / 1024);

            int options = readShort();

            skip(12);

            if(objType == 20) {
                CVAutoFilterManager manager = m_sheet.getAutoFilterManager();
                if(manager != null) {
                    CVHostControlShape shape = (CVHostControlShape)m_sheet.create(201, false, false);
                    m_HostCtrlMap.put(new Integer(m_objID), shape);
                    manager.addShape(shape);
                }
            }

            byte[] objData = new byte[m_nRecordLength - m_nOffset + 4];
            System.arraycopy(m_bBuf, m_nOffset, objData, 0, objData.length);
            String oleName = new CVObjParser(objData).getOleId();
            if(oleName != null) {
                if(oleName.equals("00000000") || !putOle("MBD" + oleName)) {    
                    objType = 8;
                    objData = null;
                }
            }
            ObjData objdata = new ObjData((short)objType, (short)options, objData);
            m_objMap.put(new Integer(m_objID), objdata);
        }
    }

    private void objProtect() {
    }

    private void open() throws IOException {
    	m_vecUnSupported = new Vector();
        m_Biff7 = false;
        try {
        	OleFileSystem fs = createOleFileSystem(fileBytes, session);
            storage = fs.getRoot();

            PropertySet ssi = storage.getPropertySet(fs, "\u0005SummaryInformation");
            PropertySet dssi = storage.getPropertySet(fs, "\u0005DocumentSummaryInformation");
            m_book.setSummaryInfomation(ssi);
            m_book.setDocSummaryInfomation(dssi);

            Entry compObj = storage.getEntry("\u0001CompObj");
            if(compObj != null) {
                m_book.putOleEntry("\u0001CompObj", compObj);
            }

            StreamEntry book_stream = null;

            Entry workbookEntry = storage.getEntry("Workbook");
            if(workbookEntry != null) {
                book_stream = (StreamEntry)workbookEntry;
            } else {
                workbookEntry = storage.getEntry("WORKBOOK");
                if(workbookEntry != null) {
                    book_stream = (StreamEntry)workbookEntry;
                }
            }

            Entry userNames = storage.getEntry("User Names");
            if(userNames != null) {
                setUnsupport(30);
            }
            if(book_stream == null) {
                Entry bookEntry = storage.getEntry("Book");
                if(bookEntry != null) {
                    book_stream = (StreamEntry)bookEntry;
                } else {
                    bookEntry = storage.getEntry("BOOK");
                    if(bookEntry != null) {
                        book_stream = (StreamEntry)bookEntry;
                    }
                }
                m_Biff7 = true;
                setUnsupport(53);
            }

            if(book_stream == null) {
                throw new ConversionException(12, TFResourceManager.getCommonUIResourceString("OPEN_ERROR_FAILED", CVBaseUtility.getFileName(context.getFilePath())));
            }
            m_istream = book_stream.createInputStream();
            openExcel();

        } catch(CVPasswordCheckException e) {
            throw e;
        } catch(ConversionException e) {
            throw new ConversionException(e.getErrorCode(), e.getMessage());
        } catch(IllegalPasswordException e) {
            throw e;
        } catch(OutOfMemoryError e) {
            throw e;
        } catch(Throwable e) {
            throw new ConversionException(0, TFResourceManager.getCommonUIResourceString("OPEN_ERROR_FAILED", CVBaseUtility.getFileName(context.getFilePath())), e);
        } finally {
            if(m_istream != null)
                m_istream.close();
        }
    }

    private void openBook() throws Throwable {
        initialize();
        bookBof();
        while(m_nRecordType != 10) {
            switch (m_nRecordType) {
                case 14:
                    precision();
                    break;
                case 18:
                    structureProtect();
                    break;
                case 19:
                    bookPassword();
                    break;
                case 22:
                    externCount(BOOK);
                    break;
                case 23:
                    externSheet(BOOK);
                    break;
                case 24:
                    name();
                    break;
                case 25:
                    windowProtect();
                    break;
                case 34:
                    date1904();
                    break;
                case 35:
                    externName(BOOK);
                    break;
                case 47:
                    filePass();
                    break;
                case 49:
                    font();
                    break;
                case 61:
                    window1();
                    break;
                case 64:
                    backup();
                    break;
                case 66:
                    codePage();
                    break;
                case 89:
                    xct();
                    continue;
                case 91:
                    fileSharing();
                    break;
                case 92:
                    writeAccess();
                    break;
                case 96:
                    template();
                    break;
                case 133:
                    boundSheet();
                    break;
                case 140:
                    country();
                    break;
                case 141:
                    hideObj();
                    break;
                case 146:
                    palette();
                    break;
                case 211:
                    setUnsupport(32);
                    break;
                case 213:
                    setUnsupport(46);
                    break;
                case 223:
                    uddesc();
                    break;
                case 224:
                    xf();
                    break;
                case 235:
                    msoDrawingGroup();
                    break;
                case 252:
                    sst();
                    break;
                case 352:
                    useselfs();
                    break;
                case 430:
                    supbook();
                    break;
                case 431:
                    prot4rev();
                    break;
                case 444:
                    prot4revPass();
                    break;
                case 1054:
                    format();
                    break;
                default:
                    break;
            }
            readRecord();
        }
        updateBook();
    }

    private void openExcel() throws Throwable {
        openBook();
        openSheet();
    }

    private void openSheet() throws Throwable {
        for(int i=0; i<m_nSheetNumber; i++) {
            openSheet(i);
            
            m_sheet.packAfterLoad();
            m_sheet.confirmLastRowBlock();
            CVAutoFilterManager autoFilterManager = m_sheet.getAutoFilterManager();
            if(autoFilterManager != null) {
            	try {
            		setAutoFilterShapes(autoFilterManager);
                	autoFilterManager.refilter();
				} catch (Throwable t) {
					t.printStackTrace();
					m_book.getNameMgr().remove(autoFilterManager.getName());
					m_sheet.setAutoFilterManager(null);
				}
            }
            loadingSheetIndex = i;
            if(Debug.isDebug()) System.out.println(i + " : " + m_book.getSheet(i).getName());
        }
    }

    private void palette() {
        int count = readShort();
        for(int i=0; i<count && i<CVFormatStyler.nColorMap.length; i++) {
            int rgb = readRGB();
            m_book.getPalette().setRGB((byte)CVFormatStyler.nColorMap[i], rgb);
        }
        m_book.getPalette().setModify();
    }
    
    private void pane() {
        int x = readShort();
        int y = readShort();
        int row = readShort();
        int col = readShort();
        int activePane = readShort();
        
        if(m_sheet.isFrozen()) {
        	x += x == 0 ? 0 : m_sheet.getLeftCol();
        	y += y == 0 ? 0 : m_sheet.getTopRow();
        }
        m_sheet.setX(x);
        m_sheet.setY(y);
        m_sheet.setRowTop(row);
        m_sheet.setColLeft(x == 0 ? 0 : col);
        m_sheet.setActivePane((short)activePane);
    }
    
    private void password() {
        int password = readShort();
        m_sheet.getProtection().setPassword(Integer.toString(password), true);
    }
    
    private void phoneticGuide() {
        skip(4);
        int count = readShort();
        if(count > 0) {
            setUnsupport(22);
        }
    }

    private void precision() {
        boolean precision = readShort() == 0 ? true : false;
        m_book.getOptions().setPrecisionAsDisplayed(precision);
    }

    private final void printGridlines() {
        boolean printGridlines = readShort() == 1 ? true : false;
        m_sheet.getPrintInfo().setGrid(printGridlines);
    }

    private void printHeaders() {
        boolean printHeaders = readShort() == 1 ? true : false;
        m_sheet.getPrintInfo().setPrintHeader(printHeaders);
    }

    private void prot4rev() throws IOException {
        int protect4Rev = readShort();
        if(protect4Rev == 1) {
            m_book.setProt4rev(true);
        }
    }

    private void prot4revPass() throws IOException {
        int password = readShort();
        m_book.setPassword(password);
    }

    private void protect() {
        boolean enable = readShort() == 1 ? true : false;
        m_sheet.getProtection().setEnabled(enable);
    }
    
    private void protectContent() {
        skip(19);
        int options = readShort();
        m_sheet.getProtection().setPermissions(options);
    }
    
    private boolean putOle(String oleName) {
        boolean putOle = false;
        Entry oleEntry = storage.getEntry(oleName);
        if(oleEntry != null) {
            StorageEntry entry = (StorageEntry)oleEntry;
            m_book.putOleEntry(oleName, entry);
            putOle = true;
        }
        return putOle;
    }

    private void refMode() {
        boolean isR1C1 = readShort() == 0 ? true : false;
        m_book.getOptions().setR1C1ReferenceStyle(isR1C1);
    }

    private void rightMargin() {
        double rightMargin = readDouble();
        double inPoint = CVUnitConverter.INtoPoint(rightMargin);
        m_sheet.getPrintInfo().setRightMargin(inPoint);
    }

    private void rk() {
        int row = readRow();
        int col = readCol();
        short xf = (short)readShort();
        double vdata = readRK();
        setCellData(row, col, xf, vdata);
    }

    private void row() {
        int row = readRow();
        readCol();
        readCol();
        int height = readShort();
        skip(4);

        int options = readByte();
        
        byte level = (byte)(options & 0x7);
        boolean collapsed = (options & 0x10) >> 4 == 1;
        boolean hidden = (options & 0x20) >> 5 == 1;
        boolean unSync = (options & 0x40) >> 6 == 1;
        boolean formatted = (options & 0x80) >> 7 == 1;
        skip(1);

        short xfOptions = (short)readShort();
        short cellFormatIndex = (short)(xfOptions & 0xFFF);
        boolean exAscend = (xfOptions & 0x1000) >> 12 == 1;
        boolean exDescend = (xfOptions & 0x2000) >> 13 == 1;
        
        CVRow cVrow = m_sheet.newRow(row);
        cVrow.setSize((short)height);
        cVrow.setHidden(hidden);
        cVrow.setOutlineLevel(level);
        cVrow.setCollapsed(collapsed);
        cVrow.setUnSync(unSync);
        cVrow.setFormatted(formatted);
        cVrow.setExAsc(exAscend);
        cVrow.setExDsc(exDescend);
        if(formatted) {
            cVrow.setCellFormatIndex(m_FormatMgr.getXf(cellFormatIndex));
        }
        m_sheet.set(row, cVrow);
    }

    private void rstring() {
        int row = readRow();
        int col = readCol();
        int cellFormatIndex = readShort();
        String str = null;

        if(isBiff7()) {
            int len = readShort();
            str = readString(len);
            
            int sharedIndex = -1;
            int sdata = 0;
            int st = 0;
            
            Strun[] strun = null;

            int runCount = readByte();
            
            strun = new Strun[runCount];
            
            CVEncodedString encodedStr = new CVEncodedString(str, m_strFileEncoding);
            
            for(int i=0; i<runCount; i++) {
                sdata = encodedStr.toUnicodePosition(readByte());
                st = readByte();
                st = st <= 4 ? st : st - 1;
                strun[i] = new Strun((short)sdata, (short)st);
            }
            sharedIndex = m_book.getSSTIndex(str);
            setCellData(row, col, (short)cellFormatIndex, sharedIndex);
        } else {
            int count = readShort();
            int flag = readByte();
            try {
                CVUnicodeString unicodeStr = read(count, flag);
                int sharedIndex = m_book.getSharedStringTable().add(unicodeStr);
                setCellData(row, col, (short)cellFormatIndex, sharedIndex);
            } catch(IOException ioe) {
                if(Debug.isDebug()) {
                    ioe.printStackTrace();
                }
            }
        }
    }

    private void saverecalc() {
        boolean saveRecalc = readShort() == 1 ? true : false;
        m_book.getOptions().setRecalcBeforeSave(saveRecalc);
    }

    private void scenProtect() {
    }

    private void scl() {
        int numerator = readShort();
        int denominator = readShort();
        m_sheet.setZoomRatio(numerator, denominator);
    }

    private void screenTip() {
        int grbitFrt = readShort();
        
        if(grbitFrt == 0x0800) {
        
        	readShort();
            readShort();
            
            readShort();
            
            readShort();
            
            String tip = readString(m_nRecordLength - m_nOffset + 4);
            link.setScreenTip(tip.trim());
        }
    }

    private void selection() {
        short pane = (short)readByte();
        
        if(m_sheet.getActivePane() == pane) {
        
        	int row = readRow();
            int col = readCol();
            skip(2);
            int nRef = readShort();

            CVSelection selection = m_sheet.getSelection();
            selection.setActiveRC(row, col);
            int xti = CVDocUtility.getXti(m_book, m_sheet.getSheetIndex());
            selection.setXti(xti);
            
            for(int i=0; i<nRef; i++) {
                int rwFirst = readRow();
                int rwLast = readRow();
                int colFirst = readByte();
                int colLast = readByte();
                
                if(rwLast >= 16383) {
                    rwLast = 0xffff;
                }
                selection.setRef(i, rwFirst, colFirst, rwLast, colLast);
            }
            m_sheet.setSelection(selection);
        }
    }
    
    private void setAutoFilterShapes(CVAutoFilterManager manager) {
    	List<CVHostControlShape> shapes = manager.getShapes();
        if(shapes != null) {
        	int colCount = -1;
        	for(int i=0 ; i<shapes.size(); i++) {
        		CVHostControlShape shape = shapes.get(i);
        		CVRCBounds rcBound = ((CVShapeBounds)shape.getBounds()).getRcBounds();
        		int col1 = rcBound.getCol1();
        		int col2 = rcBound.getCol2();
        		int colOfset2 = rcBound.getColOffset2();
        		int colSpan = (colOfset2 == 0 ? col2 - 1 : col2) - col1 + 1;
        		CVAutoFilter header = null;
        		if(colSpan > 1) {
        			header = manager.get(colCount+1);
        		}
        		colCount += colSpan;
        		int colNum = 0;
        		if(header != null) {
        			shape.setHostObj(header);
        			colNum = colCount;
        		} else {
        			shape.setHostObj(manager.get(colCount));
        			colNum = colCount;
        		}
        		manager.get(colNum).setShape(shape);
        	}
        }
    }

    private void setCellData(int row, int col, short xf) {
        xf = m_FormatMgr.getXf(xf);
        m_sheet.setCellData(row, col, xf);
    }

    private void setCellData(int row, int col, short xf, byte value) {
        xf = m_FormatMgr.getXf(xf);
        m_sheet.setCellData(row, col, value, xf);
    }

    private void setCellData(int row, int col, short xf, double value) {
        xf = m_FormatMgr.getXf(xf);
        m_sheet.setCellData(row, col, value, xf, false);
    }

    private void setCellData(int row, int col, short xf, int value) {
        xf = m_FormatMgr.getXf(xf);
        m_sheet.setCellData(row, col, value, xf);
    }

    private void setCellData(int row, int col, short xf, String value) {
        xf = m_FormatMgr.getXf(xf);

        m_sheet.setCellData(row, col, m_book.getSSTIndex(value), xf);
    }
    
    private void setCellData(int row, int col, short xf, boolean value) {
        xf = m_FormatMgr.getXf(xf);
        m_sheet.setCellData(row, col, value, xf);
    }

    private void setFontXfMaps(Map hash, CcObjMgr mgr) {
        Set keySet = hash.keySet();
        Iterator iter = keySet.iterator();

        String key;
        int xfIndex = 0;
        while(iter.hasNext()) {
            key = (String)iter.next();
            xfIndex = Integer.parseInt(key);
            mgr.set(xfIndex, (mgr instanceof CellFontMgr) ? (CellFont)hash.get(key) : (CellFormat)hash.get(key));
        }
    }

    private void setFormatMaps() {
        String key;
        int formatIndex = 0;

        Set keySet = m_formatMap.keySet();
        
        Iterator iter = keySet.iterator();
        while(iter.hasNext()) {
            key = (String)iter.next();
            formatIndex = Integer.parseInt(key);
            Format format = (Format)m_formatMap.get(key);
            m_book.getFormatStrMgr().set(formatIndex, format);
        }
    }

    private void setMergedCell(int row, int col) {
        short cellFormatIndex = getMergedCellFormatIndex(m_sheet.getCellFormatIndex(row, col));
        m_sheet.setCellData(row, col, cellFormatIndex);
    }

    private void setMergedCol(CVColInfo colInfo) {
        colInfo.setCellFormatIndex(getMergedCellFormatIndex(colInfo.getCellFormatIndex()));
    }

    private void setMergedRow(CVRow row) {
        row.setCellFormatIndex(getMergedCellFormatIndex(row.getCellFormatIndex()));
    }
    
    private void setup() {
        int paperSize = readShort();

        int scale = readShort();
        int FirstPageNo = readShort();
        int FitWidth = readShort();
        int FitHeight = readShort();
        int PrintOpt = readShort();
        int horizontalRes = readShort();
        int verticalRes = readShort();
        double margin_head = readDouble();
        double margin_foot = readDouble();
        int nCopy = readShort();

        CVPrintInfo printInfo = m_sheet.getPrintInfo();
        printInfo.setFitWidth((short)FitWidth);
        printInfo.setFitHeight((short)FitHeight);
        if((PrintOpt & 0x0001) == 0x0001) {
            printInfo.setLeftToRight(true);
        } else {
            printInfo.setLeftToRight(false);
        }
        boolean usePrinterCurrDef = (PrintOpt & (0x1 << 2)) == (0x1 << 2)? true : false;        
        if(!usePrinterCurrDef) {
            printInfo.setValidInfo(true);
            CVPrintInfo.CVPaper[] papers = CVPrintInfo.ALL_PAPERS;
            for(int i=0; i<papers.length; i++) {
                if(papers[i].getIndex() == (byte)paperSize) {
                    printInfo.setPaperIndex((short)paperSize);
                    break;
                }
            }
            
            if((PrintOpt & 0x0002) == 0x0002) {
                printInfo.setLandscape(false);
            } else {
                printInfo.setLandscape(true);
            }
            printInfo.setScaleAdjustPercent((short)(scale > 0 ? scale : 100));
			printInfo.setRes((short) horizontalRes);
			printInfo.setVRes((short) verticalRes);
			printInfo.setCopies((short) nCopy);
        } else {
            printInfo.setValidInfo(false);
        }
        
        if((PrintOpt & 0x0008) == 0x0008) {
            printInfo.setNoColor(true);
        } else {
            printInfo.setNoColor(false);
        }
        
        if((PrintOpt & 0x0010) == 0x0010) {
            printInfo.setDraftQaulity(true);
        } else {
            printInfo.setDraftQaulity(false);
        }
        if((PrintOpt & 0x0080) == 0x0080) {
            printInfo.setPageStart((short)FirstPageNo);
        }
        if((PrintOpt & 0x0020) == 0x0020) {
			if ((PrintOpt & 0x0200) == 0x0200) {
				printInfo.setMemo((short) 8192);
			} else {
				printInfo.setMemo((short) 4096);
			}
        }
        
        int errPrint = PrintOpt & 0x0C00;
        if(errPrint != 0) {
            printInfo.setError((short)errPrint);
        }
        printInfo.setHeaderMargin(CVUnitConverter.INtoPoint(margin_head));
        printInfo.setFooterMargin(CVUnitConverter.INtoPoint(margin_foot));
    }

    private void sheetBof() throws Exception {
        readShort();
        int docType = readShort();
        if(docType == 0x0020) {
            chartBof(false);
        }
        autoFilterIndex = 0;
    }

    private void sort() {
    }

    private void sst() throws IOException {
        skip(4);

        int count = readInt();
        m_book.getSharedStringTable().setCount(count);
        
        CVUnicodeString str;
        for(int i=0; i<count; i++) {
			if (isNotEOF()) {
				readRecord();
			}
            int len = readShort();
            int flag = readByte();
            str = read(len, flag);
            m_book.getSharedStringTable().set(i, str);
        }
    }
    private void standardWidth() {
        int width = readShort();
        double chars = width / 256.0;
        m_sheet.getColInfoMgr().setStandardColWidthInChars(chars);
    }

    private void structureProtect() throws IOException {
        int struct = readShort();
        if(struct == 1) {
            m_book.setStructureProtect(true);
        }
    }

    private void supbook() throws Throwable {
        SupBookRecord supbookRecord = new SupBookRecord(this);
        supbookRecord.parse();
        currSupBook = supbookRecord.getSupBook();
    }

    private void sxstring() {
    }

    private void tabcolor() {
        skip(16);
        short color = (short)readShort();
        if(color != -1) {
            byte colorIndex = FormatManager.getPaletteIndex(color);
            m_sheet.setTabColorIndex(colorIndex);
        }
    }

    private void template() {
        template = true;
    }
    
    private void topMargin() {
        double topMargin = readDouble();
        double inPoint = CVUnitConverter.INtoPoint(topMargin);
        m_sheet.getPrintInfo().setTopMargin(inPoint);
    }

    private final void txo() throws Exception {
        int options = readShort();
        int rotation = readShort();

        skip(6);
        int cchText = readShort();

        int cbRuns = readShort() / 8;
        skip(4);

        int hAlign = m_FormatMgr.getTextHAlignment((options & 0xE) >> 1);
        int vAlign = m_FormatMgr.getTextVAlignment((options & 0x70) >> 4);
        boolean lock = (options & 0x200) >> 9 == 1;

        CVTextObject textObject = new CVTextObject();
        textObject.setRotation((short)rotation);
        textObject.setAlcH(hAlign);
        textObject.setAlcV(vAlign);
        textObject.setLock(lock);

        int startOffset, len;
        Strun[] strun = new Strun[cbRuns];
        // first CONTINUE holds the text, second holds the formatting runs
        for(int i=0; i<2; i++) {
            readRecord();
            if(m_nRecordType == 60 && cchText != 0) {
                if(i == 0) {
                    String text = readUnicode(cchText);
                    textObject.setText(text);
                } else {
                    for(int k=0; k<cbRuns; k++) {
                        startOffset = readShort();
                        len = readShort();
                        len = len <= 4 ? len : len - 1;
                        skip(4);
                        strun[k] = new Strun((short)startOffset, (short)len);
                    }
                    textObject.setStruns(strun);
                }
            } else {
                m_TxoMap.put(new Integer(m_objID), textObject);
                return;
            }
        }
        m_TxoMap.put(new Integer(m_objID), textObject);
        readRecord();
    }

    private void uddesc() {
        int len = readShort();
        String title = readUnicode(len);
        m_book.getSheet(m_nSheetNumber - 1).setSheetDescription(title);
    }

    private void updateBook() {
        int formatSize = getMaxFormatKey(m_formatMap);

        m_book.initFormatStrMgr();

        m_book.getFormatStrMgr().setCount(formatSize);

        int fontSize = m_fontMap.size();
        int xfSize = m_xfMap.size();

        CellFontMgr fontMgr = m_book.getCellFontMgr();
        CellFormatMgr cfMgr = m_book.getCellFormatMgr();

        fontMgr.setCount(fontSize);
        cfMgr.setCount(xfSize);
        
        setFormatMaps();
        setFontXfMaps(m_fontMap, fontMgr);
        setFontXfMaps(m_xfMap, cfMgr);
        
        if(isBiff7()) {
            CVSupBook supbook;

            for(int i=0; i<bookSupBookList.size(); i++) {
                supbook = (CVSupBook)bookSupBookList.get(i);
                if(supbook.isInternalReference()) {
                    String[] sheetNameList = m_book.getSheetNameList();
                    int firstTabOfExternalSheet = 0;
                    for(int j=0; j<sheetNameList.length; j++) {
                        if(sheetNameList[j].equalsIgnoreCase(supbook.getTabName(0))) {
                            firstTabOfExternalSheet = j;
                            break;
                        }
                    }
                    int xti = m_book.findExternSheetIndex(firstTabOfExternalSheet, firstTabOfExternalSheet);
                    m_exSheetIndexList.set(i, new Integer(xti));
                }
            }
            m_FormulaParser.setExSheetIndexList(m_exSheetIndexList);
        }
        addNames();
    }

    private void useselfs() {
        boolean isUserSelfs = readShort() == 1 ? true : false;
        if(isUserSelfs) {
            m_book.setUseSelfs(true);
        }
    }
    
    private void vcenter() {
        CVPrintInfo info = m_sheet.getPrintInfo();
        boolean center = readShort() == 1;
        if(center) {
            info.setVCenter(true);
        } else {
            info.setVCenter(false);
        }
    }

    private void verticalPageBreaks() {
        int count = readShort();
        CVPageBreaks pageBreaks = m_sheet.getVPageBreaks();
        if(pageBreaks != null) {
            int col;
            int min;
            int max;
            for(int i=0; i<count; i++) {
                col = readShort();
                min = readShort();
                max = readShort();
                pageBreaks.addBreak(m_sheet, new CVPageBreak(col, min, max), false);
            }
        }
    }

    private void window1() {
        skip(8);
        int options = readShort();
        
        boolean showHScrollBar = (options & 0x08) >> 3 == 1;
        boolean showVScrollBar = (options & 0x10) >> 4 == 1;
        boolean showSheetTabs = (options & 0x20) >> 5 == 1;
        int activeSheetIndex = readShort();
        int firstTabSelected = readShort();
        m_book.setLeftmostSheet(firstTabSelected);
        m_book.setActiveSheetIndex(activeSheetIndex);
        
        m_book.getOptions().setShowHScrollBar(showHScrollBar);
        m_book.getOptions().setShowVScrollBar(showVScrollBar);
        m_book.getOptions().setShowSheetTabs(showSheetTabs);
    }

    private void window2() {
        int options = readShort();
        boolean showFormulas = (options & 0x01) == 1;
        boolean showGridlines = (options & 0x02) >> 1 == 1;
        boolean showRwColHeadings = (options & 0x04) >> 2 == 1;
        boolean isFrozen = (options & 0x08) >> 3 == 1;
        boolean showZeroValues = (options & 0x10) >> 4 == 1;
        boolean hasDefaultHeader = (options & 0x20) >> 5 == 1;
        boolean isArabic = (options & 0x40) >> 6 == 1;
        boolean isShowOutlineSymbols = (options & 0x80) >> 7 == 1;
        boolean removeSplit = (options & 0x100) >> 8 == 1;
        boolean selectedTab = (options & 0x200) >> 9 == 1;
        boolean isVisibleSheet = (options & 0x400) >> 10 == 1;
        boolean showPageBreaks = (options & 0x800) >> 11 == 1;
        m_sheet.setShowPageBreaks(showPageBreaks);
        if(showPageBreaks) {
            m_sheet.setZoomRatio(1.0F);
            m_sheet.showPageBreakLine();
        }
        int rwTop = readRow();
        int colLeft = readCol();
        int headerColor = 0;
        if(!hasDefaultHeader && showGridlines) {
			headerColor = isBiff7() ? m_book.getPalette().getIndex(readRGB()) : m_FormatMgr.getColorIndex(readInt());
            m_sheet.setGridColor((byte)headerColor);
        } else {
			if (!isBiff7()) {
				readInt();
			}
        }
        
        if(!isBiff7()) {
            int zoomRatio = readShort();
            if(zoomRatio > 0) {
                float fZoomratio = (float)zoomRatio / 100;
                m_sheet.setPageBreakZoomRatio(fZoomratio);
            }
            
            zoomRatio = readShort();
            if(zoomRatio > 0) {
                float fZoomratio = (float)zoomRatio / 100;
                m_sheet.setNormalZoomRatio(fZoomratio);
            }
        }
        m_sheet.pack();
        m_sheet.setTopRow(rwTop);
        m_sheet.setLeftCol(colLeft);
        
        m_sheet.setShowFormulas(showFormulas);
        m_sheet.setShowGridlines(showGridlines);
        m_sheet.setShowRowColHdr(showRwColHeadings);
        m_sheet.setFrozen(isFrozen);
        m_sheet.setShowZeroValues(showZeroValues);
        m_sheet.setDefaultHdrRGB(hasDefaultHeader);
        m_sheet.setArabic(isArabic);
        m_sheet.setShowOutlineSymbols(isShowOutlineSymbols);
        m_sheet.setRemoveSplit(removeSplit);
        m_sheet.setSelectedSheetTab(selectedTab);
        m_sheet.setVisibleSheet(isVisibleSheet);
    }

    private void windowProtect() throws IOException {
        int protect = readShort();
        if(protect == 1) {
            m_book.setWindowProtect(true);
        }
    }

    private void writeAccess() {
        String writeAccess;
        if(isBiff7()) {
            writeAccess = readString();
        } else {
            if(!((m_bBuf[m_nOffset+1]&0xFF) == 0x00)) {
                writeAccess = readString(112).trim();
            } else {
                int len = readShort();
                writeAccess = readUnicode(len);
            }
        }
        m_book.getOptions().setAuthor(writeAccess);
    }

    private void wsbool() {
        int wsBool = readShort();
        boolean fAC = (wsBool & 0x01) == 1;
        boolean fDird = (wsBool & 0x10) >> 4 == 1;
        boolean fDial = (wsBool & 0x20) >> 5 == 1;
        boolean fRwSumsBelow = (wsBool & 0x40) >> 6 == 1;
        boolean fColSumsRight = (wsBool & 0x80) >> 7 == 1;
        boolean fFitToPage = (wsBool & 0x100) >> 8 == 1;
        boolean fDspGuts = (wsBool & 0x400) >> 10 == 1;
        boolean fAEE = (wsBool & 0x4000) >> 14 == 1;
        boolean fAFE = (wsBool & 0x8000) >> 15 == 1;
        
        m_sheet.getWsBool().setShowAutoBreaks(fAC);
        m_sheet.getWsBool().setDialogSheet(fDird);
        m_sheet.getWsBool().setApplyStyles(fDial);
        m_sheet.getWsBool().setRowSumsBelow(fRwSumsBelow);
        m_sheet.getWsBool().setColSumsRight(fColSumsRight);
        m_sheet.getPrintInfo().setFitToPage(fFitToPage);
        m_sheet.getWsBool().setDisplayGuts(fDspGuts);
        m_sheet.getWsBool().setAee(fAEE);
        m_sheet.getWsBool().setAfe(fAFE);
    }
    
    private void xct() throws IOException {
        int crnCount = readShort();
        int sheetIndex = 0;
        if(!isBiff7()) {
            sheetIndex = readShort();
        }

        if (xctSharedFormatStrMgr == null) {
        	xctSharedFormatStrMgr = new FormatStrMgr(new CVFormatHandler());
        }
        CVBook book = new CVBook();
        book.initFormatStrMgr(xctSharedFormatStrMgr);
        CVSheet sheet = new CVSheet(book, sheetIndex);

        for(int i=0; i<crnCount; i++) {
            readRecord();
            if(m_nRecordType == 90) {
                crn(sheet);
            } else {
                // the current record is not a CRN and is handled by the caller
                if(currSupBook != null) {
                    currSupBook.setSheet(sheetIndex, sheet);
                }
                return;
            }
        }
        
        if(currSupBook != null) {
            currSupBook.setSheet(sheetIndex, sheet);
        }

        readRecord();
    }

    private void xf() {
        XFRecord xfRecord = new XFRecord(this, m_xfMap, m_xfIndex++);
        xfRecord.parse();
    }

    public void addName(String name, byte[] data, int fmlaLen, int scopeIndex, boolean isFunction) {
        CVName _name = new CVName(getBook(), name, data, fmlaLen, (short)scopeIndex, isFunction);
        if(data != null && data[3] == 0x1C) {
            _name.setError(data[4]);
        }
        m_nameList.add(_name);
    }
    
    protected void addNames() {
    	for(int i = 0 ; i < nameList.size() ; i++) {
    		NameRecord name = (NameRecord) nameList.get(i);
    		name.addName();
    	}
    	getBook().getNameMgr().importAll(m_nameList);
    }

    protected void array() throws Exception {
        readShort();
        readShort();
        readByte();
        readByte();
        readByte();
        skip(1);
        readInt();
        readRecord();
    }

    protected void chartBof(boolean isChartSheet) throws Exception {
        newChartParser();
        ChartDoc chartDoc;
        
        if(isBiff7()) {
            chartDoc = m_ChartParser.parse(m_istream, m_decryptSource);
            m_chartShape.setHostObj((IHostObj)chartDoc);
            m_sheet.getShapeList().add(m_chartShape);
        } else {
            m_chartShape = (CVHostControlShape)m_sheet.create(201, false, false);
            m_HostCtrlMap.put(new Integer(m_objID), m_chartShape);
            m_ChartParser.setChartShapeOBJID(m_objID);
            chartDoc = m_ChartParser.parse(m_istream, m_decryptSource);
            if(chartDoc instanceof IHostObj) {
            	m_chartShape.setHostObj((IHostObj)chartDoc);
            } else {
                throw new IllegalStateException("차트 모델의 구성이 유효하지 않습니다.");
            }

            if (isChartSheet) {
                m_sheet.setChartDoc4ChartSheet(chartDoc);
                m_sheet.setChartShapeForChartSheet(m_chartShape);
            }
        }
    }

    protected CVAutoFilterManager createAutoFilterManager(int cEntries) {
        return new CVAutoFilterManager(m_sheet, cEntries);
    }

    protected CVColInfo createColInfo(int first, int last, short width, short ixfe) {
        return new CVColInfo(first, last, width, ixfe);
    }

    public boolean doFilter() throws IOException {
        if(fileBytes == null){
        	throw new IllegalStateException("no file bytes!! call setInput() first");
        }
        open();
        return true;
    }

    protected void formula() throws Exception {
        m_formulaRow = readRow();
        m_formulaCol = readCol();
        int ixfe = readShort();
        
        m_formulaIndexXf = m_FormatMgr.getXf((short)ixfe);

        long vdata = readLong();
        // The tokens after grbit and chn are kept with the cached result, so that the editor can
        // recalculate the cell; a shared or array formula (tExp) keeps its result alone.
        skip(6);
        m_formulaPtgs = getRecord()[getPos() + 2] == 0x01 ? null : m_FormulaParser.getParsedExpr(getRecord(), getPos(), getRecordLength());

        switch(CVFormulaCell.getType(vdata)) {
            case -1:
            case 0:
                m_sheet.setCellData(m_formulaRow, m_formulaCol, (short)m_formulaIndexXf);
                break;
            case 1:
            case 17:
            case 33:
                if (m_formulaPtgs != null) {
                    m_sheet.setCellData(m_formulaRow, m_formulaCol, new CVFormulaCell(m_book, m_formulaPtgs, vdata, (short)m_formulaIndexXf));
                    break;
                }
                m_sheet.setCellData(m_formulaRow, m_formulaCol, Double.longBitsToDouble(vdata), (short)m_formulaIndexXf);
                break;
            case 3:
                boolean value_b = CVFormulaCell.getCellLogicalData(vdata);
                m_sheet.setCellData(m_formulaRow, m_formulaCol, value_b, (short)m_formulaIndexXf);
                break;
            case 4:
                m_sheet.setCellData(m_formulaRow, m_formulaCol, CVFormulaCell.getCellErrorData(vdata), (short)m_formulaIndexXf);
                break;
            default:
                break;
        }
        readRecord();
    }

    public CVBook getBook() {
        return m_book;
    }

    public RoBinary getBytes() {
        return fileBytes;
    }

    public List getCriticalUnSupportedList() {
        return null;
    }

    public CVLoss[] getDynamicLossList() {
        return null;
    }

    public CVFormulaImporter getExternFormulaParser() {
        return m_ExternFormulaParser;
    }

    public final FormatManager getFormatMgr() {
        return m_FormatMgr;
    }

    public CVFormulaImporter getFormulaParser() {
        return m_FormulaParser;
    }

    public String getID() {
		return "XLS";
	}
    
    public int getPreferredExportFilterID() {
        return template ? 8 : (isBiff7() ? 5 : 0);
    }

	public final int getProgress() {
		int progress = 0;

		if (m_nSheetNumber > 0) {
			progress = 9;
		}

		if (progress > 0) {
			progress += ((loadingSheetIndex + 1) * 90 / m_nSheetNumber);
		}

		return progress;
	}

    public int getProgressMax() {
		return Math.max(m_nSheetNumber - 1, 0);
	}

    public int getProgressMin() {
		return 0;
	}

    public int getProgressValue() {
		return loadingSheetIndex;
	}

    public final CVSheet getSheet() {
        return m_sheet;
    }

    protected void getSheet(int index) {
        m_sheet = m_book.getSheet(index);
    }    

    public CVLoss[] getStaticLossList() {
        return null;
    }

    public List getUnSupportedList() {
        return m_vecUnSupported;
    }

    public boolean isBiff7() {
        return m_Biff7;
    }

    protected void newChartParser() {
        m_ChartParser = new CVCalcChartParser(m_sheet, m_HostCtrlMap, isBiff7(), session);
    }

    protected void openSheet(int index) throws Throwable {
        m_nMinCol = 0;
        m_nMaxCol = 0;

        getSheet(index);
        m_FormulaParser = new CVFormulaImporter(m_sheet, isBiff7());
        readRecord();
        if(m_nRecordType == 2057) {
            if(chartSheet()) {
                return;
            }
        }

        m_previousRecordType = 2057;

        while(m_nRecordType != 10) {
        	if(m_sheet.getState() == 48) {
        		readRecord();
        		continue;
        	}
            
            switch(m_nRecordType){
                case 6:
                case 518:
                    formula();
                    continue;
                case 12:
                    calcCount();
                    break;
                case 13:
                    calcMode();
                    break;
                case 15:
                    refMode();
                    break;
                case 16:
                    delta();
                    break;
                case 17:
                    iteration();
                    break;
                case 18:
                    protect();
                    break;
                case 19:
                    password();
                    break;
                case 20:
                    header();
                    break;
                case 21:
                    footer();
                    break;
                case 22:
                    externCount(SHEET);
                    break;
                case 23:
                    externSheet(SHEET);
                    break;
                case 26:
                    verticalPageBreaks();
                    break;
                case 27:
                    horizontalPageBreaks();
                    break;
                case 28:
                    note();
                    break;
                case 29:
                    selection();
                    break;
                case 35:
                    externName(SHEET);
                    break;
                case 38:
                    leftMargin();
                    break;
                case 39:
                    rightMargin();
                    break;
                case 40:
                    topMargin();
                    break;
                case 41:
                    bottomMargin();
                    break;
                case 42:
                    printHeaders();
                    break;
                case 43:
                    printGridlines();
                    break;
                case 60:
                    conti();
                    break;
                case 65:
                    pane();
                    break;
                case 80:
                case 82:
                case 437:
                    setUnsupport(45);
                    break;
                case 85:
                    defColWidth();
                    break;
                case 93:
                    obj();
                    break;
                case 95:
                    saverecalc();
                    break;
                case 99:
                    objProtect();
                    break;
                case 125:
                    colInfo();
                    break;
                case 127:
                    imData();
                    break;
                case 128:
                    guts();
                    break;
                case 129:
                    wsbool();
                    break;
                case 131:
                    hcenter();
                    break;
                case 132:
                    vcenter();
                    break;
                case 144:
                    sort();
                    break;
                case 153:
                    standardWidth();
                    break;
                case 155:
                    filterMode();
                    break;
                case 157:
                    autofilterInfo();
                    break;
                case 158:
                    autofilter();
                    break;
                case 160:
                    scl();
                    break;
                case 161:
                    setup();
                    break;
                case 174:
                case 175:
                    setUnsupport(31);
                    break;
                case 176:
                    setUnsupport(46);
                    break;
                case 189:
                    mulrk();
                    break;
                case 190:
                    mulblank();
                    break;
                case 205:
                    sxstring();
                    break;
                case 214:
                    rstring();
                    break;
                case 221:
                    scenProtect();
                    break;
                case 229:
                    mergeCells();
                    break;
                case 233:
                    background();
                    break;
                case 236:
                    msoDrawing();
                    break;
                case 239:
                    phoneticGuide();
                    break;
                case 253:
                    labelSst();
                    break;
                case 425:
                case 426:
                    setUnsupport(10);
                    do {
                        readRecord();
                    } while (m_nRecordType != 427);
                    break;
                case 432:
                    condfmt();
                    continue;
                case 434:
                case 446:
                    setUnsupport(43);
                    break;
                case 438:
                    m_previousRecordType = 438;
                    txo();
                    continue;
                case 440:
                    hyperlink();
                    break;
                case 450:
                    sheetChain();
                    break;
                case 512:
                    dimension();
                    break;
                case 513:
                    blank();
                    break;
                case 515:
                    number();
                    break;
                case 516:
                    label();
                    break;
                case 517:
                    boolErr();
                    break;
                case 519:
                    string();
                    break;
                case 520:
                    row();
                    break;
                case 545:
                    array();
                    continue;
                case 549:
                    defaultRowHeight();
                    break;
                case 566:
                    table();
                    break;
                case 574:
                    window2();
                    break;
                case 638:
                    rk();
                    break;
                case 1212:
                    shrfmla();
                    continue;
                case 2048:
                    screenTip();
                    break;
                case 2057:
                    sheetBof();
                    break;
                case 2146:
                    tabcolor();
                    break;
                case 2151:
                    protectContent();
                    break;
                default:
                    break;
            }
            m_previousRecordType = m_nRecordType;
            readRecord();
        }
        addDrawingObjectList();
        CVFilterUtility.linkCommentWithShape(m_sheet);
    }

    public final String readString() {
        int len = readByte();
        return readString(len);
    }

    public final String readString(int length) {
    	return readString(length, m_strFileEncoding);
    }
 
    protected void removeAllSharedFormula() {
    }

    public void setFileFilterContext(FileFilterContext context) throws IOException {
        this.context = context;
        String filePath = context.getFilePath();
        if(context.getTemplateFileName() == null && filePath.endsWith(".zip")){
        	String fileName = filePath.substring(filePath.lastIndexOf("\\") + 1);    	        	
        	throw new CompressFileOpenException("" + fileName);
        }
        
        this.fileBytes = context.getFileContents();
        if(fileBytes == null){
        	XFile file = context.getXFile();
        	if (file == null) {
				throw new ConversionException(2);
			}
        	fileBytes = XFUtil.getRoBinary(file);
        }
    }

    public final void setUnsupport(int errCode) {
        Integer code = new Integer(errCode);
        int index = m_vecUnSupported.indexOf(code);
        if(index == -1) {
            m_vecUnSupported.addElement(code);
        }
    }
         
    protected void sheetChain() {
    }

    protected void shrfmla() throws Exception {
        readShort();
        readShort();
        readByte();
        readByte();
        skip(2);
        readRecord();
    }

    protected void string() {
        String str;
        
        int len = isBiff7() ? readShort() : 0;
        str = isBiff7() ? readString(len) : readUnicode(readShort());
        
        if (m_formulaPtgs != null) {
            m_sheet.setCellData(m_formulaRow, m_formulaCol, new CVFormulaCell(m_book, m_formulaPtgs, str, (short)m_formulaIndexXf));
            return;
        }
        int sharedIndex = m_sheet.getBook().getSSTIndex(str);
        m_sheet.setCellData(m_formulaRow, m_formulaCol, sharedIndex, (short)m_formulaIndexXf);
    }

    protected void table() throws Exception {
        readRecord();
    }
}
