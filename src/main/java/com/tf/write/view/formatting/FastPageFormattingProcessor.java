/*
 * Lays out a document's pages in a DocumentView and reports progress to registered
 * IFormattingListener objects. loadChildren fills the first page on the calling thread, then hands
 * the offset where that page ends to a background thread that runs reformatPages for the remaining
 * pages. The incremental path works differently: startDocumentLoad runs first, repeated
 * loadSomePages calls follow, and endDocumentLoad comes last. It drives a second thread that fills
 * one page per wake-up and advances a shared fast-loading offset. Both threads share the page
 * list, the last result code and that offset through this object's monitor. Callers wait on the
 * monitor while a thread is mid-job, and each job's end wakes them through reFormattingUnlock.
 */
package com.tf.write.view.formatting;

import com.tf.base.TFLog;
import com.tf.write.memory.IMemoryController;
import com.tf.write.memory.WriteMemoryManager;
import com.tf.write.model.AndroidDocument;
import com.tf.write.model.Story;
import com.tf.write.model.event.DocumentListener;
import com.tf.write.model.event.EventListenerList;
import com.tf.write.model.util.ModelUtils;
import com.tf.write.view.AbstractCompositeView;
import com.tf.write.view.AbstractView;
import com.tf.write.view.DocumentView;
import com.tf.write.view.PageView;

/**
 * 페이지 단위 문서 포매터
 */
public class FastPageFormattingProcessor implements IMemoryController, DocumentListener, IFormattingProcessor {

    /**
     * Count of pages added by fillPage; the next first-load page takes this value as its index.
     */
    private int mPageCount = 0;					/* load 되어있는 페이지수*/
    /**
     * Furthest page index at which a reformat pass stopped while the view was interrupted. A later
     * pass that ends with code 3 before this index keeps going. It is reset to 0 after an
     * uninterrupted finish.
     */
    private int mInterruptedPageIndex = 0;		/* 재포매팅시 인터럽트된 페이지뷰 인덱스 */
    /**
     * Stores listeners as class/instance pairs, which the fire methods walk from the end in steps
     * of two.
     */
    private EventListenerList mListenerList = new EventListenerList();
    private DocumentView mDocView;
    /**
     * Both worker threads are created lazily on first need and dropped by close, so a later load
     * starts fresh ones.
     */
    private PageBackgroundFormatterThread mBackgroundFormatter;
    private FastPageLoadingThread mFastFormatter;
    /**
     * Offset where the next incrementally loaded page starts. The fast thread moves it to each
     * finished page's end, and endDocumentLoad compares it with the element end to decide whether
     * background formatting must continue.
     */
    private int mFastLoadingOffset = 0;
    /**
     * Result code of the most recent page fill, starting at 0; getFastFormattingPageViewIndex uses
     * it to pick which page to fill next.
     */
    private int mLastFormattingType = 0;
    private int mGroupCount = 0;
    private ReformatRange mReFormatRange = null;

    @Override
    public void loadChildren(DocumentView docView, float wrappingWidth) {
        // Registers this processor with the document, then formats page one at once.
        // fastLoadChildren below only registers, leaving the pages to the incremental calls.
        mDocView = docView;
        mDocView.getDocument().addDocumentFormatter(this);
        loadAllPages(wrappingWidth);
    }

    @Override
    public void fastLoadChildren(DocumentView docView, float wrappingWidth) {
        mDocView = docView;
        mDocView.getDocument().addDocumentFormatter(this);
    }

    private void createHeaderFooter() {
        // Builds default header/footer stories in the model, then lets the view record their story
        // IDs. Both the full load and startDocumentLoad run this before any page is filled.
        ModelUtils.createDefaultHeaderFooter(mDocView.getDocument());
        mDocView.initDefaultHdrFtrStoryID();
    }

    /* 문서 모든 페이지 생성*/
    // TODO: 좀 더 명확한 method명을 생각하자.
    private void loadAllPages(float wrappingWidth) {
        final AndroidDocument document = mDocView.getDocument();
        try {
            // The read lock spans the whole first page, and the finally block releases it on every
            // exit, including the early returns.
            document.readLock();
            boolean isFlow = mDocView.getRootView().isFlowView();
            // An already interrupted view gets no pages at all.
            if (!mDocView.isInterruped()) {
                int pageIndex = 0;
                int offset = 0;
                float y = 0f;
                Story.Element element = mDocView.getElement();
                offset = element.getStartOffset();
                // load header/footer doc
                createHeaderFooter();
                // 1 페이지 생성
                int resultCode = loadFirstPage(offset, wrappingWidth, y, element, isFlow);
                // A document that fits on one page finishes here: listeners hear "all formatted"
                // and the background thread is never started.
                if (resultCode == 2) { // end of document
					firePageAllFormatted();
                    mDocView.invalidate();
                    return;
                }
                if (resultCode == 3) { // interrupted, no page added
                    return;
                }
                // Background work resumes at the end offset of page 0, at page index 1.
                offset = mDocView.getView(0).getEndOffset();
                // The thread is started once and then sleeps in its run loop until enable() is
                // called.
                if (mBackgroundFormatter == null) {
                    mBackgroundFormatter = new PageBackgroundFormatterThread();
                    mBackgroundFormatter.start();
                }
                // Waits out any background job still running before replacing its parameters. An
                // extra read lock is held around the handoff and released by endFormatting.
                prepareFormatting();
				mBackgroundFormatter.setBackGroundThread(offset, mReFormatRange, pageIndex+1);
                mBackgroundFormatter.enable();
                endFormatting();
            }
        } finally {
            document.readUnlock();
        }
    }

    private int loadFirstPage(int offset, float wrappingWidth, float y, Story.Element element, boolean isFlow) {
        final PageView pageView = createPageView(element);
        pageView.setY(y);
        // Returns fillPage's result code unchanged.
        return fillPage(pageView, offset, wrappingWidth, y, isFlow);
    }

    /**
     * Fills one page from offset and appends it after the pages already counted; height is used as
     * its y position. The adjust Y is computed before the content loads. When the view is
     * interrupted, it returns 3 and leaves the page list untouched.
     */
    private int fillPage(PageView page, int offset, float wrappingWidth, float height, boolean isFlowView) {
        int resultCode;
        if (!mDocView.isInterruped()) {
            // The index equals the current count, so the first call uses index 0 and tells
            // listeners page number 1.
            int pageIndex = getPageCount();
            page.setY(height);
            float adjustY = page.getAdjustY(mDocView.getRootView(), pageIndex);
            page.setAdjustY(adjustY);
            resultCode = page.loadChildren(offset, wrappingWidth, false, isFlowView);
            // set adjust X value after X is set
            float adjustX = page.getAdjustX(mDocView.getRootView());
            page.setAdjustX(adjustX);
            add(page);
            int pageCount = pageIndex + 1;
            setPageCount(pageCount);
			firePageFormatted(pageIndex+1);
            mDocView.getRootView().repaint();
        } else resultCode = 3;
        return resultCode;
    }

    private PageView createPageView(Story.Element element) {
        PageView page = new PageView(mDocView, element);

        return page;
    }

    /**
     * Places a page directly below its predecessor with the same x, or at the origin for index 0.
     * For example, a previous page at y 0 with height 800 puts this one at y 800. Both adjust
     * values are recomputed from the root view each time.
     */
    private void processPageViewPosition(PageView page, int pageIndex) {
        if (pageIndex > 0) {
            PageView previousPage = (PageView) mDocView.getView(pageIndex-1);
            // process page X-position first because it is used for Y-position later
            page.setX(previousPage.getX());
            float adjustX = page.getAdjustX(mDocView.getRootView());
            page.setAdjustX(adjustX);
            float y = previousPage.getY();
            float height = previousPage.getHeight();
            page.setY(y+height);
            float adjustY = page.getAdjustY(mDocView.getRootView(), pageIndex);
            page.setAdjustY(adjustY);
        } else {
            page.setX(0f);
            float adjustX = page.getAdjustX(mDocView.getRootView());
            page.setAdjustX(adjustX);
            page.setY(0f);
            float adjustY = page.getAdjustY(mDocView.getRootView(), pageIndex);
            page.setAdjustY(adjustY);
        }
    }

    public int getPageCount() {
        return mPageCount;
    }

    public void setPageCount(int count) {
        mPageCount = count;
    }

    public void add(AbstractView view) {
        mDocView.add(view);
    }

    @Override
    public void addIFormattingListener(IFormattingListener l) {
        mListenerList.add(IFormattingListener.class, l);
    }

    @Override
    public void removeIFormattingListener(IFormattingListener l) {
        mListenerList.remove(IFormattingListener.class, l);
    }

    /**
     * Page numbers given to listeners are 1-based, and listeners are called in reverse
     * registration order.
     */
    public void firePageFormatted(int pageNo) {
        Object[] listeners = mListenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == IFormattingListener.class) {
                ((IFormattingListener) listeners[i + 1]).pageFormatted(pageNo);
            }
        }
    }

    public void firePageAllFormatted() {
        Object[] listeners = mListenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == IFormattingListener.class) {
                ((IFormattingListener) listeners[i + 1]).pageAllFormatted();
            }
        }
    }

    /**
     * Synchronized because the background thread updates this value while other threads may read
     * it.
     */
    private synchronized int getInterruptedPageIndex() {
        return mInterruptedPageIndex;
    }

    private synchronized void setInterruptedPageIndex(int index) {
        mInterruptedPageIndex = index;
    }

    /**
     * Walks pages from pageIndex, reusing existing PageViews or creating new ones past the end,
     * and relays their content starting at nextOffset. It stops when a page ends the document
     * (code 2), when the element's end offset is reached, or when an interrupted pass (code 3)
     * reaches the recorded interrupted index. Between pages it checks memory and throws
     * OutOfMemoryError when memory is short; the background thread's run loop catches it. It
     * returns the last page's result code.
     */
    private int reformatPages(int nextOffset, ReformatRange range, int pageIndex) {
        int resultCode;
        if (!mDocView.isInterruped()) {
            PageView pageView = null;
            Story.Element element = mDocView.getElement();
            int baseX = 0;
            float startY = 0;
            float baseHeight = 0;
            int endOffset = element.getEndOffset();
            boolean isFlowViewMode = mDocView.getRootView().isFlowView();
            int offset = nextOffset;
            boolean isNewPage = false;
            ReformatRange curRange = range;
            int viewCount;
            do {
                if (pageIndex >= mDocView.getViewCount()) {
                    pageView = createPageView(mDocView.getElement());
                    isNewPage = true;
                } else {
                    PageView tmpPage = (PageView) mDocView.getView(pageIndex);
                    // On the first pass pageView is null, so the page already at this index is
                    // reused as is.
                    if (pageView == null || pageView != tmpPage) {
                        pageView = tmpPage;
                        isNewPage = false;
                    } else {
                        // the same view came back again: replace it with a fresh page
                        isNewPage = false;
                        pageView = createPageView(mDocView.getElement());
                        mDocView.replace(pageIndex, pageView);
                        processPageViewPosition(pageView, pageIndex);
                    }
                }
                // Each page starts at the bottom of the previous one: a previous page at y 800
                // with height 800 gives 1600. baseX is only ever 0.
                if (pageIndex > 0) {
                    AbstractView prevView = mDocView.getView(pageIndex-1);
                    startY = prevView.getY();
                    baseHeight = prevView.getHeight();
                } else {
                    baseX = 0;
                    startY = 0;
                    baseHeight = 0;
                }
                float height = baseHeight + startY;

                // The range applies only while the offset stays within its end. Once past
                // mEndOffset it is dropped for the rest of the loop, so later pages relayout
                // without it.
                if (curRange != null) {
                    if (offset > curRange.mEndOffset) {
                        curRange = null;
                    }
                }
                resultCode = reformatPage(pageView, offset, baseX, height, isFlowViewMode, isNewPage, curRange);

                firePageFormatted(pageIndex+1);
                // Only codes 3 and 2 can end the loop early. The line cache is cleared for both,
                // even when reformattingFinished lets the loop continue.
                if (resultCode == 3 || resultCode == 2) {
                    ReformattingHelper.clearLineCache();
                    if (reformattingFinished(resultCode, pageView, pageIndex)) {
                        setLastFormattingType(resultCode);
                        viewCount = mDocView.getViewCount();
                        // At end of document, any pages after the current one hold stale content.
                        // They are removed from last to first, then the root view relays out.
                        if (resultCode == 2) {
                            if (pageIndex != viewCount-1) {
                                for (int i = viewCount-1; i > pageIndex; i--) { // remove redundant views
                                    mDocView.removeAt(i);
                                }
                            }
                            mDocView.getRootView().relayout(true);
                        }
                        // When interrupted, the furthest stopping index is kept. Otherwise,
                        // invalidation starts two pages back, clamped at 0: page 5 invalidates
                        // from 3, page 1 from 0.
                        if (mDocView.isInterruped()) {
                            setInterruptedPageIndex(Math.max(getInterruptedPageIndex(), pageIndex));
                        } else {
                            setInterruptedPageIndex(0);
                            int invalidateIndex = pageIndex-2;
                            if (invalidateIndex < 0) invalidateIndex = 0;
                            mDocView.invalidate(invalidateIndex);
                        }
                        if (resultCode == 2) firePageAllFormatted();
                        return resultCode;
                    }
                }
                offset = pageView.getEndOffset();
                pageIndex++;
                // Reaching the element's end offset returns the current code without trimming
                // pages or firing pageAllFormatted.
                if (offset >= endOffset) return resultCode;
            } while (WriteMemoryManager.getInstance().isEnoughMemory());
            throw new OutOfMemoryError();
        } else resultCode = 3;
        return resultCode;
    }

    /**
     * Relays pageView's content from offset at y and returns the page's result code, or 3 when
     * interrupted. A new page is positioned for the index equal to the current view count and
     * added only after loading.
     */
    private int reformatPage(PageView pageView, int offset, float baseX, float y, boolean isFlowViewMode, boolean isNewPage, ReformatRange range) {
        int resultCode;
        if (!mDocView.isInterruped()) {
            pageView.setY(y);
            resultCode = pageView.reloadChildren(offset, baseX, pageView.getHeight(), isFlowViewMode, range, pageView);
            if (isNewPage) {
                processPageViewPosition(pageView, mDocView.getViewCount());
                add(pageView);
            }
            mDocView.getRootView().repaint();
        } else resultCode = 3;
        return resultCode;
    }

    @Override
    public void close() {
        // Disabling before interrupting keeps each run loop from resuming. interrupt() also sets
        // isFinished, so the loop exits even if the interrupt flag is cleared.
        if (mBackgroundFormatter != null) {
            mBackgroundFormatter.setUpdateEnabled(false);
            mBackgroundFormatter.interrupt();
            mBackgroundFormatter = null;
        }
        if (mFastFormatter != null) {
            mFastFormatter.setUpdateEnabled(false);
            mFastFormatter.interrupt();
            mFastFormatter = null;
        }
    }

    /**
     * Code 3 ends the pass only at or beyond the recorded interrupted index. For example, with a
     * recorded index of 4, a stop at page 2 returns false and formatting continues. Code 2 always
     * ends the pass, and any other code never does.
     */
    private boolean reformattingFinished(int resultCode, PageView pageView, int pageIndex) {
        boolean result = false;
        switch (resultCode) {
            case 3:
                if (pageIndex >= getInterruptedPageIndex()) result = true;
                break;

            case 2:
                result = true;
                break;
        }
        return result;
    }

    private void prepareFormatting() { /* 포매팅 전에 호출 */
        // Blocks until the background job ends, then takes a read lock that the caller must
        // release with endFormatting.
        curPageFormattingLock();
        mDocView.getDocument().readLock();
        mDocView.alive();
    }

    private void endFormatting() {
        mDocView.getDocument().readUnlock();
    }

    /**
     * Waits once rather than in a loop, woken by reFormattingUnlock from either thread. An
     * interrupt is swallowed and the method simply returns. mBackgroundFormatter must already
     * exist.
     */
    private synchronized void curPageFormattingLock() {
        if (mBackgroundFormatter.isReFormatting()) {
            try {
                wait();
            } catch (InterruptedException e) { /*ignore*/ }
        }
    }

    /**
     * Wakes every caller waiting on this processor's monitor; both threads call it after each job.
     */
    public final synchronized void reFormattingUnlock() {
        notifyAll();
    }

    private void prepareFastFormatting() {
        curFastFormattingLock();
        mDocView.getDocument().readLock();
        mDocView.alive();
    }

    /**
     * Same wait as curPageFormattingLock, but for the fast thread, and tolerant of it not existing
     * yet.
     */
    private synchronized void curFastFormattingLock() {
        if (mFastFormatter != null && mFastFormatter.isReFormatting()) {
            try {
                wait();
            } catch (InterruptedException e) { /*ignore*/ }
        }
    }

    @Override
    public void startDocumentLoad() {
        createHeaderFooter();
    }

    @Override
    public void loadSomePages() {
        // Starts the fast thread on first use. If it is idle, it gets the current fast-loading
        // offset and is woken for one page. A request made while it is busy is skipped, not
        // queued.
        if (mFastFormatter == null) {
            mFastFormatter = new FastPageLoadingThread();
            mFastFormatter.start();
        }
        if (!mFastFormatter.isReFormatting()) {
            prepareFastFormatting();
            mFastFormatter.fastFormatting(getFastLoadingOffset());
            mFastFormatter.enable();
            endFormatting();
        }
    }

    @Override
    public void endDocumentLoad() {
        // The read lock taken here is released in the finally block, on every path.
        prepareFastFormatting();
        try {
            // Stops the fast thread, then lets the root view run its post-load step.
            if (mFastFormatter != null) {
                mFastFormatter.interrupt();
                mFastFormatter = null;
            }
            mDocView.getRootView().onPostLoad();
            int offset = getFastLoadingOffset();
            // Pages still missing after the fast-loading offset are handed to the background
            // thread, with no range. Their starting index is chosen the same way the fast thread
            // chooses it.
            if (offset < mDocView.getElement().getEndOffset()) {
                // continue the remaining pages in the background
                int pageIndex = getFastFormattingPageViewIndex(mDocView, offset);
                if (mBackgroundFormatter == null) {
                    mBackgroundFormatter = new PageBackgroundFormatterThread();
                    mBackgroundFormatter.start();
                }
                mBackgroundFormatter.setBackGroundThread(offset, null, pageIndex);
                mBackgroundFormatter.enable();
            } else {
                firePageAllFormatted();
            }
        } finally {
            endFormatting();
        }
    }

    /**
     * Daemon thread below normal priority that sleeps until enabled, then formats exactly one page
     * per wake-up.
     */
    private class FastPageLoadingThread extends Thread {
        private boolean isFinished;
        /**
         * Set through fastFormatting and shadows the outer field, which the outer
         * setFastLoadingOffset updates after each page.
         */
        private int mFastLoadingOffset;
        private boolean updateEnabled;
        private boolean isReFormatting = false;

        public FastPageLoadingThread() {
            setDaemon(true);
            setName("Fast-Formatter");
            setPriority(Thread.NORM_PRIORITY - 1);
        }

        @Override
        public void run() {
            // A wait cut short by interrupt is logged, and the loop condition then sees isFinished
            // and exits.
            while (!isInterrupted() && !isFinished) {
                try {
                    synchronized (this) {
                        while (!updateEnabled) {
                            wait();
                        }
                    }
                    formatting();
                } catch (InterruptedException e) {
					TFLog.debug(TFLog.Category.WRITE, e.getMessage(), e);
                }
            }
        }

        @Override
        public void interrupt() {
            isFinished = true;
            super.interrupt();
        }

        public void disable() {
            setUpdateEnabled(false);
        }
        public void enable() {
            setUpdateEnabled(true);
        }
        private void setUpdateEnabled(boolean value) {
            synchronized (this) {
                updateEnabled = value;
                // Wakes the run loop, which waits on this thread object.
                if (updateEnabled) this.notify();
            }
        }

        public void formatting() {
            // Disabling first means an enable() that arrives during this job triggers one more
            // pass.
            disable();
            startJob();
            boolean isNewPage = false;
            int pageIndex = getFastFormattingPageViewIndex(mDocView, mFastLoadingOffset);
            if (pageIndex >= mDocView.getViewCount()) isNewPage = true;
            PageView pageView;
            if (isNewPage) {
                pageView = createPageView(mDocView.getElement());
            } else pageView = (PageView) mDocView.getView(pageIndex);
            float startY = 0;
            float baseHeight = 0;
            if (pageIndex > 0) {
                AbstractView prevView = mDocView.getView(pageIndex-1);
                startY = prevView.getY();
                baseHeight = prevView.getHeight();
            } else {
                startY = 0;
                baseHeight = 0;
            }
            float baseY = baseHeight + startY;
            // The page is filled at the fast-loading offset with x 0, in non-flow mode and with no
            // range. The offset then moves to the page's end so the next call continues from
            // there.
            int resultCode = reformatPage(pageView, mFastLoadingOffset, 0f, baseY, false, isNewPage, null);
            setLastFormattingType(resultCode);
            setFastLoadingOffset(pageView.getEndOffset());
            // Listeners and relayout are skipped when the result code is 0.
            if (resultCode != 0) {
				firePageFormatted(pageIndex+1);
                mDocView.getRootView().relayout(false);
            }
            endJob();
        }

        public synchronized void fastFormatting(int offset) {
            mFastLoadingOffset = offset;
        }

        private synchronized void startJob() {
            // While this flag is set, loadSomePages skips its request and curFastFormattingLock
            // blocks.
            isReFormatting = true;
            mDocView.alive();
        }

        private void endJob() {
            synchronized (this) {
                // The flag is cleared before waiters are woken, so they find the thread idle.
                isReFormatting = false;
            }
            reFormattingUnlock();
        }

        private synchronized boolean isReFormatting() {
            return isReFormatting;
        }
    }

    private synchronized void setFastLoadingOffset(int offset) {
        mFastLoadingOffset = offset;
    }

    private synchronized int getFastLoadingOffset() {
        return mFastLoadingOffset;
    }

    private synchronized void setLastFormattingType(int type) {
        mLastFormattingType = type;
    }

    private synchronized int getLastFormattingType() {
        return mLastFormattingType;
    }

    /**
     * Picks the index of the page to fill next, starting from the view count. After last type 1 it
     * returns the count, so a new page is appended. After type 0 it returns the last existing page
     * to be refilled, or 0 when there are none. For any other type it scans back for the last page
     * ending at or before offset. For example, with 5 pages, offset 1000 and page 2 ending at 900,
     * pages 4 and 3 ending later give index 3. If the qualifying page is the last one, or none
     * qualifies, the count stays.
     */
    private synchronized int getFastFormattingPageViewIndex(AbstractCompositeView view, int offset) {
        int pageIndex = view.getViewCount();
        int type = getLastFormattingType();
        switch (type) {
            case 1:
                break;
            case 0:
                if (pageIndex != 0) pageIndex--;
                break;
            default:
                for (int i = pageIndex-1; i >= 0; i--) {
                    AbstractView convertedView = view.getView(i);
                    if (convertedView != null) {
                        int endOffset = convertedView.getEndOffset();
                        if (endOffset <= offset) {
                            if (i != pageIndex-1) {
                                pageIndex = i + 1;
                            }
                            break;
                        }
                    }
                }
        }
        return pageIndex;
    }

    @Override
    public void releaseMemory() {
        // Freeing memory stops both worker threads through close.
        close();
    }

    /**
     * Daemon thread that runs reformatPages with the stored offset, range and index each time it
     * is enabled. An OutOfMemoryError from that pass is passed to the root view and ends the
     * thread.
     */
    private class PageBackgroundFormatterThread extends Thread {
        private boolean isFinished;
        private int nextOffset;
        private int reformatPageIndex;
        private ReformatRange reformatRange;
        private boolean updateEnabled;
        private boolean isReFormatting = false;

        public PageBackgroundFormatterThread() {
            setDaemon(true);
            setName("BG-Formatter");
        }

        @Override
        public void run() {
            try {
                while (!isInterrupted() && !isFinished) {
                    try {
                        synchronized (this) {
                            while (!updateEnabled) {
                                wait();
                            }
                        }
                        formatting();
                    } catch (InterruptedException e) {
    					TFLog.debug(TFLog.Category.WRITE, e.getMessage(), e);
                    }
                }
            } catch (OutOfMemoryError e) {
                mDocView.getRootView().processOutOfMemory();
                interrupt();
            }
        }

        @Override
        public void interrupt() {
            isFinished = true;
            super.interrupt();
        }

        private void formatting() {
            // Disabled before the job so a new enable() during it schedules another pass. The busy
            // flag makes curPageFormattingLock wait.
            disable();
            startJob();
            reformatPages(nextOffset, reformatRange, reformatPageIndex);
            endJob();
        }

        public void disable() {
            setUpdateEnabled(false);
        }
        public void enable() {
            setUpdateEnabled(true);
        }
        private void setUpdateEnabled(boolean value) {
            synchronized (this) {
                updateEnabled = value;
                if (updateEnabled) this.notify();
            }
        }

        /**
         * 다음 페이지 포매팅 수행을 위한 구조체를 설정해 놓는다.
         */
        public synchronized void setBackGroundThread(int offset, ReformatRange range, int pageIndex) {
            // These values are read by the next formatting() pass, so callers set them before
            // enable().
            nextOffset = offset;
            reformatPageIndex = pageIndex;
            reformatRange = range;
        }

        private synchronized void startJob() {
            isReFormatting = true;
        }

        private void endJob() {
            synchronized (this) {
                // The busy flag is cleared before waiting callers are woken, then the root view
                // repaints.
                isReFormatting = false;
            }
            reFormattingUnlock();
            mDocView.getRootView().repaint();
        }

        private synchronized boolean isReFormatting() {
            return isReFormatting;
        }
    }
}
