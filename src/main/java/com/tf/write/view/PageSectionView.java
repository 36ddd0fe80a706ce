package com.tf.write.view;

import com.tf.common.renderer.Renderer;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.Story;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.model.struct.Col;
import com.tf.write.model.struct.Cols;
import com.tf.write.util.Converter;
import com.tf.write.view.formatting.ReformatRange;

import java.awt.Rectangle;

/**
 * A composite that contains ColumnViews to lay out the line views. Its axis is
 * topToBottom.
 */
public class PageSectionView extends AbstractCompositeView {

    /**
     * Height reported by getHeight. Without a height limit it is the sum of the column heights;
     * with one it ends as the height passed to the load methods.
     */
    private float mWrappingHeight;
    private float mWrappingWidth;
    /**
     * Set at the start of each load from the section's Cols, or 1 when no column count is given.
     */
    private int mColCount;

    public PageSectionView(AbstractView parentView, Story.Element e) {
        super(parentView, e);
    }

    public Axis getAxis() {
        return Axis.topToBottom;
    }

    public float getHeight() {
        return mWrappingHeight;
    }

    public float getWidth() {
        return getWrappingWidth();
    }

    public float getWrappingWidth() {
        return mWrappingWidth;
    }

    public int getColumnCount() {
        return mColCount;
    }

    /**
     * Paints sub-columns.
     * 
     * @param r
     *            the {@link Renderer} instance to paint the columns
     * @param alloc
     *            the rectangle area of parent to paint its subviews. The
     *            coordinates is based on the left-top corner of the parent's.
     * @param offX
     *            the x position movement to put the virtual axis.
     * @param offY
     *            the y position movement to put the virtual axis.
     */
    public void paint(Renderer r, final Rectangle alloc, float offX, float offY) {
        // Children are placed relative to this view's zoomed position plus the horizontal scroll.
        float x = offX + (getZoomedX() + getScrollX());
        float y = offY + getZoomedY();
        final int n = getViewCount();

        for (int i = 0; i < n; i++) {
            AbstractView v = getView(i);
            if (v == null) continue;

            float sx = x + v.getZoomedX();
            float sy = y + v.getZoomedY();
            // At least 1 wide, so an empty column still has a non-empty rectangle for the
            // intersection test.
            float w = Math.max(1, v.getZoomedWidth());
            float h = v.getZoomedHeight();
            // The last column's test area reaches into the page's right margin, scaled by zoom, so
            // a paint area that overlaps only that margin still paints the column.
            if (i == n - 1) {
                w += ((PageView) getParent()).getRightMargin()
                        * getZoomFactor();
            }

            if (alloc.intersects(sx, sy, w, h)) {
                // With several columns each one is clipped to its own width plus 40 twips, scaled
                // by zoom, so its text stays out of the next column. Nothing is painted when
                // pushClip returns false. A single column is painted without a clip.
                if (mColCount > 1) {
                    int px = (int) Converter.twip2pixel(sx);
                    int py = (int) Converter.twip2pixel(sy);
                    int pw = (int) Converter.twip2pixel(v.getZoomedWidth() + 40
                            * getZoomFactor());
                    int ph = (int) Converter.twip2pixel(h);
                    if (r.pushClip(px, py, pw, ph)) {
                        v.paint(r, alloc, x, y);
                        r.popClip();
                    }
                } else {
                    v.paint(r, alloc, x, y);
                }
            } else {
                // Children lie in order along the axis, so once one starts past the bottom (or
                // right) of the area, none of the rest can intersect it.
                final int alloc_right_x = alloc.x + alloc.width;
                final int alloc_bottom_y = alloc.y + alloc.height;
                if (getAxis() == Axis.topToBottom && alloc_bottom_y < sy
                        || getAxis() == Axis.leftToRight && alloc_right_x < sx) {
                    break;
                }
            }
        }
    }

    /**
     * Loads the subviews.
     * 
     * @param offset
     *            the start offset.
     * @param width
     *            the available width for the layout.
     * @param height
     *            the available height for the layout.
     * @param noLimitHeight
     *            is a flag whether the layout will be done with no limitation
     *            of the height or not.
     * @return the result of layout.
     */
    public int loadChildren(int offset, float width, float height,
            boolean noLimitHeight) {
        final Story.Element elm = getElement();
        final PropertiesPool pool = getDocument().getPropertiesPool();
        final SectionProperties sp = pool.getSectionProperties(elm
                .getAttributes());
        final DocumentView view = getRootView().getDocumentView();

        int y = 0;
        int ret = 0;
        final Cols cols = sp.getCols(true);
        mColCount = (cols == null || cols.getNum() == null) ? 1 : cols.getNum()
                .intValue();
        mWrappingWidth = width;

        // Stops when the document view reports an interruption; columns added so far are kept.
        columns: for (int i = 0; i < mColCount && !view.isInterruped(); i++) {
            // Creates a column and gets the next offset.
            ColumnView col = createColumnView(elm);
            col.setY(y);

            // With a height limit each column gets its own width and x from the section
            // properties. Without one every column takes the full width and the heights add up.
            if (!noLimitHeight) {
                // A column was created with the height of the column. Assign x-
                // position of the column.
                final float w = getColumnWidth(sp, i);
                col.setX(getColumnX(sp, w, i));
                ret = col.loadChildren(offset, w, height, noLimitHeight);
            } else {
                ret = col.loadChildren(offset, width, Float.NaN, noLimitHeight);
                // Update the wrapping height of the section view if it was
                // formatted with no limit of the height.
                mWrappingHeight += col.getHeight();
            }

            // If the column view has its child views, adds the column into the
            // section view.
            if (col.getViewCount() > 0) {
                // Empty columns are not added and do not move the offset, so the next column
                // starts at the same offset.
                add(col);
                y += col.getHeight();
                offset = col.getEndOffset();
            }

            if (height == Float.NaN) {
                continue;
            }

            // Result codes from ColumnView.loadChildren: 2 to 4 end the column loop, 5 to 7 return
            // at once with the height so far, and 1 ends the loop on the last or an empty column.
            switch (ret) {
            case 1:
                // The section stops here when the last column is reached or
                // the column got no views.
                final boolean pageBreak = (col.getViewCount() > 0) ? i == mColCount - 1
                        : true;
                if (pageBreak) break columns;
                break;

            case 2:
            case 3:
            case 4:
                // Stops formatting the rest of columns.
                break columns;
            case 5:
            case 6:
            case 7:
                // Update the wrapping height of this view and return the
                // result.
                mWrappingHeight = Math.max(mWrappingHeight, y);
                return ret;
            default:
                break;
            }

            // Columns sit side by side, so y restarts for each column and the section keeps the
            // tallest column's height.
            if (!noLimitHeight) {
                // It is still able to occupy one of the columns in the page so
                // we check the height of the view and applies it when the
                // height of the section is higher than that of column views.
                if (mWrappingHeight != y) {
                    mWrappingHeight = Math.max(mWrappingHeight, y);
                }
                // Initialize the variable, "y" for each column.
                y = 0;
            }
        }

        // With a height limit the section always takes the full given height, however tall the
        // columns are.
        if (!noLimitHeight) {
            if (getViewCount() == 1) {
                // In dealing with one column, column you use is supposed to be
                // one so you need to set the value of wrappingHeight of the
                // column
                ((ColumnView) getView(0)).setHeight(height);
            }

            mWrappingHeight = height;
        }

        return ret;
    }

    /**
     * Like loadChildren, but reuses the columns of old where it can. Indexes past old's column
     * count are laid out fresh. Returns 3 when interrupted before a column.
     */
    public int reloadChildren(int offset, float width, float height,
            boolean noLimitHeight, ReformatRange range, AbstractCompositeView old) {
        final PropertiesPool pool = getDocument().getPropertiesPool();
        final Story.Element elm = getElement();
        final SectionProperties sp = pool.getSectionProperties(elm
                .getAttributes());
        final DocumentView view = getRootView().getDocumentView();

        int y = 0;
        int ret = 0;
        final Cols cols = sp.getCols(true);
        mColCount = (cols == null || cols.getNum() == null) ? 1 : cols.getNum()
                .intValue();
        mWrappingWidth = width;
        // Reset because the no-limit branches add each column's height to it.
        mWrappingHeight = 0;

        columns: for (int i = 0; i < mColCount; i++) {

            if (view.isInterruped()) return 3;

            // Creates a column and gets the next offset.
            ColumnView col = createColumnView(elm);
            col.setY(y);

            if (i >= old.getViewCount()) {
                if (noLimitHeight) {
                    ret = col.loadChildren(offset, width, Float.NaN,
                            noLimitHeight);
                    // Update the wrapping height of the section view if it was
                    // formatted with no limit of the height.
                    mWrappingHeight += col.getHeight();
                } else {
                    // A column was created with the height of the column.
                    // Assign x-
                    // position of the column.
                    final float w = getColumnWidth(sp, i);
                    col.setX(getColumnX(sp, w, i));
                    ret = col.loadChildren(offset, w, height, noLimitHeight);
                }
            } else {
                ColumnView oldCol = null;
                if (i < old.getViewCount()) {
                    oldCol = (ColumnView) old.getView(i);
                }

                // check whether reformat range is near this view or not.
                ReformatRange colRange = range;
                // A column starting after the range end is reloaded without the range. An old
                // column that ends before the range starts is moved over unchanged, and the loop
                // skips the height and result checks below, so y and ret keep their previous
                // values.
                if (range != null) {
                    if (offset > range.mEndOffset) {
                        colRange = null;// this column doesn't need to consider
                                        // reformat range.
                    } else if (oldCol != null
                            && range.mStartOffset > oldCol.getEndOffset()) {
                        // copy old view to this one without touching.
                        offset = oldCol.getEndOffset();
                        add(oldCol);
                        continue;
                    }
                }

                if (noLimitHeight) {
                    ret = col.reloadChildren(offset, width, Float.NaN,
                            noLimitHeight, colRange, oldCol);
                    // Update the wrapping height of the section view if it was
                    // formatted with no limit of the height.
                    mWrappingHeight += col.getHeight();
                } else {
                    // A column was created with the height of the column.
                    // Assign x-
                    // position of the column.
                    final float w = getColumnWidth(sp, i);
                    col.setX(getColumnX(sp, w, i));
                    ret = col.reloadChildren(offset, w, height, noLimitHeight,
                            colRange, oldCol);
                }
            }

            // Adds the column into the section view.
            y += col.getHeight();
            offset = col.getEndOffset();
            add(col);

            if (height == Float.NaN) {
                continue;
            }

            final boolean isLastCol = (i == mColCount - 1);

            // Here 3 ends the loop only on the last column, and 1 on the last column also stops
            // the loop below.
            switch (ret) {
            case 2:
            case 4:
                break columns;
            case 3:
                if (isLastCol) break columns;
                break;
            case 5:
            case 6:
            case 7:
                // When interrupted the layout by columnbreak, update
                // wrappingheight of this view and return the result.
                mWrappingHeight = Math.max(mWrappingHeight, y);
                return ret;
            default:
                break;
            }

            if (isLastCol && ret == 1) {
                break;
            }

            if (!noLimitHeight) {
                // It is still able to occupy one of the columns in the page so
                // we check the height of the view and applies it when the
                // height of the section is higher than that of column views.
                if (mWrappingHeight != y) {
                    mWrappingHeight = Math.max(mWrappingHeight, y);
                }
                // Initialize the variable, "y" for each column.
                y = 0;
            }
        }

        if (!noLimitHeight) {
            if (mColCount == 1) {
                // In dealing with one column, column you use is supposed to be
                // one so you need to set the value of wrappingHeight of the
                // column
                ((ColumnView) getView(0)).setHeight(height);
            }
            mWrappingHeight = height;
        }

        return ret;
    }

    /** Creates a column view for the element. */
    private ColumnView createColumnView(Story.Element elem) {
        return new ColumnView(this, elem);
    }

    /**
     * Returns width to be allocated for ColumnView
     * 
     * @param sp
     *            SectionProperties
     * @param columnIndex
     * @return float
     */
    public float getColumnWidth(final SectionProperties sp, int columnIndex) {

        float ret = 0;
        final Cols cols = sp.getCols(true);

        if (cols != null) {
            if (cols.size() > columnIndex) {
                final Col col = cols.elementAt(columnIndex);
                // A null entry leaves the width at 0.
                if (col != null) ret = col.getW();
            } else { // equal columns
                // Columns past the listed ones share the text width equally after the gaps.
                // Example: text width 9000, 2 columns, space 720 gives (9000 - 720) / 2 = 4140.
                final float textWidth = sp.getWidth(true) - sp.getLeft(true)
                        - sp.getRight(true);
                ret = (textWidth - (float) cols.getSpace().intValue()
                        * (cols.getNum().intValue() - 1))
                        / cols.getNum().intValue();
            }
        } else {
            // With no Cols the whole text width is one column.
            ret = sp.getWidth(true) - sp.getLeft(true) - sp.getRight(true);
        }

        return ret;
    }

    /**
     * Returns X-position to be allocated for ColumnView.
     * 
     * @param sp
     *            SectionProperties
     * @param columnWidth
     *            float
     * @param columnIndex
     * @return float
     */
    public float getColumnX(final SectionProperties sp, final float columnWidth,
            int columnIndex) {
        float ret = 0;

        if (columnIndex == 0) {
            ret = 0;
        } else {
            final Cols cols = sp.getCols(true);
            if (cols != null) {
                // A listed column starts at the previous column view's right edge plus the
                // previous column's space, so that view must already be added here.
                if (cols.size() > columnIndex) {
                    final Col nextCol = cols.elementAt(columnIndex - 1);
                    final AbstractView nextView = getView(columnIndex - 1);
                    ret = nextView.getX() + nextView.getWidth()
                            + nextCol.getSpace();
                } else { // equal columns
                    // Equal columns sit at index * (width + space). Example: index 2, width 4140,
                    // space 720 gives 9720. With no Cols every column is at 0.
                    ret = columnIndex * columnWidth + columnIndex
                            * cols.getSpace().intValue();
                }
            }
        }

        return ret;
    }
}
