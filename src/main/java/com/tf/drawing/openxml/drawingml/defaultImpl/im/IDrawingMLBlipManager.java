package com.tf.drawing.openxml.drawingml.defaultImpl.im;

/**
 * Image index manager used for picture parsing
 *
 */
public interface IDrawingMLBlipManager {

    /**
     * return image index from relation id
     */
    public int getImageIndexFromRelationId(String relationId);

    /**
     * return image index from pattern
     */
    public int getImageIndexFromPatternIndex(int patternIndex);

}
