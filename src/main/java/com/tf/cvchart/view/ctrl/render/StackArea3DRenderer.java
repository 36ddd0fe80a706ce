package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.view.ctrl.GroupOfElements;
import com.tf.cvchart.view.ctrl.chart3d.VertexArray;

public class StackArea3DRenderer extends Stack3DRenderer {

    public StackArea3DRenderer(GroupOfElements elements) {
        super(elements);

        // The top vertex pair starts at index 2 of the 4-vertex area array.
        initVertexIndex();
    }

    protected void initVertexIndex() {
        TOP_VERTEX_INDEX = 2;
    }

    /**
     * create the vertex array of an area element: two bottom and two top vertices.
     * 
     * @param index the related series index.
     * @param catIndex the category index.
     */
    protected void initVertexArray(int index, int catIndex) {
        // An area element has no width, only a bottom edge and a top edge of 2 vertices each.
        m_vertexArray[index][catIndex] = new VertexArray(4);
    }

    protected void createElements() {
        CreateShape.getStackAreaElements(this);
    }

    /**
     * calculate the area3D's transformation point. you have to calculate the concret 3D's position of this shape to do some procedure like make a shape.
     * 
     * @param seriesIndex the series index.
     * @param catIndex the category index.
     * @param previousSeriesIndex the previous series index.
     */
    protected void calcElementPosition(int seriesIndex, int catIndex, int previousSeriesIndex) {
        // Needs a non-null logical point and a floor point, and floor points exist only for
        // stacked views.
        double x = getLogicalPoint3D(seriesIndex, catIndex).x;
        double y = getFloorLogicalPoint(seriesIndex, catIndex).getY();
        double z = getLogicalPoint3D(seriesIndex, catIndex).z;
        double depth = getElementLogicalDepth();
        double height = getLogicalPoint3D(seriesIndex, catIndex).getY();

        VertexArray vertices = m_vertexArray[seriesIndex][catIndex];

        // 1. bottom's plane
        vertices.setVertex(BOTTOM_VERTEX_INDEX, x, y, z);
        vertices.setVertex(BOTTOM_VERTEX_INDEX + 1, x, y, z + depth);

        // 2. top's plane
        vertices.setVertex(TOP_VERTEX_INDEX, x, height, z);
        vertices.setVertex(TOP_VERTEX_INDEX + 1, x, height, z + depth);
    }
}
