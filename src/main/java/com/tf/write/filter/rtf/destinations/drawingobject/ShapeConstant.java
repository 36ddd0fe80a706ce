package com.tf.write.filter.rtf.destinations.drawingobject;

import com.tf.drawing.MSOColor;

import java.awt.Color;

/**
 * Default colors of shapes.
 * 
 */
public interface ShapeConstant {
    /** white*/
    public static final MSOColor COLOR_White = new MSOColor(Color.WHITE);

    /** black */
    public static final MSOColor COLOR_Black = new MSOColor(Color.BLACK);

    /*---------------------------------------------------------------------*
     *  Shape default value                                                *
     *---------------------------------------------------------------------*/

    /** fill color default value */
    public static final MSOColor DEFAULT_fillColor = ShapeConstant.COLOR_White;

    /** fill background color setting default value */
    public static final MSOColor DEFAULT_fillBackColor = ShapeConstant.COLOR_White;

    /** line color default value */
    public static final MSOColor DEFAULT_lineColor = ShapeConstant.COLOR_Black;

    /** line background color setting default value */
    public static final MSOColor DEFAULT_lineBackColor = ShapeConstant.COLOR_White;
}
