/*
 * Draws a presentation table shape onto an Android Canvas in four layers: the table-wide
 * background, the fill of each cell, the cell borders and then the cell text, each layer painted
 * over the one before. The public draw methods all end in the four-argument draw. It moves the
 * canvas to the target's top-left corner, so every rectangle below is measured from the table
 * origin. Cell rectangles come from column widths and row heights held in a ShowTableBounds built
 * once in the constructor. For each cell edge a line style is chosen from the cell's own border,
 * the spanning cell of a merge, a position- or band-based table style element, or the whole-table
 * style. Neighbouring edges with equal line contexts are joined into one line before drawing.
 */
package com.tf.thinkdroid.show.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tf.drawing.FillFormat;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableCellProperties;
import com.tf.show.doc.table.TableElementList;
import com.tf.show.doc.table.TableLineProperties;
import com.tf.show.doc.table.TableProperties;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.table.TableUtils;
import com.tf.show.doc.table.context.TableFillContext;
import com.tf.show.doc.table.context.TableGradientFillContext;
import com.tf.show.doc.table.context.TableLineContext;
import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleContext.TableStyleBorderType;
import com.tf.show.doc.table.style.TableStyleElement;
import com.tf.show.doc.table.style.TableStyleHandler;
import com.tf.show.doc.table.style.template.DefaultTableStyle;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme1_Accent1;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme1_Accent2;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme1_Accent3;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme1_Accent4;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme1_Accent5;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme1_Accent6;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme2_Accent1;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme2_Accent2;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme2_Accent3;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme2_Accent4;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme2_Accent5;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme2_Accent6;
import com.tf.show.doc.table.type.STCoordinate;
import com.tf.show.doc.table.type.STTextAnchoringType;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.util.ShowDocUtil;
import com.tf.thinkdroid.drawing.view.IShapeRenderer;
import com.tf.thinkdroid.drawing.view.PaintFactory;
import com.tf.thinkdroid.show.ShowUtils;
import com.tf.thinkdroid.show.text.RootView;

import java.awt.Color;
import java.awt.Insets;
import java.awt.geom.Rectangle2D;

/**
 * Renderer bound to a single table shape; it keeps its model and bounds for its whole life, so a
 * new renderer is needed for a different shape.
 */
public class ShowTableRenderer implements IShapeRenderer<ShowTableShape> {
    /**
     * The shape being drawn. Several private methods take a parameter of the same name that hides
     * this field; draw passes getModel(), so both refer to the same table unless getModel is
     * overridden.
     */
    private final ShowTableShape model;
    /**
     * Supplies column widths, row heights, per-cell rectangles and the overall table size. It is
     * built once from the context and the model, so it does not follow later changes to the
     * table's geometry unless a subclass replaces it.
     */
    protected ShowTableBounds tableBounds;
    /**
     * Default cell text insets. getMargin clones this object before changing any side, so per-cell
     * margins never alter these defaults.
     */
    private final Insets textMargin = new Insets(72, 144, 72, 144); // top, left, bottom, right for twip
    
    /**
     * Android context handed to ShowTableBounds and to each RootView that lays out cell text.
     */
    protected final Context context;

    /**
     * Captures the context and shape and computes the table bounds immediately, so the bounds
     * exist before the first draw.
     */
    public ShowTableRenderer(Context context, ShowTableShape shape) {
        this.context = context;
        this.model = shape;
        this.tableBounds = new ShowTableBounds(context, model);
    }

    /**
     * Extends the bounds of a first or last row cell by half the width of its outer border.
     */
    private void adjustCornerBorder(Rectangle2D cellBound, int rowIndex, int maxRows, TableCellProperties cellProperties) {
        // Copies the rectangle's values out first; the top and bottom adjustments below both build
        // on these locals, and the result is written back only once, at the end.
        double x = cellBound.getX(), y = cellBound.getY(), width = cellBound.getWidth(), height = cellBound.getHeight();
        if (rowIndex == 0) {
            TableLineProperties topBorder = cellProperties.getTopBorderLineProperties();
            if (topBorder != null && topBorder.getLineContext() != null) {
                // Half the top border width is rounded to whole pixels. A width of 3 gives 1.5,
                // which rounds to 2; y moves up by 2 and height grows by 2, so the line reaches
                // over the outer half of the border while the bottom edge stays where it was.
                int borderWidth = Math.round((float) topBorder.getLineContext().getLineWidth(model) / 2f);
                y -= borderWidth;
                height += borderWidth;
            }
        }
        // In a one-row table, maxRows is 1 and rowIndex 0 matches both tests, so the same cell is
        // extended at both the top and the bottom.
        if (rowIndex == (maxRows - 1)) {
            TableLineProperties bottomBorder = cellProperties.getBottomBorderLineProperties();
            if (bottomBorder != null && bottomBorder.getLineContext() != null) {
                // Only the height grows here, because extending downward leaves y unchanged.
                int borderWidth = Math.round((float) bottomBorder.getLineContext().getLineWidth(model) / 2f);
                height += borderWidth;
            }
        }
        // The caller's rectangle is changed in place; the border methods pass their running run
        // rectangle, so the extension carries into the line they draw next.
        cellBound.setRect(x, y, width, height);
    }
    
    /**
     * Builds a new FillFormat from the style's gradient settings. Only the type, colours, angle
     * and focus are copied; every other FillFormat setting keeps its default value.
     */
    private FillFormat convertStyleContextToFillFormat(ShowTableShape model, TableStyleContext styleContext) {
        FillFormat fillFormat = new FillFormat();
        TableGradientFillContext gradientFillContext = styleContext.getGradientFillColor(model);
        fillFormat.setType(gradientFillContext.getGradientType());
        fillFormat.setGradientColors(gradientFillContext.getGradientColors());
        fillFormat.setGradientAngle(gradientFillContext.getGradientAngle());
        fillFormat.setGradientFocus(gradientFillContext.getGradientFocus());
        return fillFormat;
    }

    /**
     * Creates the paint for a cell filled by the table style.
     *
     * @param model
     * @param rowIndex
     * @param colIndex
     * @param shapeBounds
     * @return Paint
     */
    private Paint createTableBackgroundStylePaint(ShowTableShape model, int rowIndex, int colIndex, Rectangle2D shapeBounds) {
        TableStyleContext styleContext = null;
        Paint tStylePaint = null;

        // Starts from the style element chosen for this cell's position (first or last row or
        // column, or a band); the branches below replace it only when it has no background colour.
        styleContext = getTableStyleContext(model, rowIndex, colIndex);

        // A gradient style is turned into a shader paint sized to the rectangle passed in, which
        // for a cell is the cell's own width and height.
        if (styleContext.isGradientFillStyle()) {
            tStylePaint = PaintFactory.createFillPaint(model, convertStyleContextToFillFormat(model, styleContext),
                    (int) shapeBounds.getWidth(), (int) shapeBounds.getHeight());
        } else {
            Color styleBKColor = styleContext.getBackgroundColor(model);
            // A last-row cell whose position style has no colour takes the whole-table background,
            // but only when the table's last-row flag is set; otherwise the colour stays null and
            // no paint is returned.
            if (styleBKColor == null && isLastRow(model, rowIndex)) {
                if (model.getTableProperties().isLastRow()) {
                    TableStyleElement styleElement = TableStyleElement.Whole_Table;
                    DefaultTableStyle tStyle = TableStyleHandler.getTableStyle(model);
                    TableStyleContext wholeTableStyle = getTableStyleContext(tStyle, styleElement);
                    styleBKColor = wholeTableStyle.getBackgroundColor(model);
                }
            } else if (styleBKColor == null) {
                // Any other cell without a colour is re-resolved by banding, looking up the table
                // style again from the model.
                TableProperties tableProperties = model.getTableProperties();
                DefaultTableStyle tStyle = TableStyleHandler.getTableStyle(model);

                if (tableProperties.isBandedRows()) {
                    // For banded rows the parity depends on the first-row flag. With the flag set,
                    // rows 1, 3 and so on get Band 1 and rows 0, 2 and so on get Band 2. Without
                    // it, even rows get Band 1 and odd rows get Band 2.
                    if ((rowIndex % 2 == (tableProperties.isFirstRow() ? 1 : 0))
                            && !(tableProperties.isLastRow() && rowIndex == (model.getRowSize().intValue() - 1))) {
                        styleContext = getTableStyleContext(tStyle, TableStyleElement.Band_1_Horizontal);

                    } else if ((rowIndex % 2 == (tableProperties.isFirstRow() ? 0 : 1))
                            && !(tableProperties.isLastRow() && rowIndex == (model.getRowSize().intValue() - 1))) {
                        styleContext = getTableStyleContext(tStyle, TableStyleElement.Band_2_Horizontal);

                    } else {
                        styleContext = getTableStyleContext(tStyle, TableStyleElement.Whole_Table);
                    }
                } else if (tableProperties.isBandedColumns()) {
                    // With banded columns, a cell in row 0 of a table with the first-row flag
                    // takes Band 2 Vertical before any column parity is checked.
                    if (isFirstRow(rowIndex) && tableProperties.isFirstRow()){
                        styleContext = getTableStyleContext(tStyle, TableStyleElement.Band_2_Vertical);
                    } else if ((colIndex % 2 == (tableProperties.isFirstColumn() ? 1 : 0))
                            && !(tableProperties.isLastColumn() && colIndex == (model.getColumnSize().intValue() - 1) )) {
                        styleContext = getTableStyleContext(tStyle, TableStyleElement.Band_1_Vertical);

                    } else if ((colIndex % 2 == (tableProperties.isFirstColumn() ? 0 : 1))
                            && !(tableProperties.isLastColumn() && colIndex == (model.getColumnSize().intValue() - 1))) {
                        styleContext = getTableStyleContext(tStyle, TableStyleElement.Band_2_Vertical);

                    } else {
                        styleContext = getTableStyleContext(tStyle, TableStyleElement.Whole_Table);
                    }
                }

                // just in case it's null
                TableStyleContext inStyleContext = (styleContext == null || styleContext.getBackgroundColor(model) == null ? getTableStyleContext(tStyle, TableStyleElement.Whole_Table)
                        : styleContext);
                styleBKColor = inStyleContext.getBackgroundColor(model);
            }

            // With no colour found on any path, the method returns null and drawCellBackground
            // paints nothing for the cell.
            if (styleBKColor != null) {
                tStylePaint = new Paint();
                // Copies the alpha, red, green and blue channels one by one from the AWT colour
                // into the Android paint.
                tStylePaint.setARGB(styleBKColor.getAlpha(), styleBKColor.getRed(), styleBKColor.getGreen(),
                        styleBKColor.getBlue());
            }
        }

        return tStylePaint;
    }

    /**
     * Draws a border line.
     */
    private void drawBorderLine(Canvas canvas, TableLineProperties lineProp, ShowTableShape model, float x1, float y1, float x2, float y2, float scale) {
        // Convenience overload: a cell with no border properties of its own draws nothing.
        if (lineProp != null) {
            TableLineContext lineContext = lineProp.getLineContext();
            drawBorderLine(canvas, lineContext, model, x1, y1, x2, y2, scale);
        }
    }

    /**
     * Draws one straight border segment. Nothing is drawn when no line context was resolved, which
     * is how gaps in a border are left.
     */
    private void drawBorderLine(Canvas canvas, TableLineContext lineContext, ShowTableShape model, float x1, float y1, float x2, float y2, float scale) {
        if (lineContext != null) {
            // A line colour that is not an MSOColor is resolved against the model and wrapped as a
            // DrawingMLMSOColor before the line format is built. This changes the context object
            // itself, so the border properties that own it keep the wrapped colour afterwards.
            if (!(lineContext.getLineColorObject() instanceof MSOColor)) {
                lineContext.setLineColor(new DrawingMLMSOColor(lineContext.getLineColor(model)));
            }

            // The width resolved against the model is also written back into the context before it
            // is converted into a line format.
            lineContext.setLineWidth((float) lineContext.getLineWidth(model));
            // The paint comes from the context's line format together with the UI scale.
            canvas.drawLine(x1, y1, x2, y2, PaintFactory.createLinePaint(model, TableLineContext
                    .lineContextToLineFormat(lineContext), scale));
        }
    }
    
    /**
     * draw cell background
     */
    private void drawCellBackground(Canvas canvas, ShowTableShape model, TableCell tableCell, int rowIndex, int colIndex, Rectangle2D cellBound) {
        // Without a fill context the paint stays null and the cell is left showing the table
        // background.
        Paint paint = null;
        TableCellProperties tProperties = tableCell.getTableCellProperties();
        TableFillContext fillContext = tProperties.getFillContext();
        if (fillContext != null) {
            switch (fillContext.getFillType()) {
            case NoFill:
                paint = null;
                break;
            // Solid fills and the image, pattern, texture and gradient fills below all build their
            // paint the same way, from the cell's fill format sized to the cell.
            case SolidFill:
                paint = PaintFactory.createFillPaint(model, TableUtils.fillContextToFillFormat(fillContext),
                        (int) cellBound.getWidth(), (int) cellBound.getHeight());
                break;
            case PictureFill:
            case PatternFill:
            case TextureFill:
            case GradientFill:
                paint = PaintFactory.createFillPaint(model, TableUtils.fillContextToFillFormat(fillContext),
                        (int) cellBound.getWidth(), (int) cellBound.getHeight());
                break;
            // A table-style fill is resolved from the cell's row and column position against the
            // table style.
            case TableStyleFill:
                paint = createTableBackgroundStylePaint(model, rowIndex, colIndex, cellBound);
                break;
            default:
                break;
            }
        }

        // The paint can only be non-null when a fill context was present, so the fill type can be
        // read below without a null check.
        if (paint != null) {
            canvas.save();
            // Texture fills are not translated. The rectangle is drawn from the table origin to
            // the cell's far corner and clipped to the cell, so the texture's coordinates start at
            // the table's corner rather than the cell's.
            if (fillContext.getFillType() == TableFillContext.FillType.TextureFill) {
                canvas.clipRect(new RectF((float) cellBound.getX(), (float) cellBound.getY(), (float) cellBound.getMaxX(),
                        (float) cellBound.getMaxY()));
                canvas.drawRect(new RectF(0, 0, (float) cellBound.getMaxX(), (float) cellBound.getMaxY()), paint);
            } else {
                // Other fills move the origin to the cell's corner, matching a paint that was
                // created for the cell's own width and height.
                canvas.translate((float) cellBound.getX(), (float) cellBound.getY());
                canvas.drawRect(0, 0, (float) cellBound.getWidth(), (float) cellBound.getHeight(), paint);
            }
            // Restoring removes the clip and translation, so the next cell starts from the table
            // origin again.
            canvas.restore();
        }
    }
   
    /**
     * Lays out and draws one cell's text inside its rectangle after subtracting the cell margins,
     * then shifts it vertically by the cell's anchor.
     */
    private void drawCellText(Canvas canvas, TableCell tableCell, Rectangle2D cellBound, float scale) {
        canvas.save();
        canvas.translate((float)cellBound.getX(), (float)cellBound.getY());
        // The clip is set after moving to the cell's corner, so text that runs past the cell is
        // cut off at the cell edges, margins included.
        canvas.clipRect(0, 0, (float) cellBound.getWidth(), (float) cellBound.getHeight());
        Insets margin = getMargin(tableCell);
        // Margins are in pixels (see getMargin); this second translation makes the text origin the
        // top-left corner of the area inside the margins.
        canvas.translate(margin.left, margin.top);
        DefaultStyledDocument doc = tableCell.getTextBody().getDefaultStyledDocument();
        // The cell document is pointed at this renderer's shape before layout.
        doc.setShapeObject(model);
        // The text area is the cell size minus the margins; a 100-pixel-wide cell with 10-pixel
        // left and right margins leaves 80 pixels.
        float viewWidth = (float) (cellBound.getWidth() - (margin.left + margin.right));
        float viewHeight = (float) (cellBound.getHeight() - (margin.bottom + margin.top));
        // Both dimensions are rounded to whole pixels for the view. The children are loaded before
        // the anchor is computed, because the anchor needs the laid-out text height.
        RootView rootView = new RootView(context, doc, Math.round(viewWidth), Math.round(viewHeight), scale);
        rootView.loadChildren();
        float anchorY = getTextAnchorPoint(rootView, tableCell.getTableCellProperties().getAnchor(), viewWidth, viewHeight);
        // A negative anchor offset means the text is taller than the area; it is clamped to 0, so
        // the text starts at the top and the overflow is cut off at the bottom by the clip.
        canvas.translate(0, (anchorY < 0) ? 0 : anchorY);
        rootView.draw(canvas);
        canvas.restore();
    }

    /**
     * Draws the two diagonal borders of every cell in two passes per row. All top-left to
     * bottom-right diagonals in a row are drawn before any of the opposite diagonals.
     */
    private void drawExtraBorders(Canvas canvas, ShowTableShape model, TableElementList<TableRow> rowList, float scale) {
        for (int rowIndex = 0; rowIndex < model.getRowSize(); rowIndex++) {
            TableRow tRow = rowList.get(rowIndex);
            TableElementList<TableCell> cellList = tRow.getTableCellList();
            // top-left to bottom-right diagonal
            for (int colIndex = 0; colIndex < model.getColumnSize(); colIndex++) {
                TableCell tCell = cellList.get(colIndex);
                // Continuation cells of a merge are skipped, so diagonals are drawn only for cells
                // that start a span or have no merge.
                if (tCell.isHorizontalMerge() || tCell.isVerticalMerge()) {
                    continue;
                }
                // Diagonals ask for cell bounds with the third argument true, while the edge
                // borders pass false.
                Rectangle2D cellBound = tableBounds.getCellBounds(rowIndex, colIndex, true);
                TableCellProperties prop = tCell.getTableCellProperties();

                // The line runs from the rectangle's top-left corner to its bottom-right corner.
                drawBorderLine(canvas, prop.getTopLefttoBottomRightBorderLineProperties(), model,
                        (float) cellBound.getX(), (float) cellBound.getY(), (float) cellBound.getMaxX(), (float) cellBound.getMaxY(), scale);
            }

            // bottom-left to top-right diagonal
            for (int colIndex = 0; colIndex < model.getColumnSize(); colIndex++) {
                TableCell tCell = cellList.get(colIndex);
                if (tCell.isHorizontalMerge() || tCell.isVerticalMerge()) {
                    continue;
                }
                Rectangle2D cellBound = tableBounds.getCellBounds(rowIndex, colIndex, true);
                TableCellProperties prop = tCell.getTableCellProperties();
                // The start point is the bottom-left corner (x, maxY) and the end point the
                // top-right corner (maxX, y).
                drawBorderLine(canvas, prop.getBottomLefttoTopRightBorderLineProperties(), model,
                        (float) cellBound.getX(), (float) cellBound.getMaxY(), (float) cellBound.getMaxX(), (float) cellBound.getY(), scale);
            }
        }
    }

    /**
     * Draws vertical borders. Every column gets its left edge, and only the last column also gets
     * its right edge, so the left edges supply all inner vertical lines.
     */
    private void drawLeftRightBorders(Canvas canvas, ShowTableShape model, TableElementList<TableRow> rowList, float scale) {
        // left border
        for (int colIndex = 0; colIndex < model.getColumnSize(); colIndex++) {
            // The run state is reset for each column: a rectangle grown downward over cells whose
            // left line context equals the one that opened the run.
            Rectangle2D beginRect = null;
            TableLineContext beginLineContext = null;
            for (int rowIndex = 0; rowIndex < model.getRowSize(); rowIndex++) {
                TableRow tRow = rowList.get(rowIndex);
                TableElementList<TableCell> cellList = tRow.getTableCellList();
                TableCell tCell = cellList.get(colIndex);
                // The line style is resolved per cell; equal consecutive results are joined into a
                // single segment rather than drawn piece by piece.
                TableLineContext currentLineContext = getLeftLineContext(model, rowIndex, colIndex, tCell);
                // A horizontal continuation cell lies inside a span and has no left edge of its
                // own. A null context ends the current run, and a run opened by null is skipped
                // when it is flushed.
                if(tCell.isHorizontalMerge()) currentLineContext = null;
                // The first row always opens a run, whatever its context.
                if (rowIndex == 0) {
                    beginRect = tableBounds.getCellBounds(rowIndex, colIndex, false);
                    beginLineContext = currentLineContext;
                } else if (beginLineContext != null && beginLineContext.equals(currentLineContext)) {
                    // draw continuous line by add bounds
                    beginRect.add(tableBounds.getCellBounds(rowIndex, colIndex, false));
                } else {
                    // draw line
                    drawBorderLine(canvas, beginLineContext, model,
                            (float) beginRect.getX(), (float) beginRect.getY(), (float) beginRect.getX(), (float) beginRect
                                    .getMaxY(), scale);
                    // reset beginRect
                    beginRect = tableBounds.getCellBounds(rowIndex, colIndex, false);
                    beginLineContext = currentLineContext;
                }
                // corner cells of the first column
                boolean isSpecialCaseFirstCol = (rowIndex == 0 || rowIndex == (model.getRowSize() - 1))
                        && colIndex == 0 ;
                // Only the first column's top and bottom corner cells stretch the run rectangle by
                // half the horizontal border width, so the vertical outer line reaches the corner
                // of the horizontal outer line.
                if (isSpecialCaseFirstCol && beginLineContext != null) {
                    TableCellProperties prop = tCell.getTableCellProperties();
                    // For the last row the run rectangle can cover several rows; only its height
                    // grows, by half that last cell's bottom border.
                    adjustCornerBorder(beginRect, rowIndex, model.getRowSize(), prop);
                }
                
                // draw the last one
                if (rowIndex == model.getRowSize() - 1) {
                    drawBorderLine(canvas, beginLineContext, model,
                            (float) beginRect.getX(), (float) beginRect.getY(), (float) beginRect.getX(), (float) beginRect
                                    .getMaxY(), scale);
                }
            }
        }

        // right border
        Rectangle2D beginRect = null;
        // This run state is shared across the column loop, but only the last column reaches the
        // inner loop, so it is used for one column.
        TableLineContext beginLineContext = null;
        for (int colIndex = 0; colIndex < model.getColumnSize(); colIndex++) {
            // the most right
            if (colIndex != (model.getColumnSize() - 1)) {
                continue;
            }
            for (int rowIndex = 0; rowIndex < model.getRowSize(); rowIndex++) {
                TableRow tRow = rowList.get(rowIndex);
                TableElementList<TableCell> aCellList = tRow.getTableCellList();
                TableCell tCell = aCellList.get(colIndex);
                // Unlike the left edge, a horizontal merge does not clear the right context here,
                // because getRightLineContext resolves a continuation cell to the spanning cell's
                // right border.
                TableLineContext currentLineContext = getRightLineContext(model, rowIndex, colIndex, tCell);
                if (rowIndex == 0) {
                    beginRect = tableBounds.getCellBounds(rowIndex, colIndex, false);
                    beginLineContext = currentLineContext;
                } else if (beginLineContext != null && beginLineContext.equals(currentLineContext)) {
                    // draw continuous line by add bounds
                    beginRect.add(tableBounds.getCellBounds(rowIndex, colIndex, false));
                } else {
                    // draw line
                    drawBorderLine(canvas, beginLineContext, model,
                            (float) beginRect.getMaxX(), (float) beginRect.getY(), (float) beginRect.getMaxX(), (float) beginRect
                                    .getMaxY(), scale);
                    // reset beginRect
                    beginRect = tableBounds.getCellBounds(rowIndex, colIndex, false);
                    beginLineContext = currentLineContext;
                }
                // The same corner stretching as for the first column is applied to the last
                // column's first and last rows.
                boolean isSpecialCaseLastCol = (rowIndex == 0 || rowIndex == (model.getRowSize() - 1))
                        && colIndex == (model.getColumnSize() - 1);
                if (isSpecialCaseLastCol && beginLineContext != null) {
                    TableCellProperties prop = tCell.getTableCellProperties();
                    adjustCornerBorder(beginRect, rowIndex, model.getRowSize(), prop);
                }
                // draw the last one
                if (rowIndex == model.getRowSize() - 1) {
                    drawBorderLine(canvas, beginLineContext, model,
                            (float) beginRect.getMaxX(), (float) beginRect.getY(), (float) beginRect.getMaxX(), (float) beginRect
                                    .getMaxY(), scale);
                }
            }
        }
    }

    /**
     * static utility method to paint table style on a canvas with DefaultTableStyle
     *  
     * @param canvas
     * @param model the table shape
     * @param tableStyle
     * @param localBounds (0, 0, width, height) bounds in this shape coordinates (transform if necessary)
     */
    public static void drawTableBackground(Canvas canvas, ShowTableShape model, DefaultTableStyle tableStyle,
            RectangularBounds localBounds) {
        Rectangle2D shapeBounds = new Rectangle2D.Float();
        shapeBounds.setRect(0, 0, localBounds.getWidth(), localBounds.getHeight());
        TableFillContext fillContext = null;
        fillContext = model.getTableProperties().getFillContext();
        // when the table properties have no fill context, the background fill of the theme is used
        if (fillContext == null) {
            Slide slide = (Slide) model.getContainer();
            ShowDoc doc = slide.getDrawingGroupContainer();
            Integer bkStyleIndex = tableStyle.getBackgroundFillRef();
            if (bkStyleIndex != null) {
                FillFormatContext themeFillFormat = ShowDocUtil.getFillStyleFromTheme(doc, slide, bkStyleIndex);
                if (themeFillFormat != null) {
                    MSOColor bkFillColorModel = tableStyle.getBackgroundFillColor();
                    if (bkFillColorModel != null) {
                        GradientColorElement[] gradientColors = themeFillFormat.getGradientColorElements();
                        for (int i = 0; i < gradientColors.length; i++) {
                            MSOColor msoColor = gradientColors[i].getColor();
                            double gcPostion = gradientColors[i].getPostion();
                            DrawingMLMSOColor msoNewColor = null;
                            if (msoColor instanceof DrawingMLMSOColor) {
                                msoNewColor = new DrawingMLMSOColor(bkFillColorModel);
                                msoNewColor.setColorOperation(((DrawingMLMSOColor) msoColor).getColorOperation());
                            } else {
                                msoNewColor = new DrawingMLMSOColor(bkFillColorModel);
                            }
                            gradientColors[i] = new GradientColorElement(msoNewColor, gcPostion);
                        }
                    }
                    FillFormat fillFormat = themeFillFormat.getResultFillFormat();
                    fillContext = TableUtils.fillFormatToFillContext(fillFormat);
                }
            }
        }
        Paint paint = null;
        if (fillContext != null) {
            switch (fillContext.getFillType()) {
                case NoFill:
                    paint = null;
                    break;
                case SolidFill:
                    paint = PaintFactory.createFillPaint(model, TableUtils.fillContextToFillFormat(fillContext),
                            (int) shapeBounds.getWidth(), (int) shapeBounds.getHeight());
                    break;
                case PictureFill:
                case PatternFill:
                case TextureFill:
                case GradientFill:
                    paint = PaintFactory.createFillPaint(model, TableUtils.fillContextToFillFormat(fillContext),
                            (int) shapeBounds.getWidth(), (int) shapeBounds.getHeight());
                    break;
                default:
                    break;
            }
        }
        if (paint != null) {
            canvas.drawRect(new RectF((float) shapeBounds.getX(), (float) shapeBounds.getY(), (float) shapeBounds.getMaxX(),
                    (float) shapeBounds.getMaxY()), paint);
        }
    }

    /**
     * Draws table cell texts.
     */
    private void drawTableCellText(Canvas canvas, ShowTableShape model, float scale) {
        // Cell rectangles are rebuilt here from the column widths and row heights, by the same
        // rules as drawTableCellBackground.
        float[] columnRulerSet = tableBounds.getColumnWidth();
        float[] rowRulerSet = tableBounds.getRowHeight();

        float yline = 0f;
        TableElementList<TableRow> rowList = model.getTableRowList();
        for (int rowIndex = 0; rowIndex < rowList.size(); rowIndex++) {
            float xline = 0f;
            TableRow tRow = rowList.get(rowIndex);
            TableElementList<TableCell> cellList = tRow.getTableCellList();
            for (int colIndex = 0; colIndex < cellList.size(); colIndex++) {
                TableCell tCell = cellList.get(colIndex);

                float width = 0f;
                if (tCell.getGridSpan() > 1) {
                    // A spanning cell's width is the sum of the spanned columns; a cell at column
                    // 1 with gridSpan 3 is columns[1] + columns[2] + columns[3] wide.
                    for (int j = colIndex; j < colIndex + tCell.getGridSpan(); j++) {
                        width = width + columnRulerSet[j];
                    }
                } else {
                    width = columnRulerSet[colIndex];
                }

                float height = 0f;
                if (tCell.getRowSpan() > 1) {
                    // Row spans are summed the same way, so a spanning cell's rectangle covers
                    // every merged row.
                    for (int j = rowIndex; j < rowIndex + tCell.getRowSpan(); j++) {
                        height = height + rowRulerSet[j];
                    }
                } else {
                    height = rowRulerSet[rowIndex];
                }

                Rectangle2D cellBound = new Rectangle2D.Float(xline, yline, width, height);

                // Continuation cells are skipped; their text area belongs to the cell that starts
                // the span.
                if (!(tCell.isHorizontalMerge() || tCell.isVerticalMerge())) {
                    drawNonSelectedCellText(canvas, tCell, cellBound, scale, rowIndex, colIndex);
                }
                // After a spanning cell x is already past the whole span, so continuation cells do
                // not advance it. With widths 50, 60 and 70 and a gridSpan of 2 in column 0, the
                // first cell is 110 wide, x becomes 110, column 1 keeps x at 110, and column 2
                // starts at 110.
                xline = tCell.isHorizontalMerge() ? xline : xline + width;
            }
            // y advances by the row's own height, not by any span, because the spans are already
            // folded into each cell's height.
            yline = yline + rowRulerSet[rowIndex];
        }
    }

    /**
     * Draws horizontal borders. Every row gets its top edge, and only the last row also gets its
     * bottom edge, so the top edges supply all inner horizontal lines.
     */
    private void drawTopBottomBorders(Canvas canvas, ShowTableShape model, TableElementList<TableRow> rowList, float scale) {
        // top border
        for (int rowIndex = 0; rowIndex < model.getRowSize(); rowIndex++) {
            TableRow tRow = rowList.get(rowIndex);
            TableElementList<TableCell> cellList = tRow.getTableCellList();
            // The run state is reset for each row: a rectangle grown rightward over cells whose
            // top line context equals the one that opened the run.
            Rectangle2D beginRect = null;
            TableLineContext beginLineContext = null;
            for (int colIndex = 0; colIndex < model.getColumnSize(); colIndex++) {
                TableCell tCell = cellList.get(colIndex);
                TableLineContext currentLineContext = getTopLineContext(model, rowIndex, colIndex, tCell);
                // A vertical continuation cell lies inside a span and has no top edge of its own;
                // a null context ends the run and is never drawn.
                if(tCell.isVerticalMerge()) currentLineContext = null; 
                // Column 0 always opens the run.
                if (colIndex == 0) {
                    beginRect = tableBounds.getCellBounds(rowIndex, colIndex, false);
                    beginLineContext = currentLineContext;
                } else if (beginLineContext != null && beginLineContext.equals(currentLineContext)) {
                    // draw continuous line by add bounds
                    beginRect.add(tableBounds.getCellBounds(rowIndex, colIndex, false));
                } else {
                    // draw line
                    drawBorderLine(canvas, beginLineContext, model,
                            (float) beginRect.getX(), (float) beginRect.getY(), (float) beginRect.getMaxX(), (float) beginRect
                                    .getY(), scale);
                    // reset beginRect
                    beginRect = tableBounds.getCellBounds(rowIndex, colIndex, false);
                    beginLineContext = currentLineContext;
                }

                // draw the last one
                if (colIndex == (model.getColumnSize() - 1)) {
                    drawBorderLine(canvas, beginLineContext, model,
                            (float) beginRect.getX(), (float) beginRect.getY(), (float) beginRect.getMaxX(), (float) beginRect
                                    .getY(), scale);
                }
            }
        }

        // bottom border
        Rectangle2D beginRect;
        TableLineContext beginLineContext;
        for (int rowIndex = 0; rowIndex < model.getRowSize(); rowIndex++) {
            // the most bottom
            if (rowIndex != (model.getRowSize() - 1)) {
                continue;
            }
            beginRect = null;
            beginLineContext = null;
            for (int colIndex = 0; colIndex < model.getColumnSize(); colIndex++) {

                TableRow tRow = rowList.get(rowIndex);
                TableElementList<TableCell> aCellList = tRow.getTableCellList();

                TableCell tCell = aCellList.get(colIndex);
                // No merge check is made on this edge; getBottomLineContext itself maps a vertical
                // continuation cell to the border of its spanning cell.
                TableLineContext currentLineContext = getBottomLineContext(model, rowIndex, colIndex, tCell);

                if (colIndex == 0) {
                    beginRect = tableBounds.getCellBounds(rowIndex, colIndex, false);
                    beginLineContext = currentLineContext;
                } else if (beginLineContext != null && beginLineContext.equals(currentLineContext)) {
                    // draw continuous line by add bounds
                    beginRect.add(tableBounds.getCellBounds(rowIndex, colIndex, false));
                } else {
                    // draw line
                    drawBorderLine(canvas, beginLineContext, model, (float) beginRect.getX(), (float) beginRect.getMaxY(), (float) beginRect
                            .getMaxX(), (float) beginRect.getMaxY(), scale);
                    // reset beginRect
                    beginRect = tableBounds.getCellBounds(rowIndex, colIndex, false);
                    beginLineContext = currentLineContext;
                }
                // draw the last one
                if (colIndex == (model.getColumnSize() - 1)) {
                    drawBorderLine(canvas, beginLineContext, model,
                            (float) beginRect.getX(), (float) beginRect.getMaxY(), (float) beginRect.getMaxX(), (float) beginRect
                                    .getMaxY(), scale);
                }
            }
        }
    }

    /**
     * Returns the bottom border of a cell.
     * 1. the cell's own bottom border is used if it has one.
     * 2. a vertically merged cell without its own bottom border uses the bottom border of the spanning cell above it
     * (or of the cell spanning that one horizontally).
     * 3. otherwise the table style is used, falling back to the whole table style.
     */
    private TableLineContext getBottomLineContext(ShowTableShape model, int rowIndex, int colIndex,
            TableCell tCell) {
        // Resolution order for the bottom edge: own border, then the spanning cell's border for a
        // vertical continuation, then the position or band style, then the whole-table bottom
        // border.
        TableLineContext lineContext = null;
        TableCellProperties tProperties = tCell.getTableCellProperties();
        TableLineProperties lProperties = tProperties.getBottomBorderLineProperties();

        // The search goes only through the spanning cell when the cell has no bottom border of its
        // own.
        if (lProperties == null && tCell.isVerticalMerge()) {
            // find the border by the topper cell
            TableElementList<TableRow> rowList = model.getTableRowList();
            int topperRowIndex = rowIndex - 1;
            // The upward walk stops only at a cell whose row span is above 1, so a vertical
            // continuation cell needs its spanning cell somewhere above it in the same column.
            while (true) {
                TableRow tRow = rowList.get(topperRowIndex);
                TableElementList<TableCell> cellList = tRow.getTableCellList();
                TableCell topperTCell = cellList.get(colIndex);
                if (topperTCell.getRowSpan() > 1) {
                    // If the cell found above is itself a horizontal continuation, the walk moves
                    // left in that row to the cell with a grid span above 1, which owns the
                    // properties for the whole block.
                    if (topperTCell.isHorizontalMerge()) {
                        int beigingColIndex = colIndex - 1;
                        while (true) {
                            TableRow aTRow = model.getTableRowList().get(topperRowIndex);
                            TableElementList<TableCell> aCellList = aTRow.getTableCellList();
                            TableCell aTCell = aCellList.get(beigingColIndex);
                            if (aTCell.getGridSpan() > 1) {
                                topperTCell = aTCell;
                                break;
                            }
                            beigingColIndex--;
                        }
                    }
                    
                    // From here the spanning cell's bottom border stands in for the continuation
                    // cell's.
                    tProperties = topperTCell.getTableCellProperties();
                    lProperties = tProperties.getBottomBorderLineProperties();
                    break;
                }
                topperRowIndex--;
            }

        }
        if (lProperties != null) {
            lineContext = lProperties.getLineContext();
        } else {
            // Without border properties, the style element for this cell's position supplies its
            // bottom border.
            TableStyleContext tableStyleContext = getTableStyleContext(model, rowIndex, colIndex);
            if (tableStyleContext != null) {
                lineContext = tableStyleContext.getLineContext(TableStyleContext.TableStyleBorderType.BottomBorder);
            }
            
            // If the position element has no bottom border, the whole-table bottom border is used.
            // It may also be null, and then no line is drawn.
            if (lineContext == null) {
                TableStyleElement styleElement = TableStyleElement.Whole_Table;
                DefaultTableStyle tStyle = TableStyleHandler.getTableStyle(model);
                TableStyleContext wholeTableStyle = getTableStyleContext(tStyle, styleElement);
                lineContext = wholeTableStyle.getLineContext(TableStyleContext.TableStyleBorderType.BottomBorder);
            }
        }
        return lineContext;
    }
    
    /*
     * Returns the left border of a cell.
     * For a vertically merged cell: if it has the same row span value as its upper neighbors, the left border of
     * the spanning cell above is used; otherwise its own left border, or else the right border of its left cell.
     * If none is found, the left border of the spanning cell above is used.
     * Without a border, the table style decides.
     */
    private TableLineContext getLeftLineContext(ShowTableShape model, int rowIndex, int colIndex,
            TableCell tCell) {
        // Resolution order for the left edge: own border or merge lookups, then style elements
        // chosen by position and banding, then whole-table fallbacks, and finally the Theme1
        // last-row rule.
        TableLineContext lineContext = null;
        TableCellProperties tProperties = tCell.getTableCellProperties();
        TableLineProperties lProperties = tProperties.getLeftBorderLineProperties();

        if (tCell.isVerticalMerge()) {
            // When TableUtils.hasSameRowSpanValue holds for this position, the spanning cell's
            // left border is used even if the cell has one of its own.
            if (TableUtils.hasSameRowSpanValue(model, rowIndex, colIndex)){
                lProperties = getNeighborLeftLineContext(model, rowIndex, colIndex);
            } else {
                // by default, finds the right line of its left cell, if exist.
                if (lProperties == null) {
                    // Otherwise a cell with no border of its own takes the right border of its
                    // left neighbour in the same row, since both describe the same line. Column 0
                    // has no neighbour.
                    if (colIndex > 0) {
                        TableRow tRow = model.getTableRowList().get(rowIndex);
                        TableElementList<TableCell> cellList = tRow.getTableCellList();
                        TableCell tCellColSpan = cellList.get(colIndex - 1);
                        TableCellProperties borderProp = tCellColSpan.getTableCellProperties();
                        lProperties = borderProp.getRightBorderLineProperties();
                    } 
                }
                
            }
            
            // If neither lookup gave a border, the spanning cell above is tried last.
            if (lProperties == null) {
                lProperties = getNeighborLeftLineContext(model, rowIndex, colIndex);
                
            }            
        
        }
        if (lProperties != null) {
            lineContext = lProperties.getLineContext();
        } else {
            boolean useTableStyle = false;
            TableStyleContext tableStyleContext = null;
            DefaultTableStyle tStyle = TableStyleHandler.getTableStyle(model);
            TableProperties tableProperties = model.getTableProperties();

            // With the first-column flag, columns 0 and 1 look at the First_Colume element. Column
            // 0 needs that element's left border, while either column counts with its right
            // border, which is the line between the first and second columns.
            if ((colIndex <= 1) && tableProperties.isFirstColumn()) {
                tableStyleContext = tStyle.getTableStyleContext(TableStyleElement.First_Colume);
                if (colIndex == 0 && tableStyleContext != null
                        && tableStyleContext.getLineContext(TableStyleBorderType.LeftBorder) != null) {
                    useTableStyle = true;

                } else if (tableStyleContext != null
                        && tableStyleContext.getLineContext(TableStyleBorderType.RightBorder) != null) {
                    useTableStyle = true;
                }
                
            } else if(colIndex == model.getColumnSize() - 1 && tableProperties.isLastColumn()) {
                // The last column with the last-column flag uses Last_Colume only if that element
                // defines a left border.
                tableStyleContext = tStyle.getTableStyleContext(TableStyleElement.Last_Colume);
                if (tableStyleContext != null && tableStyleContext.getLineContext(TableStyleBorderType.LeftBorder) != null) {
                    useTableStyle = true;
                }
                
            } 

            // Theme2 styles skip the First_Row element at row 0 for column 1 and the last column;
            // see isNorth.
            boolean isTheme2 = isTheme2Style(model, tStyle, tableProperties);
            // Theme2 styles don't use the first row style at the north corners
            boolean isNorth = isNorth(model, rowIndex, colIndex);
            // Any other row-0 cell with the first-row flag switches to First_Row and counts as
            // styled even if First_Row has no left border, so banding is skipped for it.
            if (!(isTheme2 && isNorth) && rowIndex == 0 && tableProperties.isFirstRow()) {
                tableStyleContext = tStyle.getTableStyleContext(TableStyleElement.First_Row);
                useTableStyle = true;
                
            } else if(rowIndex == model.getRowSize() - 1 && tableProperties.isLastRow()) {
                // The last row with the last-row flag replaces the column choice with Last_Row
                // only if that element has a left border.
                tableStyleContext = tStyle.getTableStyleContext(TableStyleElement.Last_Row);
                if (tableStyleContext != null && tableStyleContext.getLineContext(TableStyleBorderType.LeftBorder) != null) {
                    useTableStyle = true;
                }
            }

            // Banded columns apply only when no position element was accepted. colCount is
            // colIndex, plus 1 with the first-column flag. With the flag set, column 2 gives 3, an
            // odd count, so it gets Band 2, or Band 1 if the style has no Band 2.
            if (!useTableStyle && tableProperties.isBandedColumns()) {
                int colCount = colIndex;
                if (tableProperties.isFirstColumn()) {
                    colCount++;
                }
                if ((colCount % 2) == 0) {
                    tableStyleContext = tStyle.getTableStyleContext(TableStyleElement.Band_1_Vertical);

                } else {
                    tableStyleContext = tStyle.getTableStyleContext(TableStyleElement.Band_2_Vertical);
                    if (tableStyleContext == null) {
                        tableStyleContext = tStyle.getTableStyleContext(TableStyleElement.Band_1_Vertical);
                    }
                }

            }
            // When rows and columns are both banded, the parity is flipped. colCount is colIndex +
            // 1, minus 1 with the first-column flag, and odd counts are forced to Band 1 Vertical.
            // Without the flag, column 0 gives 1 and takes Band 1.
            if (!useTableStyle && tableProperties.isBandedRows() && tableProperties.isBandedColumns()) {
                int colCount = colIndex + 1;
                if (tableProperties.isFirstColumn()) {
                    colCount--;
                }
                if ((colCount % 2) == 1) {
                    tableStyleContext = tStyle.getTableStyleContext(TableStyleElement.Band_1_Vertical);
                }
            }
            if (tableStyleContext != null) {
                // Column 1 under the first-column flag reads the chosen element's right border,
                // because its left edge is the first column's right edge. Every other cell reads
                // the left border.
                if ((colIndex == 1 && tableProperties.isFirstColumn())) {
                    lineContext = tableStyleContext.getLineContext(TableStyleBorderType.RightBorder);
                } else {
                    lineContext = tableStyleContext.getLineContext(TableStyleBorderType.LeftBorder);
                }

            }
            // Column 0 is the outer edge and falls back to the whole-table left border. This path
            // reads the Whole_Table element without a null check, so the style must define it.
            if (colIndex == 0) {
                if (lineContext == null) {
                    TableStyleElement styleElement = TableStyleElement.Whole_Table;
                    TableStyleContext wholeTableStyle = tStyle.getTableStyleContext(styleElement);
                    lineContext = wholeTableStyle.getLineContext(TableStyleBorderType.LeftBorder);
                }
            }else if (lineContext == null) {
                TableStyleElement styleElement = TableStyleElement.Whole_Table;
                TableStyleContext wholeTableStyle = tStyle.getTableStyleContext(styleElement);
                if (wholeTableStyle != null
                        && wholeTableStyle.getLineContext(TableStyleBorderType.InsideVerticalBorder) != null) {
                    lineContext = wholeTableStyle.getLineContext(TableStyleBorderType.InsideVerticalBorder);

                }
            }
            
            // Theme1 styles draw no left border in the last row
            boolean isTheme1 = isTheme1Style(model, tStyle, tableProperties, rowIndex);
            // For the six Theme1 accent styles, last-row cells under the last-row flag get no
            // style-derived left line at all, whatever was resolved above. Borders set on the cell
            // itself are not affected.
            if (isTheme1) {
                lineContext = null;
            }
        }
        return lineContext;
    }
    
    /**
     * @return this table cell's margins in pixels. Margins the cell doesn't set are taken from textMargin.
     */
    private Insets getMargin(TableCell tableCell) {
        // Works on a clone, so overriding a side for one cell never changes the shared defaults.
        Insets result = (Insets) textMargin.clone();
        STCoordinate lMargin = tableCell.getTableCellProperties().getLeftMargin();
        STCoordinate rMargin = tableCell.getTableCellProperties().getRightMargin();
        STCoordinate tMargin = tableCell.getTableCellProperties().getTopMargin();
        STCoordinate bMargin = tableCell.getTableCellProperties().getBottomMargin();
        
        // Each side is replaced on its own, so a cell that sets only its left margin keeps the
        // default top, bottom and right values.
        if (lMargin != null) {
            // Margin values are read as twips like the defaults and truncated to whole numbers
            // before conversion.
            result.left = lMargin.getValue().intValue();
        }
        if (rMargin != null) {
            result.right = rMargin.getValue().intValue();
        }
        if (tMargin != null) {
            result.top = tMargin.getValue().intValue();
        }
        if (bMargin != null) {
            result.bottom = bMargin.getValue().intValue();
        }
        
        // All four sides are converted from twips to pixels after the overrides; the int casts
        // drop any fractional pixel.
        result.left = (int) ShowUtils.twipToPixel(result.left);
        result.right = (int) ShowUtils.twipToPixel(result.right);
        result.top = (int) ShowUtils.twipToPixel(result.top);
        result.bottom = (int) ShowUtils.twipToPixel(result.bottom);
        
        return result;
    }
   
    private TableLineProperties getNeighborLeftLineContext(ShowTableShape model, int rowIndex, int colIndex) {
        TableLineProperties lProperties;
        int rowSpanLeftRowIndex;
        TableElementList<TableRow> rowList;
        // finds the nearest vertical eldest ancestor cell and then uses its left border
        rowSpanLeftRowIndex = rowIndex -1 ;
        rowList = model.getTableRowList();
        TableCell rowSpanTCell;
        while (true){
            TableRow rowSpanTRow = rowList.get(rowSpanLeftRowIndex);
            TableElementList<TableCell> rowSpanCellList = rowSpanTRow.getTableCellList();
            rowSpanTCell = rowSpanCellList.get(colIndex);
            if (rowSpanTCell.getRowSpan() > 1) {
                break;
            }
            rowSpanLeftRowIndex--;
        }
        TableCellProperties rowSpanTCellProperties = rowSpanTCell.getTableCellProperties();
        // May return null when the spanning cell has no left border; callers then fall through to
        // the table style.
        lProperties = rowSpanTCellProperties.getLeftBorderLineProperties();
        
        return lProperties;
    }

    private TableLineProperties getNeighborTopLineContext(ShowTableShape model, int rowIndex, int colIndex) {
        TableLineProperties lProperties;
        int gridSpanLeftCellIndex;
        // finds the nearest horizontal ancestor cell and then uses its top border
        gridSpanLeftCellIndex = colIndex -1 ;
        TableRow gridSpanTRow = model.getTableRowList().get(rowIndex);
        TableElementList<TableCell> rowSpanCellList = gridSpanTRow.getTableCellList();
        TableCell gridSpanTCell;
        while (true){
            gridSpanTCell = rowSpanCellList.get(gridSpanLeftCellIndex);
            if (gridSpanTCell.getGridSpan() > 1) {
                break;
            }
            gridSpanLeftCellIndex--;
        }
        TableCellProperties gridSpanTCellProperties = gridSpanTCell.getTableCellProperties();
        // May return null when the spanning cell has no top border; getTopLineContext then falls
        // through to the table style.
        lProperties = gridSpanTCellProperties.getTopBorderLineProperties();
        return lProperties;
    }
    
    private TableLineContext getRightLineContext(ShowTableShape model, int rowIndex, int colIndex,
            TableCell tCell) {
        // Resolution order for the right edge: own border, then the spanning cell's right border
        // for a horizontal continuation, then the position or band style, then the whole-table
        // right border.
        TableLineProperties lProperties;
        TableLineContext lineContext = null;
        TableCellProperties tProperties = tCell.getTableCellProperties();
        lProperties = tProperties.getRightBorderLineProperties();
        // A horizontal continuation cell with no right border of its own borrows from the cell
        // that starts its span, found by walking left to a grid span above 1.
        if (lProperties == null && tCell.isHorizontalMerge()) {
            int beigingColIndex = colIndex - 1;
            TableElementList<TableCell> cellList;
            TableCell aTCell;
            while (true){
                TableRow aTRow = model.getTableRowList().get(rowIndex);
                cellList = aTRow.getTableCellList();
                aTCell = cellList.get(beigingColIndex);
                if (aTCell.getGridSpan() > 1) {
                    break;
                }
                beigingColIndex--;
            }
            // If that cell is also a vertical continuation, the block's top-left owner is found by
            // walking up the same column to a row span above 1.
            if (aTCell.isVerticalMerge()){
                int rowSpanLeftRowIndex = rowIndex - 1;
                TableRow rowSpanTRow;
                TableElementList<TableCell> rowSpanCellList;
                while (true) {
                    rowSpanTRow = model.getTableRowList().get(rowSpanLeftRowIndex);
                    rowSpanCellList = rowSpanTRow.getTableCellList();
                    aTCell = rowSpanCellList.get(beigingColIndex);
                    if (aTCell.getRowSpan() > 1) {
                        break;
                    }
                    rowSpanLeftRowIndex--;
                }
            }
            
            // The owner's right border stands in for the continuation cell's; it can be null,
            // which sends resolution on to the style.
            tProperties = aTCell.getTableCellProperties();
            lProperties = tProperties.getRightBorderLineProperties();
        }
        
        if (lProperties != null) {
            lineContext = lProperties.getLineContext();
        } else {
            // The position or band style element supplies the right border when no cell on the
            // path has one.
            TableStyleContext tableStyleContext = getTableStyleContext(model, rowIndex, colIndex);
            if (tableStyleContext != null) {
                lineContext = tableStyleContext.getLineContext(TableStyleContext.TableStyleBorderType.RightBorder);
            }
            
            // If the position element has no right border, the whole-table right border is used.
            // The Whole_Table element is read without a null check here.
            if (lineContext == null) {
                TableStyleElement styleElement = TableStyleElement.Whole_Table;
                DefaultTableStyle tStyle = TableStyleHandler.getTableStyle(model);
                TableStyleContext wholeTableStyle = getTableStyleContext(tStyle, styleElement);
                lineContext = wholeTableStyle.getLineContext(TableStyleContext.TableStyleBorderType.RightBorder);
            }
        }
        return lineContext;
    }

    /**
     * Chooses the style element for a cell. Column elements are tried first, then a matching row
     * element replaces them, so a row-0 cell in the first column gets First_Row when both flags
     * are set.
     */
    private TableStyleContext getTableStyleContext(ShowTableShape model, int rowIndex, int colIndex) {
        TableStyleContext tableStyleContext = null;
        
        TableProperties tableProperties = model.getTableProperties();
        DefaultTableStyle tStyle = TableStyleHandler.getTableStyle(model);
        if (tableProperties.isFirstColumn() && isFirstCol(colIndex)) {
            tableStyleContext = getTableStyleContext(tStyle, TableStyleElement.First_Colume);
            
        } else if(tableProperties.isLastColumn() && isLastCol(model, colIndex)) {
            tableStyleContext = getTableStyleContext(tStyle, TableStyleElement.Last_Colume);
        } 
        
        // This check runs after the column check, so a matching first or last row always wins over
        // the first or last column.
        if (tableProperties.isFirstRow() && isFirstRow(rowIndex)) {
            tableStyleContext = getTableStyleContext(tStyle, TableStyleElement.First_Row);
            
        } else if(tableProperties.isLastRow() && isLastRow(model, rowIndex)) {
            tableStyleContext = getTableStyleContext(tStyle, TableStyleElement.Last_Row);
        }

        
        // Banding is consulted only when no position element applied, or when the applicable
        // element is missing from the style.
        if (tableStyleContext == null){
            if (tableProperties.isBandedRows()) {
                TableStyleElement Band1 = TableStyleElement.Band_1_Horizontal;
                TableStyleElement Band2 = TableStyleElement.Band_2_Horizontal;
                
                int rowCount;
                // Banded rows: rowCount is rowIndex, plus 1 without the first-row flag, and even
                // counts get Band 2. With the flag, row 1 is odd and gets Band 1; without it, row
                // 0 gives 1 and gets Band 1.
                if (tableProperties.isFirstRow()) {
                    rowCount = rowIndex;
                } else {
                    rowCount = rowIndex + 1;
                }
                
                TableStyleElement styleElement = (rowCount % 2 == 0) ? Band2 : Band1;
                tableStyleContext = getTableStyleContext(tStyle, styleElement);

            } else if (tableProperties.isBandedColumns()) {
                TableStyleElement Band1 = TableStyleElement.Band_1_Vertical;
                TableStyleElement Band2 = TableStyleElement.Band_2_Vertical;
                
                int colCount;
                if (tableProperties.isFirstColumn()) {
                    colCount = colIndex;
                } else {
                    colCount = colIndex + 1;
                }
                
                TableStyleElement styleElement = (colCount % 2 == 0) ? Band2 : Band1;
                tableStyleContext = getTableStyleContext(tStyle, styleElement);
            } 
            
            // With both banding flags set, odd column counts replace the row band with Band 1
            // Vertical; even counts keep the row band chosen above.
            if (tableProperties.isBandedRows() && tableProperties.isBandedColumns()) {
                int colCount = colIndex + 1;
                if (tableProperties.isFirstColumn()) {
                    colCount--;
                }
                if (colCount % 2 == 1){
                    tableStyleContext = getTableStyleContext(tStyle, TableStyleElement.Band_1_Vertical);
                }
            } 
        }
        // The whole-table element is the final fallback, so a null is returned only when the style
        // lacks Whole_Table too.
        if (tableStyleContext == null) {
            tableStyleContext = getTableStyleContext(tStyle, TableStyleElement.Whole_Table);
        }
        
        return tableStyleContext;
    }
    
    /**
     * Looks up a single style element; it may return null when the style does not define that
     * element.
     */
    private TableStyleContext getTableStyleContext(DefaultTableStyle tStyle,
            TableStyleElement styleElement) {
        return tStyle.getTableStyleContext(styleElement);
    }

    /**
     * Returns Y-axis anchor position for drawing. Return anchor position in pixel.
     *
     * @param rootView
     * @param anchor - {@link STTextAnchoringType} defines how text is vertically anchored within DrawingML object
     */
    private static float getTextAnchorPoint(RootView rootView, STTextAnchoringType anchor, float bodyWidth, float bodyHeight) {

        // Vertical offset of the laid-out text inside the body height. For a body of 100 with 40
        // of text, Center gives 30 and Bottom gives 60; Top, Justified and any other value give 0.
        float result = 0f;
        float viewHeight = rootView.getViewHeight();
        switch (anchor) {
        case Top:
        case Justified:
            result = 0;
            break;
        case Center:
            // The centred offset is rounded to whole pixels; the bottom offset is not rounded.
            result = Math.round((bodyHeight - viewHeight) * 1f / 2f);
            break;
        case Bottom:
            // This is negative when the text is taller than the body; drawCellText clamps negative
            // offsets to 0.
            result = bodyHeight - viewHeight;
            break;
        default:
            result = 0;
            break;
        }
        return result;
    }
    
    private TableLineContext getTopLineContext(ShowTableShape model, int rowIndex, int colIndex,
            TableCell tCell) {
        // Resolution order for the top edge: own border or merge lookups, then style elements
        // chosen by position and banding, then whole-table fallbacks, and finally the Theme2
        // corner rules.
        TableLineProperties lProperties;
        TableLineContext lineContext = null;
        TableCellProperties tProperties = tCell.getTableCellProperties();
        lProperties = tProperties.getTopBorderLineProperties();
        if (tCell.isHorizontalMerge()) {
            TableElementList<TableCell> cellList;
            TableCell tCellColSpan;
            // When TableUtils.hasSameGridSpanValue holds for this position, the spanning cell's
            // top border is used even if the cell has one of its own.
            if (TableUtils.hasSameGridSpanValue(model, rowIndex, colIndex)){
                // finds the nearest horizontal ancestor cell and then uses its top border
                lProperties = getNeighborTopLineContext(model, rowIndex, colIndex);
            } else {
                // by default, return the bottom line of this cell's upper neighbor, if exist
                if (lProperties == null) {
                    // Otherwise a cell with no border of its own takes the bottom border of the
                    // cell above in the same column, since both describe the same line. Row 0 has
                    // nothing above.
                    if (rowIndex > 0) {
                        TableRow aTRow = model.getTableRowList().get(rowIndex-1);
                        cellList = aTRow.getTableCellList();
                        tCellColSpan = cellList.get(colIndex);
                        TableCellProperties borderProp = tCellColSpan.getTableCellProperties();
                        lProperties = borderProp.getBottomBorderLineProperties();
                    } 
                }
            }
            
            // If neither lookup gave a border, the spanning cell to the left is tried last.
            if (lProperties == null) {
                lProperties = getNeighborTopLineContext(model, rowIndex, colIndex);
                
            }
        }

        if (lProperties != null) {
            lineContext = lProperties.getLineContext();
        } else {
            boolean useTableStyle = false;
            TableStyleContext tableStyleContext = null;
            DefaultTableStyle tStyle = TableStyleHandler.getTableStyle(model);
            TableProperties tableProperties = model.getTableProperties();
            // Later checks overwrite earlier ones. First_Colume is replaced by Last_Colume, and
            // both are replaced by First_Row or Last_Row, so the row elements win.
            if ((colIndex <= 1) && tableProperties.isFirstColumn()) {
                tableStyleContext = tStyle.getTableStyleContext(TableStyleElement.First_Colume);
            }
            if (colIndex == model.getColumnSize() - 1 && tableProperties.isLastColumn()) {
                tableStyleContext = tStyle.getTableStyleContext(TableStyleElement.Last_Colume);
            }
            
            // Rows 0 and 1 use First_Row when the table has a header row, since row 1's top edge
            // is the header's bottom edge. Either row counts as styled even if the element has no
            // border.
            if ((rowIndex <= 1) && tableProperties.isFirstRow()) {
                tableStyleContext = tStyle.getTableStyleContext(TableStyleElement.First_Row);
                useTableStyle = true;
            }
            // The last row with the last-row flag overrides First_Row as well. In a two-row table
            // row 1 therefore gets Last_Row.
            if (rowIndex == model.getRowSize() - 1) {
                if (tableProperties.isLastRow()) {
                    tableStyleContext = tStyle.getTableStyleContext(TableStyleElement.Last_Row);
                    useTableStyle = true;
                }
            }
            // Banded rows apply only when no row element was taken. rowCount is rowIndex, plus 1
            // with the first-row flag, and even counts get Band 1 Horizontal. With the flag set,
            // row 3 gives 4 and gets Band 1.
            if (!useTableStyle) {
                if (tableProperties.isBandedRows()) {
                    int rowCount = rowIndex;
                    if (tableProperties.isFirstRow()) {
                        rowCount++;
                    }
                    if ((rowCount % 2) == 0) {
                        tableStyleContext = tStyle.getTableStyleContext(TableStyleElement.Band_1_Horizontal);
                        
                    } else {
                        tableStyleContext = tStyle.getTableStyleContext(TableStyleElement.Band_2_Horizontal);
                        if (tableStyleContext == null) {
                            tableStyleContext = tStyle.getTableStyleContext(TableStyleElement.Band_1_Horizontal);
                        }
                    }

                }
            }
            if (tableStyleContext != null) {
                // Row 1 under a header reads First_Row's bottom border. When row 1 is also the
                // last row with the last-row flag, the element is Last_Row and its top border is
                // read instead.
                if (rowIndex == 1 && tableProperties.isFirstRow()) {
                    if (rowIndex == model.getRowSize() - 1 && tableProperties.isLastRow()) {
                        lineContext = tableStyleContext.getLineContext(TableStyleContext.TableStyleBorderType.TopBorder);
                    } else {
                        lineContext = tableStyleContext.getLineContext(TableStyleContext.TableStyleBorderType.BottomBorder);
                    }
                } else {
                    lineContext = tableStyleContext.getLineContext(TableStyleContext.TableStyleBorderType.TopBorder);
                }
                
            }
            // Row 0 is the outer edge and falls back to the whole-table top border. This path
            // reads the Whole_Table element without a null check.
            if (rowIndex == 0) {
                if (lineContext == null) {
                    TableStyleElement styleElement = TableStyleElement.Whole_Table;
                    TableStyleContext wholeTableStyle = tStyle.getTableStyleContext(styleElement);
                    lineContext = wholeTableStyle.getLineContext(TableStyleContext.TableStyleBorderType.TopBorder);
                }
            } else if (lineContext == null) {
                TableStyleElement styleElement = TableStyleElement.Whole_Table;
                TableStyleContext wholeTableStyle = tStyle.getTableStyleContext(styleElement);
                if (wholeTableStyle != null
                        && wholeTableStyle.getLineContext(TableStyleContext.TableStyleBorderType.InsideHorizontalBorder) != null) {
                    lineContext = wholeTableStyle.getLineContext(TableStyleContext.TableStyleBorderType.InsideHorizontalBorder);
                    
                } 
            }
            
            
            boolean isTheme2 = isTheme2Style(model, tStyle, tableProperties);
            if (isTheme2) {
                // For the six Theme2 accent styles with a header row and last column, the last
                // cell of row 1 gets no style-derived top line.
                if (tableProperties.isFirstRow() && tableProperties.isLastColumn() && rowIndex == 1
                        && colIndex == model.getColumnSize() - 1) {
                    // no top border for the last column cell of the second row
                    lineContext = null;
                } else if (tableProperties.isLastRow()) {
                    // With the last-row flag, Theme2 styles also drop the style-derived top line
                    // of the bottom-left corner cell under the first-column flag, and of the
                    // bottom-right corner cell under the last-column flag.
                    if(tableProperties.isFirstColumn() && isSouthWest(model, rowIndex, colIndex) ) {
                        // no top border for the bottom-left corner cell
                        lineContext = null;
                    } else if (tableProperties.isLastColumn()  && isSouthEast(model, rowIndex, colIndex) ){
                        // no top border for the bottom-right corner cell
                        lineContext = null;
                    }
                }
            }
        }
        return lineContext;
    }

    private boolean isFirstCol(int colIndex) {
        return colIndex == 0;
    }

    private boolean isFirstRow(int rowIndex) {
        return rowIndex == 0;
    }

    private boolean isLastCol(ShowTableShape model, int colIndex) {
        return model.getColumnSize() - 1 == colIndex;
    }

    private boolean isLastRow(ShowTableShape model, int rowIndex) {
        return model.getRowSize() - 1 == rowIndex;
    }

    private boolean isNorth(ShowTableShape model, int rowIndex, int colIndex) {
        // True only for row 0 at column 1 or at the last column; the top-left cell (column 0) is
        // not included.
        return isNorthEast(model, rowIndex, colIndex) || (rowIndex == 0 && colIndex == 1);
    }

    private boolean isNorthEast(ShowTableShape model, int rowIndex, int colIndex) {
        return rowIndex == 0 && model.getColumnSize() - 1 == colIndex;
    }

    private boolean isSouthEast(ShowTableShape model, int rowIndex, int colIndex) {
        return rowIndex == model.getRowSize() - 1 && model.getColumnSize() - 1 == colIndex;
    }

    private boolean isSouthWest(ShowTableShape model, int rowIndex, int colIndex) {
        return rowIndex == model.getRowSize() - 1 && colIndex == 0;
    }

    private boolean isTheme1Style(ShowTableShape model, DefaultTableStyle tStyle,
            TableProperties tableProperties, int rowIndex) {
        boolean isTheme1 = false;
        // True only for a last-row cell in a table with the last-row flag whose style is one of
        // the six Theme1 accent classes; any other row returns false whatever the style.
        if (rowIndex == model.getRowSize() - 1 && tableProperties.isLastRow()) {
            if (tStyle instanceof TableStyle_Theme1_Accent1) {
                isTheme1 = true;
            } else if (tStyle instanceof TableStyle_Theme1_Accent2) {
                isTheme1 = true;
            } else  if (tStyle instanceof TableStyle_Theme1_Accent3) {
                isTheme1 = true;
            } else  if (tStyle instanceof TableStyle_Theme1_Accent4) {
                isTheme1 = true;
            }  else  if (tStyle instanceof TableStyle_Theme1_Accent5) {
                isTheme1 = true;
            }  else  if (tStyle instanceof TableStyle_Theme1_Accent6) {
                isTheme1 = true;
            }
        }
        return isTheme1;
    }
    
    private boolean isTheme2Style(ShowTableShape model, DefaultTableStyle tStyle,
            TableProperties tableProperties) {
        boolean isTheme2 = false;
        // Tests the style's class against the six Theme2 accent classes; the row and column
        // position play no part here.
        if (tStyle instanceof TableStyle_Theme2_Accent1) {
            isTheme2 = true;
        } else if (tStyle instanceof TableStyle_Theme2_Accent2) {
            isTheme2 = true;
        } else if (tStyle instanceof TableStyle_Theme2_Accent3) {
            isTheme2 = true;
        } else if (tStyle instanceof TableStyle_Theme2_Accent4) {
            isTheme2 = true;
        } else if (tStyle instanceof TableStyle_Theme2_Accent5) {
            isTheme2 = true;
        } else if (tStyle instanceof TableStyle_Theme2_Accent6) {
            isTheme2 = true;
        }
        return isTheme2;
    }

    @Override
    public void draw(Canvas canvas, Rect target, float uiScale) {
        // The integer target serves both as the viewport and, converted to floats, as the drawing
        // target.
        draw(canvas, target, new RectF(target), uiScale);
    }

    @Override
    public void draw(Canvas canvas, Rect viewport, RectF target) {
        // Draws at a UI scale of 1, which sets the border line scale and the text layout scale.
        draw(canvas, viewport, target, 1.0f);
    }

    @Override
    public void draw(Canvas canvas, Rect viewport, RectF target, float uiScale) {

        ShowTableShape model = getModel();
        canvas.save();
        // Everything below is drawn relative to the table's top-left corner, matching the
        // zero-based rectangles from tableBounds.
        canvas.translate(target.left, target.top);
        // draws table background
        drawTableBackground(canvas, model, TableStyleHandler.getTableStyle(model), tableBounds.getBounds());

        // fills table cell background
        drawTableCellBackground(canvas, model);
        // draws table cell border.
        drawTableCellBorder(canvas, model, uiScale);

        // fills cell text.
        drawTableCellText(canvas, model, uiScale);

        // Undoes the translation, so the caller's canvas state is the same after drawing.
        canvas.restore();
    }

    /**
     * Draws the text of a cell; subclasses may override it.
     */
    protected void drawNonSelectedCellText(Canvas canvas, TableCell tCell, Rectangle2D cellBound, float scale, int rowIndex, int colIndex) {
        // The default draws every cell the same way; the row and column indexes are available to
        // an override.
        drawCellText(canvas, tCell, cellBound, scale);
    }

    /**
     * Paints table cell background.
     */
    protected void drawTableCellBackground(Canvas canvas, ShowTableShape model) {
        // Cell rectangles are built by the same span and offset rules as in drawTableCellText, so
        // each fill lines up with its text area.
        float[] columnRulerSet = tableBounds.getColumnWidth();
        float[] rowRulerSet    = tableBounds.getRowHeight();

        float yline = 0f;
        TableElementList<TableRow> rowList = model.getTableRowList();
        for (int rowIndex = 0; rowIndex < rowList.size(); rowIndex++) {
            float xline = 0f;
            TableRow tRow = rowList.get(rowIndex);
            TableElementList<TableCell> cellList = tRow.getTableCellList();
            for (int colIndex = 0; colIndex < cellList.size(); colIndex++) {
                TableCell tCell = cellList.get(colIndex);

                float width = 0f;
                if (tCell.getGridSpan() > 1) {
                    for (int j = colIndex; j < colIndex + tCell.getGridSpan(); j++) {
                        width = width + columnRulerSet[j];
                    }
                } else {
                    width = columnRulerSet[colIndex];
                }

                float height = 0f;
                if (tCell.getRowSpan() > 1) {
                    for (int j = rowIndex; j < rowIndex + tCell.getRowSpan(); j++) {
                        height = height + rowRulerSet[j];
                    }
                } else {
                    height = rowRulerSet[rowIndex];
                }

                Rectangle2D cellBound = new Rectangle2D.Float(xline, yline, width, height);

                // Continuation cells are skipped because the spanning cell's rectangle already
                // covers them; filling them again would paint over the span.
                if (!(tCell.isHorizontalMerge() || tCell.isVerticalMerge())) {
                    drawCellBackground(canvas, model, tCell, rowIndex, colIndex, cellBound);
                }
                xline = tCell.isHorizontalMerge() ? xline : xline + width;
            }
            yline = yline + rowRulerSet[rowIndex];
        }
    }

    /**
     * Paints the diagonal, top/bottom and left/right borders of the table cells.
     */
    protected void drawTableCellBorder(Canvas canvas, ShowTableShape model, float scale) {
        TableElementList<TableRow> rowList = model.getTableRowList();

        // Diagonals are drawn first, then horizontal edges, then vertical edges, so where lines
        // cross the later ones lie on top.
        drawExtraBorders(canvas, model, rowList, scale);
        drawTopBottomBorders(canvas, model, rowList, scale);
        drawLeftRightBorders(canvas, model, rowList, scale);
    }

    /**
     * Used by draw to fetch the shape, so a subclass that overrides it changes which shape the
     * drawing methods receive, while methods that read the field directly still use the
     * constructor's shape.
     */
    public ShowTableShape getModel() {
        return model;
    }

}
