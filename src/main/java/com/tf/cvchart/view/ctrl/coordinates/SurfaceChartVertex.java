/*
 * Extends a 3D vertex with a position code and a z index, and gives index triples that split a
 * four-corner cell into two triangles. The cell can be split along the 0-2 diagonal, as triangles
 * (0,1,2) and (0,2,3), or along the 1-3 diagonal, as triangles (0,1,3) and (1,2,3).
 */
package com.tf.cvchart.view.ctrl.coordinates;

/**
 * 3차원 값을 가지는 Point 를 표현한다.
 */
public class SurfaceChartVertex extends Vertex {

    public static final int[] TRIANGLE_TOPRIGHT_BOTTOMLEFT_BOTTOM_INDEX = new int[]{0, 1, 2};
    public static final int[] TRIANGLE_TOPRIGHT_BOTTOMLEFT_TOP_INDEX = new int[]{0, 2, 3};
    public static final int[] TRIANGLE_BOTTOMRIGHT_TOPLEFT_BOTTOM_INDEX = new int[]{0, 1, 3};
    public static final int[] TRIANGLE_BOTTOMRIGHT_TOPLEFT_TOP_INDEX = new int[]{1, 2, 3};

    private byte position;
    private int zIndex;

    /**
     * Creates a new instance of SurfaceChartVertex
     */
    public SurfaceChartVertex() {
        super();
        // A new vertex starts with position 6 and z index 0.
        position = 6;
        zIndex = 0;
    }

    public SurfaceChartVertex(double x, double y, double z, byte pos, int index) {
        super(x, y, z);
        this.position = pos;
        this.zIndex = index;
    }

    public byte getPosition() {
        return position;
    }

    public int getZIndex() {
        return zIndex;
    }

    /**
     * Vertex(pX,pY,pZ)을 카피한다.
     *
     * @param p 복사할 Vertex객체.
     */
    public void setVertex(Vertex p) {
        super.setVertex(p);
        // The position and z index are copied only from another SurfaceChartVertex; copying from a
        // plain Vertex keeps this vertex's current values.
        if (p instanceof SurfaceChartVertex) {
            position = ((SurfaceChartVertex) p).position;
            zIndex = ((SurfaceChartVertex) p).zIndex;
        }

    }

}
