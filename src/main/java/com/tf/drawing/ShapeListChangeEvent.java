package com.tf.drawing;

import java.util.EventObject;

/**
 * A class for the changed shape list event.
 *
 */
public class ShapeListChangeEvent extends EventObject {

    /**
     * ShapeRange fires type 0 after an insert and type 1 after a removal. The index is the
     * position the shape was added at or removed from.
     */
    private int type, index;

    /**
     * For type 0 this is the shape just inserted. For type 1 it is the shape just removed.
     */
    private IShape oldShape;

    /**
     * Creates a ShapeListChangeEvent instance.
     *
     * @param   list        the list.
     * @param   oldShape    the old shape.
     * @param   index       the index of the shape.
     * @param   type        the type of this event.
     */
    public ShapeListChangeEvent(IShapeList list, IShape oldShape, int index, int type) {
        // The list becomes the event source, which is what getSource returns.
        super(list);
        setOldShape(oldShape);
        setIndex(index);
        setType(type);
    }

    /**
     * Returns the type of this event.
     *  
     * @return  the type of this event.
     */
    public int getType() {
        return type;
    }

    /**
     * Sets the type of this event.
     * 
     * @param   type        the type of this event.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Sets the index of the shape.
     * 
     * @param   index       the index of the shape.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Gets the old shape.
     *  
     * @return  the old shape.
     */
    public IShape getOldShape() {
        return oldShape;
    }

    /**
     * Sets the old shape.
     * 
     * @param   oldShape    the old shape.
     */
    public void setOldShape(IShape oldShape) {
        this.oldShape = oldShape;
    }

    /**
     * 
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return "<ShapeListChangeEvent shapeList=" + getSource() + " oldShape=" + oldShape
                + " index=" + index + " type=" + type + ">";
    }
}
