package com.tf.drawing.vml.model;

/**
 * This class is a representation of the lock element of VML.
 */
public class Lock
{    
    /**
     * These fields are only reported by toString. This class writes no VML of its own.
     */
    private String _ext;
    private boolean _text;
    private boolean _shapeType;
    private int _aspectRatio;

    public String toString ()
    {
        StringBuilder buf = new StringBuilder();
        buf.append("[Lock ");
        buf.append("v:ext= " + _ext);
        buf.append(" aspectratio=" + _aspectRatio);
        buf.append(" text=" + _text);
        buf.append(" shapetype=" + _shapeType);
        buf.append(" ]");
        return buf.toString();
    }
}
