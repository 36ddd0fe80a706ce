package com.tf.write.view;

import com.tf.awt.Rectangle;
import com.tf.common.renderer.Attr;
import com.tf.common.renderer.Renderer;
import com.tf.common.renderer.Stroke;
import com.tf.write.model.Story;
import com.tf.write.model.util.TableUtilities;
import com.tf.write.model.XML;
import com.tf.write.model.properties.TableCellPropertiesResolver;
import com.tf.write.model.properties.TableRowPropertiesResolver;
import com.tf.write.model.struct.Margins;
import com.tf.write.model.struct.RowHeight;
import com.tf.write.model.struct.Shade;
import com.tf.write.util.Converter;

/**
 * <p>
 * The <code>TableCellView</code> represents w:tc.
 * Its children are views of the w:p and w:tbl elements of the cell.
 * The final height of the cell is set by the containing {@link TableView}.
 * </p>
 * @see TableView
 * @see TableRowView
 */
public class TableCellView extends AbstractCompositeView {
    
    //============================================================================================
    // FIELDS
    //============================================================================================

    /**
     * The height of this cell view.
     * The containing table determines this value.
     */
    private int mHeight;

    /**
     * The wrapping width of this cell, given by the parent row.
     */
    private int mWrappingWidth;

    //============================================================================================
    // CONSTRUCTORS
    //============================================================================================
    
    /**
     * Constructor
     * @param parent The parent view
     * @param element The element representing w:tc.
     * @param wrappingWidth The wrapping width of this cell.
     */
    public TableCellView(AbstractView parent, final Story.Element element, int wrappingWidth) {
        super(parent, element);
        // getWidth returns this stored value, so the cell's width includes its left and right
        // margins.
        mWrappingWidth = wrappingWidth;
    }

    //============================================================================================
    // METHODS
    //============================================================================================
    /**
     * Adds the vertical position to all children views.
     * Used for vertical alignmnet
     * 
     * @param dy The marginal height.
     */
    private void addY2Children(int dy) {
        // Shifts every child down by dy; null children are skipped.
        for (int i=0; i<getViewCount(); i++) {
            AbstractView child = getView(i);
            if (child != null) {
                child.setY(child.getY() + dy);
            }
        }
    }
    
    public Axis getAxis() {
        return Axis.topToBottom;
    }
    
    
    /**
     * Gets the total height of all children, without margins.
     * @return The content height.
     */
    public int getContentHeight() {
        // Margins are excluded, and children without a view are never added, so an empty cell
        // reports 0.
        int contentHeight = 0;
        for (int i=0; i<getViewCount(); i++) {
            AbstractView child = getView(i);
            if (child != null) {
                contentHeight += child.getHeight();
            }
        }
        return contentHeight;
    }
    
    /**
     * Gets the actual wrapping width of contents except the margin width.
     * @return The value of wrapping width.
     */
    int getContentWrappingWidth() {
        int wrappingWidth = getWrappingWidth();

        // Subtracts the margins
        Margins margins = getMargins();
        if (margins != null) {
            int mleft   = margins.getLeft();
            int mright  = margins.getRight();
            
            // Only the left and right margins are taken off. No lower bound is applied to the
            // result.
            wrappingWidth -= mleft + mright;
        }
        
        return wrappingWidth;
    }

    
    public int getHeight() {
        return mHeight;
    }
    
    /**
     * Gets the margins of this table cell view.
     * @return Margins with left and right of this cell, top and bottom of the whole row.
     */
    Margins getMargins() {
        // Gets the margins of this cell
        Margins margins = TableCellPropertiesResolver.getMargins(getElement());
        
        // Resolves the final values of margins
        Margins mm = new Margins();
        if (margins != null) {
            mm.setLeft(margins.getLeft());
            mm.setRight(margins.getRight());
        }
        
        // Gets the maximum top and bottom margins between the other cells.
        Story.Element row = getElement().getParentElement();
        // Every cell of the parent row, including this one, is checked. All cells in a row
        // therefore share the largest top and bottom margin, so their content starts at the same
        // height.
        for (int i=0; i<row.getElementCount(); i++) {
            margins = TableCellPropertiesResolver.getMargins(row.getElement(i));
            if (margins != null) {
                mm.setTop(Math.max(margins.getTop(), mm.getTop()));
                mm.setBottom(Math.max(margins.getBottom(), mm.getBottom()));
            }
        }
        
        // Sets the default left margin if it is zero
        if (mm.getLeft() == 0) {
            // A zero left margin becomes 2px, converted to twips and rounded. The right margin
            // gets no default.
            mm.setLeft(Math.round(Converter.pixel2twip(2)));
        }
        
        // A new Margins is always returned, so this method never returns null.
        return mm;
    }
    
    /**
     * <p>Calculates the minimum height that this cell needs
     * and returns it. The containing TableView uses this method
     * to determine the row heights.
     * </p>
     * <p>
     *   The table calls setHeight later to fix the final height
     *   of this cell.
     * </p>
     * 
     * @return The minimum height that is determined by the contents of this cell.
     */
    public int getMinimumHeight() {
        // Get the top and bottom margins (left and right are in getWrappingWidth)
        Margins margins = getMargins();
        
        // Get the specified height of the parent tr, if any.
        RowHeight rowHeight = TableRowPropertiesResolver.getHeight(getElement().getParentElement());

        // Resolves the height of this cell
        int contentHeight = getContentHeight();
        // For example, top 30, bottom 30 and content 300 give 360.
        int height = (margins != null ? margins.getTop() + margins.getBottom() : 0) + contentHeight;
        // Rule 0 fixes the height, any other rule except 2 sets a minimum.
        if ((rowHeight != null) && rowHeight.getRule() != 2) {
            if (rowHeight.getRule() == 0) {
                // With rule 0, the row height replaces the content height even when the content is
                // taller. The clip in paint keeps overflow inside the cell.
                height = rowHeight.getHeight();
            } else {
                // Otherwise the row height is a floor. Rule 1 with 400 turns the 360 above into
                // 400.
                height = Math.max(height, rowHeight.getHeight());
            }
        }

        return height;
    }
    
    public int getWidth() {
        return getWrappingWidth();
    }
    
    public int getWrappingWidth() {
        return mWrappingWidth;
    }

    /**
     * Loads children of this view.
     */
    public void loadChildren(int wrappingWidth) {
        Margins margins = getMargins();
        
        // Calculates the next position, view, and the total height
        int startX = 0;
        int startY = 0;
        
        // Subtracts the width with its margins.
        if (margins != null) {
            // The width passed in is reduced by both side margins before it is handed to the
            // children.
            wrappingWidth -= margins.getLeft() + margins.getRight();
            startX += margins.getLeft();
            startY += margins.getTop();
        }

        // Creates the view for each child in recurrent manner.
        // Only w:p and w:tbl subelements of w:tc get a view.
        for (int i = 0; i < getElement().getElementCount(); i++) {
            Story.Element child = getElement().getElement(i);

            AbstractView view = null;
            if (child.getTag() == XML.Tag.w_p) {
                view = new ParagraphView(this, child);
            } else if (child.getTag() == XML.Tag.w_tbl) {
                view = new TableView(this, child);
            } else {
                // Only w:p and w:tbl elements get a view. Other child elements are skipped.
                continue;
            }

            // Loads the children of the sub view
            view.loadChildren(wrappingWidth);

            // Removes it if it contains no view.
            if (view.getViewCount() <= 0) {
                // A child that produced no views is not added, not positioned and not counted in
                // the height.
                continue;
            }

            view.setX(startX);
            view.setY(startY);
        
            // Calculates the loading position and heights
            startY += view.getHeight();

            add(view);
        }
        
        // This height is provisional. TableView.rearrange later calls setHeight with the sum of
        // the spanned rows.
        mHeight = getMinimumHeight();
    }

    public void paint(Renderer renderer, Rectangle paintRect, float ox2, float oy2) {
        Story.Element e = getElement();
        Story.Element row = e.getParentElement();
        Story.Element table = row.getParentElement();

        // When heavy elements are suppressed, shading and borders are skipped, but the contents
        // are still painted below.
        if (!getRootView().willNotDrawHeavyElements()) {
            float px2 = Converter.twip2pixel(getZoomedX() + ox2);
            float py2 = Converter.twip2pixel(getZoomedY() + oy2);
            float pw2 = Converter.twip2pixel(getZoomedWidth());
            float ph2 = Converter.twip2pixel(getZoomedHeight());

            // Paints cell shading
            {
                Shade shade = TableCellPropertiesResolver.getShade(e);
                if (shade != null) {
                    ShadePainter.shade(renderer,
                            new Rectangle(Math.round(px2), Math.round(py2),
                                    Math.round(pw2), Math.round(ph2)), shade);
                }
            }

            // Paints cell borders
            {
                // The border color depends on the display mode.
                Attr attr = getRootView().getRendererFactory().newAttr();
                int displayMode = getRootView().getDisplayMode();
                if (displayMode == 1) {
                    // The border colour is chosen by display mode: mode 1, mode 2, or any other
                    // mode.
                    attr.setColor(-14606047);
                } else if (displayMode == 2) {
                    attr.setColor(-4672606);
                } else {
                    attr.setColor(-16777216);
                }
                Stroke stroke = new Stroke();
                attr.setStroke(stroke);
                stroke.setStrokeWidth(1.0F);
                renderer.setAttr(attr);

                // Top and left borders
                renderer.drawLine(px2, py2, px2 + pw2, py2);
                renderer.drawLine(px2, py2, px2, py2 + ph2);

                // The right border is drawn by the last cell of the row.
                if (getViewIndex() == getParent().getViewCount() - 1) {
                    renderer.drawLine(px2 + pw2, py2, px2 + pw2, py2 + ph2);
                }

                // The bottom border is drawn when the cell ends at the last row
                // or a grid below it has no cell.
                int rowIndex = table.getElementIndex(row.getStartOffset());
                // This is the index of the row just after the cell's last row. For example, row 2
                // with a vertical span of 3 gives 5.
                int vmerge = TableUtilities.getCellVerticalSpan(e) + rowIndex;
                boolean isLastRow = TableUtilities.getVGrids(table) == vmerge;
                if (!isLastRow) {
                    int cellGridIndex = TableUtilities.getCellGridIndex(e);

                    // Calculates the index of the last grid of this cell.
                    int lastGridIndex = cellGridIndex
                            + TableCellPropertiesResolver.getGridSpan(e);

                    // This is the row directly below the cell's last spanned row.
                    Story.Element nextTr = table.getElement(vmerge - 1 + 1);
                    int gridIndex = cellGridIndex;
                    Story.Element _tc = null;
                    // Walks the grid columns this cell covers in that row. For example, grid 1
                    // with span 2 checks grids 1 and 2. Any column with no cell below means the
                    // bottom edge must be drawn here.
                    while (gridIndex < lastGridIndex) {
                        _tc = TableUtilities.getCellAtGridIndex(nextTr,
                                gridIndex);
                        if (_tc == null) {
                            isLastRow = true;
                            break;
                        }

                        gridIndex += TableCellPropertiesResolver.getGridSpan(_tc);
                    }
                }

                if (isLastRow)
                    renderer.drawLine(px2, py2 + ph2, px2 + pw2, py2 + ph2);
            }
        }

        // Children are painted only inside the cell's bounds, and only when the clip was pushed.
        // popClip is called only in that case.
        if (renderer.pushClip(Math.round(Converter.convert(0, getZoomedX()+ox2, 5)),
                Math.round(Converter.convert(0, getZoomedY()+oy2, 5)), 
                Math.round(Converter.convert(0, getZoomedWidth(), 5)),
                Math.round(Converter.convert(0, getZoomedHeight(), 5)))) {
            super.paint(renderer, paintRect, ox2, oy2);
            renderer.popClip();
        }
    }

    /**
     * Sets the height of the cell with specified height.
     * This assigns the value to the height member.
     * And changes the alignment of the children views if needed.
     * @param height The height of this cell.
     */
    public void setHeight(int height) {
        // Valign 1 centres the content and 2 moves it to the bottom. Any other value leaves the
        // content at the top.
        mHeight = height;

        // Aligns contents to center (1) or bottom (2) if it's needed.
        int algn = TableCellPropertiesResolver.getValign(getElement());
        if (algn == 1) {
            Margins margins = getMargins();

            int ch = getHeight();
            ch -= margins != null ? margins.getTop() + margins.getBottom() : 0;
            int th = getContentHeight();

            if (ch > th) {
                // For example, height 500 minus margins 60 leaves 440. With content of 300, the
                // children move down by round(140 / 2) = 70.
                addY2Children(Math.round((ch - th) / 2f));
            }
        } else if (algn == 2) {
            Margins margins = getMargins();

            int ch = getHeight();
            ch -= margins != null ? margins.getTop() + margins.getBottom() : 0;
            int th = getContentHeight();

            if (ch > th) {
                // With the same numbers, bottom alignment moves the children down by 140.
                addY2Children(ch - th);
            }
        }
    }

}
