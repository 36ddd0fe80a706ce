package com.tf.write.model;

import com.tf.drawing.IClientTextbox;
import com.tf.drawing.IShape;

public class DrawingClientTextBox implements IClientTextbox {

    /**
     * -1 means no text box story is assigned; IDs from Document.newStory start at 0.
     */
    private int ref = -1;
    private IShape shape;

    public DrawingClientTextBox(IShape shape) {
        this.shape = shape;
    }
    
    @Override
    public Object clone() {
        return null;
    }
    
    public int getTextBoxStory() {
        return ref;
    }
    
    public void setTextBoxStory(int ref) {
        this.ref = ref;
    }
}
