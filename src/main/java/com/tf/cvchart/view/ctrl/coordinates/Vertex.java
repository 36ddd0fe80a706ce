package com.tf.cvchart.view.ctrl.coordinates;

/**
 * 3차원 값을 가지는 Point 를 표현한다.
 */
public class Vertex extends PlotPoint {

    /**
     * z stays 0 unless set, so points built from 2D values lie in the z = 0 plane.
     */
    public double z = 0.0;

    public Vertex(double pX, double pY, double pZ) {
        setVertex(pX, pY, pZ);
    }

    /**
     * Vertex(pX,pY,pZ)을 카피한다.
     *
     * @param p 복사할 Vertex객체.
     */
    public Vertex(Vertex p) {
        // A null p throws NullPointerException here.
        setVertex(p);
    }

    public Vertex() {
        this(0, 0, 0);
    }

    /**
     * pX , pY, pZ 를 가진  좌표를 가진 Vertex 를 설정한다.
     *
     * @param pX 설정할 x 좌표 값
     * @param pY 설정할 y 좌표 값
     * @param pZ 설정할 z 좌표 값
     */
    public void setVertex(double pX, double pY, double pZ) {
        this.x = pX;
        this.y = pY;
        this.z = pZ;
    }

    /**
     * Vertex(pX,pY,pZ)을 카피한다.
     *
     * @param p 복사할 Vertex객체.
     */
    public void setVertex(Vertex p) {
        this.x = p.x;
        this.y = p.y;
        this.z = p.z;
    }

    public double getZ() {
        return z;
    }

    public void setZ(double d) {
        z = d;
    }

    /**
     * To return one duplication of this Vertex.
     *
     * @return a duplication Vertex object.
     */

    public PlotPoint copy() {
        // Always returns a plain Vertex, so a SurfaceChartVertex copy loses its position and z
        // index.
        return new Vertex(x, y, z);
    }

    /**
     * 3차원 좌표를 문자열 형태 변환한다.
     */
    public String toString() {
        String text = "PlotPoint3D X : " + x + ", Y : " + y + ", Z : " + z;
        return new String(text);
    }

}
