package com.tf.drawing;

import com.tf.awt.Insets;
import com.tf.awt.Point;
import com.tf.drawing.vml.TextBoxRect;

import java.io.Serializable;
import java.util.Map;

/**
 * A shape with properties of key/value pairs.
 * These properties represent fill/shadow/line/text formats and other properties.
 */
public interface IShape {

    /**
     * Determines if the shape is selected or not.
     */
    public static final Key SELECTION = new Key(
        "ShapeProperty", "Selection", false);
    /**
     * Client data.
     */
    public static final Key CLIENT_DATA = new Key(
        "ShapeProperty", "ClientData", true);
    /**
     * Client text box data.
     */
    public static final Key CLIENT_TEXTBOX = new Key(
        "ShapeProperty", "ClientTextbox", true);
    /**
     * Shape bounds.
     */
    public static final Key BOUNDS = new Key("ShapeProperty", "Bounds");

    /**
     * A literal false picks the (group, name, undoable) constructor. This key therefore has a null
     * default and is not undoable. Boolean.FALSE would instead pick the default-value constructor,
     * as LOCK_ASPECT_RATIO shows.
     */
    public static final Key SHAPE_ID = new Key("ShapeProperty", "ShapeID", false);
   /**
     * Shape type.
     */
    public static final Key SHAPE_TYPE = new Key("ShapeProperty", "ShapeType", 1);
    /**
     * A Boolean property for flipping the shape vertically.
     */
    public static final Key FLIP_V = new Key("ShapeProperty", "FlipV");
    /**
     * A Boolean property for flipping the shape horizontally.
     */
    public static final Key FLIP_H = new Key("ShapeProperty", "FlipH");
    /**
     * A double property for rotation by degree.
     */
    public static final Key ROTATION = new Key("ShapeProperty", "Rotation");
    /**
     * A boolean value. When the value is [true], the shape keeps its aspect ratio.
     */
    public static final Key LOCK_ASPECT_RATIO = new Key(
        "ShapeProperty", "LockAspectRatio", Boolean.FALSE);
    /**
     * A Boolean property for locking the shape against grouping.
     */
    public static final Key LOCK_AGAINST_GROUPING = new Key(
        "ShapeProperty", "LockAgainstGrouping");
    /**
     * A property for coordinate space.
     */
    public static final Key COORDINATE_SPACE = new Key("ShapeProperty",
        "CoordinateSpace", CoordinateSpace.DEFAULT);
    /**
     * A boolean value. When the value is [true], the shape should be put behind
     * the document text.
     */
    public static final Key BEHINDE_DOCUMENT = new Key(
        "ShapeProperty", "BehindDocument");

    /**
     * A boolean value. When the value is [true], the shape is not displayed.
     */
    public static final Key HIDDEN = new Key("ShapeProperty", "Hidden");

    /**
     * The adjust value keys have no default value, are undoable and are not format keys.
     */
    public static final Key ADJUST_VALUE1 = new Key(
        "ShapeProperty", "AdjustValue1");
    public static final Key ADJUST_VALUE2 = new Key(
        "ShapeProperty", "AdjustValue2");
    public static final Key ADJUST_VALUE3 = new Key(
        "ShapeProperty", "AdjustValue3");
    public static final Key ADJUST_VALUE4 = new Key(
        "ShapeProperty", "AdjustValue4");
    public static final Key ADJUST_VALUE5 = new Key(
        "ShapeProperty", "AdjustValue5");
    public static final Key ADJUST_VALUE6 = new Key(
        "ShapeProperty", "AdjustValue6");
    public static final Key ADJUST_VALUE7 = new Key(
        "ShapeProperty", "AdjustValue7");
    public static final Key ADJUST_VALUE8 = new Key(
        "ShapeProperty", "AdjustValue8");

    /**
     * Element 0 is ADJUST_VALUE1 and element 7 is ADJUST_VALUE8. Reading this array with an index
     * outside 0..7 throws ArrayIndexOutOfBoundsException.
     */
    public static final Key[] ADJUST_VALUES = {
        ADJUST_VALUE1, ADJUST_VALUE2, ADJUST_VALUE3, ADJUST_VALUE4,
        ADJUST_VALUE5, ADJUST_VALUE6, ADJUST_VALUE7, ADJUST_VALUE8
    };

    /**
     * A rectangle where a text is put in the shape.
     */
    public static final Key TEXTBOX_RECT = new Key("ShapeProperty", "TextboxRect", TextBoxRect.SHAPE_BOUNDS_TEXTBOXRECT);

    /**
     * This property indicates it is OK to rotate the shape.
     */
    public static final Key ROTATE_OK = new Key(
        "ShapeProperty", "RotateOK", Boolean.TRUE);
    /**
     * This property indicates it is OK to change the line end of the arrow.
     */
    public static final Key ARROW_OK = new Key(
        "ShapeProperty", "ArrowOK", Boolean.FALSE);
    /**
     * This property indicates it is OK to change the fill.
     */
    public static final Key FILL_OK = new Key(
        "ShapeProperty", "FillOK", Boolean.TRUE);
    /**
     * This property indicates it is OK to change the stroke.
     */
    public static final Key STROKE_OK = new Key(
        "ShapeProperty", "StrokeOK", Boolean.TRUE);
    /**
     * This property indicates it is OK to change the shadow.
     */
    public static final Key SHADOW_OK = new Key(
        "ShapeProperty", "ShadowOK", Boolean.TRUE);
    /**
     * The flag if the shape is group or not.
     */
    public static final Key GROUPED = new Key(
        "ShapeProperty", "Grouped");

    /**
     * A hint from a shape to a connected line. Describes on which
     * part of the shape a connector end can be attached.
     */
    public static final Key CONNECT_LOCATION = new Key(
        "ShapeProperty", "ConnectLocation", TFDrawingConstants.DEFAULT_CONNECT_LOCATION, false);
    /**
     * A hint from any shape to a connected line.
     */
    public static final Key CONNECT_TYPE = new Key(
        "ShapeProperty", "ConnectType", new Integer(1), false);
    /**
     * A hint from a shape to a connected line. Describes the angles
     * on which a connector can be attached
     */
    public static final Key CONNECT_ANGLE = new Key(
        "ShapeProperty", "ConnectAngles", TFDrawingConstants.DEFAULT_CONNECT_ANGLES, false);

    /**
     * A format for filling the shape.
     */
    public static final Key FILL_FORMAT = new Key("ShapeProperty",
        FillFormat.class.getName(), new FillFormat(true), true, true);
    /**
     * A format for the lines which constitutes the shape.
     */
    public static final Key LINE_FORMAT = new Key("ShapeProperty",
        LineFormat.class.getName(), new LineFormat(true), true, true);
    /**
     * A format for painting shadow under the shape.
     */
    public static final Key SHADOW_FORMAT = new Key("ShapeProperty",
        ShadowFormat.class.getName(), new ShadowFormat(true), true);
    /**
     * A format for the image the shape may contain.
     */
    public static final Key BLIP_FORMAT = new Key("ShapeProperty",
        BlipFormat.class.getName(), new BlipFormat(true), true, true);
    /**
     * A format for the text the shape may contain.
     */
    public static final Key TEXT_FORMAT = new Key("ShapeProperty",
        TextFormat.class.getName(), new TextFormat(true), true, true);
    /**
     * A format for the geometric text the shape may contain.
     */
    public static final Key GEOTEXT_FORMAT = new Key("ShapeProperty",
        GeoTextFormat.class.getName(), new GeoTextFormat(true), true, true);

    /**
     * a property for saving properties.
     */
    public static final Key PROPERTIES = new Key("ShapeProperty", "Properties");

    /**
     * a property for saving preserved properties.
     */
    public static final Key PRESERVED_PROPERTIES = new Key("ShapeProperty", "PreservedProeprties", false);

    /**
     * A property specifies a minimum distance from text to any wrapping object.
     */
    public static final Key WRAP_DISTANCE = new Key("ShapeProperty", "WrapDistance", new Insets(0, 180, 0, 180));

    /**
     * This key has no default value, is undoable and is not a format key.
     */
    public static final Key WRAP_POLYGON_VERTICES = new Key("ShapeProperty", "WrapPolygonVertices");

    /**
     * Gets the value of the given key.
     *
     * @param key The key.
     * @return The value.
     */
    public Object get(Key key);

    /**
     * Gets the additional value of the given key.
     *
     * @param key The key.
     * @return The value.
     */
    public Object getAdditionalProperty(Key key);

    /**
     * Whether an additional value is stored with the given key.
     */
    public boolean isAdditionalPropertyDefined(Key key);

    /**
     * Removes the additional value of the given key.
     */
    public void removeAdditionalProperty(Key key);

    /**
     * The key of the shape whose values fill in the ones this shape does not set (a layout or
     * master placeholder).
     */
    public static final Key RESOLVE_PARENT = Format.RESOLVE_PARENT;

    /**
     * Whether the user drew the shape on the slide rather than taking it from the master.
     */
    public static final Key USER_DRAWN = new Key("ShapeProperty", "UserDrawn");

    /**
     * Gets the shape whose values fill in the ones this shape does not set, or null.
     */
    public IShape getResolveParent();

    /**
     * Sets the shape whose values fill in the ones this shape does not set.
     */
    public void setResolveParent(IShape parent);

    public boolean isUserDrawn();

    public void setUserDrawn(boolean userDrawn);

    /**
     * Puts the given value with the given key.
     */
    public void put(Key key, Object value);
    /**
     * Puts the given additional value with the given key.
     */
    public void putAdditionalProperty(Key key, Object value);
    /**
     * Puts the all values contained by the given map.
     */
    public void putAll(Map map);
    /**
     * Removes the value with the given key.
     */
    public void remove(Key key);

    /**
     * Registers a listener to listen the change of the value with the given key.
     * @param key The key for the value.
     * @param listener The listener.
     */
    public void addModelListener(Key key, DrawingModelListener listener);
    /**
     * Unregisters a listener of the value with the given key.
     * @param key The key for the value.
     * @param listener The listener.
     */
    public void removeModelListener(Key key, DrawingModelListener listener);

    /**
     * Gets the container of the shape.
     * @return The container or null if it has no container.
     */
    public IDrawingContainer getContainer();
    /**
     * Sets the container of the shape to the given container.
     * @param container The container to be set.
     */
    public void setContainer(IDrawingContainer container);
    /**
     * Determines if the shape is a child of another shape.
     */
    public boolean isChild();

    /**
     * Whether the shape is selected in its view.
     */
    public boolean isSelected();

    /**
     * Gets the model id of the shape.
     *
     * @return The model ID.
     */
    public long getShapeID();

    /**
     * Sets the model ID into the shape.
     *
     * @param id The model ID to be set.
     */
    public void setShapeID(long id);

    /**
     * Gets the shape type of the shape.
     * @return The shape type.
     */
    public int getShapeType();
    /**
     * Sets the shape type to the shape.
     */
    public void setShapeType(int shapeType);

    /**
     * Gets the bounds of the shape.
     * @return the bounds.
     */
    public IClientBounds getBounds();
    /**
     * Sets bounds to the shape.
     */
    public void setBounds(IClientBounds bounds);
    /**
     * Gets the horizontal flipping of the shape.
     */
    public boolean isFlipH();
    /**
     * Gets the vertical flipping of the shape.
     */
    public boolean isFlipV();
    /**
     * Sets the horizontal flipping kind to the shape.
     */
    public void setFlipH(boolean flipH);
    /**
     * Sets the vertical flipping kind to the shape.
     */
    public void setFlipV(boolean flipV);
    /**
     * Gets the rotation of the shape.
     * @return The degree of the rotation.
     */
    public double getRotation();
    /**
     * Sets the rotation of the shape.
     * @param degree The rotation of the shape specified by a degree.
     */
    public void setRotation(double degree);

    /**
     * Sets if the shape is locked against grouping.
     */
    public void setLockAgainstGrouping(boolean lockAgainstGrouping);

    /**
     * Sets if the shape locks its aspect ratio or not.
     */
    public void setLockAspectRatio(boolean lockAspectRatio);

    /**
     * Gets the coordinate space the shape has.
     */
    public CoordinateSpace getCoordinateSpace();
    /**
     * Sets the coordinate space to the shape.
     */
    public void setCoordinateSpace(CoordinateSpace coordinateSpace);

    /**
     * Returns the shape has to be behind a document text.
     */
    public boolean isBehindDocument();
    /**
     * Sets the shape has to be behind a document text.
     */
    public void setBehindDocument(boolean behindDocument);
    /**
     * True means the shape is not displayed, as documented on HIDDEN.
     */
    public boolean isHidden();
    /**
     * Passing true hides the shape, following the meaning given on HIDDEN.
     */
    public void setHidden(boolean hidden);
    /**
     * Gets the adjusted value for the shape at the given index.
     */
    public int getAdjustValue(int index);
    /**
     * Sets the adjusted value for the shape to the given index.
     */
    public void setAdjustValue(int index, int value);
    /**
     * Determines if the specifed key is defined in this shape.
     */
    public boolean isDefined(Key key);
    /**
     * Gets the text box rectangle of the shape.
     */
    public TextBoxRect getTextboxRect();

    /**
     * Gets the client data.
     * @return The client data.
     */
    public IClientData getClientData();
    /**
     * Sets the client data.
     * @param clientData The client data to be set.
     */
    public void setClientData(IClientData clientData);
    /**
     * Gets the client text box.
     * @return The client text box.
     */
    public IClientTextbox getClientTextbox();
    /**
     * Sets the client text box.
     */
    public void setClientTextbox(IClientTextbox clientTextbox);

    /**
     * Gets the rotate fitness.
     * @return The rotate fitness.
     */
    public boolean isRotateOK();
    /**
     * Gets the arrow fitness.
     * @return The arrow fitness.
     */
    public boolean isArrowOK();
    /**
     * Gets the fill color fitness.
     * @return The fill color fitness.
     */
    public boolean isFillOK();
    /**
     * Gets the stroke fitness.
     * @return The stroke fitness.
     */
    public boolean isStrokeOK();
    /**
     * Gets the shadow fitness.
     * @return The shadow fitness.
     */
    public boolean isShadowOK();

    /**
     * Gets a format for filling the shape.
     * @return The fill format.
     */
    public FillFormat getFillFormat();
    /**
     * Sets a fill format to the shape.
     * @param format The fill format.
     */
    public void setFillFormat(FillFormat format);

    /**
     * Gets a format for the line of the shape.
     * @return The line format.
     */
    public LineFormat getLineFormat();
    /**
     * Sets a line format to the shape.
     * @param format The line format.
     */
    public void setLineFormat(LineFormat format);

    /**
     * Gets a format for painting a shadow under the shape.
     * @return The shadow format.
     */
    public ShadowFormat getShadowFormat();
    /**
     * Sets a shadow format to the shape.
     * @param shadowFormat The shadow format.
     */
    public void setShadowFormat(ShadowFormat shadowFormat);
    /**
     * Gets a text format that the shape has.
     * @return The text format.
     */
    public TextFormat getTextFormat();
    /**
     * Sets a text format to the shape.
     * @param format The text format.
     */
    public void setTextFormat(TextFormat format);

    /**
     * Gets the geometric text format the shape has.
     * @return The geometric text format.
     */
    public GeoTextFormat getGeoTextFormat();
    /**
     * Sets the geometric text format to the shape.
     * @param format The text format.
     */
    public void setGeoTextFormat(GeoTextFormat format);

    /**
     * Gets the blip format the shape has.
     * @return The blip format.
     */
    public BlipFormat getBlipFormat();
    /**
     * Sets the blip format to the shape.
     * @param format The blip format.
     */
    public void setBlipFormat(BlipFormat format);

    /**
     * Gets the map of all keys and values.
     * @return The map.
     */
    public Map getMap();

    /**
     * Sets the preserved properties.
     */
    public void setPreservedProperties(Map properties);

    /**
     * Gets the wrap distance of the shape.
     * For more details, see {@link #WRAP_DISTANCE}.
     *
     * @return the wrap distance.
     */
    public Insets getWrapDistance();
    /**
     * Sets the wrap distance to the shape.
     * For more details, see {@link #WRAP_DISTANCE}.
     *
     * @param distance The wrap distance.
     */
    public void setWrapDistance(Insets distance);

    /**
     * Gets the wrap polygon vertices of the shape.
     * @return The vertices.
     */
    public Point[] getWrapPolygonVertices();
    /**
     * Sets the wrap polygon vertices of the shape.
     * @param points The vertices.
     */
    public void setWrapPolygonVertices(Point[] points);

    /**
     * Duplicates the shape.
     */
    public IShape copy();

    /**
     * Key class for general properties.
     */
    @SuppressWarnings("serial")
    public static class Key implements Serializable {
        /**
         * Group name and name together are the key's identity. Both must be non-null, because
         * equals and hashCode dereference them.
         */
        private String groupName;
        private String name;
        /**
         * May be null. The two-argument and (group, name, undoable) constructors always leave it
         * null.
         */
        private Object defaultValue;
        private boolean undoable;
        /**
         * True only when the five-argument constructor is passed true. FILL_FORMAT, LINE_FORMAT,
         * BLIP_FORMAT, TEXT_FORMAT and GEOTEXT_FORMAT set it. SHADOW_FORMAT uses four arguments,
         * so its flag is false.
         */
        private boolean format;
        /**
         * No default value. The key is undoable and is not a format key.
         */
        public Key(String groupName, String name) {
            this(groupName, name, null, true, false);
        }
        /**
         * The value is kept as the default. The key is undoable and is not a format key. A boxed
         * Boolean or an int literal lands here, because the (group, name, boolean) overload would
         * need unboxing. For example, SHAPE_TYPE's 1 becomes an Integer default.
         */
        public Key(String groupName, String name, Object defaultValue) {
            this(groupName, name, defaultValue, true, false);
        }
        /**
         * Not a format key.
         */
        public Key(String groupName, String name, Object defaultValue, boolean undoable) {
            this(groupName, name, defaultValue, undoable, false);
        }
        /**
         * Stores the arguments as given, without null checks. A null group name or name makes
         * later equals and hashCode calls throw NullPointerException.
         */
        public Key(String groupName, String name, Object defaultValue, boolean undoable, boolean format) {
            this.groupName = groupName;
            this.name = name;
            this.defaultValue = defaultValue;
            this.undoable = undoable;
            this.format = format;
        }
        /**
         * Chosen only for a primitive boolean third argument. The default value stays null.
         */
        public Key(String groupName, String name, boolean undoable) {
            this(groupName, name, null, undoable);
        }
        /**
         * Ignores the default value, undoable and format. Two keys built with the same group and
         * name are equal even if their defaults differ, so either one finds the other's entry in a
         * map.
         */
        public boolean equals(Object obj) {
            if(obj instanceof Key) {
                Key key = (Key)obj;
                // The group name is compared first. A key whose group is null throws here before
                // the name is checked.
                return groupName.equals(key.groupName) && name.equals(key.name);
            }
            else {
                return false;
            }
        }
        public Object getDefaultValue() {
            return defaultValue;
        }

        public String getGroupName() {
        	return groupName;
        }

        /**
         * Uses the same two fields as equals, so equal keys always hash alike. Overflow in the sum
         * wraps in int arithmetic and keeps that rule.
         */
        public int hashCode() {
            return groupName.hashCode() + name.hashCode();
        }
        public boolean isFormat() {
            return format;
        }
        /**
         * Returns key name and group name.
         */
        public String toString() {
            // For example, FLIP_V prints as FlipV(ShapeProperty).
            return name + "(" + groupName + ")";
        }
    }
}
