package com.tf.drawing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * A ShapeRange class is a set of shapes.
 * 
 *
 */
public class ShapeRange extends DefaultShape implements IShapeList {
    
    /** A shape list */
    private ArrayList<IShape> shapes = new ArrayList<IShape>();
    
    /** A listener vector */
    private Vector<ShapeListChangeListener> listeners = new Vector<ShapeListChangeListener>();
    
    /**
     * Returns a new IShapeList object made by partially copied IShapList.
     * 
     * @param   beginIndex   the beginning position.
     * @param   endIndex     the ending position.
     * @return  an ShapeRange object.
     */
    public ShapeRange range(int beginIndex, int endIndex) {
        // beginIndex is inclusive and endIndex exclusive. The new range holds the same shape
        // references and does not copy the shapes. Its add calls fire events to the new range's
        // listeners, of which there are none yet.
        ShapeRange range = new ShapeRange();
        
        for (int i = beginIndex; i < endIndex; i++) {
            range.add(get(i));
        }
        return range;
    }
    
    /**
     * Sets a property on all shapes.
     * 
     * @param   key      the key.
     * @param   value    the property.
     */
    public void put(IShape.Key key, Object value) {
        // The range keeps no properties of its own, so each call goes to every member.
        Iterator<IShape> it = shapes.iterator();
        while (it.hasNext()) {
            it.next().put(key, value);
        }
    }
    
    /**
     * Puts all properties on all shapes.
     * 
     * @param   map    the properties.
     */
    public void putAll(Map map) {
        Iterator<IShape> it = shapes.iterator();
        while (it.hasNext()) {
            it.next().putAll(map);
        }
    }
    
    /**
     * Gets the value of the key if it is the same for all shapes.
     * 
     * @param   key   the key.
     * @return  the value else <code>null</code>.
     */
    public Object get(IShape.Key key) {
        // An empty range returns null. Each shape is compared with the first, and any difference
        // gives null. For example, values 5, 5, 7 give null and 5, 5, 5 give 5. A null first value
        // followed only by nulls also gives null.
        if (size() != 0) {
            Object prevResult = get(0).get(key);
            Object result = prevResult;
            Object result2;
            for (int i = 1; i < size(); i++) {
                result2 = get(i).get(key);
                if (prevResult == null && result2 != null) {
                    result = null;
                    break;
                }
                if (prevResult != null && !prevResult.equals(result2)) {
                    result = null;
                    break;
                } else {
                    result = prevResult;
                }
            }
            return result;
        }
        return null;
    }
    
    /**
     * Removes the property from all shapes.
     * 
     * @param   key   the key.
     */
    public void remove(IShape.Key key) {
        Iterator<IShape> it = shapes.iterator();
        while (it.hasNext()) {
            it.next().remove(key);
        }
    }
    
    /**
     * Adds the shape to the list.
     * 
     * @param   shape   the shape.
     */
    public void add(IShape shape) {
        // Appends at the end, so the event index equals the old size.
        add(size(), shape);
    }
    
    /**
     * Adds the index of the shape to the list.
     * 
     * @param   index   the index of the shape.
     * @param   shape   the shape.
     */
    public void add(int index, IShape shape) {
        shapes.add(index, shape);
        // The event fires after the insert, so listeners already see the new shape at this index.
        fireShapeListChangeEvent(new ShapeListChangeEvent(this, shape, index,
                0));
    }
    
    /**
     * Removes the shape from the list.
     * 
     * @param   shape   the shape.
     */
    public boolean remove(IShape shape) {
        int index = indexOf(shape);
        // indexOf uses equals, so this removes the first equal shape. Null and absent shapes
        // return false and fire no event.
        return index == -1 ? false : remove(index) != null;
    }
    
    /**
     * Removes the index of the shape from the list.
     * 
     * @param   index   the index of the shape.
     */
    public IShape remove(int index) {
        // ArrayList throws IndexOutOfBoundsException for a bad index. A stored null is removed
        // without firing an event.
        IShape shape = shapes.remove(index);
        if (shape != null) {
            fireShapeListChangeEvent(new ShapeListChangeEvent(this, shape, index,
                    1));
        }
        return shape;
    }
    
    /**
     * Returns the value of the index.
     * 
     * @param   index   the index of the shape.
     * @return  the value of the index.
     */
    public IShape get(int index) {
        return shapes.get(index);
    }
    
    /**
     * Returns the position of the shape.
     * 
     * @param   shape   the shape.
     * @return  the position of the shape.
     */
    public int indexOf(IShape shape) {
        // A null argument always gives -1, even if the list holds a null.
        return shape == null ? -1 : shapes.indexOf(shape);
    }
    
    /**
     * Returns the size of a shape list.
     * 
     * @return  the size of a shape list.
     */
    public int size() {
        return shapes.size();
    }
    
    /**
     * Returns a new IShapeList object made by copying IShapList.
     * 
     * @return   an ShapeRange object.
     */
    public IShapeList copyList() {
        return range(0, size());
    }
    
    /**
     * Removes allthe shape from the list.
     */
    public void clear() {
        shapes.clear();
    }
    
    /**
     * An iterator of this list.
     * 
     * @return   the iterator.
     */
    public Iterator<IShape> iterator() {
        return shapes.iterator();
    }
    
    /**
     * Returns a copied shape range.
     * 
     * @return the copied shape range.
     */
    public IShape copy() {
        // ShapeRange extends DefaultShape, so the cast of the copied list always holds.
        return (IShape) copyList();
    }
    
    /**
     * Returns a string.
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return shapes.toString();
    }
    
    /**
     * Searches a shape related to the id.
     * 
     * @param   shapeId     the shape id.
     * @return  the related shape. 
     */
    public IShape findShape(long shapeId) {
        for (int i = 0; i < size(); i++) {
            IShape sh = get(i);
            if (sh.getShapeID() == shapeId) {
                return sh;
            } else if (sh instanceof IDrawingContainer) {
                sh = ((IDrawingContainer) sh).findShape(shapeId);
                if (sh != null) {
                    return sh;
                }
            }
        }
        return null;
    }
    
    /**
     * Notifies the shape list change event to listeners.
     * 
     * @param event The shape list change event
     */
    public void fireShapeListChangeEvent(ShapeListChangeEvent event) {
        // Listeners run in the order they were added. The same listener added twice is notified
        // twice. Adding a listener from inside a callback breaks the fail-fast Vector iteration.
        for (ShapeListChangeListener listener : this.listeners) {
            listener.listChanged(event);
        }
    }
    
    /**
     * Adds listeners for shape changing.
     * 
     * @param   listener    the listener.
     * @see     com.tf.drawing.IShapeList#addShapeListChangeListener(com.tf.drawing.ShapeListChangeListener)
     */
    public void addShapeListChangeListener(ShapeListChangeListener listener) {
        listeners.add(listener);
    }
    
    /**
     * Returns if two objects are equal.
     * 
     * @param   object   the object.
     */
    public boolean equals(Object object) {
        if (object instanceof ShapeRange) {
            ShapeRange target = (ShapeRange) object;
            // Equality means the same shapes, compared with equals, in the same order.
            return this.shapes.equals(target.shapes);
        } else {
            return false;
        }
        
    }

    /**
     * Sorts the shapes of the shape range.
     * @param comparator the comparator.
     */
    public void sort(Comparator<IShape> comparator) {
        // Collections.sort is stable, so shapes that compare equal keep their relative order.
        // Sorting fires no event.
        Collections.sort(shapes, comparator);
    }
    
}
