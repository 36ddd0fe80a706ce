package com.tf.thinkdroid.calc.view.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tf.base.Fragile;
import com.tf.common.beans.PropertyChangeEvent;
import com.tf.common.beans.PropertyChangeListener;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.cvcalc.doc.filter.IImportListener;


/**
 * The container for the tab UI
 *
 */
public class TabContainer extends ViewGroup implements Fragile, IImportListener, PropertyChangeListener {

    /**
	 * A tab view for the calc
	 * @exclude
	 */
    public static interface InternalView {}
    
    
	/** Index of the Tab Widget */
	protected static final int IDX_TAB_WIDGET  = 0;

	/** The method removeViewAt does not allow to remove this View */
	protected static final int FIRST_AVAILABLE_INDEX = 1;

	/**
	 * Constructor 
	 * @param context the context
	 */
    public TabContainer(Context context) {
        super(context);
    
        init();
    }

    /**
     * Constructor
     * @param context the context
     * @param attrs the attribute set
     */
    public TabContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    
        init();
    }

    /**
     * Constructor
     * @param context the context
     * @param attrs the attribute set
     * @param defStyle the default style
     */
    public TabContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        init();
    }
    
    protected void init() {
        Context context = getContext();
        // Goes through addViewInternal because addView rejects index 0. The TabWidget must stay
        // child 0.
        addViewInternal(new TabWidget(context), IDX_TAB_WIDGET, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
    }
    
    /**
     * Returns the tab widget
     */
    public TabWidget getTabWidget() {
        // The cast relies on init() having placed the TabWidget at index 0.
        return (TabWidget) getChildAt(IDX_TAB_WIDGET);
    }

     /**
     * This method does not add the internal view(= TabWidget) to this View.
     * @see ViewGroup#addView(View, int, android.view.ViewGroup.LayoutParams)
     */
    public void addTab(String title, View content, boolean select) {
        if (content == null) {
            throw new IllegalArgumentException("null view");
        }
        
        // Content already owned by this container is not added again. Content with another parent
        // makes addView throw.
        if (content.getParent() != this) {
            // ViewGroup.addView(View) passes index -1, which lands in the override below: appended
            // at the end and hidden.
            addView(content);
        }
        
        getTabWidget().addTab(title, content, select);
    }

    /**
     * Callback when everything is loaded on Import
     */
    public void allLoaded() {
        CVBook book = getBook();
        if (getTabWidget().getTabCount() != book.getSheetCount()) {
            bookLoaded();
        }
        // Every sheet is read now: the tabs of all sheets are enabled, but a hidden sheet's only
        // while hidden sheets are shown.
        boolean showsHidden = ((CalcViewerActivity) getContext()).isShowsHiddenSheets();
        for (int i = 0; i < book.getSheetCount(); i++) {
            setEnabled(i, showsHidden || !book.getSheet(i).isHidden());
        }
        // The active sheet is shown already; its tab is only marked.
        selectActiveSheetTab(book.getActiveSheetIndex());
    }

    /**
     * Callback when the book is loaded on Import
     */
    public void bookLoaded() {
        // The sheet names are known: one tab per sheet, all showing the book view, each enabled
        // once its sheet has loaded.
        TabWidget tabWidget = getTabWidget();
        tabWidget.removeAllTabs();
        CVBook book = getBook();
        for (int i = 0; i < book.getSheetCount(); i++) {
            CVSheet sheet = book.getSheet(i);
            addTab(sheet.getName(), tabWidget.tabHandler.getViewOnCreate(), false);
            tabWidget.setEnabled(i, false);
            tabWidget.setTabStyle(i, sheet.isHidden(), false);
        }
    }

    private CVBook getBook() {
        return ((CalcViewerActivity) getContext()).getBook();
    }

    protected int getNextTabContentIndex() {
        // Content occupies indexes 1 to childCount - 1, so the next free slot is the child count.
        return getChildCount();
    }

    protected boolean isInternalView(View view) {
        return view instanceof InternalView;
    }

    protected boolean isModifiableIndex(int index) {
        // Only indexes above 0 qualify. Index 0 and negative values are rejected.
        return index > IDX_TAB_WIDGET;
    }

    /**
     * This method does not allow to pass the TabWidget's index as the param.
     * @see ViewGroup#addView(View, int, android.view.ViewGroup.LayoutParams)
     */
    @Override
    public void addView(View view, int indexToAdd, LayoutParams params) {
        if (indexToAdd < 0) {
            // A negative index means append after the existing content.
            indexToAdd = getNextTabContentIndex();
        }
        else if (!isModifiableIndex(indexToAdd)) {
            // Negatives were handled above, so only index 0 reaches this throw.
            throw new IllegalArgumentException("index " + indexToAdd + " is reserved");
        }
        
        addViewInternal(view, indexToAdd, params);
        // Newly added content stays hidden until it is shown.
        view.setVisibility(GONE);
    }

    protected void addViewInternal(View view, int indexToAdd, LayoutParams params) {
        // Bypasses the reserved-index check; init() uses it to place the TabWidget.
        super.addView(view, indexToAdd, params);
    }

    /**
     * @see ViewGroup#measureChildren(int, int)
     */
    @Override
    protected void measureChildren(int widthMeasureSpec, int heightMeasureSpec) {
    	
    	int nextTabContentIndex = getNextTabContentIndex();
        // Starts at 1 so the TabWidget, already measured in onMeasure, is skipped.
        for (int i = FIRST_AVAILABLE_INDEX; i < nextTabContentIndex; i++) {
            View view = getChildAt(i);
            if (view.getVisibility() == GONE) {
                continue;
            }
            measureChild(view, widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Lays out every visible tab content view in the given bounds.
     */
    protected void layoutChildren(int left, int top, int right, int bottom) {
        int nextTabContentIndex = getNextTabContentIndex();
        // Starts at 1; the TabWidget is laid out separately in onLayout.
        for (int i = FIRST_AVAILABLE_INDEX; i < nextTabContentIndex; i++) {
            View view = getChildAt(i);
            if (view.getVisibility() == GONE) {
                continue;
            }
            view.layout(left, top, right, bottom);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        TabWidget tabWidget = getTabWidget();
        int tabHeight = tabWidget.getMeasuredHeight();
        int containerWidth = right - left;
        int containerHeight = bottom - top;
		int dropdownHeight = 0;
        // Content begins below the tab strip.
        top = dropdownHeight + tabHeight;
        tabWidget.layout(0, dropdownHeight, containerWidth, top);
        layoutChildren(0, top, containerWidth, containerHeight);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        TabWidget tabWidget = getTabWidget();
        tabWidget.measure(widthSpec, heightSpec);
        
        int heightOffset = tabWidget.getMeasuredHeight();
        int totalWidth = MeasureSpec.getSize(widthSpec);
        int totalHeight = MeasureSpec.getSize(heightSpec);
        // Content is measured exactly to the full width and to the height left under the tab
        // strip. For example, 800 tall with a 48 px strip gives 752.
        measureChildren(MeasureSpec.makeMeasureSpec(totalWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(totalHeight - heightOffset, MeasureSpec.EXACTLY));
        setMeasuredDimension(totalWidth, totalHeight);
    }

    
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            // Any touch-down reaching the container drops focus held in the tab strip before
            // normal handling.
            getTabWidget().clearFocus();
        }        
        return super.onTouchEvent(event);
    }
    
    /**
     * @see ViewGroup#removeView(View)
     */
    @Override
    public void removeView(View view) {
        // InternalView instances are ignored silently, with no exception.
        if (!isInternalView(view)) {
            super.removeView(view);
        }
    }

    /**
     * @see ViewGroup#removeViewAt(int)
     */
    @Override
    public void removeViewAt(int index) {
        // Index 0 and negative indexes are ignored silently.
        if (isModifiableIndex(index)) {
            super.removeViewAt(index);
        }
    }

    /**
     * @see ViewGroup#removeViewInLayout(View)
     */
    @Override
    public void removeViewInLayout(View view) {
        if (!isInternalView(view)) {
            super.removeViewInLayout(view);
        }
    }

    /**
     * @see ViewGroup#removeViews(int, int)
     */
    @Override
    public void removeViews(int start, int count) {
        int nextTabContentIndex = getNextTabContentIndex();
        // Clamps the range to content views: a start of 0 or below becomes 1, and count is cut at
        // the last child. For example, with 4 children, start 2 and count 5 becomes count 2.
        if (start <= IDX_TAB_WIDGET) {
            start = FIRST_AVAILABLE_INDEX;
        }
        else if (start >= nextTabContentIndex) {
            // A start past the last child removes nothing.
            return;
        }
        
        int maxCount = start + count - 1;
        if (maxCount >= nextTabContentIndex) {
            count = nextTabContentIndex - start;
        }
        
        super.removeViews(start, count);
    }

    /**
     * @see ViewGroup#removeViewsInLayout(int, int)
     */
    @Override
    public void removeViewsInLayout(int start, int count) {
        int nextTabContentIndex = getNextTabContentIndex();
        // Same clamping as removeViews.
        if (start <= IDX_TAB_WIDGET) {
            start = FIRST_AVAILABLE_INDEX;
        }
        else if (start >= nextTabContentIndex) {
            return;
        }
        
        int maxCount = start + count - 1;
        if (maxCount >= nextTabContentIndex) {
            count = nextTabContentIndex - start;
        }
        
        super.removeViewsInLayout(start, count);
    }

    public void propertyChange(PropertyChangeEvent e) {
        String name = e.getPropertyName();
        if (name == "activeSheet" && e.getNewValue() != null) {
            selectActiveSheetTab(((CVSheet) e.getNewValue()).getSheetIndex());
        } else if (name == "sheetName" || name == "sheetListModified") {
            // A sheet was renamed, added, removed or moved: the tabs are made again.
            bookLoaded();
            allLoaded();
        }
    }

    @Override
    public void aSheetLoaded(final int sheetIndex) {

        // Posted so the widget is touched on the view's handler thread. The view must be attached,
        // because getHandler() returns null otherwise.
        getHandler().post(new Runnable() {

            @Override
            public void run() {
                getTabWidget().setEnabled(sheetIndex, true);
            }
        });

    }

    @Override
    public void rowBlockLoaded(final int sheetIndex, final int row) {

        // Any loaded row block enables the sheet's tab; row is not used.
        getHandler().post(new Runnable() {

            @Override
            public void run() {
                getTabWidget().setEnabled(sheetIndex, true);
            }
        });

    }
    
    public void selectTab(int index) {
        getTabWidget().selectTab(index);
    }

    public void setEnabled(int indx, boolean enabled) {
        getTabWidget().setEnabled(indx, enabled);
    }

    public void selectActiveSheetTab(int index) {
        getTabWidget().selectActiveSheetTab(index);
    }

    public boolean isEnabled(int index) {
        return getTabWidget().isEnabled(index);
    }

    public void setTabManager(TabManager tabManager) {
        getTabWidget().setTabHandler(tabManager);
    }
    
    public void setTabSelectionListener(TabSelectionListener listener) {
        getTabWidget().setTabSelectionListener(listener);
    }
    

}
