package com.tf.cvcalc.doc;


import com.tf.spreadsheet.doc.CVRegion;
import com.tf.cvcalc.doc.formula.CVFormulaCalculator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A list of AutoFilters.
 * 
 */
public class CVAutoFilterManager {

    /**
     * The list is created on the first addShape; getShapes returns null until then.
     */
    private transient List<CVHostControlShape> shapes;
    
    protected CVSheet sheet;
    
    private CVFormulaCalculator calculator;
    
    protected boolean[] state;
    
    protected CVAutoFilter[] autoFilters;

    /**
     * Creates auto filters for the range stored in the sheet's filter name.
     * @param sheet  A sheet that the auto filter belongs to.
     * @param numOfColumns  The number of columns
     */
    public CVAutoFilterManager(CVSheet sheet, int numOfColumns) {
        this.sheet = sheet;
        calculator = new CVFormulaCalculator(sheet.getBook());
        // This constructor requires the sheet's _FilterDatabase name to exist already. state has
        // one entry per data row, excluding the header.
        state = new boolean[getRangeFromName().getRowCount() - 1];
        Arrays.fill(state, true);
        
        autoFilters = new CVAutoFilter[numOfColumns];
        for (int i = 0; i < autoFilters.length; i++) {
            // Filters built here get no shape, and column i maps straight to offset i.
            autoFilters[i] = createAutoFilter(i, state.length);
        }
    }

    /**
     * creates an auto filter.
     * @param sheet
     * @param range An auto-filtered range
     */
    public CVAutoFilterManager(CVSheet sheet, CVRange range) {
        this.sheet = sheet;
        calculator = new CVFormulaCalculator(sheet.getBook());
        state = new boolean[range.getRowCount() - 1];
        Arrays.fill(state, true);
        
        // Columns are processed left to right. The last column of a merged header links its shape
        // to the filter of the merge's first column, and that filter must already exist.
        autoFilters = new CVAutoFilter[range.getColCount()];

        for (int i = 0; i < autoFilters.length; i++) {
            autoFilters[i] = makeAutoFilter(range, i);
        }
        
        // The name is written only after the filters exist, because later range lookups read it
        // back.
        setRangeToName(range);
    }
    
    /**
     * 헤더 cell이 병합된 경우 병합 영역의 첫 컬럼 index로 보정한다.
     * @param range
     * @param index
     * @return
     */
    private int getmergeCheckedIndex(CVRange range, int index) {
        // Only the last column of a merged header is remapped to the merge's first column.
        // Example: col1 = 2 and a header merged over columns 3..5. Index 3 (column 5) becomes 1,
        // while indexes 1 and 2 stay as they are.
        int col = range.getCol1() + index;
        CVRange mRange = sheet.getMergedCells().getMergeRange(range.getRow1(), col);
        
        // 헤더 부분의 mergeRange의 마지막 column이 현재의 index의 column과 같아야만 적용한다.
        if (mRange != null && col == mRange.getCol2()) {
            index = mRange.getCol1() - range.getCol1();
        }
        
        return index;
    }
    
    /**
     * shape 목록에 shape를 추가한다.
     * @param shape
     */
    public void addShape(CVHostControlShape shape) {
        if(shapes == null) {
            shapes = new ArrayList<CVHostControlShape>();
        }
        
        shapes.add(shape);
    }
    
    /**
     * A factory method for an auto filter.
     * @param index  An index to get range.
     * @param size  The number of row (data row)
     * @return  An auto filter.
     */
    protected CVAutoFilter createAutoFilter(int index, int size) {
        return new CVAutoFilter(this, index, size);
    }
    
    /**
     * get filter for the column index
     * @param index
     * @return
     *      filter.
     */
    public CVAutoFilter get(int index) {
        // An index past the end returns null.
        return this.autoFilters != null && index < this.autoFilters.length ? this.autoFilters[index] : null;
    }
    
    /**
     * Returns the data range for filtering, excluding the header row.
     * @return range
     */
    public CVRange getFilterRange() {
        CVRange filterRange = getRangeFromName();
        // A range holding only the header row has no data to filter, so null is returned.
        if (filterRange.getRowCount() > 1) {            
            CVRange3D range = new CVRange3D(sheet.getSheetIndex(), filterRange.getRow1() + 1, filterRange.getCol1(), filterRange.getRow2(), filterRange.getCol2());
            range.setXtiIndex(sheet.getBook().getXTIMgr().getIndexOfInternal(sheet.getSheetIndex()));
            return range;
        }
        
        return null;
    }
    
    /**
     * Returns a name object that indicates this sheet-scope filter.
     * @return
     *          An name object.
     */
    public CVName getName() {
        return sheet.getBook().getNameMgr().get("_FilterDatabase", sheet.getSheetIndex());
    }
    
    /**
     * header 를 포함한 전체 이름영역을 돌려준다.
     * @return A <code>CVRange</code>를 반환한다.
     */
    public CVRange getRange() {
        return getRangeFromName();
    }
    
    /**
     * header 를 포함한 전체 이름영역을 돌려준다.
     * @return A <code>CVRange</code>를 반환한다.
     */
    protected CVRange getRangeFromName() {
        CVName name = getName();

        if (name != null) {
            CVRegion region = name.getRegion();

            if (region != null) {
                return region.getRef(0);
            }
        }

        return null;
    }
    
    /**
     * shape 목록을 돌려준다.
     * @return
     *      filter에 쓰이는 shape의 목록
     */
    public List<CVHostControlShape> getShapes() {
        return shapes;
    }
    
    /**
     * A sheet that the auto filter belong to.
     * @return
     *     A sheet.
     */      
    public CVSheet getSheet() { 
        return sheet; 
    }

    /**
     * auto filter가 적용되어 있는 상태인가를 알려준다.
     * @return
     *      auto filter가 하나라도 active 상태이면 true, 아니면 false
     *      
     * */
    public boolean isActive() {
        for (int i = 0; i < autoFilters.length; i++) {
            if (autoFilters[i].isActive()) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Creates an filter for the range
     * @param range
     *          A range to be fitered
     * @param index  column index
     * @return 
     *      An auto filter.
     */
    protected CVAutoFilter makeAutoFilter(CVRange range, int index) {
    	CVAutoFilter autoFilter = createAutoFilter(getmergeCheckedIndex(range, index), range.getRowCount() - 1);
        int col = range.getCol1() + index;
        CVRange mRange = sheet.getMergedCells().getMergeRange(range.getRow1(), col);
        
        // 헤더 부분의 mergeRange의 마지막 column이 현재의 index의 column과 같아야만 적용한다.
        if (mRange == null || mRange.getCol2() == col ) {
            // A button is made only for a plain header or the last column of a merged header. The
            // other merged columns get a filter without a shape.
            CVHostControlShape hostControlShape = (CVHostControlShape) sheet.create(201, true, true);
            hostControlShape.put(CVShapeBounds.KEY_SHAPE_LOCATION, new Integer(1));
            
            if (mRange != null) {
                // For a merged header, the button drives the filter of the merge's first column,
                // although the shape is also stored on this column's filter.
                hostControlShape.setHostObj(autoFilters[mRange.getCol1() - range.getCol1()]);
            } else {
                hostControlShape.setHostObj(autoFilter);
                // A plain header is treated as a one-cell merge so that the bounds below cover
                // exactly this column.
                mRange = new CVRange(range.getRow1(), col, range.getRow1(), col);
            }

            autoFilter.setShape(hostControlShape);
            autoFilter.resetShapeBounds(mRange, index);
            sheet.getShapeList().add(hostControlShape);
        }
        
        return autoFilter;
    }
    
    /**
     * filter를 적용시킨다.
     */
    public void refilter() {
        CVRange range = getRange();

        for (int i = 0; i < autoFilters.length; i++) {
            autoFilters[i].refilter(range);
        }
        
        // The per-column results are combined only after every column has been re-evaluated.
        refresh();
    }

    /**
     * 리스트 중에서 보여져야 할 row를 구성한다.
     */
    protected void refresh() {
        List<CVAutoFilter> filters = new ArrayList<CVAutoFilter>();
        
        for (int i = 0; i < autoFilters.length; i++) {
            if(autoFilters[i].isActive()) {
                filters.add(autoFilters[i]);
            }
        }

        // 활성화된 필터가 없으면 모든 row를 보이고, 있으면 모든 활성 필터에서 보이는 row만 보인다.
        if (filters.size() == 0) {
            Arrays.fill(state, true);
        } else {
            // A row is visible only when every active filter shows it. Each filter's state must
            // have the same length as this one.
            for (int i = 0; i < state.length; i++) {
                boolean visible = true;

                for (int j = 0; j < filters.size(); j++) {
                    if (filters.get(j).getState()[i] == false) {
                        visible = false;
                        break;
                    }

                }
                state[i] = visible;
            }
        }
    }
    
    /**
     * 이 필터의 영역을 이름 객체에 집어넣는다.
     * @param range header를 포함한 필터하는 전체 영역의 <code>CVRange</code> 객체
     */
    protected void setRangeToName(CVRange range) {
        if(range instanceof CVRange3D) {
            // The 3D range is tagged with this sheet's internal reference index before it is
            // turned into name tokens.
            int xti = sheet.getBook().getXTIMgr().getIndexOfInternal(sheet.getSheetIndex()); 
            ((CVRange3D) range).setXtiIndex(xti);
        }
        
        CVRegion region = new CVRegion(CVDocUtility.getXti(sheet), range);
        // The region is stored as an absolute reference so the name keeps pointing at the same
        // cells.
        region.setAbsoluteReference(true);
        byte[] tokens = sheet.getBook().getFormulaManager().getFormulaGenerator().generateDefinedNames(region);
        sheet.getBook().getNameMgr().add("_FilterDatabase", tokens, sheet.getSheetIndex(), (short)33, false);
    }
    
    /**
     * A number of the auto filters.
     * @return  An integer number.
     */
    public int size() {
        return autoFilters.length;
    }
    
}
