/*
 * Stores a shape's text layout settings, such as margin, anchoring, flow, wrap mode and font
 * rotation. They are kept as properties under the "TextProperty" group, which both constructors
 * pass to Format. Each accessor reads or writes one key in one line, with ints boxed as Integer
 * and booleans autoboxed. ID, NEXT_LINKED_SHAPE_ID, DIRECTION and AUTO_TEXT_MARGIN have setters
 * here but no getters.
 */
package com.tf.drawing;

import java.awt.Insets;

/**
 * A class for text format.
 *
 */
public class TextFormat extends Format implements TFDrawingConstants {

    /**
     * ID, NEXT_LINKED_SHAPE_ID and FIT_TEXT_TO_SHAPE use the two-argument key constructor, without
     * the third value that the other keys carry.
     */
    public static final IShape.Key ID = new IShape.Key("TextProperty", "ID");

    /**
     * Insets takes top, left, bottom and right in that order, so this third argument holds 72
     * above and below and 144 on each side.
     */
    public static final IShape.Key MARGIN = new IShape.Key("TextProperty", "Margin", new Insets(72, 144, 72, 144));

    public static final IShape.Key ANCHOR_TYPE = new IShape.Key("TextProperty", "AnchorType", new Integer(0));

    public static final IShape.Key FLOW_TYPE = new IShape.Key("TextProperty", "FlowType", new Integer(0));

    public static final IShape.Key NEXT_LINKED_SHAPE_ID = new IShape.Key("TextProperty",
            "NextLinkedShapeID");

    public static final IShape.Key DIRECTION = new IShape.Key("TextProperty", "Direction", new Integer(
            0));

    public static final IShape.Key WRAP_MODE = new IShape.Key("TextProperty", "WrapMode", new Integer(0));

    public static final IShape.Key FIT_TEXT_TO_SHAPE = new IShape.Key("TextProperty", "FitTextToShape");

    public static final IShape.Key FONT_ROTATION = new IShape.Key("TextProperty", "FontRotation",
            new Integer(0));

    /**
     * Auto Text Margin
     */
    public static final IShape.Key AUTO_TEXT_MARGIN = new IShape.Key("TextProperty", "AutoTextMargin",
            Boolean.valueOf(false));

    /**
     * Creates a TextFormat instance.
     */
    public TextFormat() {
        super("TextProperty");
    }

    /**
     * Passes the container flag to Format unchanged.
     */
    public TextFormat(boolean container) {
        super("TextProperty", container);
    }
    
    public int getAnchorType() {
        return getIntValue(ANCHOR_TYPE);
    }

    public void setAnchorType(int anchorType) {
        put(ANCHOR_TYPE, new Integer(anchorType));
    }

    /**
     * Casts the stored value, so it relies on MARGIN holding an Insets, which setMargin ensures
     * for writes made through this class.
     */
    public Insets getMargin() {
        return (Insets) get(MARGIN);
    }

    public void setMargin(Insets margin) {
        put(MARGIN, margin);
    }

    public void setNextLinkedShapeID(int nextLinkedShapeID) {
        put(NEXT_LINKED_SHAPE_ID, new Integer(nextLinkedShapeID));
    }

    public void setDirection(int direction) {
        put(DIRECTION, new Integer(direction));
    }
    
    public int getFlowType() {
        return getIntValue(FLOW_TYPE);
    }
    
    public void setFlowType(int flowType) {
        put(FLOW_TYPE, new Integer(flowType));
    }

    public void setID(int id) {
        put(ID, new Integer(id));
    }

    /**
     * FIT_TEXT_TO_SHAPE has no third argument, so what this returns before any setFitTextToShape
     * call depends on getBooleanValue in Format.
     */
    public boolean isFitTextToShape() {
        return getBooleanValue(FIT_TEXT_TO_SHAPE);
    }
    
    public void setFitTextToShape(boolean fitTextToShape) {
        put(FIT_TEXT_TO_SHAPE, fitTextToShape);
    }

    public int getWrapMode() {
        return getIntValue(WRAP_MODE);
    }
    
    public void setWrapMode(int wrapMode) {
        put(WRAP_MODE, new Integer(wrapMode));
    }

    public int getFontRotation() {
        return getIntValue(FONT_ROTATION);
    }

    public void setFontRotation(int fontRotation) {
        put(FONT_ROTATION, new Integer(fontRotation));
    }

    /**
     * Sets the autoTextMargin flag.
     * 
     * @param autoTextMargin   true if the text margin will be decide automatically or false.
     */
    public void setAutoTextMargin(boolean autoTextMargin) {
        put(AUTO_TEXT_MARGIN, autoTextMargin);
    }

}
