package com.tf.write.view;

import com.tf.base.TFLog;
import com.tf.common.i18n.CharacterType;
import com.tf.common.renderer.Attr;
import com.tf.common.renderer.Renderer;
import com.tf.drawing.IShape;
import com.tf.write.drawing.DrawingUtilities;
import com.tf.write.model.BadLocationException;
import com.tf.write.model.Document;
import com.tf.write.model.Segment;
import com.tf.write.model.SegmentCache;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.FieldProperties;
import com.tf.write.model.properties.FrameProperties;
import com.tf.write.model.properties.ParagraphPropertiesResolver;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.RunPropertiesResolver;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.model.properties.TableCellProperties;
import com.tf.write.model.properties.TableCellPropertiesResolver;
import com.tf.write.model.struct.Shade;
import com.tf.write.model.util.ModelUtils;
import com.tf.write.model.util.TableUtilities;
import com.tf.write.util.Converter;
import com.tf.write.view.formatting.FloatingObjectWrappingArea;
import com.tf.write.view.formatting.FormattingUtils;
import com.tf.write.view.formatting.IFloatingContainerView;
import com.tf.write.view.formatting.ReformatRange;
import com.tf.write.view.formatting.ReformattingHelper;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

public class ColumnView extends AbstractCompositeView{

    protected float mWrappingHeight;
    protected float mWrappingWidth;
    
    private IFloatingContainerView mFloatingObjectContainer;

    public ColumnView(AbstractView parent, Story.Element sectionElement) {
        super(parent, sectionElement);
    }

    public Axis getAxis() {
        return Axis.topToBottom;
    }
    
    public float getWrappingWidth() {
        return mWrappingWidth;
    }
    
    public float getWidth() {
        return getWrappingWidth();
    }
    
    public float getHeight() {
        return mWrappingHeight;
    }
    
    public void setHeight(float height) {
        mWrappingHeight = height;
    }
    
    public Story.Element getSectionElement() {
        return getElement();
    }
    
    public void paint(Renderer renderer, Rectangle clipBounds, float transX, float transY) {
        AbstractView view;
        float viewX, viewY;
        float transX_ = transX + (getZoomedX() + getScrollX());
        float transY_ = transY + getZoomedY();
        
        for (int i = 0, size = getViewCount(); i<size; i++) {
            view = getView(i);
            if (view instanceof LineView) {
                viewX = transX_ + ((LineView)view).getZoomedTextX();
                viewY = transY_ + ((LineView)view).getZoomedY();
            } else {
                viewX = transX_ + view.getZoomedX();
                viewY = transY_ + view.getZoomedY();
            }
            
            if (clipBounds.intersects(viewX, viewY, Math.max(1, view.getZoomedWidth()), view.getZoomedHeight())) {
                view.paint(renderer, clipBounds, transX_, transY_);
            } else {
                int clipRight = clipBounds.x+clipBounds.width;
                int clipBottom = clipBounds.y+clipBounds.height;
                if (getAxis() == Axis.topToBottom && clipBottom < viewY) {
                    return;
                } else if (getAxis() == Axis.leftToRight && clipRight < viewX) {
                    return;
                }
            }
        }
    }

    public void loadChildren(float wrappingWidth) {
        DocumentView documentView = getRootView().getDocumentView();
        boolean isFlowView = getRootView().isFlowView();
        Story.Element element = getElement();
        int startOffset = element.getStartOffset();
        int endOffset = element.getEndOffset();
        int i = (startOffset > 0) ? element.getElementIndex(startOffset) : 0;
        int count = element.getElementCount();
        float viewY = 0;
        AbstractView lastView = null;
        Story.Element child;
        XML tag;
        AbstractCompositeView view;
        while(i<count) {
            child = element.getElement(i);
            tag = child.getTag();
            
            if (tag == XML.Tag.w_p) {
                loadParagraph(child, 
                        startOffset, 0, 
                        viewY, wrappingWidth, 
                        Float.NaN, isFlowView);
            } else if (tag == XML.Tag.w_tbl) {
                view = new TableView(this, child);
                view.setY(viewY);
                view.loadChildren(startOffset, wrappingWidth, Float.NaN, isFlowView);
                if (view.getViewCount() > 0) {
                    add(view);
                }
            }
            
            if (documentView.isInterruped()) {
                return;
            }
            
            lastView = getView(getViewCount()-1);
            viewY = lastView.getY() + lastView.getHeight();
            startOffset = lastView.getEndOffset();
            
            if (startOffset >= endOffset) {
                break;
            }
            i++;
        }
    }
    
    public int loadChildren(int startOffset, float wrappingWidth, float wrappingHeight, boolean isReverse) {
        mWrappingWidth = wrappingWidth;
        mWrappingHeight = wrappingHeight;
        float viewY = getY();
        return fillColumnView(startOffset, wrappingWidth, wrappingHeight, viewY, viewY, isReverse);
    }
    
    /**
     * Result codes: 0 ok, 1 no more room, 2 end of the story, 3 interrupted,
     * 4 floating object layout changed, 5 to 8 explicit breaks.
     */
    public int fillColumnView(int startOffset, float wrappingWidth, float wrappingHeight, float currentHeight, float viewY, boolean isReverse) {
        int result;
        float availHeight = wrappingHeight;
        float newViewY = currentHeight;
        
        AbstractView rowView;
        TableView prevTableView;
        
        if(getElement().getStory().getID() == getDocument().getMainStory()) {
            if((prevTableView = ViewUtils.getPrevPageLastTableView(getParent())) != null) {
                result = loadDividedRow(prevTableView, startOffset, wrappingWidth, availHeight, isReverse);
                if (result != -1) {
                    if (result == 1) {
                        return result;
                    }
                    rowView = getView(getViewCount()-1);
                    float rowViewHeight = rowView.getHeight();
                    availHeight -= rowViewHeight;
                    startOffset = rowView.getEndOffset();
                    newViewY += rowViewHeight;
                }
            }
        }

        DocumentView documentView = getRootView().getDocumentView();

        Story.Element element = getElement();
        int i = (startOffset > 0) ? element.getElementIndex(startOffset) : 0;
        AbstractCompositeView view;
        Story.Element child;
        XML tag;
        result = 0;

        fill:
        while (i < element.getElementCount()) {
            child = element.getElement(i);
            tag = child.getTag();
            
            if (tag == XML.Tag.w_p) {
                result = loadParagraph(child, 
                        startOffset, 0, 
                        newViewY, wrappingWidth, 
                        availHeight, isReverse);
            } else if (tag == XML.Tag.w_tbl) {
                view = new TableView(this, child);
                view.setY(newViewY);
                result = view.loadChildren(startOffset, wrappingWidth, availHeight, isReverse);
                if (view.getViewCount() > 0) {
                    add(view);
                }
            }
            
            if (documentView.isInterruped()) {
                result = 3;
                return result;
            }
            
            if (!isReverse) {
                switch (result) {
                case 1:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    rowView = getView(getViewCount() - 1);
                    if (rowView != null) {
                        startOffset = rowView.getEndOffset();

                        if (result != 1) {
                            float rowViewY = rowView.getY();
                            mWrappingHeight = rowView.getHeight() + rowViewY - viewY;
                        }
                    }
                    break fill;
                case 3:
                    break fill;
                default:
                    break;
                }
            }
            
            rowView = getView(getViewCount() - 1);
            newViewY = rowView.getY() + rowView.getHeight();
            startOffset = rowView.getEndOffset();

            if (isReverse) {
                mWrappingHeight += newViewY;
            } else {
                availHeight = mWrappingHeight - newViewY;
            }
            i++;
        }
    
        int sectionEndOffset = element.getStory().getLength();
        if (result != 4 && startOffset >= sectionEndOffset) {
            result = 2;
        }

        return result;
    }

    public int reloadChildren(int startOffset, float wrappingWidth, float wrappingHeight, boolean isReverse, ReformatRange range, AbstractCompositeView tableRowView) {
        int result = 0;
        DocumentView documentView = getRootView().getDocumentView();

        Story.Element element = getElement();
        if (documentView.isInterruped()) {
            result = 3;
        } else {            
            mWrappingWidth = wrappingWidth;
            if (wrappingHeight != Float.NaN) {
                mWrappingHeight = wrappingHeight;
            }

            float viewY = getY();
            int sectionEndOffset = documentView.getElement().getStory().getLength();
            
            if (tableRowView==null) {
                result = fillColumnView(startOffset, wrappingWidth, wrappingHeight, getY(), getY(), isReverse);
            } else {
                AbstractView[] oldViewArr;
                if(range != null) {
                    result = refillColumnView(startOffset, range.mStartOffset, range.mEndOffset
                            , wrappingWidth, wrappingHeight, viewY, viewY, isReverse, false, tableRowView);
                    oldViewArr = null;
                } else if(ReformattingHelper.size() > 0) {
                    if(ReformattingHelper.get(0).getWrappingWidth() != wrappingWidth) {
                        ReformattingHelper.clearLineCache();
                        return loadChildren(startOffset, wrappingWidth, wrappingHeight, isReverse);
                    }
                    
                    int size = tableRowView.getViewCount();
                    if(size > 0){
                        oldViewArr = new AbstractView[size+1];
                        System.arraycopy(tableRowView.mChildren, 0, oldViewArr, 0, size);
                        
                        for(int i=0; i<tableRowView.getViewCount(); i++) {
                            if(documentView.isInterruped()) {
                                clearTempCach(oldViewArr);
                                return result;
                            }
                            
                            tableRowView.mChildren[i] = null;
                        }
                        tableRowView.mN = 0;
                    } else {
                        oldViewArr = null;
                    }
                    
                    int refillDivideCnt;
                    for(refillDivideCnt=0; refillDivideCnt<ReformattingHelper.size(); refillDivideCnt++) {
                        if(documentView.isInterruped()) {
                            clearTempCach(oldViewArr);
                            return result;
                        }
                        
                        AbstractView newView = ReformattingHelper.get(refillDivideCnt);
                        if (newView != null) {
                            float newViewHeight = newView.getHeight();
                            if (wrappingHeight >= newViewHeight) { // move to next row
                                newView.setY(viewY);
                                add(newView);
                                viewY += newViewHeight;
                                wrappingHeight -= newViewHeight;
                                
                                startOffset = newView.getEndOffset();
                                if(newView instanceof LineView){
                                    LineView newLineView = (LineView)newView;
                                    newLineView.resetBulletCacheIfNecessary();
                                    int lineBreakType = newLineView.getLineBreakType();
                                    if (lineBreakType != -1 && lineBreakType != 4 && lineBreakType != 5) {
                                        if(lineBreakType == 6) {
                                            result = 8;
                                        } else if(lineBreakType == 7) {
                                            result = 6;
                                        } else if(lineBreakType == 8) {
                                            result = 5;
                                        }
                                        mWrappingHeight = viewY;
                                        refillDivideCnt++;
                                    
                                        break;
                                    }
                                }
                            } else {
                                result = 1;
                                break;
                            }
                        }
                    }
                    
                    for(int i=refillDivideCnt-1; i>=0; i--) {
                        if(documentView.isInterruped()) {
                            clearTempCach(oldViewArr);
                            return result;
                        }
                        
                        ReformattingHelper.remove(i);
                    }
                    
                    //continue to other table
                    if(oldViewArr!=null && oldViewArr.length > 0) {
                        if (result==0) {
                            int i;
                            for(i=0; i<oldViewArr.length; i++) {
                                if(documentView.isInterruped()) {
                                    clearTempCach(oldViewArr);
                                    return result;
                                }
                                
                                AbstractView newView = oldViewArr[i];
                                
                                if(newView != null) {
                                    oldViewArr[i] = null;
                                    
                                    float newViewHeight = newView.getHeight();
                                    if (wrappingHeight >= newViewHeight) { // move to next row
                                        newView.setY(viewY);
                                        add(newView);
                                        viewY += newViewHeight;
                                        wrappingHeight -= newViewHeight;
                                        
                                        startOffset = newView.getEndOffset();
                                        if(newView instanceof LineView){
                                            LineView newLineView = (LineView)newView;
                                            newLineView.resetBulletCacheIfNecessary();
                                            int lineBreakType = newLineView.getLineBreakType();
                                            if (lineBreakType != -1 && lineBreakType != 4 && lineBreakType != 5) {
                                                if(lineBreakType == 6) {
                                                    result = 8;
                                                } else if(lineBreakType == 7) {
                                                    result = 6;
                                                } else if(lineBreakType == 8) {
                                                    result = 5;
                                                }
                                                mWrappingHeight = viewY;
                                                i++;
   
                                                break;
                                            }
                                        }
                                    } else {
                                        result = 1;
                                        break;
                                    }
                                }
                            }
                            
                            if(i >= oldViewArr.length) {
                                result = getEndOffset() >= sectionEndOffset ? 2 : 0;
                            }
                        } else {
                            for(; refillDivideCnt<oldViewArr.length; refillDivideCnt++) {
                                AbstractView newView = oldViewArr[refillDivideCnt];
                                if(newView != null) {
                                    ReformattingHelper.add(newView);
                                    oldViewArr[refillDivideCnt] = null;
                                }
                            }
                        }
                    } else if(result == 0){ //paragraph refill
                        result = loadChildren(startOffset, wrappingWidth, wrappingHeight, isReverse);
                    }
                }  else if(tableRowView.getViewCount() > 0) { // views already exist: reformat them
                    Story.Element para = element.getElement(element.getElementIndex(startOffset));
                    int span = para!=null ? para.getEndOffset() : startOffset;
                    result = refillColumnView(startOffset, startOffset, span
                            , wrappingWidth, wrappingHeight, viewY, viewY, isReverse, true, tableRowView);
                    oldViewArr = null;
                } else {
                    result = loadChildren(startOffset, wrappingWidth, wrappingHeight, isReverse);
                    oldViewArr = null;
                }
                
                clearTempCach(oldViewArr);
            }
        }
        
        return result;
    }

    private int refillColumnView(int startOffset, int refillStartOffset, int refillEndOffset
            , float wrappingWidth, float wrappingHeight, float viewY, float viewY2, boolean isReverse, boolean isRefillTillLastView, AbstractCompositeView tableRowView) {
        DocumentView documentView = getRootView().getDocumentView();
        int result = 0;

        if(documentView.isInterruped()) {
            result = 3;
            return result;
        }
        
        Story.Element element = getElement();
        int sectionEndOffset = element.getStory().getLength();

        boolean excludeFloatingObject = (getFloatingObjectWrappingArea()!=null);
        
        AbstractView[] rowViewArray = null;
        AbstractView view = getTargetView(refillStartOffset, tableRowView);
        int currentOffset = startOffset;
        if(excludeFloatingObject || view==null) {
            mChildren = new AbstractView[1];
            mN = 0;
        } else  {
            if(tableRowView.getViewCount() > 0 && view!=null) {
                int viewIndex = ViewUtils.getViewIndex(tableRowView, view);
                
                int nextViewIndex = viewIndex + 1;
                viewIndex = viewIndex > 0? viewIndex-1 : -1;
                
                if(viewIndex>=0) {
                    for(int i=viewIndex-1; i>=0; i--) {
                        int start = tableRowView.mChildren[i].getStartOffset();
                        int end = tableRowView.mChildren[i].getEndOffset();
                        
                        if(startOffset < start && (start > refillStartOffset || refillEndOffset > end)) {
                            break;
                        }
                        
                        viewIndex = i;
                    }
                    
                    viewY = tableRowView.getView(viewIndex).getY();
                }
                
                if(wrappingHeight!= Float.NaN) {
                    wrappingHeight -= viewY;
                }
               
                int size = tableRowView.getViewCount() - nextViewIndex;
                if(size > 0) {
                    rowViewArray = new AbstractView[size];
                    System.arraycopy(tableRowView.mChildren, nextViewIndex, rowViewArray, 0, size);
                    
                    // keep only the views before the next table
                    for(int i=0; i<rowViewArray.length; i++) {
                        if(rowViewArray[i] instanceof TableView) {
                            if (i > 0) {
                                AbstractView[] tempArr = new AbstractView[i];
                                System.arraycopy(rowViewArray, 0, tempArr, 0, i);
                                refillEndOffset = Math.max(refillEndOffset, tempArr[0].getStartOffset());

                                rowViewArray = tempArr;
                            } else {
                                rowViewArray = null;
                            }
                            
                           break; 
                        }
                    }
                }
                
                if(viewIndex <= 0) {
                    mN = 0;
                    mChildren = new AbstractView[1];
                } else if(viewIndex>0) {
                    AbstractView[] tempArr = new AbstractView[viewIndex+1];
                    for(int i=0; i<tempArr.length; i++) {
                        tempArr[i] = tableRowView.mChildren[i];
                        
                        if (tempArr[i] instanceof LineView) {
                            ((LineView)tempArr[i]).resetBulletCacheIfNecessary();
                        }
                    }
                    
                    currentOffset = tempArr[viewIndex-1].getEndOffset();
                    mChildren = tempArr;
                    mN = viewIndex;
                    if(currentOffset == element.getEndOffset()) {
                        Story.Element rootElement = element.getStory().getContentRootElement();
                        if(rootElement.getEndOffset() == currentOffset) {
                            result = 2;
                        }
                        
                        return result;
                    }
                }
            }
        }
        
        AbstractView lastView;
        if(getViewCount() == 0 && getElement().getStory().getID() == getDocument().getMainStory()) {
            TableView oldTableView = ViewUtils.getPrevPageLastTableView(getParent());
            if(oldTableView != null) {
                currentOffset = oldTableView.getEndOffset();
                result = loadDividedRow(oldTableView, startOffset, wrappingWidth, wrappingHeight, isReverse);
                if (result != -1) {
                    if (result == 1) {
                        return result;
                    }
                    
                    lastView = getView(getViewCount()-1);
                    float rowViewHeight = lastView.getHeight();
                    currentOffset = lastView.getEndOffset();
                    wrappingHeight -= rowViewHeight;
                    viewY += rowViewHeight;
                }
            }
        }

        Story.Element child;
        if(currentOffset <= refillEndOffset) {
            int count = element.getElementCount();
            XML tag;
            int i = element.getElementIndex(currentOffset);
            child = null;
            result = 0;
            refill:
            for(; i<count; i++) {
                child = element.getElement(i);
                tag = child.getTag();
                
                if (tag == XML.Tag.w_p) {
                    result = loadParagraph(child, 
                            currentOffset, 0, 
                            viewY, wrappingWidth, 
                            wrappingHeight, isReverse);
                } else if (tag == XML.Tag.w_tbl) {
                    TableView newTableView = new TableView(this, child);
                    newTableView.setY(viewY);
                    result = newTableView.loadChildren(currentOffset, wrappingWidth, wrappingHeight, isReverse);
                    if (newTableView.getViewCount() > 0) {
                        add(newTableView);
                    }
                }
                    
                if(documentView.isInterruped()) {
                    break;
                }
                
                if(!isReverse) {
                    switch (result) {
                    case 1:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        lastView = mChildren[Math.max(0, mN - 1)];
                        if (lastView != null) {
                            currentOffset = lastView.getEndOffset();
                            if (result != 1 && wrappingHeight != Float.NaN) {
                                float rowViewY = lastView.getY();
                                mWrappingHeight = lastView.getHeight() + rowViewY - viewY2;
                            }
                        }
                        break refill;
                    default:
                       break;
                    }
                }

                lastView = mChildren[Math.max(0, mN - 1)];
                if(lastView == null) {
                    return result;
                }
                viewY = lastView.getY() + lastView.getHeight();
                currentOffset = lastView.getEndOffset();
                
                if(wrappingHeight != Float.NaN) {
                    if (isReverse) {
                        mWrappingHeight += viewY;
                    } else {
                        wrappingHeight = mWrappingHeight - viewY;
                    }
                }
                
                if(result != 4 && currentOffset >= sectionEndOffset) {
                    return 2;
                }
                if(result == 4) {
                    return result;
                }
                if(currentOffset >= refillEndOffset || isRefillTillLastView) {
                    child = element.getElement(i+1); // load next view's startOffset
                    break;
                }
            }
        } else {
            result = 0;
            child = null;
        }
        
        if(rowViewArray!=null) {
            int refillDivideCnt = -1;
            for(int i=0; i<rowViewArray.length; i++) {
                if(documentView.isInterruped()) {
                    return result;
                }
                
                if(currentOffset==rowViewArray[i].getStartOffset()) {
                    if(child == rowViewArray[i].getElement()) { 
                        refillDivideCnt = i;
                        break;
                    } else {
                        rowViewArray[i] = null;
                    }
                } else {
                    rowViewArray[i] = null;
                }
            }
            
            if(refillDivideCnt != -1) {
                if(isRefillTillLastView) {
                    if(rowViewArray[refillDivideCnt] != null) {
                        AbstractView nextView = getView(getViewCount()-1);
                        float currentHeight = nextView.getY();
                        
                        if(nextView.getHeight()+currentHeight == rowViewArray[refillDivideCnt].getY()) {
                            int j = refillDivideCnt;
                            while (refillDivideCnt < rowViewArray.length) {
                                if (documentView.isInterruped()) {
                                    return result;
                                }
                                nextView = rowViewArray[j];

                                if (nextView != null) {
                                    rowViewArray[refillDivideCnt] = null;
                                    
                                    if (nextView.getView(0) == null) {
                                        return 3;
                                    }
                                    if (nextView.getWidth() != nextView.getView(0).getWidth()) {
                                        clearTempCach(rowViewArray);
                                        return fillColumnView(currentOffset, wrappingWidth, wrappingHeight, viewY, viewY2, isReverse);
                                    }

                                    float newViewHeight = nextView.getHeight();
                                    if (Float.isNaN(wrappingHeight) || wrappingHeight >= newViewHeight) {
                                        nextView.setY(viewY);
                                        add(nextView);
                                        viewY += newViewHeight;
                                        if(wrappingHeight != Float.NaN) {
                                            wrappingHeight -= newViewHeight;
                                        }
                                        
                                        currentOffset = nextView.getEndOffset();
                                        nextView.mParent = this; // before use ParaView position
                                        result = adjustFloatingObjectViewPosition(nextView, result);
                                        if(nextView instanceof LineView) {
                                            LineView lineView = ((LineView)nextView);
                                            
                                            lineView.resetBulletCacheIfNecessary();
                                            
                                            int lineBreakType = lineView.getLineBreakType();
                                            if (lineBreakType != -1 && lineBreakType != 4 && lineBreakType != 5) {
                                                if(lineBreakType == 6) {
                                                    result = 8;
                                                } else if(lineBreakType == 7) {
                                                    result = 6;
                                                } else if(lineBreakType == 8) {
                                                    result = 5;
                                                }
                                                
                                                if(wrappingHeight != Float.NaN) {
                                                    mWrappingHeight = viewY;
                                                }
                                                
                                                j++;
                                                break;
                                            }
                                        }
                                    } else {
                                        rowViewArray[j] = nextView;
                                        result = 1;
                                        break;
                                    }
                                    j++;
                                }
                                refillDivideCnt++;
                            }
                            refillDivideCnt = j;
                        }
                    }
                }
                
                if(result == 0) {
                    int j = refillDivideCnt;
                    while (refillDivideCnt < rowViewArray.length) {
                        if (documentView.isInterruped()) {
                            return result;
                        }
                        AbstractView nextView = rowViewArray[j];
                        if (nextView != null) {
                            float newViewHeight = nextView.getHeight();
                            rowViewArray[j] = null;
                            if (Float.isNaN(wrappingHeight) || wrappingHeight >= newViewHeight) {
                                if (nextView.getView(0) == null) {
                                    nextView.close();
                                    j++;
                                } else {
                                    boolean isWidthChanged = nextView.getWidth() != nextView.getView(0).getWidth();
                                    boolean isParentWidthChanged = nextView.getParent().getWidth() != wrappingWidth;
                                    if (isWidthChanged || isParentWidthChanged) {
                                        clearTempCach(rowViewArray);
                                        return fillColumnView(currentOffset, wrappingWidth, wrappingHeight, viewY, viewY2, isReverse);
                                    }
                                    
                                    nextView.setY(viewY);
                                    add(nextView);
                                    viewY += newViewHeight;
                                    if(wrappingHeight != Float.NaN) {
                                        wrappingHeight -= newViewHeight;
                                    }
                                    
                                    currentOffset = nextView.getEndOffset();
                                    nextView.mParent = this;
                                    result = adjustFloatingObjectViewPosition(nextView, result);
                                    if(nextView instanceof LineView) {
                                        LineView lineView = ((LineView)nextView);
                                        lineView.resetBulletCacheIfNecessary();
                                        
                                        int lineBreakType = lineView.getLineBreakType();
                                        if (lineBreakType != -1 && lineBreakType != 4 && lineBreakType != 5) {
                                            if(lineBreakType == 6) {
                                                result = 8;
                                            } else if(lineBreakType == 7) {
                                                result = 6;
                                            } else if(lineBreakType == 8) {
                                                result = 5;
                                            }
                                            
                                            if(wrappingHeight != Float.NaN) {
                                                mWrappingHeight = viewY;
                                            }
                                            
                                            j++;
                                            break;
                                        }
                                    }
                                    j++;
                                }
                            } else {
                                rowViewArray[j] = nextView;
                                result = 1;
                                break;
                            }
                        }
                        refillDivideCnt++;
                    }
                    refillDivideCnt = j;
                }

                // keep the remaining views for the next column
                if(refillDivideCnt < rowViewArray.length-1) {
                    for (; refillDivideCnt < rowViewArray.length; refillDivideCnt++) {
                        if (documentView.isInterruped()) {
                            return result;
                        }
                        AbstractView nextView = rowViewArray[refillDivideCnt];
                        
                        if(nextView != null) {
                            ReformattingHelper.add(nextView);
                            rowViewArray[refillDivideCnt] = null;
                        }
                    }
                }
                
                if(refillDivideCnt == rowViewArray.length) {
                    AbstractView lastRowView = getView(getViewCount()-1);

                    clearTempCach(rowViewArray);
                    
                    if(getView(getViewCount()-1).getEndOffset() == sectionEndOffset) {
                        if(wrappingHeight != Float.NaN) {
                            float lastRowViewY =lastRowView.getY();
                            mWrappingHeight = lastRowView.getHeight() + lastRowViewY;
                        }
                        
                        return 2;
                    } else if(result == 5 || result == 6 || result == 7 || result == 8) {
                        return result;
                    } 
                }
            }
            
            if(getEndOffset() >= sectionEndOffset) {
                result = 2; 
            }
        }
        
        if(result == 0) {
            result = fillColumnView(currentOffset, wrappingWidth, wrappingHeight, viewY, getY(), isReverse);
        }
        
        if(rowViewArray != null) {
            clearTempCach(rowViewArray);
        }
                
        return result;
    }
    
    /**
     * Formats the incomplete row of the table on the previous page.
     * 
     * @param srcTable
     * @param startOffset
     * @param wrappingWidth
     * @param wrappingHeight
     * @param isReverse
     * @return -1 if there is no incomplete row to continue
     */
    private int loadDividedRow(TableView srcTable, int startOffset, float wrappingWidth, float wrappingHeight, boolean isReverse) {
        int result = 0;
        int srcLastRowEle = srcTable.getEndOffset();
        if(startOffset > srcLastRowEle) {
            return -1;
        }
        TableRowView oldLastRow = (TableRowView)srcTable.getView(srcTable.getViewCount()-1);

        int numberOfTableCell = oldLastRow.getViewCount();
        if(srcTable.getNumberOfIncompleteCells() == numberOfTableCell) {
            srcTable.setIncompleteTableRowView(oldLastRow);
        }
        TableRowView oldIncompleteRow = srcTable.getIncompleteTableRowView();
        if(oldIncompleteRow == null){
            return -1;
        }

        Story.Element oldRowElement = oldIncompleteRow.getElement();
        float newRowHeight = 0;

        // make dummy Table
        Story.Element oldTableElement = oldRowElement.getParentElement();
        TableView newTable = new TableView(this, oldTableElement);
        newTable.setWidth(srcTable.getWidth());
        newTable.setX(srcTable.getX());

        // process dummy Row
        TableRowView newRow = new TableRowView(newTable, oldRowElement);
        newRow.includeVMergedCell(oldIncompleteRow.hasVMergedCell());
        newRow.setWidth(oldIncompleteRow.getWidth());

        // process dummy child
        int oldColumnCellElementCount = oldIncompleteRow.getViewCount();
        int newColumnCellElementCount = oldRowElement.getElementCount() - 1;
        TableCellView newCell, oldCell;
        AbstractView container;
        Story.Element oldCellElement;    
        for (int childIndex = 0, i; childIndex < newColumnCellElementCount; childIndex++) {
            oldCellElement = oldRowElement.getElement(childIndex);
            
            if (TableCellPropertiesResolver.getVmerge(oldCellElement) == TableCellProperties.Vmerge.Continue) {
                for(i = srcTable.getViewCount()-1; i > -1; i--) {
                    oldCell = srcTable.getIncompleteCellView(childIndex);
                    if(oldCell != null) {
                        newCell = new TableCellView(newRow, oldCell.getElement(), oldCell.getWrappingWidth());
                        newCell.setX(TableUtilities.getCellX(newCell.getElement()));

                        int cellResult = newCell.loadChildren(oldCell.getEndOffset(), oldCell.getWrappingWidth(), wrappingHeight, isReverse);
                        if(cellResult == 1) {
                            if(newCell.getViewCount() > 0) {
                                newTable.putIncompleteCellView(childIndex, newCell);
                            }
                            result = cellResult;
                        }
                        newRow.add(newCell);
                        if (newRow.getAxis().isVertical()) {
                            newRowHeight += newCell.getHeight();
                        } else {
                            newRowHeight = Math.max(newRowHeight, newCell.getHeight());
                        }
                        break;
                    } else {
                        container = srcTable.getView(i).getView(childIndex);
                        
                        if(container != null && 
                                TableCellPropertiesResolver.getVmerge(container.getElement()) == TableCellProperties.Vmerge.Restart) {
                            newCell = new TableCellView(newRow, container.getElement(), container.getWrappingWidth());
                            newCell.setX(container.getX());

                            newRow.add(newCell);
                            if (newRow.getAxis().isVertical()) {
                                newRowHeight += newCell.getHeight();
                            } else {
                                newRowHeight = Math.max(newRowHeight, newCell.getHeight());
                            }
                            break;
                        }
                    }
                }
            } else {
                for(int j=oldColumnCellElementCount-1; j>-1; j--) {
                    if(oldIncompleteRow.getView(j).getElement() == oldCellElement) {
                        AbstractView oldCellView = oldIncompleteRow.getView(j);
                        newCell = new TableCellView(newRow, oldCellView.getElement(), oldCellView.getWrappingWidth());
                        newCell.setX(oldCellView.getX());

                        if(oldCellView.getEndOffset() < oldCellView.getElement().getEndOffset()) {
                            int newCellResult = newCell.loadChildren(oldCellView.getEndOffset(), oldCellView.getWrappingWidth(), wrappingHeight, isReverse);
                            if(newCellResult == 1) {
                                result = newCellResult;
                            }
                        }
                        
                        newRow.add(newCell);
                        if (newRow.getAxis().isVertical()) {
                            newRowHeight += newCell.getHeight();
                        } else {
                            newRowHeight = Math.max(newRowHeight, newCell.getHeight());
                        }
                        break;
                    }
                }
            }
        }
        
        int j = newRow.getViewCount();
        for(int i=0; i<j; i++) {
            ((TableCellView)newRow.getView(i)).setHeight(newRowHeight);
        }

        ((TableCellView)newRow.getView(j-1)).setRightBorder(true);
        newRow.setHeight(newRowHeight);
        newTable.add(newRow);
        newTable.setBottomBorder();
        this.add(newTable);
        
        if (result==1) {
            newTable.setIncompleteTableRowView(newRow);
        }
        
        return result;
    }

    protected int loadParagraph(Story.Element paraElement, int startOffset, float currentX, float currentY, float wrappingWidth, float wrappingHeight, boolean isReverse) {
        AbstractView lineView;    
        int result = 0;
        float wrappingHeight_ = wrappingHeight;
        int endOffset = paraElement.getEndOffset();
        DocumentView documentView = getRootView().getDocumentView();

        try {
            float viewY = currentY;
            do {
                result = loadLineView(paraElement, startOffset, wrappingWidth, wrappingHeight_
                        , currentX, viewY, currentY, isReverse);

                if(documentView.isInterruped()) {
                    result = 3;
                    break;
                }

                if (result != 0) {
                    return result;
                } else { // result == 0;
                    lineView = getView(getViewCount() - 1);
                    if (wrappingHeight_ != Float.NaN) {
                        wrappingHeight_ -= lineView.getHeight();

                        if(wrappingHeight_ < 0) {
                            return 1;
                        }
                    }

                    viewY = lineView.getY() + lineView.getHeight();
                    startOffset = lineView.getEndOffset();
                }
            } while (startOffset < endOffset);
        } catch (BadLocationException e) {
            TFLog.error(TFLog.Category.WRITE, e.getMessage(), e);
        }

        return result;
    }
    
    private int loadLineView(Story.Element paraElement, int startOffset, float wrappingWidth, float wrappingHeight, float currentX, float viewY, float currentY, boolean isReverse) throws BadLocationException {
        int result = 0;
        LineView lineView;

        // Alignment 상태를 알아낸다.
        int align = ParagraphPropertiesResolver.getAlign(paraElement);
        boolean isJustify = (align == 3);

        // Justify 인 경우 LineView 대신 JustifiedLineView 를 만들어준다.
        if (isJustify) {
            lineView = new JustifiedLineView(this, paraElement);
        } else {
            lineView = new LineView(this, paraElement);
        }

        int paraStartOffset = paraElement.getStartOffset();
        int relativeStartOffset = startOffset - paraStartOffset;
        float lineViewX = 0;

        boolean isFirstLine = (isReverse == false) && (relativeStartOffset == 0);
        int indent = lineView.calcIndentAndCreateCache(paraElement, isFirstLine);
        int right = ParagraphPropertiesResolver.getRight(paraElement);
        
        if (indent != 0) {
            wrappingWidth -= indent;
        }
        if (right != 0) {
            wrappingWidth -= right;
        }
        lineView.setX(0);
        lineView.setY(viewY);
        lineView.setWidth(wrappingWidth);

        result = fillLineView(lineView, paraElement, startOffset, wrappingWidth, wrappingHeight
                , lineViewX, viewY, currentY, isReverse);
        if(result == 3 || result == 1){
            return result;
        }

        int childCount = lineView.getViewCount();
        int relativeEndOffset;
        if (childCount > 0) {
            relativeEndOffset = lineView.getView(childCount-1).getEndOffset() - paraStartOffset;
        } else {
            relativeEndOffset = relativeStartOffset;
        }

        float lineRealWidth = lineView.getContentWidth();

        lineView.setWidth((wrappingWidth < lineRealWidth) ? lineRealWidth : wrappingWidth);
        // Scroll이 필요한지의 여부: ScrollableLineView 로 재생성
        if((getFloatingObjectContainer().getWidth() < lineRealWidth) ) {

            AbstractView[] children = lineView.mChildren;
            int lineBreakType = lineView.getLineBreakType();
            float ascent = lineView.getAscent();
            float descent = lineView.getDescent();

            if (isJustify) {
                int numberOfSpaces = ((JustifiedLineView)lineView).getNumberOfSpaces();
                lineView = new JustifiedScrollableLineView(this, paraElement);
                ((JustifiedScrollableLineView)lineView).setNumberOfSpaces(numberOfSpaces);
            } else {
                lineView = new ScrollableLineView(this, paraElement);
            }

            if(children != null && children.length>0) {
                lineView.mN = children.length;
                lineView.mChildren = children;

                for(int i=0; i<lineView.getViewCount(); i++) {
                    lineView.mChildren[i].mParent = lineView;
                }
                childCount = lineView.getViewCount();
            }

            lineView.setLineBreakType(lineBreakType);

            lineView.setX(currentX);
            lineView.setY(viewY);
            lineView.setAscent(ascent);
            lineView.setDescent(descent);
        }
        
        // Line 높이 계산
        float lineSpacing = calculateLineSpacing(paraElement, lineView.getAscent(), lineView.getDescent(), lineView.getTextAscent(), wrappingHeight, isFirstLine, lineView.getLineBreakType()==5);
        if (wrappingHeight!=Float.NaN && lineSpacing > wrappingHeight) {
            if(getViewCount() > 1) {
                return 1;    // move to next page
            } else {
                lineSpacing = wrappingHeight;
            }
        }
        lineView.setHeight(lineSpacing);

        // Alignment에 따라 Text 시작 위치를 조절한다.
        float textX = indent + currentX;
            
        if (align == 1) {
            textX += (wrappingWidth - lineView.getContentWidth())/2;
        } else if (align == 2) {
            textX = (int)(wrappingWidth - lineView.getContentWidth()+indent);
        }
        
        lineView.setTextX(textX);
        lineView.setRelativeStartOffset(relativeStartOffset);
        lineView.setRelativeEndOffset(relativeEndOffset);
        
        if ((isJustify) && (lineView.getLineBreakType() == -1)) {
            // Justify: spread the remaining width over the spaces
            int i;
            LineBlockView blockView;
            int runViewCount;
            RunView runView;

            int numberOfSpaces = 0;
            if (lineView instanceof JustifiedScrollableLineView) {
                numberOfSpaces = ((JustifiedScrollableLineView)lineView).getNumberOfSpaces();
            } else if (lineView instanceof JustifiedLineView) {
                numberOfSpaces = ((JustifiedLineView)lineView).getNumberOfSpaces();
            }
            float increment = (wrappingWidth - lineView.getContentWidth()) / (float)numberOfSpaces;

            Segment segment = null;
            char c;
            float x, width;
            Story story = paraElement.getStory();
            try {
                segment = SegmentCache.getSharedSegment();
                for (i = 0; i < childCount; ++i) {
                    blockView = (LineBlockView)lineView.getView(i);
                    runViewCount = blockView.size();
                    x = 0;
                    for (int j = 0; j < runViewCount; ++j) {
                        runView = blockView.get(j);
                        story.getText(runView.getStartOffset()+paraStartOffset
                                , runView.getEndOffset()-runView.getStartOffset()
                                , segment);
                        c = segment.charAt(0);
                        width = runView.getWidth();
                        runView.setX(x);
                        if (isSpace(c)) {
                            width += increment;
                            runView.setWidth(width);
                        }
                        x += width;
                    }
                }
            } catch (BadLocationException e) {
                e.printStackTrace();
            } finally {
                SegmentCache.releaseSharedSegment(segment);
            }
        }
        
        boolean isPaging = getRootView().getDocumentView().isInterruped();
        
        if (isPaging) {
            result = 3;
        } else {
            add(lineView);
        }
        return result;
    }

    private int loadLineBlockView(LineView lineView, Story.Element paraElement, int startOffset, float paragraphWrappingWidth, 
            float wrappingHeight, float lineViewX, float viewY, float currentY, boolean isReverse) 
            throws BadLocationException {
        RootView rootView = getRootView();
        DocumentView documentView = rootView.getDocumentView();
        float scaleFactor = rootView.getZoomFactor();

        Story story = paraElement.getStory();
        Segment segment = SegmentCache.getSharedSegment();
        // text is measured in pixels
        float wrappingWidth = Converter.twip2pixel(paragraphWrappingWidth);
        
        int paraStartOffset = paraElement.getStartOffset();
        int relativeEndOffset = startOffset - paraStartOffset + 1;
        LineBlockView rowView = new LineBlockView(lineView);
        int rowEleCnt = paraElement.getElementCount();
        int runElementIndex = paraElement.getElementIndex(startOffset);

        Attr smallCapsAttr = null;
        int result = 0;
        int runStartOffset = startOffset;
        float maxDescent = 0;
        char prevChar = '\n';
        boolean needReload = false;
        float maxTextAscent = 0; // justified line space 계산을 위해
        float blockStartX = 0;
        boolean isSameRunAttr = true;
        int lastBreakPos = -1;
        float runViewX = 0;
        int lineBreakType = -1;
        int visualSpaceCnt = 0;
        float blockX = 0;
        int prevRunAttrFlag = -1;
        float maxAscent = 0;
        
        while (runElementIndex < rowEleCnt) {
            if(documentView.isInterruped()) {
                SegmentCache.releaseSharedSegment(segment);
                return 3;
            }
            
            Story.Element runElement = paraElement.getElement(runElementIndex);
            int runAttrFlag = runElement.getAttributes();
            if (prevRunAttrFlag != -1) {
                if (prevRunAttrFlag != runAttrFlag && runElement.getEndOffset() < paraElement.getEndOffset()) {// changed run style
                    isSameRunAttr = false;
                }
                runAttrFlag = prevRunAttrFlag;
            }

            RunProperties runProps = RunPropertiesResolver.getRunProperties(runElement);
            if (isSupportedRun(runProps)) {
                int length = runElement.getEndOffset() - startOffset;
                if(length < 0) {
                    return result;
                }
                
                story.getText(startOffset, length, segment);
                int textLength = segment.length();
                if(textLength == 0) {
                    break;
                }

                Attr runAttr;
                if(isTextFormattingRun(runProps)) {
                    runAttr = rootView.getRendererFactory().newAttr();
                    Prop2Attr.convert(runElement, runAttr, scaleFactor);
                    if(runAttr.isSmallCaps()) {
                        smallCapsAttr = runAttr.clone();
                        smallCapsAttr.setFontSize( Prop2Attr.getSmallCapsFontSize(runAttr) );
                    }
                } else {
                    runAttr = DocumentView.PLAIN_ATTR;
                }
                
                float height = 0;
                String langVal = RunPropertiesResolver.getLangVal(runElement);
                boolean hasContent = false;
                int j = 0;
                boolean isInlineShape = false;
                IShape shape = null;
                float charWidth = 0;
                boolean isBlockEnd;
                char ch;
                while (true) {
                    if (j >= textLength) {
                        isBlockEnd = false;
                        ch = prevChar;
                        break;
                    }
                    ch = segment.charAt(j);

                    if (Renderer.isLineEndChar(ch)) {
                        int runType = runProps.getRunType();
                        relativeEndOffset = startOffset + j + 1 - paraStartOffset;
                        isBlockEnd = true;
                        if (lineBreakType != -1 && lineBreakType != 5) {
                            isSameRunAttr = false;
                            hasContent = true;
                        } else {
                            switch (runType) {
                            case 4:
                                lineBreakType = 4;
                                hasContent = true;
                                break;
                            case 5:
                                lineBreakType = 5;
                                hasContent = true;
                                break;
                            case 6:
                                isSameRunAttr = false;
                                lineBreakType = 6;
                                result = 8;
                                hasContent = true;
                                break;
                            case 7:
                                isSameRunAttr = false;
                                lineBreakType = 7;
                                result = 6;
                                hasContent = true;
                                break;
                            case 8:
                                isSameRunAttr = false;
                                lineBreakType = 8;
                                result = 5;
                                hasContent = true;
                                break;
                            default:
                                lineBreakType = 5;
                                hasContent = true;
                                break;
                            }
                        }
                        break;
                    }

                    switch(ch) {
                    case '\u0001': // embedded object inside the run
                        shape = DrawingUtilities.getShape(runElement);
                        if (shape != null) {
                            if (FormattingUtils.isInlineShape(shape)) {
                                Dimension shapeDimension = DrawingUtilities.getAutoShapeNetDimension(shape);
                                height = shapeDimension.height * (isReverse ? scaleFactor : 1);
                                charWidth = Converter.twip2pixel(shapeDimension.width) * (isReverse ? scaleFactor : 1);
                                hasContent = true;
                                isSameRunAttr = false;
                                isInlineShape = true;
                                break;
                            }
                            
                            AbstractView parent = getParent();
                            float areaX = parent instanceof PageSectionView ? parent.getX() : 0;
                            float areaY;
                            if (parent instanceof PageSectionView) {
                                areaY = parent.getY();
                            } else {
                                areaY = 0;
                            }
                            
                            result = addFloatingObjectView(runElement, shape, areaY + viewY, areaY + currentY, areaX + getX(), paragraphWrappingWidth, wrappingHeight, blockX, result);
                            if (result == 4) {
                                needReload = true;
                            } else if (result == 1) {
                                return result;
                            }
                            
                            isSameRunAttr = false;
                            break;
                        }
                        isSameRunAttr = false;
                        break;

                    case '\t': // TAB
                        {
                            int defaultTabStop = paraElement.getPropertiesPool().getDocPr().getDefaultTabStop(true);
                            charWidth = Renderer.getTabWidth(Converter.twip2pixel(isReverse ? defaultTabStop * scaleFactor : defaultTabStop), blockX, wrappingWidth);
                            isSameRunAttr = false;
                            break;
                        }

                    default:
                        if(runAttr.isSmallCaps() && Character.isLowerCase(ch)) {
                            ch = ModelUtils.toUpperCase( ch, langVal );
                            charWidth = smallCapsAttr.getStringWidth(String.valueOf(ch));
                        } else {
                            if(runAttr.isAllCaps() && Character.isLowerCase(ch)) {
                                ch = ModelUtils.toUpperCase( ch, langVal );
                            }    
                            charWidth = runAttr.getStringWidth(String.valueOf(ch));
                        }
                        if (isSpace(ch)) {
                            visualSpaceCnt++;
                        }
                        break;
                    }

                    if (wrappingWidth - blockX > charWidth) { // the character fits
                        relativeEndOffset = startOffset + j + 1 - paraStartOffset;
                        blockX += charWidth;
                        wordBreak:
                        if (isWordBreaker(ch)) {
                            float blockWidth = blockX - blockStartX;
                            Shade shade = RunPropertiesResolver.getShade(runElement);
                            RunView newRunView;
                            if (j > 0 && runStartOffset != paraStartOffset + relativeEndOffset - 1) {
                                if (runAttr.getUnderline() != null) {
                                    rowView.setHasUnderLine(true);
                                }
                                if (shade != null) {
                                    // a shaded run keeps the breaker in the same view
                                    newRunView = new ShadedRunView();
                                    ((ShadedRunView)newRunView).setShade(shade);
                                    rowView.setHasTextShades(true);
                                    newRunView.setAttr(runAttr);
                                    newRunView.setStartOffset(runStartOffset - paraStartOffset);
                                    newRunView.setEndOffset(relativeEndOffset);
                                    float runWidth = Converter.pixel2twip(blockWidth);
                                    newRunView.setX(runViewX);
                                    newRunView.setWidth(runWidth);
                                    rowView.addRunView(newRunView);
                                    runStartOffset = paraStartOffset + relativeEndOffset;
                                    runViewX += runWidth;
                                    blockStartX = blockX;
                                    lastBreakPos = relativeEndOffset;
                                    break wordBreak;
                                }
                                
                                if (runAttr.isPlain( DocumentView.PLAIN_ATTR.getFontSize() )) {
                                    newRunView = new RunView();
                                } else {
                                    newRunView = new StyledRunView();
                                }
                                newRunView.setAttr(runAttr);
                                newRunView.setStartOffset(runStartOffset - paraStartOffset);
                                newRunView.setEndOffset(relativeEndOffset - 1);
                                float runWidth = Converter.pixel2twip(blockWidth - charWidth);
                                newRunView.setX(runViewX);
                                newRunView.setWidth(runWidth);
                                rowView.addRunView(newRunView);
                                runViewX += runWidth;
                            }
                            
                            // the breaker gets its own run view
                            if (shade != null) {
                                newRunView = new ShadedRunView();
                                ((ShadedRunView)newRunView).setShade(shade);
                                rowView.setHasTextShades(true);
                                newRunView.setAttr(runAttr);
                            } else if (runAttr.isPlain( DocumentView.PLAIN_ATTR.getFontSize() )) {
                                newRunView = new RunView();
                            } else {
                                newRunView = new StyledRunView();
                                newRunView.setAttr(runAttr);
                            }
                            newRunView.setStartOffset(relativeEndOffset - 1);
                            newRunView.setEndOffset(relativeEndOffset);
                            float runWidth = Converter.pixel2twip(charWidth);
                            newRunView.setX(runViewX);
                            runViewX += runWidth;
                            newRunView.setWidth(runWidth);
                            rowView.addRunView(newRunView);
                            runStartOffset = paraStartOffset + relativeEndOffset;
                            lastBreakPos = relativeEndOffset;
                            blockStartX = blockX;
                        }
                        j++;
                        prevChar = ch;
                        hasContent = true;
                        continue;
                    }
                    
                    if (blockX == 0) { // a single character is always put on the line
                        relativeEndOffset = startOffset + j + 1 - paraStartOffset;
                        blockX = charWidth + blockX;
                        if (isWordBreaker(ch)) {
                            hasContent = true;
                            lastBreakPos = relativeEndOffset;
                        } else {
                            hasContent = true;
                        }
                    } else {
                        ch = prevChar;
                    }
                    isBlockEnd = true;
                    break;
                }

                if (hasContent) {
                    Attr.FontMetricsInt fmi;
                    if (runAttr.isPlain( DocumentView.PLAIN_ATTR.getFontSize() )) {
                        fmi = DocumentView.PLAIN_METRICS;
                    } else {
                        fmi = runAttr.getFontMetricsIntForLineHeight();
                    }
                    float descent = Converter.pixel2twip(Math.abs(fmi.descent) + Math.abs(fmi.leading));
                    float textAscent;
                    if (isInlineShape && (rowView.size() == 0 || !isBlockEnd)) {
                        textAscent = 0;
                    } else {
                        textAscent = Converter.pixel2twip(Math.abs(fmi.ascent));
                        height = textAscent;
                    }
                    
                    boolean isOverflow = wrappingHeight != Float.NaN && height + descent > wrappingHeight;
                    if (!isReverse && isOverflow) {
                        float availableHeight = ViewUtils.getPageView(this).getAvailableHeight(isReverse);
                        if (height + descent > availableHeight && availableHeight == wrappingHeight) {
                            height = wrappingHeight - descent;
                            isOverflow = false;
                        }
                        if (isOverflow) {
                            return 1;
                        }
                    }
                    
                    maxTextAscent = Math.max(textAscent, maxTextAscent);
                    maxAscent = Math.max(height, maxAscent);
                    maxDescent = Math.max(descent, maxDescent);
                    
                    float blockWidth = blockX - blockStartX;
                    if (blockWidth > 0 || lineBreakType != -1) {
                        if (runAttr.getUnderline() != null) {
                            rowView.setHasUnderLine(true);
                        }
                        Shade shade = RunPropertiesResolver.getShade(runElement);
                        RunView newRunView;
                        if (shape != null) {
                            newRunView = new InlineShapeRunView(shape, runElement, rowView);
                        } else if (shade != null) {
                            newRunView = new ShadedRunView();
                            ((ShadedRunView)newRunView).setShade(shade);
                            rowView.setHasTextShades(true);
                        } else if (runAttr.isPlain( DocumentView.PLAIN_ATTR.getFontSize() )) {
                            newRunView = new RunView();
                        } else {
                            newRunView = new StyledRunView();
                        }
                        newRunView.setAttr(runAttr);
                        newRunView.setStartOffset(runStartOffset - paraStartOffset);
                        newRunView.setEndOffset(relativeEndOffset);
                        float runWidth = Converter.pixel2twip(blockWidth);
                        newRunView.setX(runViewX);
                        newRunView.setWidth(runWidth);
                        rowView.addRunView(newRunView);
                        runViewX += runWidth;
                    }
                    blockStartX = blockX;
                }
                
                if(rootView.isShowBookmarks() &&
                        getDocument().getBookmarkManager().getBookmark(startOffset, story.getID()) != null ) {
                    lineView.setBookmarked(true);
                }
                
                if (isBlockEnd && paraElement.getEndOffset() - 1 != paraStartOffset + relativeEndOffset) {
                    prevChar = ch;
                    break;
                }
                prevChar = ch;
            }
            
            startOffset = runElement.getEndOffset();
            runElementIndex++;
            prevRunAttrFlag = runAttrFlag;
            runStartOffset = startOffset;
        }
            
        // Line 의 끝부분임을 체크하는 부분
        if(!Renderer.isLineEndChar(prevChar)) {
            story.getText(relativeEndOffset + paraStartOffset, 1, segment);
            char nextChar = segment.charAt(0);
            if (!isWordBreaker(prevChar) && !isCJK(prevChar) && !isWordBreaker(nextChar) && !isCJK(nextChar) && lastBreakPos >= 0) {
            }
        }
        
        SegmentCache.releaseSharedSegment(segment);

        rowView.setX(lineViewX);
        rowView.setIsSameRunAttr(isSameRunAttr);
        float contentWidth = rowView.getContentWidth();
        rowView.setWrappingWidth(paragraphWrappingWidth < contentWidth ? contentWidth : paragraphWrappingWidth);

        lineView.setAscent(Math.max(lineView.getAscent(), maxAscent));
        lineView.setDescent(Math.max(lineView.getDescent(), maxDescent));
        lineView.setTextAscent(Math.max(lineView.getTextAscent(), maxTextAscent));
        lineView.setLineBreakType(lineBreakType);
        if(lineView instanceof JustifiedLineView) {
            JustifiedLineView jLineView = (JustifiedLineView)lineView;
            jLineView.setNumberOfSpaces(visualSpaceCnt + jLineView.getNumberOfSpaces());
        }
        
        if(getRootView().getDocumentView().isInterruped()) {
            result = 3;
        } else {
            lineView.add(rowView);
            if (needReload) {
                result = 4;
            }
        }

        return result;
    }

    private int fillLineView(LineView lineView, Story.Element paraEle, int startOffset, float wrappingWidth, 
            float wrappingHeight, float lineViewX, float lineViewY, float currentY, boolean isReverse) 
            throws BadLocationException {
        int result = 0;
        DocumentView documentView = getRootView().getDocumentView();
        
        FloatingObjectWrappingArea area = getFloatingObjectWrappingArea();
        if(area == null) {
            return loadLineBlockView(lineView, paraEle, startOffset, wrappingWidth, wrappingHeight, lineViewX, lineViewY, currentY, isReverse);
        } 
        
        if(lineView.getViewCount() == 0) {
            result = loadLineBlockView(lineView, paraEle, startOffset, wrappingWidth, wrappingHeight, lineViewX, lineViewY, currentY, isReverse);
        }
        if(result == 1 || result == 4) {
            return result; 
        }
        
        // a top-and-bottom object pushes the line below it
        if(area.getTopAndBottomRects() != null) {
            Story.LeafElement leafElement = paraEle.getStory().getLeafElement(startOffset);
            IShape shape = DrawingUtilities.getShape(leafElement);
            if(shape != null && FormattingUtils.getShapeType(shape) == 6) {
                FloatingObjectView floatingView = getFloatingObjectContainer().getFloatingObjectView(leafElement);
                if(floatingView != null) {
                    lineView.setY(floatingView.getY() + floatingView.getHeight());
                    AbstractView parent = getParent();
                    float areaY = parent instanceof PageSectionView ? parent.getY() : 0;
                    lineView.setY(lineView.getY() - areaY);
                    return result;
                }
            }
        }
        
        if(area.getArea() == null) {
            return result;
        }
        
        if(documentView.isInterruped()) {
            return 3;
        }
        
        for (AbstractView parent = getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof FloatingObjectView) {
                return result;
            }
        }
        
        AbstractView parentView = getParent();
        float areaX = parentView instanceof PageSectionView ? parentView.getX() : 0;
        float areaY = parentView instanceof PageSectionView ? parentView.getY() : 0;
        float lineAreaX = areaX + getX() + lineViewX;
        float lineAreaY = areaY + getY() + lineViewY;
        float lineHeight = lineView.getAscent() + lineView.getDescent();
        float lineWidth = lineView.getWidth();
        
        Area wrappingArea = new Area(new Rectangle2D.Float(lineAreaX, lineAreaY, lineWidth, lineHeight));
        wrappingArea.intersect(area.getArea());
        wrappingArea.transform(AffineTransform.getTranslateInstance(-lineAreaX, -lineAreaY));
        if(!wrappingArea.isEmpty()) {
            Rectangle2D.Float[] blockedBounds = FormattingUtils.getBounds2DArray(wrappingArea);
            for(int i=0; i<blockedBounds.length; i++) {
                blockedBounds[i].y = lineViewY;
                blockedBounds[i].height = lineHeight;
            }
            
            // the parts of the line not covered by floating objects
            Area freeArea = new Area(new Rectangle2D.Float(lineViewX, lineViewY, lineWidth, lineHeight));
            for(int i=0; i<blockedBounds.length; i++) {
                freeArea.subtract(new Area(blockedBounds[i]));
            }
            
            Rectangle2D.Float[] freeBounds = FormattingUtils.getBounds2DArray(freeArea);
            if(freeBounds != null) {
                Story.Element lineElement = lineView.getElement();
                result = 0;
                lineView.mN = 0;
                lineView.mChildren = new AbstractView[1];
                for(int i=0; i<freeBounds.length && !documentView.isInterruped(); i++) {
                    result = loadLineBlockView(lineView, lineElement, startOffset, freeBounds[i].width,
                            freeBounds[i].y + freeBounds[i].height, freeBounds[i].x,
                            freeBounds[i].y, currentY, false);
                    if(documentView.isInterruped() || lineView.getLineBreakType() != -1) {
                        return result;
                    }
                    if(i < freeBounds.length - 1) {
                        if(lineView.getViewCount() == 0) {
                            return result;
                        }
                        startOffset = lineView.getView(lineView.getViewCount()-1).getEndOffset();
                    }
                }
                return result;
            }
            
            if(lineView.getViewCount() == 1) {
                Story.LeafElement leafElement = paraEle.getStory().getLeafElement(lineView.getStartOffset());
                if(getFloatingObjectContainer().getFloatingObjectView(leafElement) != null) {
                    return result;
                }
            }
            lineView.mN = 0;
            lineView.mChildren = new AbstractView[1];
        }
    
        return result;
    }
    
    private AbstractView getTargetView(int refillStartOffset, AbstractCompositeView view) {
        AbstractView rowView;
        int i;
        
        for(i=0; i<view.getViewCount(); i++) {
            rowView = view.getView(i);

            int start = rowView.getStartOffset();
            int end = rowView.getEndOffset();

            // intersect oldTableText
            if((start<=refillStartOffset && refillStartOffset<end) || (refillStartOffset<start)) {
                return rowView;
            }
        }
        
        return null;
    }
    
    private void clearTempCach(AbstractView[] oldViewArr) {
        if(oldViewArr!=null) {
            for(int i=0; i<oldViewArr.length; i++) {
                oldViewArr[i] = null;
            }
        }
    }
    
    private float getYOfPara(AbstractView fv) {
        if(fv instanceof LineView) {
            Story.Element paraElement = ((LineView)fv).getElement();
            int paraStartOffset = paraElement.getStartOffset();
            if (paraStartOffset < fv.getStartOffset()) {
                if(getViewCount() > 1) {
                    AbstractView parent = fv.getParent();
                    int startIndex = fv.getViewIndex();
                    
                    for(int i=startIndex; i >-1; i--) {
                        fv = parent.getView(i);
                        int withFloatStartOffset = fv.getStartOffset();
                        
                        if(withFloatStartOffset == paraStartOffset) {
                            return fv.getY();
                        }
                    }
                    
                    return parent.getView(0).getY();
                }
            }
        }
        
        return fv.getY();
    }

    private float calculateLineSpacing(Story.Element paraElement, float ascadent, float descendent, float textAscent, 
            float wrappingHeight, boolean isFirstLine, boolean isParaEnd) {
        Story story = paraElement.getStory();
        Document document = getDocument();
        
        boolean pitch1xOr2x;
        int linePitch;

        if (story.getID() == document.getMainStory()) {
            Story.Element sectionElement = story.getSectionElement(paraElement.getStartOffset());
            SectionProperties sectionProperties = document.getPropertiesPool().getSectionProperties(sectionElement.getAttributes());
            int type = sectionProperties.getDocGridType(true);
            pitch1xOr2x = type == 2 || type == 1;

            linePitch = sectionProperties.getDocGridLine(true);
        } else {
            linePitch = 360;
            pitch1xOr2x = false;
        }

        boolean snapToGrid = ParagraphPropertiesResolver.isSnapToGrid(paraElement);

        int lineRule = ParagraphPropertiesResolver.getLineRule(paraElement);
        int lineSpacing = ParagraphPropertiesResolver.getSpacingLine(paraElement);
        FrameProperties frameProps = ParagraphPropertiesResolver.getFrameProperties(paraElement);
        if(frameProps != null && frameProps.getDropCap(true).intValue() != 0) {
            // drop caps use the "at least" rule
            lineRule = 1;
        }

        float value = ascadent + descendent;
        float result = adjustLineHeightByLineRule(lineRule, lineSpacing, pitch1xOr2x, linePitch, snapToGrid,
                value - descendent, textAscent, descendent);
        float xxx = Math.max(result - value + value, result);
        
        if(isFirstLine) {
            xxx += (float) (FormattingUtils.calculateLineSpacingBefore(paraElement)
                    + ParagraphPropertiesResolver.getSpacingBeforeLines(paraElement));
        }
        
        if(isParaEnd) {
            xxx += (ParagraphPropertiesResolver.getSpacingAfter(paraElement)
                    + ParagraphPropertiesResolver.getSpacingAfterLines(paraElement));
        }

        return xxx;
    }
    
    private float adjustLineHeightByLineRule(int lineRule, int lineSpacing, boolean pitch1xOr2x, int linePitch,
            boolean snapToGrid, float ascent, float textAscent, float descendent) {
        float xxx = 0;
        switch(lineRule) {
        case 0: // multiple
            xxx = FormattingUtils.getLineHeight(linePitch, pitch1xOr2x, snapToGrid, ascent, textAscent, descendent, lineSpacing/240f);
            break;

        case 1: // at least
            xxx = Math.max(lineSpacing, FormattingUtils.getLineHeight(linePitch, pitch1xOr2x, snapToGrid, ascent, textAscent, descendent, 1));
            break;

        case 2: // exactly
            xxx = lineSpacing;
            break;

        default:
            break;
        }
        
        return xxx;
    }

    private boolean isWordBreaker(char ch) {
        return ( ch == '-' || isSpace(ch) || ch == '\t');
    }

    private boolean isCJK(char ch) {
        return (CharacterType.getType(ch) == CharacterType.CJK);
    }

    private boolean isSupportedRun(RunProperties props) {
        boolean isSupported = false;
        switch(props.getRunType()) {
        case 0:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
            FieldProperties fieldProps = props.getFieldProperties();
            isSupported = (fieldProps!=null) ? fieldProps.isVisible(true) : true; 
            break;
        }
        
        return isSupported;
    }

    private boolean isTextFormattingRun(RunProperties props) {
        boolean isFormattingRun = false;
        switch(props.getRunType()) {
        case 0:
        case 3:
        case 5:
            FieldProperties fieldProps = props.getFieldProperties();
            isFormattingRun = (fieldProps!=null) ? fieldProps.isVisible(true) : true; 
            break;
        }
        
        return isFormattingRun;
    }

    public FloatingObjectWrappingArea getFloatingObjectWrappingArea() {
        return getFloatingObjectContainer().getFloatingObjectWrappingArea(false);
    }

    protected IFloatingContainerView getFloatingObjectContainer() {        
        if(mFloatingObjectContainer == null) {
            if ((!(this instanceof IFloatingContainerView))) {
                for (AbstractView view = getParent(); view != null; view = view.getParent()) {
                    if (view instanceof IFloatingContainerView) {
                        mFloatingObjectContainer = (IFloatingContainerView) view;

                        break;
                    }
                }
            } else {
                return (IFloatingContainerView) this;
            }
        }
        return mFloatingObjectContainer;
    }
    
    private int addFloatingObjectView(Story.Element element, IShape shape, 
    		float viewY, float viewY_, float areaX, float wrappingWidth, float wrappingHeight, float blockX, int result){
        IFloatingContainerView floatingObjectContainer = getFloatingObjectContainer();
        
        FloatingObjectView floatingObjectView = floatingObjectContainer.getFloatingObjectView(element);
        if(floatingObjectView == null) {
            Story.Element sectionPropElement = getSectionElement();
            SectionProperties sectionProps = getDocument().getPropertiesPool().getSectionProperties((sectionPropElement).getAttributes());

            floatingObjectView = new FloatingObjectView((AbstractView)floatingObjectContainer, element, shape);
            
            Point position = FormattingUtils.getShapeViewPosition(shape, viewY, viewY_, areaX, wrappingWidth, sectionProps, blockX);
            
            floatingObjectView.setX(position.x);
            floatingObjectView.setY(position.y);
            
            boolean needReformatting = FormattingUtils.needReformattingLayout(FormattingUtils.getShapeType(shape));
            boolean isValid = needReformatting 
                && wrappingHeight < floatingObjectView.getHeight() && getView(0)!=null;
            
            if (isValid) {
                return 1;
            } else if (floatingObjectContainer.addFloatingObjectView(floatingObjectView) && needReformatting) {
                return 4;
            }
        } else {
            return adjustFloatingObjectViewPosition(floatingObjectView, shape, areaX, viewY, viewY_, result);
        }
        
        return result;
    }
    
    private int adjustFloatingObjectViewPosition(FloatingObjectView floatingObjectView, IShape shape, float areaX, float viewY, float viewY_, int result) {
        if (FormattingUtils.needReCalcFloatingObjectPosition(shape)) {
            SectionProperties sectionProps = getDocument().getPropertiesPool().getSectionProperties(getSectionElement().getAttributes());
            Point newPosition = FormattingUtils.getShapeViewPosition(shape, viewY, viewY_, areaX, mWrappingWidth, sectionProps, 0);
            
            boolean isSamePosition = floatingObjectView.getX()!=newPosition.x ? false : 
                floatingObjectView.getY() == newPosition.y ? true : false;
            
            Rectangle originRect = DrawingUtilities.getBounds(shape);
            isSamePosition = originRect.width!=floatingObjectView.mShapeWidth ? false : originRect.height==floatingObjectView.mShapeHeight ? isSamePosition : false;
            if(!isSamePosition) {
                floatingObjectView.relayout(newPosition.x, newPosition.y);
                
                if (FormattingUtils.needReformattingLayout(shape)) {
                    IFloatingContainerView floatingObjectContainer = getFloatingObjectContainer();
                    floatingObjectContainer.updateFloatingObjectWrappingArea();
                    
                    return 4;
                }
            }
        }
        
        return result;
    }
    
    private int adjustFloatingObjectViewPosition(AbstractView lineView, int result) {
        mFloatingObjectContainer = getFloatingObjectContainer();
        
        ArrayList<FloatingObjectView> floatingObjectViews = mFloatingObjectContainer.getFloatingObjectViews(
                lineView.getStartOffset(), lineView.getEndOffset(), lineView.getElement().getStory().getID());
        if(floatingObjectViews != null) {
            float areaX = 0;
            float areaY = 0;
            AbstractView parent = getParent();

            if (parent instanceof PageSectionView) {
                areaX = parent.getX();
            }

            if (parent instanceof PageSectionView) {
                areaY = parent.getY();
            }

            areaX += getX();
            
            float lineViewX = lineView.getX();
            float lineViewY = lineView.getY();
            
            FloatingObjectView floatingObjectView;
            
            for(int viewIndex = 0, size = floatingObjectViews.size(); viewIndex<size; viewIndex++) {
                floatingObjectView = floatingObjectViews.get(viewIndex);
                
                result = adjustFloatingObjectViewPosition(floatingObjectView, floatingObjectView.getShape(), areaX+lineViewX, areaY+lineViewY, areaY+getYOfPara(lineView), result);
                if(result==1) {
                    return result;
                }
            }
        }

        return result;
    }
}
