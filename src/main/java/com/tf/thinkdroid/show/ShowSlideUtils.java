/*
 * Gathers the shapes drawn on a slide in order: optionally the background, then shapes inherited
 * from the master and layout, then the slide's own shapes. Inherited shapes are collected only
 * when the slide uses master objects. isVisibleShape filters master title and body placeholders
 * and header and footer placeholders out of them. containsImage scans that full list for any shape
 * with picture fill data.
 */
package com.tf.thinkdroid.show;

import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.ShapeRange;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.util.PlaceholderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Show slide utilities class.
 */
public final class ShowSlideUtils {
    /**
     * Constructor.
     */
    private ShowSlideUtils() {
    }
    
    /**
     * Get a shape list to show.
     * @param slide slide
     * @return shape list
     */
    private static IShapeList getVisibleMasterShapes(final Slide slide) {
        // Collects inherited shapes in the order they are added; stays empty when the slide does
        // not use master objects.
        final ShapeRange range = new ShapeRange();

        if (slide.useMasterObject()) {
            final ShowDoc showDocument = slide.getDocument();
            
            // A layout inherits only from its own master, found by id; a missing master yields no
            // inherited shapes.
            if (slide.isLayout()) {
                final Master master = showDocument.findMaster(slide.getMasterId());
                
                if (master != null) {
                    final IShapeList shapeList = master.getShapeList();
                    
                    for (int i = 0, size = shapeList.size(); i < size; ++i) {
                        final IShape shape = shapeList.get(i);
                        if (isVisibleShape(shape, slide)) {
                            range.add(shape);
                        }
                    }
                }
                
            } else {
                // An ordinary slide inherits through its layout: master shapes come first, and
                // only if the layout itself uses master objects, then the layout's own shapes.
                final Layout layout = showDocument.getLayout(slide);
                final Master master = showDocument.getMaster(layout);
                
                if (master != null) {
                    if (layout.useMasterObject()) {
                        final IShapeList shapeList = master.getShapeList();
                        
                        for (int i = 0, size = shapeList.size(); i < size; ++i) {
                            final IShape shape = shapeList.get(i);

                            if (isVisibleShape(shape, slide)){
                                range.add(shape);
                            }
                        }
                    }
                }
                
                // Layout shapes are added even when the master is missing or the layout hides
                // master objects.
                if (layout != null) {
                    final IShapeList shapeList = layout.getShapeList();
                    
                    for (int i = 0, size = shapeList.size(); i < size; ++i) {
                        final IShape shape = shapeList.get(i);
                        
                        if (isVisibleShape(shape, slide)) {
                            range.add(shape);
                        }
                    }
                }
            }
        }
        
        return range;
    }
    
    /**
     * Return list of shapes to be a drawing object.
     * @param slide slide
     * @param background include background
     * @return shpe list
     */
    public static final List<IShape> getVisibleShapes(final Slide slide, final boolean background) {
        final IShapeList masterShapeList = getVisibleMasterShapes(slide);
        final IShapeList shapeList = slide.getShapeList();
        
        // Capacity matches the exact number of entries added below, so no resize is needed.
        final int capacity = (background ? 1 : 0) + masterShapeList.size() + shapeList.size();
        final List<IShape> list = new ArrayList<IShape>(capacity);
        
        // The background goes first, at index 0, so it precedes every other shape.
        if (background) {
            list.add(slide.getBackground());
        }
        
        for (int i = 0, size = masterShapeList.size(); i < size; ++i) {
            list.add(masterShapeList.get(i));
        }
        
        for (int i = 0, size = shapeList.size(); i < size; ++i) {
            list.add(shapeList.get(i));
        }
        
        return list;
    }
    
    /**
     * Whether a shape drawn on the slide, including the background and the master's shapes,
     * shows a picture.
     */
    public static final boolean containsImage(final Slide slide) {
        for (IShape shape : getVisibleShapes(slide, true)) {
            // Null entries are skipped; the background is added without a null check.
            if (shape != null && shape.isDefined(IShape.BLIP_FORMAT)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Is master object visible?
     * @param shape shape
     * @param slide slide
     * @return is visible
     */
    private static boolean isVisibleShape(final IShape shape, final Slide slide) {
        boolean visible = true;
        
        // A shape is hidden if it is a master title or body placeholder, or a header or footer
        // placeholder; anything else is kept.
        if (PlaceholderUtil.isMasterTitleBodyPlaceholder(shape)) {
            visible = false;
        }
        
        if (visible && PlaceholderUtil.isHeaderFooterPlaceholder(shape)) {
            visible = false;
        }
        
        return visible;
    }
}
