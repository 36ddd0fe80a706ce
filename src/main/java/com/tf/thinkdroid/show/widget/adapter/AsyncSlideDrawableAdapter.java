package com.tf.thinkdroid.show.widget.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;

import com.tf.show.doc.Slide;
import com.tf.show.util.MemoryController;
import com.tf.show.util.ShowMemoryManager;
import com.tf.thinkdroid.show.Show;
import com.tf.thinkdroid.show.ShowAndroidMemoryManager;
import com.tf.thinkdroid.show.common.concurrent.AsyncDataProvider;
import com.tf.thinkdroid.show.doc.AsyncShowDoc;
import com.tf.thinkdroid.show.event.DocumentChangeEvent;
import com.tf.thinkdroid.show.event.DocumentChangeListener;
import com.tf.thinkdroid.show.event.StateChangeEvent;
import com.tf.thinkdroid.show.event.StateChangeListener;
import com.tf.thinkdroid.show.graphics.SlideRenderer;

import java.awt.Dimension;
import java.util.Vector;

/**
 * A slide drawable adapter that renders slides asynchronously and keeps the rendered slides in a memory cache.
 */
public class AsyncSlideDrawableAdapter extends ShowDrawableAdapter implements MemoryController, DocumentChangeListener, StateChangeListener<Integer> {

    /** Main thread handler for UI update. */
    final protected Handler mHandler = new Handler();

    /** The context instance */
    final protected Context mContext;

    /** The current Show instance. */
    final protected Show mShow;

    /** The scale ratio of the rendered slide image. */
    final protected float mScale;

    /** The drawable used when the requested slide is not ready yet. */
    protected Drawable mProgressDrawable;

    /** The width of the slide rendered by this adapter. */
    protected int mSlideWidth;

    /** The height of the slide rendered by this adapter. */
    protected int mSlideHeight;

    /** The number of loaded slides. */
    protected int mLoadedSlideCount;

    /** The source position of the arrangement. If arrangement is started, the value is greater or equal than 0. */
    protected int mSrcPosition;

    /** The destination position of the arrangement. If arrangement is started, the value is greater or equal than 0. */
    protected int mDstPosition;

    /** The range of the slides which wants to be maintained. */
    protected int mRange;

    /** The slide index around which the cached slide images were last trimmed. */
    protected int mBackupIndex;

    /** The flag represents whether the document is still in loading progress. */
    protected boolean mIsLoading;

    /** The type of this adapter. */
    protected int mAdapterType;

    /** The flag represents whether only the loaded slides are counted as drawables. */
    protected boolean mLimitedMode;

    /** The helper object which delegates the async message. */
    final protected AsyncDataProvider<Drawable> mAsyncHelper;

    /**
     * Constructor. Initialize arrangement hint position flags and registers this adapter to the document and the memory manager.
     * @param context The context instance
     * @param show The current Show instance.
     * @param adapterType The type of this adapter.
     * @param scale The scale ratio of the rendered slide image.
     * @param range The range of the slides which wants to be maintained.
     * @param progressDrawable When the requested slide is not ready yet, regard the {@code progressDrawable} as the result
     */
    public AsyncSlideDrawableAdapter(Context context, Show show, int adapterType, float scale, int range, Drawable progressDrawable) {
        // The order matters. The async helper must exist before the adapter registers with the
        // document and the memory manager, because their callbacks use mAsyncHelper. Size change
        // events fired here reach no one, since no drawable listener can be registered yet.
        super();
        mContext = context;
        mShow = show;
        mScale = scale;
        mProgressDrawable = progressDrawable;
        mSlideWidth = 0;
        mSlideHeight = 0;
        mLoadedSlideCount = 0;
        mSrcPosition = -1;
        mDstPosition = -1;
        mRange = range;
        mBackupIndex = -1;
        mAdapterType = adapterType;
        mLimitedMode = false;
        initializeLoadingFlag(mShow);
        updateSlideSize();
        mAsyncHelper = createAsyncDataProvider();
        // Registration comes last so that documentChanged and releaseMemory never run against a
        // half-built adapter.
        mShow.getDocumentController().addDocumentChangeListener(this);
        ShowMemoryManager.getInstance().addMemoryController(this);
    }

    /**
     * Updates document state in main thread
     * @param oldState The old state of the document.
     * @param newState The new state of the document.
     * @param value The object specified by argument of the constructor
     */
    private void handleStateChange(int oldState, int newState, int value) {
        // This always runs on the handler's thread, never on the thread that raised the state
        // change. State 3 carries the index of the last loaded slide. State 4 ends loading, after
        // which getLoadedSlideCount asks the document directly.
        switch (newState) {
        case 2:
            updateSlideSize();
            break;
        case 3:
            // The value is a zero-based index, so value 4 means 5 slides are loaded.
            mLoadedSlideCount = value + 1;
            fireDrawableChangeEvent(1, value);
            break;
        case 4:
            mIsLoading = false;
            mShow.removeDocumentStateChangeListener(this);
            break;
        default:
            break;
        }
    }

    /**
     * Updates size of slide when a first template is loaded.
     */
    private void updateSlideSize() {
        AsyncShowDoc document = getDocument();
        if (document != null) {
            int oldWidth = mSlideWidth;
            int oldHeight = mSlideHeight;
            Dimension scaledSize = document.getScaledSlideSize(mScale);
            // The size starts at 0 x 0, so the first real size always fires event 3; after that,
            // only a change does.
            if (scaledSize.width != oldWidth || scaledSize.height != oldHeight) {
                mSlideWidth = scaledSize.width;
                mSlideHeight = scaledSize.height;
                fireDrawableChangeEvent(3);
            }
        }
    }

    /**
     * prepares additional drawable
     * @param slideIndex the slide index of the added drawable.
     */
    protected void addDrawable(int slideIndex) {
        fireDrawableChangeEvent(2);
    }

    /**
     * Recycles slide image in memory if only memory cache is enabled. 
     * @param currentIndex The slide index which is requested
     * @param range The further range to be maintained.
     */
    protected void checkDrawableCount(int currentIndex, int range) {
        // this method only works in memory cache mode and the index is changed.
        if (range != -1 && mBackupIndex != currentIndex) {
            // A range of -1 keeps every cached slide. Otherwise the kept window is the current
            // index plus or minus range, clamped to the loaded slides. For example, index 1, range
            // 2 and 10 loaded slides keep indexes 0 to 3. mBackupIndex skips the work when the
            // index has not moved.
            int startIndex = (currentIndex - range < 0) ? 0 : currentIndex - range;
            int endIndex = (currentIndex + range < getLoadedSlideCount()) ? currentIndex + range : getLoadedSlideCount() - 1;

            // Despite its name, this list holds the slide ids to keep. Ids are stored because the
            // cache is keyed by slide id, not by index.
            Vector<Integer> removeableList = new Vector<Integer>();
            for (int i = startIndex; i <= endIndex; i++) {
                int slideId = getDocument().convertIndexToSlideId(i);
                if (slideId != -1) {
                    removeableList.add(slideId);
                }
            }

            // release all exceptional drawable
            for (Integer key : mAsyncHelper.getKeySetExceptFor(removeableList)) {
                // The entry is removed before its bitmap is recycled, so the cache never returns a
                // recycled bitmap.
                Drawable removedDrawable = mAsyncHelper.removeData(key);
                ShowAndroidMemoryManager.recycleBitmapFromDrawable(key, removedDrawable);
            }
            mBackupIndex = currentIndex;
        }
    }

    /**
     * Clears all the cached slides
     */
    @Override
    public void clearAll() {
        for (Integer key : mAsyncHelper.getKeySet()) {
            Drawable removedDrawable = mAsyncHelper.removeData(key);
            ShowAndroidMemoryManager.recycleBitmapFromDrawable(key, removedDrawable);
        }
    }

    /**
     * Creates asynchronous data provider
     */
    protected AsyncDataProvider<Drawable> createAsyncDataProvider() {
        AsyncDataProvider.Producer<Drawable> producer = new DrawableProducer(this);
        AsyncDataProvider.Consumer<Drawable> consumer = new DrawableConsumer(this);
        return new AsyncDataProvider<Drawable>(producer, consumer);
    }

    /**
     * Creates drawable for slide
     * @param slide the slide
     * @param width the width
     * @param height the height
     * @return the drawable for slide
     */
    protected Drawable createSlideDrawableAsBitmap(Slide slide, int width, int height) {
        Drawable resultDrawable = null;
        // RGB_565 uses 2 bytes per pixel and has no alpha. If no bitmap is returned, the method
        // returns null instead of a drawable.
        Bitmap bitmap = ShowAndroidMemoryManager.createBitmap(slide.getSlideId(), width, height, Bitmap.Config.RGB_565);
        if (bitmap != null) {
            Canvas canvas = new Canvas(bitmap);
            // Scaling lets the slide be drawn in document units while filling the smaller bitmap.
            canvas.scale(mScale, mScale);
            SlideRenderer.drawSlide(mContext, canvas, slide);

            // The screen density is applied as the target density, so the drawable's intrinsic
            // size is computed against this display.
            DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
            int density = displayMetrics.densityDpi;
            resultDrawable = new BitmapDrawable(bitmap);
            ((BitmapDrawable)resultDrawable).setTargetDensity(density);
            // The bounds match the requested pixel size.
            resultDrawable.setBounds(0, 0, width, height);
        }
        return resultDrawable;
    }

    /**
     * The this is called when document is changed. (slide added, slide removed, slide replaced, shape changed, etc) 
     * The {@code documentChangeEvent} provides the detail information of occurred event. 
     * @param documentChangeEvent document change event
     */
    @Override
    public void documentChanged(DocumentChangeEvent documentChangeEvent) {
        int eventType = documentChangeEvent.getType();
        int index = documentChangeEvent.getFromIndex();
        switch (eventType) {
        // Adding and removing both notify listeners with event type 2. Types 6 and 9 re-render the
        // slide at the event's from-index.
        case 1:
            addDrawable(index);
            break;
        case 2:
            removeDrawable(index);
            break;
        case 6:
            refreshDrawable(index);
            break;
        case 9:
            // shape changes of type 8 don't need the slide to be re-rendered
            if (documentChangeEvent.getShapeChangeEvent() == null || documentChangeEvent.getShapeChangeEvent().getType() != 8) {
                refreshDrawable(index);
            }
            break;
        default:
            break;
        }
    }

    /**
     * Generates and fires DrawableChange event to child views to refresh itself.
     * @param eventType The type of event
     */
    protected void fireDrawableChangeEvent(int eventType) {
        // A slide index of -1 marks an event that is not tied to one slide.
        fireDrawableChangeEvent(eventType, -1);
    }

    /**
     * Generates and fires DrawableChange event to child views to refresh itself.
     * @param eventType The type of event
     * @param slideIndex The slide index which to add or removed
     */
    protected void fireDrawableChangeEvent(int eventType, int slideIndex) {
        DrawableChangeEvent evt = new DrawableChangeEvent(this, eventType, slideIndex);
        Vector<DrawableChangeEventListener> listeners = getDrawableEventListenerList();
        // Listeners are called synchronously on the caller's thread. The size is read once, so a
        // listener added during dispatch is not called in this pass.
        for (int i = 0, len = listeners.size(); i < len; i++) {
            DrawableChangeEventListener listener = listeners.elementAt(i);
            listener.drawableChanged(evt);
        }
    }

    /**
     * Gets the destination position of the arrangement.
     * @return the destination position
     */
    public int getDestinationPosition() {
        return mDstPosition;
    }

    /**
     * Gets the associated document instance.
     * @return document instance.
     */
    protected AsyncShowDoc getDocument() {
        return mShow.getDocument();
    }

    /**
     * Gets the drawable located on {@code index} in list.
     * @param index The index in list
     * @return The drawable
     */
    public Drawable getDrawable(int index) {
        Drawable drawable = null;
        int loadedSlideCount = getLoadedSlideCount();
        // An index outside the loaded slides never sends a request and gets the progress drawable.
        if ((index >= 0) && (index < loadedSlideCount)) {
            int slideId = getDocument().convertIndexToSlideId(index);
            drawable = mAsyncHelper.getData(slideId);
            if (drawable == null) {
                // Cancelling first leaves one pending request for the slide instead of stacking
                // duplicates. Until the result is consumed, the caller gets the progress drawable.
                mAsyncHelper.cancelRequest(slideId);
                mAsyncHelper.sendRequest(slideId);
            }
        }

        if (drawable == null) {
            drawable = mProgressDrawable;
        }
        return drawable;
    }

    /**
     * Gets the number of the slides in current document.
     * @return the number of the slides in current document
     */
    public int getDrawableCount() {
        AsyncShowDoc document = getDocument();
        int result = 0;
        // In limited mode, only loaded slides are counted. Otherwise, positions past the loaded
        // count map to the progress drawable in getDrawable. With no document, the count is 0.
        if (mLimitedMode) {
            result = (document != null) ? document.getLoadedSlideCount() : 0;
        } else {
            result = (document != null) ? document.getTotalSlideCount() : 0;
        }
        return result;
    }

    /**
     * Returns the height of the slide.
     * @return The height of the slide
     */
    public int getDrawableHeight() {
        return mSlideHeight;
    }

    /**
     * Gets the scale of the slide. The slide size can be different from the document because of 
     * two purpose, first is the limitation of memory, second is for display slide on the screen.
     * @return scale rate
     */
    public float getDrawableScale() {
        return mScale;
    }

    /**
     * Returns the width of the slide.
     * @return The width of the slide
     */
    public int getDrawableWidth() {
        return mSlideWidth;
    }

    /**
     * Gets the number of the loaded slides in current document.
     * @return the number of the slides in current document
     */
    protected int getLoadedSlideCount() {
        // While loading, the count comes from state 3 events. After loading, the document is the
        // source.
        int count = mLoadedSlideCount;
        if (!mIsLoading) {
            count = getDocument().getLoadedSlideCount();
        }
        return count;
    }

    /**
     * Gets the source position of the arrangement.
     * @return the source position
     */
    public int getSourcePosition() {
        return mSrcPosition;
    }

    /**
     * Initializes flag represents whether the document is still in loading progress. This also add document state change listener.
     * @param show The show instance
     */
    protected void initializeLoadingFlag(Show show) {
        // Loading is assumed unless a document exists and reports that it is done. Only a loading
        // document gets a state listener.
        mIsLoading = true;
        if (show != null) {
            AsyncShowDoc document = show.getDocument();
            if (document != null) {
                if (!document.isLoading()) {
                    mIsLoading = false;
                }
            }
        }

        if (mIsLoading) {
            show.addDocumentStateChangeListener(this);
        }
    }

    /**
     * @return whether the arrangement is started
     */
    public boolean isArrangementMode() {
        // -1 in mSrcPosition marks that no arrangement is active.
        return mSrcPosition >= 0;
    }

    /**
     * Regenerate the slide image and fires event to UI components
     * @param slideIndex The slide index whose slide is regenerated
     */
    public void refreshDrawable(int slideIndex) {
        int slideId = getDocument().convertIndexToSlideId(slideIndex);
        // The old image stays cached until the consumer replaces it, so the view keeps showing it
        // while the slide re-renders.
        mAsyncHelper.cancelRequest(slideId);
        mAsyncHelper.sendRequest(slideId);
    }

    /**
     * Recycles the cached slide images outside the range kept for this adapter type.
     */
    @Override
    public void releaseMemory() {
        // The trim window is centred on the slide of the current request. Type 2 keeps 5 slides on
        // each side, type 1 keeps 2, and type 4 keeps all. Any other type gets range 0, which
        // keeps only the current slide. mRange is not used here.
        int currentRequestId = mAsyncHelper.getCurrentRequestId();
        try {
            int range = 0;
            switch (mAdapterType) {
            case 2:
                range = 5;
                break;
            case 4:
                // slide show keeps all cached slides
                range = -1;
                break;
            case 1:
                range = 2;
                break;
            }
            int currentSlideIndex = getDocument().convertSlideIdToIndex(currentRequestId);
            checkDrawableCount(currentSlideIndex, range);
        } catch (Throwable e) {
            // Failures are printed and swallowed so that nothing propagates back to the memory
            // manager.
            e.printStackTrace();
        }
    }

    /**
     * Removes drawable from the index.
     * @param slideIndex The slide index which to remove the slide.
     */
    protected void removeDrawable(int slideIndex) {
        int slideId = getDocument().convertIndexToSlideId(slideIndex);
        Drawable removedDrawable = mAsyncHelper.removeData(slideId);
        ShowAndroidMemoryManager.recycleBitmapFromDrawable(slideId, removedDrawable);
        // Event type 2 tells listeners that the drawable count changed, as in addDrawable.
        fireDrawableChangeEvent(2);
    }

    public void setArrangementDestinationPosition(int dstPosition) {
        // is arrangement mode and new position is not equal to the current destination position
        boolean isArrangementMode = isArrangementMode();
        // The destination moves only while an arrangement is active.
        boolean isDestinationChangeable = (isArrangementMode && (dstPosition != mDstPosition));
        if (isDestinationChangeable) {
            mDstPosition = dstPosition;
        }
    }

    /**
     * Sets arrangement mode is enabled or not.
     * @param isArrangementMode The flag represents whether arrangement mode is enabled or not.
     * @param checkPosition The source position
     */
    public void setArrangementMode(boolean isArrangementMode, int checkPosition) {
        if (isArrangementMode) {
            // A new arrangement starts only when none is active. Passing -1 never starts one,
            // because it equals the idle source position.
            boolean isAvailableArrangement = (!isArrangementMode() && (checkPosition != mSrcPosition));
            if (isAvailableArrangement) {
                mSrcPosition = checkPosition;
                mDstPosition = checkPosition;
            }
        } else {
            if (isArrangementMode()) {
                // Leaving arrangement mode resets both positions to the idle value -1.
                mSrcPosition = -1;
                mDstPosition = -1;
            }
        }
    }

    /**
     * This is called when the async loading event from the document is occurred.
     * @param event The state change event from document
     */
    @Override
    public void stateChanged(StateChangeEvent<Integer> event) {
        int oldState = event.getOldState().intValue();
        int newState = event.getNewState().intValue();
        Integer v = event.getValue();
        int value = (v != null) ? v.intValue() : (getDocument() != null ? getDocument().getLoadedSlideCount() - 1 : -1);
        // Values are unboxed before posting, so a null state or value fails here. The handler was
        // created in the constructor, so handleStateChange runs on that thread's looper in posting
        // order.
        mHandler.post(new AsyncTask(oldState, newState, value));
    }

    /**
     * This is a plain Runnable that carries a copy of one state change. It is not the Android task
     * class.
     */
    class AsyncTask implements Runnable{
        int oldState;
        int newState;
        int value;
        
        AsyncTask(int oldState, int newState, int value) {
            this.oldState = oldState;
            this.newState = newState;
            this.value = value;
        }

        @Override
        public void run() {
            handleStateChange(oldState, newState, value);           
        }
    }
}
