/*
 * Evaluates the guide formulas of an auto shape: each nested subclass computes one operation in
 * getResult by reading its arguments through getRealValue, passing the shape, the 1600-multiplied
 * flag and the bounds, and combining the values. create(String) parses a space-separated text
 * whose first token names the operation and whose remaining tokens become Arguments. The
 * operation's position in TYPE_OPERTATION is the number that create(int) maps to a subclass, so
 * the table order and the switch cases must stay aligned. Several operations work with angles in
 * 16.16 fixed format, that is, degrees times 65536.
 */
package com.tf.drawing;

import java.awt.Rectangle;
import java.io.Serializable;
import java.util.StringTokenizer;

/**
 * Equation is the abstract super class for various equations.
 */
@SuppressWarnings("serial")
public abstract class Equation implements Serializable {

    /** The list of all possible equation options. */
    public final static String TYPE_OPERTATION[] = { "val",
                                                    "sum",
                                                    "prod",
                                                    "mid",
                                                    "abs",
                                                    "min",
                                                    "max",
                                                    "if",
                                                    "mod",
                                                    "atan2",
                                                    "sin",
                                                    "cos",
                                                    "cosatan2",
                                                    "sinatan2",
                                                    "sqrt",
                                                    "sumangle",
                                                    "ellipse",
                                                    "tan" };

    /**
     * Returns the first argument unchanged; any further arguments are ignored.
     */
    public static class Val extends Equation {

        public double getResult(AutoShape shape,
                boolean is1600MultipliedFormat,
                Rectangle bounds) {
            return params[0].getRealValue(shape, is1600MultipliedFormat, bounds);
        }
    }

    /**
     * Adds the first two arguments and subtracts the third, for example 10, 5 and 3 give 12.
     */
    public static class Sum extends Equation {

        public double getResult(AutoShape shape,
                boolean is1600MultipliedFormat,
                Rectangle bounds) {
            double vSum = params[0].getRealValue(shape, is1600MultipliedFormat, bounds)
                    + params[1].getRealValue(shape, is1600MultipliedFormat, bounds)
                    - params[2].getRealValue(shape, is1600MultipliedFormat, bounds);
            return vSum;
        }
    }

    /**
     * Computes v1 * v2 / v3 and rounds it to the nearest whole number, for example 10, 3 and 4
     * give 7.5 and then 8. A zero divisor gives an infinite or NaN quotient, which Math.round
     * turns into Long.MAX_VALUE, Long.MIN_VALUE or 0.
     */
    public static class Product extends Equation {

        public double getResult(AutoShape shape,
                boolean is1600MultipliedFormat,
                Rectangle bounds) {
            double v1 = params[0].getRealValue(shape, is1600MultipliedFormat, bounds);
            double v2 = params[1].getRealValue(shape, is1600MultipliedFormat, bounds);
            double v3 = params[2].getRealValue(shape, is1600MultipliedFormat, bounds);
            return Math.round(v1 * v2 / v3);
        }
    }

    /**
     * Averages the first two arguments and then drops the fraction toward zero.
     */
    public static class Mid extends Equation {

        public double getResult(AutoShape shape,
                boolean is1600MultipliedFormat,
                Rectangle bounds) {
            double value = params[0].getRealValue(shape, is1600MultipliedFormat, bounds)
                    + params[1].getRealValue(shape, is1600MultipliedFormat, bounds);
            value = value / 2.0d;
            // Flooring positives and ceiling negatives truncates toward zero, so 7 and 2 give 4.5
            // and then 4, and -7 and -2 give -4.5 and then -4 rather than -5.
            if (value > 0.0d) {
                value = Math.floor(value);
            } else {
                value = Math.ceil(value);
            }
            return value;
        }
    }

    public static class Abs extends Equation {

        public double getResult(AutoShape shape,
                boolean is1600MultipliedFormat,
                Rectangle bounds) {
            return Math.abs(params[0].getRealValue(shape, is1600MultipliedFormat, bounds));
        }
    }

    /**
     * Find Min value.
     */
    public static class Min extends Equation {

        public double getResult(AutoShape shape,
                boolean is1600MultipliedFormat,
                Rectangle bounds) {
            double value1 = params[0].getRealValue(shape, is1600MultipliedFormat, bounds);
            double value2 = params[1].getRealValue(shape, is1600MultipliedFormat, bounds);
            return Math.min(value1, value2);
        }
    }

    /**
     * Find Max value.
     */
    public static class Max extends Equation {

        public double getResult(AutoShape shape,
                boolean is1600MultipliedFormat,
                Rectangle bounds) {
            double value1 = params[0].getRealValue(shape, is1600MultipliedFormat, bounds);
            double value2 = params[1].getRealValue(shape, is1600MultipliedFormat, bounds);
            return Math.max(value1, value2);
        }
    }

    /**
     * Picks the second argument when the first is strictly positive, and otherwise the third, so a
     * first value of exactly 0 selects the third.
     */
    public static class If extends Equation {

        public double getResult(AutoShape shape,
                boolean is1600MultipliedFormat,
                Rectangle bounds) {
            double v1 = params[0].getRealValue(shape, is1600MultipliedFormat, bounds);
            double v2 = params[1].getRealValue(shape, is1600MultipliedFormat, bounds);
            double v3 = params[2].getRealValue(shape, is1600MultipliedFormat, bounds);
            return (v1 > 0) ? v2 : v3;
        }
    }

    /**
     * Returns the square root of the sum of the squares of the three arguments, for example 3, 4
     * and 0 give 5.
     */
    public static class Mod extends Equation {

        public double getResult(AutoShape shape,
                boolean is1600MultipliedFormat,
                Rectangle bounds) {
            double v1 = params[0].getRealValue(shape, is1600MultipliedFormat, bounds);
            double v2 = params[1].getRealValue(shape, is1600MultipliedFormat, bounds);
            double v3 = params[2].getRealValue(shape, is1600MultipliedFormat, bounds);
            return Math.sqrt(Math.pow(v1, 2) + Math.pow(v2, 2) + Math.pow(v3, 2));
        }
    }

    /**
     * Arctangent, returned as an angle in degrees in fixed 16.16 format.
     */
    public static class Atan2 extends Equation {

        /**
         * The first argument is x and the second is y, which Math.atan2 takes in reverse order; x
         * = 0 and y = 1 give 90 degrees, returned as 5898240.
         */
        public double getResult(AutoShape shape,
                boolean is1600MultipliedFormat,
                Rectangle bounds) {
            final double x = params[0].getRealValue(shape, is1600MultipliedFormat, bounds);
            final double y = params[1].getRealValue(shape, is1600MultipliedFormat, bounds);

            final double radian = Math.atan2(y, x);
            return Math.toDegrees(radian) * 65536;
        }
    }

    /**
     * Sine with input in fixed 16.16 format. In other words, 180 * 65536 = 11796480.
     */
    public static class Sin extends Equation {

        /**
         * Scales the first argument by the sine of the second, read as a 16.16 angle, so a second
         * value of 5898240 (90 degrees) returns the first value unchanged.
         */
        public double getResult(AutoShape shape,
                boolean is1600MultipliedFormat,
                Rectangle bounds) {
            final double x = params[0].getRealValue(shape, is1600MultipliedFormat, bounds);
            final double y = params[1].getRealValue(shape, is1600MultipliedFormat, bounds);

            final double radian = Math.toRadians(y / 65536.0d);
            return x * Math.sin(radian);
        }
    }

    /**
     * Cosine with input in fixed 16.16 format. In other words, 180 * 65536 = 11796480.
     */
    public static class Cos extends Equation {

        /**
         * Scales the first argument by the cosine of the second, read as a 16.16 angle, so
         * 11796480 (180 degrees) returns the first value negated.
         */
        public double getResult(AutoShape shape,
                boolean is1600MultipliedFormat,
                Rectangle bounds) {
            final double x = params[0].getRealValue(shape, is1600MultipliedFormat, bounds);
            final double y = params[1].getRealValue(shape, is1600MultipliedFormat, bounds);

            final double radian = Math.toRadians(y / 65536.0d);
            return x * Math.cos(radian);
        }
    }

    /**
     * The first value multiplied by the cosine of the angle given by the third and second values.
     */
    public static class Cosatan2 extends Equation {

        /**
         * The angle comes from atan2 of the third and second values in radians and is used
         * directly, with no 16.16 scaling; 10, 1 and 1 give 10 * cos(45 degrees), about 7.07.
         */
        public double getResult(AutoShape shape,
                boolean is1600MultipliedFormat,
                Rectangle bounds) {
            final double x = params[0].getRealValue(shape, is1600MultipliedFormat, bounds);
            final double y = params[1].getRealValue(shape, is1600MultipliedFormat, bounds);
            final double ry = params[2].getRealValue(shape, is1600MultipliedFormat, bounds);

            return x * Math.cos(Math.atan2(ry, y));
        }
    }

    /**
     * The first value multiplied by the sine of the angle given by the third and second values.
     */
    public static class Sinatan2 extends Equation {

        /**
         * Same as Cosatan2 but with the sine; 10, 1 and 1 give about 7.07, and 10, 0 and 1 give
         * 10.
         */
        public double getResult(AutoShape shape,
                boolean is1600MultipliedFormat,
                Rectangle bounds) {
            final double x = params[0].getRealValue(shape, is1600MultipliedFormat, bounds);
            final double y = params[1].getRealValue(shape, is1600MultipliedFormat, bounds);
            final double rx = params[2].getRealValue(shape, is1600MultipliedFormat, bounds);

            return x * Math.sin(Math.atan2(rx, y));
        }
    }

    /**
     * A negative argument gives NaN, as Math.sqrt does.
     */
    public static class Sqrt extends Equation {

        public double getResult(AutoShape shape,
                boolean is1600MultipliedFormat,
                Rectangle bounds) {
            return Math.sqrt(params[0].getRealValue(shape, is1600MultipliedFormat, bounds));
        }
    }

    /**
     * The return value is formed by adding an angle with 16.16 fixed decimal point format to a second value.
     */
    public static class Sumangle extends Equation {

        /**
         * The first value is taken as already in 16.16 units while the second and third are whole
         * degrees scaled by 65536, so 0, 90 and 0 give 5898240.
         */
        public double getResult(AutoShape shape,
                boolean is1600MultipliedFormat,
                Rectangle bounds) {
            final double v1 = params[0].getRealValue(shape, is1600MultipliedFormat, bounds);
            final double v2 = params[1].getRealValue(shape, is1600MultipliedFormat, bounds);
            final double v3 = params[2].getRealValue(shape, is1600MultipliedFormat, bounds);
            return v1 + 65536.0d * v2 - 65536.0d * v3;
        }
    }

    /**
     * Returns the value for the y intercept of an ellipse given an x and r.
     */
    public static class Ellipse extends Equation {

        /**
         * Computes y * sqrt(1 - (x / r)^2): x = 3, r = 5 and y = 10 give 0.8 * 10 = 8; x equal to
         * r gives 0, and a larger x gives NaN.
         */
        public double getResult(AutoShape shape,
                boolean is1600MultipliedFormat,
                Rectangle bounds) {
            final double x = params[0].getRealValue(shape, is1600MultipliedFormat, bounds);
            final double r = params[1].getRealValue(shape, is1600MultipliedFormat, bounds);
            final double y = params[2].getRealValue(shape, is1600MultipliedFormat, bounds);

            return Math.sqrt(1.0d - Math.pow(x / r, 2.0d)) * y;
        }
    }

    /**
     * The first value multiplied by the tangent of a second value, which is an angle with 16.16 fixed point decimal format.
     */
    public static class Tan extends Equation {

        /**
         * The second argument is a 16.16 angle, so 2949120 (45 degrees) returns the first value
         * unchanged.
         */
        public double getResult(AutoShape shape,
                boolean is1600MultipliedFormat,
                Rectangle bounds) {
            final double x = params[0].getRealValue(shape, is1600MultipliedFormat, bounds);
            final double y = params[1].getRealValue(shape, is1600MultipliedFormat, bounds);

            final double radian = Math.toRadians(y / 65536.0d);
            return x * Math.tan(radian);
        }
    }

    // fields
    protected int type;

    /**
     * Arguments in formula order; each subclass reads fixed indices from 0 up to 2 and relies on
     * the array holding that many entries.
     */
    protected Argument params[];

    /**
     * Leaves params null until setParams supplies the arguments.
     */
    public Equation() {
        this(null);
    }

    public Equation(Argument p[]) {
        setParams(p);
    }

    /**
     * Index into TYPE_OPERTATION; only create(String) sets it, otherwise it stays 0.
     */
    public void setType(int i) {
        type = i;
    }

    public int getType() {
        return type;
    }

    public Argument[] getParams() {
        return params;
    }

    public void setParams(Argument[] params) {
        this.params = params;
    }

    /**
     * Writes the operation name for the current type followed by each argument and a space, for
     * example "sum a b c " with a trailing space.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer(TYPE_OPERTATION[getType()] + " "); //$NON-NLS-1$

        for (int i = 0; i < params.length; ++i) {
            sb.append(params[i] + " "); //$NON-NLS-1$
        }
        return sb.toString();
    }

    /**
     * Numbers 0 to 17 follow the order of TYPE_OPERTATION; any other number returns null, and the
     * type field of the new instance is left at 0.
     */
    static public Equation create(int type) {

        Equation eq = null;

        switch (type) {

            case 0:
                eq = new Val();
                break;
            case 1:
                eq = new Sum();
                break;
            case 2:
                eq = new Product();
                break;
            case 3:
                eq = new Mid();
                break;
            case 4:
                eq = new Abs();
                break;
            case 5:
                eq = new Min();
                break;
            case 6:
                eq = new Max();
                break;
            case 7:
                eq = new If();
                break;
            case 8:
                eq = new Mod();
                break;
            case 9:
                eq = new Atan2();
                break;
            case 10:
                eq = new Sin();
                break;
            case 11:
                eq = new Cos();
                break;
            case 12:
                eq = new Cosatan2();
                break;
            case 13:
                eq = new Sinatan2();
                break;
            case 14:
                eq = new Sqrt();
                break;
            case 15:
                eq = new Sumangle();
                break;
            case 16:
                eq = new Ellipse();
                break;
            case 17:
                eq = new Tan();
                break;

        }

        return eq;
    }

    static public Equation create(String str) {

        Equation eq = null;
        StringTokenizer st = new StringTokenizer(str);
        // One slot per token after the operation name; a string with no tokens gives a size of -1,
        // which throws NegativeArraySizeException.
        Argument params[] = new Argument[st.countTokens() - 1];

        String operation = st.nextToken();
        // Linear, case-sensitive search; the matching index both picks the subclass and is stored
        // as the type, so toString later prints the same name.
        for (int i = 0; i < TYPE_OPERTATION.length; i++) {
            if (TYPE_OPERTATION[i].equals(operation)) {
                eq = create(i);
                eq.setType(i);
                break;
            }
        }

        // An unknown operation name returns null before any argument token is parsed.
        if (eq == null) {
            return null;
        }

        // Consumes the remaining tokens in order, each turned into an Argument by Argument.create.
        for (int i = 0; i < params.length; ++i) {
            params[i] = Argument.create(st.nextToken());
        }

        eq.setParams(params);

        return eq;
    }

    /**
     * Get the result of the equation.
     * @param shape
     * @param is1600MultipliedFormat
     * @param bounds
     */
    public abstract double getResult(AutoShape shape,
            boolean is1600MultipliedFormat,
            Rectangle bounds);

}
