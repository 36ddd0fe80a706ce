/*
 * Lays out and paints a header or footer story for a section. Its content height is kept at least
 * as large as the space the section properties leave between the page margin and the header or
 * footer margin. Each layout pass (loadChildren, reloadChildren) recomputes mContentHeight, which
 * getHeight reports, and then repositions the floating object views. Floating objects are kept in
 * two lists: shape type 3 goes to a behind-text list painted before the story content, and every
 * other type goes to a front list painted after it. Only the front list feeds the text-wrapping
 * area. Outside header/footer editing the view is painted at reduced alpha; while editing, a
 * dashed border is drawn around it.
 */
package com.tf.write.view;

import com.tf.common.renderer.Attr;
import com.tf.common.renderer.Renderer;
import com.tf.common.renderer.Stroke;
import com.tf.common.renderer.StrokeCap;
import com.tf.common.renderer.StrokeJoin;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.model.struct.AutoableColor;
import com.tf.write.util.Converter;
import com.tf.write.view.formatting.FloatingObjectWrappingArea;
import com.tf.write.view.formatting.FormattingUtils;
import com.tf.write.view.formatting.IFloatingContainerView;
import com.tf.write.view.formatting.ReformatRange;

import java.awt.Rectangle;
import java.awt.geom.Area;
import java.util.ArrayList;

public class HdrFtrStoryView extends StoryView implements IFloatingContainerView {
    
    /**
     * Section element whose attributes getMinHeight resolves into SectionProperties to find the
     * minimum header or footer height.
     */
    private Story.Element mSectElement;

    /**
     * mMargin is only stored and returned here; mContentHeight is written after every load or
     * reload pass and is what getHeight returns instead of the superclass height.
     */
    private float mMargin , mContentHeight, mMaxHeight;
    
    /** Floating 객체 Render */
    private FloatingObjectWrappingArea mFloatingObjectWrappingArea;
    
    /**
     * Alpha that paint sets on the renderer when it finishes, whatever alpha was active before
     * painting began.
     */
    private final int EDITE_MODE_ALPHA = 255;
    /**
     * Reduced alpha used on screen while the caret is not in a header or footer, so this story is
     * drawn faded.
     */
    private final int VIEW_MODE_ALPHA = 100;
    
    /**
     * Floating objects drawn above the text and used for wrapping; the list is null until the
     * first add and is set back to null when processTrashFloatingObjectViews empties it.
     */
    private ArrayList<FloatingObjectView> mFloatingObjectViewList = null;
    /**
     * Floating objects of shape type 3, painted before the story content so they sit behind the
     * text; they never contribute to the wrapping area.
     */
    private ArrayList<FloatingObjectView> mFloatingObjectBehindViewList = null;
    
    /**
     * Static, so one dashed-border attribute is shared by every instance and built from the first
     * renderer that paints a border.
     */
    private static Attr mEditingViewBorderAttr = null;
 
    public HdrFtrStoryView(AbstractView parent, Story story, Story.Element sectElement, float margin) {
        super(parent, story);
        mSectElement = sectElement;
    }

    public float getHeight() {
        return mContentHeight;
    }
    
    
    
    public void setMaxHeight(float mMaxHeight) {
        this.mMaxHeight = mMaxHeight;
    }

    public void setMargin(float margin) {
        mMargin = margin;
    }
    
    public float getMargin() {
        return mMargin;
    }
    
    public Story.Element getSectionElement(){
        return mSectElement;
    }
    
    /*
     * (non-Javadoc)
     * @see com.tf.write.view.AbstractCompositeView#loadChildren(int, float, float, boolean)
     */
    public int loadChildren(int ofs, float width, float height, boolean force) {
        // A status of 4 from the superclass does not end layout here: another pass starts at the
        // end offset of the last child view and repeats until a different status comes back, so
        // the header or footer is always filled to the end.
        int nextStatus = super.loadChildren(ofs, width, height, force);
        if( nextStatus == 4 ){
            // Spec상으로는 반드시 OK를 return 해야하지만 Header/Footer의 Layout에서는...
        	// Word는 Header에 모자라더라도 Body는 건드리지 않는 식으로 처리하고 있어서 무조건 끝까지 채긴한다!!
        	nextStatus = loadChildren(getView(getViewCount()-1).getEndOffset(), width, height, force);
        }
        // Example: if the section's top margin minus its header margin is 720 and the laid-out
        // children total 400, the reported height is 720.
        mContentHeight = Math.max(getMinHeight(),   super.getHeight());
        
        // Floating objects are repositioned only after the content height is known, on both the
        // load and reload paths.
        rearrangeFloatingObjectViews();

        return nextStatus;
    }
    
    
    
    /*
     * (non-Javadoc)
     * @see com.tf.write.view.AbstractCompositeView#reloadChildren(int, float, float, boolean, com.tf.write.view.formatting.ReformatRange, com.tf.write.view.AbstractCompositeView)
     */
    public int reloadChildren(int ofs, float width, float height, boolean removeView, ReformatRange visibleRange, AbstractCompositeView baseAreaView) {
        int nextStatus;

        /*
         * 일단 Update되지 말아야할 TextboxView가 있는지 검사한다.
         * Text가 삭제되어서, Zoom & Render에서 사라졌을 수 있기 때문이다.
         * 이는 FloatingObjectView가 DocumentView로 가져가 져야 한다.
         * DrawingML작업에서 반영시키기로 한다.
         */
        nextStatus = processTrashFloatingObjectViews(ofs);

        // processTrashFloatingObjectViews returns 0 on every path, so the superclass reload always
        // runs after the stale floating views are dropped.
        if(nextStatus == 0) {
            nextStatus = super.reloadChildren(ofs, width, height, removeView, visibleRange, baseAreaView);
        }
        
        mContentHeight = Math.max(getMinHeight(),   super.getHeight()); 
        rearrangeFloatingObjectViews();

        return nextStatus;
    }

    private int getMinHeight(){
        // A root tag of w_hdr selects the top-side values; any other root is treated as a footer
        // and uses the bottom-side values.
        SectionProperties prop = getDocument().getPropertiesPool().getSectionProperties(mSectElement.getAttributes());
        return ( XML.Tag.w_hdr == getStory().getRootElement().getTag() )? prop.getTop(true) - prop.getHeaderMargin(true) : prop.getBottom(true) - prop.getFooterMargin(true);
    }
    
    private void rearrangeFloatingObjectViews() {
        // Each list is handed separately to FormattingUtils, so front and behind objects are
        // positioned independently.
        if (mFloatingObjectViewList != null) {
            FormattingUtils.rearrangeFloatingObjectViews(mFloatingObjectViewList, getDocument());
        }
        if (mFloatingObjectBehindViewList != null) {
            FormattingUtils.rearrangeFloatingObjectViews(mFloatingObjectBehindViewList, getDocument());
        }
    }
    
    // XXX 약간 run 기반으로 따로 process해야할 것 같다. 아니 그래야 한다.
    private int processTrashFloatingObjectViews(int ofs) {
        if (mFloatingObjectViewList != null) {
            boolean isUpdated = false;
            // The index runs backwards so removing an entry does not shift the entries still to be
            // visited.
            for(int i = mFloatingObjectViewList.size() - 1; i > -1; --i) {
                FloatingObjectView fov = mFloatingObjectViewList.get(i);
                Story.Element element = fov.getElement();
                int s = element.getStartOffset();
                int e = element.getEndOffset();
                    // Views anchored before the reload offset are dropped, as are views whose
                    // element is empty (start equals end).
                    if(s < ofs) {
                        mFloatingObjectViewList.remove(fov);
                        isUpdated = true;
                    } else if(s == e) { // Empty Element인 경우에는 .. 그리고 그런 경우는 Floating Object View로 처리하면 안되는데.. 흠.. 
                        mFloatingObjectViewList.remove(fov);
                        isUpdated = true;
                    }
            }
            if(isUpdated) {
                // The wrapping area is rebuilt before the list can be nulled; when the list is
                // empty, the rebuild yields null, so the cached area is cleared too.
                updateFloatingObjectWrappingArea();
                if(mFloatingObjectViewList.size() == 0) {
                    mFloatingObjectViewList = null;
                }
            }
        } 
        
        if (mFloatingObjectBehindViewList != null) {
            boolean isUpdated = false;
            // The behind list gets the same pruning, but no wrapping-area refresh, because
            // getFloatingObjectWrappingArea reads only the front list.
            for(int i = mFloatingObjectBehindViewList.size() - 1; i > -1; --i) {
                FloatingObjectView fov = mFloatingObjectBehindViewList.get(i);
                Story.Element element = fov.getElement();
                int s = element.getStartOffset();
                int e = element.getEndOffset();
                    if(s < ofs) {
                        mFloatingObjectBehindViewList.remove(fov);
                        isUpdated = true;
                    } else if(s == e) { // Empty Element인 경우에는 .. 그리고 그런 경우는 Floating Object View로 처리하면 안되는데.. 흠.. 
                        mFloatingObjectBehindViewList.remove(fov);
                        isUpdated = true;
                    }
            }
            if(isUpdated) {
                if(mFloatingObjectBehindViewList.size() == 0) {
                    mFloatingObjectBehindViewList = null;
                }
            }
        }
        /** XXX 주로 이름바꾸기가 되는 경우. Header/Footer Story가 다른 Story가 되는 경우 */
        return 0;
    }
    
    // alpha 의 기본값은 255이지만, Story View에따라, floating object의 alpha를 따로 준다. 
    public void paint(Renderer renderer, Rectangle visibleArea, float offsetX, float offsetY) {
        // 바로 이전 상태를 기억한다.
        Attr oldAttr = renderer.getAttr();
        // This flag decides both the faded drawing and the border below; print mode skips both.
        boolean isHFMode = getDocument().isCaretOnHeaderFooter();

        // Header/Footer 편집 중이 아니면 alpha 를 조절한다.
        if (!isHFMode && !renderer.isPrintMode()) {
            renderer.setAlpha(VIEW_MODE_ALPHA);
        }
        
        // Order gives the z-stack: behind objects first, then the story text from the superclass,
        // then front objects on top.
        if(mFloatingObjectBehindViewList != null)
            paintFloatingObjectView(renderer, visibleArea, mFloatingObjectBehindViewList, offsetX, offsetY);
        super.paint(renderer, visibleArea, offsetX, offsetY);
        if(mFloatingObjectViewList != null)
            paintFloatingObjectView(renderer, visibleArea, mFloatingObjectViewList, offsetX, offsetY);
        
       
        if (isHFMode && !renderer.isPrintMode()) {
            paintViewBorder(renderer, visibleArea, offsetX, offsetY);
        }
        
        // 바로 이전 상태로 복구시킨다.
        renderer.setAttr(oldAttr);
        // Alpha is reset to the fixed 255 rather than to the value it had before this call; only
        // the attribute is restored from oldAttr.
        renderer.setAlpha(EDITE_MODE_ALPHA);
    }
    
    /**
     * 현재 보고 있는 뷰가 Header Footer일때 보여주는 외곽선을 그린다.
     * 
     * @param renderer
     */
    private void paintViewBorder(Renderer renderer, Rectangle visibleArea, float offsetX, float offsetY) {
        // The border is pushed out by this many pixels on the left and top, and the width grows by
        // twice this so both side edges clear the content.
        final int LINE_SIZE = 1;

        // Built once with a black, 1-wide stroke dashed 3 on and 3 off, with square caps and bevel
        // joins.
        if (mEditingViewBorderAttr == null) {
            mEditingViewBorderAttr = renderer.newAttr();

            mEditingViewBorderAttr.setColor(AutoableColor.BLACK.getRGB());

            Stroke stroke = new Stroke();
            stroke.setStrokeWidth(1);
            stroke.setStrokeCap(StrokeCap.SQUARE);
            stroke.setStrokeJoin(StrokeJoin.BEVEL);
            stroke.setStrokeDash(new float[] {3f, 3f});
            mEditingViewBorderAttr.setStroke(stroke);
        }

        // Example: a zoomed x of 100 pixels gives startX 99, and a zoomed width of 500 pixels
        // gives width 502; height is converted without any extra padding.
        int startX = Math.round(Converter.twip2pixel(getZoomedX() + offsetX)) - LINE_SIZE;
        int startY = Math.round(Converter.twip2pixel(getZoomedY() + offsetY)) - LINE_SIZE;
        int width = Math.round(Converter.twip2pixel(getZoomedWidth())) + LINE_SIZE * 2;
        int height = Math.round(Converter.twip2pixel(getZoomedHeight()));

        // The caller's attribute is put back after drawing so later painting in paint is
        // unaffected by the dashed stroke.
        final Attr oldAttr = renderer.getAttr();

        renderer.setAttr(mEditingViewBorderAttr);
        renderer.drawRect(startX, startY, width, height);

        renderer.setAttr(oldAttr);
    }
    
    /**
     * FloatingObjectView나 FloatingObjectViewRect들을 그려준다.
     * @param visibleArea
     * @param fovList
     */
    private void paintFloatingObjectView(Renderer renderer, Rectangle visibleArea, ArrayList<FloatingObjectView> fovList, float offsetX, float offsetY) {
        // The horizontal origin includes the view's scroll offset, while the vertical origin does
        // not.
        float x = getZoomedX() + offsetX + this.getScrollX();
        float y = getZoomedY() + offsetY;
        int listSize = fovList.size();
        for (int i = 0; i < listSize; i++) {
            // XXX 이 FloatingObjectView가 힘들다면 Html에서는 .. 이런 이미지가 있다는 것만을 그려주도록 하자.
            FloatingObjectView fov = (FloatingObjectView)fovList.get(i);
            // Null entries in the list are skipped instead of being painted.
            if(fov != null) {
                fov.paint(renderer, visibleArea, x, y);
            }
        }
    }
    
    public boolean addFloatingObjectView(FloatingObjectView fov) {
        boolean isAdded = false;

        // Shape type 3 is treated as behind-text. The list for the chosen layer is created on
        // first use, and the cached wrapping area is not refreshed here.
        if (FormattingUtils.getShapeType(fov.getShape()) == 3) {
            if (mFloatingObjectBehindViewList == null) {
                mFloatingObjectBehindViewList = new ArrayList<FloatingObjectView>();
            }
            isAdded = addFloatingObjectView(mFloatingObjectBehindViewList, fov);
        } else {
            if (mFloatingObjectViewList == null) {
                mFloatingObjectViewList = new ArrayList<FloatingObjectView>();
            }
            isAdded = addFloatingObjectView(mFloatingObjectViewList, fov);
        }
        
        return isAdded;
    }

    /**
     * An instance already in the list is ignored and false is returned. If a different view starts
     * at the same offset, fov replaces that view and true is returned.
     */
    private boolean addFloatingObjectView(ArrayList<FloatingObjectView> fovList, FloatingObjectView fov) {
        boolean isAdded = false;
        // Matching is by start offset only, so two floating objects anchored at the same offset
        // cannot coexist in one list. The newer view takes the old one's index and keeps its paint
        // order.
        if(fovList.contains(fov) == false) {
            for (int i = 0; i < fovList.size(); i++) {
                if(fovList.get(i).getElement().getStartOffset() == fov.getElement().getStartOffset()) {
                    fovList.set(i, fov);
                    return true;
                }
            }
            fovList.add(fov);
            isAdded = true;
        }
        return isAdded;
    }
    
    /**
     * Lookup is by element identity. The front list is searched before the behind list, and null
     * means neither list holds the element.
     */
    public FloatingObjectView getFloatingObjectView(Story.Element e) {
        if (mFloatingObjectViewList != null) {
            for (FloatingObjectView fov : mFloatingObjectViewList) {
                if (fov.getElement() == e) {
                    return fov;
                }
            }
        }
        if (mFloatingObjectBehindViewList != null) {
            for (FloatingObjectView fov : mFloatingObjectBehindViewList) {
                if (fov.getElement() == e) {
                    return fov;
                }
            }
        }
        return null;
    }
    
    public ArrayList<FloatingObjectView> getFloatingObjectViews(int from, int to, int storyID) {
        ArrayList<FloatingObjectView> rs = null;
        if (mFloatingObjectViewList != null) {
            for (FloatingObjectView fov : mFloatingObjectViewList) {
                Story.Element e = fov.getElement();
                // An object must belong to the given story and lie fully inside the range, with
                // its end strictly below to. Example: with from 10 and to 20, an element spanning
                // 12 to 19 is returned, but one spanning 12 to 20 is not.
                if(e.getStory().getID() == storyID && from <= e.getStartOffset() && e.getEndOffset() < to) {
                    if(rs == null) {
                        rs = new ArrayList<FloatingObjectView>();
                    }
                    rs.add(fov);
                }
            }
        }
        if (mFloatingObjectBehindViewList != null) {
            for (FloatingObjectView fov : mFloatingObjectBehindViewList) {
                Story.Element e = fov.getElement();
                if(e.getStory().getID() == storyID && from <= e.getStartOffset() && e.getEndOffset() < to) {
                    if(rs == null) {
                        rs = new ArrayList<FloatingObjectView>();
                    }
                    rs.add(fov);
                }
            }
        }
        // Returns null rather than an empty list when nothing matches or both lists are null.
        return rs;
    }
    
    /**
     * With isAll false and an area already cached, the cache is returned; otherwise a fresh area
     * is built but not stored. Null comes back when the front list is null or no view adds
     * anything.
     */
    public FloatingObjectWrappingArea getFloatingObjectWrappingArea(boolean isAll) {
        FloatingObjectWrappingArea rs = null;
        if (mFloatingObjectViewList != null) {
            if(isAll || mFloatingObjectWrappingArea == null) {
                for(int i = 0; i < mFloatingObjectViewList.size(); i++) { 
                    Area area = mFloatingObjectViewList.get(i).getFloatingShapeArea();
                    if(area != null) {
                        int shapeType = FormattingUtils.getShapeType(mFloatingObjectViewList.get(i).getShape());
                        // Shape type 6 contributes only its bounding rectangle as a top-and-bottom
                        // band, types 3 and 4 contribute nothing, and all other types add their
                        // full shape area.
                        if(shapeType == 6) { // 위아래
                            if(rs == null) {
                                rs = new FloatingObjectWrappingArea();
                            }
                            rs.addTopAndBottomRect(area.getBounds());
                        } else if(shapeType == 3 || shapeType == 4) { // 빠져야 하는 경우. 
                            // 현재구조에선 As Char일 수 없기 때문에 여기
                        } else {
                            if(rs == null) {
                                rs = new FloatingObjectWrappingArea();
                            }
                            rs.addArea(area);
                        }
                    }
                }
            } else {
                rs = mFloatingObjectWrappingArea;
            }
        }
        return rs;
    }
    
    public void updateFloatingObjectWrappingArea() {
        // The only place the cache is written; it always rebuilds from the current front list.
        mFloatingObjectWrappingArea = getFloatingObjectWrappingArea(true);
    }
}
