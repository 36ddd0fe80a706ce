package com.tf.spreadsheet.doc.format;

/**
 * This represents Gradient, which is one of the fill types of cells.
 */
public class Gradient {
  /** A flag which indicate that this is linear gradient or radial gradient. */
  private boolean isLinearGradient;

  /** A degree which is set on angle of the gradient when isLinrarGradient is set on true. */
  private double degree;

  /** A left position set on a percentage which represent that this Gradient start off bounding rectangle of a cell. */
  private double fillToLeft;

  /** A right position set on a percentage which represent that this Gradient start off bounding rectangle of a cell. */
  private double fillToRight;

  /** A top position set on a percentage which represent that this Gradient start off bounding rectangle of a cell. */
  private double fillToTop;

  /** A bottom position set on a percentage which represent that this Gradient start off bounding rectangle of a cell. */
  private double fillToBottom;
  
  /**
   * Constructs a gradient to specify parameters of a gradient style fill.
   * @param isLinearGradient a flag which indicates that this is the linear gradient.
   * @param degree an angle of the gradient.
   * @param fillToLeft a left position set on a percentage which represent that this Gradient start off bounding rectangle of a cell.
   * @param fillToRight a right position set on a percentage which represent that this Gradient start off bounding rectangle of a cell.
   * @param fillToTop a top position set on a percentage which represent that this Gradient start off bounding rectangle of a cell.
   * @param fillToBottom a bottom position set on a percentage which represent that this Gradient start off bounding rectangle of a cell.
   */
  public Gradient(boolean isLinearGradient, double degree, double fillToLeft, double fillToRight, double fillToTop, double fillToBottom) {
    // Values are stored as given, with no range checks.
    this.isLinearGradient = isLinearGradient;
    this.degree = degree;
    this.fillToLeft = fillToLeft;
    this.fillToRight = fillToRight;
    this.fillToTop = fillToTop;
    this.fillToBottom = fillToBottom;
  }
  
  /**
   * Every field is a primitive, so copying the six values gives a fully independent Gradient.
   * super.clone is never called, so Cloneable is not needed.
   */
  public Gradient clone() {
    return new Gradient(isLinearGradient, degree, fillToLeft, fillToRight, fillToTop, fillToBottom);
  }
}
