package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.view.ctrl.GroupOfElements;
import com.tf.cvchart.view.ctrl.chart3d.VertexArray;
import com.tf.cvchart.view.ctrl.coordinates.Vertex;

/**
 * xy축 값을 우선 받아서 z값을 더하고, 비율 계산, 시점 변환 index를 설정한다.
 * shape의 모든 정점에 대한 Coordinates 정보를 갖는다.
 */
public class Line3DRenderer extends Chart3DRenderer {

    /**
     * 생성자
     *
     * @param elements - Elements
     */
    public Line3DRenderer(GroupOfElements elements) {
        super(elements);
        // This runs in the constructor, so TOP_VERTEX_INDEX is already 2 when initVertexArray is
        // called.
        initVertexIndex();
    }

    /**
     * vertex index를 설정한다.
     */
    protected void initVertexIndex(){
        TOP_VERTEX_INDEX = 2;
    }

    /**
     * 버텍스 어레이를 생성한다.
     *
     * @param i            - 지정한 시리즈
     * @param j            - 지정한 아이템
     */
    @Override
    protected void initVertexArray(int i, int j) {
        // Four entries: 0 and 1 at BOTTOM_VERTEX_INDEX, and 2 and 3 at TOP_VERTEX_INDEX.
        m_vertexArray[i][j] = new VertexArray(4);
    }

    /**
     * 지정한 위치에 있는 엘리먼트의 꼭지점을 계산한다.
     *
     * @param seriesIndex -  시리즈 인덱스
     * @param categoryIndex -  아이템 인덱스
     */
    @Override
    protected void calcElementPosition(int seriesIndex, int categoryIndex) {
        // Both calls compute the same points, so vertex 2 equals 0 and vertex 3 equals 1.
        calcShapePoints(seriesIndex, categoryIndex, BOTTOM_VERTEX_INDEX);
        calcShapePoints(seriesIndex, categoryIndex, TOP_VERTEX_INDEX);
    }

    /**
     * shape의 points를 계산한다.
     *
     * @param i - series 인덱스
     * @param j - category 인덱스
     * @param vertexIndex - vertex 인덱스
     */
    protected void calcShapePoints(int i, int j, int vertexIndex) {
        Vertex point = getLogicalPoint3D(i, j);
        double centerX = point.x;
        double centerY = point.y;
        double centerZ = point.z;

        double dMid = getElementLogicalDepth() / 2.0;

        VertexArray vertexArray = m_vertexArray[i][j];

        // Each pair is a segment across the depth, centred on the data point. For example, a depth
        // of 20 gives z - 10 and z + 10.
        vertexArray.setVertex(vertexIndex, centerX, centerY, centerZ - dMid);
        vertexArray.setVertex(vertexIndex + 1, centerX, centerY, centerZ + dMid);
    }

    @Override
    protected void createElements() {
        CreateShape.getDefaultLineElements(this);
    }
}
