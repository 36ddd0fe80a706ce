/*
 * Decodes and builds point arrays whose elements split into an x half and a y half, each decoded
 * by DFUtil.readInt. Points given to the constructors are encoded into the same byte layout that
 * get reads back.
 */
package com.tf.drawing.filter;

import java.awt.Point;

public class MsoPointArray extends MsoArray
{
    public MsoPointArray(int pid, int[] data)
    {
        super(pid, data);
    }
    
    public MsoPointArray(int pid, Point[] value){
        super(pid, createByteArray(value));
    }

    public MsoPointArray(int pid, com.tf.awt.Point[] value){
        super(pid, createByteArray(toPoints(value)));
    }

    private static Point[] toPoints(com.tf.awt.Point[] value) {
        Point[] points = new Point[value.length];
        for (int i = 0; i < value.length; i++) {
            points[i] = new Point(value[i].x, value[i].y);
        }
        return points;
    }
    
    public Object get(int index){
        Point ret = null;
        if( !isEmpty() && index >= 0 && index < size() ){
            int sz = getHeader().getSizeEachElement();
            int start = index * sz + 6;
            // Example: with 8-byte elements, element 2 starts at 2 * 8 + 6 = 22, x comes from
            // entries 22 to 25 and y from 26 to 29.
            int[] xBuf = new int[sz / 2];
            int[] yBuf = new int[sz / 2];
            System.arraycopy( getData(), start,  xBuf, 0, sz / 2);
            System.arraycopy( getData(), start + sz / 2,  yBuf, 0, sz / 2);
            ret = new Point(DFUtil.readInt(xBuf), DFUtil.readInt(yBuf));
        }
        return ret;
    }
    
    
    private static final int[] createByteArray(Point[] value){
        int[] bytes = new int[ value.length * 8 + 6];
        
        //create Header
        int[] header = ComplexHeader.createArray(value.length, value.length + 3, 8);
        System.arraycopy( header, 0, bytes, 0, header.length );
        
        for(int i=0;i<value.length;i++){
            // Each coordinate is stored low byte first; example: x = 258 writes 2, 1, 0, 0.
            bytes[i * 8 + 6 + 0] = value[i].x & 0xFF;
            bytes[i * 8 + 6 + 1] = (value[i].x & 0xFF00) >> 8;
            bytes[i * 8 + 6 + 2] = (value[i].x & 0xFF0000) >> 16;
            bytes[i * 8 + 6 + 3] = (value[i].x & 0xFF000000) >> 24;
            bytes[i * 8 + 6 + 4] = value[i].y & 0xFF;
            bytes[i * 8 + 6 + 5] = (value[i].y & 0xFF00) >> 8;
            bytes[i * 8 + 6 + 6] = (value[i].y & 0xFF0000) >> 16;
            bytes[i * 8 + 6 + 7] = (value[i].y & 0xFF000000) >> 24;
        }
        
        return bytes;
    }
}
