package com.tf.write.filter.drawing;

import com.seltatec.io.DocumentSession;
import com.tf.drawing.DrawingIDMap;
import com.tf.drawing.IBlipStore;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IDrawingGroupContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.SplitMenuColors;

import java.util.Hashtable;

/**
 * Drawing-group container for a document: owns the page list, the image store, the default
 * property table and the drawing id map.
 */
public class DrawingDoc implements IDrawingGroupContainer {
    /** Default Properties of the document. */
    private Hashtable _defaultProps = new Hashtable();

    private ImageDataMgr _imageMgr;

    // never assigned, so getSplitMenuColors returns null
    private SplitMenuColors _menuColors;

    private PageList _pageList = new PageList(this);
    
    // drawing id map
    private DrawingIDMap drawingIdMap = new DrawingIDMap();

    
    public DrawingDoc() {
        this(null);
    }

    /**
     * @param session the session of the document whose pictures the image manager keeps
     */
    public DrawingDoc(DocumentSession session) {
        _imageMgr = new ImageDataMgr(session);
    }

    /**
     * Add a new container(page) into the document
     */
    public void addPage(int pageIndex, Page page) {
        _pageList.addPage(pageIndex, page);
    }

    /**
     * Return the shape with the given id in the specified page.
     */
    public IShape findShape(int forid, int pageId) {
        // pageId is passed to getPage as a page index, and a missing page yields null rather than
        // an exception.
        return getPage(pageId) != null? getPage(pageId).findShape(forid) : null;
    }

    /**
     * Return the ImageDataMgr which is managing every image
     */
    @Override
    public DrawingIDMap getDrawingIDMap() {
        return drawingIdMap;
    }

    public IBlipStore getBlipStore() {
        return _imageMgr;
    }

    @Override
    public Hashtable getDefaultProperties() {
        // The live table is returned, so changes made by callers become the document's defaults.
        return _defaultProps;
    }
    
    /**
     * Return the specified drawing container(page)
     * @param index page index
     */
    @Override
    public IDrawingContainer getDrawingContainer(int index) {
        // Index and null behaviour are the same as getPage.
        return getPage(index);
    }

    /**
     * Return the number of drawing container(page)
     */
    public int getDrawingContainerCount() {
        return _pageList.getPageCount();
    }

    /**
     * Return the specified page(container)
     * @param pageIndex page index
     */
    public Page getPage(int pageIndex) {
        return _pageList.getPage(pageIndex);
    }

    /**
     * Split menu colors
     */
    @Override
    public SplitMenuColors getSplitMenuColors() {
        return _menuColors;
    }

    /**
     * Rotates the bounds of the shapes in every page.
     */
    public void rotateBoundsOfEachPage() {
        // Every index below the container count must hold a page, because a null entry would throw
        // here.
        for (int i = 0; i < this.getDrawingContainerCount(); ++i) {
            Page curPage = this.getPage(i);
            curPage.rotateBoundsOfPage();
        }
    }
    
}
