/*
 * Holds one drawing's shapes in a ShapeRange, together with a solver container, a lazily built
 * default color scheme and a page background shape. Shape IDs come from a counter that starts at
 * 1024 or at a given value. Before each increment the counter is brought up to the largest ID in
 * the shape list, so new IDs exceed every listed shape. create builds an AutoShape, can assign it
 * such an ID and copy the parent's default properties into it, and points it back to this
 * container.
 */
package com.tf.write.model;

import com.tf.drawing.AutoShape;
import com.tf.drawing.Format;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IDrawingGroupContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.SolverContainer;
import com.tf.write.drawing.ColorSchemeAtom;

import java.awt.Color;
import java.util.HashMap;

public class DrawingContainer implements IDrawingContainer {
    
    private IDrawingGroupContainer parent;
    private SolverContainer solverContainer;
    private ShapeRange shapeRange;
    /**
     * Lower bound for shape IDs: getLastSpid never returns less than this, and only
     * increaseLastShapeID moves it.
     */
    private int lastShapeId;
    private ColorSchemeAtom _colorScheme;
    /** the page background shape */
    private IShape background;

   public DrawingContainer(IDrawingGroupContainer dgc) {
       parent =dgc;
       shapeRange = new ShapeRange();
       solverContainer  = new SolverContainer();
       lastShapeId = 1024;
   }
   
   /**
    * The given value replaces the 1024 start set by the other constructor.
    */
   public DrawingContainer(IDrawingGroupContainer dgc, int lastShapeId) {
       this(dgc);
       this.lastShapeId = lastShapeId;
   }
    
   @Override
   public IDrawingGroupContainer getDrawingGroupContainer() {
        return parent;
    }

    @Override
    public IShapeList getShapeList() {
        // Returns the live list, so shapes added through it are what findShape and the ID scan
        // read.
        return shapeRange;
    }

    @Override
    public SolverContainer getSolverContainer() {
        return solverContainer;
    }

    /**
     * container의 ShapeID를 1씩 증가시키고 그 값을 리턴합니다
     */
    @Override
    public long increaseLastShapeID() {
        // Example: with the field at 1024 and a listed shape with ID 1030, the field syncs to
        // 1030, then 1031 is stored and returned.
        lastShapeId = getLastShapeID();
        return ++lastShapeId;
    }

    @Override
    public int getLastShapeID() {
        return getLastSpid();
    }
    /**
     * container에서 ShapeID의 최대값을 조사하여 리턴합니다
     */
    private int getLastSpid() {
        // Scans every shape on each call; the field itself is not changed here.
        int lastShapeId = this.lastShapeId;
        for(int i = 0; i < shapeRange.size(); i++) {
            IShape shape = shapeRange.get(i);
            if(shape.getShapeID() > lastShapeId) {
                lastShapeId = (int)shape.getShapeID();
            }
        }
        return lastShapeId;
    }
    
    @Override
    public Color getSchemeColor(int index) {
        return getColorScheme().getColor(index);
    }
    
    private ColorSchemeAtom getColorScheme() {
        // Built with default colors on first use and reused afterwards.
        if (_colorScheme == null) {
            _colorScheme = new ColorSchemeAtom();
            _colorScheme.setDefaultColors();
        }
        return _colorScheme;
    }

    @Override
    public IShape findShape(long shapeID) {
        // Returns the first shape with a matching ID, or null if none matches.
        for (int i = 0; i < shapeRange.size(); i++) {
            IShape shape = shapeRange.get(i);
            if (shape.getShapeID() == shapeID) {
                return shape;
            }
        }
        return null;
    }

    @Override
    public IShape create(int shapeType, boolean addShapeId, boolean copyDefaultProperties) {
        AutoShape shape = new AutoShape();
        if (addShapeId) {
            shape.setShapeID(increaseLastShapeID());
        }
        if (copyDefaultProperties) {
            HashMap<IShape.Key, Object> props = new HashMap<IShape.Key, Object>();
            Format.copyMap(getDrawingGroupContainer().getDefaultProperties(), props);
            shape.putAll(props);
        }
        shape.setShapeType(shapeType);
        // The shape is not added to the shape list here, so findShape and the ID scan see it only
        // once it is added elsewhere.
        shape.setContainer(this);
        return shape;
    }

    @Override
    public IShape getBackground() {
        return background;
    }

    @Override
    public void setBackground(IShape backgroundShape) {
        background = backgroundShape;
    }

    
}
