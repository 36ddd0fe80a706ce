package com.tf.write.view;

import com.tf.awt.Rectangle;
import com.tf.common.renderer.Renderer;
import com.tf.write.model.Story;
import com.tf.write.model.util.TableUtilities;
import com.tf.write.util.Converter;

/**
 * <p>
 * The <code>TableView</code> class contains views of {@link TableRowView} as its children.
 * </p>
 */
public class TableView extends AbstractCompositeView {

	// ============================================================================================
	// FIELDS
	// ============================================================================================

	private float mScrollX;
	
	
	// ============================================================================================
	// CONSTRUCTORS
	// ============================================================================================

	public TableView(AbstractView parent, Story.Element element) {
		super(parent, element);
	}

	// ============================================================================================
	// METHODS
	// ============================================================================================

	/**
	 * Rearranges the height of children views of TableRowView.
	 */
	private void rearrange() {
		// Prepares the height data for each row.
		int[] rowHeights = new int[this.getViewCount()]; 
		
		for (int row = 0; row < this.getViewCount(); row++) {
			// The tallest vertically merged cell of this row and its span.
			int cellHeight = 0;
			int cellSpan = 1;

			TableRowView tr = (TableRowView)this.getView(row);
			for (int cell = 0; cell < tr.getViewCount(); cell++) {
				TableCellView view = (TableCellView)tr.getView(cell);

		        int curCellHeight = view.getMinimumHeight();
		        int vertSpan = TableUtilities.getCellVerticalSpan(view.getElement());
		        
		        // Sets row heights to non-vspanned cells
		        if (vertSpan == 1) {
		        	// Known row height is always max
		        	rowHeights[row] = Math.max(rowHeights[row] , curCellHeight);
		        }
		        
		        // Remembers the tallest vertically merged cell.
		        if (curCellHeight > cellHeight && vertSpan > 1) {
		        	cellHeight = curCellHeight;
		        	cellSpan = vertSpan;
		        }
			}
	        
	        if (cellHeight != rowHeights[row] && cellSpan > 1) {
	        	// The tallest merged cell's height is placed on the last row it spans.
	        	rowHeights[row + cellSpan - 1] = Math.max(rowHeights[row + cellSpan - 1], cellHeight);
	        }
			
	        // The current row's height is taken from the next pending height, clamped at 0. For
	        // example, a 900 merged cell over 3 rows with 200, 300 and 250 single cells gives 200,
	        // 300 and 400, which sum to 900.
	        for (int i = row + 1; i<rowHeights.length; i++) {
	        	if (rowHeights[i] > 0) {
	        		rowHeights[i] = Math.max(0, rowHeights[i] - rowHeights[row]);
	        		break;
	        	}
	        }
		}
        
        int rowY = 0;
        for (int row = 0; row < this.getViewCount(); row++) {
			TableRowView tr = (TableRowView)this.getView(row);
			// This replaces the provisional y set in loadChildren.
			tr.setY(rowY);
			tr.setHeight(rowHeights[row]);
	        
			for (int cell = 0; cell < tr.getViewCount(); cell++) {
				TableCellView view = (TableCellView)tr.getView(cell);

		        // Accumulates the heights of all rows the cell spans.
		        int vertSpan = TableUtilities.getCellVerticalSpan(view.getElement());
		        
		        int height = 0;
		        
		        for(int i = 0; i < vertSpan; i++) {
		        	height += rowHeights[row + i];
		        }
		        
		        // Each cell's height is the sum of its spanned rows. This runs after all row
		        // heights are final, because setHeight applies the vertical alignment.
		        view.setHeight(height);
			}
			rowY += rowHeights[row];
        }
	}

	public Axis getAxis() {
		return Axis.topToBottom;
	}

	public float getScrollX() {
		return mScrollX;
	}
	
	public AbstractView getScrollableView(float ox, float oy, float width, float height) {
	    // The table scrolls only when it is wider than the space it wraps in.
	    return (getWrappingWidth() < getWidth()) ? this : null;
	}
	
	public int getWrappingWidth() {
        AbstractView parent = getParent();
        if (parent instanceof TableCellView) {
            // Inside a cell, the cell's width without its side margins is used.
            return ((TableCellView) parent).getContentWrappingWidth();
        } else {
            return parent.getWrappingWidth();
        }
	}
	
	public void loadChildren(int wrappingWidth) {
		int startY = 0;
        // Creates the view for each child in recurrent manner.
        for (int i = 0; i < getElement().getElementCount(); i++) {
            TableRowView view = new TableRowView(this, getElement().getElement(i));
            
            view.setY(startY);
            add(view);
            
            // Loads its chlildren
            view.loadChildren(wrappingWidth);
            startY += view.getHeight();
        }
        
        // Arranges the height for each cell.
        rearrange();
	}

	public void paint(Renderer renderer, Rectangle paintRect,
            float ox2, float oy2) {

        // mScrollX is kept at or below 0, so it shifts the table left.
        ox2 += getZoomedX() + mScrollX;
        oy2 += getZoomedY();

        int count = getViewCount();
        for (int i = 0; i < count; i++) {
            AbstractView view = getView(i);
            if (view != null) {
                view.paint(renderer, paintRect, ox2, oy2);
            }
        }
	}
	
	public void reloadChildren(int width) {
		Story.Element te = getElement().getParentElement(); 
		// Looks up the element now at this table's start offset, so the reload follows model
		// changes.
		Story.Element e = te.getElement(getElement().getParentElement().getElementIndex(getElement().getStartOffset()));
		AbstractView parent = getParent();

		close();

		mElement = e;
		mParent = parent;
        // The child list is reset so that loadChildren starts empty.
        mChildren = new AbstractView[1];
        mN = 0;

		loadChildren(width);
	}
	
	public void setScrollX(float scroll) {
		// The scroll accumulates rounded deltas and is clamped to at most 0.
		mScrollX += (float)Math.round(scroll);
		
		if (mScrollX > 0) {
			mScrollX = 0;
		}
		
        // Limits the scroll so the right edge of the table stays
        // within the parent's wrapping width less 2px.
        mScrollX = Math.max(getParent().getWrappingWidth() - getWidth()
                - Math.round(Converter.pixel2twip(2)), mScrollX);
	}
}
