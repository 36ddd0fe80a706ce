/*
 * Builds rectangular-frustum vertices for stacked 3D pyramid elements: indices 0 to 3 are the base
 * corners, and 4 to 7 are the top, which is either a smaller rectangle or a single apex at index
 * 4. The first series' base rests on the category baseline, while each later series takes its base
 * from the top corners of the element below, so stacked pieces meet. Each element is filled base
 * first and top second, because a zero-value top copies the base corners, and CreateShape builds
 * the drawable elements from the arrays.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.view.ctrl.GroupOfElements;
import com.tf.cvchart.view.ctrl.chart3d.VertexArray;

/**
 * Generates the pyramid chart of the stack type.
 */
public class StackPyramid3DRenderer extends StackSharpen3DRenderer {
	/**
	 * Creates Stack Pyramid 3D render object.
	 */
	public StackPyramid3DRenderer(GroupOfElements elems) {
		super(elems);
	}

	// top points
	protected void calcVShapeTopPoints(int nSeries, int nCategories) {
        double x = getLogicalPoint3D(nSeries, nCategories).x;
        double y = getLogicalPoint3D(nSeries, nCategories).y;
        double z = getLogicalPoint3D(nSeries, nCategories).z;

    	// The top is centred on the element using half its width and depth, and its half-extents
    	// come from the movement methods; with x = 0, a width of 10 and a top width movement of 2,
    	// the top corners sit at x = 3 and x = 7.
    	double mw = getElementLogicalWidth() / 2;
    	double md = getElementLogicalDepth() / 2;
    	
        double topW = getTopWidthMovement(nSeries, nCategories);
        double topD = getTopDepthMovement(nSeries, nCategories);    	
        
        x += mw;
        z += md;
        
        VertexArray va = m_vertexArray[nSeries][nCategories];
        int nTopShape = getTopBottomSharpenShapeType(nSeries, nCategories);
        
		if (nTopShape == 1) {
			// sharpened to a single point
			va.setVertex(4, x, y, z);
		} else {
			double value = getRenderData().getValueExceptionZero(nSeries, nCategories, false);
			if(value != 0) {
				// Top corner 4 sits at the low-x, high-z side, then the order goes 5 (high x, high
				// z), 6 (high x, low z) and 7 (low x, low z).
				va.setVertex(4, x - topW, y, z + topD);
				va.setVertex(5, x + topW, y, z + topD);
				va.setVertex(6, x + topW, y, z - topD);
				va.setVertex(7, x - topW, y, z - topD);
			} else {
				// A zero value copies the base corners into the top, which leaves the element
				// flat.
				va.setVertex(4, va.getVertex(0));
				va.setVertex(5, va.getVertex(1));
				va.setVertex(6, va.getVertex(2));
				va.setVertex(7, va.getVertex(3));
			}
		}
	}
	
    // top points
    protected void calcHShapeTopPoints(int nSeries, int nCategories) {
        double x = getLogicalPoint3D(nSeries, nCategories).x;
        double y = getLogicalPoint3D(nSeries, nCategories).y;
        double z = getLogicalPoint3D(nSeries, nCategories).z;

    	double mw = getElementLogicalWidth() / 2;
    	double md = getElementLogicalDepth() / 2;
    	
        double topW = getTopWidthMovement(nSeries, nCategories);
        double topD = getTopDepthMovement(nSeries, nCategories);    	
        
        // In the horizontal variant the width axis is y, so the top rectangle spans y ± topW
        // around the centred y.
        y += mw;
        z += md;
        
        VertexArray va = m_vertexArray[nSeries][nCategories];
        int nTopShape = getTopBottomSharpenShapeType(nSeries, nCategories);
        
		if (nTopShape == 1) {
			// sharpened to a single point
			va.setVertex(4, x, y, z);
		} else {
			double value = getRenderData().getValueExceptionZero(nSeries, nCategories, false);
			if(value != 0) {
				va.setVertex(4, x, y - topW, z + topD);
				va.setVertex(5, x, y + topW, z + topD);
				va.setVertex(6, x, y + topW, z - topD);
				va.setVertex(7, x, y - topW, z - topD);
			} else {
				va.setVertex(4, va.getVertex(0));
				va.setVertex(5, va.getVertex(1));
				va.setVertex(6, va.getVertex(2));
				va.setVertex(7, va.getVertex(3));
			}
		}
	}	
    
	/**
	 * The base corners are not centred: they run from x to x + w and from z to z + d. A width of
	 * 10 and a depth of 4 give (x, z), (x + 10, z), (x + 10, z + 4) and (x, z + 4) at height y.
	 */
	protected void calcVShapeBottomPoints(int nSeries, int nCategories, int nPreSeries) {
        double x = getLogicalPoint3D(nSeries, nCategories).x;
        double y = isFirstSeries(nPreSeries)
            ? getLogicalCategoryBaseLine().y : getLogicalPoint3D(nPreSeries, nCategories).y;
        double z = getLogicalPoint3D(nSeries, nCategories).z;
    
        double w = getElementLogicalWidth();
        double d = getElementLogicalDepth();

        VertexArray vCurrentArray = m_vertexArray[nSeries][nCategories];
                
        if (isFirstSeries(nPreSeries)) {	// first series                        	
			vCurrentArray.setVertex(0, x, y, z);
			vCurrentArray.setVertex(1, x + w, y, z);
			vCurrentArray.setVertex(2, x + w, y, z + d);
			vCurrentArray.setVertex(3, x, y, z + d);
		} else {
			// A later series copies top corners 4 to 7 of the element below into 0 to 3, stopping
			// at the first index the lower array does not hold.
			VertexArray vPreArray = m_vertexArray[nPreSeries][nCategories];
            int nLength = vPreArray.getVertexCount();

			for (int i = 0; i < 4; i++) {
                if (nLength > 4 + i) {
                    vCurrentArray.setVertex(i, vPreArray.getVertex(4 + i));
				} else {
                    break;
				}
			}
		}
	}
	
	protected void calcHShapeBottomPoints(int nSeries, int nCategories, int nPreSeries) {
        // In the horizontal variant the value runs along x and the width along y, with the base at
        // the baseline x for the first series.
        double x = isFirstSeries(nPreSeries)
            ? getLogicalCategoryBaseLine().x : getLogicalPoint3D(nPreSeries, nCategories).x;
        double y = getLogicalPoint3D(nSeries, nCategories).y;
        double z = getLogicalPoint3D(nSeries, nCategories).z;
    
        double w = getElementLogicalWidth();
        double d = getElementLogicalDepth();
        
        VertexArray vCurrentArray = m_vertexArray[nSeries][nCategories];
                
        if (isFirstSeries(nPreSeries)) {	// first series
			vCurrentArray.setVertex(0, x, y, z);
			vCurrentArray.setVertex(1, x, y + w, z);
			vCurrentArray.setVertex(2, x, y + w, z + d);
			vCurrentArray.setVertex(3, x, y, z + d);
		} else {
			VertexArray vPreArray = m_vertexArray[nPreSeries][nCategories];
            int nLength = vPreArray.getVertexCount();
            
			for (int i = 0; i < 4; i++) {
				if (nLength > 4 + i) {
                    vCurrentArray.setVertex(i, vPreArray.getVertex(4 + i));
				} else {
                    break;
				}
			}
		}
	}
	
	protected void calcVShapePoints(int nSeries, int nCategories, int nPreSeries) {
	    calcVShapeBottomPoints(nSeries, nCategories, nPreSeries);
	    calcVShapeTopPoints(nSeries, nCategories);
	}

    protected void calcHShapePoints(int nSeries, int nCategories, int nPreSeries) {
        calcHShapeBottomPoints(nSeries, nCategories, nPreSeries);
        calcHShapeTopPoints(nSeries, nCategories);
    }
    
    /**
     * Creates stack pyramid elements.
     */
    protected void createElements() {
        CreateShape.getStackPyramidElements(this);
    }
}
