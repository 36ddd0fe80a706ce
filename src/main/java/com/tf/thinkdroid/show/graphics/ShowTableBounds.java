/*
 * Computes pixel column widths, row heights and overall bounds for a slide table, laying out each
 * cell's text so that rows grow when text overflows them. The constructor runs the whole
 * computation once. It fills colWidth and rowHeight and sums them into tableBounds; getBounds,
 * getColumnWidth and getRowHeight return those results directly. getCellBounds locates a cell by
 * adding up the widths and heights of the columns and rows before it, so it depends on the arrays
 * computed at construction. Changes made to the table later are not reflected until a new instance
 * is built.
 */
package com.tf.thinkdroid.show.graphics;

import android.content.Context;

import com.tf.drawing.RectangularBounds;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableCellProperties;
import com.tf.show.doc.table.TableElementList;
import com.tf.show.doc.table.TableGridColumn;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.table.type.STCoordinate;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.thinkdroid.sg.R;
import com.tf.thinkdroid.show.ShowUtils;
import com.tf.thinkdroid.show.text.RootView;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.geom.Rectangle2D;

public class ShowTableBounds {
    /**
     * Widths and heights in pixels, indexed by grid column and by row; rowHeight includes the
     * growth needed for overflowing text.
     */
    private float[] colWidth;
    private float[] rowHeight;
    private RectangularBounds tableBounds;

    private ShowTableShape table;
    private Context context;

    /**
     * Slack in pixels subtracted from the laid-out text height before it is compared with the cell
     * height in getCellTextSize.
     */
    private static int UNKOWNVALUE = 2;

    public ShowTableBounds(Context context, ShowTableShape table) {
        this.context = context;
        this.table = table;
        this.tableBounds = new RectangularBounds();
        generateCellBounds();
    }

    private void generateCellBounds() {
        rowHeight = new float[table.getRowSize()];
        colWidth = new float[table.getColumnSize()];

        // Twice the inline padding resource, passed through twipToPixel; it is added to a cell's
        // text height only when the text overflows the cell.
        float paragraphPadding = ShowUtils
                .twipToPixel(context.getResources().getDimension(
                        R.dimen.show_edit_text_inline_padding) * 2);

        TableElementList<TableGridColumn> columnList = table.getTableGrid().getGridColumnList();
        for (int i = 0; i < colWidth.length; i++) {
            float cx = ShowUtils.twipToPixel(columnList.get(i).getWidth().getValue().intValue());
            // The array starts zeroed, so this keeps cx unless cx is negative, in which case the
            // column stays 0.
            colWidth[i] = (cx > colWidth[i]) ? cx : colWidth[i];

            // The width is a running sum that is rounded at every step, so rounding error
            // accumulates. For example, three columns of 10.4 px give 10, 20 and then 30 rather
            // than 31.
            tableBounds.setWidth(Math.round(tableBounds.getWidth() + colWidth[i]));
        }

        TableElementList<TableRow> rowList = table.getTableRowList();
        // First pass: give every row its declared height, so that spanning cells can sum the
        // heights of rows below that have not been processed yet.
        for (int i = 0; i < rowList.size(); i++) {
            rowHeight[i] = ShowUtils.twipToPixel(
                    rowList.get(i).getRowHeight().getValue().intValue());
        }
        // Second pass: lay out each cell's text, grow the row when the text needs more room than
        // the spanned rows give, then add the row's final height to the table height.
        for (int i = 0; i < rowList.size(); i++) {
            TableRow tarow = rowList.get(i);

            TableElementList<TableCell> cellList = tarow.getTableCellList();
            for (int j = 0; j < cellList.size(); j++) {
                TableCell tcell = cellList.get(j);
                // Cells flagged as vertically merged are skipped and get no text layout.
                if (tcell.isVerticalMerge()) {
                    continue;
                }

                float cellHeight = 0;
                // Available height is the sum of the rows the cell spans, starting at this row.
                for (int k = 0; k < tcell.getRowSpan(); k++) {
                    cellHeight += rowHeight[i + k];
                }

                TableCellProperties tcellProp = tcell.getTableCellProperties();
                STCoordinate marginL = tcellProp.getLeftMargin();
                STCoordinate marginR = tcellProp.getRightMargin();

                float cellLeftRightMargin = 0;
                // Per-cell margins are used only when both sides are set; otherwise the table text
                // format's left and right insets apply.
                if (marginL != null && marginR != null) {
                    cellLeftRightMargin = marginL.getValue() + marginR.getValue();
                } else {
                    Insets margin = table.getTextFormat().getMargin();
                    cellLeftRightMargin = margin.left + margin.right;
                }
                cellLeftRightMargin = ShowUtils.twipToPixel(cellLeftRightMargin);

                float cellWidth = 0;
                // Cells without a text body or styled document leave the row height as it is.
                if (tcell.getTextBody() != null
                        && tcell.getTextBody().getDefaultStyledDocument() != null) {

                    // Text width is each spanned column minus the margin once per column: two 100
                    // px columns with a 10 px margin give 180. Advancing j also skips one
                    // following list cell per extra spanned column.
                    for (int k = 0; k < tcell.getGridSpan(); k++) {
                        cellWidth += colWidth[j] - cellLeftRightMargin;
                        j++;
                    }
                    // j already points past the spanned columns
                    j--;

                    Dimension txtDimension = getCellTextSize(
                            tcell.getTextBody().getDefaultStyledDocument(), tcellProp,
                            cellWidth, cellHeight, 1f, paragraphPadding);

                    // Sets this row to the text height minus the other spanned rows. For example,
                    // rows of 20 and 30 with a span of 2 give a cellHeight of 50, and a text
                    // height of 80 makes this row 50. The cell's available height already includes
                    // this row's current value, so apart from rounding the row only grows.
                    rowHeight[i] = txtDimension.height - (cellHeight - rowHeight[i]);
                }
            }
            // Height is accumulated with per-row rounding, the same way as the width.
            tableBounds.setHeight(Math.round(tableBounds.getHeight() + rowHeight[i]));
        }
    }

    /**
     * Lays the document out in a RootView sized to the cell and measures it. Width is the larger
     * of the laid-out width and the given width. For a 50 px cell, text of 51 returns 50, while
     * text of 52 returns 52 plus paraPadding.
     */
    private Dimension getCellTextSize(DefaultStyledDocument document,
            TableCellProperties cellProperties, float cflwidth, float cflheight, float fzoom,
            float paraPadding) {
        RootView rootView = new RootView(context, document, Math.round(cflwidth), Math.round(cflheight), fzoom);
        rootView.loadChildren();

        float height = rootView.getViewHeight();
        float width = rootView.getViewWidth();

        width = ((width > cflwidth) ? width : cflwidth);
        height = ((height - UNKOWNVALUE) >= cflheight) ? height + paraPadding : cflheight;

        return new Dimension(Math.round(width), Math.round(height));
    }

    public RectangularBounds getBounds() {
        return tableBounds;
    }

    /**
     * Offsets x and y by the columns and rows before the cell, so the result is relative to the
     * origin the caller passes. With spanFlag the width and height sum the spanned columns and
     * rows; otherwise only this column and row count. A span running past the arrays throws
     * ArrayIndexOutOfBoundsException.
     */
    public Rectangle2D getCellBounds(float x, float y, int row, int col, boolean spanFlag) {

        for (int i = 0; i < col; i++) {
            x += colWidth[i];
        }

        for (int i = 0; i < row; i++) {
            y += rowHeight[i];
        }

        TableRow tr = table.getTableRowList().get(row);
        TableCell tc = tr.getTableCellList().get(col);

        float four_width = 0;
        if (spanFlag && tc.getGridSpan() > 1) {
            for (int i = col; i < col + tc.getGridSpan(); i++) {
                four_width += colWidth[i];
            }
        } else {
            four_width = colWidth[col];
        }

        float four_height = 0;
        if (spanFlag && tc.getRowSpan() > 1) {
            for (int i = row; i < row + tc.getRowSpan(); i++) {
                four_height += rowHeight[i];
            }
        } else {
            four_height = rowHeight[row];
        }

        return new Rectangle2D.Float(x, y, four_width, four_height);
    }

    /**
     * Bounds relative to the table's top-left corner.
     */
    public Rectangle2D getCellBounds(int row, int col, boolean spanFlag) {

        return getCellBounds(0, 0, row, col, spanFlag);
    }

    public float[] getColumnWidth() {
        return colWidth;
    }

    public float[] getRowHeight() {
        return rowHeight;
    }
}
