/*
 * Supplies pyramid geometry to the shared 3D renderer: each data point gets five vertices, four
 * base corners on the category baseline and an apex at the data value centred over the base, laid
 * out vertically or horizontally, with the face table chosen to match that layout.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.doc.constant.IFaceIndex;
import com.tf.cvchart.view.ctrl.GroupOfElements;
import com.tf.cvchart.view.ctrl.chart3d.VertexArray;
import com.tf.cvchart.view.ctrl.coordinates.Vertex;

/**
 * This class make ElementPolygon of pyramid.
 */
public class Pyramid3DRenderer extends Chart3DRenderer {
    public Pyramid3DRenderer(GroupOfElements parent) {
        super(parent);
    }

    protected void initVertexArray(int i, int k) {
        // Five slots, one for each of the vertex indices 0 to 4 set below.
        m_vertexArray[i][k] = new VertexArray(5);
    }

    /**
     * Example: with x0 = 2, w = 1, z0 = 0 and d = 1 the base corners are (2, y0, 0), (3, y0, 0),
     * (3, y0, 1), (2, y0, 1) and the apex is (2.5, y1, 0.5).
     */
    protected void calcVShapePoints(final int i, final int k) {
        //get the logical point of the element
        Vertex point = getLogicalPoint3D(i, k);
        double x0 = point.x;
        double y0 = getLogicalCategoryBaseLine().getY();
        double z0 = point.z;
        double w = getElementLogicalWidth();
        double d = getElementLogicalDepth();
        double y1 = point.y;

        VertexArray pyramid = m_vertexArray[i][k];

        pyramid.setVertex(0, x0, y0, z0);
        pyramid.setVertex(1, x0 + w, y0, z0);
        pyramid.setVertex(2, x0 + w, y0, z0 + d);
        pyramid.setVertex(3, x0, y0, z0 + d);
        pyramid.setVertex(4, x0 + w / 2, y1, z0 + d / 2);
    }

     /**
      * The same layout turned on its side: the base lies in the plane x = baseline, the width runs
      * along y, and the apex sits at the value's x.
      */
     protected void calcHShapePoints(final int i, final int k) {
        //get the logical point of the element
        Vertex point = getLogicalPoint3D(i, k);
        double x0 = getLogicalCategoryBaseLine().getX();
        double y0 = point.y;
        double z0 = point.z;
        double w = getElementLogicalWidth();
        double d = getElementLogicalDepth();
        double x1 = point.x;

        VertexArray pyramid = m_vertexArray[i][k];

        pyramid.setVertex(0, x0, y0, z0);
        pyramid.setVertex(1, x0, y0 + w, z0);
        pyramid.setVertex(2, x0, y0 + w, z0 + d);
        pyramid.setVertex(3, x0, y0, z0 + d);
        pyramid.setVertex(4, x1, y0 + w / 2, z0 + d / 2);
    }

    protected int[][] getFaceIndex() {
        return isHorizontalBar() ? IFaceIndex.HORIZONTAL_PYRAMID : IFaceIndex.VERTICAL_PYRAMID;
    }
}
