/*
 * Builds an AutoShape from one default-property string whose fields are separated by '|'. parse
 * splits the string and hands each non-empty field to a setter chosen by its position, from adjust
 * values at index 0 to adjust handles at index 11. Each setter turns its text into a value and
 * stores it on the shape. Formula and handle lists are split on ';' and handle attributes on ':'.
 * The setters share no state beyond the shape being filled.
 */
package com.tf.drawing;

import com.tf.drawing.vml.ArgumentPoint;
import com.tf.drawing.vml.DrawingVmlStyleUtils;
import com.tf.drawing.vml.TextBoxRect;
import com.tf.drawing.vml.VmlPath;

import java.util.regex.Pattern;

class AutoShapeDefaultsPropertyParser {

    /**
     * String.split takes a regular expression, and a bare '|' is alternation that matches the
     * empty string, so each delimiter is quoted to be matched literally.
     */
    private static final String DELIMITER_LEVEL_1 = Pattern.quote("|");
    private static final String DELIMITER_LEVEL_2 = Pattern.quote(";");
	private static final String DELIMITER_LEVEL_3 = Pattern.quote(":");

    /**
     * A field's position decides its meaning, so an empty field as in 'a||b' leaves that property
     * unset but keeps later fields at their proper index. Fields past index 11 are ignored, and a
     * null string throws NullPointerException from split.
     */
    static AutoShape parse(String propertyString) {
        final AutoShape shape = new AutoShape();

        // split drops trailing empty fields, so a string ending in '|||' just gives a shorter
        // array and the loop stops early.
        final String[] props = propertyString.split(DELIMITER_LEVEL_1);
        final int length = props.length;
        for (int i = 0; i < length; i++) {
            final String prop = props[i];
            if (prop.length() > 0) {
                switch (i) {
                case 0:
                    setAdjustValues(shape, prop);
                    break;

                case 1:
                    setPath(shape, prop);
                    break;

                case 2:
                    setFilled(shape, prop);
                    break;

                case 3:
                    setJoinStyle(shape, prop);
                    break;

                case 4:
                    setFormulas(shape, prop);
                    break;

                case 5:
                    setArrowOK(shape, prop);
                    break;

                case 6:
                    setFillOK(shape, prop);
                    break;

                case 7:
                    setConnectType(shape, prop);
                    break;

                case 8:
                    setConnectLocations(shape, prop);
                    break;

                case 9:
                    setConnectAngles(shape, prop);
                    break;

                case 10:
                    setTextBoxRect(shape, prop);
                    break;

                case 11:
                    setAdjustHandles(shape, prop);
                    break;
                }
            }
        }

        return shape;
    }

    /**
     * <pre>
     * ex)	0,6000
     * </pre>
     */
    private static void setAdjustValues(AutoShape shape, String adjustValues) {
        // Parsed value i goes to adjust slot i; for the documented '0,6000', slot 0 gets 0 and
        // slot 1 gets 6000.
        final int[] values = DrawingVmlStyleUtils.convertIntArray(adjustValues);
        final int length = values.length;

        for (int i = 0; i < length; i++) {
            shape.setAdjustValue(i, values[i]);
        }
    }

    /**
     * <pre>
     * ex)	m @2,0 l @1,@0 l 0@0 l 21600,0 l @3,21600 l @4,21600 l 21600,@0 l @4,0 l @3,0 xe
     * </pre>
     */
    private static void setPath(AutoShape shape, String path) {
        shape.setPath(new VmlPath(path));
    }

    /**
     * <pre>
     * ex )	t
     * </pre>
     */
    private static void setFilled(AutoShape shape, String boolValue) {
        // A fresh FillFormat holding only the filled flag is built and handed to the shape.
        final FillFormat fillFormat = new FillFormat();
        fillFormat.setFilled(DrawingVmlStyleUtils.convertBoolean(boolValue));
        shape.setFillFormat(fillFormat);
    }

    /**
     * <pre>
     * ex )  miter
     * </pre>
     */
    private static void setJoinStyle(AutoShape shape, String joinStyle) {
        final LineFormat lineFormat = new LineFormat();
        // -1 marks an unrecognized name, in which case no LineFormat is set on the shape at all;
        // round maps to 2, bevel to 0 and miter to 1.
        int join = -1;
        if ("round".equals(joinStyle)) {
            join = 2;
        } else if ("bevel".equals(joinStyle)) {
            join = 0;
        } else if ("miter".equals(joinStyle)) {
            join = 1;
        }
        if (join >= 0) {
            lineFormat.setJoinStyle(join);
            shape.setLineFormat(lineFormat);
        }
    }

    /**
     * <pre>
     * ex)   val #0;prod @0 2 1;sum @0 @1 #0;sum 21600 0 @2
     * </pre>
     */
    private static void setFormulas(AutoShape shape, String text) {
        // One Formula per ';'-separated equation, kept in input order, so the documented example
        // gives four. Trailing empty pieces are dropped by split, but an empty piece in the middle
        // still becomes a Formula with an empty equation.
        final String[] formulaEquations = text.split(DELIMITER_LEVEL_2);
        final Formula[] formulas = new Formula[formulaEquations.length];
        int i = 0;
        for (final String equation : formulaEquations) {
            formulas[i] = new Formula();
            // The post-increment moves i on only after the equation is set on the formula just
            // created.
            formulas[i++].setEquation(equation);
        }
        shape.setFormulas(formulas);
    }

    /**
     * <pre>
     * ex)	false
     * </pre>
     */
    private static void setArrowOK(AutoShape shape, String boolValue) {
        final boolean flag = DrawingVmlStyleUtils.convertBoolean(boolValue);
        shape.put(IShape.ARROW_OK, flag);
    }

    /**
     * <pre>
     * ex)   true
     * </pre>
     */
    private static void setFillOK(AutoShape shape, String boolValue) {
        final boolean flag = DrawingVmlStyleUtils.convertBoolean(boolValue);
        shape.put(IShape.FILL_OK, flag);
    }

    /**
     * <pre>
     * ex)   rect
     * </pre>
     */
    private static void setConnectType(AutoShape shape, String typeString) {
        // Only 'none' (-1) and 'rect' (0) are recognized; any other text leaves the connect type
        // untouched.
        if ("none".equals(typeString)) {
            shape.setConnectType(-1);
        } else if ("rect".equals(typeString)) {
            shape.setConnectType(0);
        }
    }

    /**
     * <pre>
     * ex)   10800,0;0,10800;10800,21600;21600,10800
     * </pre>
     */
    private static void setConnectLocations(AutoShape shape, String text) {
        // Points are separated by ';' and their coordinates by ','; the documented example gives
        // four points.
        final ArgumentPoint[] locations = DrawingVmlStyleUtils.convertArgumentPointArray(text, ";", ",");
        shape.setConnectLocation(locations);
    }

    /**
     * <pre>
     * ex)	90,45
     * </pre>
     */
    private static void setConnectAngles(AutoShape shape, String text) {
        final int[] angles = DrawingVmlStyleUtils.convertIntArray(text);
        shape.setConnectAngles(angles);
    }

    /**
     * <pre>
     * ex)    0,0,@1,@2
     * </pre>
     */
    private static void setTextBoxRect(AutoShape shape, String text) {
        final TextBoxRect rect = new TextBoxRect(text);
        shape.put(IShape.TEXTBOX_RECT, rect);
    }

    /**
     * Each handle is separated by ';' and its attributes by ':' in the order
     * position, switch, polar, x range, y range.
     */
    private static void setAdjustHandles(AutoShape shape, String text) {
        final String[] handleStrings = text.split(DELIMITER_LEVEL_2);
        final AdjustHandle[] handles = new AdjustHandle[handleStrings.length];
        int i = 0;
        for (final String handleString : handleStrings) {
            final AdjustHandle handle = new AdjustHandle();
            // split drops trailing empty attributes, so 'a:b' has length 2; the checks below give
            // each missing attribute an empty string so later tests can use length rather than
            // null.
            final String[] handleAttributes = handleString.split(DELIMITER_LEVEL_3);
            final int length = handleAttributes.length;

            String position = null;
            String switching = null;
            String polar = null;
            String xrange = null;
            String yrange = null;

            if (length > 0) {
                position = handleAttributes[0];
            } else {
                position = "";
            }

            if (length > 1) {
                switching = handleAttributes[1];
            } else {
                switching = "";
            }

            if (length > 2) {
                polar = handleAttributes[2];
            } else {
                polar = "";
            }

            if (length > 3) {
                xrange = handleAttributes[3];
            } else {
                xrange = "";
            }

            if (length > 4) {
                yrange = handleAttributes[4];
            } else {
                yrange = "";
            }

            // One argument sets only X, two set X and Y, and any other count leaves the position
            // unset.
            if (position.length() > 0) {
                final Argument[] arguments = DrawingVmlStyleUtils.convertParams(position, ",");

                if (arguments.length == 1) {
                    handle.setX(arguments[0]);
                } else if (arguments.length == 2) {
                    handle.setX(arguments[0]);
                    handle.setY(arguments[1]);
                }
            }
            // Any non-empty text turns switching on; its contents are not examined.
            if (switching.length() > 0) {
                handle.setSwitching(true);
            }
            // The handle type is chosen in priority order: polar gives 3, both ranges give 2, only
            // an x range gives 0, only a y range gives 1, and none falls back to 2. For
            // 'a,b:::0,10800' there is no polar or y range, so the type is 0 with an x range.
            if (polar.length() > 0) {
                final Argument[] arguments = DrawingVmlStyleUtils.convertParams(polar, ",");
                handle.setHandleType(3);
                // With fewer than two arguments the type stays 3 but no center is set; the text is
                // only printed to standard error.
                if (arguments.length < 2) {
                    System.err.println("polar: " + polar);
                } else {
                    handle.setCenterX(arguments[0]);
                    handle.setCenterY(arguments[1]);
                }
            } else if (xrange.length() > 0) {
                if (yrange.length() > 0) {
                    handle.setHandleType(2);
                    handle.setXRange(DrawingVmlStyleUtils.convertRange(xrange));
                    handle.setYRange(DrawingVmlStyleUtils.convertRange(yrange));
                } else {
                    handle.setHandleType(0);
                    handle.setXRange(DrawingVmlStyleUtils.convertRange(xrange));
                }
            } else if (yrange.length() > 0) {
                handle.setHandleType(1);
                handle.setYRange(DrawingVmlStyleUtils.convertRange(yrange));
            } else {
                handle.setHandleType(2);
            }
            handles[i++] = handle;
        }

        shape.setAdjustHandles(handles);
    }
}
