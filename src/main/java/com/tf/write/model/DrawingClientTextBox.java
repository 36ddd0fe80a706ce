/*
 * Links a shape to a text box story through an integer reference. The reference starts at -1 and
 * stays so until setTextBoxStory is called. The clone copies both the shape and the reference.
 */
package com.tf.write.model;

import com.tf.drawing.IClientTextbox;
import com.tf.drawing.IShape;

public class DrawingClientTextBox implements IClientTextbox {

    private int ref = -1;
    private IShape shape;

    public DrawingClientTextBox(IShape shape) {
        this.shape = shape;
    }
    
    /**
     * The copy refers to the same text box story.
     */
    @Override
    public Object clone() {
        DrawingClientTextBox copy = new DrawingClientTextBox(shape);
        copy.ref = ref;
        return copy;
    }
    
    public int getTextBoxStory() {
        return ref;
    }
    
    public void setTextBoxStory(int ref) {
        this.ref = ref;
    }
}
