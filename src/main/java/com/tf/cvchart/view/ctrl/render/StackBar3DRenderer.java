package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.doc.constant.IFaceIndex;
import com.tf.cvchart.view.ctrl.GroupOfElements;
import com.tf.cvchart.view.ctrl.chart3d.VertexArray;

public class StackBar3DRenderer extends Stack3DRenderer {

    public StackBar3DRenderer(GroupOfElements elements) {
        super(elements);        
    }

    protected int[][] getFaceIndex() {
        // The face tables differ because calcHShapePoints swaps the value and width axes.
        return isHorizontalBar() ? IFaceIndex.HORIZONTAL_BAR : IFaceIndex.VERTICAL_BAR;
    }
    
    /**
     * calculate the vertical bar shape's transformation points.
     * you have to consider the offset values.
     * @param seriesIndex the series index.
     * @param catIndex the category index.
     * @param previousSeriesIndex the previous offset series index.
     */
    protected void calcVShapePoints(int seriesIndex, int catIndex, int previousSeriesIndex) {
        // A point outside the category axis range is null, and its vertices are then left unset.
        if(getLogicalPoint3D(seriesIndex, catIndex) != null) {
            double x = getLogicalPoint3D(seriesIndex, catIndex).x;
            // The base comes from the floor point, which exists only for stacked views; the top
            // comes from the point's own value.
            double y = getFloorLogicalPoint(seriesIndex, catIndex).getY();
            double z = getLogicalPoint3D(seriesIndex, catIndex).z;
            double width = getElementLogicalWidth();
            double depth = getElementLogicalDepth();
            double height = getLogicalPoint3D(seriesIndex, catIndex).getY();
    
            VertexArray vertices = m_vertexArray[seriesIndex][catIndex];
    
            // 1. bottom's plane
            vertices.setVertex(BOTTOM_VERTEX_INDEX, x, y, z);
            // Both squares walk x, x+width, x+width, x from z to z + depth, so each top corner
            // lies above the bottom corner at the same offset.
            vertices.setVertex(BOTTOM_VERTEX_INDEX + 1, x + width, y, z);
            vertices.setVertex(BOTTOM_VERTEX_INDEX + 2, x + width, y, z + depth);
            vertices.setVertex(BOTTOM_VERTEX_INDEX + 3, x, y, z + depth);
    
            // 2. top's plane
            vertices.setVertex(TOP_VERTEX_INDEX, x, height, z);
            vertices.setVertex(TOP_VERTEX_INDEX + 1, x + width, height, z);
            vertices.setVertex(TOP_VERTEX_INDEX + 2, x + width, height, z + depth);
            vertices.setVertex(TOP_VERTEX_INDEX + 3, x, height, z + depth);
        }
    }

    /**
     * calculate the horizontal bar shape's transformation points.
     * you have to consider the offset values.
     * @param seriesIndex the series index.
     * @param catIndex the category index.
     * @param previousSeriesIndex the previous offset series index.
     */
    protected void calcHShapePoints(int seriesIndex, int catIndex, int previousSeriesIndex) {
        // Values run along X here: the floor x is the base, the point's x is the bar end, and the
        // width extends along Y.
        // A point outside the category axis range is null, and its vertices are then left unset.
        if(getLogicalPoint3D(seriesIndex, catIndex) == null) {
            return;
        }
        double x = getFloorLogicalPoint(seriesIndex, catIndex).x;
        double y = getLogicalPoint3D(seriesIndex, catIndex).y;
        double z = getLogicalPoint3D(seriesIndex, catIndex).z;
        double width = getElementLogicalWidth();
        double depth = getElementLogicalDepth();
        double height = getLogicalPoint3D(seriesIndex, catIndex).x;

        VertexArray vertices = m_vertexArray[seriesIndex][catIndex];

        // 1. bottom's plane
        vertices.setVertex(BOTTOM_VERTEX_INDEX, x, y, z);
        vertices.setVertex(BOTTOM_VERTEX_INDEX + 1, x, y + width, z);
        vertices.setVertex(BOTTOM_VERTEX_INDEX + 2, x, y + width, z + depth);
        vertices.setVertex(BOTTOM_VERTEX_INDEX + 3, x, y, z + depth);

        // 2. top's plane
        vertices.setVertex(TOP_VERTEX_INDEX, height, y, z);
        vertices.setVertex(TOP_VERTEX_INDEX + 1, height, y + width, z);
        vertices.setVertex(TOP_VERTEX_INDEX + 2, height, y + width, z + depth);
        vertices.setVertex(TOP_VERTEX_INDEX + 3, height, y, z + depth);
    }
}
