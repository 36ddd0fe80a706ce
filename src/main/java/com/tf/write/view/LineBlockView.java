package com.tf.write.view;

import com.tf.common.i18n.TFLocale;
import com.tf.common.renderer.Attr;
import com.tf.common.renderer.Renderer;
import com.tf.common.renderer.Underline;
import com.tf.common.renderer.UnderlinePainter;
import com.tf.common.util.TFColorUtils;
import com.tf.drawing.IShape;
import com.tf.write.drawing.DrawingUtilities;
import com.tf.write.model.BadLocationException;
import com.tf.write.model.Position;
import com.tf.write.model.Segment;
import com.tf.write.model.SegmentCache;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.bookmark.BookMark;
import com.tf.write.model.properties.RunPropertiesResolver;
import com.tf.write.model.struct.Shade;
import com.tf.write.model.util.ModelUtils;
import com.tf.write.util.Converter;

import java.awt.Rectangle;
import java.util.ArrayList;

public class LineBlockView extends AbstractView {

    /**
     * drawing position for character marks.
     */
    private static float[][] NEW_LINE_ARRAY = null;
    private static float[][] SOFT_BREAK_ARRAY = null;
    private static float[][] TAB_ARRAY = null;

    static final float LINE_MARGIN = Converter.pixel2twip(10);

    private ArrayList<RunView> mChildren;
    private float mWrappingWidth;
    private float mRealWidth;
    private float mZoomFactor = 1;
    // set to true if at least one of its children is an underlined run.
    // Default value is false.
    private boolean mHasUnderlines = false;
    private boolean mHasTextShades = false;
    private boolean mIsSameRunAttr = false;

    /**
     * Construct a new View.
     * 
     * @param parent  the parent View
     */
    public LineBlockView(AbstractView parent) {
        super(parent);
    }
    
    public float getWrappingWidth() {
        return mWrappingWidth;
    }
    
    public float getWidth() {
        return getWrappingWidth();
    }
    
    public void setWrappingWidth(float wrappingWidth) { 
        mWrappingWidth = wrappingWidth;
    }
    
    public void setIsSameRunAttr(boolean b) {
        mIsSameRunAttr = b;
    }
    
    public float getZoomedAscent() {
        return ((LineView) mParent).getZoomedAscent();
    }
    
    public float getZoomedDescent() {
        return ((LineView) mParent).getZoomedDescent();
    }
    
    public float getContentWidth() {
        if (mRealWidth == 0) {
            int numRun = size();
            for (int i = 0; i < numRun; i++) {
                mRealWidth = mRealWidth + (get(i).getWidth());
            }
        }
        
        return mRealWidth;
    }
    
    public float getHeight() {
        return ((LineView) mParent).getHeight();
    }
    
    /**
     * Returns the starting offset into the model
     * for this view.  Should translate an offset into the
     * child view into an offset into the model.
     * Returns the starting offset of the element when there are no child views.
     */
    public int getStartOffset() {
        return getElement().getStartOffset() + (mChildren != null ? mChildren.get(0).getStartOffset() : 0);
    }

    /**
     * Returns the ending offset into the model
     * for this view.  This translate an offset into the
     * child view into an offset into the model.
     * Returns the starting offset of the element when there are no child views.
     */
    public int getEndOffset() {
        return getElement().getStartOffset() + (mChildren != null ? mChildren.get(size() - 1).getEndOffset() : 0);
    }
    
    public Rectangle modelToView(float parentX, float parentY, int parentWidth,
    		int offset, Position.Bias bias) {
    	
    	load();
    	
    	float x = parentX + (getZoomedX() + getScrollX());
        float y = parentY + getZoomedY();
       
        return getCursorRect(x, y, offset, getVisibleRun(offset), bias);
    }

    private void load() {
        if (mChildren != null && mZoomFactor != getZoomFactor()) {
            mZoomFactor = getZoomFactor();
        }
    }
    
    private Story.Element getVisibleRun(int localPos) {
        Story.Element curElement 	     = getElement();
        Story.Element visibleRunElement  = null;
        
        // get run element that should be displayed.
        // if the next run is break run, should be displayed current run (not break run)
        visibleRunElement = curElement.getChildElementByTag(localPos, XML.Tag.w_r);
        
        // detect whether invisible break runs is exist
        if (visibleRunElement != null) {
            int runType = RunPropertiesResolver.getRunProperties(visibleRunElement).getRunType();
            if (isBreakRun(runType)) {
                // if the text view is located on the end of the text,
                // should be displayed previous run.
                visibleRunElement = curElement.getChildElementByTag(localPos - 1, XML.Tag.w_r);
            }
        }
        
        return visibleRunElement;
    }

    private boolean isBreakRun(int runType) {
        boolean result = false;
        
        switch (runType) {
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
            result = true;
            break;
        default:
            result = false;
        }
        
        return result;
    }

    public int size() {
        return mChildren != null ? mChildren.size() : 0;
    }

    public RunView get(int index) {
        return index < 0 || index >= size() ? null : mChildren.get(index);
    }
    
    public void addRunView(RunView runView) {
        if (mChildren == null) {
            mChildren = new ArrayList<>();
        }

        mChildren.add(runView);
    }
    
    private float getBaseline(float top) {
        return top + getZoomedAscent();
    }

    /**
     * Renders using the given rendering context.  The children
     * views will be rendered.  This is implemented to render
     * all of the children.  If a View has been collapsed, it
     * does not have any children so there will be no painting
     * done.
     * 
     * @param renderer  the renderer to use
     * @param zoomedRect  the current allocation in zoomed coordinates
     */
    public void paint(Renderer renderer, Rectangle zoomedRect, float parentX, float parentY) {
    	
    	load();
    	
    	float x = parentX + (getZoomedX() + getScrollX());
        float y = parentY + getZoomedY();
        
    	RootView rootView = getRootView();
    	float zoomFactor = mZoomFactor;
    	int rendringMode = rootView.getRendringMode();
    	// formatting marks are painted only in rendering mode 0
    	boolean showAllMarks = rootView.isAllMarksVisible() && rendringMode == 0;
        
        Story.Element curElement = getElement();
        int displayMode = rootView.getDisplayMode();
        
        // set offset.
        int ofs = curElement.getStartOffset();
        
        if (mChildren == null) {
            return;
        }
        
        int count = mChildren.size();
        if (count <= 0) {
            return;
        }
        
        Segment seg = SegmentCache.getSharedSegment();
        float baseline = getBaseline(y);
        float localX = getRunViewX(0, x, zoomFactor, false, false);
        
        // paints text shading
        if (mHasTextShades) {
            paintTextShading(renderer, x, y);
        }
        
        Story story = curElement.getStory();
        try {
            if (!(mIsSameRunAttr && (rendringMode == 1 || rendringMode == 2)) && rendringMode != 3) {
                boolean notDefaultMode = rendringMode != 0;
                
                for (int i = 0; i < count; i++) {
                    float width = 0;
                    // skip paintable view, because current view is on out of visible area
                    if (zoomedRect != null && zoomedRect.x + zoomedRect.width < localX) {
                        break;
                    }
                    RunView runView = get(i);
                    
                    story.getText(runView.getStartOffset() + ofs,
                            runView.getEndOffset() - runView.getStartOffset(), seg);
                    
                    Story.Element dataElem = curElement.getElement(curElement.getElementIndex(runView.getStartOffset() + ofs));
                    if (dataElem != null) {
                        char ch = seg.charAt(0);
                        
                        // character 1 marks a data run (shape, bookmark...)
                        if (ch == '\u0001') {
                            int runType = RunPropertiesResolver.getRunProperties(dataElem).getRunType();
                            if (runType == 2) {
                                if (DrawingUtilities.getShape(dataElem) != null && runView instanceof InlineShapeRunView) {
                                    InlineShapeRunView shapeRunView = (InlineShapeRunView) runView;
                                    width = shapeRunView.getWidth() * zoomFactor;
                                    shapeRunView.paint(rootView, renderer, zoomedRect, localX, baseline);
                                }
                            } else if (runType == 14) {
                                width = 0;
                                if (showAllMarks) {
                                    int bpos = runView.getStartOffset() + ofs;
                                    BookMark bookmark = getDocument().getBookmarkManager().getBookmark(bpos, dataElem.getStory().getID());
                                    if (bookmark != null) {
                                        Attr a = getRootView().getRendererFactory().newAttr();
                                        a.setColor(0xFF808080);
                                        renderer.setAttr(a);
                                        renderer.drawLine(Converter.twip2pixel(localX), 
                                                Converter.twip2pixel(y), Converter.twip2pixel(localX), 
                                                Converter.twip2pixel(y + getZoomedHeight()));
                                        if (bookmark.getStartOffset() == bpos) {
                                        }
                                    }
                                }
                            }
                        } else {
                            Attr attr2 = runView.getAttr();
                            int fontColor2 = attr2.getColor();
                            boolean engrave = attr2.isEngrave();
                            boolean italic = attr2.isItalic();
                            float fontSize2 = attr2.getFontSize();
                            
                            // view color setting for display mode.
                            if (displayMode == 1) {
                                attr2.setColor(0xFF212121);
                            } else if (displayMode == 2) {
                                attr2.setColor(0xFFB8B3A2);
                            } else if (rootView.isMagnifierPainting()
                                    && TFColorUtils.RGB2GrayscalePercent(attr2.getColor()) <= 0.05) {
                                attr2.setEngrave(true);
                            }

                            Prop2Attr.applyZoomFactor(attr2, zoomFactor);
                            renderer.setAttr(attr2);
                            
                            switch (ch) {
                            case '\t':
                                width = getRunViewWidth(i, zoomFactor);
                                if (attr2.isStrikethrough() || attr2.isDStrikethrough()) {
                                    renderer.drawText("", Converter.twip2pixel(localX), 
                                            Converter.twip2pixel(baseline), Converter.twip2pixel(width), notDefaultMode);
                                }
                                
                                if (showAllMarks) {
                                    paintTabFormattingMark(renderer, Converter.twip2pixel(localX), Converter.twip2pixel(baseline), Converter.twip2pixel(width));
                                }
                                break;
                                
                            case '\n':
                                if (showAllMarks) {
                                    if (RunPropertiesResolver.getRunProperties(dataElem).getRunType() == 7) {
                                        attr2.setItalic(false);
                                        renderer.setAttr(attr2);
                                        renderer.drawText("§", Converter.twip2pixel(localX), Converter.twip2pixel(baseline), 0, notDefaultMode);
                                        
                                    } else {
                                        if (TFLocale.isCJK()) {
                                            paintLineBreakFormattingMark(renderer, Converter.twip2pixel(localX), Converter.twip2pixel(baseline));
                                        } else {
                                            attr2.setItalic(false);
                                            renderer.setAttr(attr2);
                                            String markStr = "¶";
                                            
                                            // end of the last line in a table cell
                                            if (mParent != null && mParent.mParent instanceof TableCellView
                                                    && mParent.mParent.getViewCount() == mParent.getViewIndex() + 1) {
                                                markStr = "¤";
                                            }
                                            
                                            renderer.drawText(markStr, Converter.twip2pixel(localX), Converter.twip2pixel(baseline), 0, notDefaultMode);
                                        }
                                    }
                                }
                                break;
                                
                            case '\u000b':
                                if (showAllMarks) {

                                    if (TFLocale.isCJK()) {
                                        paintSoftLineBreakFormattingMark(renderer, Converter.twip2pixel(localX), Converter.twip2pixel(baseline));
                                    } else {
                                        paintLineBreakFormattingMark(renderer,  Converter.twip2pixel(localX), Converter.twip2pixel(baseline));
                                    }
                                }
                                break;
                                
                            default:
                                int startIndex = seg.getBeginIndex();
                                int endIndex = seg.getEndIndex();

                                if (isSpace(ch)) {
                                    width = getRunViewWidth(i, zoomFactor);
                                    
                                    if (attr2.isStrikethrough() || attr2.isDStrikethrough()) {
                                        renderer.drawText(seg.array, startIndex, (endIndex - startIndex), 
                                                Converter.twip2pixel(localX), Converter.twip2pixel(baseline), Converter.twip2pixel(width), notDefaultMode);
                                    } else if (showAllMarks) {
                                        attr2.setColor(0xFFAAAAAA);
                                        renderer.setAttr(attr2); // for applying to attribute
                                        String markStr = "·"; 
                                        
                                        if (ch != ' ') {
                                            markStr = "□";
                                        }
                                        
                                        renderer.drawText(markStr, Converter.twip2pixel(localX), Converter.twip2pixel(baseline), Converter.twip2pixel(width), notDefaultMode);
                                    }
                                    break;
                                }

                                width = getRunViewWidth(i, zoomFactor);
                                
                                if (attr2.isSmallCaps()) {
                                    String lang = RunPropertiesResolver.getLangVal(dataElem);
                                    // small caps are drawn letter by letter.
                                    float smallX = Converter.twip2pixel(localX);
                                            
                                    Attr smallAttr = attr2.clone();
                                    smallAttr.setFontSize(Prop2Attr.getSmallCapsFontSize(attr2));
                                    
                                    float smallWidth;
                                    for (int j = startIndex; j < endIndex; j++) {
                                        char smallCh = seg.array[j];
                                        if (Character.isLowerCase(smallCh)) {
                                            String str2 = String.valueOf(ModelUtils.toUpperCase(smallCh, lang));
                                            smallWidth = smallAttr.getStringWidth(str2);

                                            renderer.setAttr(smallAttr);
                                            renderer.drawText(str2, 
                                                    smallX, Converter.twip2pixel(baseline), smallWidth);
                                        } else {
                                            String str2 = String.valueOf(smallCh);
                                            smallWidth = attr2.getStringWidth(str2);
                                            
                                            renderer.setAttr(attr2);
                                            renderer.drawText(str2, smallX, Converter.twip2pixel(baseline), smallWidth);
                                        }

                                        smallX += smallWidth;
                                    }
                                    
                                } else {
                                    int len2 = endIndex-startIndex;
                                    if (attr2.isAllCaps()) {
                                        String lang = RunPropertiesResolver.getLangVal(dataElem);
                                        char[] temp = new char[len2];
                                        System.arraycopy(seg.array, startIndex, temp, 0, len2);
                                        String capsStr = new String(temp);
                                        capsStr = ModelUtils.toUpperCase(capsStr, lang);
                                        renderer.drawText(capsStr, Converter.twip2pixel(localX), Converter.twip2pixel(baseline), Converter.twip2pixel(width), notDefaultMode);
                                        
                                    } else {
                                        renderer.drawText(seg.array, startIndex, len2, Converter.twip2pixel(localX), Converter.twip2pixel(baseline), Converter.twip2pixel(width), notDefaultMode);
                                    }
                                }
                                break;
                            }
                            // restore attribute
                            attr2.setColor(fontColor2);
                            attr2.setEngrave(engrave);
                            attr2.setItalic(italic);
                            attr2.setFontSize(fontSize2);
                        }
                        
                        localX += width;
                    }
                }
                
            } else if (mIsSameRunAttr && rendringMode == 1) {
                int start = getStartOffset();
                int end = getEndOffset();
                int len = end - start;
                
                if (len > 0) {
                    // if this line is ending with break line character, should abandon it.
                    boolean hasBreakLineChar = false;
                    if (curElement.getEndOffset() == end) {
                        hasBreakLineChar = true;
                    }
                    
                    // if this line consist only with break line character, should display nothing
                    if (len != 1 || !hasBreakLineChar) {
                        Attr attr = get(0).getAttr();
                        int fontColor = attr.getColor();
                        float fontSize = attr.getFontSize();
                        
                        // view color setting for display mode.
                        if (displayMode == 1) {
                            attr.setColor(0xFF212121);
                        } else if (displayMode == 2) {
                            attr.setColor(0xFFB8B3A2);
                        }
                        
                        Prop2Attr.applyZoomFactor(attr, zoomFactor);
                        renderer.setAttr(attr);
                        
                        // set when a non-text run comes before the first text,
                        // so the attribute of the first text run is applied
                        boolean resetAttr = false;
                        boolean textDrawn = false;
                        for (int i = 0; i < count; i++) {
                            // skip paintable view, because current view is on out of visible area
                            if (zoomedRect != null && zoomedRect.x + zoomedRect.width < localX) {
                                break;
                            }
                            RunView runView = get(i);
                            int startOfs = runView.getStartOffset();
                            int endOfs = runView.getEndOffset();
                            int len2 = endOfs - startOfs;
                            
                            // leave out the break line character at the end
                            if (i == count-1 && hasBreakLineChar) {
                                len2 -= 1;
                            }
                            
                            story.getText(ofs + startOfs, endOfs - startOfs, seg);
                            float width = getRunViewWidth(i, zoomFactor);
                            
                            char ch = seg.charAt(0);
                            
                            if (ch == '\u0001') {
                                if (!textDrawn) {
                                    resetAttr = true;
                                }
                                
                                Story.Element dataElem = curElement.getElement(
                                        curElement.getElementIndex(runView.getStartOffset()+ofs));
                                if (dataElem == null) {
                                    continue;
                                }
                                if (RunPropertiesResolver.getRunProperties(dataElem).getRunType() == 2
                                        && RunPropertiesResolver.getShape(dataElem) != -1L) {
                                    IShape dshape = DrawingUtilities.getShape(dataElem);
                                    if (dshape != null) {
                                        width = DrawingUtilities.getAutoShapeNetDimension(dshape).width * zoomFactor;
                                        ((InlineShapeRunView) runView).paint(rootView, renderer, zoomedRect, localX, baseline);
                                    }
                                }
                            } else if (ch == '\u000b' || ch == '\t' || isSpace(ch)) {
                                if (!textDrawn) {
                                    resetAttr = true;
                                }
                            } else {
                                if (resetAttr) {
                                    attr.setColor(fontColor);
                                    attr.setFontSize(fontSize);
                                    
                                    attr = get(i).getAttr();
                                    
                                    fontColor = attr.getColor();
                                    fontSize = attr.getFontSize();
                                    
                                    if (displayMode == 1) {
                                        attr.setColor(0xFF212121);
                                    } else if (displayMode == 2) {
                                        attr.setColor(0xFFB8B3A2);
                                    }
                                    
                                    Prop2Attr.applyZoomFactor(attr, zoomFactor);
                                    
                                    renderer.setAttr(attr);
                                    resetAttr = false;
                                }
                                textDrawn = true;
                                
                                int index = seg.getBeginIndex();
                                renderer.drawText(seg.array, index, len2,
                                        Converter.twip2pixel(localX),
                                        Converter.twip2pixel(baseline), Converter.twip2pixel(width), true);
                            }

                            localX += width;
                        }                            
                       
                        // restore
                        attr.setColor(fontColor);
                        attr.setFontSize(fontSize);
                    }
                }
                
            } else {
            	int start = getStartOffset();
                int end = getEndOffset();
                int len = end - start;
                if (len > 0) {
                    // if this line is ending with break line character, should abandon it.
                    boolean hasBreakLineChar = false;
                    if (curElement.getEndOffset() == end) {
                        hasBreakLineChar = true;
                    }
                    
                    // if this line consist only with break line character, should display nothing
                    if (len != 1 || !hasBreakLineChar) {
                        boolean push = true;
                        boolean hasSectParent = false;
                        Story.Element parent = curElement.getParentElement();
                        if (parent.getTag() == XML.Tag.wx_sect) {
                            hasSectParent = true;
                            
                            // clip cell area if it has wx:sect
                            push = renderer.pushClip(
                                    (int)Converter.twip2pixel(x), (int)Converter.twip2pixel(y), 
                                    (int)Converter.twip2pixel(getZoomedWidth()), (int)Converter.twip2pixel(getZoomedHeight()));
                        }
                        if (push) {
                        	Attr attr = get(0).getAttr();
                            int fontColor = attr.getColor();
                            float fontSize = attr.getFontSize();
                            
                            // view color setting for display mode.
                            if (displayMode == 1) {
                                attr.setColor(0xFF212121);
                            } else if (displayMode == 2) {
                                attr.setColor(0xFFB8B3A2);
                            }
                            
                            Prop2Attr.applyZoomFactor(attr, zoomFactor);
                            renderer.setAttr(attr);
                            
                            if (hasBreakLineChar) {
                                len -= 1;
                            }

                        	story.getText(start, len, seg);
                        	int index = seg.getBeginIndex();
                            RunView lastRun = get(size() - 1);
                            float lastRunX = lastRun.getX();
                            float width = (lastRun.getWidth() + lastRunX) * zoomFactor;

                            renderer.drawText(seg.array, index, len, Converter.twip2pixel(localX), Converter.twip2pixel(baseline), Converter.twip2pixel(width), true);
                            
                            // restore attribut
                            attr.setColor(fontColor);
                            attr.setFontSize(fontSize);
                            
                            if (hasSectParent) {
                                // restore clip
                                renderer.popClip();
                            }
                        }
                    }
                }
            	
            }
        }  catch (BadLocationException blex) {
            blex.printStackTrace();
        } finally {
            SegmentCache.releaseSharedSegment(seg);
        }
        
        // draws underline if this line has underline.
        if (mHasUnderlines) {
            paintUnderlines(renderer, x, y);
        }
    }
    
    
    private void paintLineBreakFormattingMark(Renderer renderer, float x, float y) {
        
        if (mParent == null) {
            return;
        }
        
        if (NEW_LINE_ARRAY == null) {
            float density = getRootView().getRendererFactory().getDensity();
            NEW_LINE_ARRAY = new float[][] { 
                    { 0 * density, -4 * density, 5 * density, -4 * density },
                    { 1 * density, -5 * density, 1 * density, -3 * density },
                    { 2 * density, -6 * density, 2 * density, -2 * density },
                    { 6 * density, -8 * density, 6 * density, -5 * density } };
        }
        
        Attr attr = getRootView().getRendererFactory().newAttr();
        attr.setColor(0xFF808080);
        renderer.setAttr(attr);
        for (int i = 0; i < NEW_LINE_ARRAY.length; i++) {
            renderer.drawLine(NEW_LINE_ARRAY[i][0] + x, NEW_LINE_ARRAY[i][1] + y, 
                    NEW_LINE_ARRAY[i][2] + x, NEW_LINE_ARRAY[i][3]+ y);
        }
    }

    private void paintSoftLineBreakFormattingMark(Renderer renderer, float x, float y) {
        
        if (SOFT_BREAK_ARRAY == null) {
            float density = getRootView().getRendererFactory().getDensity();
            SOFT_BREAK_ARRAY = new float[][] { 
                    { 4 * density, -8 * density, 4 * density, 0 * density },
                    { 2 * density, -3 * density, 6 * density, -3 * density},
                    { 3 * density, -2 * density, 5 * density, -2 * density} };
        }
        
        Attr attr = getRootView().getRendererFactory().newAttr();
        attr.setColor(0xFF808080);
        renderer.setAttr(attr);
        for (int i = 0; i < SOFT_BREAK_ARRAY.length; i++) {
            renderer.drawLine(SOFT_BREAK_ARRAY[i][0] + x, SOFT_BREAK_ARRAY[i][1] + y, 
                    SOFT_BREAK_ARRAY[i][2] + x, SOFT_BREAK_ARRAY[i][3]+ y);
        }
    }
    
    private void paintTabFormattingMark(Renderer renderer, float x, float y, float maxWidth) {
        float density = getRootView().getRendererFactory().getDensity();
        
        if (TAB_ARRAY == null) {
            TAB_ARRAY = new float[][] { 
                { 6 * density, -2 * density, 7 * density, -2 * density },
                { 6 * density, -1 * density, 8 * density, -1 * density },
                { 0 * density, 0, 9 * density, 0 },
                { 6 * density, 1 * density, 8 * density, 1 * density },
                { 6 * density, 2 * density, 7 * density, 2 * density } };
        }
        
        // centers the arrow in the tab width
        float localX = (maxWidth - 10 * density) / 2 + x;
        float localY = y - Converter.twip2pixel(getZoomedAscent()) / 2;
        
        Attr attr = getRootView().getRendererFactory().newAttr();
        attr.setColor(0xFF808080);
        renderer.setAttr(attr);
        for (int i = 0; i < TAB_ARRAY.length; i++) {
            renderer.drawLine(TAB_ARRAY[i][0] + localX, TAB_ARRAY[i][1] + localY, 
                    TAB_ARRAY[i][2] + localX, TAB_ARRAY[i][3]+ localY);
        }
    }
    
    private Rectangle getCursorRect(float x, float y, int localOffset, Story.Element run, Position.Bias bias) {
        float localX = Converter.twip2pixel(getXOfPosition(x, localOffset, bias, mZoomFactor, true, false));
        float localY = Converter.twip2pixel(y);
        float height = Converter.twip2pixel(getZoomedHeight());

        if (run != null) {
            Attr attr = getRootView().getRendererFactory().newAttr();
            
            // this logic should execute like paint().
            Prop2Attr.convertFormattingForCursor(run, attr, mZoomFactor);
            
            Attr.FontMetricsInt metrics = attr.getFontMetricsIntForLineHeight();
            localY = Converter.twip2pixel(getBaseline(y)) - Math.abs(metrics.ascent);
            height = Math.abs(metrics.ascent)  + Math.abs(metrics.descent) + Math.abs(metrics.leading);
        }
        
        return new Rectangle(Math.round(localX), Math.round(localY), 1, Math.round(height));
    }

    /**
     * Paints text shading in pixel.
     * 
     */
    private void paintTextShading(Renderer renderer, float parentX, float parentY) {
        Rectangle shadeBounds = null;
        Shade currentShade = null;
        for (int i = 0, childCount = size(); i < childCount; i++) {
            
            RunView runView = get(i);
            
            Shade runShade = null;
            if (runView != null) {
                if (runView instanceof ShadedRunView) {
                    runShade = ((ShadedRunView)runView).getShade();
                }
                
                if (runShade != null) {
                    if (currentShade != null) {
                        if (currentShade.equals(runShade)) {
                            // if they are in the same shading, merge their bounds
                            Rectangle runBounds = getRunShadingBounds(i, parentX, parentY);
                            shadeBounds.add(runBounds);
                            
                        } else {
                            // if they have different shadings.
                            ShadePainter.shade(renderer, shadeBounds, currentShade);
                            
                            // start shading
                            shadeBounds = getRunShadingBounds(i, parentX, parentY);
                        }
                        
                    } else {
                        shadeBounds = getRunShadingBounds(i, parentX, parentY);
                    }
                    
                } else {
                    // paints shade when the text is broken.
                    if (currentShade != null) {
                        ShadePainter.shade(renderer, shadeBounds, currentShade);
                    }
                    
                    shadeBounds = null;
                    runShade = null;
                }
                
                currentShade = runShade;
                
            } else {
                if (currentShade != null && shadeBounds != null) {
                    ShadePainter.shade(renderer, shadeBounds, currentShade);
                }
                
                shadeBounds = null;
                currentShade = runShade;
            }
        }
        
        // it is applied when the line break is hitted.
        if (currentShade != null && shadeBounds != null) {
            ShadePainter.shade(renderer, shadeBounds, currentShade);
        }
    }

    /**
     * Paints underlines.
     */
    private void paintUnderlines(Renderer renderer, float parentX, float parentY) {
        for (int i = 0, size = size(); i < size; i++) {
            Underline runUnderline = get(i).getAttr().getUnderline();
            if (runUnderline != null && runUnderline.getType() != 0) {
                i = paintUnderline(renderer, parentX, parentY, i);
            }
        }
    }
    
    /**
     * Paints the underline 
     * of the RunViews having the designated index underline information.
     * 
     * @param   renderer
     * @param   parentX
     * @param   parentY
     * @param   underlineRunViewIndex
     * @return  the RunView index which the underline has been draw to.
     */
    private int paintUnderline(Renderer renderer, float parentX, float parentY, int underlineRunViewIndex) {
        UnderlinePainter.UnderlineInfo startRunUnderlineInfo = getUnderlineInfo(underlineRunViewIndex, parentX, parentY, renderer);
        if (startRunUnderlineInfo != null) {
            
            UnderlinePainter.UnderlineInfo underlineInfo = startRunUnderlineInfo;
            
            int lastIndex = underlineRunViewIndex;
            
            // updates to the max underline weight and offset.
            // then paints the underline string.
            int childCount = size();
            // checks next runs
            for (int nextIndex = underlineRunViewIndex + 1; nextIndex < childCount; nextIndex++) {
                UnderlinePainter.UnderlineInfo nextRunUnderlineInfo = getUnderlineInfo(nextIndex, parentX, parentY, renderer);
                // in case the next run doesn't have underline or the underlines have different styles.
                if (nextRunUnderlineInfo == null ||
                        nextRunUnderlineInfo.underlineStyle != underlineInfo.underlineStyle ||
                        nextRunUnderlineInfo.underlineColor != underlineInfo.underlineColor ||
                        nextRunUnderlineInfo.shadowType != underlineInfo.shadowType) {
                    
                    break;
                }
                
                // summarizes the width of the run views to underline.
                underlineInfo.width = underlineInfo.width + nextRunUnderlineInfo.width;
                
                // updates to the lower position.
                underlineInfo.underlineOffset = Math.max(underlineInfo.underlineOffset, nextRunUnderlineInfo.underlineOffset);
                
                // updates to the max stroke widths.
                underlineInfo.underlineWeight = Math.max(underlineInfo.underlineWeight, nextRunUnderlineInfo.underlineWeight);
                
                // keeps the index which the underline has been drawn to.
                lastIndex = nextIndex;
            }
            
            // checks previous runs with the same style to update the lower line offset.
            for (int previousIndex = underlineRunViewIndex - 1; previousIndex >= 0; previousIndex--) {
                UnderlinePainter.UnderlineInfo previousRunUnderlineInfo = getUnderlineInfo(previousIndex, parentX, parentY, renderer);
                if (previousRunUnderlineInfo == null
                        || previousRunUnderlineInfo.underlineStyle != underlineInfo.underlineStyle) {
                    break;
                }
                
                // updates to the max underline weight and offset.
                underlineInfo.underlineOffset = Math.max(underlineInfo.underlineOffset, previousRunUnderlineInfo.underlineOffset);
                underlineInfo.underlineWeight = Math.max(underlineInfo.underlineWeight, previousRunUnderlineInfo.underlineWeight);
            }
            
            // checks following runs with the same style to update the lower line offset.
            for (int nextIndex = lastIndex + 1; nextIndex < childCount; nextIndex++) {
                UnderlinePainter.UnderlineInfo nextRunUnderlineInfo = getUnderlineInfo(nextIndex, parentX, parentY, renderer);
                if (nextRunUnderlineInfo == null
                        || nextRunUnderlineInfo.underlineStyle != underlineInfo.underlineStyle) {
                    break;
                }
                
                // updates to the max underline weight and offset.
                underlineInfo.underlineOffset = Math.max(underlineInfo.underlineOffset, nextRunUnderlineInfo.underlineOffset);
                underlineInfo.underlineWeight = Math.max(underlineInfo.underlineWeight, nextRunUnderlineInfo.underlineWeight);
            }
            
            // draw underline
            UnderlinePainter.paintUnderline(underlineInfo, renderer, mZoomFactor);
            
            underlineRunViewIndex = lastIndex;
        }
        
        return underlineRunViewIndex;
    }

    /**
     * Returns the zoomed x position of the run view in the parent view.
     * 
     * @param   runViewIndex the index of the run view
     * @param   x the left edge of the parent
     * @param   z the zooming factor
     * @return  the zoomed x position
     */
    private float getRunViewX(int runViewIndex, float x, float z, boolean shouldRoundingForRenderer, boolean atTrailingEdge) {
        RunView ip = get(runViewIndex);
        
        return ip.getX() * z + x;
        
    }

    private float getRunViewWidth(int runViewIndex, float z) {
        RunView curRunView = (RunView) get(runViewIndex);
        float width = curRunView.getWidth();
        
        width *= z;
        
        return width;
    }
    
    float getXOfPosition(float ax, int absoluteOffset, Position.Bias bias, float z,
            boolean shouldRoundingForRenderer, boolean atTrailingEdge) {
        Story.Element elem = getElement();
        Story story = elem.getStory();
        int offset = elem.getStartOffset();
        int localOffset;
        int cch = size();
        for (localOffset = 0; localOffset < cch
             && absoluteOffset >= offset + get(localOffset).getStartOffset() ; localOffset++) {
        }
        localOffset -= 1;
        if (localOffset < 0) {
            return cch > 0 ? getRunViewX(0, ax, z, shouldRoundingForRenderer, atTrailingEdge) : ax;
        }

        float ret = getRunViewX(localOffset, ax, z,
                shouldRoundingForRenderer, atTrailingEdge);
        if (get(localOffset).getStartOffset() + offset >= absoluteOffset) {
            return ret;
        }
        
        RunView ip = get(localOffset);
        float width = 0;
        Attr fontAttr  = null;

        try {
            Attr attr = ip.getAttr();
            float fontSize = attr.getFontSize();
            // for applying to attribute
            Prop2Attr.applyZoomFactor(attr, z); 
            fontAttr = attr;
            String str = story.getText(offset + ip.getStartOffset(), absoluteOffset - ip.getStartOffset() - offset);
            if (shouldRoundingForRenderer && Renderer.isLineEndChar(str.charAt(0))) {
                // measures the break character as its formatting mark.
                Story.Element runElement = elem.getChildElementByTag(offset + ip.getStartOffset(), XML.Tag.w_r);
                if (runElement == null) {
                    return ax; // error...
                }
                
                if (RunPropertiesResolver.getRunProperties(runElement).getRunType() == 7) {
                    str = "§";
                } else {
                    str = "¶";
                }
            }
            
            if (fontAttr.isSmallCaps()) {
                Story.Element runElement = elem.getChildElementByTag(offset + ip.getStartOffset(), XML.Tag.w_r);
                if (runElement == null) {
                    return ax; // error...
                }
                
                String lang = RunPropertiesResolver.getLangVal(runElement);
                fontAttr.setFontSize(Prop2Attr.getSmallCapsFontSize(fontAttr));
                // small caps are measured letter by letter.
                float smallX = 0;
                String str2;
                int len = str.length();
                for (int i = 0; i < len; i++) {
                    char ch = str.charAt(i);
                    if (Character.isLowerCase(ch)) {
                        str2 = String.valueOf(ModelUtils.toUpperCase(ch, lang));
                        smallX += fontAttr.getStringWidth(str2);
                    } else {
                        str2 = String.valueOf(ch);
                        smallX += fontAttr.getStringWidth(str2);
                    }
                }
                width = smallX;
                ret += Converter.pixel2twip(width);
            
            } else if (fontAttr.isAllCaps()) {
                Story.Element runElement = elem.getChildElementByTag(offset + ip.getStartOffset(), XML.Tag.w_r);
                if (runElement == null) {
                    return ax; // error...
                }
                
                String lang = RunPropertiesResolver.getLangVal(runElement);
                float capsWidth = fontAttr.getStringWidth(ModelUtils.toUpperCase(str, lang));
                width = capsWidth;
                ret += Converter.pixel2twip(width);
                
            } else {
                float stringWidth = fontAttr.getStringWidth(str);
                ret += Converter.pixel2twip(stringWidth);
            }
            
            // restore attribute
            fontAttr.setFontSize(fontSize);
            
        } catch (BadLocationException ble) {
            ble.printStackTrace();
        }
        
        return ret;
    }
    
    /**
     * Returns the bounds of the run view that paints its shade.
     * 
     * @param index   index of the run view to paint its shade
     * @param parentX   the left edge of this LineBlockView
     * @param parentY   the top edge of this LineBlockView
     * @return the bounds of the run view
     */
    private Rectangle getRunShadingBounds(int index, float parentX, float parentY) {
        int x = Math.round(Converter.twip2pixel(getRunViewX(index, parentX, mZoomFactor, false, false)));
        int w = Math.round(Converter.twip2pixel(getRunViewWidth(index, mZoomFactor)));
        int h = Math.round(Converter.twip2pixel(getZoomedAscent() + getZoomedDescent()));
        int y = Math.round(Converter.twip2pixel(parentY));
        
        return new Rectangle(x, y, w, h);
    }

    /**
     * Gets the UnderlineInfo instance to paint its underline.
     * This method returns null when the run view doesn't have any underlines or
     * the run view ends at the end of the paragraph element.
     * 
     * @param   runViewIndex the RunView index to get its underline information.
     * @param   parentX the left edge of this LineBlockView.
     * @param   parentY the top edge of this LineBlockView.
     * 
     * @return  the UnderlineInfo instance to paint the underline for the run view.
     */
    private UnderlinePainter.UnderlineInfo getUnderlineInfo(int runViewIndex, float parentX, float parentY, Renderer renderer) {
        UnderlinePainter.UnderlineInfo underlineInfo = null;
        
        // if this line is ending with break line character, should abandon it.
        Story.Element element = getElement();
        if (get(runViewIndex).getEndOffset() + element.getStartOffset() == element.getEndOffset()) {
            return null;
        }
        
        RunView runView = get(runViewIndex);
        Attr runAttr = runView.getAttr();
        float zoomFactor = mZoomFactor;
        
        Underline runUnderline = runAttr.getUnderline();
        if (runUnderline != null && runUnderline.getType() != 0) {
            underlineInfo = new UnderlinePainter.UnderlineInfo();
            
            underlineInfo.x = Converter.twip2pixel(getRunViewX(runViewIndex, parentX, zoomFactor, false, false) / zoomFactor);
            underlineInfo.width = Converter.twip2pixel(getRunViewWidth(runViewIndex, zoomFactor) / zoomFactor);
            underlineInfo.underlineOffset = Converter.twip2pixel(getUnderlineOffset(parentY, zoomFactor));
            underlineInfo.underlineWeight = getUnderlineWeight(runAttr.getFontSize());
            underlineInfo.underlineStyle = runAttr.getUnderline().getType();
            
            // view color setting for display mode.
            int displayMode = getRootView().getDisplayMode();
            if (displayMode == 1) {
                underlineInfo.underlineColor = 0xFF212121;
            } else if (displayMode == 2) {
                underlineInfo.underlineColor = 0xFFB8B3A2;
            } else {
                underlineInfo.underlineColor = runAttr.getUnderline().getColor();
            }
            
            if (runAttr.isShadow()) {
                underlineInfo.shadowType = UnderlinePainter.ShadowType.shadow;
            } else if (runAttr.isEmboss()) {
                underlineInfo.shadowType = UnderlinePainter.ShadowType.emboss;
            } else if (runAttr.isEngrave()) {
                underlineInfo.shadowType = UnderlinePainter.ShadowType.engrave;    
            }
            
        }
        
        return underlineInfo;
    }

    /**
     * Calculates and returns the underline offset. 
     * 
     * @param parentY the top edge of the parent view(LineView) 
     * @param z the zooming factor.
     * @return the underline offset(y)
     */
	private float getUnderlineOffset(float parentY, float z) {
		LineView line = ((LineView) mParent);
		float offsetY = parentY + line.getZoomedAscent() + line.getZoomedDescent();
		return offsetY / z;
	}
	
	/**
	 * Returns the underline width(thickness)
	 * which is a fifteenth of the font size.
	 * 
	 * @param fontSize the font size.
	 * @return the underline width(thickness)
	 */
	private float getUnderlineWeight(float fontSize) {
		return fontSize / 15;
	}
	
	public void setHasUnderLine(boolean hasUnderlines) {
		mHasUnderlines = hasUnderlines;
	}
	
	public void setHasTextShades(boolean hasShades) {
		mHasTextShades = hasShades;
	}
}
