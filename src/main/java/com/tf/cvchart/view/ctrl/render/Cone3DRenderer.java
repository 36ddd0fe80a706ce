package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.view.ctrl.GroupOfElements;
import com.tf.cvchart.view.ctrl.chart3d.VertexArray;

/**
 * 원뿔 형태의 3D 차트 아이템들의 정점을 계산하는 렌더러이다.
 */
public class Cone3DRenderer extends Chart3DRenderer {

    /**
     * 생성자
     *
     * @param elements - Elements
     */
    public Cone3DRenderer(GroupOfElements elements) {
        super(elements);
    }
    /**
     * 버텍스 어레이를 생성한다. 각각의 element의 전체 버텍스 개수가 다르기 때문에
     * 인스턴스는 각 클래스에서 생성하고 버텍스값만 상위 클래스에서 계산하도록 한다.
     */
    @Override
    protected void createVertexArray() {
        // This must be set before calcWorldTransform calls initVertexArray. Thirty-six base
        // vertices at 10 degrees each cover 360 degrees.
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
        // Thirty-seven entries: 0..35 form the base ring and 36 is the apex.
        m_vertexArray[i][j] = new VertexArray(TOP_VERTEX_INDEX+1);
    }

    @Override
    protected void calcVShapePoints(int seriesIndex, int categoryIndex) {

        double bottomX = getLogicalPoint3D(seriesIndex ,categoryIndex).x;
        double bottomY = getLogicalCategoryBaseLine().y;
        double bottomZ = getLogicalPoint3D(seriesIndex ,categoryIndex).z;

        double vMid = getElementLogicalWidth() / 2.0;
        double dMid = getElementLogicalDepth() / 2.0;
        /*
         * 계열에 대한 도형을 그린다.
         */
        bottomX += vMid;
        bottomZ += dMid;

        double z, x;

        VertexArray vertexArray = m_vertexArray[seriesIndex][categoryIndex];
        // The apex sits at the data value, centred over the base.
        vertexArray.setVertex(TOP_VERTEX_INDEX, bottomX, getLogicalPoint3D(seriesIndex ,categoryIndex).getY(), bottomZ);

        // 밑면의 정점은 10도 간격으로 배치한다.
        for (int j = 0; j < TOP_VERTEX_INDEX; j++) {
            // At j=0, sin is 0 and cos is 1, so the first vertex is (bottomX, bottomZ - dMid). At
            // j=9 (90 degrees) it is (bottomX + vMid, bottomZ).
            x = vMid * Math.sin(0.17453292519943295 * j) + bottomX;
            z = bottomZ - dMid * Math.cos(0.17453292519943295 * j);

            vertexArray.setVertex(j, x, bottomY, z);
        }
    }

    @Override
    protected void calcHShapePoints(int seriesIndex, int categoryIndex) {
        double bottomX = getLogicalCategoryBaseLine().x;
        double bottomY = getLogicalPoint3D(seriesIndex ,categoryIndex).y;
        double bottomZ = getLogicalPoint3D(seriesIndex ,categoryIndex).z;

        double vMid = getElementLogicalWidth() / 2.0;
        double dMid = getElementLogicalDepth() / 2.0;
        /*
         * 계열에 대한 도형을 그린다.
         */
        bottomY += vMid;
        bottomZ += dMid;

        double z, y;

        VertexArray vertexArray = m_vertexArray[seriesIndex][categoryIndex];
        vertexArray.setVertex(TOP_VERTEX_INDEX, getLogicalPoint3D(seriesIndex ,categoryIndex).getX(), bottomY, bottomZ);

        // 밑면의 정점은 10도 간격으로 배치한다.
        for (int j = 0; j < TOP_VERTEX_INDEX; j++) {
            y = vMid * Math.sin(0.17453292519943295 * j) + bottomY;
            // Here cos is added, so j=0 lies at bottomZ + dMid, unlike the vertical case.
            z = dMid * Math.cos(0.17453292519943295 * j) + bottomZ;

            vertexArray.setVertex(j, bottomX, y, z);

        }
    }

    @Override
    protected void createElements() {
        CreateShape.getConeElements(this);
    }
}
