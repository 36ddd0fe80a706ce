/*
 * Holds the vertices of a surface chart together with an ordered list of polygons, each given as
 * indexes into those vertices plus a legend index and a not-drawing index. Polygons are appended
 * with addPolygonIndexArray, and the getters read them back by their position in insertion order.
 */
package com.tf.cvchart.view.ctrl.chart3d;

import com.tf.cvchart.view.ctrl.coordinates.SurfaceChartVertex;

/**
 * Vertex Point 의 Array 를 가진다.
 */
public class SurfaceChartVertexArray extends VertexArray {

    /**
     * Entries keep insertion order, so the number a caller passes to a getter is the order in
     * which the polygon was added.
     */
    private java.util.ArrayList<PolygonLegendIndexSet> polygonIndexArray;

    /**
     * The implicit super() first fills eight plain Vertex slots; this constructor then replaces
     * the array, so every slot is a SurfaceChartVertex.
     */
    public SurfaceChartVertexArray(int vertexCount) {
        m_vertex = new SurfaceChartVertex[vertexCount];
        this.polygonIndexArray = new java.util.ArrayList<PolygonLegendIndexSet>();

        /** Vertex 를 초기화 */
        initSurfaceChartVertexPoint();
    }

    private void initSurfaceChartVertexPoint() {
        int vCount = m_vertex.length;

        for (int i = 0; i < vCount; i++) {
            m_vertex[i] = new SurfaceChartVertex();
        }
    }

    /**
     * The index array is stored by reference, so later changes the caller makes to it show up in
     * the stored polygon.
     */
    public void addPolygonIndexArray(int[] index, boolean bottmTriangle, int legendIndex, int notDrwaingIndex) {
        this.polygonIndexArray.add(new PolygonLegendIndexSet(index, bottmTriangle, legendIndex, notDrwaingIndex));
    }

    public int getPolygonIndexArrayCount() {
        return this.polygonIndexArray.size();
    }

    /**
     * An index outside 0 to count-1 throws IndexOutOfBoundsException, as do the other per-polygon
     * getters.
     */
    public int[] getPolygonIndexArray(int index) {
        return this.polygonIndexArray.get(index).polygonIndex;
    }

    public int getLegendIndex(int index) {
        return this.polygonIndexArray.get(index).legendIndex;
    }

    public int getNotDrawingIndex(int index) {
        return this.polygonIndexArray.get(index).notDrawingIndex;
    }

    class PolygonLegendIndexSet {
        int[] polygonIndex;
        int legendIndex;
        int notDrawingIndex;
        boolean bottomTriangle;

        PolygonLegendIndexSet(int[] index, boolean bottmTriangle, int legendIndex, int notDrawingIndex) {
            this.polygonIndex = index;
            this.legendIndex = legendIndex;
            this.notDrawingIndex = notDrawingIndex;
            this.bottomTriangle = bottmTriangle;
        }
    }
}
