/*
 * Stores a shape's shadow settings as keyed properties, using the property methods inherited from
 * Format. Every key below uses the group name "ShadowProperty", the same string both constructors
 * pass to Format. Each getter or setter reads or writes one key in one line. Numbers are boxed on
 * the way in and read back with getIntValue or getDoubleValue, while the two colours are stored as
 * MSOColor objects and cast on return. The class keeps no instance state beyond what Format holds,
 * so the calls can come in any order.
 */
package com.tf.drawing;

import java.awt.Color;

/**
 * A class for shadow format.
 *
 */
public class ShadowFormat extends Format implements TFDrawingConstants {

    /**
     * Built with null as its third argument, unlike every other key here, which each get a
     * non-null Integer, Double or MSOColor.
     */
    public static final IShape.Key SHADOW = new IShape.Key("ShadowProperty", "Shadow", null);

    /**
     * OFFSET_X and OFFSET_Y both carry Integer 25400 as their third argument and are read back
     * through getIntValue, so setOffsetX and setOffsetY store Integer objects to match.
     */
    public static final IShape.Key OFFSET_X = new IShape.Key("ShadowProperty", "OffsetX",
            new Integer(25400));

    public static final IShape.Key OFFSET_Y = new IShape.Key("ShadowProperty", "OffsetY",
            new Integer(25400));

    public static final IShape.Key COLOR = new IShape.Key("ShadowProperty", "Color",
            new MSOColor(new Color(8421504)));

    public static final IShape.Key OPACITY = new IShape.Key("ShadowProperty", "Opacity", new Double(
            1));

    public static final IShape.Key SECOND_OFFSET_X = new IShape.Key("ShadowProperty",
            "SecondOffsetX", new Integer(0));

    public static final IShape.Key SECOND_OFFSET_Y = new IShape.Key("ShadowProperty",
            "SecondOffsetY", new Integer(0));

    public static final IShape.Key SECOND_COLOR = new IShape.Key("ShadowProperty", "SecondColor",
            new MSOColor(new Color(13355979)));

    public static final IShape.Key TYPE = new IShape.Key("ShadowProperty", "Type", new Integer(
            0));

    public static final IShape.Key ORIGIN_X = new IShape.Key("ShadowProperty", "OriginX", new Double(0));

    public static final IShape.Key ORIGIN_Y = new IShape.Key("ShadowProperty", "OriginY", new Double(0));

    /**
     * The four scale keys carry 1, 0, 0 and 1 as their third arguments: the X-to-X and Y-to-Y pair
     * start at one and the two cross terms start at zero.
     */
    public static final IShape.Key SCALE_X_TO_X = new IShape.Key("ShadowProperty", "ScaleXToX", new Double(1));

    public static final IShape.Key SCALE_X_TO_Y = new IShape.Key("ShadowProperty", "ScaleXToY", new Double(0));

    public static final IShape.Key SCALE_Y_TO_X = new IShape.Key("ShadowProperty", "ScaleYToX", new Double(0));

    public static final IShape.Key SCALE_Y_TO_Y = new IShape.Key("ShadowProperty", "ScaleYToY", new Double(1));

    public static final IShape.Key PERSPECTIVE_X = new IShape.Key("ShadowProperty", "PerspectiveX", new Double(0));

    public static final IShape.Key PERSPECTIVE_Y = new IShape.Key("ShadowProperty", "PerspectiveY", new Double(0));

    /** 
     * Creates a ShadowFormat instance.
     */
    public ShadowFormat() {
        super("ShadowProperty");
    }

    /**
     * Passes the container flag on to Format unchanged, while the no-argument form calls the
     * one-argument Format constructor.
     */
    public ShadowFormat(boolean container) {
        super("ShadowProperty", container);
    }

    public boolean isShadowed() {
        return getBooleanValue(SHADOW);
    }
    
    public void setShadowed(boolean shadow) {
        // The boolean is autoboxed to Boolean here, whereas the numeric setters box explicitly
        // with new Integer or new Double.
        put(SHADOW, shadow);
    }
    
    public double getOriginX() {
        return getDoubleValue(ORIGIN_X);
    }
    
    public void setOriginX(double val) {
        put(ORIGIN_X, new Double(val));
    }
    
    public double getOriginY() {
        return getDoubleValue(ORIGIN_Y);
    }
    
    public void setOriginY(double val) {
        put(ORIGIN_Y, new Double(val));
    }
    
    public double getPerspectiveX() {
        return getDoubleValue(PERSPECTIVE_X);
    }
    
    public void setPerspectiveX(double val) {
        put(PERSPECTIVE_X, new Double(val));
    }
    
    public double getPerspectiveY() {
        return getDoubleValue(PERSPECTIVE_Y);
    }
    
    public void setPerspectiveY(double val) {
        put(PERSPECTIVE_Y, new Double(val));
    }
    
    public double getScaleXToX() {
        return getDoubleValue(SCALE_X_TO_X);
    }
    
    public void setScaleXToX(double val) {
        put(SCALE_X_TO_X, new Double(val));
    }
    
    public double getScaleXToY() {
        return getDoubleValue(SCALE_X_TO_Y);
    }
    
    public void setScaleXToY(double val) {
        put(SCALE_X_TO_Y, new Double(val));
    }
    
    public double getScaleYToX() {
        return getDoubleValue(SCALE_Y_TO_X);
    }
    
    public void setScaleYToX(double val) {
        put(SCALE_Y_TO_X, new Double(val));
    }
    
    public double getScaleYToY() {
        return getDoubleValue(SCALE_Y_TO_Y);
    }
    
    public void setScaleYToY(double val) {
        put(SCALE_Y_TO_Y, new Double(val));
    }

    /**
     * The cast relies on COLOR holding an MSOColor, which setColor ensures for writes made through
     * this class; a value of any other type stored under this key would make this throw
     * ClassCastException.
     */
    public MSOColor getColor() {
        return (MSOColor) get(COLOR);
    }
    
    public void setColor(MSOColor color) {
        put(COLOR, color);
    }

    public int getOffsetX() {
        return getIntValue(OFFSET_X);
    }
    
    public void setOffsetX(int offsetX) {
        put(OFFSET_X, new Integer(offsetX));
    }

    public int getOffsetY() {
        return getIntValue(OFFSET_Y);
    }
    
    public void setOffsetY(int offsetY) {
        put(OFFSET_Y, new Integer(offsetY));
    }

    public double getOpacity() {
        return getDoubleValue(OPACITY);
    }
    
    public void setOpacity(double opacity) {
        put(OPACITY, new Double(opacity));
    }

    /**
     * Same cast rule as getColor, applied to SECOND_COLOR.
     */
    public MSOColor getSecondColor() {
        return (MSOColor) get(SECOND_COLOR);
    }
    
    public void setSecondColor(MSOColor secondColor) {
        put(SECOND_COLOR, secondColor);
    }
    
    public int getSecondOffsetX() {
        return getIntValue(SECOND_OFFSET_X);
    }
    
    public void setSecondOffsetX(int secondOffsetX) {
        put(SECOND_OFFSET_X, new Integer(secondOffsetX));
    }
    
    public int getSecondOffsetY() {
        return getIntValue(SECOND_OFFSET_Y);
    }
    
    public void setSecondOffsetY(int secondOffsetY) {
        put(SECOND_OFFSET_Y, new Integer(secondOffsetY));
    }

    /**
     * TYPE is read and written as a plain int, and this class gives its values no meaning beyond
     * the 0 set as the key's third argument.
     */
    public int getType() {
        return getIntValue(TYPE);
    }

    public void setType(int type) {
        put(TYPE, new Integer(type));
    }
}
