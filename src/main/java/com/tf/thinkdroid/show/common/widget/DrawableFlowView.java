package com.tf.thinkdroid.show.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.tf.thinkdroid.common.util.StyleUtils;
import com.tf.thinkdroid.sg.R;
import com.tf.thinkdroid.show.common.view.ZoomableView;
import com.tf.thinkdroid.show.widget.adapter.DrawableChangeEvent;
import com.tf.thinkdroid.show.widget.adapter.DrawableChangeEventListener;
import com.tf.thinkdroid.show.widget.adapter.ShowDrawableAdapter;

/**
 * Draws drawable horizontally or vertically with spacing between them. 
 */
public class DrawableFlowView extends ZoomableView implements DrawableChangeEventListener {
    
    public interface OnSelectionChangeListener {
        
        /**
         * Called only when the clamped selected index actually changes.
         */
        void onSelectionChange(DrawableFlowView zfView, int selectedIndex);
    }
    
    /**
     * Called from onDrawAfterZoom after drawing. sizeChange is true only on the first draw after
     * onSizeChanged.
     */
    public interface OnVisibleIndexChangeListener {

        /**
         * Callback for {@link DrawableFlowView#firstVisibleIndex} change.
         */
        void onFirstVisibleIndexChange(int oldValue, int newValue, boolean sizeChange);
        /**
         * Callback for {@link DrawableFlowView#centerVisibleIndex} change.
         */
        void onCenterVisibleIndexChange(int oldValue, int newValue, boolean sizeChange);
        /**
         * Callback for {@link DrawableFlowView#lastVisibleIndex} change.
         */
        void onLastVisibleIndexChange(int oldValue, int newValue, boolean sizeChange);
    }
	
    public static final int HORIZONTAL = 0;

    public static final int VERTICAL = 1;
    
    /** Cached object for recurring usages. */
    protected final Rect tmpRect = new Rect();
    
    /** Cached object for recurring usages. */
    protected final int[] tmpIndexes = new int[3];
    
    protected ShowDrawableAdapter adapter;
    
    /** Width of each drawable. */
    protected int drawableWidth;
    
    /** Height of each drawable. */
    protected int drawableHeight;
    
    /** Spacing between drawables. */
    protected int drawableSpacing;
    
    /** Position or order of the first(left-top) contained drawable in the client rectangle. */
    protected int firstVisibleIndex = -1;

    /** Position or order of the center contained drawable in the client rectangle. */
    protected int centerVisibleIndex = -1;

    /** Position or order of the last(right-bottom) contained drawable in the client rectangle. */
    protected int lastVisibleIndex = -1;
    
    /** Current selected index. */
    private int selectedIndex = -1;
    
    /** Drawable on foreground of content drawable. */
    private Drawable frameDrawable;

    /** Paint for the selection background. */
    private Paint selectionPaint;

    /** Layout orientation; {@link #HORIZONTAL} or {@link #VERTICAL}. */
    protected int orientation = VERTICAL;

	private OnSelectionChangeListener scListener;
    
	protected OnVisibleIndexChangeListener vicListener;
    
	protected boolean markSizeChange;
    
    /**
	 * Instantiates a new view.
	 */
	public DrawableFlowView(Context context) {
	    super(context);
	    init(context, null);
	}

	/**
	 * Instantiates a new view.
	 */
	public DrawableFlowView(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    init(context, attrs);
	}

	/**
	 * Instantiates a new view.
	 */
	public DrawableFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
	}

    /**
     * selectionPaint is created only when attrs are given. Without attrs there is no selection
     * highlight until setSelectionPaint is called.
     */
    private void init(Context context, AttributeSet attrs) {
        
        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DrawableFlowView);
            int visValue;
            // attribute 0: orientation
            visValue = a.getInt(0, -1);
            // -1 means the attribute is absent, so VERTICAL is kept. The value is not checked, and
            // anything other than HORIZONTAL lays out vertically.
            if (visValue >= 0) {
                setOrientation(visValue);
            }
            // attribute 1: drawable spacing
            visValue = a.getDimensionPixelSize(1, 0);
            // A zero or absent spacing keeps the current spacing.
            if (visValue > 0) {
                setDrawableSpacing(visValue);
            }
            final Paint paint = new Paint();
            paint.setAntiAlias(false);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(StyleUtils.getDefaultTextHighlightColor(context));
            selectionPaint = paint;
            a.recycle();
        }
    }

	@Override
    public void drawableChanged(final DrawableChangeEvent event) {
	    switch (event.getEventType()) {
	    // Repaints only when the changed slide lies within the last drawn visible range.
	    case 1:
	        if (event.getSlideIndex() >= firstVisibleIndex
	        && event.getSlideIndex() <= lastVisibleIndex) {
	            invalidate();
	        }
	        break;
	    case 2:
	    case 3:
    	    // Layout re-reads the drawable size and count from the adapter.
    	    requestLayout();
	        break;
	    }
	}
	
	/**
	 * @return Content adapter of this slide view.
	 */
	public ShowDrawableAdapter getAdapter() {
		return adapter;
	}

	/**
	 * @return the centerVisibleIndex
	 */
    public int getCenterVisibleIndex() {
        return centerVisibleIndex;
    }
    
	protected Drawable getDrawable(int index) {
	    // The adapter must be set. The draw loop only reaches here when the count is above 0,
	    // which requires an adapter.
	    return adapter.getDrawable(index);
	}

    /** 
     * Calculates a bounds of a drawable at <code>index</code>, 
     * and set the result in the specified <code>bounds</code>.
     */
    public void getDrawableBounds(int index, Rect bounds) {
        
        // The result is in zoomed coordinates and uses the sizes from the last measure. Example:
        // vertical, height 100, spacing 10, index 2, zoom 1.5 gives y 220 and bounds 330..480.
        final int childWidth = this.drawableWidth;
        final int childHeight = this.drawableHeight;
		final int spacing = drawableSpacing;
		final int x;
		final int y;
		if (orientation == HORIZONTAL) {
		    x = index * (childWidth + spacing);
			y = 0;
		} else {
            x = 0;
			y = index * (childHeight + spacing);
		}
		float zoom = getZoom();
        bounds.set((int)(x * zoom), (int)(y * zoom), (int)((x + childWidth) * zoom), (int)((y + childHeight) * zoom));
    }

    /**
     * @return the number of drawables, or 0 without an adapter.
     */
    protected int getDrawableCount() {
        return adapter != null ? adapter.getDrawableCount() : 0;
    }

    /**
     * Returns the index of the drawable nearest to the specified point in zoomed coordinates,
     * or -1 if there is no drawable.
     * @param x x coordinate of the point.
     * @param y y coordinate of the point.
     */
	public int getDrawableIndex(int x, int y) {
		final int drawableCount = getDrawableCount();
		int index;
		if (drawableCount > 0) {
			final int spacing = drawableSpacing;
			final int childSize;
			final int drawableNum;
			if (orientation == HORIZONTAL) {
				childSize = drawableWidth;
				drawableNum = (int)(x / getZoom());
			} else {
				childSize = drawableHeight;
				drawableNum = (int)(y / getZoom());
			}
			// A point inside a gap goes to the nearer neighbour. Example: size 100, spacing 10:
			// 104 gives (104+5)/110 = 0, and 105 gives 1.
			index = ((drawableNum + spacing / 2) / (childSize + spacing));
			// Points beyond either end map to the first or last drawable.
			index = Math.max(0, Math.min(index, drawableCount - 1));
		} else {
		    index = -1;
		}
		return index;
	}
	
	/**
     * @return the firstVisibleIndex
     */
    public int getFirstVisibleIndex() {
        return firstVisibleIndex;
    }

    /**
     * @return the lastVisibleIndex
     */
    public int getLastVisibleIndex() {
        return lastVisibleIndex;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * @return the selectedIndex
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Calculates visible indices in the specified <code>bounds</code> which are not transformed by zoom level.
     * @param cBounds the rectangle of client area.
     * @param visibleIndexes <code>int[3]</code> of which index 0, 1 and 2 will be set as 
     * <code>firstVisibleIndex</code>, <code>centerVisibleIndex</code> and <code>lastVisibleIndex</code>,
     * or -1 if there is no drawable in the <code>bounds</code>.
     */
    protected void getVisibleIndexes(final Rect cBounds, final int[] visibleIndexes) {
        final int index1;
        final int index2;
        final int index3;
        final int count = getDrawableCount();
        // With no drawables or an empty clip, all three indexes are -1.
        if (count > 0 && !cBounds.isEmpty()) {
        	final int start;
        	final int end;
        	final int spacing = drawableSpacing;
            final int drawableSize;
            if (orientation == HORIZONTAL) {
            	start = cBounds.left;
            	end = cBounds.right;
                drawableSize = drawableWidth;
            } else {
            	start = cBounds.top;
            	end = cBounds.bottom;
                drawableSize = drawableHeight;
            }
            final int center = (start + end) / 2;
            // Example: size 100, spacing 10, start 105 gives (105+10)/110 = 1.
            index1 = Math.max(0, Math.min((start + spacing) / (drawableSize + spacing), count - 1));
            // Each index is clamped to be no less than the previous one, so first <= center <=
            // last <= count-1.
            index2 = Math.max(index1, Math.min((center + spacing / 2) / (drawableSize + spacing), count - 1));
            index3 = Math.max(index2, Math.min(end / (drawableSize + spacing), count - 1));
        } else {
        	index1 = -1;
        	index2 = -1;
        	index3 = -1;
        }
        visibleIndexes[0] = index1;
        visibleIndexes[1] = index2;
        visibleIndexes[2] = index3;
    }

	@Override
	protected void onDrawAfterZoom(final Canvas canvas) {
	    super.onDrawAfterZoom(canvas);
	    
	    final Rect cBounds = tmpRect;
	    final int[] visibleIndexes = tmpIndexes;
	    
	    // The canvas is already scaled, so these clip bounds are in unzoomed coordinates, matching
	    // the unzoomed slot math.
	    canvas.getClipBounds(cBounds);
        getVisibleIndexes(cBounds, visibleIndexes);
        final int firstIndex = visibleIndexes[0];
        final int centerIndex = visibleIndexes[1];
        final int lastIndex = visibleIndexes[2];
        final int oldFirstIndex = firstVisibleIndex;
        final int oldCenterIndex = centerVisibleIndex;
        final int oldLastIndex = lastVisibleIndex;
        // The fields are updated before the listener calls, so getters used inside callbacks
        // return the new values.
        firstVisibleIndex = firstIndex;
        centerVisibleIndex = centerIndex;
        lastVisibleIndex = lastIndex;
	    
        if (firstIndex >= 0) {
	        final int childWidth = drawableWidth;
	        final int childHeight = drawableHeight;
	        final int spacing = drawableSpacing;
	        final boolean horizontal = orientation == HORIZONTAL; 
	        final Drawable frameDrawable = this.frameDrawable;
			// Drawables may change the canvas state. The restore keeps those changes from leaking
			// to the caller.
			final int cnt = canvas.save();

			// The highlight extends into 90% of the gap, rounded up. Example: spacing 10 gives 9
			// px on each side.
			final int reachSize = (int)Math.ceil(spacing * 0.9f);
			int top = 0;
			int left = 0;
			for (int i = firstIndex; i <= lastIndex; i++) {
				if (horizontal) {
					// Only the axis of flow advances; the other coordinate stays 0.
					left = i * (childWidth + spacing); 
				} else {
					top = i * (childHeight + spacing);
				}

				// Draw selection
				if (i == selectedIndex) {
	                final Paint selectionPaint = this.selectionPaint;
	                if (selectionPaint != null) {
	                	canvas.drawRect(left - reachSize, top - reachSize, left + childWidth + reachSize, top + childHeight + reachSize, selectionPaint);
	                }
				}
				
				final Drawable drawable = getDrawable(i);
				if (drawable != null) {
					drawable.setBounds(left, top, left + childWidth, top + childHeight);
					drawable.draw(canvas);
				}
		        // The frame uses the same bounds and is painted over the content.
		        if (frameDrawable != null) {
	                frameDrawable.setBounds(left, top, left + childWidth, top + childHeight);
		            frameDrawable.draw(canvas);
		        }
			}
			canvas.restoreToCount(cnt);
	    }
        
        final boolean markSizeChange = this.markSizeChange;
        final OnVisibleIndexChangeListener vicListener = this.vicListener;
        if (vicListener != null) {
            if (firstIndex != oldFirstIndex) {
                vicListener.onFirstVisibleIndexChange(oldFirstIndex, firstIndex, markSizeChange);
            }
            if (centerIndex != oldCenterIndex) {
                vicListener.onCenterVisibleIndexChange(oldCenterIndex, centerIndex, markSizeChange);
            }
            if (lastIndex != oldLastIndex) {
                vicListener.onLastVisibleIndexChange(oldLastIndex, lastIndex, markSizeChange);
            }
        }
        // Cleared even when no listener is set, so only the first draw after a resize reports
        // true.
        this.markSizeChange = false;
	}
	
	@Override
	protected void onMeasureWithZoom(final int widthMeasureSpec, int heightMeasureSpec, float zoom) {
		final int minWidth = getSuggestedMinimumWidth();
		final int minHeight = getSuggestedMinimumHeight();
		
		final ShowDrawableAdapter adapter = this.adapter;
		// Measuring refreshes the drawable size used by getDrawableBounds, getDrawableIndex and
		// drawing.
		drawableWidth = adapter != null ? adapter.getDrawableWidth() : 0;
        drawableHeight = adapter != null ? adapter.getDrawableHeight() : 0;
		final int childWidth = drawableWidth;
		final int childHeight = drawableHeight;
		int width = childWidth;
        int height = childHeight;
		final int drawableCount = adapter != null ? adapter.getDrawableCount() : 0;
		// Example: 3 vertical drawables, height 100, spacing 10 give 3*100 + 2*10 = 320. With 0 or
		// 1 drawables the size of one drawable is used (0 without an adapter).
		if (drawableCount > 1) {
			if (orientation == HORIZONTAL) {
				width = childWidth * drawableCount + (drawableCount - 1) * drawableSpacing;
			} else {
				height = childHeight * drawableCount + (drawableCount - 1) * drawableSpacing;
			}
		}
		width = getDefaultSize(Math.max(width, minWidth), widthMeasureSpec);
        height = getDefaultSize(Math.max(height, minHeight), heightMeasureSpec);
		
		// Sizes are computed unzoomed, then scaled and rounded up. Example: 320 at zoom 1.5 gives
		// 480.
		setMeasuredDimension((int)Math.ceil(width * zoom), (int)Math.ceil(height * zoom));
	}
	
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {      
        super.onSizeChanged(w, h, oldw, oldh);
        // Consumed and cleared by the next onDrawAfterZoom.
        markSizeChange = true;
    }
    
	/**
	 * Sets an adapter which supplies drawables.
	 * @param adapter the content drawable adapter.
	 */
	public void setAdapter(ShowDrawableAdapter adapter) {
	    // The selection is reset without notifying scListener. adapter must be non-null.
	    selectedIndex = -1;
		this.adapter = adapter;
		adapter.addDrawableEventListener(this);
		requestLayout();
	}
	
	/**
	 * Sets spacing between drawables in pixel, which will request layout.
	 * @param spacing
	 */
	public void setDrawableSpacing(int spacing) {
	    // Negative spacing is treated as 0.
	    spacing = Math.max(0, spacing);
		if (spacing != drawableSpacing) {
			drawableSpacing = spacing;
			requestLayout();
		}
	}

    public void setFrameDrawable(final int resId) {
        // Resources.getDrawable throws NotFoundException for an unknown id.
        setFrameDrawable(getResources().getDrawable(resId));
    }

	public void setFrameDrawable(Drawable frameDrawable) {
	    this.frameDrawable = frameDrawable;
	    invalidate();
	}

	public void setOnSelectionChangeListener(OnSelectionChangeListener listener) {
	    scListener = listener;
	}

    /**
     * Sets visible index changing event listener. 
     */   
    public void setOnVisibleChangeListener(OnVisibleIndexChangeListener listener) {
        vicListener = listener;
    }

	/**
	 * Sets drawable layout orientation; {@link #HORIZONTAL} or {@link #VERTICAL}.
	 * @param orientation {@link #HORIZONTAL} or {@link #VERTICAL}.
	 */
	public void setOrientation(int orientation) {
		// The value is not validated. Anything other than HORIZONTAL lays out vertically.
		if (this.orientation != orientation) {
			this.orientation = orientation;
			requestLayout();
		}
	}

	public void setSelectedIndex(final int selectedIndex) {
	    final ShowDrawableAdapter adapter = this.adapter;
	    if (adapter == null) {
	        return;
	    }
        final int count = adapter.getDrawableCount();
        if (count <= 0) {
            return;
        }
	    int index = selectedIndex;
	    // Out-of-range values are clamped: negative gives 0, and count or more gives count-1
	    // (count 5 and 9 gives 4). A selection cannot be cleared to -1 here.
	    index = index >= 0 ? (index < count ? index : count - 1) : 0; 
        if (this.selectedIndex != index) {
            this.selectedIndex = index;
            final OnSelectionChangeListener scListener = this.scListener;
            if (scListener != null) {
                scListener.onSelectionChange(this, index);
            }
            invalidate();
        }
	}
	
	/**
     * @param selectionPaint the selectionPaint to set
     */
    public void setSelectionPaint(Paint selectionPaint) {
        // null removes the selection highlight.
        this.selectionPaint = selectionPaint;
        invalidate();
    }
}
