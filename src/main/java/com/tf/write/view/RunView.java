package com.tf.write.view;

import com.tf.common.renderer.Attr;

/**
 * Offset range and position of a run. getAttr always returns the shared plain attribute and
 * setAttr ignores its argument; StyledRunView keeps its own.
 */
public class RunView implements Cloneable {
    private int startOffset;
    private int endOffset;
    /**
     * Starts at -1 until setWidth is called.
     */
    private float width = -1;
    private float x = 0;

    /**
     * @return Returns the startOffset.
     */
    int getStartOffset() {
        return startOffset;
    }

    /**
     * @param startOffset
     *            The startOffset to set.
     */
    void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }

    /**
     * @return Returns the endOffset.
     */
    int getEndOffset() {
        return endOffset;
    }

    /**
     * @param endOffset
     *            The endOffset to set.
     */
    void setEndOffset(int endOffset) {
        this.endOffset = endOffset;
    }

    /**
     * @return Returns the width.
     */
    float getWidth() {
        return width;
    }

    /**
     * @param width
     *            The width to set.
     */
    void setWidth(float width) {
        this.width = width;
    }

    Attr getAttr() {
        return DocumentView.PLAIN_ATTR;
    }

    void setAttr(Attr attr) {
    }

    /**
     * @return x
     */
    float getX() {
        return x;
    }

    /**
     * @param x
     *            Sets x
     */
    void setX(float x) {
        this.x = x;
    }
}
