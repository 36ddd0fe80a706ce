/*
 * Lays out a document's pages as PageView children of a DocumentView: the first page is filled on
 * the calling thread, then a daemon background thread reformats the following pages, starting
 * where the first page ended. Both paths report each finished page to registered
 * IFormattingListener objects and repaint the root view. Page layout returns a status code, where
 * 3 means the document view was interrupted and 2 means formatting stopped; reformatPages uses it
 * to trim trailing pages, record the furthest interrupted page index and invalidate. The
 * processor's own monitor is shared: curPageFormattingLock waits on it while the background thread
 * is reformatting, and the thread's endJob calls reFormattingUnlock to wake those waiters.
 * loadChildren has to run first, because it stores the DocumentView that most other methods read.
 */
package com.tf.write.view.formatting;

import com.tf.base.TFLog;
import com.tf.write.model.AndroidDocument;
import com.tf.write.model.Story;
import com.tf.write.model.event.DocumentListener;
import com.tf.write.model.event.EventListenerList;
import com.tf.write.model.util.ModelUtils;
import com.tf.write.view.AbstractCompositeView;
import com.tf.write.view.AbstractView;
import com.tf.write.view.DocumentView;
import com.tf.write.view.PageView;

public class PageFormattingProcessor implements DocumentListener, IFormattingProcessor {
    /** the total page count */
    private int mPageCount = 0;
    
    /**
     * Highest page index reached when a reformatting pass was interrupted; it is read and written
     * only through synchronized accessors because the background thread updates it.
     */
    private int mInterruptedPageIndex = 0;
    /** the parent of all page view */
    private DocumentView docView;
    /** formatting event listeners */
    private EventListenerList listenerList = new EventListenerList();
    /** Formatting group the count */
    private int mGroupCount = 0;
    
    /** page change range */
    private ReformatRange mReFormatRange = null;
    
    /**
     * Created lazily by loadAllPages and reused by later loads; close interrupts it and sets this
     * back to null.
     */
    private PageBackgroundFormatterThread backgroundFormatter;
    
    /**
     * create a page class for processing virtual page, paragraph and word.
     */
    public PageFormattingProcessor() {
        // do nothing
    }
    
    /**
     * sometimes, when scroll the view to bottom, this method is called just after did a PageCompositeView.relayout().
     */
    public void loadChildren(DocumentView docView, float pageWidth) {
        // Stored before registering and loading, since loadAllPages and everything it calls read
        // docView.
        this.docView = docView;
        docView.getDocument().addDocumentFormatter(this);
        loadAllPages(pageWidth);
    }
    
    public void fastLoadChildren(DocumentView docView, float pageWidth) { }
    
    private void createHeaderFooter() {
        ModelUtils.createDefaultHeaderFooter(this.docView.getDocument());
        docView.initDefaultHdrFtrStoryID();
    }
    
    /**
     * Holds the document's read lock for the whole load; the finally block releases it on every
     * exit, including the early returns for interruption and for status 2 or 3.
     */
    private void loadAllPages(float pageWidth) {
        AndroidDocument d = (AndroidDocument)this.docView.getDocument();
        try {
            d.readLock();
            
            boolean flowView = docView.getRootView().isFlowView();
            // Checked after taking the lock, so an interrupted view gets no pages at all.
            if(docView.isInterruped()) {
                return;
            }
            
            // current element load.
            Story.Element currentElement = docView.getElement();
            int startOffset = currentElement.getStartOffset();
            
            // Header / Footer creation for all page views.
            createHeaderFooter();
            
            // first page load
            float pageY = 0;
            // The flow-view flag is passed on as relayoutNow, and the first page sits at Y 0.
            int result = loadFirstPage(startOffset, pageWidth, pageY, currentElement, flowView);
            
            // result 2: formatting stopped, only repaint what was loaded
            if(result == 2){
                docView.invalidate();
                return;
            }
            
            // result 3: interrupted, no background formatting
            if(result == 3){
                return;
            }
            
            // Background formatting resumes where page 0 ended; for example, if page 0 ends at
            // offset 1200, the thread is given offset 1200 and page index 1.
            int nextOffset = docView.getView(0).getEndOffset();
            
            // backgroundFormatter creating.
            if(backgroundFormatter == null){
                // start() only launches the loop, which blocks in wait() until enable() sets
                // updateEnabled.
                backgroundFormatter = new PageBackgroundFormatterThread();
                backgroundFormatter.start();
            }
            
            // prepare formatting
            prepareFormatting();
            
            // Background 시작한다.
            backgroundFormatter.addBackGroundThread(nextOffset, mReFormatRange, 1);
            // Enabled only after addBackGroundThread has stored the offset and range, so the woken
            // thread reads the new values.
            backgroundFormatter.enable();
            
            // Releases the second read lock taken in prepareFormatting; the outer lock is released
            // by the finally block.
            endFormatting();
        } finally {
            d.readUnlock();
        }
    }
    
    private int loadFirstPage(int startOffset, float pageWidth, float pageY, Story.Element currentElement,
            boolean relayoutNow) {
        PageView pageView = createPageView(currentElement);
        pageView.setY(pageY);
        // first page loading
        int result = fillPage(pageView, startOffset, pageWidth, pageY, relayoutNow);
        return result;
    }
    
    // Page 들을 만들어낸다.
    private int fillPage(PageView pageView, int startOffset, float pageWidth, float pageY,
            boolean relayoutNow) {
        
        // Status 3 is returned before anything is created, so an interrupted view gains no page
        // and the count is unchanged.
        if (docView.isInterruped()) {
            return 3;
        }
        // The current count is the zero-based index of the page being filled; after the add, the
        // count becomes pageNumber + 1, which is also the one-based number passed to listeners.
        int pageNumber = getPageCount();
        pageView.setY(pageY);
        pageView.setAdjustY(pageView.getAdjustY(docView.getRootView(), pageNumber));
        int result = pageView.loadChildren(startOffset, pageWidth, false, relayoutNow);
        
        // Performance - speed up Compositing performance See LineView.
        pageView.setAdjustX(pageView.getAdjustX(docView.getRootView()));
        // The page is added and counted whatever status loadChildren returned; the caller acts on
        // the status afterwards.
        add(pageView);
        
        setPageCount(pageNumber + 1);
        firePageFormatted(pageNumber + 1);
        docView.getRootView().repaint();
        return result;
    }
    
    private PageView createPageView(Story.Element currentElement) {
        return new PageView(docView, currentElement);
    }
    
    private PageView createPageViewAndPosition(Story.Element currentElement) {
        PageView pageView = createPageView(currentElement);
        // The position comes from the number of views already present, so this must run before the
        // new page is added.
        int pageNumber = docView.getViewCount();
        processPageViewPosition(pageView, pageNumber);
        return pageView;
    }
    
    /**
     * Position setting for PageView.
     */
    private void processPageViewPosition(PageView pageView, int pageNumber) {
        // Pages are stacked vertically with the previous page's X; for example, a previous page at
        // Y 0 with height 842 puts this one at Y 842.
        if(pageNumber > 0) {
            PageView prevPageView = (PageView) docView.getView(pageNumber-1);
            float pageY = prevPageView.getY() + prevPageView.getHeight();
            pageView.setX(prevPageView.getX());
            
            // Performance - speed up Compositing performance See LineView.
            pageView.setAdjustX(pageView.getAdjustX(docView.getRootView()));
            pageView.setY(pageY);
            pageView.setAdjustY(pageView.getAdjustY(docView.getRootView(), pageNumber));
        } else { // first page positioning.
            float pageX = 0;  // x Position 0
            float pageY = 0;  // y Position 0.
            
            pageView.setX(pageX);
            // Performance - speed up Compositing performance See LineView.
            pageView.setAdjustX(pageView.getAdjustX(docView.getRootView()));
            pageView.setY(pageY);
            pageView.setAdjustY(pageView.getAdjustY(docView.getRootView(), pageNumber));
        }
    }
    
    //----------------------
    //
    // Getter & Setter
    //
    //----------------------
    public int getPageCount() {
        return mPageCount;
    }
    
    public void setPageCount(int mPageCount) {
        this.mPageCount = mPageCount;
    }
    
    public void add(AbstractView view) {
        docView.add(view);
    }

    //---------------
    //
    // IFormattingListener 관련 작업
    //
    //---------------
    public void addIFormattingListener(IFormattingListener listener) {
        listenerList.add(IFormattingListener.class, listener);
    }

    public void removeIFormattingListener(IFormattingListener listener) {
        listenerList.remove(IFormattingListener.class, listener);
    }

    /**
     * notice page formatted event to IFormattingListener.
     * 
     * @param pageNumber - formatted page number.
     */
    public void firePageFormatted(int pageNumber) {
        // EventListenerList stores pairs, with the class at even indices and the listener after
        // it; walking from the end notifies the most recently added listener first.
        Object[] listeners = listenerList.getListenerList();
        // (formatted page number : 1 base, page number 0 base)
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == IFormattingListener.class) {
                ((IFormattingListener) listeners[i + 1]).pageFormatted(pageNumber);
            }
        }
    }
    
    /**
     * retrieve the Interruption page index.
     */
    synchronized private int getInterruptedPageIndex() {
        return mInterruptedPageIndex;
    }
    
    /**
     * set the Interruption page index
     */
    synchronized private void setInterruptedPageIndex(int aPageIndex) {
        mInterruptedPageIndex = aPageIndex;
    }
    
    //----------------------------------------
    //
    // Dirty 페이지들을 새로 포메팅 해서 갱신.
    //
    //----------------------------------------
    /**
     * Updates the formatting of the model changed pages.
     * 
     * @param nextOffset the start position of the formatting page.
     * @param aReFormatRange the page change ranges.
     * @param pageIndex the page index need to formatting
     */
    private int reformatPages(int nextOffset, ReformatRange aReFormatRange, int pageIndex) {
        // Walks pages from pageIndex, reusing existing page views or appending new positioned
        // ones, and reformats each one until the next offset reaches the element's end offset or a
        // status 2 or 3 ends the pass.
        PageView pageView =null;
        // Returned unchanged when the view is already interrupted, so the caller sees the
        // interrupted status.
        int result = 3;
        
        if(docView.isInterruped()){
            return result;
        }
        
        // Story's index load in the current element.
        Story.Element currentElement = docView.getElement();
        int endAreaOffset= currentElement.getEndOffset();
        
        ReformatRange reFormatRange = aReFormatRange;
        float pageY = 0;
        float pageWidth = 0;
        boolean relayoutNow = false;
        
        do {
            // Re-read on every pass, so a switch to flow view takes effect on the next page.
            relayoutNow = docView.getRootView().isFlowView();
            // nextPage Create or get (last page relayout otherwise.)
            if (pageIndex >= docView.getViewCount()) {
                pageView = createPageViewAndPosition(docView.getElement());
                docView.add(pageView);
            } else {
                pageView = (PageView) docView.getView(pageIndex);
            }
            
            
            // create a page view Y.
            pageY = 0;
            // Y is recomputed from the previous page even for reused pages, because earlier pages
            // may have changed height.
            if (pageIndex > 0) {
                AbstractView prevPageView = docView.getView(pageIndex-1);
                float prevPageY = prevPageView.getY();
                float prevPageHeight = prevPageView.getHeight();
                pageY = prevPageY + prevPageHeight;
            }
            
            // reFormatRange check
            if (reFormatRange != null && nextOffset > reFormatRange.mEndOffset) {
                reFormatRange = null;
            }
            
            // to reformat the page.
            result = reformatPage(pageView, nextOffset, pageWidth, pageY, relayoutNow, reFormatRange);
            firePageFormatted(pageIndex + 1);
            // 3: interrupted, 2: formatting stopped
            if (result == 3 || result == 2) {
                
                // On a stop or an interruption, the shared line cache is emptied, and pages after
                // the one ending at the element's end offset are removed.
                ReformattingHelper.clearLineCache();
                
                // remove the all pages after relayout pageView
                int lastOffset = docView.getElement().getEndOffset();
                removeReformatCache(docView, lastOffset);
                
                // Pagination and BreakOver Check,
                int pageCount = docView.getViewCount();
                // Status 2 always ends the pass; status 3 ends it only when this page has reached
                // the recorded interrupted index.
                boolean endFormatting = reformattingFinished(result, pageView, pageIndex);
                if(endFormatting){
                    
                    if (result == 2) {
                        // Unless this page is the last one, every page after it is removed,
                        // starting from the last.
                        if(pageIndex != (pageCount-1)){
                            for(int tempPageIndex =pageCount-1; tempPageIndex > pageIndex; tempPageIndex--){
                                docView.removeAt(tempPageIndex);
                            }
                        }
                    }
                    
                    if (docView.isInterruped()) {
                        int lastRelayoutPageIndex = getInterruptedPageIndex();
                        // Keeps the larger of the stored index and this page, so the recorded
                        // index never moves backward while interruptions repeat.
                        setInterruptedPageIndex(Math.max(lastRelayoutPageIndex, pageIndex));
                        return result;
                    }
                    
                    // Reset once a pass finishes without interruption.
                    setInterruptedPageIndex(0);
                    
                    // Invalidation starts two pages earlier, clamped at 0; for example, pageIndex
                    // 5 invalidates from 3, and pageIndex 1 from 0.
                    int startPageIndex = pageIndex -2;
                    if(startPageIndex < 0) {
                        startPageIndex = 0;
                    }
                    docView.invalidate(startPageIndex);
                    break;
                }
            }
            // Create a new offset
            nextOffset = pageView.getEndOffset();
            pageIndex++;
        } while (nextOffset < endAreaOffset);

        return result;
    }
    
    private int reformatPage(PageView pageView, int nextOffset, float pageWidth, float pageY, boolean relayoutNow, ReformatRange reFormatRange) {
        int result = 0;
        // Returns 3 without touching the page when the view is interrupted; otherwise it returns
        // reloadChildren's status.
        if (docView.isInterruped()) {
            result = 3;
        } else {
            pageView.setY(pageY);
            result = pageView.reloadChildren(nextOffset, pageWidth, pageView.getHeight(), relayoutNow, reFormatRange, pageView);
            docView.getRootView().repaint();
        }
        
        return result;
    }
    
    public void close() {
        if (backgroundFormatter != null) {
            // The document view is interrupted first, so page formatting already in progress sees
            // isInterruped; clearing the field lets a later load create a fresh thread.
            docView.interrupt();
            backgroundFormatter.setUpdateEnabled(false);
            backgroundFormatter.interrupt();
            backgroundFormatter = null;
        }
    }
    
    /**
     * Post-processing for reformatting: checks whether reformatting ends here.
     */
    private boolean reformattingFinished(int result, PageView aPageView, int aPageNum) {
        // Only statuses 2 and 3 can end a pass; any other value returns false.
        boolean isFinished = false;
        if (result == 2) {
            isFinished = true;
        } else if(result == 3) {
            // For example, with a recorded interrupted index of 4, page 3 returns false and the
            // loop goes on.
            return (aPageNum >= getInterruptedPageIndex());
        }
        return isFinished;
    }
    
    /**
     * Background page formatting thread class
     */
    private class PageBackgroundFormatterThread extends Thread{
        /**
         * These job parameters are written under the thread's own monitor in addBackGroundThread.
         */
        private int nextOffset;
        private ReformatRange reformatRange;
        private int reformatPageIndex;
        private boolean updateEnabled;
        private boolean isFinished;  // set when the thread is interrupted
        
        private boolean isReFormatting = false;
        
        public PageBackgroundFormatterThread(){
            // As a daemon, the thread does not keep the JVM alive, and it runs one step below
            // normal priority.
            setDaemon(true);
            setName("YongI");
            setPriority(Thread.NORM_PRIORITY - 1);
        }
        
        public void run() {  /* main loop for updating view components */
            // Each pass waits until updates are enabled, then runs one formatting job; an
            // InterruptedException from wait is logged, and the loop re-checks its exit flags.
            while(!isInterrupted() && !isFinished){
                try {
                    synchronized(this){
                        while(!updateEnabled){
                            wait();
                        }
                    }
                    formatting();
                } catch (InterruptedException e) {
                    TFLog.debug(TFLog.Category.WRITE, e.getMessage(), e);
                }
            }
        }
        
        public void interrupt(){
            // isFinished is set before super.interrupt(), so the loop stops even if an
            // InterruptedException clears the thread's interrupt flag.
            isFinished = true;
            super.interrupt();
        }
        
        private void formatting(){
            // Updates are disabled before the job, so the loop waits again afterwards; an enable()
            // during the job triggers one more pass.
            disable();
            startJob();
            reformatPages(nextOffset, reformatRange, reformatPageIndex);
            // endJob wakes threads waiting in curPageFormattingLock and then relayouts the root
            // view.
            endJob();
        }
        
        //----------------------------------------------------------------------
        //
        // setter / getter
        //
        //----------------------------------------------------------------------
        public void disable() {
            setUpdateEnabled(false);
        }
        
        public void enable() {
            setUpdateEnabled(true);
        }
        
        private void setUpdateEnabled(boolean aUpdate) {
            // notify() wakes the run loop blocked in wait() on this thread object.
            synchronized (this) {
                updateEnabled = aUpdate;
                if (updateEnabled) {
                    notify();
                }
            }
        }
        
        public synchronized void addBackGroundThread(int pNextOffset,
                ReformatRange pReformatRange,
                int pReformatPageIndex){
            nextOffset = pNextOffset;
            reformatPageIndex = pReformatPageIndex;
            reformatRange = pReformatRange;
        }
        
        private synchronized void startJob() {
            // While this flag is set, curPageFormattingLock makes a foreground formatting call
            // wait.
            isReFormatting = true;
            docView.alive();
        }
        
        private void endJob() {
            synchronized (this) {
                isReFormatting = false;
            }
            // notifyAll runs on the outer processor's monitor, which is the one
            // curPageFormattingLock waits on.
            PageFormattingProcessor.this.reFormattingUnlock();
            docView.getRootView().relayout(false);
        }
        
        private synchronized boolean isReFormatting() {
            return isReFormatting;
        }
    }
    
    synchronized private void curPageFormattingLock() {
        // Waits once on the processor's monitor while a background job runs, until endJob calls
        // reFormattingUnlock; an interruption ends the wait silently.
        if (backgroundFormatter.isReFormatting()) {
            try {
                wait(); // wait during BG page re-formatting
            } catch (InterruptedException e) {
                // no-op
            }
        }
    }
    
    private void prepareFormatting() {
        // Waits for any running background job before taking the document read lock, which
        // endFormatting releases.
        curPageFormattingLock();
        AndroidDocument d = (AndroidDocument)docView.getDocument();
        d.readLock();
        docView.alive();
    }
    
    private void endFormatting() {
        AndroidDocument d = (AndroidDocument)docView.getDocument();
        d.readUnlock();
    }
    
    /**
     * notify the lock to the current bg Thread process.
     */
    public final synchronized void reFormattingUnlock() {
        notifyAll();
    }

    /**
     * Removes the pages following the page that ends at the given offset.
     */
    public synchronized void removeReformatCache(AbstractCompositeView aParent, int aTargetIndex) {
        // aTargetIndex is compared against end offsets; the first view ending there, unless it is
        // the last, marks where removal begins, and nothing happens with fewer than 2 views. For
        // example, with 5 views and view 1 ending at the target, views 4, 3 and 2 are removed.
        int removePageIndex = -1;
        int viewMapCount = aParent.getViewCount();
        if (viewMapCount > 1) {
            for (int i =0; i < viewMapCount; i++) {
                AbstractView view = aParent.getView(i);
                // The ++i moves the index to the view after the match, and the bounds check skips
                // a match on the last view.
                if (aTargetIndex == view.getEndOffset() && (++i) < viewMapCount) {
                    removePageIndex = i;
                    break;
                }
            }
            if (removePageIndex != -1) {
                //Layer의 last 부터 지워야 에러가 나지 않는다.
                for (int i = viewMapCount-1; i >= removePageIndex; i--) {
                    aParent.removeAt(i);
                }
            }
        }
    }


    /**
     * These loading callbacks do nothing in this processor.
     */
    @Override
    public void loadSomePages() {
    }

    @Override
    public void endDocumentLoad() {
    }

    @Override
    public void startDocumentLoad() {
    }
}
