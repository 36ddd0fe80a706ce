/*
 * Keeps a sheet's column settings as a list of column ranges, sorted by first column and never
 * overlapping, and answers width, format and lookup queries for single columns. add splices a new
 * range in, trimming, splitting, replacing or removing the entries it overlaps. newColInfo and
 * split carve an existing range so that one column gets its own entry before it is changed. A
 * column's width comes from its entry, or from the standard width when no entry covers it, and is
 * doubled when the sheet shows formulas. The standard width is derived from the font's average
 * character width, a margin and the default width in characters.
 */
package com.tf.cvcalc.doc;

import com.tf.cvcalc.ToolkitHelper;
import com.tf.cvcalc.base.format.CellFont;

import java.util.ArrayList;
import java.util.List;

public class CVColInfoMgr implements Cloneable, CVDocConst {
    /**
     * Sentinel that get returns when the asked range meets more than one entry; its range of -1 to
     * -1 lies outside any real column.
     */
    public static final CVColInfo DIRTY_COLINFO = new CVColInfo(-1, -1, (short) 0, (short) -1);

    protected CVBook workBook;

    protected CVSheet workSheet;

    /**
     * Column ranges ordered by first column and kept disjoint by add, so each column is covered by
     * at most one entry.
     */
    protected List<CVColInfo> colInfos;

    /**
     * Default width in characters; init sets it to 8, and initColWidth multiplies it into
     * standardColWidth.
     */
    protected short defaultColWidth;

    /**
     * Average character width in pixels for the font given to init.
     */
    private short averageCharWidth;

    /**
     * Pixel width used for any column that has no entry.
     */
    private short standardColWidth;

    public CVColInfoMgr(CVBook workBook, CVSheet workSheet, CellFont font) {
        this.workBook = workBook;
        this.workSheet = workSheet;
        colInfos = new ArrayList<CVColInfo>();
        init(font);
    }

    /**
     * Copy used by clone: entries are cloned one by one, so range changes in the copy leave the
     * source's list and entries alone, while the book and sheet references are shared.
     */
    protected CVColInfoMgr(CVColInfoMgr other) {
        this.workBook = other.workBook;
        this.workSheet = other.workSheet;
        this.defaultColWidth = other.defaultColWidth;
        this.averageCharWidth = other.averageCharWidth;
        this.standardColWidth = other.standardColWidth;
        this.colInfos = new ArrayList<CVColInfo>(other.colInfos.size());

        for (CVColInfo aColInfo : other.colInfos) {
            colInfos.add((CVColInfo) aColInfo.clone());
        }
    }

    /**
     * Returns the list position of the entry covering colIndex, or -1 when none covers it or the
     * list is empty. It scans forward or backward by comparing the column's offset from the first
     * covered column with half the entry count, and stops at the first hit.
     */
    private int findColInfoIndex(int colIndex) {
        int findColIndex = -1;
        if (getLastCol() != -1) {
            CVColInfo colInfo = null;
            int i = 0;
            int firstAll = getFirstCol();
            if ((colIndex - firstAll) < (colInfos.size() / 2)) {
                for (; i < colInfos.size(); i++) {
                    colInfo = colInfos.get(i);
                    if (colInfo.intersects(colIndex, colIndex)) {
                        findColIndex = i;
                        break;
                    }
                }
            } else {
                for (i = colInfos.size() - 1; i >= 0; i--) {
                    colInfo = colInfos.get(i);
                    if (colInfo.intersects(colIndex, colIndex)) {
                        findColIndex = i;
                        break;
                    }
                }
            }
        }
        return findColIndex;
    }

    /**
     * Returns the one entry that meets firstCol..lastCol, null if none does, or DIRTY_COLINFO as
     * soon as a second one meets it. Because entries are sorted, the forward scan stops at an
     * entry starting past lastCol and the backward scan stops at one ending before firstCol. On an
     * empty list neither loop runs, so the result is null.
     */
    private CVColInfo get(int firstCol, int lastCol) {
        CVColInfo result = null;
        CVColInfo colInfo = null;
        int count = colInfos.size();

        if ((firstCol - getFirstCol()) < (colInfos.size() / 2)) {
            for (int i = 0; i < count; i++) {
                colInfo = colInfos.get(i);
                if (colInfo.intersects(firstCol, lastCol)) {
                    if (result != null) {
                        return DIRTY_COLINFO;
                    }

                    result = colInfo;
                } else if (colInfo.getFirstIndex() > lastCol) {
                    break;
                }
            }
        } else {
            for (int i = count - 1; i >= 0; i--) {
                colInfo = colInfos.get(i);
                if (colInfo.intersects(firstCol, lastCol)) {
                    if (result != null) {
                        return DIRTY_COLINFO;
                    }

                    result = colInfo;
                } else if (colInfo.getLastIndex() < firstCol) {
                    break;
                }
            }
        }

        return result;
    }

    /**
     * When isLogical is set, the pixels are first halved by short integer division, then divided
     * by the average character width as a double; e.g. 64 pixels at width 7 give about 9.14
     * characters.
     */
    private final double getCharsFromPixels(short pixelCount, boolean isLogical) {
        return (isLogical == true ? (short) (pixelCount / 2) : pixelCount) / getAverageCharWidth();
    }

    /**
     * Width of the entry, or the standard width when there is no entry, doubled when the sheet
     * shows formulas; the doubled value is cast back to short.
     */
    private short getColWidth(CVColInfo colInfo) {
        short colWidth = (colInfo == null) ? getStandardColWidth() : colInfo.getSize();
        return workSheet.isShowFormulas() ? (short) (colWidth * 2) : colWidth;
    }

    private short getColWidthIgnoreHidden(CVColInfo colInfo) {
        short colWidth =
                (colInfo == null) ? getStandardColWidth() : colInfo.getSizeIgnoreHidden();

        return workSheet.isShowFormulas() ? (short) (colWidth * 2) : colWidth;
    }

    /**
     * Zoomed width: hidden entries give 0, and others are multiplied by scale with .5 added so the
     * short cast rounds. E.g. 64 at scale 1.25 gives 80.5, stored as 80; in formula view the sum
     * is doubled before the cast, giving 161.
     */
    private short getViewColWidth(CVColInfo colInfo, float scale, boolean isFormulaView) {
        double width;
        if (colInfo == null)
            width = getViewStandardColWidth(scale, isFormulaView);
        else if (colInfo.isHidden())
            return 0;
        else {
            width = colInfo.getSize() * scale + .5;
            width = isFormulaView ? width * 2 : width;
        }
        return (short) width;
    }

    /**
     * Standard width is (average char width + 1 + margin/8) times the default characters, all in
     * integer maths. E.g. width 7 gives margin 5 and 5/8 = 0, so (7+1+0)*8 = 64 pixels; in formula
     * view the margin is 10, giving 9*8 = 72. The margin reads the sheet, so workSheet must be set
     * first.
     */
    private void initColWidth() {
        standardColWidth =
                (short) ((averageCharWidth + 1 + (getDefaultMargin() / 8)) * defaultColWidth);
    }

    /**
     * Splices info into the sorted list, cutting back or removing any entries it overlaps so
     * ranges stay disjoint; info itself is stored, not a copy. E.g. [0-4],[10-12] plus [3-11]
     * gives [0-2],[3-11],[12-12], and [0-9] plus [3-5] gives [0-2],[3-5],[6-9], with the tail
     * entry a clone.
     */
    public final void add(CVColInfo info) {
        if (colInfos.size() > 0) {
            CVColInfo colInfo = null;

            for (int i = 0; i < colInfos.size(); i++) {
                colInfo = colInfos.get(i);

                // When info starts before this entry, it goes in front of it, goes in front with
                // the entry's start pushed past it, takes the entry's place, or swallows the
                // entry.
                if (info.getFirstIndex() < colInfo.getFirstIndex()) {
                    if (info.getLastIndex() < colInfo.getFirstIndex()) {
                        colInfos.add(i, info);
                        return;
                    }

                    if (info.getLastIndex() < colInfo.getLastIndex()) {
                        colInfos.add(i, info);
                        colInfo.setFirstIndex(info.getLastIndex() + 1);
                        return;
                    }

                    if (info.getLastIndex() == colInfo.getLastIndex()) {
                        colInfos.set(i, info);
                        return;
                    }

                    if (info.getLastIndex() > colInfo.getLastIndex()) {
                        // The entry lies wholly inside info: it is dropped and i steps back, so
                        // the loop looks at the next entry at the same position; if no entry
                        // follows, info is appended.
                        colInfos.remove(i--);

                        if (i == colInfos.size() - 1) {
                            colInfos.add(info);
                            return;
                        }
                    }
                }

                else if (info.getFirstIndex() == colInfo.getFirstIndex()) {
                    // Same start: an equal end replaces the entry, a shorter info takes over the
                    // entry's front, and a longer info removes the entry and moves on to the
                    // following ones.
                    if (info.getLastIndex() == colInfo.getLastIndex()) {
                        colInfos.set(i, info);
                        return;
                    }

                    if (info.getLastIndex() < colInfo.getLastIndex()) {
                        colInfo.setFirstIndex(info.getLastIndex() + 1);
                        colInfos.add(i, info);
                        return;
                    }

                    colInfos.remove(i--);

                    if (i == colInfos.size() - 1) {
                        colInfos.add(info);
                        return;
                    }
                }

                else if (info.getFirstIndex() > colInfo.getFirstIndex()) {
                    // When info starts past this entry's end, it is placed here only if this is
                    // the last entry; otherwise the next entry is tried.
                    if (info.getFirstIndex() > colInfo.getLastIndex()) {
                        if (i == colInfos.size() - 1) {
                            colInfos.add(info);
                            return;
                        }

                    }

                    else {

                        // When info starts inside this entry, the entry keeps the columns before
                        // info; if info also ends inside it, a clone keeps the columns after info.
                        if (info.getLastIndex() == colInfo.getLastIndex()) {
                            colInfo.setLastIndex(info.getFirstIndex() - 1);
                            colInfos.add(i + 1, info);
                            return;
                        }

                        if (info.getLastIndex() < colInfo.getLastIndex()) {
                            // The clone is taken before the trim so the tail keeps the old end and
                            // all the old settings.
                            CVColInfo tmpColInfo = (CVColInfo) colInfo.clone();
                            colInfo.setLastIndex(info.getFirstIndex() - 1);
                            colInfos.add(i + 1, info);
                            tmpColInfo.setFirstIndex(info.getLastIndex() + 1);
                            colInfos.add(i + 2, tmpColInfo);
                            return;
                        }

                        // When info runs past this entry's end, the entry keeps its head and info
                        // goes on to overlap or be placed against the following entries.
                        colInfo.setLastIndex(info.getFirstIndex() - 1);

                        if (i == colInfos.size() - 1) {
                            colInfos.add(info);
                            return;
                        }

                    }

                }

            }

        }

        else {
            // With an empty list, info becomes the first entry.
            colInfos.add(info);

        }

    }

    @Override
    public Object clone() {
        return new CVColInfoMgr(this);
    }

    /**
     * Sums per-column widths over startCol..endCol inclusive, with one lookup per column; returns
     * 0 when startCol > endCol.
     */
    public final int getAggregateColWidthIgnoreHIdden(int startCol, int endCol) {
        int aggregate = 0;

        for (int i = startCol; i <= endCol; i++) {
            aggregate += getColWidthIgnoreHidden(i);
        }

        return aggregate;
    }

    public final double getAverageCharWidth() {
        return averageCharWidth;
    }

    public final int getColCount() {
        return colInfos.size();
    }

    /**
     * Format index of the entry covering col, or 0 when no entry covers it.
     */
    public final short getColFormatIndex(int col) {
        CVColInfo colInfo = get(col, col);
        return colInfo == null ? 0 : colInfo.getCellFormatIndex();
    }

    public final CVColInfo getColInfo(int col) {
        return get(col, col);
    }

    /**
     * Takes a position in the entry list, not a column number; positions at or past the end give
     * null.
     */
    public final CVColInfo getColInfoAtOfInfoArray(int colIndex) {
        if (colIndex < colInfos.size())
            return colInfos.get(colIndex);
        else
            return null;
    }

    public final short getColWidth(int col) {
        return getColWidth(getColInfo(col));
    }

    public final short getColWidthIgnoreHidden(int col) {
        return getColWidthIgnoreHidden(getColInfo(col));
    }

    public final short getDefaultMargin() {
        return getDefaultMargin(workSheet.isShowFormulas());
    }

    /**
     * Margin in pixels from the average width: e.g. width 7 gives ((6/4)+1)*2+1 = 5, doubled to 10
     * in formula view.
     */
    public final short getDefaultMargin(boolean isFormulaView) {
        int margin = (((averageCharWidth - 1) / 4) + 1) * 2 + 1;
        margin = isFormulaView ? margin * 2 : margin;

        return (short) margin;
    }

    /**
     * First column covered by any entry, or 0 when the list is empty, so an empty list and a list
     * starting at column 0 give the same value.
     */
    public final int getFirstCol() {
        return colInfos.size() == 0 ? 0 : colInfos.get(0).getFirstIndex();
    }

    /**
     * Last covered column, or -1 when there are no entries; findColInfoIndex uses the -1 to skip
     * its search.
     */
    public final int getLastCol() {
        return colInfos.size() == 0 ? -1 : colInfos.get(colInfos.size() - 1).getLastIndex();
    }

    /**
     * Scans entries from the end and returns the last column of the last entry whose format index
     * is non-zero, or -1 if there is none.
     */
    public final int getLastFormattedCol() {
        if (colInfos.size() == 0)
            return -1;

        for (int i = colInfos.size() - 1; i >= 0; i--) {
            CVColInfo colInfo = colInfos.get(i);

            if (colInfo.getCellFormatIndex() != 0) {
                return colInfo.getLastIndex();
            }
        }

        return -1;
    }

    /**
     * Rounds half up: width 7 and 8.43 characters give 59.51, stored as 59.
     */
    protected final short getPixelsFromChars(double colWidthInChars) {
        return (short) (getAverageCharWidth() * colWidthInChars + .5);
    }

    public final short getStandardColWidth() {
        return standardColWidth;
    }

    public final double getStandardColWidthInChars() {
        return getCharsFromPixels(standardColWidth, false);
    }

    public final short getViewColWidth(int col, float scale) {
        return getViewColWidth(getColInfo(col), scale, workSheet.isShowFormulas());
    }

    public final short getViewStandardColWidth(float scale) {
        return getViewStandardColWidth(scale, workSheet.isShowFormulas());
    }

    /**
     * Applies the same rounding and formula-view doubling as the entry view width, but to the
     * standard width.
     */
    public final short getViewStandardColWidth(float scale, boolean isFormulaView) {
        double width = standardColWidth * scale + .5;
        width = isFormulaView ? width * 2 : width;
        return (short) width;
    }

    /**
     * Resets the default width to 8 characters and recomputes the standard width from the font's
     * average width, measured through the shared toolkit helper; existing entries keep their
     * sizes.
     */
    public final void init(CellFont font) {
        defaultColWidth = 8;
        averageCharWidth =
                ToolkitHelper.getShared().calcAverageWidth(font);
        initColWidth();
    }

    /**
     * Makes sure col has an entry of its own and returns it. With no entry, a standard-width entry
     * for col alone is added; an entry reaching beyond col is split at col and at col+1. E.g.
     * [2-6] with col 4 becomes [2-3],[4-6], then [4-4],[5-6], and [4-4] is returned.
     */
    public final CVColInfo newColInfo(int col) {
        CVColInfo colInfo = getColInfo(col);

        if (colInfo == null) {
            colInfo = new CVColInfo(col, col, getStandardColWidth(), (short) 0);
            setColInfo(col, colInfo);
        }

        else if (colInfo.size() > 1) {
            if (colInfo.getFirstIndex() < col) {
                split(col);
                // the split-off part starting at col now holds the column
                colInfo = getColInfo(col);
            }

            if (colInfo.getLastIndex() > col) {
                split(col + 1);
            }

        }

        return colInfo;
    }

    /**
     * Gives the columns first to last the width, each as its own entry.
     */
    public final void setColWidth(int first, int last, short width) {
        // Each column first gets its own entry through newColInfo, so the new width never reaches
        // columns outside first..last.
        for (int col = first; col <= last; col++) {
            CVColInfo info = newColInfo(col);
            info.setSize(width);
            info.setResized(true, false);
        }
    }

    public final void setColInfo(int col, CVColInfo info) {
        if (info != null)
            add(info);
    }

    /**
     * Recomputes only standardColWidth; unlike setStandardColWidth, it leaves the sizes of
     * existing entries as they are.
     */
    public void setDefaultColWidth(short defaultColWidth) {
        this.defaultColWidth = defaultColWidth;
        initColWidth();
    }

    /**
     * Also resizes each entry flagged as using the standard width, so those entries follow the new
     * value.
     */
    public final void setStandardColWidth(short width) {
        standardColWidth = width;

        for (CVColInfo colInfo : colInfos) {
            if (colInfo.isStandardWidthApplied())
                colInfo.setSize(width);
        }
    }

    public final void setStandardColWidthInChars(double colWidth) {
        setStandardColWidth(getPixelsFromChars(colWidth));
    }

    /**
     * Splits the entry covering col so that col starts a new entry; does nothing when no entry
     * covers col.
     */
    public void split(int col) {
        int colInfoIndex = findColInfoIndex(col);
        if (colInfoIndex > -1)
            split(colInfoIndex, col);
    }

    /**
     * The original entry keeps the columns up to col-1, and a clone with the same settings starts
     * at col and is placed right after it. newColInfo calls this only with col past the entry's
     * first column, and a position past the list's end does nothing.
     */
    public void split(int colInfoIndex, int col) {
        if (colInfoIndex < colInfos.size()) {
            CVColInfo aColInfo = colInfos.get(colInfoIndex);
            CVColInfo pInfo2 = (CVColInfo) aColInfo.clone();
            pInfo2.setFirstIndex(col);
            aColInfo.setLastIndex(col - 1);
            colInfos.add(colInfoIndex + 1, pInfo2);
        }
    }
}
