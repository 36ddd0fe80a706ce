package com.tf.cvcalc.doc.util;

import com.tf.cvcalc.base.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.ColorValues;
import com.tf.cvcalc.base.format.LineBorderValues;
import com.tf.cvcalc.doc.CVBlankCell;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVDocConst;
import com.tf.cvcalc.doc.CVDocUtility;
import com.tf.cvcalc.doc.CVRange;
import com.tf.cvcalc.doc.CVRow;
import com.tf.cvcalc.doc.CVSelection;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.xcom.pattern.FillPatternValues;

/**
 * Utility for retrieving properties of the CellFormat data of the selected cells.
 */
public class CVFormatGetter implements FillPatternValues, ColorValues, LineBorderValues, CVDocConst {
    /**
     * The underlying Book.
     */
    private CVBook m_book;

    // //////////////////////////////////////////////////////////
    // Alignment
    // //////////////////////////////////////////////////////////

    /**
     * the horizontal alignment
     */
    private int m_hAlign;

    /**
     * the horizontal indent of the style
     */
    private byte m_indent;

    /**
     * the vertical alignment of the style
     */
    private int m_vAlign;

    /**
     * if true, text with newlines get wrapped to cell width
     */
    private int m_wrap;

    /**
     * Whether the cells are merged: 1 if merged, 0 if not, 2 if mixed.
     */
    private int m_merged;

    /**
     * If true, shrink cells to fit text.
     */
    private int m_shrink;

    /**
     * the reading order of text in thecells.
     */
    private int m_direct;

    /**
     * the rotation of text in the cells.
     */
    private int m_rotate;

    /**
     * The background color of the cells.
     */
    private byte m_fillColor;

    /**
     * The foreground color of the cells.
     */
    private byte m_patternColor;

    /**
     * The pattern type of the cells.
     */
    private byte m_patternType;

    // //////////////////////////////////////////////////////////
    // Protection
    // //////////////////////////////////////////////////////////

    /**
     * the locked value
     */
    private int m_lock;

    /**
     * the hidden value
     */
    private int m_hide;

    // //////////////////////////////////////////////////////////
    // Border
    // //////////////////////////////////////////////////////////

    /**
     * the leftmargin's color value
     */
    private byte m_leftColor;

    /**
     * the leftmargin's line style value
     */
    private byte m_leftStyle;

    /**
     * the topmargin's color value
     */
    private byte m_topColor;

    /**
     * the topmargin's line style value
     */
    private byte m_topStyle;

    /**
     * the rightmargin's color value
     */
    private byte m_rightColor;

    /**
     * the rightmargin's line style value
     */
    private byte m_rightStyle;

    /**
     * the bottommargin's color value
     */
    private byte m_bottomColor;

    /**
     * the bottommargin's line style value
     */
    private byte m_bottomStyle;

    /**
     * the margin's vertical line value
     */
    private byte m_verticalColor;

    /**
     * the margin's vertical line style value
     */
    private byte m_verticalStyle;

    /**
     * the margin's horizon line value
     */
    private byte m_horizonColor;

    /**
     * the margin's horizon line style value
     */
    private byte m_horizonStyle;

    /**
     * the diagonal margin's diagonal line value
     */
    private byte m_diagColor;

    /**
     * the diagonal margin's diagonal line style value
     */
    private byte m_diagStyle;

    /**
     * direction of the line
     */
    private byte m_diagGrbit;

    // //////////////////////////////////////////////////////////
    // Number
    // //////////////////////////////////////////////////////////

    /**
     * Shape of the selection: 0 if no range spans several rows or columns, 1 if only columns,
     * 2 if only rows, 3 if both.
     */
    private int m_style;

    /**
     * The format ID.
     */
    private short m_format;

    // //////////////////////////////////////////////////////////
    // Font
    // //////////////////////////////////////////////////////////

    /**
     * the font index of the style
     */
    private short m_font;

    /**
     * the color of the style font
     */
    private byte m_color;

    /**
     * the font name of the style
     */
    private String m_name;

    /**
     * the size of the style font
     */
    private float m_size;

    /**
     * the style of the underline
     */
    private byte m_underline;

    /**
     * the font style value
     */
    private int m_bold;

    /**
     * Italic, strike, super and sub use the same 0, 1 or 2 convention as m_bold.
     */
    private int m_italic;

    private int m_strike;

    private int m_super;

    private int m_sub;

    /**
     * Scratch output of the get...CellFormat helpers, valid only until the next helper call.
     */
    private byte m_tempColor;
    private byte m_tempStyle;

    // //////////////////////////////////////////////////////////
    // Method
    // //////////////////////////////////////////////////////////

    /**
     * Constructor.
     * 
     * @param book
     */
    public CVFormatGetter(CVBook book) {
        m_book = book;
    }

    /**
     * Gets the margin information using the passed Range and CellFormat objects.
     */
    private void _initBorder(CellFormat cellFormat, CVRange range) {
        int row1 = range.getRow1();
        int row2 = range.getRow2();
        int col1 = range.getCol1();
        int col2 = range.getCol2();

        getLeftCellFormat(cellFormat, row1, col1);
        // Copy the scratch values out at once, because the next helper call overwrites them.
        m_leftColor = m_tempColor;
        m_leftStyle = m_tempStyle;

        getTopCellFormat(cellFormat, row1, col1);
        m_topColor = m_tempColor;
        m_topStyle = m_tempStyle;

        // The right and bottom edges come from the bottom-right cell (row2, col2), not from
        // cellFormat. Left and top come from the top-left cell.
        CellFormat endFormat = m_book.getSheet(m_book.getActiveSheetIndex())
                .getCellFormat(row2, col2);

        getRightCellFormat(endFormat, row2, col2);
        m_rightColor = m_tempColor;
        m_rightStyle = m_tempStyle;

        getBottomCellFormat(endFormat, row2, col2);
        m_bottomColor = m_tempColor;
        m_bottomStyle = m_tempStyle;

        // The diagonal is seeded from the top-left cell only, with no neighbor lookup.
        m_diagColor = cellFormat.getDiagColor();
        m_diagStyle = cellFormat.getDiagStyle();
        m_diagGrbit = cellFormat.getDiagGrbit();
    }

    /**
     * Converts a boolean to an int (0 or 1).
     * 
     * Several fields of this class are ints so that they can hold a third state
     * (2: the selected cells differ).
     */
    private int booleanToInt(boolean b) {
        return !b ? 0 : 1;
    }

    /**
     * Resolves the bottom edge shared by (row, col) and the cell below it. The lower cell's top
     * edge replaces this one only when its style is nonzero and isBorderPriorityHigh ranks it
     * higher. On row getMaxRow() no neighbor is read. The result goes to m_tempColor/m_tempStyle,
     * which the next helper call overwrites.
     */
    private void getBottomCellFormat(CellFormat cellFormat, int row, int col) {
        m_tempColor = cellFormat.getBottomColor();
        m_tempStyle = cellFormat.getBottomStyle();

        int nextRow = row + 1;
        if (nextRow <= m_book.getMaxRow()) {
            CellFormat nextFormat = m_book.getSheet(m_book.getActiveSheetIndex())
                    .getCellFormat(nextRow, col);

            if (nextFormat.getTopStyle() != 0) {
                if (CVDocUtility.isBorderPriorityHigh(nextFormat.getTopStyle(), m_tempStyle)) {

                    m_tempColor = nextFormat.getTopColor();
                    m_tempStyle = nextFormat.getTopStyle();
                }
            }
        }
    }

    /**
     * Same as the bottom case, against the right edge of the cell to the left. Column 0 has no
     * neighbor, so only the cell's own left edge counts.
     */
    private void getLeftCellFormat(CellFormat cellFormat, int row, int col) {
        m_tempColor = cellFormat.getLeftColor();
        m_tempStyle = cellFormat.getLeftStyle();

        int previousCol = col - 1;
        if (previousCol >= 0) {
            CellFormat previousFormat = m_book.getSheet(m_book.getActiveSheetIndex())
                    .getCellFormat(row, previousCol);

            if (previousFormat.getRightStyle() != 0) {
                if (CVDocUtility.isBorderPriorityHigh(previousFormat.getRightStyle(),
                        m_tempStyle)) {

                    m_tempColor = previousFormat.getRightColor();
                    m_tempStyle = previousFormat.getRightStyle();
                }
            }
        }
    }

    /**
     * Same as the bottom case, against the left edge of the cell to the right. Column getMaxCol()
     * has no neighbor.
     */
    private void getRightCellFormat(CellFormat cellFormat, int row, int col) {
        m_tempColor = cellFormat.getRightColor();
        m_tempStyle = cellFormat.getRightStyle();

        int nextCol = col + 1;
        if (nextCol <= m_book.getMaxCol()) {
            CellFormat nextFormat = m_book.getSheet(m_book.getActiveSheetIndex())
                    .getCellFormat(row, nextCol);

            if (nextFormat.getLeftStyle() != 0) {
                if (CVDocUtility.isBorderPriorityHigh(nextFormat.getLeftStyle(), m_tempStyle)) {

                    m_tempColor = nextFormat.getLeftColor();
                    m_tempStyle = nextFormat.getLeftStyle();
                }
            }
        }
    }

    /**
     * Same as the bottom case, against the bottom edge of the row above. Row 0 has no neighbor.
     */
    private void getTopCellFormat(CellFormat cellFormat, int row, int col) {
        m_tempColor = cellFormat.getTopColor();
        m_tempStyle = cellFormat.getTopStyle();

        int previousRow = row - 1;
        if (previousRow >= 0) {
            CellFormat previousFormat = m_book.getSheet(m_book.getActiveSheetIndex())
                    .getCellFormat(previousRow, col);

            if (previousFormat.getBottomStyle() != 0) {
                if (CVDocUtility.isBorderPriorityHigh(previousFormat.getBottomStyle(),
                        m_tempStyle)) {
                    m_tempColor = previousFormat.getBottomColor();
                    m_tempStyle = previousFormat.getBottomStyle();
                }
            }
        }
    }

    /**
     * Initializes alignment.
     */
    private void initAlignment(CellFormat cellFormat) {
        m_hAlign = cellFormat.getHAlign();
        m_indent = cellFormat.getIndent();
        m_vAlign = cellFormat.getVAlign();
        m_merged = booleanToInt(cellFormat.isMerged());
        m_wrap = booleanToInt(cellFormat.iswrap());
        m_shrink = booleanToInt(cellFormat.isShrink());
        m_direct = cellFormat.getDirection();
        m_rotate = cellFormat.getRotate();
    }

    /**
     * Initializes borders.
     */
    private void initBorder(CellFormat cellFormat, CVRange range) {
        _initBorder(cellFormat, range);
        initVerticalBorder(range);
        initHorizonBorder(range);
    }

    /**
     * Initializes cell format.
     */
    private void initCellFormat(CVRange range) {
        CellFormat topLeft = m_book.getSheet(m_book.getActiveSheetIndex()).getCellFormat(
                range.getRow1(), range.getCol1());

        // Every group is seeded from the top-left cell of the given range. readSelectionRange
        // passes ref 0.
        initAlignment(topLeft);
        initPattern(topLeft);
        initProtect(topLeft);
        initFormatStr(topLeft);
        initFont(topLeft);
        initBorder(topLeft, range);
    }

    /**
     * Initializes font.
     */
    private void initFont(CellFormat cellFormat) {
        // The font is fetched through the font manager by the cell's font index. readFont never
        // folds m_font, so it keeps the top-left cell's index.
        CellFont font = (CellFont) m_book.getCellFontMgr().get(cellFormat.getCellFont());

        m_font = cellFormat.getCellFont();
        m_color = font.getFontColor();
        m_name = font.getName();
        m_size = font.getSize();
        m_underline = font.getUnderline();
        m_bold = booleanToInt(font.isBold());
        m_italic = booleanToInt(font.isItalic());
        m_strike = booleanToInt(font.isStrike());
        m_sub = booleanToInt(font.isSub());
        m_super = booleanToInt(font.isSuper());
    }

    /**
     * Initializes the format string.
     */
    private void initFormatStr(CellFormat cellFormat) {
        m_format = cellFormat.getFormat();
    }

    /**
     * Initializes the horizontal border.
     */
    private void initHorizonBorder(CVRange range) {
        CVSheet sheet = m_book.getSheet(m_book.getActiveSheetIndex());

        // Reset first so that a single-row range reports 0/0 for the inner line instead of a value
        // left from an earlier read.
        m_horizonColor = 0;
        m_horizonStyle = 0;

        int row1 = range.getRow1();
        int row2 = range.getRow2();
        int col1 = range.getCol1();

        // The first sample is the top-left cell's own bottom edge, with no neighbor resolution.
        // readBorder compares later inner edges the same way.
        if (row2 - row1 > 0) {
            CellFormat cellFormat = sheet.getCellFormat(row1, col1);
            m_horizonColor = cellFormat.getBottomColor();
            m_horizonStyle = cellFormat.getBottomStyle();
        }
    }

    /**
     * Initializes pattern.
     */
    private void initPattern(CellFormat cellFormat) {
        m_patternType = cellFormat.getPatternType();

        // Pattern type 1 stores the two colors swapped: m_fillColor takes the pattern color and
        // m_patternColor the fill color. readPattern applies the same swap per cell, so both
        // places must change together.
        if (cellFormat.getPatternType() == 1) {
            m_fillColor = cellFormat.getPatternColor();
            m_patternColor = cellFormat.getFillColor();
        } else {
            m_fillColor = cellFormat.getFillColor();
            m_patternColor = cellFormat.getPatternColor();
        }
    }

    /**
     * Initializes protection.
     */
    private void initProtect(CellFormat cellFormat) {
        m_lock = booleanToInt(cellFormat.isLocked());
        m_hide = booleanToInt(cellFormat.isHidden());
    }

    /**
     * Initializes the vertical border.
     */
    private void initVerticalBorder(CVRange range) {
        CVSheet sheet = m_book.getSheet(m_book.getActiveSheetIndex());

        // Reset first so that a single-column range reports 0/0 for the inner line.
        m_verticalColor = 0;
        m_verticalStyle = 0;

        int row1 = range.getRow1();
        int col1 = range.getCol1();
        int col2 = range.getCol2();

        // The first sample is the top-left cell's own right edge, taken directly.
        if (col2 - col1 > 0) {
            CellFormat cellFormat = sheet.getCellFormat(row1, col1);
            m_verticalColor = cellFormat.getRightColor();
            m_verticalStyle = cellFormat.getRightStyle();
        }
    }

    /**
     * Reads CellFormat alignment values.
     */
    private final void readAlignment(CellFormat cellFormat) {
        // HorizontalAlignment
        if ((m_hAlign != -1) && (cellFormat.getHAlign() != m_hAlign)) {
            // -1 marks a differing numeric alignment value. Once it is set, later cells are not
            // compared. m_indent is a byte, so -1 fits it.
            m_hAlign = -1;
        }
        // Indent
        if ((m_indent != -1) && (cellFormat.getIndent() != m_indent)) {
            m_indent = -1;
        }
        // VerticalAlignment
        if ((m_vAlign != -1) && (cellFormat.getVAlign() != m_vAlign)) {
            m_vAlign = -1;
        }
        // Wrap
        if ((m_wrap != 2) && ((booleanToInt(cellFormat.iswrap())) != m_wrap)) {
            // 2 marks a flag that differs between cells, which booleanToInt never produces.
            m_wrap = 2;
        }
        // Shrink
        if ((m_shrink != 2) && ((booleanToInt(cellFormat.isShrink())) != m_shrink)) {
            m_shrink = 2;
        }
        // Merged
        if ((m_merged != 2) && ((booleanToInt(cellFormat.isMerged())) != m_merged)) {
            m_merged = 2;
        }
        // DirectionOfRead
        if ((m_direct != -1) && (cellFormat.getDirection() != m_direct)) {
            m_direct = -1;
        }
        // Rotation
        if ((m_rotate != -1) && (cellFormat.getRotate() != m_rotate)) {
            m_rotate = -1;
        }
    }

    /**
     * Reads border settings.
     */
    private void readBorder(CellFormat cellFormat, int currentRow, int currentCol, boolean isLeft,
            boolean isTop, boolean isRight, boolean isBottom) {

        // The flags tell which outer edges of the read area this cell lies on. Outer edges are
        // resolved against the neighboring cell, while inner lines compare the cell's own edges
        // directly. A cell on both the left and right edge has no inner vertical line to check. A
        // middle cell checks both of its sides against the inner value.
        if (isLeft) {
            // Left
            getLeftCellFormat(cellFormat, currentRow, currentCol);
            // 83 is the sticky marker for a border style. Once it is set, later cells are no
            // longer compared and the color stays 56.
            if (m_leftStyle != 83) {
                if ((m_leftColor != m_tempColor) || (m_leftStyle != m_tempStyle)) {
                    m_leftColor = 56;
                    m_leftStyle = 83;
                }
            }

            if (isRight) {
                // Right
                getRightCellFormat(cellFormat, currentRow, currentCol);
                if (m_rightStyle != 83) {
                    if ((m_rightColor != m_tempColor) || (m_rightStyle != m_tempStyle)) {
                        m_rightColor = 56;
                        m_rightStyle = 83;
                    }
                }
            } else {
                // MiddleVertical
                if (m_verticalStyle != 83) {
                    if ((m_verticalColor != cellFormat.getRightColor())
                            || (m_verticalStyle != cellFormat.getRightStyle())) {
                        m_verticalColor = 56;
                        m_verticalStyle = 83;
                    }
                }
            }
        } else {
            if (isRight) {
                // MiddleVertical
                if (m_verticalStyle != 83) {
                    if ((m_verticalColor != cellFormat.getLeftColor())
                            || (m_verticalStyle != cellFormat.getLeftStyle())) {
                        m_verticalColor = 56;
                        m_verticalStyle = 83;
                    }
                }
                // Right
                getRightCellFormat(cellFormat, currentRow, currentCol);
                if (m_rightStyle != 83) {
                    if ((m_rightColor != m_tempColor) || (m_rightStyle != m_tempStyle)) {
                        m_rightColor = 56;
                        m_rightStyle = 83;
                    }
                }
            } else {
                // MiddleVertical
                if (m_verticalStyle != 83) {
                    if ((m_verticalColor != cellFormat.getLeftColor())
                            || (m_verticalStyle != cellFormat.getLeftStyle())) {
                        m_verticalColor = 56;
                        m_verticalStyle = 83;
                    }
                }

                if (m_verticalStyle != 83) {
                    if ((m_verticalColor != cellFormat.getRightColor())
                            || (m_verticalStyle != cellFormat.getRightStyle())) {
                        m_verticalColor = 56;
                        m_verticalStyle = 83;
                    }
                }
            }
        }

        // The horizontal edges follow the same scheme as the vertical ones above: top and bottom
        // resolve against neighbors, and inner lines use the cell's own edges.
        if (isTop) {
            // Top
            getTopCellFormat(cellFormat, currentRow, currentCol);
            if (m_topStyle != 83) {
                if ((m_topColor != m_tempColor) || (m_topStyle != m_tempStyle)) {
                    m_topColor = 56;
                    m_topStyle = 83;
                }
            }

            if (isBottom) {
                // Bottom
                getBottomCellFormat(cellFormat, currentRow, currentCol);
                if ((m_bottomColor != m_tempColor) || (m_bottomStyle != m_tempStyle)) {
                    m_bottomColor = 56;
                    m_bottomStyle = 83;
                }
            } else {
                // MiddleHorizontal
                if (m_horizonStyle != 83) {
                    if ((m_horizonColor != cellFormat.getBottomColor())
                            || (m_horizonStyle != cellFormat.getBottomStyle())) {
                        m_horizonColor = 56;
                        m_horizonStyle = 83;
                    }
                }
            }
        } else {
            if (isBottom) {
                // MiddleHorizontal
                if (m_horizonStyle != 83) {
                    if ((m_horizonColor != cellFormat.getTopColor())
                            || (m_horizonStyle != cellFormat.getTopStyle())) {
                        m_horizonColor = 56;
                        m_horizonStyle = 83;
                    }
                }

                // Bottom
                getBottomCellFormat(cellFormat, currentRow, currentCol);
                if ((m_bottomColor != m_tempColor) || (m_bottomStyle != m_tempStyle)) {
                    m_bottomColor = 56;
                    m_bottomStyle = 83;
                }
            } else {
                // MiddleHorizontal
                if (m_horizonStyle != 83) {
                    if ((m_horizonColor != cellFormat.getTopColor())
                            || (m_horizonStyle != cellFormat.getTopStyle())) {
                        m_horizonColor = 56;
                        m_horizonStyle = 83;
                    }
                }

                if (m_horizonStyle != 83) {
                    if ((m_horizonColor != cellFormat.getBottomColor())
                            || (m_horizonStyle != cellFormat.getBottomStyle())) {
                        m_horizonColor = 56;
                        m_horizonStyle = 83;
                    }
                }
            }
        }

        // Diagonal
        if (m_diagStyle != 83) {
            if ((m_diagColor != cellFormat.getDiagColor())
                    || (m_diagStyle != cellFormat.getDiagStyle())
                    || (m_diagGrbit != cellFormat.getDiagGrbit())) {
                m_diagColor = 56;
                m_diagStyle = 83;
                // When the stored direction is 1 or 2 and the cell's is 1, 2 or 3, the result is
                // 3. For example, stored 1 and a cell with 2 gives 3. A stored 0 takes the cell's
                // direction. In every other case, such as a stored 3 or a cell with 0, the stored
                // direction is kept.
                if ((m_diagGrbit == 1 || m_diagGrbit == 2)
                        && (cellFormat.getDiagGrbit() == 1
                                || cellFormat.getDiagGrbit() == 2 || cellFormat
                                .getDiagGrbit() == 3)) {
                    m_diagGrbit = 3;
                } else if (m_diagGrbit == 0) {
                    m_diagGrbit = cellFormat.getDiagGrbit();
                }
            }
        }
    }

    /**
     * Reads CellFormat values.
     */
    private void readCellFormatExceptBorder(CellFormat cellFormat) {
        // Borders are left to readBorder because they depend on the cell's position in the area.
        readAlignment(cellFormat);
        readPattern(cellFormat);
        readProtect(cellFormat);
        readFormatStr(cellFormat);

        // The font is looked up for every cell by its index and compared field by field.
        CellFont font = (CellFont) m_book.getCellFontMgr().get(cellFormat.getCellFont());
        readFont(font);
    }

    /**
     * Reads font settings.
     */
    private void readFont(CellFont font) {
        // 56 marks differing font colors, as it does for border colors.
        if (m_color != 56) {
            if (m_color != font.getFontColor()) {
                m_color = 56;
            }
        }

        if (m_name != "") {
            // m_name may be null from the top-left font; this test treats null and non-null as
            // different.
            if (m_name == null ? font.getName() != null : !m_name.equals(font.getName())) {
                m_name = "";
            }
        }

        // -1 marks differing font sizes.
        if (m_size != -1.0f) {
            if (m_size != font.getSize()) {
                m_size = -1;
            }
        }

        // -1 marks differing underline styles.
        if (m_underline != -1) {
            if (m_underline != font.getUnderline()) {
                m_underline = -1;
            }
        }

        // Bold
        if (m_bold != 2) {
            if (m_bold != booleanToInt(font.isBold())) {
                m_bold = 2;
            }
        }
        // Italic
        if (m_italic != 2) {
            if (m_italic != booleanToInt(font.isItalic())) {
                m_italic = 2;
            }
        }
        // Strike
        if (m_strike != 2) {
            if (m_strike != booleanToInt(font.isStrike())) {
                m_strike = 2;
            }
        }
        // Sub
        if (m_sub != 2) {
            if (m_sub != booleanToInt(font.isSub())) {
                m_sub = 2;
            }
        }
        // Super
        if (m_super != 2) {
            if (m_super != booleanToInt(font.isSuper())) {
                m_super = 2;
            }
        }
    }

    /**
     * Reads the format string.
     */
    private void readFormatStr(CellFormat cellFormat) {
        // -1 marks differing format IDs.
        if ((m_format != -1) && (m_format != cellFormat.getFormat())) {
            m_format = -1;
        }
    }

    /**
     * Reads the pattern settings.
     */
    private void readPattern(CellFormat cellFormat) {
        // PatternKindOfFill
        if ((m_patternType != -1) && (m_patternType != cellFormat.getPatternType())) {
            // -1 marks differing pattern types.
            m_patternType = -1;
        }

        // BackgroundColor,
        // ForegroundColor,
        if (cellFormat.getPatternType() == 1) {
            if ((m_fillColor != -1) && (m_fillColor != cellFormat.getPatternColor())) {
                m_fillColor = -1;
            }
            if ((m_patternColor != -1) && (m_patternColor != cellFormat.getFillColor())) {
                m_patternColor = -1;
            }
        } else {
            if ((m_fillColor != -1) && (m_fillColor != cellFormat.getFillColor())) {
                m_fillColor = -1;
            }
            if ((m_patternColor != -1) && (m_patternColor != cellFormat.getPatternColor())) {
                m_patternColor = -1;
            }
        }
    }

    /**
     * Reads protection values.
     */
    private void readProtect(CellFormat cellFormat) {
        // Lock
        if ((m_lock != 2) && (m_lock != booleanToInt(cellFormat.isLocked()))) {
            // 2 marks a protection flag that differs between cells.
            m_lock = 2;
        }
        // Hide
        if ((m_hide != 2) && (m_hide != booleanToInt(cellFormat.isHidden()))) {
            m_hide = 2;
        }
    }

    /**
     * Read the range1 Type selection, the format information.
     */
    private void readRange1(CVRange range) {
        CVSheet sheet = m_book.getSheet(m_book.getActiveSheetIndex());

        int row1 = range.getRow1();
        int col1 = range.getCol1();
        int row2 = range.getRow2();
        int col2 = range.getCol2();
        // Every cell of the rectangle is read, with edge flags from its position. A one-cell range
        // passes true for all four.
        for (int currentRow = row1; currentRow <= row2; currentRow++) {
            for (int currentCol = col1; currentCol <= col2; currentCol++) {
                CellFormat cellFormat = sheet.getCellFormat(currentRow, currentCol);

                // initialize CellFormat settings
                readCellFormatExceptBorder(cellFormat);

                // border from this cell or not.
                readBorder(cellFormat, currentRow, currentCol, (currentCol == col1),
                        (currentRow == row1), (currentCol == col2), (currentRow == row2));

            }
        }
    }

    /**
     * Read the whole-column type selection, the format information.
     */
    private void readWholeCols(CVRange range) {
        CVSheet sheet = m_book.getSheet(m_book.getActiveSheetIndex());

        // current row number.
        int currentRow;
        // first row number.
        int minRow = sheet.getFirstRow();
        // final row number
        int maxRow = sheet.getLastRow();

        int col1 = range.getCol1();
        int col2 = range.getCol2();
        // Only rows between the sheet's first and last stored row are visited, and rows without a
        // CVRow are skipped. In an unformatted row only columns holding a stored cell are read.
        for (currentRow = minRow; currentRow <= maxRow; currentRow++) {

            CVRow row = sheet.get(currentRow);

            if (row == null) {
                continue;
            }

            // is row style set?
            if (row.isFormatted() == false) {
                for (int colIndex = col1; colIndex <= col2; colIndex++) {
                    // is cell set?
                    if (row.get(colIndex) != null) {
                        CellFormat cellFormat = sheet.getCellFormat(currentRow, colIndex);

                        // initialize CellFormat settings
                        readCellFormatExceptBorder(cellFormat);

                        // border from this cell or not.
                        readBorder(cellFormat, currentRow, colIndex, (colIndex == col1),
                                (currentRow == minRow), (colIndex == col2), (currentRow == maxRow));

                    }
                }
            }
            else {
                int firstCol = Math.max(row.getFirstCol(), col1);
                int lastCol = Math.min(row.getLastCol(), col2);
                // In a formatted row only blank cells between the row's first and last column,
                // within the selected columns, are read. Their edge flags are taken against the
                // sheet limits rather than the selected columns.
                for (int colIndex = firstCol; colIndex <= lastCol; colIndex++) {
                    // is the cell a blank cell?
                    if (row.get(colIndex) instanceof CVBlankCell) {
                        CellFormat cellFormat = sheet.getCellFormat(currentRow, colIndex);

                        // initialize CellFormat settings
                        readCellFormatExceptBorder(cellFormat);

                        // border from this cell or not.
                        readBorder(cellFormat, currentRow, colIndex, (colIndex == 0), (currentRow == 0),
                                (colIndex == m_book.getMaxCol()), (currentRow == m_book.getMaxRow()));
                    }
                }
            }
        }

        // the column line.
        for (int colIndex = col1; colIndex <= col2; colIndex++) {
            // Each column's own format is read as a single strip: top and bottom are always true,
            // and row 0 is used for neighbor lookups.
            CellFormat cellFormat = sheet.getColFormat(colIndex);

            // initialize CellFormat settings
            readCellFormatExceptBorder(cellFormat);

            // border from this cell or not.
            readBorder(cellFormat, 0, colIndex, (colIndex == col1), true, (colIndex == col2), true);
        }
    }

    /**
     * Read the whole-row type selection, the format information.
     */
    private void readWholeRows(CVRange range) {
        CVSheet sheet = m_book.getSheet(m_book.getActiveSheetIndex());

        // first row number.
        int minRow = range.getRow1();
        // final row number
        int maxRow = range.getRow2();
        for (int currentRow = minRow; currentRow <= maxRow; currentRow++) {

            CVRow row = sheet.get(currentRow);

            if (row == null) {
                continue;
            }

            // Unformatted rows read every column from 0 to getMaxCol(), including columns with no
            // stored cell.
            short col2 = m_book.getMaxCol();

            // is row style set?
            if (row.isFormatted() == false) {
                for (int colIndex = 0; colIndex <= col2; colIndex++) {
                    CellFormat cellFormat = sheet.getCellFormat(currentRow, colIndex);
                    // initialize CellFormat settings
                    readCellFormatExceptBorder(cellFormat);

                    // border from this cell or not.
                    readBorder(cellFormat, currentRow, colIndex, (colIndex == 0), (currentRow == minRow),
                            (colIndex == col2), (currentRow == maxRow));

                }
            }
            else {
                int firstCol = row.getFirstCol();
                int lastCol = row.getLastCol();
                for (int colIndex = firstCol; colIndex <= lastCol; colIndex++) {
                    // is the cell a blank cell?
                    if (row.get(colIndex) instanceof CVBlankCell) {
                        CellFormat cellFormat = sheet.getCellFormat(currentRow, colIndex);

                        // initialize CellFormat settings
                        readCellFormatExceptBorder(cellFormat);

                        // border from this cell or not.
                        readBorder(cellFormat, currentRow, colIndex, (colIndex == 0), (currentRow == 0),
                                (colIndex == m_book.getMaxCol()), (currentRow == m_book.getMaxRow()));
                    }
                }

                // specified format information from the row attribute.
                CellFormat cellFormat = sheet.getRowFormat(row);

                // initialize CellFormat settings
                readCellFormatExceptBorder(cellFormat);

                // border from this cell or not.
                readBorder(cellFormat, currentRow, 0, false, (currentRow == minRow), false,
                        (currentRow == maxRow));
            }
        }
    }

    /**
     * Reads format information for the selected whole sheet.
     */
    private void readWholeSheet(CVRange range) {
        CVSheet sheet = m_book.getSheet(m_book.getActiveSheetIndex());

        // current row number.
        int currentRow;
        // first row number.
        int minRow = sheet.getFirstRow();
        // final row number
        int maxRow = sheet.getLastRow();

        int col1 = range.getCol1();
        int col2 = range.getCol2();
        for (currentRow = minRow; currentRow <= maxRow; currentRow++) {
            CVRow row = sheet.get(currentRow);
            if (row == null) {
                continue;
            }

            // is row style set?
            if (row.isFormatted() == false) {
                for (int colIndex = col1; colIndex <= col2; colIndex++) {
                    // is cell set?
                    if (row.get(colIndex) != null) {
                        CellFormat cellFormat = sheet.getCellFormat(currentRow, colIndex);

                        // initialize CellFormat settings
                        readCellFormatExceptBorder(cellFormat);

                        // border from this cell or not.
                        readBorder(cellFormat, currentRow, colIndex, (colIndex == 0), (currentRow == 0),
                                (colIndex == m_book.getMaxCol()), (currentRow == m_book.getMaxRow()));

                    }
                }
            }
            else {
                int firstCol = row.getFirstCol();
                int lastCol = row.getLastCol();
                for (int colIndex = firstCol; colIndex <= lastCol; colIndex++) {
                    // is the cell a blank cell?
                    if (row.get(colIndex) instanceof CVBlankCell) {
                        CellFormat cellFormat = sheet.getCellFormat(currentRow, colIndex);

                        // initialize CellFormat settings
                        readCellFormatExceptBorder(cellFormat);

                        // border from this cell or not.
                        readBorder(cellFormat, currentRow, colIndex, (colIndex == 0), (currentRow == 0),
                                (colIndex == m_book.getMaxCol()), (currentRow == m_book.getMaxRow()));
                    }
                }
                // specified format information from the row attribute.
                CellFormat cellFormat = sheet.getRowFormat(row);

                // initialize CellFormat settings
                readCellFormatExceptBorder(cellFormat);

                // border from this cell or not.
                readBorder(cellFormat, currentRow, 0, false, (currentRow == minRow), false, (currentRow == maxRow));
            }
        }

        // Column formats feed only the non-border values here; no border is read for them.
        for (int colIndex = col1; colIndex <= col2; colIndex++) {
            CellFormat cellFormat = sheet.getColFormat(colIndex);

            // initialize CellFormat settings
            readCellFormatExceptBorder(cellFormat);
        }
    }

    /**
     * Returns the format ID for the first selected cell(s).
     */
    public final short getFormatStr() {
        // Returns -1 when the selected cells carry different format IDs.
        return m_format;
    }

    /**
     * Reads the active sheet's current selection.
     */
    public final void readSelectionRange() {
        CVSheet sheet = m_book.getSheet(m_book.getActiveSheetIndex());
        CVSelection selection = sheet.getSelection();

        readSelectionRange(selection);
    }

    /**
     * Reads values from the given selection.
     */
    public final void readSelectionRange(CVSelection selection) {
        // All lookups use the active sheet, so the selection is read against that sheet's cells.
        CVSheet sheet = m_book.getSheet(m_book.getActiveSheetIndex());

        int n = selection.getRefCount();

        // the cell's format in the current selection
        initCellFormat(selection.getRef(0));

        // Merged
        CVRange[] mergeRegionArray = sheet.getMergedCells().getIntersectedRanges(selection);
        // This runs after initCellFormat, so the top-left cell's flag cannot overwrite the 2, and
        // readAlignment never turns a 2 back. More than one merged region meeting the selection
        // counts as mixed even when every cell is merged.
        if (mergeRegionArray != null && mergeRegionArray.length > 1) {
            m_merged = 2;
        }

        boolean sameColCount = true;
        boolean sameRowCount = true;
        // Every ref is folded into the values seeded from the top-left cell of ref 0, so that cell
        // is compared with itself once. Afterwards each field holds either the shared value or its
        // "differs" marker: -1 for most numbers, 2 for the 0/1 flags, 56 for border and font
        // colors, 83 for border styles.
        for (int i = 0; i < n; i++) {
            CVRange range = selection.getRef(i);

            // The first matching test decides, so each ref is read by exactly one of the four
            // readers.
            if (range.isWholeSheet(m_book)) {
                // in whole selection area,read the format information.
                readWholeSheet(range);
            }
            else if (range.isEntireRow(m_book)) {
                // in whole-row type selection area, read the format information.
                readWholeRows(range);
            }
            else if (range.isEntireCol(m_book)) {
                // in whole-column type selection area, read the format information.
                readWholeCols(range);
            }
            else {
                // in range1 type selection area, read the format information.
                readRange1(range);
            }

            // about active range.
            if (!sheet.getActiveRange(range.getRow1(), range.getCol1()).equals(range)) {
                if (range.getRowCount() > 1) {
                    sameRowCount = false;
                }
                if (range.getColCount() > 1) {
                    sameColCount = false;
                }
            }
        }

        if (sameRowCount) {
            // Both counts kept gives 0, only rows kept gives 2, only columns kept gives 1, neither
            // gives 3.
            m_style = (sameColCount ? 0 : 2);
        }
        else {
            m_style = (sameColCount ? 1 : 3);
        }
    }
}
