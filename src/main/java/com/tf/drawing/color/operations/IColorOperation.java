/*
 * Contract for a step that changes a RatioColor in place and can be cloned.
 */
package com.tf.drawing.color.operations;

/**
 * One DrawingML colour transform (tint, shade, lumMod ...) applied to a colour.
 */
public interface IColorOperation extends Cloneable {
    public void apply(RatioColor color);

    public IColorOperation clone();
}
