package com.tf.spreadsheet.doc.format;

import com.tf.spreadsheet.doc.util.CVColor;

/**
 * This represents a single color and a position between the boundaries of a cell for a gradient.
 */
public class GradientStop {
  /** A color of the gradient at the gradient stop. */
  private CVColor color;
  
  /** A position of the gradient at the gradient stop. */
  private double position;

  /**
   * Constructs a class to specify GradientStop used for style of gradient fill.
   * @param color a color of the gradient at the gradient stop.
   * @param position a position of the gradient at the gradient stop.
   */
  public GradientStop(CVColor color, double position) {
    this.color = color;
    this.position = position;
  }
  
  /**
   * The position is copied, but the CVColor reference is shared with the copy.
   */
  public GradientStop clone() {
    return new GradientStop(color, position);
  }
}
