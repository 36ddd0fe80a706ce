/*
 * Plain holder for the viewing-matrix values that Matrix fills and DrawingCube.eyesTransform
 * reads; v43 is the only translation term.
 */
package com.tf.cvchart.view.ctrl.chart3d;

public class MatrixElements{
    // homogeneous transformation matrix
    public double v11 = 0;
    public double v12 = 0;
    public double v13 = 0;
    public double v21 = 0;
    public double v22 = 0;
    public double v23 = 0;
    public double v31 = 0;
    public double v32 = 0;
    public double v33 = 0;
    public double v43 = 0;
}
