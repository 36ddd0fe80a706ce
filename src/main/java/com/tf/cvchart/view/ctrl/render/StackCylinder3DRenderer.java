/*
 * Builds two 36-point elliptical rings for each stacked 3D cylinder element, one at the element's
 * base and one at its value, both with radii of half the element width and depth. The base is the
 * category baseline for the first series, and otherwise the value coordinate of the previous
 * series' point, so each piece starts where the one below ends. initVertexArray sizes each array
 * to hold both rings, and CreateShape turns them into elements.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.view.ctrl.GroupOfElements;
import com.tf.cvchart.view.ctrl.chart3d.VertexArray;

/**
 * Generates the cylinder chart of the stack type.
 */
public class StackCylinder3DRenderer extends Stack3DRenderer {
	
	/**
	 * Creates Stack Cylinder 3D render object.
	 */
	public StackCylinder3DRenderer(GroupOfElements elems) {
		super(elems);
		initVertexIndex();
	}
	
    protected void initVertexIndex() {
        TOP_VERTEX_INDEX = 36;
    }
	
    protected void calcVShapePoints(int nSeries, int nCategories, int nPreSeries) {
    	double x = getLogicalPoint3D(nSeries, nCategories).x;
        // The base y is the category baseline for the first series and the previous series' y
        // otherwise, while topY is this point's own y.
        double y = isFirstSeries(nPreSeries)
            ? getLogicalCategoryBaseLine().y : getLogicalPoint3D(nPreSeries, nCategories).y;
    	double z = getLogicalPoint3D(nSeries, nCategories).z;

    	double mw = getElementLogicalWidth() / 2;
    	double md = getElementLogicalDepth() / 2;
    	
        x += mw;
        z += md;

    	double a, b;
    	double topY = getLogicalPoint3D(nSeries, nCategories).y;
    	
    	VertexArray va = m_vertexArray[nSeries][nCategories];        
    	for(int i=0; i<TOP_VERTEX_INDEX; i++) {
    		a = x + Math.sin(0.17453292519943295 * i) * mw;
    		b = z - Math.cos(0.17453292519943295 * i) * md;
    		// Both rings use the same a and b, so the sides are straight between base and top. The
    		// base ring goes at BOTTOM_VERTEX_INDEX + i and the top ring at 36 + i.
    		va.setVertex(BOTTOM_VERTEX_INDEX+i, a, y, b);
    		va.setVertex(TOP_VERTEX_INDEX+i, a, topY, b);
    	}
    }
    
    protected void calcHShapePoints(int nSeries, int nCategories, int nPreSeries) {
        // In the horizontal variant the base and the top differ only in x, and both rings lie in
        // the y–z plane.
        double x = isFirstSeries(nPreSeries)
            ? getLogicalCategoryBaseLine().x : getLogicalPoint3D(nPreSeries, nCategories).x;

    	double y = getLogicalPoint3D(nSeries, nCategories).y;
    	double z = getLogicalPoint3D(nSeries, nCategories).z;

    	double mw = getElementLogicalWidth() / 2;
    	double md = getElementLogicalDepth() / 2;
    	
    	double topX = getLogicalPoint3D(nSeries, nCategories).x;
    	y += mw;
    	z += md;

    	double a, b;
    	
    	VertexArray va = m_vertexArray[nSeries][nCategories];
    	for(int i=0; i<TOP_VERTEX_INDEX; i++) {
    		a = Math.sin(0.17453292519943295 * i) * mw + y;
    		b = Math.cos(0.17453292519943295 * i) * md + z;
			va.setVertex(BOTTOM_VERTEX_INDEX + i, x, a, b);	    
			va.setVertex(TOP_VERTEX_INDEX+i, topX, a, b);
    	}             
    }
    
    /**
     * Initializes the vertex of shapes.
     * @param nSeries the series index of the shape.
     * @param nCategories the category index of the shape.
     */
    protected void initVertexArray(int nSeries, int nCategories) {
        // 36 × 2 = 72 vertices, one slot for each point of the two rings.
        m_vertexArray[nSeries][nCategories] = new VertexArray(TOP_VERTEX_INDEX * 2);
    }

    /**
     * Creates stack cylinder elements.
     */
    protected void createElements() {
        CreateShape.getStackCylinderElements(this);
    }
}
