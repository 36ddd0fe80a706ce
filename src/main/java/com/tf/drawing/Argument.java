/*
 * Holds one argument of a shape's geometry as a type, which indexes TYPE_NAMES, and an int value.
 * create(String) parses the VML text form and toString writes it back. getRealValue turns the
 * argument into a number using the shape's adjust values, formulas, coordinate space, line and
 * fill, and the bounds it is drawn in. Subclasses only fix the type, so equality and hashing rest
 * on type and value alone.
 */
package com.tf.drawing;

import java.awt.Rectangle;
import java.io.Serializable;

/**
 * An argument of a shape formula, path, handle or text box rectangle: a literal value, an adjust
 * value index (#n), a formula index (@n) or one of the named values of the shape geometry.
 */
@SuppressWarnings("serial")
public class Argument implements Serializable {

    /**
     * The argument names, indexed by type. Types 0 and 1 are written as #n and @n, type 21 as the
     * literal value.
     */
    public static final String[] TYPE_NAMES = { "#", "@", "width", "height", "xcenter", "ycenter",
            "xlimo", "ylimo", "hasstroke", "hasfill", "pixelLineWidth", "pixelWidth", "pixelHeight",
            "emuWidth", "emuHeight", "emuWidth2", "emuHeight2", "lineDrawn", "TopLeft", "BottomRight",
            "Center", "" };

    /**
     * These constants are also indexes into TYPE_NAMES; VALUE, 21, is the last entry.
     */
    public static final int ADJUST = 0;
    public static final int FORMULA = 1;
    public static final int VALUE = 21;

    protected int type;

    protected int value;

    /**
     * The default argument is the literal 0.
     */
    public Argument() {
        this(0);
    }

    public Argument(int value) {
        this.type = VALUE;
        this.value = value;
    }

    protected Argument(int type, int value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Creates an empty argument of the given type.
     */
    public static Argument create(int type) {
        // Only types 0, 1, 2, 3, 18, 19, 20 and 21 get their own class; every other type becomes a
        // plain Argument with value 0.
        switch (type) {
            case ADJUST: return new AdjustIndex();
            case FORMULA: return new FormulaIndex();
            case 2: return new Width();
            case 3: return new Height();
            case 18: return new TopLeft();
            case 19: return new BottomRight();
            case 20: return new Center();
            case VALUE: return new Argument();
            default: return new Argument(type, 0);
        }
    }

    /**
     * Parses an argument as written in VML: "#0", "@3", "width", "-10".
     */
    public static Argument create(String str) {
        str = str.trim();
        // Example: "@3" gives a FormulaIndex with value 3, and "# 2" gives an AdjustIndex with
        // value 2, as the text after the sign is trimmed. Text after the sign that is not an int
        // makes Integer.parseInt throw NumberFormatException.
        if (str.startsWith("#") || str.startsWith("@")) {
            Argument arg = create(str.charAt(0) == '#' ? ADJUST : FORMULA);
            arg.setValue(Integer.parseInt(str.substring(1).trim()));
            return arg;
        }
        // Names are matched ignoring case over types 2 to 20. Example: "XCenter" gives type 4.
        for (int i = 2; i < VALUE; i++) {
            if (TYPE_NAMES[i].equalsIgnoreCase(str)) {
                return create(i);
            }
        }
        // Anything else is read as a number and rounded. Example: "-10.6" becomes the literal -11;
        // text that is not a number makes Double.parseDouble throw NumberFormatException.
        return new Argument((int) Math.round(Double.parseDouble(str)));
    }

    /**
     * Resolves the argument against a shape.
     * @param shape the shape whose adjust values, formulas and coordinate space are used
     * @param isX true for a horizontal value (x, width), false for a vertical one
     * @param bounds the bounds the shape is drawn in
     */
    public double getRealValue(AutoShape shape, boolean isX, Rectangle bounds) {
        CoordinateSpace cs = shape.getCoordinateSpace();
        // A shape with no coordinate space of its own is resolved against CoordinateSpace.DEFAULT.
        if (cs == null) {
            cs = CoordinateSpace.DEFAULT;
        }
        switch (type) {
            case ADJUST:
                return shape.getAdjustValue(value);
            case FORMULA:
                return shape.getFormulaValue(value, isX, bounds);
            case 2: return cs.getWidth();
            case 3: return cs.getHeight();
            case 4: return cs.getLeft() + cs.getWidth() / 2;
            case 5: return cs.getTop() + cs.getHeight() / 2;
            case 8: {
                // Types 8 and 17 are resolved the same way: 1 when the shape has no line format or
                // is stroked, else 0.
                LineFormat lf = shape.getLineFormat();
                return lf == null || lf.isStroked() ? 1 : 0;
            }
            case 9: {
                FillFormat ff = shape.getFillFormat();
                return ff == null || ff.isFilled() ? 1 : 0;
            }
            case 10: return 1;
            // Types 11 to 16 use the bounds and give 0 when there are none; 13 to 16 multiply by
            // 9525 EMU per pixel. Example: a width of 100 gives 952500, and type 15 gives 476250.
            case 11: return bounds == null ? 0 : bounds.width;
            case 12: return bounds == null ? 0 : bounds.height;
            case 13: return bounds == null ? 0 : bounds.width * 9525.0;
            case 14: return bounds == null ? 0 : bounds.height * 9525.0;
            case 15: return bounds == null ? 0 : bounds.width * 9525.0 / 2;
            case 16: return bounds == null ? 0 : bounds.height * 9525.0 / 2;
            case 17: {
                LineFormat lf = shape.getLineFormat();
                return lf == null || lf.isStroked() ? 1 : 0;
            }
            // Types 18 to 20 use isX to pick the horizontal or vertical part of the corner or
            // centre.
            case 18: return isX ? cs.getLeft() : cs.getTop();
            case 19: return isX ? cs.getRight() : cs.getBottom();
            case 20: return isX ? cs.getLeft() + cs.getWidth() / 2 : cs.getTop() + cs.getHeight() / 2;
            case VALUE: return value;
            // Types 6 and 7, and any type not listed, resolve to 0.
            default: return 0;
        }
    }

    public boolean equals(Object obj) {
        // The class is not compared, so a Width equals any other Argument of type 2 with value 0.
        return obj instanceof Argument && ((Argument) obj).type == type && ((Argument) obj).value == value;
    }

    public int hashCode() {
        // Matches equals, since it uses the same two fields. Example: @3 gives 1 * 31 + 3 = 34.
        return type * 31 + value;
    }

    public String toString() {
        // The text it returns parses back through create(String) to an equal argument. Example: @3
        // prints "@3", and a Width prints "width".
        switch (type) {
            case ADJUST:
            case FORMULA:
                return TYPE_NAMES[type] + value;
            case VALUE:
                return String.valueOf(value);
            default:
                return TYPE_NAMES[type];
        }
    }

    /** #n: the n-th adjust value. */
    public static class AdjustIndex extends Argument {
        public AdjustIndex() {
            super(ADJUST, 0);
        }
    }

    /** @n: the result of the n-th formula. */
    public static class FormulaIndex extends Argument {
        public FormulaIndex() {
            super(FORMULA, 0);
        }
    }

    /**
     * Type 2; getRealValue resolves it to the width of the coordinate space.
     */
    public static class Width extends Argument {
        public Width() {
            super(2, 0);
        }
    }

    public static class Height extends Argument {
        public Height() {
            super(3, 0);
        }
    }

    /**
     * Types 18, 19 and 20 resolve to a corner or the centre, on the axis that isX picks.
     */
    public static class TopLeft extends Argument {
        public TopLeft() {
            super(18, 0);
        }
    }

    public static class BottomRight extends Argument {
        public BottomRight() {
            super(19, 0);
        }
    }

    public static class Center extends Argument {
        public Center() {
            super(20, 0);
        }
    }
}
