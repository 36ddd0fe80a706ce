package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.view.ctrl.GroupOfElements;
import com.tf.cvchart.view.ctrl.chart3d.VertexArray;
import com.tf.cvchart.view.ctrl.coordinates.Vertex;

/**
 * 원기둥 형태의 3D 차트 아이템들의 정점을 계산하는 렌더러이다.
 */
public class Cylinder3DRenderer extends Chart3DRenderer {

    /**
     * @param elements   - Elements
     */
    public Cylinder3DRenderer(GroupOfElements elements) {
        super(elements);
    }

    /**
     * 버텍스 어레이를 생성한다. 각각의 element의 전체 버텍스 개수가 다르기 때문에
     * 인스턴스는 각 클래스에서 생성하고 버텍스값만 상위 클래스에서 계산하도록 한다.
     */
    @Override
    protected void createVertexArray() {
        // Each ring has 36 vertices, 10 degrees apart. This must be set before initVertexArray
        // runs.
        TOP_VERTEX_INDEX = 36;
        super.createVertexArray();
    }

    /**
     * 버텍스 어레이를 생성한다.
     *
     * @param i            - 지정한 시리즈
     * @param j            - 지정한 아이템
     */
    @Override
    protected void initVertexArray(int i, int j) {
        // Seventy-two entries: the bottom ring uses 0..35 and the top ring 36..71.
        m_vertexArray[i][j] = new VertexArray(TOP_VERTEX_INDEX * 2);
    }

    @Override
    protected void calcVShapePoints(int seriesIndex, int categoryIndex) {
        Vertex point = getLogicalPoint3D(seriesIndex, categoryIndex);
        double bottomX = point.x;
        double bottomY = getLogicalCategoryBaseLine().y;
        double bottomZ = point.z;

        double vMid = getElementLogicalWidth() / 2.0;
        double dMid = getElementLogicalDepth() / 2.0;
        /*
         * 계열에 대한 도형을 그린다.
         */
        bottomX += vMid;
        bottomZ += dMid;


        double topY = point.y;

        double z, x;

        VertexArray vertexArray = m_vertexArray[seriesIndex][categoryIndex];

        // 밑면과 윗면의 정점은 10도 간격으로 배치한다.
        for (int j = 0; j < TOP_VERTEX_INDEX; j++) {
            x = vMid * Math.sin(0.17453292519943295 * j) + bottomX;
            z = bottomZ - dMid * Math.cos(0.17453292519943295 * j);

            vertexArray.setVertex(j + BOTTOM_VERTEX_INDEX, x, bottomY, z);

            // The top ring reuses the bottom's x and z, so the sides run straight along y.
            vertexArray.setVertex(j + TOP_VERTEX_INDEX, x, topY, z);

        }
    }

    @Override
    protected void calcHShapePoints(int seriesIndex, int categoryIndex) {
        double bottomX = getLogicalCategoryBaseLine().x;
        double bottomY = getLogicalPoint3D(seriesIndex, categoryIndex).y;
        double bottomZ = getLogicalPoint3D(seriesIndex, categoryIndex).z;

        double vMid = getElementLogicalWidth() / 2.0;
        double dMid = getElementLogicalDepth() / 2.0;
        /*
         * 계열에 대한 도형을 그린다.
         */
        bottomY += vMid;
        bottomZ += dMid;


        double topX = getLogicalPoint3D(seriesIndex ,categoryIndex).x;

        double z, y;

        VertexArray vertexArray = m_vertexArray[seriesIndex][categoryIndex];

        // 밑면과 윗면의 정점은 10도 간격으로 배치한다.
        for (int j = 0; j < TOP_VERTEX_INDEX; j++) {
            y = (vMid * Math.sin(0.17453292519943295 * j)) + bottomY;
            z = (dMid * Math.cos(0.17453292519943295 * j)) + bottomZ;

            vertexArray.setVertex(j + BOTTOM_VERTEX_INDEX, bottomX, y, z);

            // Horizontal rings differ only in x, from the baseline to the data point.
            vertexArray.setVertex(j + TOP_VERTEX_INDEX, topX, y, z);
        }
    }

    @Override
    protected void createElements() {
        CreateShape.getCylinderElements(this);
    }

}
