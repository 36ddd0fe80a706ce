/*
 * Holds the bullet character as a String, null until set; setChar stores it unchanged, with no
 * length check.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTTextCharBullet extends DrawingMLObject {

    private String _char;

    public DrawingMLCTTextCharBullet() {
        _char = null;
    }

    public String getChar() {
        return _char;
    }

    public void setChar(String value) {
        this._char = value;
    }

}
