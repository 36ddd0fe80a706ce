/*
 * Pairs a string type with a DrawingMLSTTextBulletStartAtNum startAt, both read and written
 * through plain accessors. Neither is validated, and each reads back null until set.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextBulletStartAtNum;

public class DrawingMLCTTextAutonumberBullet extends DrawingMLObject

{

    private String type;

    private DrawingMLSTTextBulletStartAtNum startAt;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public DrawingMLSTTextBulletStartAtNum getStartAt() {
        return startAt;
    }

    public void setStartAt(DrawingMLSTTextBulletStartAtNum startAt) {
        this.startAt = startAt;
    }

}
