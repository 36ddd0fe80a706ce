/*
 * Hosts a Write document in an Android text view. The view's editable text is tied to the document
 * through WriteSpannableModel, a DocumentView is built on a background ViewingThread, and
 * painting, measuring and hit-testing go through that view under the document's read lock. Layout
 * and repaint requests from any thread reach the UI thread by comparing against the thread that
 * constructed the view. Zooming has two stages: setZoomFactor with false snapshots the visible
 * area into a bitmap that onDraw scales, and a later call with true drops the snapshot and
 * relayouts or reloads. Touches go first to the text view, then to a lazily created
 * DualGestureDetector that drives a GestureHandler.
 */
package com.tf.thinkdroid.write.viewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.method.MetaKeyKeyListener;
import android.util.Log;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;

import com.tf.awt.Rectangle;
import com.tf.common.renderer.Renderer;
import com.tf.common.renderer.RendererFactory;
import com.tf.thinkdroid.common.text.TFTextView;
import com.tf.thinkdroid.common.util.StyleUtils;
import com.tf.thinkdroid.common.view.DualGestureDetector;
import com.tf.thinkdroid.renderer.AndroidRendererFactory;
import com.tf.thinkdroid.sg.R;
import com.tf.thinkdroid.write.WriteActivity;
import com.tf.write.model.BadLocationException;
import com.tf.write.model.Document;
import com.tf.write.model.Position;
import com.tf.write.model.Range;
import com.tf.write.model.Selection;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.util.Converter;
import com.tf.write.view.AbstractView;
import com.tf.write.view.DocumentView;
import com.tf.write.view.RootView;
import com.tf.write.view.ViewChangeListener;

/**
 * RootView Implementation for Android
 */
public class AndroidRootView
	extends TFTextView
	implements RootView, ViewChangeListener, Selection.OnSelectionChangeListener
{
    /**
     * Offset given to the document view on both the x and y axes, and subtracted twice from the
     * layout width in ViewingThread.
     */
    private final static int PADDING = (int) Converter.convert(5, 10, 0);

    private DualGestureDetector mGestureDetector;
    private GestureHandler mGestureHandler;

    /**
     * the document view.
     */
    private DocumentView mView = null;

    /**
     * current zooming ratio.
     */
    private float mZoomFactor = 0.5F;

    /**
     * true if all of marks are showing.
     */
    private boolean mAllMarksVisible = false;

    /**
     * true if all of picture holders are showing.
     */
    private boolean mPicturePlaceholdersVisible = false;

    /**
     * true once the document view is tall enough to fill the screen.
     */
    private boolean mIsScreenFilled = false;

    /**
     * a listener of the root view.
     */
    private ViewChangeListener mViewChangeListener = null;

    /**
     * Background color for text selection.
     */
    private int mHighlightColor = 0xFFBBDDFF;

    /**
     * The main thread that created this view.
     */
    private Thread mUiThread = null;

    /**
     * true if this view does not paint any big elements. 
     */
    private boolean mWillNotDrawHeavyElements = false;

    /**
     * doc mode.
     */
    private boolean mIsFlowView = false;

    /**
     * Mirrors mIsFlowView for getDisplayMode; only setFlowView changes it.
     */
    private int mDisplayMode = 0;

    /**
     * the document.
     */
    private Document mDocument = null;
    /**
     * The ViewingThread last started by loadChildren, kept so that a newer load can interrupt it.
     */
    private Thread mThread = null;

    /**
     * bitmap that #setZoomFactor draws while zooming.<br>
     * it is set null when the zoom is applied; #onDraw paints it scaled while it exists.<br>
     * 
     * @see #setZoomFactor
     */
    private Bitmap mCache = null;
    /**
     * True from a non-committing setZoomFactor call until the committing one; while it is set and
     * a snapshot exists, onDraw only paints the scaled snapshot.
     */
    private boolean mIsCacheMode = false;
    /**
     * Zoom factor at which mCache was drawn; onDraw scales the snapshot by mZoomFactor divided by
     * this value.
     */
    private float mOldZoomFactor = 0;

    /**
     * Visible area captured with the snapshot; onDraw places the scaled bitmap at its top-left
     * corner.
     */
    private Rect mVisibleRect = new Rect();

    /**
     * Set by viewChanged once the screen is filled; the deferred relayout then runs on the next
     * onUserInteraction call.
     */
    private boolean mForceRelayout = false;

    private RendererFactory mRendererFactory;

    /**
     * Width used when measuring in flow view, and the base for the document view's layout width in
     * ViewingThread.
     */
    private int mScreenWidth;
    /**
     * Smallest measured height, and also the pixel height at which viewChanged stops relayouting
     * on every change.
     */
    private int mMinimumHeight;
    
    /**
     * Construct RootView with a document and the screen size
     * @param context
     * @param document
     */
    public AndroidRootView(Context context, Document document, int rootView_width, int rootView_height) {
        super(context);

        // Both factories wrap the same model, so the text view's spannable and editable text read
        // and write the document instead of a separate buffer.
        WriteSpannableModel model = new WriteSpannableModel(document);
        setSpannableFactory(WriteSpannableStringBuilder.SpannableFactory.getInstance(model));
        setEditableFactory(WriteSpannableStringBuilder.EditableFactory.getInstance(model));

        {
            Editable editableText = getEditableText();
            // Input type and IME flags are added only when the view has default editable text; the
            // existing bits are kept and the new ones are OR-ed in.
            if (getDefaultEditable() && editableText != null) {
                int inputType = getInputType();
                int inputTypes = //
                    InputType.TYPE_CLASS_TEXT |
                    InputType.TYPE_TEXT_FLAG_CAP_SENTENCES |
                    InputType.TYPE_TEXT_FLAG_MULTI_LINE |
                    InputType.TYPE_TEXT_FLAG_AUTO_CORRECT;
                setInputType(inputType | inputTypes);

                int imeOptions = getImeOptions();
                int sdkVersion = Build.VERSION.SDK_INT;
                int imeOptionsCode = EditorInfo.IME_ACTION_NONE;
                // The IME flag depends on the platform level: a raw flag value on Froyo and later,
                // and IME_FLAG_NO_EXTRACT_UI below it.
                if (sdkVersion >= Build.VERSION_CODES.FROYO) {
                    imeOptionsCode |= 0x80000000;
                }
                else {
                    imeOptionsCode |= EditorInfo.IME_FLAG_NO_EXTRACT_UI;
                }
                setImeOptions(imeOptions | imeOptionsCode);
            }
        }
        setLongClickable(false);
        setId(R.id.write_control_rootview);

        // Recorded here so that relayout and repaint can tell whether they are running on the
        // creating thread.
        mUiThread = Thread.currentThread();
        setScreenSize(rootView_width, rootView_height);

        // initialize RendererFactory 
        mRendererFactory = new AndroidRendererFactory();
        mRendererFactory.setAntialiasing(true);

        this.setHighlightColor(StyleUtils.getDefaultTextHighlightColor(context));
        setViewChangeListener(this);

        // Replaces the field default of 0.5, so every new view starts at a factor of 1.0.
        mZoomFactor = 1.0F;
        mDocument = document;
        this.setBackgroundColor(Color.WHITE);
    }

    /**
     * Called lazily on the first touch event; a subclass can override it to supply a different
     * handler.
     */
    protected GestureHandler createGestureHandler(){
        return new GestureHandler(getActivity());
    }

    /*
     * (non-Javadoc)
     * @see com.tf.thinkdroid.common.text.TFTextView#extractText(android.view.inputmethod.ExtractedTextRequest, android.view.inputmethod.ExtractedText)
     */
    @Override
    public boolean extractText(ExtractedTextRequest request, ExtractedText text) {
        
        // Gives the input method the text around the caret: the enclosing paragraph, narrowed to
        // the run of characters at or above the space character on either side of the caret.
        // Example: paragraph offsets 10 to 31, caret at 18 and control characters at 14 and 22
        // give start 15, end 22, seven characters and selectionStart 3.
        try{
            // Get current story
            Document doc = getDocument();
            Story story = doc.getCurrentStory();
            
            // Get paragraph range
            Story.Element cursorElement = story.getLeafElement(getSelectionStart());
            Story.Element parentElement = cursorElement.getParentElementByTag(XML.Tag.w_p);
            int start = parentElement.getStartOffset();
            // One is taken off the paragraph's end offset, so the paragraph's last character is
            // never part of the extracted text.
            int end = parentElement.getEndOffset() - 1;
            
            CharSequence fullText = getText();
            // Narrow paragraph start (reverse)
            for(int i = getSelectionStart() - 1; i >= start; i--){
                // a control character ends the extracted range
                if(fullText.charAt(i) < ' '){
                    start = i + 1;
                    break;
                }
            }

            // Narrow paragraph end 
            for(int i = getSelectionStart(); i < end; i++){
                // a control character ends the extracted range
                if(fullText.charAt(i) < ' '){
                    end = i;
                    break;
                }
            }
            
            
            // Offsets are in the current story, the same story the caret index refers to.
            text.text = story.getText(start, end -  start);
            text.startOffset = start; // start of the paragraph
            text.partialEndOffset      = -1;
            text.partialStartOffset    = -1;
            // Selection offsets are made relative to the extracted text, because startOffset is
            // the story offset of its first character.
            text.selectionStart        = getSelectionStart() - start;
            text.selectionEnd          = getSelectionEnd() - start;
            text.flags = 0;
            // FLAG_SELECTING is set only when the text's meta state has the given bit.
            if (MetaKeyKeyListener.getMetaState(getText(), 65536) != 0) {
                text.flags |= ExtractedText.FLAG_SELECTING;
            }
            text.flags |= ExtractedText.FLAG_SINGLE_LINE;
            updateExtractedText(text);
            return true;
        }
        catch(BadLocationException e){
            // An offset outside the story ends the extraction with false.
            e.printStackTrace();
            return false;
        }
    }
    
    public WriteActivity getActivity() {
		return (WriteActivity)getContext();
	}

    @Override
    public int getDisplayMode() {
        return mDisplayMode;
    }

    public Document getDocument() {
        return mDocument;
    }

    @Override
    public DocumentView getDocumentView() {
        return mView;
    }

    @Override
    public int getHighlightColor() {
        return mHighlightColor;
    }

    /**
     * mScreenWidth cannot be used because it does not change when zoom factor is changed.
     */
    public int getOriginalWidth() {
        // Computed from the document view's width plus its x offset on both sides, converted by
        // Converter; the result is 0 before a view exists.
        return (mView != null ? Math.round(Converter.convert(0, mView.getWidth() +mView.getX() * 2, 5)) : 0);
    }

    @Override
    public RendererFactory getRendererFactory() {
        return mRendererFactory;
    }

    public AbstractView getScrollableView(float prevX, float prevY) {
        // Converts the touch point with pixel2twip and asks the document view, from origin 0,0,
        // for the view that can scroll there; the result is null before loading.
        return (mView != null ? mView.getScrollableView(0, 0, Converter.pixel2twip(prevX), Converter.pixel2twip(prevY)) : null);
    }

    @Override
    public ViewChangeListener getViewChangeListener() {
        return mViewChangeListener;
    }

    @Override
    public float getZoomFactor() {
        return mZoomFactor;
    }

    /**
     * Converts the canvas clip bounds with Converter and paints only that area of the document
     * view, at origin 0,0.
     */
    protected void innerDraw(Canvas canvas) {

        Rectangle rect = new Rectangle();

        rect.x = (int) Converter.convert(5, canvas.getClipBounds().left, 0);
        rect.y = (int) Converter.convert(5, canvas.getClipBounds().top, 0);
        rect.width = (int) Converter.convert(5, canvas.getClipBounds().right - canvas.getClipBounds().left, 0);
        rect.height = (int) Converter.convert(5, canvas.getClipBounds().bottom - canvas.getClipBounds().top, 0);

        // A new renderer wraps the canvas on every draw.
        Renderer graphics = getRendererFactory().newRenderer(canvas);
        mView.paint(graphics, rect, 0, 0);
    }

    @Override
    public boolean isAllMarksVisible() {
        return mAllMarksVisible;
    }

    /*
     * (non-Javadoc)
     * @see com.tf.thinkdroid.common.text.TFTextView#isCaretPaintable()
     */
    @Override
    public boolean isCaretPaintable() {
        return false;
    }

    /**
     * check if user is painting magnifier.
     */
    @Override
    public boolean isMagnifierPainting() {
        return false;
    }

    @Override
    public boolean isFlowView() {
        return mIsFlowView;
    }

    @Override
    public boolean isPicturePlaceholdersVisible() {
        return mPicturePlaceholdersVisible;
    }

    @Override
    public boolean isReformatting() {
        return mIsReformatting;
    }

    public void loadChildren() {
        // Interrupting the old thread also interrupts the current document view, and the old
        // thread then skips posting its UI update.
        if (null != mThread) {
            if (mThread.isAlive()) {
                mThread.interrupt();
            }
        }

        // Reset so that viewChanged again relayouts on each change until the new view fills the
        // screen.
        mIsScreenFilled = false;
        mThread = new ViewingThread();
        mThread.start();
    }

    @Override
    public Rectangle modelToView(int start, int end, Position.Bias bias) {
        Rectangle r = null;

        // No position is computed during reformatting, and callers get null.
        if (isReformatting()) {
            return null;
        }

        try {
            getDocument().readLock();

            if (mView != null) {
                r = mView.modelToView(0, 0, start, end, bias);
            }
        }
        finally {
            getDocument().readUnlock();
        }

        return r;
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return false;
    }

    @Override
    public void onDraw(Canvas canvas) {

        // Nothing is drawn, not even the text view's own content, before the first load or while
        // reformatting.
        if (mView == null || isReformatting()) {
            return;
        }

        // While zooming, the snapshot is scaled by the ratio of the new factor to the old one and
        // placed at the visible rectangle's top-left corner. Example: a snapshot taken at 1.0 with
        // a current factor of 1.5 is drawn at 1.5 times its size.
        if (mIsCacheMode && mCache != null) {
            Matrix m = new Matrix();
            m.setScale(mZoomFactor / mOldZoomFactor, mZoomFactor / mOldZoomFactor);
            m.postTranslate(mVisibleRect.left, mVisibleRect.top);
            canvas.drawBitmap(mCache, m, new Paint());
            return;
        }

        // The text view draws first and the document is painted over it, all under the read lock.
        try {
            getDocument().readLock();
            super.onDraw(canvas);
            innerDraw(canvas);
        }
        finally {

            getDocument().readUnlock();
        }
    }

    /*
     * (non-Javadoc)
     * @see android.view.View#onMeasure(int, int)
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        try {
            getDocument().readLock();
            int setWidth = mScreenWidth;
            int setHeight = mMinimumHeight;
            if (mView != null) {
                // Flow view keeps the screen width; page view is as wide as the zoomed document
                // plus its x offset on both sides, converted by Converter.
                setWidth = isFlowView() ? setWidth
                        : (int)Converter.convert(0, mView.getZoomedWidth() + mView.getZoomedX() * 2.0F, 5);
                // The height is the zoomed document height plus the y offset on both sides,
                // converted, plus a fixed margin of 300.
                setHeight = (int)Converter.convert(0, mView.getZoomedHeight() + mView.getZoomedY() * 2.0F, 5) + 300; // margin
            }
			// The height is never less than mMinimumHeight, which is also the size used before a
			// view exists.
			setMeasuredDimension(setWidth, Math.max(setHeight,mMinimumHeight));
		} finally {
			getDocument().readUnlock();
		}

       
    }

    protected void onPostLoad() {
        // nothing
    }

    protected void onPreLoad() {
        // nothing
    }

    @Override
    public void onSelectionChange(Selection sel) {
        // invalidate for displaying item caret.
        repaint();

        if (getActivity() != null) {
            // Scrolls to the selection's visible range when it has one, and otherwise to its
            // current range.
            getActivity().ensureVisibility(sel.getVisibleRange() != null ? sel.getVisibleRange() : sel.current());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	
        boolean consumed = super.onTouchEvent(event);

        // Created once, on the first touch event rather than in the constructor.
        if (mGestureDetector == null) {
            mGestureHandler = createGestureHandler();
            mGestureDetector = new DualGestureDetector(getContext(), mGestureHandler);
        }

        // The text view always sees the event first; the detector's result then takes over, and
        // events the detector does not take go to the handler.
        if (mGestureDetector.onTouchEvent(event)) {
            consumed = true;
            
        } else {
            // Only ACTION_MOVE and ACTION_UP reach the handler, and for these the handler's result
            // replaces the text view's result.
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                consumed = mGestureHandler.onMove(event);
                
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                consumed = mGestureHandler.onUp(event);
            }
        }

        return consumed;
    }

    public void onUserInteraction() {
        // Runs the relayout that viewChanged deferred once the screen was filled, once for each
        // time the flag is set.
        if (mForceRelayout) {
            mForceRelayout = false;
            relayout();
        }
    }

    @Override
    public void relayout() {

        // requestLayout is called directly only on the thread that built the view; any other
        // thread posts it.
        if (mUiThread == Thread.currentThread()) {
            requestLayout();
        }
        else {
            // The worker is used only as a Runnable: post runs its run method on the UI thread,
            // and the thread itself is never started.
            post(new RequestLayoutWorker());
        }
    }

    @Override
    public void repaint() {
        // Repaints are dropped while reformatting.
        if (isReformatting()) {
            return;
        }

        if (mUiThread == Thread.currentThread()) {
            invalidate();
        }
        else {
            postInvalidate();
        }
    }

    public void scrollView(AbstractView view, float prevX) {
        view.setScrollX(Converter.pixel2twip(prevX));
        repaint();
    }

    public void setAllMarksVisible(boolean allMarksVisible) {
        // Only a real change repaints; invalidate and postInvalidate only schedule a draw, so the
        // flag set on the next line is already in place when the draw runs.
        if (mAllMarksVisible != allMarksVisible) {
            if (mView != null) {
                repaint();
            }
            mAllMarksVisible = allMarksVisible;
        }
    }

    public void setFlowView(boolean isFlowView) {
        mIsFlowView = isFlowView;
        // The display mode follows: 1 flow view, 0 page view.
        mDisplayMode = isFlowView ? 1 : 0;
        // Horizontal scrolling of the container is turned off in flow view, where onMeasure uses
        // the screen width.
        getActivity().getContainerView().setHorizontalScrollBarEnabled((mIsFlowView ? false : true));
    }

    public void setHighlightColor(int color) {
        mHighlightColor = color;
    }

    public void setPicturePlaceholdersVisible(boolean picturePlaceholdersVisible) {
        if (mPicturePlaceholdersVisible != picturePlaceholdersVisible) {
            if (mView != null) {
                repaint();
            }
            mPicturePlaceholdersVisible = picturePlaceholdersVisible;
        }
    }

    private boolean mIsReformatting = false;
    
    @Override
    public void setReformatting(boolean isReformatting) {
        mIsReformatting = isReformatting;
    }

    public void setScreenSize(int width, int height){
        mScreenWidth = width;
        mMinimumHeight = height;
    }

    public void setViewChangeListener(ViewChangeListener viewChangeListener) {
        mViewChangeListener = viewChangeListener;
    }

    /**
     * Two-stage zoom: false is an interim step that keeps showing a bitmap snapshot, and true
     * commits the factor. Example: a pinch from 1.0 calls with 1.2 and 1.5 as false, which takes
     * one snapshot at 1.0; the final true call with 1.5 drops the snapshot and relayouts, or
     * reloads in flow view.
     */
    public void setZoomFactor(float zoomFactor, boolean zoomInZoomOut) {

        if (zoomInZoomOut) {

            // A commit back to the factor the snapshot was taken at needs no new layout, so it
            // only repaints.
            if (mIsCacheMode && (mOldZoomFactor == zoomFactor)) {
                zoomInZoomOut = false;
            }
            mIsCacheMode = false;
            mCache = null;
        }
        else {
            mIsCacheMode = true;

            // Only the first interim call takes a snapshot; later calls reuse it and only change
            // the scale.
            if (mCache == null) {

                getLocalVisibleRect(mVisibleRect);

                // The snapshot is as wide as the view and as tall as its visible part; the canvas
                // is shifted so that the visible area lands at the bitmap's origin.
                Bitmap bmp = Bitmap.createBitmap(getWidth(), mVisibleRect.height(), Bitmap.Config.RGB_565);
                Canvas can = new Canvas(bmp);
                can.translate(-mVisibleRect.left, -mVisibleRect.top);
                // mCache is still null at this point, so onDraw paints the document normally into
                // the snapshot instead of returning early.
                draw(can);

                mCache = bmp;
                mOldZoomFactor = mZoomFactor;
            }

        }

        mZoomFactor = zoomFactor;

        if (zoomInZoomOut) {
            // In flow view a commit rebuilds the document view through loadChildren; page view
            // only relayouts.
            if (isFlowView()) {
                loadChildren();
            }
            else {
                relayout();
            }
        }
        else {
            repaint();
        }

    }

    @Override
    public void viewChanged() {

        if (isReformatting()) {
            return;
        }

        // Until the zoomed document height reaches mMinimumHeight pixels, each change relayouts at
        // once; after that the relayout is deferred to onUserInteraction. Example: with
        // mMinimumHeight 800, a view 600 pixels tall relayouts on every change, and at 800 the
        // change only sets mForceRelayout.
        if (mIsScreenFilled || Converter.twip2pixel(mView.getZoomedHeight()) >= mMinimumHeight) {
            mForceRelayout = true;
            mIsScreenFilled = true;
        } else {
            
            // Force relayout
            relayout();

            // Force invalidate while layouting.
            getActivity().getContainerView().postInvalidate();
        }
    }

    /**
     * Maps a point to a document range under the read lock; the result is null while reformatting
     * or before a view exists.
     */
    public Range viewToModel(int x, int y) {
        
        Range range = null;
        if (isReformatting()) {
            return null;
        }

        try {
            getDocument().readLock();

            if (mView != null) {
                range = mView.viewToModel(0, 0, x, y);
            }
        }
        finally {
            getDocument().readUnlock();
        }

        return range;
    }

    @Override
    public boolean willNotDrawHeavyElements() {
        return mWillNotDrawHeavyElements;
    }

    //
    // Thread classes
    //

    private class ViewingThread
            extends Thread
    {
        /**
         * A daemon thread, so a load that is still running does not keep the process alive.
         */
        private ViewingThread() {
            setDaemon(true);
        }

        @Override
        public void interrupt() {
            // Stops the document view's own loading as well as flagging this thread.
            if (mView != null)
                mView.interrupt();
            super.interrupt();
        }

        @Override
        public void run() {

            // This method runs off the UI thread; every UI change is posted through runOnUiThread.
            final WriteActivity a = getActivity();

            a.runOnUiThread(new Runnable() {
                public void run() {
                    onPreLoad();
                    a.setProgressBarIndeterminateVisibility(true);
                }
            });

            // remember the visible position so it can be shown again after reloading.
            Rect visibleRect = new Rect();
            Range visibleRange = null;
            // Only flow view restores its position after a reload, by mapping the visible top-left
            // corner to a range before the old view is replaced.
            if (mView != null && isFlowView()) {
                getLocalVisibleRect(visibleRect);
                visibleRange = viewToModel(visibleRect.left, visibleRect.top);
            }
            final Range scrl = visibleRange;

            // mView is replaced before loading finishes, so other methods see the new view while
            // it fills in.
            mView = new DocumentView(mDocument, AndroidRootView.this);
            mView.setX(PADDING);
            mView.setY(PADDING);

            long _st = System.currentTimeMillis();
            // The layout width is the screen width converted by Converter, minus PADDING on both
            // sides.
            mView.loadChildren(Math.round(Converter.convert(5, mScreenWidth, 0)) - PADDING * 2);
            Log.v("WRITE", "creating view completed : " + (System.currentTimeMillis() - _st) + "ms");

            // An interrupted load posts no UI update and skips onPostLoad; the newer load's thread
            // posts its own.
            if (!isInterrupted()) {
            	
                a.runOnUiThread(new Runnable() {
                    
                    public void run() {
                        a.setProgressBarIndeterminateVisibility(false);
                        relayout();
                        a.getContainerView().invalidate();
                        if (scrl != null)
                            a.ensureVisibility(scrl, true);
                        onPostLoad();
                    }
                });
            }

        }
    }

    private class RequestLayoutWorker
            extends Thread
    {
        @Override
        public void run() {
            requestLayout();
        }
    }

}
