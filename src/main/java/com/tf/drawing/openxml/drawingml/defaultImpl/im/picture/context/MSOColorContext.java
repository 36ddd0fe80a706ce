/*
 * Holds an optional base color plus two groups of color operations, one for the color itself and
 * one for alpha, and turns them into result colors. Callers set the input color and append
 * operation groups. getResultMSOColor attaches only the color operations to a copy of the base.
 * getAlphaMergedMSOColor appends the alpha operations after them. getResultAlpha runs the alpha
 * group alone to get a 0–255 value. merge folds another context into this one.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context;

import com.tf.drawing.MSOColor;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.color.operations.IColorOperation;
import com.tf.drawing.color.operations.RatioColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

public class MSOColorContext {

    private MSOColor inputColor = null;

    private GroupColorOperation colorOperations = new GroupColorOperation(); //basic color operations
    private GroupColorOperation alphaOperations = new GroupColorOperation();

    public DrawingMLMSOColor getResultMSOColor() {
        DrawingMLMSOColor result = null;
        if (inputColor != null)
            result = new DrawingMLMSOColor(inputColor);
        else
            result = new DrawingMLMSOColor();

        // Only the color operations are attached here. Alpha operations are left out and reach a
        // color only through getAlphaMergedMSOColor.
        result.setColorOperation(this.colorOperations.clone());

        return result;
    } 

    public int getResultAlpha() {
        // The alpha group acts on a fresh RatioColor, and the resulting ratio alpha is scaled to
        // 0–255. The cast truncates, so an alpha of 0.5 gives (int) 127.5 = 127.
        RatioColor color = new RatioColor(0, 0, 0, 1);
        alphaOperations.apply(color);
        return (int) (color.getAlpha() * 255);
    }

    /**
     * Returns a MSOColor with alpha information transformed into the color
     */
    public DrawingMLMSOColor getAlphaMergedMSOColor() { 
        DrawingMLMSOColor result = null;

        if (inputColor != null)
            result = new DrawingMLMSOColor(inputColor);
        else
            result = new DrawingMLMSOColor();

        // alpha operations are appended after copies of the color operations
        GroupColorOperation op = null;
        op = this.colorOperations.clone();

        // Alpha operations go after the color operations, so they act on the already transformed
        // color. Each is added as a clone.
        for (IColorOperation alphaOp : alphaOperations.getOperationList()) {
            op.add(alphaOp.clone());
        }

        result.setColorOperation(op);
        return result;
    }

    public void setInputColor(MSOColor color) {
        this.inputColor = color;
    }

    public MSOColor getInputColor() {
        return this.inputColor;
    }

    public void addColorOperation(GroupColorOperation op) {
        this.colorOperations.add(op);
    }

    public void addAlphaOperation(GroupColorOperation op) {
        this.alphaOperations.add(op);
    }

    /**
     * An input color already set here is kept. Operations from extra are appended after this
     * context's own and added as is, without cloning.
     */
    public void merge(MSOColorContext extra) {
        if (this.inputColor == null) {
            this.inputColor = extra.inputColor;
        }
        for (IColorOperation op : extra.colorOperations.getOperationList()) {
            this.colorOperations.add(op);
        }
        for (IColorOperation op : extra.alphaOperations.getOperationList()) {
            this.alphaOperations.add(op);
        }
    }

}
