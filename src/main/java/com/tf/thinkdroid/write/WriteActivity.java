/*
 * Base activity for word viewers. It holds the document, the scrolling container showing the
 * AndroidRootView that draws the document, the goto, zoom and find controls, and a pinch detector
 * fed from dispatchTouchEvent. initializeActionMap registers the actions that initializeUI then
 * looks up by id to wire the controls, so the map must be filled first. load() clears the load
 * flag and runs the open action with the launching intent. WriteAction.isEnabled reads the flag,
 * the root view and the document. Display mode is saved to shared preferences on stop, and mark,
 * placeholder and flow-view options are read back in updateWithPreferences.
 */
package com.tf.thinkdroid.write;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;

import com.tf.awt.Rectangle;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.view.DualGestureDetector;
import com.tf.thinkdroid.common.widget.FinderView;
import com.tf.thinkdroid.common.widget.TFScrollView;
import com.tf.thinkdroid.sg.R;
import com.tf.thinkdroid.write.viewer.AndroidRootView;
import com.tf.thinkdroid.write.viewer.action.Find;
import com.tf.thinkdroid.write.viewer.action.FindNext;
import com.tf.thinkdroid.write.viewer.action.FindPrevious;
import com.tf.thinkdroid.write.viewer.action.GotoBegin;
import com.tf.thinkdroid.write.viewer.action.GotoEnd;
import com.tf.thinkdroid.write.viewer.action.GotoNext;
import com.tf.thinkdroid.write.viewer.action.GotoPrevious;
import com.tf.thinkdroid.write.viewer.action.Send;
import com.tf.thinkdroid.write.viewer.action.ShowAboutActivity;
import com.tf.thinkdroid.write.viewer.action.ShowFindDialog;
import com.tf.thinkdroid.write.viewer.action.ShowPropertiesActivity;
import com.tf.thinkdroid.write.viewer.action.ShowZoomDialog;
import com.tf.thinkdroid.write.viewer.action.UpdatePreferences;
import com.tf.thinkdroid.write.viewer.action.Zoom;
import com.tf.thinkdroid.write.viewer.action.ZoomFitToDisplay;
import com.tf.thinkdroid.write.viewer.action.ZoomIn;
import com.tf.thinkdroid.write.viewer.action.ZoomOut;
import com.tf.thinkdroid.write.viewer.ui.GotoControls;
import com.tf.thinkdroid.write.viewer.ui.ZoomControls;
import com.tf.write.model.Document;
import com.tf.write.model.Range;
import com.tf.write.view.RootView;

/**
 * The base class for all word viewer activities. 
 */
public abstract class WriteActivity extends TFActivity
{
    /** instance vars */
    private String mFileName;
    private String mFilePath;
    private Document mDocument;

    /**
     * Created in initializeUI; dispatchTouchEvent uses it for every touch inside the container, so
     * touches must not arrive before initializeUI has run.
     */
    private DualGestureDetector mGestureDetector = null;
    /**
     * Reused by every dispatchTouchEvent call to hold the container's on-screen bounds.
     */
    private Rect mContainerRect = new Rect();
    
    private FinderView mFinderView;
    private GotoControls mGotoControls;
    private ZoomControls mZoomControls;
    
    /**
     * Set by createNewRootView and read by zoom, visibility, thumbnail and preference code, which
     * skip their work while it is null.
     */
    private AndroidRootView mRootView;

    /**
     * for loading-completed action in your subclass
     */
    private boolean mLoadCompleted = false;

    /**
     * To finish the activity not by the 'back' key of the system but by your finishing action.
     */
    protected boolean mForceFinish = false;

    /**
     * Sizes the new view to the display minus the container's padding, with the scrollbar width
     * also removed from the width. For example, a 480 wide display with 5 pixel side paddings and
     * a 10 pixel scrollbar gives 460. The new view is stored first and then made the container's
     * only child, replacing any earlier root view.
     */
    public RootView createNewRootView() {
        AndroidRootView rootView = new AndroidRootView(

                this, this.getDocument(),                
                this.getWindowManager().getDefaultDisplay().getWidth() - this.getContainerView().getPaddingLeft() - this.getContainerView().getPaddingRight() - this.getContainerView().getVerticalScrollbarWidth(),
                this.getWindowManager().getDefaultDisplay().getHeight() -  this.getContainerView().getPaddingTop() - this.getContainerView().getPaddingBottom());
       
        this.setRootView(rootView);

        // Clears the previous root view so only the new one is shown.
        this.getContainerView().removeAllViews();
        this.getContainerView().addView(rootView);

        return rootView;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees an event only when its point falls inside the container's visible
        // bounds; the && skips the detector for touches elsewhere.
        this.getContainerView().getGlobalVisibleRect(this.mContainerRect);
        boolean handled =
            this.mContainerRect.contains((int)ev.getX(), (int)ev.getY())
            && this.mGestureDetector.onTouchEvent(ev);

        // A consumed gesture returns true and never reaches the view tree; anything else goes
        // through normal dispatch.
        return handled ? true : super.dispatchTouchEvent(ev);
    }

    public void ensureVisibility(Range range){
        // Scrolls only as far as needed, without moving the range to the top-left.
        this.ensureVisibility(range, false);
    }

    /**
     * Runs on the UI thread and maps both ends of the range, mark and dot, to view rectangles. It
     * unions them into one selection box and then either moves that box to the top-left or scrolls
     * the container by the least amount that shows it. It returns without scrolling when there is
     * no root view, the range is null or either end cannot be mapped.
     */
    public void ensureVisibility(final Range range, final boolean scrollToLeftTop){
        this.runOnUiThread(new Runnable() {         public void run() {             if (getRootView() == null || range == null)
                return;

            final TFScrollView containerView = getContainerView();
            Rectangle boundRect = null;

            boundRect = getRootView().modelToView(range.getStory(), range.getMark(), 
                    range.getMarkBias());
            if (boundRect == null)
                return;


            // Converts the x, y, width and height rectangle into Rect's left, top, right and
            // bottom edges.
            final Rect selectRect = new Rect(boundRect.x, boundRect.y, 
                    boundRect.x + boundRect.width, boundRect.y + boundRect.height);

            boundRect = getRootView().modelToView(range.getStory(), range.getDot(), 
                    range.getDotBias());
            if (boundRect == null)
                return;

            // The union covers both ends whichever of mark or dot comes first.
            selectRect.union(boundRect.x, boundRect.y, 
                    boundRect.x + boundRect.width, boundRect.y + boundRect.height);

            if(scrollToLeftTop) {
                // Posted to the container's queue so the jump runs after the work already queued
                // for that view.
                containerView.post(new Runnable(){
                    @Override
                    public void run(){
                        containerView.scrollTo(selectRect.left, selectRect.top); 
                    }
                });
            } else {
                // Builds the visible area in content coordinates, from the current scroll offset
                // to the view size minus right padding and scrollbar, and minus bottom padding.
                int scrollX = containerView.getScrollX();
                int scrollY = containerView.getScrollY();
                int scrollWidth = scrollX + containerView.getWidth() - containerView.getPaddingRight() - containerView.getVerticalScrollbarWidth();
                int scrollHeight = scrollY + containerView.getHeight() - containerView.getPaddingBottom();

                Rect scrolledRect = new Rect(scrollX, scrollY, scrollWidth, scrollHeight);

                Log.d("WriteActivity", "------------------height: "+containerView.getHeight());
                // For a container 35 pixels high or less, the visible area is extended downward by
                // the touch toolbars' height.
                if(containerView.getHeight() <= 35){
                    scrolledRect.bottom += getTouchToolbars().getHeight();
                }

                // A box at or beyond either horizontal edge is shifted 30 pixels outward so the
                // scroll moves that much further. Example: visible 0 to 400 with the box at 410 to
                // 420 becomes 440 to 450, giving dx 50.
                if(selectRect.left >= scrolledRect.right) {
                    selectRect.left = selectRect.left + 30;
                    selectRect.right = selectRect.right + 30;
                } else if(selectRect.left <= scrolledRect.left) {
                    selectRect.left = selectRect.left - 30;
                    selectRect.right = selectRect.right -  30;
                }

                // No scroll happens when the box already fits, so a visible range leaves the view
                // still.
                if (!scrolledRect.contains(selectRect)) {
                    int dx = 0;
                    int dy = 0;

                    // The left edge is checked before the right, so a box wider than the view is
                    // aligned to its left side.
                    if (scrolledRect.left > selectRect.left) {
                        dx -= (scrolledRect.left - selectRect.left);
                    } else  if (scrolledRect.right < selectRect.right) {
                        dx += (selectRect.right - scrolledRect.right);
                    }

                    // Example: visible top 100 with the box top at 60 gives dy of minus 40; the
                    // top edge likewise wins over the bottom.
                    if (scrolledRect.top > selectRect.top) {
                        dy -= (scrolledRect.top - selectRect.top);
                    } else  if (scrolledRect.bottom < selectRect.bottom) {
                        dy += (selectRect.bottom - scrolledRect.bottom);
                    }
                    // smoothScrollBy takes relative offsets, so dx and dy are distances from the
                    // current scroll position.
                    containerView.smoothScrollBy(dx, dy);
                }

            }
        }});
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#finish()
     */
    @Override
    public void finish() {
        // When onFinish returns true the activity stays open; calling finish again with
        // mForceFinish set then closes it without asking onFinish.
        if (this.mForceFinish || !this.onFinish()) {
            super.finish();
        }
    }

    /*
     * (non-Javadoc)
     * @see com.tf.thinkdroid.common.app.TFActivity#getContainerView()
     */
    @Override
    public TFScrollView getContainerView() {
        // The cast relies on initializeUI having set a TFScrollView as the container.
        return (TFScrollView)super.getContainerView();
    }

    /**
     * Returns this document.
     * @return 
     */
    public Document getDocument() {
        return this.mDocument;
    }
    
    /**
     * @return mFileName;
     */
    public String getFileName() {
        return this.mFileName;
    }

    /**
     * @return mFilePath;
     */
    public String getFilePath() {
        return this.mFilePath;
    }
    

    public FinderView getFinderView() {
        return this.mFinderView;
    }

    public GotoControls getGotoControls() {
        return this.mGotoControls;
    }

    public AndroidRootView getRootView() {
        return this.mRootView;
    }

    @Override
    public Bitmap getThumbnail(int width, int height) {
        // Returns null while no root view exists.
        AndroidRootView rootView = this.getRootView();
        Bitmap thumbnail = null;
        if (rootView != null) {
            // Draw the root view scaled into the thumbnail.
            float prevWidth = rootView.getWidth();

            // ARGB_4444 stores two bytes per pixel, half of ARGB_8888, at lower colour depth.
            thumbnail = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            Canvas thumbnailCanvas = new Canvas(thumbnail);
            
            thumbnailCanvas.scale(width / prevWidth, height / prevWidth);
            rootView.draw(thumbnailCanvas);
        }
        return thumbnail;
        
    }

    /**
     * @return {@link #mZoomControls}
     */
    public ZoomControls getZoomControls() {
        return this.mZoomControls;
    }

    /**
     * @Override
     * @see com.tf.thinkdroid.common.app.TFActivity#initializeActionMap()
     */
    @Override
    protected void initializeActionMap() {
        // Each action is stored under the same id it is constructed with; DualGestureHandler fires
        // the zoom id, and initializeUI fetches the goto and find ids.
        this.putAction(R.id.write_action_goto_begin, new GotoBegin(this, R.id.write_action_goto_begin));
        this.putAction(R.id.write_action_goto_end, new GotoEnd(this, R.id.write_action_goto_end));
        this.putAction(R.id.write_action_goto_previous, new GotoPrevious(this, R.id.write_action_goto_previous));
        this.putAction(R.id.write_action_goto_next, new GotoNext(this, R.id.write_action_goto_next));
        this.putAction(R.id.write_action_zoom, new Zoom(this, R.id.write_action_zoom));
        this.putAction(R.id.write_action_zoom_in, new ZoomIn(this, R.id.write_action_zoom_in));
        this.putAction(R.id.write_action_zoom_out, new ZoomOut(this, R.id.write_action_zoom_out));
        this.putAction(R.id.write_action_zoom_fit_to_display, new ZoomFitToDisplay(this, R.id.write_action_zoom_fit_to_display));
        this.putAction(R.id.write_action_show_zoom_dialog, new ShowZoomDialog(this, R.id.write_action_show_zoom_dialog));
        this.putAction(R.id.write_action_find, new Find(this, R.id.write_action_find));
        this.putAction(R.id.write_action_find_previous, new FindPrevious(this, R.id.write_action_find_previous));
        this.putAction(R.id.write_action_find_next, new FindNext(this, R.id.write_action_find_next));
        this.putAction(R.id.write_action_show_find_dialog, new ShowFindDialog(this, R.id.write_action_show_find_dialog));
        this.putAction(R.id.write_action_show_about_activity, new ShowAboutActivity(this, R.id.write_action_show_about_activity));
        this.putAction(R.id.write_action_show_properties_activity, new ShowPropertiesActivity(this, R.id.write_action_show_properties_activity));
        this.putAction(R.id.write_action_update_preferences, new UpdatePreferences(this, R.id.write_action_update_preferences));
        this.putAction(R.id.write_action_send, new Send(this, R.id.write_action_send));
    }

    /**
     * @Override
     * @see com.tf.thinkdroid.common.app.TFActivity#initializeUI()
     */
    @Override
    protected void initializeUI() {

        // Records the scroll view as the container that root views, touch bounds and visibility
        // scrolling all use.
        TFScrollView containerView = (TFScrollView)this.findViewById(R.id.write_control_container);
        containerView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
        containerView.setUpdateScrollOnLayout(false);
        this.setContainerView(containerView);        

        GotoControls gotoControls = (GotoControls)this.findViewById(R.id.write_control_goto);
        gotoControls.setOnBeginClickListener(this.getAction(R.id.write_action_goto_begin));
        gotoControls.setOnEndClickListener(this.getAction(R.id.write_action_goto_end));
        gotoControls.setOnPreviousClickListener(this.getAction(R.id.write_action_goto_previous));
        gotoControls.setOnNextClickListener(this.getAction(R.id.write_action_goto_next));
        // The goto bar starts hidden and is also handed to addTimeOutView.
        gotoControls.setVisibility(View.GONE);
        this.addTimeOutView(gotoControls);
        this.setGotoControls(gotoControls);

        ZoomControls zoomControls = (ZoomControls)this.findViewById(R.id.write_control_zoom);
        // Zoom and find controls also start hidden.
        zoomControls.setVisibility(View.GONE);
        this.setZoomControls(zoomControls);
        
        FinderView finderView = (FinderView)this.findViewById(R.id.write_control_find);
        finderView.setVisibility(View.GONE);
        // The casts require the find actions to implement the finder listener interfaces; any
        // other action type throws ClassCastException here.
        finderView.setOnKeywordChangeListener((FinderView.OnKeywordChangeListener)this.getAction(R.id.write_action_find));
        finderView.setOnPreviousListener((FinderView.OnPreviousListener)this.getAction(R.id.write_action_find_previous));
        finderView.setOnNextListener((FinderView.OnNextListener)this.getAction(R.id.write_action_find_next));
        this.setFinderView(finderView);
        
        // Created last; from here on dispatchTouchEvent can pass touches to the pinch handler.
        this.mGestureDetector = new DualGestureDetector(this,new DualGestureHandler(this));        
    }

    /**
     * Returns whether this document is loaded completly.
     * @see #setLoadCompleted(boolean)
     */
    synchronized public boolean isLoadCompleted() {
        // Synchronized with setLoadCompleted so a flag written by the loading code is seen by UI
        // code.
        return this.mLoadCompleted;
    }

    /**
     * @Override
     * @see com.tf.thinkdroid.common.app.TFActivity#load()
     */
    @Override
    protected void load() {
        // The flag is cleared before opening so actions stay disabled until the load code sets it
        // again.
        this.setLoadCompleted(false);
        TFAction action = this.getAction(R.id.write_action_open);
        // Extras of size one carry only the launching intent to the open action.
        TFAction.Extras extras = new TFAction.Extras(1);
        TFAction.setExtraIntent(extras, getIntent());
        action.action(extras);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState, int uiOptions) {
        super.onCreate(savedInstanceState, uiOptions, true);
    }

    /** Fills the action bar's options menu; the plain viewer has none and uses the options menu. */
    protected boolean createOptionsMenu() {
        // Returns false, so this class adds no action bar items.
        return false;
    }

    /** Sets every action bar item enabled or not; null gives each item its action's own state. */
    public void setAllOptionsMenuItemEnabled(Boolean enabled) {
    }

    /**
     * Only WriteAction instances can report enabled; a missing action or one of another type gives
     * false because instanceof fails on null and on other types.
     */
    public boolean isActionEnabled(int actionID) {
        TFAction action = getAction(actionID);
        return action instanceof WriteAction && ((WriteAction) action).isEnabled();
    }

    /** The context of the opened document, registered with its session on first use. */
    public com.tf.common.framework.context.DocumentContext getDocumentContext() {
        // Returns null without a document; otherwise it reuses the document's existing context or
        // registers a new one with the current session.
        Document document = getDocument();
        if (document == null) {
            return null;
        }
        com.tf.common.framework.context.DocumentContext context = com.tf.common.framework.context.DocumentContext.getContext(document);
        return context != null ? context : com.tf.common.framework.context.DocumentContext.addContext(document, getDocumentSession());
    }

    /**
     * If this method returns <code>false</code>, the activity will be finished normally.
     * Otherwise, it will be finished by your final action(for example closing a document).
     * @return
     */
    protected boolean onFinish() {
        // Returning false lets finish() close the activity at once.
        return false;
    }

    /*
     * (non-Javadoc)
     * @see com.tf.thinkdroid.common.app.TFActivity#onOptionsMenuClosed(android.view.Menu)
     */
    @Override
    public void onOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);
        
        // Both views are redrawn after the menu closes, each only if it exists.
        if (this.getContainerView() != null) {
            this.getContainerView().invalidate();
        }
        
        if (this.getTouchToolbars() != null) {
            this.getTouchToolbars().invalidate();
        }
    }
    
    /*
     * (non-Javadoc)
     * @see com.tf.thinkdroid.common.app.TFActivity#onOrientationChanged(int)
     */
    @Override
    protected void onOrientationChanged(int orientation)
    {
        super.onOrientationChanged(orientation);
        
        AndroidRootView rootView = this.getRootView();
        if(rootView != null)
        {
            // Uses the same size formula as createNewRootView, so the layout matches the display
            // after rotation.
            rootView
            .setScreenSize(this.getWindowManager().getDefaultDisplay().getWidth() 
                    - this.getContainerView().getPaddingLeft() 
                    - this.getContainerView().getPaddingRight() 
                    - this.getContainerView().getVerticalScrollbarWidth(),
                    this.getWindowManager().getDefaultDisplay().getHeight() -  this.getContainerView().getPaddingTop() 
                    - this.getContainerView().getPaddingBottom());

            // A flow view reloads its children for the new width; other modes only request a new
            // layout.
            if (rootView.isFlowView()) {
                rootView.loadChildren();

            } else {
                rootView.requestLayout();
            }
        }
        
    }


    /*
     * (non-Javadoc)
     * @see com.tf.thinkdroid.common.app.TFActivity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (this.isErrorOccured()) {
        }
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onStop()
     */
    @Override
    public void onStop() {
        // The display mode is saved only when a root view exists; commit writes it synchronously.
        super.onStop();
        if (this.getRootView() != null) {
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putInt("write_pref_key_display_mode", this.getRootView().getDisplayMode());
            editor.commit();
        }
    }


    /*
     * (non-Javadoc)
     * @see android.app.Activity#onUserInteraction()
     */
    @Override
    public void onUserInteraction() {
        // Passes each user interaction on to the root view once it exists.
        if (this.getRootView() != null) {
            this.getRootView().onUserInteraction();
        }
    }

    /*
     * (non-Javadoc)
     * @see com.tf.thinkdroid.common.app.TFActivity#setFullScreenMode(boolean)
     */
    @Override
    public void setFullScreenMode(boolean isFullScreenMode) {
        // Intentionally ignored.
    }

    /**
     * Set the document for this view.
     * @param document a document
     */
    public void setDocument(Document document) {
        this.mDocument = document;
    }

    /**
     * @param fileName the fileName to set
     */
    public void setFileName(String fileName) {
        this.mFileName = fileName;
    }

    /**
     * @param filePath the filePath to set
     */
    public void setFilePath(String filePath) {
        this.mFilePath = filePath;
    }


    public void setFinderView(FinderView finderView) {
        this.mFinderView = finderView;
    }

    public void setGotoControls(GotoControls gotoControls) {
        this.mGotoControls = gotoControls;
    }

    /**
     * Sets whether this document is loaded completly.
     * @see #isLoadCompleted()
     */
    synchronized public void setLoadCompleted(boolean load) {
        // Called with false from load(); the menu update below follows whichever value is set.
        this.mLoadCompleted = load;
        // the actions wait for the load; with it done each item follows its action
        setAllOptionsMenuItemEnabled(load ? null : Boolean.FALSE);
    }

    public void setRootView(AndroidRootView rootView) {
        this.mRootView = rootView;
    }

    public void setZoomControls(ZoomControls zoomControls) {
        this.mZoomControls = zoomControls;
    }

    /*
     * (non-Javadoc)
     * @see com.tf.thinkdroid.common.app.TFActivity#speak(java.lang.String)
     */
    @Override
    protected void speak(String text) {
    }

    /** 
     * Read current preference values and applies them. 
     */
    @Override
    public void updateWithPreferences() {

        // Read current preferences that the user has modified.
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());

        // Preferences apply only when a root view exists; a missing key counts as false for all
        // three options.
        AndroidRootView rootView = this.getRootView();
        if (rootView != null) {
            rootView.setAllMarksVisible(sharedPrefs.getBoolean("write_pref_key_show_all_marks", false));
            rootView.setPicturePlaceholdersVisible(sharedPrefs.getBoolean("write_pref_key_show_picture_placeholders", false));
            rootView.setFlowView(sharedPrefs.getBoolean("write_pref_key_flow_view", false));
        }
    }
}
