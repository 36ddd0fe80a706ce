package com.tf.write.model.properties;

/**
 * Paragraph properties are held as an int key rather than an object.
 */
public interface ParagraphSupportedStyle
{
    public int getParagraphProperties(boolean copy);

    public void setParagraphProperties(int pprKey);
}
