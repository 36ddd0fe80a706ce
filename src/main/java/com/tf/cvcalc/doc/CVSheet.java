package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.ARowBlock;


import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.ISheetBounds;
import com.tf.spreadsheet.doc.RowBlockContainer;
import com.tf.spreadsheet.doc.TableManager;
import com.tf.awt.Color;
import com.tf.awt.Dimension;
import com.tf.awt.Rectangle;
import com.tf.base.Debug;
import com.tf.cvcalc.base.ICalcDrawingContainer;
import com.tf.cvcalc.base.format.AlignmentValues;
import com.tf.cvcalc.base.format.CVFormatHandler;
import com.tf.cvcalc.base.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.CellFormatMgr;
import com.tf.spreadsheet.doc.format.ColorValues;
import com.tf.cvcalc.base.format.FontValues;
import com.tf.cvcalc.base.format.LineBorderValues;
import com.tf.cvcalc.base.formula.CVErr;
import com.tf.cvcalc.base.text.Strun;
import com.tf.spreadsheet.doc.util.CVBaseUtility;
import com.tf.cvcalc.base.util.CVUnitConverter;
import com.tf.cvcalc.base.util.ICcConstants;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvcalc.doc.filter.FormatManager;
import com.tf.cvcalc.doc.util.ICell;
import com.tf.drawing.DefaultShape;
import com.tf.drawing.DrawingModelEvent;
import com.tf.drawing.DrawingModelListener;
import com.tf.drawing.Format;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IDrawingGroupContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.ShapeListChangeEvent;
import com.tf.drawing.ShapeListChangeListener;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.SolverContainer;
import com.tf.xcom.pattern.FillPatternValues;

import java.util.HashMap;
import java.util.SortedSet;
import java.util.Stack;
import java.util.TreeSet;

/**
 * 표준 워크시트 클래스입니다.
 */
public class CVSheet extends RowBlockContainer implements
              ICcConstants, CVDocConst, ColorValues, AlignmentValues,
              ICalcDrawingContainer, FillPatternValues, LineBorderValues,
              FontValues, DrawingModelListener, ShapeListChangeListener, 
              ISheetOptionValues, ISheetBounds {
    /** 기본 높이 */
    public static short DEFAULT_ROW_HEIGHT = 270;

    /** 차트 시트의 원래 차트 크기 */
    public static Dimension m_OrgChartSizeOfChartSheet = new Dimension(800, 600);

    /** 이름 기본 접두사 */
    public static String SHEET_OBJ_NAME = "Sheet";

    private CVAutoFilterManager autoFilterHandler;

    /**
     * Lowest cluster kept by setBaseObjectBlock and used by getObjectID as the renumbering base.
     */
    private int baseObjectCluster;

    /** 이 시트가 속한 통합 문서 */
    protected CVBook book;

    /** 셀 포매팅 인덱스 */
    private short cellFormatIndex;

    /**
     * 차트 시트의 차트 모델입니다. 모델을 호스트로 갖는 호스트 컨트롤 쉐이프를 생성하고 해당 쉐이프의 호스트 모델
     * 설정을 위하여 사용합니다.
     */
    private CVCalcChartDoc chartDoc;

    /** 차트 시트의 차트 쉐이프 */
    private CVHostControlShape chartShape;

    /**
     * 객체의 클러스터 목록입니다.
     */
    private SortedSet<Integer> clusters;

    /** 열이 시작하는 좌표 값 */
    private int colLeft;

    /** 열의 아웃라인 관리자 */
    protected CVOutlineManager colOutlineManager;

    /** 코멘트 관리자 */
    protected CVCommentMgr commentMgr;
    
    /** 마지막으로 생성된 쉐이프의 아이디 */
    private int lastShapeID;

    /** 열 위치 */
    private int leftCol;

    /** 열 정보 컬렉션 */
    protected CVColInfoMgr m_ColInfos;

    /** 조건 형식 관리자 */
    private CVCondFormatMgr m_CondFormatMgr;

    /** 아웃라인 정보 */
    private CVGuts m_Guts;

    /** 병합된 셀 관리자 */
    private CVMergedCells m_MergedCells;

    /** 용지 크기 관리자 */
    private CVPaperSizeMgr m_PaperSizeMgr;

    /** 인쇄 정보 객체 */
    private CVPrintInfo m_PrintInfo;

    /** WSBOOL 레코드 (시트의 속성 값들) */
    private CVWsBool m_WsBool;

    /** 기본 줄 높이와 글꼴 정보의 잠금 여부 */
    private boolean m_bDefaultUnSynced;

    /** 기본 줄 높이가 0인 경우 {@code true} */
    private boolean m_bDefaultZeroHeight;

    /** 시트 종류 */
    private byte m_btType;

    /** 시트 보호 */
    private CVSheetProtection m_protection;

    /** 아웃라인 */
    protected CVOutlineControl outlineCtl;

    /** 페이지 나누기 */
    protected PageBreakDynamicPaper pageBreakPaper;

    /** 행의 아웃라인 관리자 */
    protected CVOutlineManager rowOutlineManager;

    private int rowTop;

    /** 셀 선택 */
    private CVSelection selection;

    /** 쉐이프 목록 */
    protected IShapeList shapeList;

    /** 사용자 시트 설명 */
    private String sheetDescription;

    /** 윈도우 상단에 노출되는 행의 번호 */
    private int topRow;

    /** 유저 인터페이스에 표시되는 x 좌표 */
    private int x;

    /** 유저 인터페이스에 표시되는 y 좌표 */
    private int y;

    /** 속성 값들 */
    private short m_sOptions;

    /** 하이퍼링크 관리자 */
    private CVHyperlinkMgr hyperlinkMgr;
    
    /** 페이지 나누기 선 표시 */
    private boolean m_bShowPageBreakLIne;
    
    /** 페이지 나누기 선 표시 */
    private boolean m_bShowPageBreakLineDirty;

    /** 눈금선 색 인덱스 */
    private byte m_btGridColor;

    /** Active Pane 번호 */
    private short m_nPnnAct;

    /** Row, Column을 빠르게 구하기 위한 배열 */
    private transient int[] m_Position;

    /** 기본 줄 높이 (트윕 단위) */
    private short m_sDefaultRowHeight;

    /** 이름 */
    private String m_strName;

    /** 보통 보기로 설정할 때의 확대 비율 */
    private float m_zoomRatio;

    /** 페이지 나누기 보기로 설정할 때의 확대 비율 */
    private float m_pageBreakZoomRatio;

    /** 솔버 상태 */
    private SolverContainer solverContainer;

    /** 시트 탭 색을 가리키는 문서 색 테이블 내의 인덱스 */
    private int tabColorIndex;

    /** 배열 수식 관리자 */
    protected AbstractFormulaManager m_arrayFmlMgr;

    /** 공용 수식 관리자 */
    private AbstractFormulaManager m_sharedFmlMgr;
    
	/** 자동 페이지 나누기 모드 설정 */
	private boolean autoBreakMode;

	private CVRange autoBreakRange;
	
	private TableManager m_tableMgr;

    // //////////////////////////////////// Initialization ////////////////////////////////////


    /** CVSheet 객체를 생성한다. */
    public CVSheet(CVBook book, int index) {
        // initialize attributes
        m_sOptions = 668;
        hyperlinkMgr = new CVHyperlinkMgr();
        m_bShowPageBreakLIne = false;
        m_bShowPageBreakLineDirty = false;
        m_btGridColor = 0x38;
        m_nPnnAct = 3;
        m_Position = new int[2];
        m_sDefaultRowHeight = DEFAULT_ROW_HEIGHT;
        m_strName = "";
        m_zoomRatio = 1.0f;
        m_pageBreakZoomRatio = 0.6f;
        solverContainer = new SolverContainer();
        tabColorIndex = -1;
        m_arrayFmlMgr = new AbstractFormulaManager();
        m_sharedFmlMgr = new AbstractFormulaManager();
        
		autoBreakMode = true;
		this.autoBreakRange = null;

        m_tableMgr = new TableManager();
        
        // init runs after the fields above are set. The name is assigned afterwards, so it
        // replaces the empty default. Example: index 0 gives "Sheet1".
        init(book, index);
        m_strName = SHEET_OBJ_NAME + (index + 1);
    }

    /**
     * 검색 순서를 비교하기 위한 셀의 시리얼 넘버를 계산한다.
     * 
     * @param blockRowInx
     *            행 인덱스
     * @param blockColInx
     *            열 인덱스
     * @param intMode
     *            행을 중심으로 시리얼 넘버를 구하려는지의 여부
     * @return long 시리얼 넘버
     **/
    private final long calcSerialNumber(int blockRowInx, int blockColInx, boolean intMode) {
        /** 행을 중심으로 시리얼 넘버를 계산 */
        if (intMode) {
            // Row-major serial: each row spans getMaxCol() + 1 slots. Example: if getMaxCol() is
            // 255, row 2, column 5 gives 256 * 2 + 5 = 517. The column-major branch swaps the
            // roles, so a later serial always means later in the chosen scan order.
            return ((book.getMaxCol() + 1) * blockRowInx) + blockColInx;

        }
        /** 열을 중심으로 시리얼 넘버를 계산 */
        else {
            return ((book.getMaxRow() + 1) * blockColInx) + blockRowInx;
        }
    }

    /**
     * 2개 이상의 영역이 선택되었을 때 find를 수행한다.
     */
    private boolean findMultipleCellSelected(int row, int col, boolean intMode, byte intDirection, boolean intScreen, boolean intCell, String strActiveCell) {
        int cntFirstSelect = 0;
        // Cell의 시리얼 넘버를 계산한다. boolean mode가 true이면 Cell을 rowMajor하게 시리얼 넘버를 계산한다.
        long startSerialNumber = calcSerialNumber(row, col, intMode);
        long oriSerialNumber = startSerialNumber;
        // 활성 Cell이 검색 조건과 일치할 때까지 반복한다.
        while (!isFound(row, col, intDirection, intCell, intScreen, strActiveCell)) {
            // 현재 Selection의 범위 중 다음 Cell로 이동한다.
            int[] intPos = getNextPositionInSelection(row, col, intMode);
            row = intPos[0];
            col = intPos[1];
            long serialNumber = calcSerialNumber(row, col, intMode);
            // 시작 위치를 지나칠 때마다 센다.
            if (oriSerialNumber <= startSerialNumber && serialNumber >= startSerialNumber) {
                cntFirstSelect++;
            }
            if (cntFirstSelect > 1) {
                return false;
            }
            oriSerialNumber = serialNumber;
        }
        // 조건과 일치하는 셀로 이동한다.
        getSelection().setActiveRC(row, col);
        return true;
    }

    /**
     * 1개의 셀만 선택되었을 때 검색을 수행한다.
     */
    private boolean findSingleCellSelected(int row, int col, boolean intMode, byte intDirection, boolean intScreen, boolean intCell, String strActiveCell, int WS, int LCol) {
        int cntFirstSelect = 0;
        // Cell의 시리얼 넘버를 계산한다. boolean mode가 true이면 Cell을 rowMajor하게 시리얼 넘버를 계산한다.
        long startSerialNumber = calcSerialNumber(row, col, intMode);
        long oriSerialNumber = startSerialNumber;
        // 활성 Cell이 검색 조건과 일치할 때까지 반복한다.
        while (!isFound(row, col, intDirection, intCell, intScreen, strActiveCell)) {
            // 현재 Selection의 범위 중 다음 Cell로 이동한다.
            int[] intPos = getNextPositionInSheet(row, col, intMode, WS, LCol);
            row = intPos[0];
            col = intPos[1];
            long serialNumber = calcSerialNumber(row, col, intMode);

            // 시작 위치를 지나치거나 시트의 처음으로 돌아갈 때마다 센다.
            if (oriSerialNumber <= startSerialNumber && serialNumber >= startSerialNumber || serialNumber == 0) {
                cntFirstSelect++;
            }
            if (cntFirstSelect > 2) {
                return false;
            }
            oriSerialNumber = serialNumber;
        }
        initSelection(row, col);
        return true;
    }

    /** rowBlocks 테이블의 항목중에 값이 있는 첫번째 항목의 인덱스를 return */
    private int getFirstSizeOfNotNull() {
        // Default-valued blocks met before the first non-default block are set to null as a side
        // effect. The result is rowBlocks.length when no non-default block exists.
        int len = rowBlocks.length;

        int i = 0;
        for (; i < len; i++) {
            if (rowBlocks[i] != null) {
                if (!rowBlocks[i].isDefault())
                    break;

                rowBlocks[i] = null;
            }
        }

        return i;
    }

    /** rowBlocks 테이블의 항목중에 값이 있는 마지막 항목의 인덱스를 return */
    private int getLastSizeOfNotNull() {
        // Mirror of getFirstSizeOfNotNull working from the end. The result is -1 when no
        // non-default block exists.
        int len = rowBlocks.length - 1;

        int i = len;
        for (; i > -1; i--) {
            if (rowBlocks[i] != null) {
                if (!rowBlocks[i].isDefault())
                    break;

                rowBlocks[i] = null;
            }
        }

        return i;
    }

    private int getNextNonNullRowIndex(int nIdx, int nLastRow) {
        for (int i = nIdx; i <= nLastRow; i++) {
            if (get(i) != null) {
                return i;
            }
        }
        // nLastRow + 1 means no existing row was found in [nIdx, nLastRow]. Callers test for a
        // value greater than their last row.
        return nLastRow + 1;
    }

    /** 현재의 Cell 위치에서 다음 위치를 계산한다. 병합된 셀은 하나의 좌표로 계산된다. */
    private int[] getNextPositionInSelection(int row, int col, boolean intDirection) {
        int c = getSelection().getCurRange();
        CVRange cr = getSelection().getRef(c);
        int row1 = cr.getRow1();
        int col1 = cr.getCol1();
        // The range is clipped to the last used row and column so the scan does not walk through
        // empty area beyond the data.
        int row2 = (getLastRow() < cr.getRow2()) ? getLastRow() : cr.getRow2();
        int col2 = (getLastCol() < cr.getCol2()) ? getLastCol() : cr.getCol2();

        if (row == row2 && col == col2) {
            // At the clipped bottom-right corner of the current range, the scan moves to the first
            // cell of the next range, wrapping to range 0. That range also becomes the selection's
            // current range.
            ++c;
            if (c >= getSelection().getRefCount()) {
                c = 0;
            }
            getSelection().setCurRange(c);
            cr = getSelection().getCurRef();
            row = cr.getRow1();
            col = cr.getCol1();
            m_Position[0] = row;
            m_Position[1] = col;
            return m_Position;
        }

        if (intDirection) // Row Major
        {
            if (col >= col2) {
                // Row-major: past the last column, jump to the next row that exists. If none is
                // left in the range, wrap to the range's top-left cell.
                int nRow = getNextNonNullRowIndex(row + 1, row2);
                if (nRow > row2) {
                    row = row1;
                    col = col1;
                } else {
                    row = nRow;
                    col = col1;
                }
            } else {
                ++col;
            }
        } else // Column Major
        {
            if (row >= row2) {
                ++col;
                if (col > col2) {
                    col = col1;
                }
                row = row1;
            } else {
                // Column-major: jump to the next existing row. A result of row2 + 1 means none was
                // left, and the next call then moves to the next column.
                row = getNextNonNullRowIndex(row + 1, row2);
            }
        }
        // The returned array is the shared m_Position field, so its contents are overwritten by
        // the next call to either position method. Callers must read it before calling again.
        m_Position[0] = row;
        m_Position[1] = col;
        return m_Position;
    }

    /** 현재의 Cell 위치에서 다음 위치를 계산한다. 시트를 스캔하는 동작이다. */
    private int[] getNextPositionInSheet(int row, int col, boolean intDirection, int WS, int LCol) {
        // WS is the last row and LCol the last column to scan. Moving past either end wraps to (0,
        // 0), which findSingleCellSelected counts as a lap.
        if (intDirection) // Row Major
        {
            if (col >= LCol) {
                row = getNextNonNullRowIndex(row + 1, WS);
                if (row > WS) {
                    row = col = 0;
                } else {
                    col = 0;
                }
            } else {
                ++col;
            }
        } else // Column Major
        {
            if (row >= WS) {
                ++col;
                if (col > LCol) {
                    row = col = 0;
                } else {
                    row = 0;
                }
            } else {
                row = getNextNonNullRowIndex(row + 1, WS);
            }
        }
        m_Position[0] = row;
        m_Position[1] = col;

        return m_Position;
    }

    /** CVSheet 객체를 초기화한다. */
    private void init(CVBook book, int sheetNo) {
        this.book = book;
        clusters = new TreeSet<Integer>();
        initColInfos(book);
        selection = new CVSelection(0, 0);

        m_PrintInfo = new CVPrintInfo(this);
        initPageBreakPaper();
        m_PaperSizeMgr = new CVPaperSizeMgr(this);
        m_MergedCells = new CVMergedCells();

        m_CondFormatMgr = new CVCondFormatMgr();
        m_Guts = new CVGuts();
        m_WsBool = new CVWsBool();
        m_protection = new CVSheetProtection(false, this);
        shapeList = new ShapeRange();
        outlineCtl = createOutlineControl();
        // The listener is added right after the list is created, so every shape added later is
        // hooked by listChanged.
        shapeList.addShapeListChangeListener(this);
        this.commentMgr = new CVCommentMgr(this);
    }

    /** 페이지 나누기 위한 용지 크기 관리 클래스 생성 */
    private void initPageBreakPaper() {
        this.pageBreakPaper =  new PageBreakDynamicPaper(this);
    }

    // //////////////////////////////////// Event ////////////////////////////////////

    /** 셀 선택 영역 변경 이벤트를 발송한다. */
    public void _fireSelectionChange(CVSelection oldSel, CVSelection newSel) {
        fireEvent("selction", oldSel, newSel);
    }

    /**
     * 뷰에서 row 높이를 조사한다(숨기기여부, zoom 등을 감안해서). 정확하지 않은 double 값으로 결과를 얻고자 할 때
     * 사용한다
     */
    public final double _getViewRowHeight(int row, float zoom, boolean anyway) {
        // A hidden sheet reports 0 unless anyway is set. A missing row uses the default height,
        // and a hidden row reports 0.
        boolean fHidden = (anyway ? false : isHidden());

        CVRow rowObj = null;
        if (!fHidden) {
            rowObj = get(row); // row가 공백일 수 있다.
            fHidden = rowObj != null && rowObj.isHidden();
        }
        return fHidden ? 0D : CVUnitConverter.twipToPixel(getRowHeight(rowObj)) * zoom;
    }

    /**
     * 현재의 보기가 페이지구분 보기 이면 페이지구분 보기 zoom 비율을, 보통 보기면 보통 보기 zoom 비율을 설정하는
     * 메소드
     */
    public final void _setZoomRatio(float zoom) {
        Float oldZoom;
        if (isShowPageBreaks()) {
            oldZoom = new Float(m_zoomRatio);
            m_pageBreakZoomRatio = zoom;
        } else {
            oldZoom = new Float(m_pageBreakZoomRatio);
            m_zoomRatio = zoom;
        }

        fireEvent("zoom", oldZoom, new Float(zoom));
    }

    // //////////////////////////////////// Logic ////////////////////////////////////////

    public void addChartFormula(ChartDoc originalCD) {
        // do nothing
    }

    @Override
    public void addCluster(int cluster) {
        clusters.add(cluster);
        // Each cluster owns 1024 IDs, so adding a cluster moves lastShapeID to its base. Example:
        // cluster 3 sets 3072, and the next generate() returns 3073.
        lastShapeID = (cluster * 1024);
        book.clusterAdded(this, cluster);
    }

    public void clearTitleName(CVName name, CVRegion ref) {
        if (ref == null) {
            return;
        }

        // Only the "Print_Titles" name is cleared. A null ref leaves it untouched.
        if (name.getName().equals("Print_Titles")) {
            name.setFormula(null);
            name.setResult(null);
        }
    }

    /**
     * 행의 목록을 이동시킨다. (초기화 시에만 사용한다)
     * 
     * @param srcPos
     *            이동할 위치 (원래 위치)
     * @param dstPos
     *            이동할 위치 (목적지)
     * @param cnt
     *            이동할 CVRowBLock의 개수
     * @param lastPos
     *            마지막 위치
     * @param lastIndex
     *            이전 행을 복사할 때의 마지막 위치
     */
    protected void copyObjList(int srcPos, int dstPos, int cnt, int lastPos, int lastIndex) {
        // The new array has lastIndex slots. cnt blocks from srcPos go to dstPos. The tail from
        // lastPos to the old end is copied to the end of the new array only when neither the head
        // copy nor the source reaches its array's end.
        CVRowBlock[] nwRowBlocks = new CVRowBlock[lastIndex];
        System.arraycopy(rowBlocks, srcPos, nwRowBlocks, dstPos, cnt);

        if (dstPos + cnt != nwRowBlocks.length && srcPos + cnt != rowBlocks.length) {
            System.arraycopy(rowBlocks, lastPos, nwRowBlocks, lastIndex - (rowBlocks.length - lastPos),
                    rowBlocks.length - lastPos);
        }

        rowBlocks = nwRowBlocks;
    }

    /** 새 도형을 생성한다 */
    @Override
    public IShape create(int type, boolean addIntoList, boolean needDefaultProp) {
        IShape shp;
        // 201: 호스트 컨트롤 도형
        if (type == 201) {
            shp = new CVHostControlShape();
        } else {
            shp = new CVAutoShape();
        }
        shp.setShapeType(type);
        shp.setContainer(this);

        // A shape ID is taken, and the book's maximum ID advanced, only for shapes going into the
        // list. Other shapes keep whatever ID the shape sets by default.
        if (addIntoList) {
            increaseLastShapeID();
            shp.setShapeID(getLastShapeID());
        }

        if (needDefaultProp) {
            HashMap prop = new HashMap();
            Format.copyMap(getDrawingGroupContainer().getDefaultProperties(), prop);
            shp.putAll(prop);
        }
        if (shp instanceof DefaultShape && type == 202) {
            ((DefaultShape) shp).setRotateOK(false);
        }
        return shp;
    }

    public IClientBounds createClientBounds(int row, int rowRatio, int column, int columnRatio, int width,
            int height) {
        // sometimes the value is negative.
        if (columnRatio < 0) {
            columnRatio = 0;
        }

        if (rowRatio < 0) {
            rowRatio = 0;
        }

        // columnRatio is in 1/1024 of the column width and rowRatio in 1/256 of the row height.
        // Example: a 64-pixel column with ratio 512 gives a 32-pixel offset, and a 20-pixel row
        // with ratio 128 gives 10 pixels.
        int xOffset = (int) (getColInfoMgr().getViewColWidth(column, getZoomRatio()) * (columnRatio / 1024D));
        int yOffset = (int) (getViewRowHeight(row, getZoomRatio()) * (rowRatio / 256D));
        // Sizes arrive in twips. Each is kept at least 1 pixel so the end anchor never equals the
        // start.
        width = (int) CVUnitConverter.twipToPixel((double) width);
        if (width < 1) {
            width = 1;
        }
        height = (int) CVUnitConverter.twipToPixel((double) height);
        if (height < 1) {
            height = 1;
        }

        int y2 = yOffset + height;
        int[] pt = new int[2];
        CVShapeBounds.calcRowNOffset(this, 1.0F, row, y2, pt);
        int row2 = pt[0];
        int dy2 = pt[1];
        // A shape that would run past row 65535 is pinned to end at the last row with offset 255.
        // Its start is recomputed as that end minus its height, which moves the shape up instead
        // of shrinking it.
        if (row2 > 65535) {
            row = 0;
            rowRatio = 0;
            row2 = 65535;
            dy2 = 255;
            int y = CVShapeBounds.calcY(row, row2, dy2, this, 1.0F) - height;
            CVShapeBounds.calcRowNOffset(this, 1.0F, row, y, pt);
            row = pt[0];
            rowRatio = pt[1];
        }

        int x2 = xOffset + width;
        CVShapeBounds.calcColNOffset(this, 1.0F, column, x2, pt);
        int col2 = pt[0];
        int dx2 = pt[1];
        // Same pinning for columns: the end is fixed at column 16383 with offset 1023, and the
        // start is moved left by the width.
        if (col2 > 16383) {
            column = 0;
            columnRatio = 0;
            col2 = 16383;
            dx2 = 1023;
            int x = CVShapeBounds.calcX(column, col2, dx2, this, 1.0F) - width;
            CVShapeBounds.calcColNOffset(this, 1.0F, column, x, pt);
            column = pt[0];
            columnRatio = pt[1];
        }

        CVRCBounds rcBnds = new CVRCBounds(row, rowRatio, column, columnRatio, row2, dy2, col2, dx2);
        return new CVShapeBounds(rcBnds);
    }

    /** The same for a platform rectangle (the .xlsx drawing readers give those). */
    public IClientBounds createClientBounds(java.awt.Rectangle r) {
        return createClientBounds(new Rectangle(r.x, r.y, r.width, r.height));
    }

    /** The width in pixels (at 100%) of the columns col1 to col2. */
    public int getColWidthInPixels(int col1, int col2) {
        int width = 0;
        for (int col = col1; col <= col2; col++) {
            width += getColInfoMgr().getViewColWidth(col, 1.0F);
        }
        return width;
    }

    public IClientBounds createClientBounds(Rectangle r) {
        // sometimes the value is negative.
        if (r.x < 0) {
            r.x = 0;
        }

        if (r.y < 0) {
            r.y = 0;
        }

        int x = CVUnitConverter.twipToPixel(r.x);
        int y = (int) CVUnitConverter.twipToPixel((double) r.y);
        int width = CVUnitConverter.twipToPixel(r.width);
        if (width < 1) {
            width = 1;
        }
        int height = (int) CVUnitConverter.twipToPixel((double) r.height);
        if (height < 1) {
            height = 1;
        }

        int[] pt = new int[2];
        // Both ends are measured from row 0 and column 0, so r holds absolute sheet coordinates in
        // twips.
        CVShapeBounds.calcRowNOffset(this, 1.0F, 0, y, pt);
        int row = pt[0];
        int yOffset = pt[1];
        CVShapeBounds.calcRowNOffset(this, 1.0F, 0, y + height, pt);
        int row2 = pt[0];
        int dy2 = pt[1];
        if (row2 > 65535) {
            row = 0;
            yOffset = 0;
            row2 = 65535;
            dy2 = 255;
            int rowY = CVShapeBounds.calcY(row, row2, dy2, this, 1.0F) - height;
            CVShapeBounds.calcRowNOffset(this, 1.0F, 0, rowY, pt);
            row = pt[0];
            yOffset = pt[1];
        }

        CVShapeBounds.calcColNOffset(this, 1.0F, 0, x, pt);
        int col = pt[0];
        int xOffset = pt[1];
        CVShapeBounds.calcColNOffset(this, 1.0F, 0, x + width, pt);
        int col2 = pt[0];
        int dx2 = pt[1];
        if (col2 > 16383) {
            col = 0;
            xOffset = 0;
            col2 = 16383;
            dx2 = 1023;
            int colX = CVShapeBounds.calcX(col, col2, dx2, this, 1.0F) - width;
            CVShapeBounds.calcColNOffset(this, 1.0F, 0, colX, pt);
            col = pt[0];
            xOffset = pt[1];
        }

        CVRCBounds rcBnds = new CVRCBounds(row, yOffset, col, xOffset, row2, dy2, col2, dx2);
        return new CVShapeBounds(rcBnds);
    }

    protected CVOutlineControl createOutlineControl() {
        return new CVOutlineControl(this);
    }

    /**
     * 지정된 행 범위에 대한 배열을 만든다.
     */
    public void ensureCapacity(int row1, int row2) {
        // A row2 of -1 means no rows at all, so the block array is dropped and firstIndex reset.
        if (row2 == -1) {
            rowBlocks = null;
            firstIndex = 0;
        } else {
            ensureCapacity(getRowBlockIndex(row1), getRowBlockIndex(row2));
        }
    }

    /**
     * 지정된 블럭 범위에 대한 배열을 만든다.
     */
    public void ensureCapacity(short idx1, short idx2) {
        short lastIdx = getLastIndex();
        if (lastIdx == -1) {
            rowBlocks = new CVRowBlock[idx2 - idx1 + 1];
            firstIndex = idx1;
        } else if (idx1 < firstIndex || idx2 > lastIdx) {
            short i1 = (short) Math.min(idx1, firstIndex);
            int len = Math.max(lastIdx, idx2) - i1 + 1;
            CVRowBlock[] newRowBlocks = new CVRowBlock[len];
            System.arraycopy(rowBlocks, 0, newRowBlocks, firstIndex - i1, rowBlocks.length);
            rowBlocks = newRowBlocks;
            firstIndex = i1;
        }
    }

    public boolean find(boolean intMode, byte intDirection, boolean intScreen, boolean intCell, String strActiveCell, int WS, int LCol) {
        boolean intSuccess = false;
        // A sheet with no rows never matches.
        if (getLastRow() == -1) {
            intSuccess = false;
        } else {
            int row = getSelection().getActiveRow();
            int col = getSelection().getActiveCol();

            boolean isSingleSel = isCurrSelectionSingleCell();
            // Multiple ranges or a real multi-cell range are searched within the selection. A
            // single cell searches the whole sheet up to WS and LCol. Both start from the cell
            // after the active one.
            if (getSelection().getRefCount() > 1 || !isSingleSel) // 2개 이상의 Cell이 선택되었을 때
            {
                int intPosition[] = getNextPositionInSelection(row, col, intMode);
                intSuccess = findMultipleCellSelected(intPosition[0], intPosition[1], intMode, intDirection, intScreen, intCell, strActiveCell);
            } else // 단일 Cell이 선택되었을 때
            {
                int intPosition[] = getNextPositionInSheet(row, col, intMode, WS, LCol);
                intSuccess = findSingleCellSelected(intPosition[0], intPosition[1], intMode, intDirection, intScreen, intCell, strActiveCell, WS, LCol);
            }
        }
        return intSuccess;
    }

    /** 시트의 개체중에 ID값이 일치하는 것을 찾는다. */
    @Override
    public IShape findShape(long shapeID) {
        IShape shp;

        for (int i = 0, count = shapeList.size(); i < count; i++) {
            shp = shapeList.get(i);
            if (shp instanceof IDrawingContainer) {
                shp = ((IDrawingContainer)shp).findShape(shapeID);
                if (shp != null) {
                    return shp;
                }
            } else if (shp.getShapeID() == shapeID) {
                return shp;
            }
        }

        return null;
    }

    /** 문서의 이벤트를 발생시킨다. */
    protected void fireEvent(String type, Object oldObj, Object newObj) {
        getBook().fireSheetEvent(this, type, oldObj, newObj);
    }

    /**
     * 새로 생성할 객체를 위해서 아이디를 생성한다
     */
    public int generate() {
        // The book confirms the last cluster before the increment. The new ID is also pushed to
        // the book as its maximum.
        book.confirmLastCluster(this);
        book.setMaxShapeID(++lastShapeID);
        return lastShapeID;
    }

    /** @return Active Pane 번호 */
    public final short getActivePane() {
        return m_nPnnAct;
    }

    /**
     * 주어진 좌표의 셀에 대한 Active Range를 구한다. 해당 셀이 병합된 범위의 한 셀인 경우, Active 하게
     * 행동하여야 하는 범위를 구한다.
     * 
     * @return Active 범위를 포함하고 있는 CVRange 객체, 해당 셀이 병합되지 않은 셀일 경우 범위의 좌,
     *         상단과 우,하단 인덱스는 첨자로 사용되는 쌍으로 넘어온 인수와 같다.
     */
    public final CVRange getActiveRange(int intRow, int intColumn) {
        // 최초의 위치가 병합된 셀이면 병합 범위를 얻는다.
        CVRange cr = null;

        if (getCellFormat(intRow, intColumn).isMerged()) {
            cr = getMergedCells().getMergeRange(intRow, intColumn);
        }
        // 병합 범위가 없다면 1x1 범위를 생성한다.
        return ((null == cr) ? new CVRange(intRow, intColumn, intRow, intColumn) : (CVRange) cr.clone());
    }

    /** @return 배열 수식 관리자 */
    public final AbstractFormulaManager getArrayFormulaManager() {
        return m_arrayFmlMgr;
    }

    public CVAutoFilterManager getAutoFilterManager() {
        return this.autoFilterHandler;
    }
    
    @Override
    public IShape getBackground() {
        return null;
    }

    /** @return 이 시트가 속한 통합 문서 */
    public final CVBook getBook() {
        return book;
    }

    /**
     * 주어진 좌표의 셀을 반환한다.
     */
    public final ICell getCell(int row, int col) {
        CVRow rowObj = get(row);
        return (rowObj == null) ? CVRow.EMPTY_CELL : rowObj.get(col);
    }

    /**
     * 주어진 좌표의 셀 데이터를 반환한다.
     */
    public final Object getCellData(int row, int col) {
        return get(row, col).getCellData(getBook());
    }

    public final byte getCellErrorData(int row, int col) {
        // -1 marks an empty cell.
        return (isEmptyCell(row, col) ? -1 : get(row, col).getCellErrorData());
    }

    public final CellFont getCellFont(CellFormat fmt) {
        return (CellFont) book.getCellFontMgr().get(fmt.getCellFont());
    }

    public final CellFormat getCellFormat(int idx) {
        return (CellFormat) getBook().getCellFormatMgr().get(idx);
    }

    public final CellFormat getCellFormat(int row, int col) {
        return getCellFormat(getCellFormatIndex(row, col));
    }

    public final CellFormat getCellFormat(ICell cell) {
        return getCellFormat(getCellFormatIndex(cell));
    }

    public final short getCellFormatIndex() {
        return cellFormatIndex;
    }

    /**
     * Format precedence: the cell's own format, then the row's format if the row is formatted,
     * then the column's format. Index 0 is used when the column has no info.
     */
    public final short getCellFormatIndex(int row, int col) {
        // 행을 구한다
        CVRow rowObj = get(row);

        short result;
        // 행이 없다면
        if (rowObj == null) {
            CVColInfo cviCol = getColInfoMgr().getColInfo(col);
            result = (((cviCol == null) ? 0 : getColFormatIndex(cviCol)));
        } // 행의 데이터가 없거나 nil이면 행의 포매팅 인덱스를 반환한다.
        else {
            ICell cell = rowObj.get(col);
            if (cell.isEmptyCell()) {
                if (rowObj.isFormatted()) {
                    result = getRowFormatIndex(rowObj);
                } else {
                    CVColInfo cviCol = getColInfoMgr().getColInfo(col);
                    result = (((cviCol == null) ? 0 : getColFormatIndex(cviCol)));
                }
            } // 데이터가 있다면 데이터의 포매팅 인덱스를 반환한다.
            else {
                result = getCellFormatIndex(cell);
            }
        }
        return result;
    }

    public final short getCellFormatIndex(ICell ci) {
        // A null or empty cell falls back to the sheet-wide default index.
        return ((ci == null || ci.isEmptyCell()) ? getCellFormatIndex() : ci.getCellFormatIndex());

    }

    public final boolean getCellLogicalData(int row, int col) {
        return isEmptyCell(row, col) ? false : get(row, col).getCellLogicalData();
    }

    public final double getCellNumericData(int row, int col) {
        return isEmptyCell(row, col) ? 0D : get(row, col).getCellDoubleData();
    }

    /**
     * 주어진 좌표의 셀에 대한 글꼴 포매팅 문자열(Strun의 배열)을 반환한다.
     */
    public final Strun[] getCellStruns(int row, int col) {
        return (get(row, col) != null ? book.getStruns(get(row, col).getSharedStringTableIndexData()) : null);
    }

    /**
     * 주어진 좌표의 셀에 대한 텍스트를 반환한다.
     */
    public final String getCellTextData(int row, int col) {
        return get(row, col).getCellTextData(book);
    }

    /**
     * 주어진 좌표의 셀에 대한 텍스트를 반환한다.
     * 
     * @param nfSeperator
     *            셀 텍스트를 구할 때 셀에 전달하는 숫자 구분 기호 설정
     */
    public final String getCellTextData(int row, int col, boolean nfSeperator) {
        return get(row, col).getCellTextData(book, nfSeperator);
    }

    public ChartDoc getChartDoc4ChartSheet() {
        return this.chartDoc;
    }

    /**
     * 차트 모델이 있으면 차트 시트의 차트 쉐이프를 새로 생성한다.
     */
    public CVHostControlShape getChartShape4ChartSheet() {
        // Each call while a chart model is set creates a new host shape with a fresh ID and
        // rebinds the model to it. Use getChartShapeForChartSheet to reuse the cached shape.
        if (this.chartDoc != null) {
            CVHostControlShape shape = (CVHostControlShape) create(201, true, false);
            this.chartDoc.setShapeId(shape.getShapeID());
            shape.setHostObj(this.chartDoc);
            this.chartShape = shape;
        }
        return this.chartShape;
    }

    /**
     * 차트시트의 차트 쉐이프를 반환합니다.
     */
    public CVHostControlShape getChartShapeForChartSheet() {
        return (this.chartShape == null) ? getChartShape4ChartSheet() : this.chartShape;
    }

    /**
     * @return 객체의 클러스터 목록입니다.
     */
    @Override
    public SortedSet<Integer> getClusters() {
        return clusters;
    }

    public final CellFormat getColFormat(int col) {
        return getCellFormat(getColFormatIndex(col));
    }

    public final short getColFormatIndex(int col) {
        return getColFormatIndex(getColInfoMgr().getColInfo(col));
    }

    public final short getColFormatIndex(CVColInfo ci) {
        return (ci == null ? getCellFormatIndex() : ci.getCellFormatIndex());
    }

    /**
     * @return 열 정보 관리자
     */
    public final CVColInfoMgr getColInfoMgr() {
        return m_ColInfos;
    }

    public final int getColLeft() {
        return colLeft;
    }

    public final CVCommentMgr getCommentMgr() {
        return this.commentMgr;
    }

    public final CVCondFormatMgr getCondFormatMgr() {
        return m_CondFormatMgr;
    }

    public final short getDefaultRowHeight() {
        return m_sDefaultRowHeight;
    }

    protected CVRow getDesiredRow(int row) {
        // 행을 구한다.
        CVRow rowObj = get(row);
        // 행이 없으면 새로 만든다.
        if (rowObj == null) {
            set(row, new CVRow(getDefaultRowHeight(), (short) 0, isDefaultUnSynced()));
            rowObj = get(row);
        }

        return rowObj;
    }

    /**
     * Returns null for a null or empty cell. Types 2, 3 and 4 are text, logical and error. Numeric
     * types are checked through CVBaseUtility, and any other type yields an empty array.
     */
    public final char[] getDisp(ICell ci, short nFmt) {
        char[] cd = null;
        if (ci != null && !ci.isEmptyCell()) {
            CVFormatHandler fh = book.getFormatHandler();
            // 2: 텍스트, 3: 논리값, 4: 오류
            if (ci.getType() == 2) {
                com.tf.spreadsheet.doc.format.Format fmt = (com.tf.spreadsheet.doc.format.Format) book.getFormatStrMgr().get(nFmt);
                String txt = (ci.isFormulaCell() ? ci.getCellTextData(book) : book
                        .getTextFromSST(ci.getSharedStringTableIndexData()));
                // Rotated text is trimmed before formatting.
                if (CellFormat.isRotate(getCellFormat(ci.getCellFormatIndex()).getRotate()))
                    txt = txt.trim();
                // 끝의 줄바꿈 없는 공백을 제거한다.
                if (txt.endsWith("\u00a0")) {
                    int i = txt.length() - 1;
                    while (i >= 0) {
                        if (txt.charAt(i) == '\u00a0')
                            i--;
                        else
                            break;
                    }
                    txt = txt.substring(0, i + 1);
                }
                cd = fh.format(fmt.getFormat(), txt);
            }
            else if (CVBaseUtility.isNumberCell(ci.getType())) {
                com.tf.spreadsheet.doc.format.Format fmt = (com.tf.spreadsheet.doc.format.Format) book.getFormatStrMgr().get(nFmt);
                cd = fh.format(fmt.getFormat(), ci.getCellDoubleData(), book.getOptions().is1904Date());
            }
            else if (ci.getType() == 3) {
                com.tf.spreadsheet.doc.format.Format fmt = (com.tf.spreadsheet.doc.format.Format) book.getFormatStrMgr().get(nFmt);
                cd = fh.format(fmt.getFormat(), ci.getCellLogicalData());
            }
            else if (ci.getType() == 4) {
                cd = CVErr.getErrorChars(ci.getCellErrorData());
            }
            else {
                cd = new char[0];
            }
        }
        return cd;
    }

    /**
     * 주어진 좌표의 셀에 대한 표시 문자 배열을 반환한다.
     */
    public final char[] getDispCharArray(int row, int col) {
        // A missing row gives an empty array.
        return (get(row) == null) ? new char[0] : get(row).getDispCharArray(getBook(), col);
    }

    /**
     * 주어진 좌표의 셀에 대한 표시 문자열을 반환한다. 표시 문자 배열에서 서식 제어 문자를 제거한다.
     */
    public final String getDisplayString(int row, int col) {
        char[] dispChars = getDispCharArray(row, col);
        if (dispChars == null)
            return "";

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < dispChars.length; i++) {
            if (dispChars[i] == '\uffff') {
                i++;

                if (dispChars[i] == '_') {
                    i++;
                }

                else if (dispChars[i] == 'c') {
                    i += 2;
                }

                else if (dispChars[i] == '*') {
                    i++;
                }
            } else {
                sb.append(dispChars[i]);
            }
        }

        return sb.toString();
    }

    /** @return 스타일, 레벨 정보, 그룹 정보 객체 */
    @Override
    public IDrawingGroupContainer getDrawingGroupContainer() {
        return book;
    }

    /**
     * 앞에서부터 내용이 있는 첫번째 열의 위치를 구한다.
     */
    public final short getFirstCol() {
        return getFirstCol(0, book.getMaxRow());
    }

    /**
     * 지정된 범위 내에서 앞에서부터 내용이 있는 첫번째 열의 위치를 구한다.
     */
    public final short getFirstCol(int row1, int row2) {
        short firstCol = book.getMaxCol();
        int i = Math.min(row2, getLastRow());
        for (int j = Math.max(row1, getFirstRow()); j <= i; j++) {
            CVRow cvRow = get(j);
            if (cvRow != null && firstCol > cvRow.getFirstCol()) {
                firstCol = cvRow.getFirstCol();
            }

        }
        return (short) Math.min(firstCol, Math.max(firstCol, getColInfoMgr().getFirstCol()));
    }

    /**
     * 앞에서부터 내용이 있는 첫번째 행의 위치를 구한다.
     */
    public final int getFirstRow(int col1, int col2) {
        return getFirstRow(col1, col2, true);
    }

    /**
     * 지정된 범위 내에서 앞에서부터 내용이 있는 첫번째 행의 위치를 구한다.
     */
    public final int getFirstRow(int col1, int col2, boolean wholeUsed) {
        // An empty sheet and content starting at row 0 both return 0.
        if (getLastIndex() == -1) {
            return 0;
        }

        for (int i = 0; i < rowBlocks.length; i++) {
            if (rowBlocks[i] != null) {
                int row = rowBlocks[i].getFirstRow(getRowBlockStart(firstIndex + i), col1, col2, wholeUsed);
                if (row > -1) {
                    return row;
                }
            }
        }
        return 0;
    }

    /**
     * @return 아웃라인 정보
     */
    public final CVGuts getGuts() {
        return m_Guts;
    }

    /**
     * @return 수평 페이지 나누기 컬렉션
     */
    public final CVPageBreaks getHPageBreaks() {
        return getPrintInfo().getRowBreaks();
    }

    /**
     * @return 하이퍼링크 관리자
     */
    public CVHyperlinkMgr getHyperlinkMgr() {
        return hyperlinkMgr;
    }

    /** The page layout the print pages record their top row and left column in. */
    public CVPaperSizeMgr getPaperSizeMgr() {
        return m_PaperSizeMgr;
    }

    /** The row's height in pixels at zoom 1, hidden or not. */
    public final int getRowHeightInPixels(int row) {
        return CVUnitConverter.twipToPixel((int) getRowHeight(get(row)));
    }

    /**
     * 현재 시트에서 내용이 있는 셀의 열 인덱스 중 가장 큰 값을 반환한다.
     */
    public final int getLastCellCol() {
        int lastCellCol = 0;
        if (rowBlocks != null) {
            for (int i = 0; i < rowBlocks.length; i++) {
                if (rowBlocks[i] != null) {
                    int lastCellColInBlock = rowBlocks[i].getLastCellCol();
                    if (lastCellColInBlock > lastCellCol) {
                        lastCellCol = lastCellColInBlock;
                    }
                }
            }
        }

        // Shape anchors count as content, so the result covers the right edge of every shape.
        // Every listed shape must use CVShapeBounds. An empty sheet with no shapes gives 0.
        for (int i = 0, count = shapeList.size(); i < count; i++) {
            CVShapeBounds bnds = (CVShapeBounds) shapeList.get(i).getBounds();
            int col = lastCellCol;
            if (bnds != null) {
                int lc = bnds.getRcBounds().getCol2();
                col = (lastCellCol >= lc) ? lastCellCol : lc;
            }
            lastCellCol = col;
        }

        return lastCellCol;
    }

    /**
     * 현재 시트에서 내용이 있는 셀의 행 인덱스 중 가장 큰 값을 반환한다.
     */
    public final int getLastCellRow() {
        int lastCellRow = -1;
        if (rowBlocks != null) {
            // Blocks are scanned from the last one backward, stopping at the first block holding a
            // content row. An empty sheet with no shapes gives -1.
            for (int i = rowBlocks.length - 1; i >= 0; i--) {
                if (rowBlocks[i] != null) {
                    int lastCellRowInBlock = rowBlocks[i].getLastCellRow(getRowBlockStart(firstIndex + i));
                    lastCellRow = Math.max(lastCellRowInBlock, lastCellRow);
                    if (lastCellRow > -1) {
                        break;
                    }
                }
            }
        }

        for (int i = 0, count = shapeList.size(); i < count; i++) {
            CVShapeBounds bnds = (CVShapeBounds) shapeList.get(i).getBounds();
            int row = lastCellRow;
            if (bnds != null) {
                int lr = bnds.getRcBounds().getRow2();
                row = (lastCellRow >= lr) ? lastCellRow : lr;
            }
            lastCellRow = row;
        }

        return lastCellRow;
    }

    /**
     * 뒤에서부터 내용이 있는 마지막 열의 위치를 구한다.
     */
    public final short getLastCol() {
        return getLastCol(0, book.getMaxRow());
    }

    /**
     * 지정된 범위 내에서 위치를 구한다.
     */
    public final short getLastCol(int row1, int row2) {
        // The scan starts from the last formatted column, so formatting alone extends the result.
        int lastCol = getColInfoMgr().getLastFormattedCol();
        for (RowBlockContainer.RowSelector rs = getRowSelector(row1, 0, row2, book.getMaxCol()); rs.hasNext();) {
            CVRow rowObj = rs.next();
            if (rowObj.getLastCol() > lastCol) {
                lastCol = rowObj.getLastCol();
            }
        }
        return (short) lastCol;
    }

    /**
     * 주어진 셀부터 가로 맞춤이 선택 영역 가운데(HACROSS)로 이어지는 마지막 열의 인덱스를 반환한다.
     */
    public final int getLastHacrossColIndex(int row, int col) {
        int lastCol = book.getMaxCol();

        for (int i = col; i <= lastCol; ++i) {
            if (!(getCellFormat(row, i).getHAlign() == 268435456)) {
                return (i - 1);
            }
        }

        return lastCol;
    }

    /**
     * 지정된 범위 내에서 위치를 구한다.
     */
    public final int getLastRow(int col1, int col2) {
        return getLastRow(getFirstRow(), col1, col2);
    }

    /**
     * 지정된 범위 내에서 위치를 구한다.
     */
    public final int getLastRow(int row, int col1, int col2) {
        return getLastRow(row, col1, col2, true);
    }

    /**
     * 지정된 범위 내에서 위치를 구한다.
     */
    public final int getLastRow(int row, int col1, int col2, boolean wholeUsed) {
        int lastRow = getLastRow();

        if (lastRow != -1) {
            int firstRow = getFirstRow();
            int testRow = Math.min(firstRow, row);

            // For the full column width the stored last row is used directly. Otherwise blocks are
            // scanned backward down to the block containing min(firstRow, row). A result of -1
            // means nothing was found.
            if (col1 == 0 && col2 == book.getMaxCol()) {
                if (testRow > lastRow) {
                    lastRow = -1;
                }
            } else {
                short firstRowStart = getRowBlockIndex(testRow);
                for (int i = rowBlocks.length - 1; i >= 0; i--) {
                    if (firstIndex + i < firstRowStart) {
                        break;
                    }

                    if (rowBlocks[i] != null) {
                        lastRow = rowBlocks[i].getLastRow(getRowBlockStart(firstIndex + i), col1, col2, wholeUsed);
                        if (lastRow > -1) {
                            return lastRow;
                        }
                    }
                }

                return -1;
            }
        }

        return lastRow;
    }

    /** @return 마지막으로 생성된 쉐이프의 ID */
    @Override
    public int getLastShapeID() {
        return lastShapeID;
    }

    /**
     * @return 열 위치
     */
    public final int getLeftCol() {
        return leftCol;
    }

    /** @return 시트의 마지막 열 번호 */
    @Override
    public short getMaxCol() {
        return book.getMaxCol();
    }

    /** @return 시트의 마지막 행 번호 */
    @Override
    public int getMaxRow() {
        return book.getMaxRow();
    }

    /**
     * @return 병합된 셀 관리자
     */
    /**
     * Trims the unused cell slots at both ends of the rows that the selection covers, as after
     * formatting them.
     */
    public final void shrink(CVSelection selection) {
        for (int i = 0; i < selection.getRefCount(); i++) {
            CVRange range = selection.getRef(i);
            for (int r = Math.max(range.getRow1(), getFirstRow()); r <= Math.min(range.getRow2(), getLastRow()); r++) {
                CVRow row = get(r);
                if (row != null) {
                    row.shrink();
                }
            }
        }
    }

    public final CVMergedCells getMergedCells() {
        return m_MergedCells;
    }

    /**
     * @return 이름
     */
    public final String getName() {
        return m_strName;
    }

    /** 해당 ID가 속한 블럭이 몇번째에 있는가에 대한 정보를 알아낸다. */
    @Override
    public int getObjectID(long shapeID) {
        // The low 10 bits (0x3ff) are the index inside a cluster, and the quotient by 1024 is the
        // cluster. The cluster is then renumbered relative to baseObjectCluster by its distance
        // from the smallest cluster in the set. Example: clusters {2, 5}, baseObjectCluster 1 and
        // shapeID 5127 (5 * 1024 + 7) give objCluster 1 + (5 - 2) = 4 and a result of 4 * 1024 + 7
        // = 4103.
        int objectIndex = (int) (shapeID & 0x3ffL);
        int objClusterId = (int) (shapeID / 1024L);

        int first = -1;
        int cluster = -1;
        int startCount = 0;
        for (Integer id : clusters) {
            cluster = id;
            if (first == -1) {
                first = cluster;
            }
            if (cluster == objClusterId) {
                break;
            }
            startCount++;
        }
        // An ID in the first cluster keeps baseObjectCluster unchanged. If the cluster is not in
        // the set, the loop ends on the last cluster, and that cluster's offset is used.
        int objCluster = baseObjectCluster;
        if (startCount > 0) {
            objCluster += (cluster - first);
        }
        return objCluster * 1024 + objectIndex;
    }

    /**
     * 지정된 열 범위 내에서 픽셀수를 구한다.
     */
    public final int getPixelsBetweenCols(int col1, int col2, float zoom) {
        // Covers the half-open range [col1, col2). Each column is rounded on its own, so the sum
        // can differ from rounding the total width.
        int width = 0;
        while (col1 < col2) {
            width += getColInfoMgr().getViewColWidth(col1, zoom);
            col1++;
        }
        return width;
    }

    /**
     * 지정된 행 범위 내에서 픽셀수를 구한다.
     */
    public final int getPixelsBetweenRows(int row1, int row2, float zoom, boolean ignoreSheetVisibility) {
        // Covers the half-open range [row1, row2), each row rounded on its own.
        int height = 0;
        while (row1 < row2) {
            height += getViewRowHeight(row1, zoom, ignoreSheetVisibility);
            row1++;
        }
        return height;
    }

    /**
     * @return 인쇄 정보
     */
    public final CVPrintInfo getPrintInfo() {
        return m_PrintInfo;
    }

    /**
     * @return 시트 보호 정보를 반환한다.
     */
    public CVSheetProtection getProtection() {
        return m_protection;
    }

    /**
     * 주어진 행의 셀 서식을 반환한다.
     */
    public final CellFormat getRowFormat(int row) {
        return getCellFormat(getRowFormatIndex(row));
    }

    public final CellFormat getRowFormat(CVRow rowObj) {
        return getCellFormat(getRowFormatIndex(rowObj));
    }

    /**
     * 주어진 행의 셀 서식 인덱스를 반환한다.
     */
    public final short getRowFormatIndex(int row) {
        return getRowFormatIndex(get(row));
    }

    public final short getRowFormatIndex(CVRow rowObj) {
        return (rowObj == null ? getCellFormatIndex() : rowObj.getCellFormatIndex());
    }

    /**
     * 주어진 행의 높이를 반환한다.
     */
    public final short getRowHeight(CVRow row) {
        return row == null ? getDefaultRowHeight() : row.getSize();
    }

    /**
     * @return 행이 시작하는 좌표 값
     */
    public final int getRowTop() {
        return rowTop;
    }

    /** 현재 지정된 색상 팔레트에 따른 테마 정보에 따른 색상을 반환한다. */
    @Override
    public java.awt.Color getSchemeColor(int index) {
        byte colorIdx = FormatManager.getPaletteIndex(index);
        return new java.awt.Color(book.getPalette().getRGB(colorIdx), true);
    }

    /**
     * @return 셀 선택
     */
    public final CVSelection getSelection() {
        return selection;
    }

    /** @return 쉐이프 목록 */
    @Override
    public IShapeList getShapeList() {
        return shapeList;
    }

    /**
     * @return 이 시트가 속한 통합 문서에서 위치한 인덱스(0부터 시작, 없으면 -1)
     */
    public final int getSheetIndex() {
        // Linear scan. -1 means the sheet is not in its book.
        for (int i = 0; i < book.getSheetCount(); i++) {
            if (book.getSheet(i) == this)
                return i;
        }
        return -1;

    }

    /**
     * @return 시트의 종류
     */
    public final byte getSheetType() {
        return (byte) (m_btType & 15);
    }

    /**
     * @return 솔버 상태를 반환한다.
     */
    @Override
    public SolverContainer getSolverContainer() {
        return solverContainer;
    }

    /**
     * @return 상태
     */
    public final byte getState() {
        return (byte) (m_btType & 48);
    }

    /**
     * @return 테이블 관리자
     */
    public final TableManager getTableManager() {
        return this.m_tableMgr;
    }

    /**
     * @return 윈도우 상단에 노출되는 행의 번호
     */
    public final int getTopRow() {
        return topRow;
    }

    /**
     * @return 수직 페이지 나누기 컬렉션
     */
    public final CVPageBreaks getVPageBreaks() {
        return getPrintInfo().getColBreaks();
    }

    /**
     * 보기에서 기본 row 높이를 조사한다(확대여부를 감안해서). 정확한 결과를 얻고자 할 때 사용한다
     */
    public final short getViewDefaultRowHeight(float zoom) {
        // Rounds to the nearest pixel like getViewRowHeight.
        return (short) (CVUnitConverter.twipToPixel(getDefaultRowHeight()) * zoom + 0.5F);
    }

    /**
     * 뷰에서 row 높이를 조사한다(숨기기여부, zoom 등을 감안해서)
     */
    public final int getViewRowHeight(int row, float zoom) {
        return getViewRowHeight(row, zoom, false);
    }

    /**
     * 뷰에서 row 높이를 조사한다(zoom 등을 감안해서)
     * 
     * @param row
     *            조사하고자 하는 row
     * @param zoom
     *            확대 비율
     * @param ignoreSheetVisibility
     *            hidden 시트에서 조사하도록 하기 위한 값(true 이면 hidden 시트에 대해서도 row 높이를
     *            조사한다)
     */
    public final int getViewRowHeight(int row, float zoom, boolean ignoreSheetVisibility) {
        // Adding 0.5 before the cast rounds to the nearest pixel. Example: 17.6 becomes 18.
        return (int) (_getViewRowHeight(row, zoom, ignoreSheetVisibility) + 0.5D);
    }

    /**
     * @return WSBOOL 레코드 (시트의 속성 값들)
     */
    public final CVWsBool getWsBool() {
        return m_WsBool;
    }

    /**
     * @return 유저 인터페이스에 표시된 X 좌표
     */
    public final int getX() {
        return x;
    }

    /**
     * @return 유저 인터페이스에 표시된 Y 좌표
     */
    public final int getY() {
        return y;
    }

    /**
     * @return 현재 보기에 대한 확대 비율
     */
    public final float getZoomRatio() {
        // Page-break view and normal view keep separate zoom ratios.
        return (isShowPageBreaks() ? m_pageBreakZoomRatio :
            m_zoomRatio);
    }

    @Override
    public long increaseLastShapeID() {
        generate();
        return getLastShapeID();
    }

    // /////////////////////////////////////////////////////////////////////////////////////

    /**
     * 초기화 시, 열 정보 객체를 생성한다.
     */
    protected void initColInfos(CVBook book) {
        m_ColInfos = new CVColInfoMgr(book, this, (CellFont) book.getCellFontMgr().get(0));
    }

    /**
     * 초기화 시, 행 정보 객체를 생성한다.
     */
    /** The blocks of a sheet hold CVRows. */
    protected ARowBlock createRowBlock() {
        return new CVRowBlock();
    }

    /** A block for loading, whose row slots exist from the start. */
    protected ARowBlock createRowBlockForImport() {
        return new CVRowBlock(true);
    }

    public final void initRowsBeforeLoad(int row1, int row2) {
        ensureCapacity(row1, row2);
        if (rowBlocks != null) {
            for (int i = 0; i < rowBlocks.length; i++) {
                // Every slot in the reserved span gets an import block, which packAfterLoad later
                // relies on.
                rowBlocks[i] = createRowBlockForImport();
            }
        }
    }

    /**
     * 선택 영역을 주어진 셀로 초기화한다. 병합된 셀이면 병합 범위로 설정한다.
     */
    public final void initSelection(int row, int col) {
        initSelection(getSelection(), row, col);
    }

    public final void initSelection(CVSelection selection, int row, int col) {
        CVSelection oldSel = (CVSelection) selection.clone();

        if (getCellFormat(row, col).isMerged()) {
            selection.init(getMergedCells().getMergeRange(row, col));
        } else {
            selection.init(row, col);
        }

        _fireSelectionChange(oldSel, selection);
    }

    public final boolean isCellBlank(int row, int col) {
        return get(row, col).isBlankCell();
    }

    public final boolean isCellEmpty(int row, int col) {
        return get(row, col).isEmptyCell();
    }

    public final boolean isCellError(int row, int col) {
        return get(row, col).isErrorCell();
    }

    public final boolean isCellFormula(int row, int col) {
        return get(row, col).isFormulaCell();
    }

    public final boolean isCellLogical(int row, int col) {
        return get(row, col).isLogicalCell();
    }

    public final boolean isCellNumeric(int row, int col) {
        return get(row, col).isNumericCell();
    }

    public final boolean isCellText(int row, int col) {
        return get(row, col).isTextCell();
    }

    /**
     * 선택된 영역이 단일 셀의 영역인지 검사한다.
     */
    public final boolean isCurrSelectionSingleCell() {
        CVSelection s = getSelection();
        if (s.getRefCount() > 1) { // 2개 이상의 Cell이 선택된 경우
            return false;
        }

        if (s.isSingleCell()) {
            return true;
        } else {
            // A selection covering exactly one merged area still counts as a single cell.
            return (getActiveRange(s.getActiveRow(), s.getActiveCol()).equals(s.getRef(0)));
        }
    }

    /**
     * @return {@code true} 기본 줄 높이와 글꼴 정보의 잠금 여부
     */
    public final boolean isDefaultUnSynced() {
        return m_bDefaultUnSynced;
    }

    /**
     * 주어진 행열의 셀이 비어있는지 검사한다.
     */
    public final boolean isEmptyCell(int row, int col) {
        return isEmptyCell(getCell(row, col));
    }

    public final boolean isEmptyCell(ICell cellIndex) {
        return (cellIndex == null || cellIndex.isEmptyCell() || cellIndex.getType() == 0);
    }

    /**
     * 검색시 셀 비교를 위해 사용.
     */
    protected boolean isFound(int row, int col, byte intDirection, boolean intCell, boolean intScreen, String strActiveCell) {
        boolean isFound = false;
        CVRange activeRange = getActiveRange(row, col);
        // Only the top-left cell of a merged area can match, so a merged block is found once.
        if ((row == activeRange.getRow1() && col == activeRange.getCol1())) {
            ICell targetCell = getCell(row, col);

            // An empty search string looks for empty cells. Otherwise empty cells never match.
            if (strActiveCell.length() == 0)// 공백 검사
            {
                isFound = targetCell.isEmptyCell();
            } else {
                if (targetCell.isEmptyCell()) {
                    return false;
                }

                // cell Data 조사
                String targetString = getDisplayString(row, col);
                // When intScreen is false, both sides are upper-cased for a case-insensitive
                // compare. intCell demands the whole display string to match, and otherwise a
                // substring match is enough.
                if (!intScreen) {
                    strActiveCell = strActiveCell.toUpperCase();
                    targetString = targetString.toUpperCase();
                }

                if (intCell) {
                    if (targetString.equals(strActiveCell)) {
                        isFound = true;
                    }
                } else if (targetString.indexOf(strActiveCell) != -1) {
                    isFound = true;
                }
            }
        }
        return isFound;
    }

    /**
     * @return {@code true} 셀 창 고정 여부
     */
    public final boolean isFrozen() {
        return (m_sOptions & 0x400) == 0x400;
    }

    /**
     * @return {@code true} 시트의 숨김 여부
     */
    public final boolean isHidden() {
        byte state = getState();
        return (state == 32 || state == 48);
    }

    public final boolean isHiddenCol(int col) {
        return isHiddenCol(getColInfoMgr().getColInfo(col));
    }

    public final boolean isHiddenCol(CVColInfo ci) {
        return (ci == null ? false : ci.isHidden());
    }

    /**
     * @return {@code true} 행의 숨김 여부
     */
    public final boolean isHiddenRow(int row) {
        return isHiddenRow(get(row));
    }

    public final boolean isHiddenRow(CVRow row) {
        return (row == null ? false : row.isHidden());
    }

    /**
     * @return {@code true} 시트의 보호 여부
     */
    public final boolean isProtected() {
        // Bit 0x40 of m_btType is the protection flag. The low 4 bits hold the type, and bits 0x30
        // hold the state.
        return (m_btType & 0x40) == 0x40;
    }

    /**
     * @return {@code true} 시트의 선택 여부
     */
    public final boolean isSelectedTab() {
        return (m_sOptions & 0x20) == 0x20;
    }

    /**
     * @return {@code true} 셀 수식을 표시하는지 여부
     */
    public final boolean isShowFormulas() {
        return (m_sOptions & 2) == 2;
    }

    /**
     * @return {@code true} 페이지 나누기를 표시하는지 여부
     */
    public final boolean isShowPageBreaks() {
        return (m_sOptions & 1) == 1;
    }

    /** 도형의 목록이 변경되었을 때 도형에 이벤트 접수 등록/해제를 처리한다. */
    @Override
    public void listChanged(ShapeListChangeEvent evt) {
        IShape shape = evt.getOldShape();

        // Type 0 means added, so the sheet listens to selection and bounds. Type 1 means removed,
        // so it stops listening and the event carries null. Type 2 passes the shape on, and any
        // other type sends null.
        switch (evt.getType()) {
        case 0: // 추가
            shape.addModelListener(IShape.SELECTION, this);
            shape.addModelListener(IShape.BOUNDS, this);
            break;

        case 1: // 삭제
            shape.removeModelListener(IShape.SELECTION, this);
            shape.removeModelListener(IShape.BOUNDS, this);
            shape = null;
            break;

        case 2:
            break;

        default:
            shape = null;
            break;
        }

        getBook().fireSheetEvent(this, "shapeListChanged", null, shape);
    }

    /**
     * 열 Outline 관리자를 생성한다.
     */
    public CVOutlineManager makeColOutlineManager() {
        if (colOutlineManager == null) {
            colOutlineManager = new CVOutlineManager(getColInfoMgr());
        }
        return colOutlineManager;
    }

    /**
     * 행 Outline 관리자를 생성한다.
     */
    public CVOutlineManager makeRowOutlineManager() {
        if (rowOutlineManager == null) {
            rowOutlineManager = new CVOutlineManager();
        }
        return rowOutlineManager;
    }

    public CVRow newRow(int intRow) {
        // Negative rows are clamped to row 0. The block that holds the row is created on demand,
        // and the row index passed to it is relative to the block start.
        if (intRow < 0) {
            intRow = 0;
        }
        short blockIdx = getRowBlockIndex(intRow);

        if (rowBlocks == null) {
            ensureCapacity(blockIdx);
        } else if (blockIdx - firstIndex < 0) {
            ensureCapacity(blockIdx);
            firstIndex = blockIdx;
        } else if (blockIdx - firstIndex >= rowBlocks.length) {
            if (firstIndex == 0 && rowBlocks.length == 0) {
                firstIndex = blockIdx;
            }
            ensureCapacity(blockIdx);
        }

        if (rowBlocks[blockIdx - firstIndex] == null) {
            rowBlocks[blockIdx - firstIndex] = createRowBlock();
        }

        int blockStart = getRowBlockStart(blockIdx);
        return rowBlocks[blockIdx - firstIndex].newRow(intRow - blockStart, getDefaultRowHeight(), isDefaultUnSynced());
    }

    /**
     * RowBlocks에서 기본값을 가진 빈 블럭을 삭제하여 배열을 패킹한다.
     */
    public final void pack() {
        if (getLastIndex() == -1) {
            return;
        }

        // Leading and trailing default blocks are dropped and firstIndex is shifted by the leading
        // count. Example: with 6 slots of which only 1..3 hold content, firstIndex grows by 1 and
        // the array shrinks to the 3 blocks taken from old slots 1..3.
        int i1 = getFirstSizeOfNotNull();
        // Every block was default, so the container returns to the empty state of null blocks and
        // firstIndex 0.
        if (i1 == rowBlocks.length) {
            rowBlocks = null;
            firstIndex = 0;
            return;
        }

        int i2 = getLastSizeOfNotNull();
        if (i1 > 0 || i2 < (rowBlocks.length - 1)) {
            firstIndex += i1;
            // With dstPos + cnt equal to the new length, copyObjList skips its tail copy. Only the
            // kept middle part is moved.
            copyObjList(i1, 0, i2 - i1 + 1, i2, i2 - i1 + 1);
        }
    }

    /**
     * 파일에서 로딩 후 기본값을 가진 빈 블럭을 삭제하여 배열을 패킹한다. <br>
     * 사용이 끝난 블럭을 배열에서 제거하여 메모리를 줄인다. <br>
     * 예를 들어 임포트 시에는 전체가 충분히 캡처될 만큼의 블럭을 한번 생성한 다음, 이 메소드를 불러서 필요 없는 부분을 제거하면
     * 된다.
     */
    public final void packAfterLoad() {
        if (rowBlocks == null) {
            return;
        }

        // Every slot must hold a block, as initRowsBeforeLoad leaves them, because shrink() is
        // called without a null check. Blocks that are default after shrinking are released before
        // pack().
        for (int i = 0; i < rowBlocks.length; i++) {
            rowBlocks[i].shrink();
            if (rowBlocks[i].isDefault()) {
                rowBlocks[i] = null;
            }
        }

        pack();
    }

    /** 도형의 속성이 변경될 경우 이벤트를 처리한다. */
    @Override
    public void propertyChanged(DrawingModelEvent e) {
        IShape.Key key = e.getKey();
        if (key == IShape.SELECTION) {
            shapeSelectionChanged((IShape) e.getSource());

            Object old = e.getOldValue();
            // The source is reported only when its previous selection value was null or false, so
            // it has just become selected. Otherwise null is sent.
            Object nwShp = (old == null || (old instanceof Boolean && !((Boolean) old).booleanValue())
                    ? e.getSource() : null);

            fireEvent("shapeSelection", null, nwShp);
        } else if (key == IShape.BOUNDS) {
            fireEvent("shapeBounds", null, null);
        } else {
            // Only SELECTION and BOUNDS are registered in listChanged, so any other key is
            // rejected.
            throw new IllegalArgumentException("Unknown event key : " + key);
        }
    }

    /**
     * Active Pane 번호를 설정한다.
     */
    public final void setActivePane(short nNewPane) {
        m_nPnnAct = nNewPane;
    }

    public final void setArabic(boolean arabic) {
        if (arabic) {
            m_sOptions |= 0x100;
        } else {
            m_sOptions &= ~0x100;
        }
    }

    /**
     * 자동 페이지 나누기가 설정된 시트인지 여부를 설정한다.
     * @param autoBreakMode 자동 페이지 나누기가 설정된 시트인지 여부 설정 값
     */
	public void setAutoBreakMode(boolean autoBreakMode) {
		this.autoBreakMode = autoBreakMode;
	}

    public void setAutoFilterManager(CVAutoFilterManager autoFilterHandler) {
        this.autoFilterHandler = autoFilterHandler;
    }

    @Override
    public void setBackground(IShape value) {
    }

    /**
     * 저장할 때 각 개체의 ID 생성 시 최 하위 블럭 범위를 정한다.
     */
    public void setBaseObjectBlock(int block) {
        // The first call takes the block as it is. Later calls keep the smallest block seen, which
        // getObjectID uses as the renumbering base.
        if (!isBaseObjectClusterInitialized) {
            this.baseObjectCluster = block;
            isBaseObjectClusterInitialized = true;
        } else {
            this.baseObjectCluster = Math.min(block, baseObjectCluster);
        }
    }

    private boolean isBaseObjectClusterInitialized = false;

    public final void setCellData(int row, int col, byte intTypeValue, short nFmt) {
        getDesiredRow(row).setCellData(getBook(), col, intTypeValue, nFmt);
    }

    public final void setCellData(int row, int col, double doubleValue, short nFmt) {
        getDesiredRow(row).setCellData(getBook(), col, doubleValue, nFmt);
    }

    public final void setCellData(int row, int col, double doubleValue, short nFmt, boolean fromSave) {
        getDesiredRow(row).setCellData(getBook(), col, doubleValue, nFmt, fromSave);
    }

    public final void setCellData(int row, int col, int intIndexValue, short nFmt) {
        getDesiredRow(row).setCellData(getBook(), col, intIndexValue, nFmt);
    }

    /**
     * 주어진 행열에 데이터를 채운다. <br>
     * 수식이 아닌 셀을 복사할 때 사용한다.
     */
    public final void setCellData(int row, int col, ICell newCell) {
        getDesiredRow(row).setCellData(col, newCell);
    }

    /**
     * 주어진 좌표의 셀에 대하여 포매팅 코드를 설정한다. 행의 포매팅 코드가 있으면 그대로 사용하고 없으면 새 행을 만들어서 적용한다.
     */
    public final void setCellData(int row, int col, short nFmt) {
        CVRow rowObj = get(row);
        // A formatted row, or a cell that already holds data, takes the format directly on the
        // row.
        if (rowObj != null && rowObj.isFormatted()) {
            rowObj.setCellData(getBook(), col, nFmt);
        } else if (rowObj != null && !rowObj.get(col).isEmptyCell()) {
            rowObj.setCellData(getBook(), col, nFmt);
        } else {
            CVColInfo colInfo = m_ColInfos.getColInfo(col);
            if (colInfo != null) {
                // Against column formatting, a row is created only when nFmt differs from the
                // column's format.
                if (colInfo.getCellFormatIndex() != nFmt) {
                    rowObj = newRow(row);
                    // When the new row already carries nFmt, a copy of that format is registered
                    // through the format manager together with the row's index, and the cell gets
                    // the returned index.
                    if (rowObj.getCellFormatIndex() == nFmt) {
                        CellFormatMgr mgr = getBook().getCellFormatMgr();
                        nFmt = (short) mgr.getIndexOf((CellFormat) mgr.get(nFmt).clone(),
                                rowObj.getCellFormatIndex());
                    }
                    rowObj.setCellData(getBook(), col, nFmt);
                }
            } else if (getCellFormatIndex(row, col) != nFmt
                    || getCellFormatIndex() != nFmt) {
                getDesiredRow(row).setCellData(getBook(), col, nFmt);
            }
        }
    }

    public final void setCellData(int row, int col, boolean booleanValue, short nFmt) {
        getDesiredRow(row).setCellData(getBook(), col, booleanValue, nFmt);
    }

    /**
     * 수식을 포함한 셀에 대하여 데이터를 설정하거나 공유데이터가 있으면 등록한다.
     * 
     * @param nFmt
     *            포매팅 인덱스
     */
    public final void setCellData(int row, int col, byte bytes[], long lintSharedIndex, byte nExpValue, short nFmt) {
        // getSheetIndex scans the book on every call.
        getDesiredRow(row).setCellData(getBook(), getSheetIndex(), row, col, bytes, lintSharedIndex, nExpValue, nFmt);
    }

    /**
     * 배열수식을 포함한 셀을 설정한다.
     * 
     * @param nExpValue
     *            수식의 유형
     * @param nFmt
     *            포매팅 인덱스
     */
    public final void setCellData(int row, int col, byte bytes[], String key, byte nExpValue, short nFmt) {
        getDesiredRow(row).setCellData(getBook(), getSheetIndex(), row, col, bytes, key, nExpValue, nFmt);
    }

    public final void setCellFormatIndex(short nFmt) {
        cellFormatIndex = nFmt;
        fireEvent("cellData", null, null);
    }

    /**
     * 차트 시트의 차트 모델을 설정한다.
     * 
     * @param doc
     */
    public void setChartDoc4ChartSheet(ChartDoc doc) {
        this.chartDoc = (CVCalcChartDoc) doc;
    }

    /**
     * 차트 시트의 차트 쉐이프를 설정한다. 쉐이프에는 차트 모델이 설정되어 있어야 한다.
     * 
     * @param chartShape
     */
    public void setChartShapeForChartSheet(CVHostControlShape chartShape) {
        assert (chartShape.getHostObj() != null) : "차트 모델이 설정되어 있지 않습니다.";
        this.chartShape = chartShape;
    }

    public final void setColLeft(int intColLeft) {
        int oldColLeft = colLeft;
        colLeft = intColLeft;

        fireEvent("colLeft", new Integer(oldColLeft), new Integer(colLeft));
    }

    /**
     * @param def
     *            HDR 기본 색을 사용하는지 여부
     */
    public final void setDefaultHdrRGB(boolean def) {
        if (def)
            m_sOptions |= 0x80;
        else
            m_sOptions &= ~0x80;
    }

    /**
     * 기본 행 높이를 설정한다.
     */
    public final void setDefaultRowHeightInTwips(short height) {
        m_sDefaultRowHeight = height;
    }

    /** @param flag 기본 줄 높이와 글꼴 정보의 잠금 여부 */
    public final void setDefaultUnSynced(boolean flag) {
        m_bDefaultUnSynced = flag;
    }

    /** @param boolDefaultHeightZero 기본 줄 높이가 0인 경우 {@code true}로 지정 */
    public final void setDefaultZeroHeight(boolean boolDefaultHeightZero) {
        m_bDefaultZeroHeight = boolDefaultHeightZero;
    }

    /**
     * @param freeze
     *            셀 창을 고정할 경우 {@code true}, 고정하기 해지할 경우 {@code false}로 지정한다.
     */
    public final void setFrozen(boolean freeze) {
        if (freeze)
            m_sOptions |= 0x400;
        else
            m_sOptions &= ~0x400;
    }

    /**
     * 눈금선 색을 설정한다.
     */
    public final void setGridColor(byte btGridColor) {
        m_btGridColor = btGridColor;
    }

    /**
     * 마지막 Shape ID를 설정한다.
     */
    public void setLastShapeID(int id) {
        lastShapeID = id;
    }

    public final void setLeftCol(int leftCol) {
        int oldLeftCol = this.leftCol;
        this.leftCol = leftCol;
        fireEvent("leftCol", new Integer(oldLeftCol), new Integer(this.leftCol));
    }

    public void setName(String strNm) {
        m_strName = strNm;
        fireEvent("sheetName", null, null);
    }

    /**
     * 보통 보기에서의 확대 비율을 설정한다.
     */
    public final void setNormalZoomRatio(float zoom) {
        m_zoomRatio = zoom;
    }

    /**
     * 페이지 나누기 미리 보기에서의 확대 비율을 설정한다.
     */
    public final void setPageBreakZoomRatio(float zoom) {
        float oldZoom = m_pageBreakZoomRatio;
        m_pageBreakZoomRatio = zoom;
        fireEvent("zoom", new Float(oldZoom), new Float(m_pageBreakZoomRatio));
    }

    /**
     * @param protect
     *            시트를 보호할 때 {@code true}, 시트를 보호하지 않을 때 {@code false}로 지정한다.
     */
    public final void setProtected(boolean protect) {
        if (protect) {
            m_btType |= 0x40;
            // Setting protection also flags the book. Clearing it leaves the book flag as it is.
            getBook().setBookSheetProtect(true);
        } else {
            m_btType &= ~0x40;
        }
    }

    /**
     * @param val
     *            창 나누기 해지가 되었을 때 {@code true}로 설정한다.
     */
    public final void setRemoveSplit(boolean val) {
        if (val)
            m_sOptions |= 0x8000;
        else
            m_sOptions &= ~0x8000;
    }

    public final void setRowTop(int rowTop) {
        int oldTop = this.rowTop;
        this.rowTop = rowTop;
        fireEvent("rowTop", new Integer(oldTop), new Integer(this.rowTop));
    }

    public final void setSelectedSheetTab(boolean show) {
        if (show) {
            m_sOptions |= 0x20;
        } else {
            m_sOptions &= ~0x20;
        }
        fireEvent("multiSheetSelectionChanged", null, null);
    }

    /**
     * 현재 선택 영역을 설정한다.
     */
    public final void setSelection(CVSelection selection) {
        // Setting the same instance again fires no event. A new selection is stamped with this
        // sheet's Xti before listeners see it.
        if (this.selection == selection) {
            return;
        }
        CVSelection oldSel = (selection != null ? (CVSelection) this.selection.clone() : null);
        this.selection = selection;
        this.selection.setXti(CVDocUtility.getXti(this));

        _fireSelectionChange(oldSel, selection);
    }

    public void setSheetDescription(String str) {
        this.sheetDescription = str;
    }

    public final void setSheetType(byte type) {
        // type is not masked, so it must fit in the low 4 bits that getSheetType reads.
        m_btType = (byte) ((m_btType & ~0xf) | type);
    }

    /**
     * 셀 수식을 표시할지 여부를 설정한다.
     */
    public final void setShowFormulas(boolean zoom) {
        // The event fires only on an actual change.
        if (zoom != isShowFormulas()) {
            Boolean oldZoom = new Boolean(isShowFormulas());
            if (zoom) {
                m_sOptions |= 2;
            } else {
                m_sOptions &= ~2;
            }
            fireEvent("showFormulas", oldZoom, new Boolean(zoom));
        }
    }

    /**
     * @param enable
     *            눈금선을 표시하는 경우 {@code true}, 표시하지 않을 경우 {@code false}를 설정한다.
     */
    public final void setShowGridlines(boolean enable) {
        if (enable) {
            m_sOptions |= 4;
        } else {
            m_sOptions &= ~4;
        }
    }

    /**
     * @param flag
     *            윤곽선 기호를 표시하는 경우 {@code true}, 표시하지 않을 경우 {@code false}를 설정한다.
     */
    public final void setShowOutlineSymbols(boolean flag) {
        if (flag) {
            // Showing outline symbols builds both outline managers if they are missing.
            m_sOptions |= 0x200;
            makeRowOutlineManager();
            makeColOutlineManager();
        } else {
            m_sOptions &= ~0x200;
        }
    }

    /**
     * 페이지 나누기를 화면에 표시할 것인지 아닌지를 설정한다.
     */
    public final void setShowPageBreaks(boolean flag) {
        // The event fires only on an actual change. Switching the flag also changes which zoom
        // getZoomRatio returns.
        if (flag != isShowPageBreaks()) {
            Boolean oldFlag = new Boolean(isShowPageBreaks());
            if (flag) {
                m_sOptions |= 1;
            } else {
                m_sOptions &= ~1;
            }
            fireEvent("pageBreak", oldFlag, new Boolean(flag));
        }
    }

    /**
     * @param enable
     *            행/열 머리글을 표시하는 경우 {@code true}, 표시하지 않을 경우 {@code false}를
     *            설정한다.
     */
    public final void setShowRowColHdr(boolean enable) {
        if (enable) {
            m_sOptions |= 8;
        } else {
            m_sOptions &= ~8;
        }
    }

    /**
     * @param enable
     *            0 값을 표시하는 경우 {@code true}, 표시하지 않을 경우 {@code false}를 설정한다.
     */
    public final void setShowZeroValues(boolean enable) {
        if (enable) {
            m_sOptions |= 0x10;
        } else {
            m_sOptions &= ~0x10;
        }
    }

    /**
     * @param state
     *            시트의 가시 상태를 설정한다.
     */
    public final void setState(byte state) {
        // state is not shifted, so it must already be one of 0, 16, 32 or 48 in the 0x30 bits.
        // isHidden treats 32 and 48 as hidden.
        m_btType = (byte) ((m_btType & ~0x30) | state);
        fireEvent("sheetVisibility", null, null);
    }

    public void setTabColorIndex(int colorIndex) {
        this.tabColorIndex = colorIndex;
    }

    public void setTitleName(CVName name, CVRegion ref) {
        if (ref == null) {
            return;
        }

        if (name.getName().equals("Print_Titles")) {
            for (int i = 0; i < ref.getRefCount(); i++) {
                CVRange cr = ref.getRef(i);

                int row1 = cr.getRow1();
                int row2 = cr.getRow2();
                int col1 = cr.getCol1();
                int col2 = cr.getCol2();

                // A range spanning every row (whole columns) sets the column titles. A range
                // spanning every column (whole rows) sets the row titles.
                if (row1 == 0 && row2 == book.getMaxRow()) {
                    m_PrintInfo.setColTitleName(name);
                } else if (col1 == 0 && col2 == book.getMaxCol()) {
                    m_PrintInfo.setRowTitleName(name);
                } else if (Debug.isDebug()) {
                    System.err.println("CVSheet setBuiltInName");
                }
            }
        }
    }

    /** TopRow 값을 지정한다. */
    public final void setTopRow(int topRow) {
        int oldTopRow = this.topRow;
        this.topRow = topRow;

        fireEvent("topRow", new Integer(oldTopRow), new Integer(this.topRow));
    }

    public final void setVisibleSheet(boolean b) {
        if (b)
            m_sOptions |= 0x1000;
        else
            m_sOptions &= ~0x1000;
    }

    public final void setX(int x) {
        int oldX = this.x;
        this.x = x;

        fireEvent("x", new Integer(oldX), new Integer(this.x));
    }

    public final void setY(int y) {
        int oldY = this.y;
        this.y = y;

        fireEvent("y", new Integer(oldY), new Integer(this.y));
    }

    /**
     * 현재의 보기가 페이지구분 보기 이면 페이지구분 보기 zoom 비율을, 보통 보기면 보통 보기 zoom 비율을 설정하는
     * 메소드
     */
    public final void setZoomRatio(float zoom) {
        Float oldZoom;
        if (isShowPageBreaks()) {
            oldZoom = new Float(m_pageBreakZoomRatio);
            m_pageBreakZoomRatio = zoom;
        } else {
            oldZoom = new Float(m_zoomRatio);
            m_zoomRatio = zoom;
        }

        fireEvent("zoom", oldZoom, new Float(zoom));
    }

    /**
     * 비율을 설정하는 메소드
     */
    public final void setZoomRatio(int num, int denom) {
        // Example: 3 and 4 give 0.75. A zero denominator produces an infinite or NaN ratio in
        // float division.
        setZoomRatio(((float) num) / denom);
    }

    // ////////////////////////////////////// Shape ////////////////////////////

    /** 도형의 선택 여부가 변경될 때 호출된다. */
    protected void shapeSelectionChanged(IShape shape) {
    }

	public void showPageBreakLine() {
		if (!m_bShowPageBreakLineDirty) {
			m_bShowPageBreakLIne = true;
		}
	}

    @Override
    public String toString() {
        return "SheetName=" + getName();
    }

    /** 저장할 때 각 개체의 ID 생성시 호출하여 사용되는 클러스터의 범위를 알린다. */
    @Override
    public void update(int objectID) {
        // The cluster is registered with the book only once. lastShapeID only grows, so loading
        // IDs in any order leaves it at the largest one.
        int cluster = objectID / 1024;
        if (!clusters.contains(cluster)) {
            clusters.add(cluster);
            book.clusterAdded(this, cluster);
        }
        lastShapeID = Math.max(lastShapeID, objectID);
    }

    /**
     * 로우, 컬럼의 Outline 을 관리한다.
     */
    public class CVOutlineManager {

        /** Outline 정보 */
        protected CVOutline outline;

        /** 행 아웃라인 관리자를 생성한다. */
        protected CVOutlineManager() {
            init();
            // This constructor reads the enclosing sheet's rows, so the manager must be created
            // through a sheet instance.
            init(CVSheet.this, getFirstRow(), getLastRow());
        }

        /** 열 아웃라인 관리자를 생성한다. */
        protected CVOutlineManager(CVColInfoMgr colInfos) {
            init();
            init(colInfos, colInfos.getFirstCol(), colInfos.getLastCol());
        }

        private void init() {
            this.outline = new CVOutline();
        }

        /** 주어진 수준보다 높은 항목을 스택에서 꺼내 그룹으로 등록한다. */
        private void setGroupFromStack(Stack<OutlineCreateInfo> stack, int level, int index) {
            // Closes every open group deeper than level. Each closed group runs from its start to
            // index.
            while (stack.size() != 0 && stack.peek().level > level) {
                OutlineCreateInfo info = stack.pop();
                outline.get(info.level).add(new CVGroup(info.start, index, info.level));
            }
        }

        /**
         * 열 아웃라인 정보를 구성한다.
         */
        protected void init(CVColInfoMgr colInfos, int from, int to) {
            OutlineCreateInfo info;
            Stack<OutlineCreateInfo> stack = new Stack<OutlineCreateInfo>();

            for (int i = from; i <= to; i++) {
                CVColInfo colInfo = colInfos.getColInfo(i);
                if (colInfo != null) {
                    byte nextLevel = colInfo.getOutlineLevel();
                    if (stack.size() > 0) {
                        info = stack.peek();
                        // When the level drops, deeper groups end at this column. When it rises,
                        // one entry per new level is pushed, starting at i + 1, and the maximum
                        // level is raised.
                        if (nextLevel < info.level) {
                            setGroupFromStack(stack, nextLevel, i);
                        } else if (nextLevel > info.level) {
                            if (nextLevel > outline.getMaxLevel()) {
                                outline.setMaxLevel(nextLevel);
                            }
                            for (int j = info.level + 1; j <= nextLevel; j++) {
                                stack.push(new OutlineCreateInfo((byte) j, i + 1));
                            }
                        }
                    } else {
                        if (nextLevel > 0) {
                            if (nextLevel > outline.getMaxLevel()) {
                                outline.setMaxLevel(nextLevel);
                            }
                            for (int j = 1; j <= nextLevel; j++) {
                                stack.push(new OutlineCreateInfo((byte) j, i + 1));
                            }
                        }
                    }
                } else {
                    // A column without info closes all open groups.
                    setGroupFromStack(stack, 0, i);
                }
            }

            // Groups still open at the end close at to + 1.
            setGroupFromStack(stack, 0, to + 1);
        }

        /** 행 아웃라인 정보를 구성한다. */
        protected void init(CVSheet sheet, int from, int to) {
            OutlineCreateInfo info;
            Stack<OutlineCreateInfo> stack = new Stack<OutlineCreateInfo>();

            for (int i = from; i <= to; i++) {
                CVRow row = sheet.get(i);
                if (row != null) {
                    byte nextLevel = row.getOutlineLevel();
                    if (stack.size() > 0) {
                        info = stack.peek();
                        // Same rules as the column version: deeper groups close where the level
                        // drops, and one entry per new level is pushed when it rises.
                        if (nextLevel < info.level) {
                            setGroupFromStack(stack, nextLevel, i);
                        } else if (nextLevel > info.level) {
                            if (nextLevel > outline.getMaxLevel()) {
                                outline.setMaxLevel(nextLevel);
                            }
                            for (int j = info.level + 1; j <= nextLevel; j++) {
                                stack.push(new OutlineCreateInfo((byte) j, i + 1));
                            }
                        }
                    } else {
                        if (nextLevel > 0) {
                            if (nextLevel > outline.getMaxLevel()) {
                                outline.setMaxLevel(nextLevel);
                            }
                            for (int j = 1; j <= nextLevel; j++) {
                                stack.push(new OutlineCreateInfo((byte) j, i + 1));
                            }
                        }
                    }
                } else {
                    // A missing row closes all open groups.
                    setGroupFromStack(stack, 0, i);
                }
            }

            setGroupFromStack(stack, 0, to + 1);
        }

        /**
         * 아웃라인 생성 정보를 정의한다. 지정된 위치에서 특정 수준(level) 을 가지고 있다.
         */
        private class OutlineCreateInfo {

            byte level;

            int start;

            public OutlineCreateInfo(byte level, int start) {
                this.level = level;
                this.start = start;
            }
        }
    }
}
