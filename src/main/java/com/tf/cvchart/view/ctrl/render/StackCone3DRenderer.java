/*
 * Builds the vertex rings for stacked 3D cone elements, one VertexArray per (series, category).
 * Indices 0 to 35 hold the bottom ring, and the top starts at TOP_VERTEX_INDEX, either as a ring
 * at 36 to 71 or as a single apex at 36. The first series' bottom ring sits on the category
 * baseline, while each later series copies its bottom ring from the top ring of the element below,
 * so stacked pieces share one outline. The points are computed bottom first, then top, and
 * CreateShape builds the drawable elements from the arrays.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.view.ctrl.GroupOfElements;
import com.tf.cvchart.view.ctrl.chart3d.VertexArray;

/**
 * Generates the cone chart of the stack type.
 */
public class StackCone3DRenderer extends StackSharpen3DRenderer {
	/**
	 * Creates Stack Cone 3D render object.
	 */
	public StackCone3DRenderer(GroupOfElements elems) {
		super(elems);
		// Sets the ring index once the superclass constructor has run, so every method below works
		// with 36.
		initVertexIndex();
	}
    
    /**
     * 36 is both the number of points per ring and the offset at which the top ring starts.
     */
    protected void initVertexIndex() {
        TOP_VERTEX_INDEX = 36;
    }
    
    protected void calcVShapeTopPoints(int nSeries, int nCategories) {
        double x = getLogicalPoint3D(nSeries, nCategories).x;
        double y = getLogicalPoint3D(nSeries, nCategories).y;
        double z = getLogicalPoint3D(nSeries, nCategories).z;

        // The top ring's radii come from the superclass movement methods, rather than from the
        // half element size used for the bottom ring.
        double mw = getTopWidthMovement(nSeries, nCategories);
        double md = getTopDepthMovement(nSeries, nCategories);

        // center of the element in width and depth
        md = -md;
        x += getElementLogicalWidth() / 2;
        z += getElementLogicalDepth() / 2;

        VertexArray va = m_vertexArray[nSeries][nCategories];
        int nTopShape = getTopBottomSharpenShapeType(nSeries, nCategories);

        // A shape type of 1 writes only an apex at index 36 and no ring.
        if (nTopShape == 1) {
            // sharpened to a single point
            va.setVertex(TOP_VERTEX_INDEX, x, y, z);
        } else {
            double value = getRenderData().getValueExceptionZero(nSeries, nCategories, false);
            // A zero value copies the bottom ring into the top, which leaves the element flat with
            // no height.
            if(value != 0) {
                // 36 steps of 10 degrees around the circle
                for (int i = 0; i < TOP_VERTEX_INDEX; i++) {
                    double a = x + Math.sin(0.17453292519943295 * i) * mw;
                    double b = z - Math.cos(0.17453292519943295 * i) * md;
                    
                    va.setVertex(TOP_VERTEX_INDEX + i, a, y, b);
                }
            } else {
                for (int i = 0; i < TOP_VERTEX_INDEX; i++) {
                    va.setVertex(TOP_VERTEX_INDEX + i, va.getVertex(i));
                }
            }
        }
    }
    
    protected void calcVShapeBottomPoints(int nSeries, int nCategories, int nPreSeries) {
        VertexArray vCurrentArray = m_vertexArray[nSeries][nCategories];
        // For the first series, the ring is centred on the element's width and depth at the
        // category baseline; a width of 10 and a depth of 4 give radii 5 and 2, and point 0 lies
        // at (x + 5, baseline, z).
        if (isFirstSeries(nPreSeries)) {
            double x = getLogicalPoint3D(nSeries, nCategories).x;
            double y = isFirstSeries(nPreSeries)
                ? getLogicalCategoryBaseLine().y : getLogicalPoint3D(nPreSeries, nCategories).y;
            double z = getLogicalPoint3D(nSeries, nCategories).z;
    
            double mw = getElementLogicalWidth() / 2;
            double md = getElementLogicalDepth() / 2;
            x += mw;
            z += md;

            for (int i = 0; i < TOP_VERTEX_INDEX; i++) {
                double a = x + Math.sin(0.17453292519943295 * i) * mw;
                double b = z - Math.cos(0.17453292519943295 * i) * md;
                
                vCurrentArray.setVertex(i, a, y, b);
            }
        } else {
            // A later series reuses the top ring of the element below as its bottom ring, copying
            // index 36 + i into i and stopping at the first index the lower array does not hold.
            VertexArray vPreArray = m_vertexArray[nPreSeries][nCategories];
            int nLength = vPreArray.getVertexCount();
            
            for (int i = 0; i < TOP_VERTEX_INDEX; i++) {
                if (nLength > TOP_VERTEX_INDEX + i) {
					vCurrentArray.setVertex(i, vPreArray.getVertex(TOP_VERTEX_INDEX + i));
                } else {
                    break;
				}
			}
		}
	}

    /**
     * In the horizontal variant the value runs along x, so the ring lies in the y–z plane at this
     * point's x, centred at y + half width and z + half depth.
     */
    protected void calcHShapeTopPoints(int nSeries, int nCategories) {
        double x = getLogicalPoint3D(nSeries, nCategories).x;
        double y = getLogicalPoint3D(nSeries, nCategories).y;
        double z = getLogicalPoint3D(nSeries, nCategories).z;

        double mw = getTopWidthMovement(nSeries, nCategories);
        double md = getTopDepthMovement(nSeries, nCategories);

        // center of the element in width and depth
        md = -md;
        y += getElementLogicalWidth() / 2;
        z += getElementLogicalDepth() / 2;

        VertexArray va = m_vertexArray[nSeries][nCategories];
        int nTopShape = getTopBottomSharpenShapeType(nSeries, nCategories);

        if (nTopShape == 1) {
            // sharpened to a single point
            va.setVertex(TOP_VERTEX_INDEX, x, y, z);
        } else {
            double value = getRenderData().getValueExceptionZero(nSeries, nCategories, false);
            // Uses the same zero-value rule as the vertical top: copying the bottom ring keeps the
            // element flat.
            if(value != 0) {
                for (int i = 0; i < TOP_VERTEX_INDEX; i++) {
                    double a = y + Math.sin(0.17453292519943295 * i) * mw;
                    // Because md was negated, top point 0 falls at the centre minus the top depth
                    // movement, on the opposite side from bottom point 0, which lies at the centre
                    // plus half the depth.
                    double b = z + Math.cos(0.17453292519943295 * i) * md;

                    va.setVertex(TOP_VERTEX_INDEX + i, x, a, b);
                }
            } else {
                for (int i = 0; i < TOP_VERTEX_INDEX; i++) {
                    va.setVertex(TOP_VERTEX_INDEX + i, va.getVertex(i));
                }
            }
        }
    }
    
    protected void calcHShapeBottomPoints(int nSeries, int nCategories, int nPreSeries) {
        VertexArray vCurrentArray = m_vertexArray[nSeries][nCategories];
        if (isFirstSeries(nPreSeries)) {
            // The first series starts at the baseline x, and its ring is centred at y + half width
            // and z + half depth.
            double x = isFirstSeries(nPreSeries) ? getLogicalCategoryBaseLine().x : getLogicalPoint3D(nSeries, nCategories).x;
            double y = getLogicalPoint3D(nSeries, nCategories).y;
            double z = getLogicalPoint3D(nSeries, nCategories).z;
    
            double mw = getElementLogicalWidth() / 2;
            double md = getElementLogicalDepth() / 2;

            y += mw;
            z += md;

            for (int i = 0; i < TOP_VERTEX_INDEX; i++) {
                double a = Math.sin(0.17453292519943295 * i) * mw + y;
                double b = Math.cos(0.17453292519943295 * i) * md + z;
                
                vCurrentArray.setVertex(i, x, a, b);
            }
        } else {
            VertexArray vPreArray = m_vertexArray[nPreSeries][nCategories];
            int nLength = vPreArray.getVertexCount();
            
            for (int i = 0; i < TOP_VERTEX_INDEX; i++) {
                if (nLength > TOP_VERTEX_INDEX + i) {
					vCurrentArray.setVertex(i, vPreArray.getVertex(TOP_VERTEX_INDEX + i));
				} else {
                    break;
				}
			}
		}
	}
    
    /**
     * The bottom must be filled before the top, because a zero-value top copies the bottom ring
     * from this same array.
     */
    protected void calcVShapePoints(int nSeries, int nCategories, int nPreSeries) {
        calcVShapeBottomPoints(nSeries, nCategories, nPreSeries);
        calcVShapeTopPoints(nSeries, nCategories);
    }

    protected void calcHShapePoints(int nSeries, int nCategories, int nPreSeries) {
        calcHShapeBottomPoints(nSeries, nCategories, nPreSeries);
        calcHShapeTopPoints(nSeries, nCategories);
    }

    /**
     * Creates stack cone elements.
     */
    protected void createElements() {
        CreateShape.getStackConeElements(this);
    }
}
