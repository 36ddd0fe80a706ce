/*
 * One method turns a scheme colour name into an int index; implementations define the numbering.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.im;

/**
 * Maps a scheme colour name of DrawingML (accent1, tx1, bg2 ...) to the index of the colour in
 * the host's colour scheme.
 */
public interface IDrawingMLSchemeColorGetter {
    public int convertColorSchemeIndex(String colorIndex);
}
