/*
 * Parses the string forms found in VML attributes and style declarations into numbers, twips,
 * colours, points and formula Arguments. Most methods split lists with getStringArray and hand
 * each item to convertNumber, convertTwip or Argument.create, filling a missing or empty item with
 * 0 so the result keeps its expected shape. No state is kept, and the colour name table is fixed.
 */
package com.tf.drawing.vml;

import com.tf.awt.Dimension;
import com.tf.awt.Point;
import com.tf.awt.geom.Point2D;
import com.tf.drawing.Argument;
import com.tf.drawing.MSOColor;
import com.tf.drawing.Range;

import java.awt.Color;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Converts VML attribute and style values (booleans, numbers, lengths, colours, argument lists).
 */
public class DrawingVmlStyleUtils {

    /**
     * Paired by index with COLOR_VALUES, so both arrays must keep the same length and order.
     */
    private static final String[] COLOR_NAMES = { "black", "silver", "gray", "white", "maroon", "red", "purple",
            "fuchsia", "green", "lime", "olive", "yellow", "navy", "blue", "teal", "aqua" };

    private static final int[] COLOR_VALUES = { 0x000000, 0xC0C0C0, 0x808080, 0xFFFFFF, 0x800000, 0xFF0000,
            0x800080, 0xFF00FF, 0x008000, 0x00FF00, 0x808000, 0xFFFF00, 0x000080, 0x0000FF, 0x008080, 0x00FFFF };

    /** "t", "true", "on" and "1" are true, anything else false. */
    public static boolean convertBoolean(String value) {
        if (value == null) {
            return false;
        }
        value = value.trim();
        // Only the digit 1 is compared exactly; the words ignore case, so "True" counts too.
        return value.equalsIgnoreCase("t") || value.equalsIgnoreCase("true") || value.equalsIgnoreCase("on")
                || value.equals("1");
    }

    /** A number, with a trailing "f" (a 16.16 fraction) kept as written: "32768f" gives 32768. */
    public static float convertFloat(String value) {
        value = value.trim();
        if (value.endsWith("f")) {
            value = value.substring(0, value.length() - 1);
        }
        // A value that was only "f" gives 0 rather than a parse error.
        return value.length() == 0 ? 0 : Float.parseFloat(value);
    }

    /** A number without its unit: "1.5pt" gives 1.5; a 16.16 fraction "65536f" gives 1. */
    public static double convertNumber(String value) {
        value = value.trim();
        // "fd" is checked before "f" because such a value ends in d; the unit stripping below
        // would drop "fd" and skip the division.
        if (value.endsWith("fd")) {
            return Double.parseDouble(value.substring(0, value.length() - 2)) / 65536d;
        }
        if (value.endsWith("f")) {
            return Double.parseDouble(value.substring(0, value.length() - 1)) / 65536d;
        }
        int end = value.length();
        // Trailing letters are dropped from the end: "1.5pt" stops after the 5 and parses "1.5",
        // and text made only of letters gives 0.
        while (end > 0 && !Character.isDigit(value.charAt(end - 1)) && value.charAt(end - 1) != '.') {
            end--;
        }
        return end == 0 ? 0 : Double.parseDouble(value.substring(0, end));
    }

    /**
     * A CSS length in twips: 1in = 1440, 1pt = 20, 1px = 15, 1cm = 567, 1mm = 56.7, 1pc = 240; a
     * number without unit is in EMU (635 to a twip).
     */
    public static int convertTwip(String value) {
        if (value == null) {
            return 0;
        }
        value = value.trim();
        if (value.length() == 0) {
            return 0;
        }
        // The number is read first, with its unit removed by convertNumber, and then scaled by the
        // unit found at the end.
        double number = convertNumber(value);
        double factor;
        if (value.endsWith("in")) {
            factor = 1440;
        } else if (value.endsWith("pt")) {
            factor = 20;
        } else if (value.endsWith("px")) {
            factor = 15;
        } else if (value.endsWith("cm")) {
            // 1cm gives 1440 / 2.54 = 566.9, rounded to 567.
            factor = 1440 / 2.54;
        } else if (value.endsWith("mm")) {
            factor = 144 / 2.54;
        } else if (value.endsWith("pc")) {
            factor = 240;
        } else if (value.endsWith("emu")) {
            factor = 1 / 635d;
        } else if (value.endsWith("f")) {
            return (int) Math.round(number);
        } else {
            // With no known unit, "635000" is read as EMU and gives 1000 twips.
            factor = 1 / 635d;
        }
        return (int) Math.round(number * factor);
    }

    public static int[] convertIntArray(String text) {
        String[] items = getStringArray(text, ",");
        int[] values = new int[items.length];
        for (int i = 0; i < items.length; i++) {
            // Blank items give 0 so positions keep their index: "1,,3" gives {1, 0, 3}.
            values[i] = items[i].trim().length() == 0 ? 0 : (int) Math.round(convertNumber(items[i]));
        }
        return values;
    }

    /** Splits text at each delimiter, keeping empty items. */
    public static String[] getStringArray(String text, String delimiter) {
        ArrayList<String> list = new ArrayList<String>();
        int start = 0;
        int index;
        // Unlike StringTokenizer, every delimiter counts: "a,,b," gives "a", "", "b", "", and text
        // without a delimiter gives a single item.
        while ((index = text.indexOf(delimiter, start)) >= 0) {
            list.add(text.substring(start, index));
            start = index + delimiter.length();
        }
        list.add(text.substring(start));
        return list.toArray(new String[list.size()]);
    }

    /** The index of value in names, or 0 when it is not there. */
    public static int getIndexOfString(String value, String[] names) {
        // Because a miss also gives 0, the first name doubles as the result for an unknown value.
        for (int i = 0; i < names.length; i++) {
            if (names[i].equalsIgnoreCase(value)) {
                return i;
            }
        }
        return 0;
    }

    /** Arguments such as "@1,#0,width"; an empty item is 0. */
    public static Argument[] convertParams(String text, String delimiter) {
        String[] items = getStringArray(text, delimiter);
        Argument[] args = new Argument[items.length];
        for (int i = 0; i < items.length; i++) {
            // "@1,,width" gives three arguments, the middle one the literal 0.
            args[i] = items[i].trim().length() == 0 ? new Argument(0) : Argument.create(items[i]);
        }
        return args;
    }

    /** Points "x1,y1;x2,y2". */
    public static ArgumentPoint[] convertArgumentPointArray(String text, String pointDelimiter, String delimiter) {
        String[] items = getStringArray(text, pointDelimiter);
        ArgumentPoint[] points = new ArgumentPoint[items.length];
        for (int i = 0; i < items.length; i++) {
            Argument[] args = convertParams(items[i], delimiter);
            // getStringArray always returns at least one item, so args[0] exists; a point with one
            // coordinate gets y 0.
            points[i] = new ArgumentPoint(args[0], args.length > 1 ? args[1] : new Argument(0));
        }
        return points;
    }

    /** A handle range "min,max". */
    public static Range convertRange(String text) {
        Argument[] args = convertParams(text, ",");
        // A single value gets a literal 0 as its end.
        return new Range(args[0], args.length > 1 ? args[1] : new Argument(0));
    }

    public static Point convertPoint(String text) {
        int[] values = convertIntArray(text);
        // A missing second value gives 0, as in convertDimension.
        return new Point(values[0], values.length > 1 ? values[1] : 0);
    }

    public static Dimension convertDimension(String text) {
        int[] values = convertIntArray(text);
        return new Dimension(values[0], values.length > 1 ? values[1] : 0);
    }

    /** A point of fractions, e.g. a focus position ".5,.5" or "32768f,0". */
    public static Point2D convertPoint2D(String text) {
        String[] items = getStringArray(text, ",");
        double x = items[0].trim().length() == 0 ? 0 : convertNumber(items[0]);
        // "32768f,0" gives (0.5, 0), and a lone ".5" also gives (0.5, 0).
        double y = items.length < 2 || items[1].trim().length() == 0 ? 0 : convertNumber(items[1]);
        return new Point2D.Double(x, y);
    }

    /** A point of CSS lengths, e.g. "10pt,20pt", in twips. */
    public static Point convertPointTwip(String text) {
        String[] items = getStringArray(text, ",");
        // "10pt,20pt" gives (200, 400); a missing y gives 0.
        return new Point(convertTwip(items[0]), items.length > 1 ? convertTwip(items[1]) : 0);
    }

    /**
     * A VML colour: "#rrggbb", "#rgb", a colour name, or "name [index]" ("#ff0000 [2]"). Anything
     * after the colour itself (e.g. "fill darken(118)") is ignored.
     */
    public static MSOColor convertColor(String text) {
        // Only the first space-separated token is read, so "#ff0000 [2]" is read as "#ff0000";
        // blank text leaves an empty token.
        StringTokenizer st = new StringTokenizer(text.trim(), " ");
        String color = st.hasMoreTokens() ? st.nextToken() : "";
        int rgb = 0;
        if (color.startsWith("#")) {
            String hex = color.substring(1);
            if (hex.length() == 3) {
                // Each digit is doubled: "#f00" becomes "ff0000", that is 0xFF0000.
                hex = "" + hex.charAt(0) + hex.charAt(0) + hex.charAt(1) + hex.charAt(1) + hex.charAt(2) + hex.charAt(2);
            }
            try {
                rgb = Integer.parseInt(hex, 16);
            } catch (NumberFormatException e) {
                // Hex that does not parse falls back to black, as does an unknown name below,
                // since rgb starts at 0.
                rgb = 0;
            }
        } else {
            for (int i = 0; i < COLOR_NAMES.length; i++) {
                if (COLOR_NAMES[i].equalsIgnoreCase(color)) {
                    rgb = COLOR_VALUES[i];
                }
            }
        }
        // new Color(int) uses the low 24 bits with full opacity.
        return new MSOColor(new Color(rgb));
    }

    /** Points given as "x1,y1,x2,y2...". */
    public static java.awt.Point[] convertPointArray(String text) {
        int[] values = convertIntArray(text);
        // Values pair up in order; with an odd count the last value is dropped, so "1,2,3" gives
        // the single point (1, 2).
        java.awt.Point[] points = new java.awt.Point[values.length / 2];
        for (int i = 0; i < points.length; i++) {
            points[i] = new java.awt.Point(values[i * 2], values[i * 2 + 1]);
        }
        return points;
    }
}
