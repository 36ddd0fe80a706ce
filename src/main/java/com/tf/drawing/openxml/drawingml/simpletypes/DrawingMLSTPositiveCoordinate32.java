package com.tf.drawing.openxml.drawingml.simpletypes;

/**
 * This simple type describes a positive coordinate value in DrawingML. The
 * coordinates are used for indentation, spacing and various other aspects of
 * text layout. These coordinates are specified as 32 bit twos complement
 * numbers, however positive values are the only valid ranges for these
 * properties.
 */
public class DrawingMLSTPositiveCoordinate32 {
    private DrawingMLSTCoordinate32 value = null;

    public void setValue(DrawingMLSTCoordinate32 value) {
        this.value = value;
    }

   /**
    * Parsing and any exception it throws come from DrawingMLSTCoordinate32. The result is stored
    * without further checks.
    */
   public static DrawingMLSTPositiveCoordinate32 createObjectFromString(String attValue) {
        DrawingMLSTPositiveCoordinate32 stPosCoordinate = new DrawingMLSTPositiveCoordinate32();
        stPosCoordinate.setValue(DrawingMLSTCoordinate32.createObjectFromString(attValue));
  
        return stPosCoordinate;
    }
}
