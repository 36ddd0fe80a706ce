/*
 * Collects shared drawing defaults: colour indexes, text insets and wrap distances converted from
 * inches, and four connection points with four angles.
 */
package com.tf.drawing;

import com.tf.drawing.util.DrawingUtil;
import com.tf.drawing.util.MetricUtil;
import com.tf.drawing.vml.ArgumentPoint;

import java.awt.Color;

public interface TFDrawingConstants {

    public static final int WHITE_COLOR = DrawingUtil.getColorIndexInt(Color.WHITE);
    public static final int BLACK_COLOR = DrawingUtil.getColorIndexInt(Color.BLACK);

    /**
     * The default colours alias WHITE_COLOR and BLACK_COLOR, so they follow whatever index
     * DrawingUtil.getColorIndexInt returns for those colours.
     */
    public static final int DEFAULT_FILL_COLOR = WHITE_COLOR;
    public static final int DEFAULT_FILL_BACK_COLOR = WHITE_COLOR;

    public static final int DEFAULT_LINE_COLOR = BLACK_COLOR;
    public static final int DEFAULT_LINE_BACK_COLOR = WHITE_COLOR;

    /**
     * The cast truncates each MetricUtil.inchToEmu result to int.
     */
    public static final int DEFAULT_TEXT_LEFT = (int) MetricUtil.inchToEmu(0.100);
    public static final int DEFAULT_TEXT_TOP = (int) MetricUtil.inchToEmu(0.050);
    public static final int DEFAULT_TEXT_RIGHT = (int) MetricUtil.inchToEmu(0.100);
    public static final int DEFAULT_TEXT_BOTTOM = (int) MetricUtil.inchToEmu(0.050);

    public static final int DEFAULT_WRAP_DISTANCE_LEFT = (int) MetricUtil.inchToEmu(0.125);
    public static final int DEFAULT_WRAP_DISTANCE_RIGHT = (int) MetricUtil.inchToEmu(0.125);

    /**
     * Since 10800 is half of 21600, these four points are the midpoints of the top, left, bottom
     * and right sides of a 0 to 21600 square.
     */
    public static final ArgumentPoint[] DEFAULT_CONNECT_LOCATION = new ArgumentPoint[] {
            new ArgumentPoint(10800, 0),
            new ArgumentPoint(0, 10800),
            new ArgumentPoint(10800, 21600),
            new ArgumentPoint(21600, 10800) };

    public static final int[] DEFAULT_CONNECT_ANGLES = new int[] { 270, 180, 90, 0 };

}
