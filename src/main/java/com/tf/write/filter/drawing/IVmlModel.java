package com.tf.write.filter.drawing;

import com.tf.drawing.IShape;
import com.tf.write.filter.xmlmodel.vml.V_textbox;

/**
 * A VML shape or group of a picture (v:shape, v:group): its shape, its VML id, its text box and
 * its children.
 */
public interface IVmlModel {

    public IShape getShape();

    public String getId();

    public V_textbox get_textbox();

    public int getChildCount();

    public IVmlModel getChild(int index);
}
