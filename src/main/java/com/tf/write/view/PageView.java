/*
 * Lays out and paints one page: each load or reload reads the section properties at the start
 * offset, sets page size and margins, attaches shared header and footer story views, and builds
 * PageSectionView children into a temporary list before committing them as the page's children.
 * Integer break codes returned by the section views steer extra passes, such as re-balancing
 * columns or re-running layout when floating objects move. Floating objects are kept in two lists,
 * and one of them feeds the cached wrapping area that layout reads. Painting stacks background,
 * floating objects, header, footer, sections and border in layers.
 */
package com.tf.write.view;

import com.tf.common.renderer.Attr;
import com.tf.common.renderer.Renderer;
import com.tf.common.renderer.Stroke;
import com.tf.write.model.AndroidDocument;
import com.tf.write.model.HdrFtrStory;
import com.tf.write.model.Position;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.model.struct.AutoableColor;
import com.tf.write.util.Converter;
import com.tf.write.view.formatting.FloatingObjectWrappingArea;
import com.tf.write.view.formatting.FormattingUtils;
import com.tf.write.view.formatting.IFloatingContainerView;
import com.tf.write.view.formatting.IFormattingConstants;
import com.tf.write.view.formatting.ReformatRange;

import java.awt.Rectangle;
import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Implements IFloatingContainerView, so floating-object views are stored per page and the
 * text-wrapping area is computed from the objects held by this page alone.
 */
public class PageView extends AbstractCompositeView implements IFloatingContainerView{

    /**
     * Floating objects of every shape type except 3; the wrapping area is built from this list,
     * skipping shape type 4 entries. Stays null until the first add and is set back to null when
     * trashing leaves it empty.
     */
    private ArrayList<FloatingObjectView> mFloatingObjectViewList = null;
    /**
     * Floating objects of shape type 3, painted before the header, footer and sections and never
     * added to the wrapping area. Null until the first such object is added.
     */
    private ArrayList<FloatingObjectView> mFloatingObjectBehindViewList = null;

    /**
     * Header and footer story views, shared through DocumentView by story ID; they are chosen only
     * while both are still null, so a page keeps the pair it got on its first load.
     */
    private HdrFtrStoryView mHeaderView;
    private HdrFtrStoryView mFooterView;
    /**
     * Page geometry in twips, copied from the section properties at the start of each load or
     * reload; the margins bound the available width and height for the sections.
     */
    private float mPageWidth;
    private float mPageHeight;
    private float mLeftMargin;
    private float mRightMargin;
    private float mTopMargin;
    private float mBottomMargin;

    /**
     * Cached wrapping area, rebuilt by updateFloatingObjectWrappingArea and returned unchanged by
     * getFloatingObjectWrappingArea(false) while the front floating list exists.
     */
    private FloatingObjectWrappingArea floatingObjectWrappingArea;

    /**
     * Unzoomed offsets added to mX and mY before zooming: mAdjustX centres the page horizontally
     * and mAdjustY adds the inter-page padding; invalidate recomputes both.
     */
    float mAdjustX;
    float mAdjustY;
    /**
     * Section views produced by the current load or reload, in top-to-bottom order; they become
     * children only in addAllSectionViewToPageView, so the complex-formatting passes can drop and
     * rebuild trailing entries without touching the displayed children.
     */
    private ArrayList<PageSectionView> mTempSectionViews = new ArrayList<PageSectionView>();

    /**
     * Paint attributes created lazily from the first renderer that paints and then shared by every
     * page, since the fields are static.
     */
    private static Attr mPageColorAttr = null;
    private static Attr mPageBorderAttr = null;

    public PageView(AbstractView parent, Story.Element element) {
        super(parent, element);
    }

    /**
     * Recomputes both adjust offsets from the current zoom and this page's index in its parent;
     * until a root view and document view exist it does nothing and the previous offsets remain.
     */
    @Override
    public void invalidate() {
        RootView rootView = getRootView();
        if (rootView != null) {
            DocumentView documentView = rootView.getDocumentView();
            if (documentView != null) {
                mAdjustX = getAdjustX(rootView);
                mAdjustY = getAdjustY(rootView, getViewIndex());
            }
        }
    }

    /**
     * Returns the unzoomed left shift that centres the page on screen, or 0 when the document has
     * no width, when the zoomed document is at least as wide as the usable screen, or when this
     * page would not fit. Example: usable width 12000, zoomed page width 9000, zoom 1.5 gives
     * (12000 - 9000) / 2 = 1500, divided by 1.5 = 1000.
     */
    public int getAdjustX(RootView root) {
        if (root != null) {
            DocumentView rootView = root.getDocumentView();
            if (rootView != null && rootView.getWidth() != 0) {
                float zoomFactor = root.getZoomFactor();
                float pageWidth = rootView.getWidth() * zoomFactor;
                // Usable width: the screen size converted to twips, minus the document view's
                // zoomed x inset on both sides.
                float w = Converter.pixel2twip(getRootView().getScreenSize()) - (rootView.getZoomedX() * 2);

                // center the page horizontally when it is narrower than the screen
                if (pageWidth < w) {
                    float width = getZoomedWidth();
                    if (width > 0 && mX + width < w) {
                        // Halves the free space in zoomed units, truncates, then divides by zoom
                        // so that getZoomedX, which multiplies by zoom, lands back on the centred
                        // position.
                        return (int) (((int) ((w - width) / ((float) 2))) / zoomFactor);
                    }
                    return 0;
                }
                return 0;
            }
        }
        return 0;
    }

    public void setAdjustX(int x) {
        mAdjustX = x;
    }

    /**
     * Returns the vertical padding above the page at index, PAGE_PADDING per preceding page. Below
     * zoom 1 it is divided by zoom, so after getZoomedY multiplies by zoom the gap on screen stays
     * PAGE_PADDING per page; at zoom 1 or more the gap grows with zoom. Example: index 3 at zoom
     * 0.5 gives 3 * PAGE_PADDING / 0.5 = 6 * PAGE_PADDING. Returns 0 without a document height.
     */
    public int getAdjustY(RootView root, int index) {
        int adjustY = 0;
        if (root != null) {
            DocumentView rootView = root.getDocumentView();
            if (rootView != null && rootView.getHeight() != 0) {
                float zoomFactor = root.getZoomFactor();

                if (zoomFactor < 1) {
                    adjustY = (int) (IFormattingConstants.PAGE_PADDING * index / zoomFactor);
                } else {
                    adjustY = IFormattingConstants.PAGE_PADDING * index;
                }
            }
        }
        return adjustY;
    }

    public void setAdjustY(float y) {
        mAdjustY = y;
    }

    /**
     * The full page width, margins included, as set by setPageInfo; getWidth reports the same
     * value.
     */
    @Override
    public float getWrappingWidth() {
        return mPageWidth;
    }

    @Override
    public float getWidth() {
        return getWrappingWidth();
    }

    @Override
    public float getHeight() {
        return mPageHeight;
    }

    public float getLeftMargin() {
        return mLeftMargin;
    }

    public float getRightMargin() {
        return mRightMargin;
    }

    /**
     * Sections stack vertically, and paint relies on this to stop at the first child lying below
     * the clip.
     */
    @Override
    public Axis getAxis() {
        return Axis.topToBottom;
    }

    /**
     * In flow view the offset position is returned unscaled; otherwise position plus adjust offset
     * is multiplied by zoom, which is why getAdjustX stores its value divided by zoom.
     */
    @Override
    public float getZoomedX() {
        float x = mX + mAdjustX;

        if (! getRootView().isFlowView()) {
            x = x * getZoomFactor();
        }
        return x;
    }

    @Override
    public float getZoomedY() {
        float y = mY + mAdjustY;

        if (! getRootView().isFlowView()) {
            y = y * getZoomFactor();
        }
        return y;
    }

    private PageSectionView createSectionView(Story.Element element) {
        return new PageSectionView(this, element);
    }

    /**
     * Every geometric helper on this page reads these fields, so this must run before the
     * available width and height, the header and footer, or the section Y are computed.
     */
    private void setPageInfo(SectionProperties props) {
        mLeftMargin = props.getLeft(true);
        mRightMargin = props.getRight(true);
        mTopMargin = props.getTop(true);
        mBottomMargin = props.getBottom(true);
        mPageWidth = props.getWidth(true);
        mPageHeight = props.getHeight(true);
    }

    /**
     * First-time layout: resolves the section child holding startOffset, sets geometry, loads
     * header and footer so their heights count, loads one section view into the temp list, then
     * runs the complex-formatting passes and commits the result. Returns the break code of the
     * last section load; when the document view reports an interruption the temp list is left
     * uncommitted.
     */
    public int loadChildren(int startOffset, float widthHint, boolean wrapHard, boolean margin) {
        int suggestedBreak;

        AndroidDocument document = getDocument();
        PropertiesPool pool = document.getPropertiesPool();

        Story.Element paragraph = getElement();
        Story.Element sectionElement = paragraph.getElement(
                paragraph.getElementIndex(startOffset));
        SectionProperties props = pool.getSectionProperties(sectionElement.getAttributes());
        setPageInfo(props);

        float w = getAvailableWidth(widthHint, margin);
        // Must come before getAvailableHeight, because the header and footer heights feed
        // getHeaderAreaHeight and getFooterAreaHeight.
        processHdrFtrView(sectionElement, props, w, margin);
        float h = getAvailableHeight(margin);

        suggestedBreak = loadSectionView(startOffset, w, h, 0, margin);

        if(mTempSectionViews.size() > 0 && !getRootView().getDocumentView().isInterruped()){
            // The end offset and index of the last temp section tell processComplexFormatting
            // which section view to rework.
            int endOfPageOffset = mTempSectionViews.get(mTempSectionViews.size() - 1).getEndOffset();
            int size = mTempSectionViews.size() - 1;
            suggestedBreak = processComplexFormatting(endOfPageOffset, size, w, h, 0,
                        suggestedBreak, sectionElement, margin, false);

            // Floating objects are re-sorted by FormattingUtils before the sections become
            // children, and the commit appends rather than replaces.
            rearrangeFloatingObjectViews();
            addAllSectionViewToPageView(false);
        }
        return suggestedBreak;
    }

    /**
     * Creates a view for the section holding startOffset, places it at the left margin and at y (0
     * meaning the body top below the header), loads it within the given width and height, and
     * queues it if it has content. Returns that section's break code.
     */
    private int loadSectionView(int startOffset, float widthHint, float height, float y,
            boolean margin) {
        Story.Element sectionElement = getElement().getStory().getSectionElement(
                startOffset);
        PageSectionView sectionView = createSectionView(sectionElement);
        float x = getLeftMargin();
        y = getSectionViewY(y);
        sectionView.setX(x);
        sectionView.setY(y);
        int suggestedBreak = sectionView.loadChildren(startOffset, widthHint, height, margin);
        addTempSectionView(sectionView);
        return suggestedBreak;
    }

    /**
     * Re-layout after an edit: like loadChildren, but first drops floating objects that start
     * before startOffset or have become empty, then rebuilds section views using the existing
     * children as references. Code 3 commits what was built and returns at once; otherwise complex
     * formatting and a pass over floating objects anchored past the page end run before committing
     * with the old children replaced.
     */
    @Override
    public int reloadChildren(int startOffset, float widthHint, float height, boolean margin,
            ReformatRange reformatRange, AbstractCompositeView listenedView) {
        int suggestedBreak;

        AndroidDocument document = getDocument();
        PropertiesPool pool = document.getPropertiesPool();

        Story.Element paragraph = getElement();
        Story.Element sectionElement = paragraph.getElement(
                paragraph.getElementIndex(startOffset));
        SectionProperties props = pool.getSectionProperties(sectionElement.getAttributes());
        setPageInfo(props);

        float w = getAvailableWidth(widthHint, margin);
        processHdrFtrView(sectionElement, props, w, margin);
        float h = getAvailableHeight(margin);
        // processTrashFloatingObjectViews returns 0, so the section reload below runs after every
        // trash pass.
        suggestedBreak = processTrashFloatingObjectViews(startOffset);

        if(suggestedBreak == 0){
            suggestedBreak = reloadSectionView(startOffset, w, h, 0, margin,
                            reformatRange, listenedView);
        }

        // Code 3 is also what reloadSectionView returns on interruption; the commit call itself
        // does nothing while the document view is interrupted.
        if(3 == suggestedBreak){
            addAllSectionViewToPageView(true);
            return 3;
        } else {
            if( mTempSectionViews.size() > 0 && !getRootView().getDocumentView().isInterruped()){
                int endOfPageOffset = mTempSectionViews.get(mTempSectionViews.size() - 1).getEndOffset();
                int size = mTempSectionViews.size() - 1;
                suggestedBreak = processComplexFormatting(endOfPageOffset, size, w, h, 0,
                        suggestedBreak, sectionElement, margin, true);

                processRemainFloatingObjectViews(w, h, margin, reformatRange);
                addAllSectionViewToPageView(true);
            }
        }
        return suggestedBreak;
    }

    /**
     * Rebuilds section views from startOffset down the page, one per existing child. Children
     * ending before the reformat range are reused and their height consumed; others are replaced
     * by a fresh PageSectionView reloaded against the old child at the same index. Returns 3 on
     * interruption, returns at once on codes 2, 4, 5, 6 and 7, and on 1 or 3 when the last child
     * is reached or the height is used up exactly. With no children it falls back to
     * loadSectionView.
     */
    public int reloadSectionView(int startOffset, float widthHint, float height,
            float y, boolean margin, ReformatRange reformatRange, AbstractCompositeView listenedView) {
        int suggestedBreak = 0;

        DocumentView docView = getRootView().getDocumentView();

        // The temp list is emptied first because both kept and rebuilt sections are re-added to it
        // in page order.
        clearAllTempSectionView();

        float x = getLeftMargin();
        // getSectionViewY turns a y of 0 into the body top below the header; any other y stays as
        // passed.
        y = getSectionViewY(y);

        int size = getViewCount();
        if(size == 0){
            return loadSectionView(startOffset, widthHint, height, y, margin);
        }

        for(int i=0; i<size; i++){
            if(docView.isInterruped()){
                return 3;
            }

            PageSectionView sectionView = (PageSectionView)getView(i);
            ReformatRange reformatRangeTouse = reformatRange;
            // Once startOffset passes the end of the reformat range, the remaining sections reload
            // with no range.
            if(reformatRange != null){
                if(startOffset > reformatRange.mEndOffset){
                    reformatRangeTouse = null;
                } else {
                    float sectionHeight = sectionView.getHeight();
                    // sections ending before the reformat range are kept as they are
                    if(reformatRangeTouse.mStartOffset > sectionView.getEndOffset()){
                        // A kept section's end becomes the next start, and its height is taken
                        // from the budget and added to y.
                        startOffset = sectionView.getEndOffset();
                        addTempSectionView(sectionView);
                        height -= sectionHeight;
                        y += sectionHeight;
                        continue;
                    }
                }
            }

            Story.Element sectionElement = getElement().getStory().getSectionElement(
                    startOffset);
            PageSectionView reloadSectionView = createSectionView(sectionElement);
            reloadSectionView.setX(x);
            reloadSectionView.setY(y);

            // The old child at the same index is handed in as the listened view, so new and old
            // sections are paired by position, not by offset.
            suggestedBreak = reloadSectionView.reloadChildren(startOffset, widthHint, height,
                    margin, reformatRangeTouse, sectionView);

            // Interrupted results are not queued, and the next loop turn returns 3.
            if(!docView.isInterruped()){
                addTempSectionView(reloadSectionView);
            }

            float sectionHeight = reloadSectionView.getHeight();
            if(height != Float.NaN){
                // Enough height means this was the last existing child (i equals mN - 1) or the
                // new section filled exactly the height still left.
                boolean isEnoughHeight = i == mN - 1 || sectionHeight == height;

                switch(suggestedBreak){
                case 2:
                case 4:
                    return suggestedBreak;

                case 3:
                    if(isEnoughHeight){
                        return suggestedBreak;
                    }
                    break;

                case 5:
                case 6:
                case 7:
                    return suggestedBreak;

                default:
                    break;
                }

                if(isEnoughHeight && suggestedBreak == 1){
                    return 1;
                }
            }

            // The next section starts where this one ended, directly below it, with its height
            // removed from the budget.
            startOffset = reloadSectionView.getEndOffset();
            height -= sectionHeight;
            y += sectionHeight;
        }
        return suggestedBreak;
    }

    /**
     * Post-processes the temp list after a load. Code 6 with a last section whose break type is 2
     * triggers column balancing: that section is reloaded with a reduced height so its content
     * spreads across its columns, then the rest of the page is loaded below it, recursing when
     * code 6 comes back. Otherwise code 4 drops the temp sections from the last one on, refreshes
     * the wrapping area and reloads through processFloatingObject.
     */
    private int processComplexFormatting(int endOfPageOffset, int sectionViewIndex, float w,
            float h, float y, int suggestBreak, Story.Element sectionElement, boolean margin, boolean isReformat){
        if(suggestBreak == 6){
            int lastSectionElementAttributes = sectionElement.getStory().getSectionElement(endOfPageOffset).getAttributes();
            SectionProperties sectionProperties = getDocument().getPropertiesPool().getSectionProperties(lastSectionElementAttributes);
            if(sectionProperties != null &&
                    sectionProperties.getBreakType(true) == 2){
                // The result becomes 7 unless a reload below replaces it; with 7 the rest of the
                // page is still loaded under this section.
                suggestBreak = 7;
                PageSectionView lastSectionView = mTempSectionViews.get(sectionViewIndex);
                
                // Sums the column heights and counts the child views of every column; a column
                // whose last child is a line with break type 6 counts as the full section height.
                int columnNumber = lastSectionView.getColumnCount();
                int lineViewCount = 0;
                float totalHeight = 0;
                for(int i=0;i<lastSectionView.getViewCount();i++){
                    AbstractView columnView = lastSectionView.getView(i);
                    AbstractView paragraphView = columnView.getView(columnView.getViewCount() - 1);
                    float columnViewHeight = columnView.getHeight();
                    if(paragraphView instanceof LineView){
                        if(((LineView)paragraphView).getLineBreakType() == 6){
                            columnViewHeight = lastSectionView.getHeight();
                        }
                    }
                    totalHeight += columnViewHeight;
                    lineViewCount += columnView.getViewCount();
                }
                // Balancing cannot use more columns than there are child views; with 3 columns but
                // only 2 children it balances over 2.
                columnNumber = columnNumber < lineViewCount ? columnNumber : lineViewCount;

                if(columnNumber > 1){
                    int startOffsetOfSection = lastSectionView.getStartOffset();
                    // Target height per column is the average, but never below the first line's
                    // height so that at least one line fits. Example: columns of 4000, 2000 and 0
                    // over 3 columns give 2000.
                    float newHeight = totalHeight / columnNumber;
                    float firstLineHeight = lastSectionView.getView(0).getView(0).getHeight();
                    newHeight = Math.max(newHeight, firstLineHeight);

                    boolean canAdjustTotalHeightToEvenColumn = false;
                    SectionProperties props = getDocument().getPropertiesPool().getSectionProperties(
                            lastSectionView.getElement().getAttributes());
                    // Checks that every balanced column has the same width; the flag is set only
                    // if the loop reaches the last column without a mismatch.
                    float firstColumnWidth = 0;
                    for(int i=0;i<columnNumber;i++){
                        float columnWidth = lastSectionView.getColumnWidth(props, i);
                        if(i > 0 && firstColumnWidth != columnWidth){
                            break;
                        }
                        if(i == columnNumber - 1){
                            canAdjustTotalHeightToEvenColumn = true;
                        }
                        firstColumnWidth = columnWidth;
                    }

                    if(!canAdjustTotalHeightToEvenColumn){
                        float currentSectionWidth = lastSectionView.getWrappingWidth();
                        float lastColumnViewWidth = lastSectionView.getView(0).getWidth();
                        // With unequal widths the target is total height divided by how many
                        // first-column widths fit in the section, and the larger target wins.
                        // Example: 6000 total, section 9000 wide, first column 3000 gives 6000 / 3
                        // = 2000.
                        float evenNewHeight = totalHeight / (currentSectionWidth / lastColumnViewWidth);
                        newHeight = Math.max(newHeight, evenNewHeight);
                    }

                    // Walks the columns, taking each height from the target; in the first column
                    // taller than what remains, the target snaps to the bottom of its last child
                    // that starts above the remainder, plus the heights of earlier columns.
                    // Example: target 2000, first column 2500 tall, a child at y 1800 of height
                    // 300 gives 0 + 1800 + 300 = 2100.
                    int heightBeforeColumn = 0;
                    boolean needAdjustHeight = false;
                    float remainHeight = newHeight;
                    for(int i=0;i<lastSectionView.getViewCount();i++){
                        AbstractView columnView = lastSectionView.getView(i);
                        float columnViewHeight = columnView.getHeight();
                        if(remainHeight < columnViewHeight){
                            for(int j=columnView.getViewCount() - 1;j>-1;j--){
                                AbstractView paragraphView = columnView.getView(j);
                                if(paragraphView.getY() < remainHeight){
                                    newHeight = heightBeforeColumn + paragraphView.getY() + paragraphView.getHeight();
                                    needAdjustHeight = true;
                                    break;
                                }
                            }
                        }
                        if(needAdjustHeight){
                            break;
                        }
                        remainHeight -= columnViewHeight;
                        heightBeforeColumn += columnViewHeight;
                    }

                    // When reformatting, the section already has the target height, the page holds
                    // no front floating objects and no column but the last is shorter, the old
                    // children after this index are appended unchanged and the pass stops.
                    if(lastSectionView.getViewCount() > 1 && 
                            isReformat && lastSectionView.getHeight() == newHeight){
                        boolean isFullOfHeight = (mFloatingObjectViewList != null && mFloatingObjectViewList.size() > 0) ? true : false;
                        if(!isFullOfHeight){
                            boolean hasLessHeightColumnViews = false;
                            for(int i=0;i<lastSectionView.getViewCount() - 1;i++){
                                if(lastSectionView.getView(i).getHeight() < newHeight){
                                    hasLessHeightColumnViews = true;
                                }
                            }
                            if(!hasLessHeightColumnViews){
                                for(int i=sectionViewIndex+1;i<getViewCount();i++){
                                    addTempSectionView((PageSectionView)getView(i));
                                }
                                return suggestBreak;
                            }
                        }
                    }

                    // Drops this section and every later one from the temp list and reloads it at
                    // its old y (0 when it is the first section, which becomes the body top).
                    if(0.0f <= newHeight){
                        float newSectionY = sectionViewIndex > 0 ? lastSectionView.getY() : 0;
                        int nextSectionViewIndex = mTempSectionViews.size() - 1;
                        while(nextSectionViewIndex >= sectionViewIndex){
                            mTempSectionViews.remove(nextSectionViewIndex);
                            nextSectionViewIndex--;
                        }

                        // Body height from this section's top down to the footer area; the
                        // balanced height may not exceed it.
                        float sectionHeight = getHeight() - getFooterAreaHeight() - lastSectionView.getY();
                        if(sectionHeight <= newHeight){
                            newHeight = sectionHeight;
                        }
                        suggestBreak = loadSectionView(startOffsetOfSection, w, newHeight, newSectionY, margin);
                    }
                } 

                // Unless that load returned 1, the rest of the page is laid out below the last
                // temp section; with no height left the method returns 0.
                if(suggestBreak != 1){
                    int lastSectionViewIndex = mTempSectionViews.size() - 1;
                    lastSectionView = mTempSectionViews.get(lastSectionViewIndex);
                    float newSectionY = lastSectionView.getY() + lastSectionView.getHeight();
                    h = getHeight() - getFooterAreaHeight() - newSectionY;

                    if(h <= 0){
                        return 0;
                    }

                    suggestBreak = loadSectionView(lastSectionView.getEndOffset(), w, h, newSectionY, margin);

                    if(suggestBreak != 1 && suggestBreak != 2){
                        // Code 4 from the follow-up load: the new trailing section is discarded
                        // and laid out again from its start offset through processFloatingObject
                        // after the wrapping area is rebuilt.
                        if(suggestBreak == 4){
                            lastSectionViewIndex = mTempSectionViews.size() - 1;
                            lastSectionView = mTempSectionViews.get(lastSectionViewIndex);
                            mTempSectionViews.remove(lastSectionViewIndex);

                            int startOffset = lastSectionView.getStartOffset();
                            lastSectionView = mTempSectionViews.get(lastSectionViewIndex - 1);
                            newSectionY = lastSectionView.getY() + lastSectionView.getHeight();
                            updateFloatingObjectWrappingArea();
                            suggestBreak = processFloatingObject(startOffset, w, h, newSectionY, suggestBreak, sectionElement, margin);
                        }

                        // A further code 6 balances the newly loaded last section by recursion,
                        // using that section's own top as the y.
                        if(suggestBreak == 6){
                            lastSectionViewIndex = mTempSectionViews.size() - 1;
                            lastSectionView = mTempSectionViews.get(lastSectionViewIndex);
                            newSectionY = lastSectionView.getY();
                            h = getHeight() - getFooterAreaHeight() - newSectionY;
                            if(h <= 0){
                                return 0;
                            }

                            int endOffset = lastSectionView.getEndOffset();
                            suggestBreak = processComplexFormatting(endOffset,
                                    lastSectionViewIndex, w, h, newSectionY, suggestBreak,
                                    sectionElement.getStory().getSectionElement(endOffset), margin, isReformat);
                        }
                    }
                }
            }
        } else {
            // Code 4 without balancing: every temp section from the last one's start offset on is
            // removed and reloaded at y 0, around the refreshed wrapping area.
            if(suggestBreak == 4){
                int lastSectionViewIndex = mTempSectionViews.size() - 1;
                PageSectionView lastSectionView = mTempSectionViews.get(lastSectionViewIndex);
                int startOffset = lastSectionView.getStartOffset();
                removeTempViewAfterOffset(startOffset);
                updateFloatingObjectWrappingArea();
                suggestBreak = processFloatingObject(startOffset, w, h, 0, suggestBreak, sectionElement, margin);

                if(suggestBreak == 6){
                    lastSectionViewIndex = mTempSectionViews.size() - 1;
                    lastSectionView = mTempSectionViews.get(lastSectionViewIndex);
                    suggestBreak = processComplexFormatting(lastSectionView.getEndOffset(),
                            lastSectionViewIndex, w, h, y, suggestBreak, sectionElement,
                            margin, isReformat);
                }
            }
        }
        return suggestBreak;
    }

    /**
     * Loads a section and, while the result is code 4, removes it again, rebuilds the wrapping
     * area and reloads. After three retries (breakSmallCount 0, 1 and 2) it stops: code 2 if the
     * last temp section ends at this page element's end offset, else code 1.
     */
    private int processFloatingObject(int sectionViewStartOffset, float w, float h,
            float newSectionY, int suggestBreak, Story.Element sectionElement, boolean margin){
        suggestBreak = loadSectionView(sectionViewStartOffset, w, h, newSectionY, margin);
        int breakSmallCount = 0;

        // retry the layout a limited number of times while floating objects keep moving
        while(suggestBreak == 4){
            if(breakSmallCount <= 2){
                removeTempViewAfterOffset(sectionViewStartOffset);
                updateFloatingObjectWrappingArea();
                suggestBreak = loadSectionView(sectionViewStartOffset, w, h, newSectionY, margin);
            } else {
                int lastSectionViewIndex = mTempSectionViews.size() - 1;
                PageSectionView lastSectionView = mTempSectionViews.get(lastSectionViewIndex);
                if(lastSectionView.getEndOffset() == getElement().getEndOffset()){
                    suggestBreak = 2;
                } else {
                    suggestBreak = 1;
                }
                break;
            }
            breakSmallCount ++;
        }
        return suggestBreak;
    }

    /**
     * Prunes both floating-object lists before a reload, walking backwards so removals don't shift
     * unvisited indices. An entry goes if its element starts before startOffset or now has zero
     * length (start equals end). Only the front list rebuilds the wrapping area; each list is
     * reset to null when this empties it. Returns 0.
     */
    private int processTrashFloatingObjectViews(int startOffset) {
        if (mFloatingObjectViewList != null) {
            boolean remove = false;
            for (int i=mFloatingObjectViewList.size()-1;i>-1;i--) {
                FloatingObjectView fov = mFloatingObjectViewList.get(i);
                Story.Element path = fov.getElement();
                int startOffsetOfFloatingElement = path.getStartOffset();
                int endOffsetOfFloatingElement = path.getEndOffset();

                if(startOffsetOfFloatingElement < startOffset){
                    mFloatingObjectViewList.remove(i);
                    remove = true;
                } else {
                    if(startOffsetOfFloatingElement == endOffsetOfFloatingElement){
                        mFloatingObjectViewList.remove(i);
                        remove = true;
                    }
                }
            }
            if(remove){
                updateFloatingObjectWrappingArea();
                if (mFloatingObjectViewList.size() == 0) {
                    mFloatingObjectViewList = null;
                }
            }
        }

        if (mFloatingObjectBehindViewList != null) {
            boolean remove = false;
            for (int i=mFloatingObjectBehindViewList.size()-1;i>-1;i--) {
                FloatingObjectView fov = mFloatingObjectBehindViewList.get(i);
                Story.Element path = fov.getElement();
                int startOffsetOfFloatingElement = path.getStartOffset();
                int endOffsetOfFloatingElement = path.getEndOffset();

                if(startOffsetOfFloatingElement < startOffset){
                    mFloatingObjectBehindViewList.remove(i);
                    remove = true;
                } else {
                    if(startOffsetOfFloatingElement == endOffsetOfFloatingElement){
                        mFloatingObjectBehindViewList.remove(i);
                        remove = true;
                    }
                }
            }
            if(remove){
                if (mFloatingObjectBehindViewList.size() == 0) {
                    mFloatingObjectBehindViewList = null;
                }
            }
        }

        return 0;
    }

    /**
     * After a reload, removes floating objects whose element starts at or after the page's new end
     * offset. If a removed front object needs layout reformatting according to FormattingUtils,
     * the current sections are committed, the wrapping area rebuilt and the sections reloaded from
     * the page start with this page as the listened view. Behind objects past the end are removed
     * with no relayout. Returns early on interruption.
     */
    private void processRemainFloatingObjectViews(float w, float h, boolean margin, ReformatRange reformatRange){
        DocumentView docView = getRootView().getDocumentView();
        int endOfPageOffset = mTempSectionViews.get(mTempSectionViews.size() - 1).getEndOffset();
        if (mFloatingObjectViewList != null) {
            boolean hasRemoveFloatingObjectOnwrap = false;
            for (int i=mFloatingObjectViewList.size()-1;i>=0;i--) {
                if(docView.isInterruped()){
                    return;
                }

                FloatingObjectView fov = mFloatingObjectViewList.get(i);
                if(endOfPageOffset <= fov.getElement().getStartOffset()){
                    if(FormattingUtils.needReformattingLayout(fov.getShape())){
                        hasRemoveFloatingObjectOnwrap = true;
                    }
                    mFloatingObjectViewList.remove(i);
                }
            }
            if (hasRemoveFloatingObjectOnwrap) {
                // Stops without relayout when interrupted or when the page has no first child.
                if(docView.isInterruped() || getView(0) == null){
                    return;
                }

                addAllSectionViewToPageView(true);
                clearAllTempSectionView();
                updateFloatingObjectWrappingArea();

                reloadSectionView(getStartOffset(), w, h, 0, margin, reformatRange, this);
                if (mFloatingObjectViewList.size() == 0) {
                    mFloatingObjectViewList = null;
                }
            }
        }

        if (mFloatingObjectBehindViewList != null) {
            boolean remove = false;
            // Walking forwards, i is stepped back after each removal so the entry shifted into
            // that index is still checked.
            for (int i=0;i<mFloatingObjectBehindViewList.size();i++) {
                if(docView.isInterruped()){
                    return;
                }

                FloatingObjectView fov = mFloatingObjectBehindViewList.get(i);
                if(endOfPageOffset <= fov.getElement().getStartOffset()){
                    mFloatingObjectBehindViewList.remove(i);
                    i -= 1;
                }
            }

            if (remove && mFloatingObjectBehindViewList.size() == 0) {
                mFloatingObjectBehindViewList = null;
            }
        }

        // Both lists are re-sorted by FormattingUtils whether or not anything was removed.
        rearrangeFloatingObjectViews();
    }

    private void rearrangeFloatingObjectViews() {
        if(mFloatingObjectViewList != null){
            FormattingUtils.rearrangeFloatingObjectViews(mFloatingObjectViewList, getDocument());
        }
        if(mFloatingObjectBehindViewList != null){
            FormattingUtils.rearrangeFloatingObjectViews(mFloatingObjectBehindViewList, getDocument());
        }
    }

    /**
     * Maps a story offset to a pixel rectangle. Header and footer stories are queried at origin,
     * then shifted by this page's zoomed position, scroll, left margin and header or footer y,
     * converted from twips to pixels; main-story offsets go with the page offset to the first
     * section child containing them. Returns null when no view matches.
     */
    @Override
    public Rectangle modelToView(float xOffset, float yOffset, int storyId,
            int offset, Position.Bias bias) {
        xOffset += getZoomedX() + getScrollX();
        yOffset += getZoomedY();

        Rectangle bounds = null;

        if(mHeaderView != null && mHeaderView.getStory().getID() == storyId){
            bounds = mHeaderView.modelToView(0, 0, storyId, offset, bias);
            if (null == bounds) {
                return bounds;
            }

            xOffset += getZoomedHeaderFooterX();
            yOffset += getZoomedHeaderY();
            bounds.x += Math.round(Converter.twip2pixel(xOffset));
            bounds.y += Math.round(Converter.twip2pixel(yOffset));

        } else if(mFooterView != null && mFooterView.getStory().getID() == storyId){
            bounds = mFooterView.modelToView(0, 0, storyId, offset, bias);
            if (null == bounds) {
                return bounds;
            }

            xOffset += getZoomedHeaderFooterX();
            yOffset += getZoomedFooterY();
            bounds.x += Math.round(Converter.twip2pixel(xOffset));
            bounds.y += Math.round(Converter.twip2pixel(yOffset));

        } else {
            AbstractView view;
            for (int i=0; i<getViewCount(); i++) {
                view = getView(i);
                if(view == null){
                    continue;
                }
                if (view.containsPosition(offset, bias)) {
                    return view.modelToView(xOffset, yOffset, storyId, offset, bias);
                }
            }
        }

        return bounds;
    }

    /**
     * Main-story offsets are checked against this page's range; any offset in this page's header
     * or footer story counts as contained, whatever its value.
     */
    @Override
    public boolean containsPosition(int offset, Position.Bias bias, int storyID) {
        if (getDocument().getMainStory() == storyID) {
            return super.containsPosition(offset, bias, storyID);
        }

        if(mHeaderView != null && mHeaderView.getStory().getID() == storyID){
            return true;
        }

        if(mFooterView != null && mFooterView.getStory().getID() == storyID){
            return true;
        }
        return false;
    }

    /**
     * A non-zero y is returned unchanged; y 0 means the first section and becomes the body top,
     * the larger of the top margin and the header's margin plus height. Example: top margin 1440,
     * header margin 720 and height 900 gives 1620.
     */
    private float getSectionViewY(float y) {
        float sectionY = y;
        float topMargin = mTopMargin;
        float totalTopMargin = topMargin;

        if (mHeaderView != null) {
            totalTopMargin = Math.max(mHeaderView.getMargin() + mHeaderView.getHeight(), topMargin);
        }

        return y != 0 ? sectionY : totalTopMargin;
    }

    /**
     * When hard is false the width is the page width minus both margins, for example 12240 - (1800
     * + 1800) = 8640; when true the caller's hint is used as is.
     */
    protected float getAvailableWidth(float w, boolean hard) {
        float width;
        if (!hard) {
            width = mPageWidth - (mLeftMargin + mRightMargin);
        } else {
            width = w;
        }
        return width;
    }

    /**
     * When not hard, the body height between header and footer areas, each at least its page
     * margin. Example: page 15840, header area 1800 over top margin 1440, footer area 1000 under
     * bottom margin 1440, gives 15840 - 1800 - 1440 = 12600. When hard, NaN is returned instead of
     * a height.
     */
    protected float getAvailableHeight(boolean hard) {
        float height;
        if (!hard) {
            height = mPageHeight - Math.max(mTopMargin, getHeaderAreaHeight()) - Math.max(mBottomMargin, getFooterAreaHeight());
        } else {
            height = Float.NaN;
        }
        return height;
    }

    private void clearAllTempSectionView(){
        if(mTempSectionViews.size() > 0){
            mTempSectionViews.clear();
        }
    }

    /**
     * Removes every temp section starting at or after startOffset, stepping i back after each
     * removal so the next entry is not skipped.
     */
    private void removeTempViewAfterOffset(int startOffset){
        for(int i=0;i<mTempSectionViews.size();i++){
            PageSectionView sectionView = mTempSectionViews.get(i);
            if(startOffset <= sectionView.getStartOffset()){
                mTempSectionViews.remove(i);
                i --;
            }
        }
    }

    /**
     * Section views with no children are never queued, so a load that produced no content adds
     * nothing to the page.
     */
    private void addTempSectionView(PageSectionView colv) {
        if (colv.getViewCount() > 0) {
            mTempSectionViews.add(colv);
        }
    }

    /**
     * Commits the temp list as children and then clears it. With reformat the old children are
     * dropped first by resetting the count and child array; without it the sections are appended.
     * With no parent or while interrupted nothing is committed and the temp list keeps its
     * entries.
     */
    private void addAllSectionViewToPageView(boolean reformat){
        if (mTempSectionViews.size() > 0) {
            if(mParent != null && !getRootView().getDocumentView().isInterruped()){
                if(reformat){
                    mN = 0;
                    mChildren = new AbstractView[1];
                }

                for (PageSectionView colv : mTempSectionViews) {
                    add(colv);
                }
                clearAllTempSectionView();
            }
        }
    }

   /**
    * Paints the white background, then within the page clip the behind-list floating objects,
    * header and footer, section children and front floating objects, then the border and shadow
    * outside the clip. Floating objects are skipped entirely when the root view's rendering mode
    * is 3.
    */
   @Override
   public void paint(Renderer ren, Rectangle clip, float xOffset,
           float yOffset) {
       float x = Converter.twip2pixel(getZoomedX() + xOffset);
       float y = Converter.twip2pixel(getZoomedY() + yOffset);
       float w = Converter.twip2pixel(getZoomedWidth());
       float h = Converter.twip2pixel(getZoomedHeight());

       paintPageBackground(ren, clip, x, y, w, h);

       // Content is painted only when the renderer accepts the page clip, and popClip is matched
       // inside the same branch.
       if (ren.pushClip((int) x, (int) y, (int) w, (int) h)) {
           float x2 = 0;
           float y2 = 0;

           boolean isBehindOnwrapRendering = (getRootView().getRendringMode() != 3);
           if(isBehindOnwrapRendering && mFloatingObjectBehindViewList != null){
               paintFloatingObjectView(ren, clip, mFloatingObjectBehindViewList, xOffset, yOffset);
           }

           if (mHeaderView != null || mFooterView != null) {
               paintHdrFtrView(ren, clip, xOffset, yOffset);
           }

           float childXOffset = getZoomedX() + xOffset + getScrollX();
           float childYOffset = getZoomedY() + yOffset;

           int size = getViewCount();
           for (int i = 0; i < size; i++) {
               AbstractView v = getView(i);
               float childX = childXOffset + v.getZoomedX();
               float childY = childYOffset + v.getZoomedY();
               float childW = Math.max(1, v.getZoomedWidth());
               float childH = v.getZoomedHeight();

               // The last section's test rectangle is widened by the zoomed right margin before
               // the clip check.
               if (i == (size - 1)) {
                   childW += (getRightMargin() * getZoomFactor());
               }

               // Children outside the clip are skipped; on a top-to-bottom axis, once a child
               // starts below the clip bottom the later children lie lower still, so the loop
               // stops.
               if (clip.intersects(childX, childY, childW, childH)) {
                   v.paint(ren, clip, childXOffset, childYOffset);
               } else {
                   x2 = clip.x + clip.width;
                   y2 = clip.y + clip.height;
                   if (getAxis() == Axis.topToBottom && y2 < childY) {
                       break;
                   }
                   if (getAxis() == Axis.leftToRight && x2 < childX) {
                       break;
                   }
               }
           }

           if(isBehindOnwrapRendering && mFloatingObjectViewList != null){
               paintFloatingObjectView(ren, clip, mFloatingObjectViewList, xOffset, yOffset);
           }
           ren.popClip();
       }
       paintPageBorder(ren, clip, x, y, w, h);
   }

   /**
    * Header and footer are painted at the left margin; the header at its margin from the page top,
    * the footer at the y from getZoomedFooterY.
    */
   private void paintHdrFtrView(Renderer ren, Rectangle clip, float xOffset, float yOffset){
       xOffset += getZoomedX() + getScrollX();
       yOffset += getZoomedY();

       float zoomedX;
       float zoomedY;
       float zoomFactor = getZoomFactor();

       if (mHeaderView != null) {
           zoomedX = mLeftMargin * zoomFactor;
           zoomedY = getZoomedHeaderY();
           mHeaderView.paint(ren, clip, xOffset + zoomedX, yOffset + zoomedY);
       }
       if (mFooterView != null) {
           zoomedX = mLeftMargin * zoomFactor;
           zoomedY = getZoomedFooterY();
           mFooterView.paint(ren, clip, xOffset + zoomedX, yOffset + zoomedY);
       }
   }

   /**
    * Paints each non-null floating view whose zoomed bounds, at least 1 by 1, intersect the clip;
    * the page's zoomed position and scroll are folded into the offsets once, before the loop.
    */
   private void paintFloatingObjectView(Renderer ren, Rectangle clip,
           ArrayList<FloatingObjectView> floatingObjectViewList,
           float xOffset, float yOffset) {
       xOffset += getZoomedX() + getScrollX();
       yOffset += getZoomedY();

       int size = floatingObjectViewList.size();
       for(int i=0;i<size;i++){
           AbstractView floatingObjectView = floatingObjectViewList.get(i);
           if (floatingObjectView != null){
               float w = Math.max(1, floatingObjectView.getZoomedWidth());
               float h = Math.max(1, floatingObjectView.getZoomedHeight());
               boolean visible = clip.intersects(
                       xOffset + floatingObjectView.getZoomedX(),
                       yOffset + floatingObjectView.getZoomedY(),
                       w, h);

               if (visible){
                   floatingObjectView.paint(ren, clip, xOffset, yOffset);
               }
           }
       }
   }

   /**
    * Fills the page rectangle in white and restores the renderer's previous attribute so later
    * painting is unaffected.
    */
   private void paintPageBackground(Renderer ren, Rectangle clip, float x, float y, float w, float h) {
       if(mPageColorAttr == null){
           mPageColorAttr = ren.newAttr();
           mPageColorAttr.setColor(AutoableColor.WHITE.getRGB());
       }

       Attr oldAttr = ren.getAttr();
       ren.setAttr(mPageColorAttr);
       ren.fillRect(x, y, w, h);
       ren.setAttr(oldAttr);
   }

   /**
    * Only outside flow view and print mode: a black outline with stroke width 1, plus a shadow 20
    * twips wide (converted to pixels) along the right and bottom edges, shifted by the shadow
    * width.
    */
   private void paintPageBorder(Renderer ren, Rectangle clip, float x, float y, float w, float h){
       if (! getRootView().isFlowView() && ren.isPrintMode() == false) {
           if(mPageBorderAttr == null){
               mPageBorderAttr = ren.newAttr();
               mPageBorderAttr.setColor(AutoableColor.BLACK.getRGB());

               Stroke stroke = new Stroke();
               stroke.setStrokeWidth(1);
               mPageBorderAttr.setStroke(stroke);
           }
           Attr oldAttr = ren.getAttr();
           ren.setAttr(mPageBorderAttr);

           ren.drawRect(x, y, w, h);

           int shadowWidth = (int) Converter.twip2pixel(20);
           ren.fillRect(x + w, y + shadowWidth, shadowWidth, h);
           ren.fillRect(x + shadowWidth, y + h, w, shadowWidth);
           ren.setAttr(oldAttr);
       }
   }

   /**
    * Shape type 3 goes to the behind list and all others to the front list, each created on first
    * use. Returns false only when the same view is already present.
    */
   @Override
   public boolean addFloatingObjectView(FloatingObjectView v) {
       if(FormattingUtils.getShapeType(v.getShape()) == 3){
           if (mFloatingObjectBehindViewList == null) {
               mFloatingObjectBehindViewList = new ArrayList<FloatingObjectView>();
           }
           return addFloatingObjectView(mFloatingObjectBehindViewList, v);
       }
       if (mFloatingObjectViewList == null) {
           mFloatingObjectViewList = new ArrayList<FloatingObjectView>();
       }
       return addFloatingObjectView(mFloatingObjectViewList, v);
   }

   /**
    * Presence is checked with contains; a different view anchored at the same start offset
    * replaces the old one in place, so list order is kept, and otherwise the view is appended.
    */
   private boolean addFloatingObjectView(
           ArrayList<FloatingObjectView> floatingObjectViewList, FloatingObjectView v) {
       if (floatingObjectViewList.contains(v)) {
           return false;
       }

       for(int i=0;i<floatingObjectViewList.size();i++){
           FloatingObjectView fov = floatingObjectViewList.get(i);
           if(fov.getElement().getStartOffset() == v.getElement().getStartOffset()){
               floatingObjectViewList.set(i, v);
               return true;
           }
       }

       floatingObjectViewList.add(v);
       return true;
   }

   /**
    * Matches by element identity (==), not equals, searching the front list before the behind
    * list; returns null if neither holds it.
    */
   @Override
   public FloatingObjectView getFloatingObjectView(Story.Element path) {
       FloatingObjectView v;

       if (mFloatingObjectViewList != null) {
           for (Iterator<FloatingObjectView> iter = mFloatingObjectViewList.iterator(); iter.hasNext();) {
               v = iter.next();
               if (v.getElement() == path) {
                   return v;
               }
           }
       }

       if (mFloatingObjectBehindViewList != null) {
           for (Iterator<FloatingObjectView> iter = mFloatingObjectBehindViewList.iterator(); iter.hasNext();) {
               v = iter.next();
               if (v.getElement() == path) {
                   return v;
               }
           }
       }
       return null;
   }

   /**
    * Collects floating views of the given story whose element starts at or after
    * startOffsetOfSection and ends strictly before endOffsetOfSection, front list first. Returns
    * null, not an empty list, when nothing matches.
    */
   @Override
   public ArrayList<FloatingObjectView> getFloatingObjectViews(int startOffsetOfSection, int endOffsetOfSection,int storyID) {
       ArrayList<FloatingObjectView> views = null;
       FloatingObjectView v;
       if (mFloatingObjectViewList != null) {
           for (Iterator<FloatingObjectView> iter = mFloatingObjectViewList.iterator(); iter.hasNext();) {
               v = iter.next();
               Story.Element path = v.getElement();
               int startOffsetOfFloatingObjectView = path.getStartOffset();
               if(path.getStory().getID() == storyID &&
                       startOffsetOfSection <= startOffsetOfFloatingObjectView &&
                       path.getEndOffset() < endOffsetOfSection){
                   if(views == null){
                       views = new ArrayList<FloatingObjectView>();
                   }
                   views.add(v);
               }
           }
       }

       if (mFloatingObjectBehindViewList != null) {
           for (Iterator<FloatingObjectView> iter = mFloatingObjectBehindViewList.iterator(); iter.hasNext();) {
               v = iter.next();
               Story.Element path = v.getElement();
               int startOffsetOfFloatingObjectView = path.getStartOffset();
               if(path.getStory().getID() == storyID&&
                       startOffsetOfSection <= startOffsetOfFloatingObjectView &&
                       path.getEndOffset() < endOffsetOfSection){
                   if(views == null){
                       views = new ArrayList<FloatingObjectView>();
                   }
                   views.add(v);
               }
           }
       }
       return views;
   }

   /**
    * Builds a new area from the front list when update is true or no cache exists, else returns
    * the cache; returns null when the front list is null, nothing contributes, or the document
    * view is interrupted. Shape type 6 adds only its bounding rectangle as a top-and-bottom band,
    * types 3 and 4 add nothing, all others add their full shape area. The cache is not written
    * here.
    */
   @Override
   public FloatingObjectWrappingArea getFloatingObjectWrappingArea(boolean update) {
       FloatingObjectWrappingArea wrappingArea = null;
       if (mFloatingObjectViewList != null) {
           if (update || floatingObjectWrappingArea == null) {
               DocumentView docView = getRootView().getDocumentView();

               for (int i=0;i< mFloatingObjectViewList.size();i++) {
                   if(docView.isInterruped()){
                       return null;
                   }
                   FloatingObjectView floatingView = mFloatingObjectViewList.get(i);
                   Area wrappingAtFloatingObject = floatingView.getFloatingShapeArea();

                   if (null == wrappingAtFloatingObject) {
                       continue;
                   }
                   if (mFloatingObjectViewList == null) {
                       break;
                   }

                   int shapeType = FormattingUtils.getShapeType(mFloatingObjectViewList.get(i).getShape());
                   if (shapeType == 6) {
                       if (null == wrappingArea) {
                           wrappingArea = new FloatingObjectWrappingArea();
                       }
                       wrappingArea.addTopAndBottomRect(wrappingAtFloatingObject.getBounds());
                   } else if (shapeType == 3 || shapeType == 4) {
                       continue;
                   } else {
                       if (null == wrappingArea) {
                           wrappingArea = new FloatingObjectWrappingArea();
                       }
                       wrappingArea.addArea(wrappingAtFloatingObject);
                   }
               }

           } else {
               wrappingArea = floatingObjectWrappingArea;
           }
       }
       return wrappingArea;
   }

   /**
    * Must run after any change to the front list, since the getter otherwise returns the stale
    * cache; the stored area is null when interrupted or when nothing contributes.
    */
   @Override
   public void updateFloatingObjectWrappingArea() {
       floatingObjectWrappingArea = getFloatingObjectWrappingArea(true);
   }

   /**
    * Chooses and loads this page's header and footer once, only when margin is false. The first
    * page of a title-page section uses the first-page stories; otherwise, with even/odd headers on
    * and n preceding pages odd (this page's 1-based number even), the even stories; else the odd
    * ones. A story ID of -1 falls back to DocumentView's default for that type, and story views
    * already built are reused from DocumentView.
    */
   protected void processHdrFtrView(Story.Element sectionElement, SectionProperties props,
           float width, boolean margin) {
       if (!margin && mHeaderView == null && mFooterView == null) {
           int n = mParent.getViewCount();

           boolean isFirtstSection = n == 0;
           boolean isFirstPageOfSection = isFirtstSection;

           // the page starts a new section when the previous page belongs to another section
           if(sectionElement.getStartOffset() > 0 && n > 0){
               AbstractView lastPageView = mParent.getView(n-1);
               // The last character of the previous page decides its section, compared by identity
               // with this page's section element.
               int offsetInLastSection = lastPageView.getEndOffset() - 1;
               isFirstPageOfSection = mElement.getChildElementByTag(offsetInLastSection,
                       XML.Tag.wx_sect) != sectionElement;
           }

           DocumentView docView = getRootView().getDocumentView();

           int headerViewStoryID;
           int footerViewStoryID;

           int headerType = 2;
           int footerType = 5;

           AndroidDocument document = getDocument();
           Boolean evenAndOddHeaders = document.getPropertiesPool().getDocPr().getEvenAndOddHeaders();
           Boolean isTitlePage = props.isTitlePg(true);

           if (isFirstPageOfSection && isTitlePage != null && isTitlePage) {
               headerType = 0;
               headerViewStoryID = props.getHeaderFirstStoryID(true);
               if(headerViewStoryID == -1){
                   headerViewStoryID = docView.getDefaltHdrFtrStoryViewID(headerType);
               }

               footerType = 3;
               footerViewStoryID = props.getFooterFirstStoryID(true);
               if(footerViewStoryID == -1){
                   footerViewStoryID = docView.getDefaltHdrFtrStoryViewID(footerType);
               }

           } else if (evenAndOddHeaders != null && evenAndOddHeaders.booleanValue() == true
                  && ((n % 2) != 0)) {

               headerType = 1;
               headerViewStoryID = props.getHeaderEvenStoryID(true);
               if(headerViewStoryID == -1){
                   headerViewStoryID = docView.getDefaltHdrFtrStoryViewID(headerType);
               }

               footerType = 4;
               footerViewStoryID = props.getFooterEvenStoryID(true);
               if(footerViewStoryID == -1){
                   footerViewStoryID = docView.getDefaltHdrFtrStoryViewID(footerType);
               }

           } else {
               headerViewStoryID = props.getHeaderOddStoryID(true);
               if(headerViewStoryID == -1){
                   headerViewStoryID = docView.getDefaltHdrFtrStoryViewID(headerType);
               }

               footerViewStoryID = props.getFooterOddStoryID(true);
               if(footerViewStoryID == -1){
                   footerViewStoryID = docView.getDefaltHdrFtrStoryViewID(footerType);
               }
           }

           if (docView.getStoryView(headerViewStoryID) == null) {
               HdrFtrStory s = (HdrFtrStory) document.getStory(headerViewStoryID);
               HdrFtrStoryView hfsv = new HdrFtrStoryView(this, s, sectionElement, width);

               int marginHeader = props.getHeaderMargin(true);
               hfsv.setMargin(marginHeader);

               int marginFooter = props.getFooterMargin(true);
               // A header or footer may use at most half of the page height left after both
               // margins, in integer arithmetic. Example: (15840 - 720 - 720) / 2 = 7200.
               int mMaxHeight = props.getHeight(true) - marginFooter - marginHeader;
               mMaxHeight /= 2;
               hfsv.setMaxHeight(mMaxHeight);

               hfsv.loadChildren(0, width, mMaxHeight, margin);
               // Registering the view in DocumentView under its story ID and type lets later pages
               // reuse it instead of loading it again.
               docView.setHdrFtrStoryView(headerViewStoryID, headerType, hfsv);
               mHeaderView = hfsv;
           } else {
               mHeaderView = (HdrFtrStoryView) docView.getStoryView(headerViewStoryID);
           }

           if (docView.getStoryView(footerViewStoryID) == null) {
               HdrFtrStory s = (HdrFtrStory) document.getStory(footerViewStoryID);
               HdrFtrStoryView hfsv = new HdrFtrStoryView(this, s, sectionElement, width);

               hfsv.setMargin(props.getFooterMargin(true));
               int marginFooter = props.getFooterMargin(true);
               int marginHeader = props.getHeaderMargin(true);
               int mMaxHeight = props.getHeight(true) - marginFooter - marginHeader;
               mMaxHeight /= 2;
               hfsv.setMaxHeight(mMaxHeight);
               hfsv.loadChildren(0, width, mMaxHeight, margin);
               docView.setHdrFtrStoryView(footerViewStoryID, footerType, hfsv);
               mFooterView = hfsv;
           } else {
               mFooterView = (HdrFtrStoryView) docView.getStoryView(footerViewStoryID);
           }
       }
   }

   /**
    * Header and footer share the page's left margin as their x, scaled by zoom.
    */
   private float getZoomedHeaderFooterX() {
       return mLeftMargin * getZoomFactor();
   }

   /**
    * The header's top is its margin from the page top, scaled by zoom; 0 when there is no header.
    */
   public float getZoomedHeaderY() {
       float y = 0;
       if (mHeaderView != null) {
           y = mHeaderView.getMargin() * getZoomFactor();
       }
       return y;
   }

   /**
    * Height reserved above the body: the header's margin plus height, but never less than the top
    * margin.
    */
   public float getHeaderAreaHeight() {
       float height = mTopMargin;
       if (mHeaderView != null) {
           height = Math.max(mHeaderView.getMargin() + mHeaderView.getHeight(), mTopMargin);
       }
       return height;
   }

   /**
    * The footer's top, chosen so footer plus margin end at the page bottom. Example: page 15840,
    * footer 500 tall with margin 720 gives 15840 - 1220 = 14620, then times zoom.
    */
   public float getZoomedFooterY() {
       float y = 0;
       if (mFooterView != null) {
           y = (mPageHeight - (mFooterView.getHeight() + mFooterView.getMargin())) * getZoomFactor();
       }
       return y;
   }

   /**
    * Height reserved below the body: footer height plus margin, never less than the bottom margin;
    * also caps the height used by column balancing and follow-up loads.
    */
   public float getFooterAreaHeight() {
       float height = mBottomMargin;
       if (mFooterView != null) {
           height = Math.max(mFooterView.getHeight() + mFooterView.getMargin(), mBottomMargin);
       }
       return height;
   }
}
