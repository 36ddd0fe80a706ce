package com.tf.cvchart.doc;

import com.tf.drawing.AutoShape;
import com.tf.drawing.DefaultShape;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IDrawingGroupContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.MSOColor;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.SolverContainer;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVTextObject;
import com.tf.cvcalc.doc.filter.ObjData;
import com.tf.cvcalc.doc.filter.FormatManager;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

/**
 * This is a data container which holds MSO drawing objects.
 * It is IDrawingContainer object itself.
 */
public class MSODrawingContainer implements IDrawingContainer {
    
    /**
     * Stays null when built with the no-argument constructor. getSchemeColor, increaseLastShapeID
     * and getLastShapeID dereference it, and getSchemeColor also casts it to CVBook.
     */
    private IDrawingGroupContainer dggContainer;
    
    private SolverContainer solverContainer;
    
    private IShapeList shapes;
    
    private IShape background;
    
    /**
     * Stays null when built with the no-argument constructor. Otherwise its size is fixed at
     * construction and it is never grown.
     */
    private byte[] subrecordBytes;

    /**
     * The next write position in subrecordBytes. It only moves forward.
     */
    private int subrecordBytesOffset;
    // used to pass a graphic object ID
    private int recentOBJID;
    
    /**
     * It saves graphic objects before their parent is created.
     */
    private ObjectMap objectMap;
    
    /**
     * Constructs an empty DrawingContainer.
     */
    public MSODrawingContainer() {
        // Leaves subrecordBytes, dggContainer and objectMap null, so methods that use them cannot
        // be called on such an instance.
        shapes = new ShapeRange();
        solverContainer = new SolverContainer();
    }
    
    /**
     * Constructs the top MSODrawingContainer, whose subrecord data is collected
     * in the subrecordBytes buffer.
     * 
     * @param dggContainer DrawingGroupContainer, which this DrawingContainer belongs to.
     * @param bigBytesSize the buffer size to store all collected subrecord data.
     */
    public MSODrawingContainer(IDrawingGroupContainer dggContainer, int bigBytesSize) {
        // The size check and buffer allocation happen in the delegated constructor. objectMap is
        // created only on this path, so only top containers can store graphic and text objects.
        this(bigBytesSize);
        this.dggContainer = dggContainer;
        objectMap = new ObjectMap();
    }
    
    /**
     * Constructs the MSODrawingContainer, whose subrecord data is collected
     * in the subrecordBytes buffer.
     * 
     * @param bigBytesSize the buffer size to store all collected subrecord data.
     */
    private MSODrawingContainer(int bigBytesSize) {
        // assure
        assert bigBytesSize > 0 : "wrong buffer size: " + bigBytesSize;
        
        // sets a buffer
        this.subrecordBytes = new byte[bigBytesSize];
        
        // creates objects
        this.shapes = new ShapeRange();
        this.solverContainer = new SolverContainer();
    }
    
    /**
     * {@inheritDoc}
     */
    public IShape create(int autoShapeType, boolean isChart, boolean supportRotation) {
        IShape shape = new AutoShape();
        shape.setShapeType(autoShapeType);
        shape.setContainer(this);
        // shapes of type 202 are not rotatable
        if (autoShapeType == 202) {
            ((DefaultShape)shape).setRotateOK(false);
        }
        return shape;
    }
    
    /**
     * {@inheritDoc}
     */
    public IShape findShape(long shapeID) {
        // Searches depth first in list order and returns the first match. A shape that is itself a
        // container is only searched inside; its own ID is never compared.
        IShape shape = null;
        for (int i = 0; i < shapes.size(); i++) {
            shape = shapes.get(i);
            if (shape instanceof IDrawingContainer) {
                shape = ((IDrawingContainer)shape).findShape(shapeID);
                if (shape != null) {
                    return shape;
                }
            } else {
                if (shape.getShapeID() == shapeID) {
                    return shape;
                }
            }
        }
        return null;
    }
    
    /**
     * Returns the buffer of collected subrecord bytes.
     * 
     * @return collected subrecord bytes data.
     */
    public byte[] getSubrecordBytes() {
        return this.subrecordBytes;
    }
    
    /**
     * Gets the object id of the most recently put graphic object.
     * 
     * @return object id
     */
    public int getRecentOBJID() {
        return this.recentOBJID;
    }
    
    /**
     * Adds subrecords data.
     * @param buffer data buffer to be added at the new position.
     * @param offset offset of the buffer.
     * @param length length of the added data.
     */
    public void addSubrecordBytes(byte[] buffer, int offset, int length) {
        // Appends after the data already collected. Adding 10 bytes and then 6 bytes puts the
        // second block at 10 and leaves the offset at 16. If the data does not fit, arraycopy
        // throws IndexOutOfBoundsException and the offset is left unchanged.
        System.arraycopy(buffer, offset, subrecordBytes, subrecordBytesOffset, length);
        subrecordBytesOffset += length;
    }
    
    /**
     * Gets the objectMap that saves wanted objects.
     * 
     * @return objectMap
     */
    public ObjectMap getObjectMap() {
        return this.objectMap;
    }
    
    /**
     * Needs objectMap, so this works only on a container built with the group container. Reusing
     * an object ID replaces the stored ObjData and makes that ID the recent one again.
     */
    public void putRecentGraphicObject(int objectID, ObjData objData) {
        recentOBJID = objectID;
        this.objectMap.putGraphicObject(objectID, objData);
    }

    /**
     * Gets the Drawing group container which this drawing object is drawn on.
     * @return the Drawing group container.
     */
    public IDrawingGroupContainer getDrawingGroupContainer() {
        return this.dggContainer;
    }

    /**
     * Returns the shape list, which this Drawing container contains.
     * @return IShapeList object, which this Drawing container contains.
     */
    public IShapeList getShapeList() {
        return this.shapes;
    }

    /**
     * Gets the SolverContainer object which this drawing object has.
     * @return SolverContainer object
     */
    public SolverContainer getSolverContainer() {
        return this.solverContainer;
    }

    /**
     * Gets the backgound shape.
     * @return the backgound shape, null if there is no background.
     */
    public IShape getBackground() {
        return this.background;
    }

    /**
     * Sets the backgound shape.
     * @param background the background shape.
     */
    public void setBackground(IShape background) {
        this.background = background;
    }

    /**
     * Returns the color of specified index.
     * @param colorIndex the color index.
     * @return the color of specified index.
     */
    public Color getSchemeColor(int colorIndex) {
        // MSO Color
        if (((CVBook)dggContainer).getTheme() != null) {
            // Theme colors take precedence. The palette is used only when there is no theme or the
            // scheme has no color for this index.
            MSOColor mc = ((CVBook)dggContainer).getTheme().getColorScheme().getMSOColor(colorIndex);
            if (mc != null) {
                return mc.toRGBColor(this, 255);
            }
        }
        
        // Palatte
        byte colorNum = FormatManager.getPaletteIndex(colorIndex);
        return new Color(((CVBook)dggContainer).getPalette().getRGB(colorNum), true);
    }

    /**
     * Increases the largest shape ID.
     * @return the increased shape ID.
     */
    public long increaseLastShapeID() {
        // Shape IDs are kept by the group container's ID map and keyed by this container, so
        // containers do not share a counter.
        return dggContainer.getDrawingIDMap().increaseLastShapeID(this);
    }

    /**
     * Gets the largest shape ID.
     * @return the largest shape ID
     */
    public int getLastShapeID() {
        return dggContainer.getDrawingIDMap().getLastShapeID(this);
    }
    
    /**
     * This class saves objects which is wanted and created before the parent is created.
     */
    public final class ObjectMap {
        
        /**
         * This map saves shapes for implemented objects.<br>
         * The map key is the object ID value and the value is
         * the shape of the implemented object.
         */
        private Map<Integer, IShape> graphicShapeMap;

        /**
         * This map saves object data for implemented objects.<br>
         * The map key is the object ID value and the value is
         * the object data of implemented object.
         */
        private Map<Integer, ObjData> graphicObjectMap;

        /**
         * This map saves shapes for text objects.<br>
         * The map key is the object ID value and the value is
         * the shape of the text object.
         */
        private Map<Integer, IShape> textShapeMap;

        /**
         * This map saves object data for text objects.<br>
         * The map key is the object ID value and the value is
         * the cvtext object of text object.
         */
        private Map<Integer, CVTextObject> textObjectMap;
        
        /**
         * Constructs ObjectMap
         */
        public ObjectMap() {
            this.graphicShapeMap = new HashMap<Integer, IShape>();
            this.graphicObjectMap = new HashMap<Integer, ObjData>();
            this.textShapeMap = new HashMap<Integer, IShape>();
            this.textObjectMap = new HashMap<Integer, CVTextObject>();
        }

        /**
         * Returns graphicObjectMap that saves ObjData as a value.
         * Key is an object ID value.
         * @return this.graphicObjectMap
         */
        public Map<Integer, ObjData> getGraphicObjectMap() {
            return this.graphicObjectMap;
        }
        
        /**
         * Puts an objData object in the graphicObjectMap.
         * @param key objID value of an object.
         * @param objData an implemented object
         */
        public void putGraphicObject(int key, ObjData objData) {
            // An existing entry with the same key is replaced.
            this.graphicObjectMap.put(key, objData);
        }
        
        /**
         * returns an text object corresponding to the id value in the objectMap.
         * @param key id of Text object
         * @return cvtext object, returns null if not exists.
         */
        public CVTextObject getTextObject(int key) { 
            // Returns null when no text object was stored under the key.
            return this.textObjectMap.get(key);
        }
        
        /**
         * Puts an text object in the objectMap.
         * @param key id of Text object
         * @param object cvtext object
         */
        public void putTextObject(int key, CVTextObject object) {
            this.textObjectMap.put(key, object);
        }
    }
}
