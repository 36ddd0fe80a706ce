/*
 * Holds a fixed number of vertices together with three flags: positive value, previous continuous
 * and next continuous. Each slot is filled with its own Vertex when the array is built. Setters
 * then overwrite coordinates in place, so references obtained from getVertex stay valid and see
 * later changes.
 */
package com.tf.cvchart.view.ctrl.chart3d;

import com.tf.cvchart.view.ctrl.coordinates.Vertex;

/**
 * Vertex Point 의 Array 를 가진다.
 */
public class VertexArray {

    /**
     * All three flags default to true until a setter clears them.
     */
    private boolean m_isPositiveValue = true;
    private boolean m_isPrevContinuous = true;
    private boolean m_isNextContinuous = true;

    protected Vertex[] m_vertex;

    public VertexArray() {
        // The no-argument form always allocates eight vertices.
        m_vertex = new Vertex[8];

        /** Vertex 를 초기화 */
        initVertexPoint();
    }

    public VertexArray(int vertextCount) {
        m_vertex = new Vertex[vertextCount];
        /** Vertex 를 초기화 */
        initVertexPoint();
    }

    /**
     * Filling every slot is required, because both setVertex methods write into the existing
     * object and would throw NullPointerException on an empty slot.
     */
    private void initVertexPoint() {
        int vCount = m_vertex.length;

        for (int i = 0; i < vCount; i++) {
            m_vertex[i] = new Vertex();
        }
    }

    public final int getVertexCount() {
        return m_vertex.length;
    }

    /**
     * Returns the stored object, not a copy, so changing it changes the array.
     */
    public final Vertex getVertex(int idx) {
        return m_vertex[idx];
    }

    public final void setVertex(int idx, double x, double y, double z) {
        m_vertex[idx].setVertex(x, y, z);
    }

    public final void setVertex(int idx, Vertex vtx) {
        m_vertex[idx].setVertex(vtx);
    }

    public boolean isPositiveValue() {
        return m_isPositiveValue;
    }

    public void setPositiveValue(boolean isPositiveValue) {
        m_isPositiveValue = isPositiveValue;
    }

    public boolean isNextContinuous() {
        return m_isNextContinuous;
    }

    public boolean isPrevContinuous() {
        return m_isPrevContinuous;
    }

    public void setNextContinuous(boolean bCon) {
        m_isNextContinuous = bCon;
    }

    public void setPrevContinuous(boolean bCon) {
        m_isPrevContinuous = bCon;
    }
}
