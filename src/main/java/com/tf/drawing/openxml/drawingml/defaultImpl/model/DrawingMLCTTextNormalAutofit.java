/*
 * Holds the two optional values of normal autofit, a font scale percentage and a line spacing
 * reduction percentage, each null until its setter stores a value; the setters store them as given
 * without range checks.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextFontScalePercent;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextSpacingPercent;

public class DrawingMLCTTextNormalAutofit extends DrawingMLObject {

    private DrawingMLSTTextFontScalePercent fontScale;
    private DrawingMLSTTextSpacingPercent lnSpcReduction;

    public DrawingMLCTTextNormalAutofit() {
        fontScale = null;
        lnSpcReduction = null;
    }

    public void setFontScale(DrawingMLSTTextFontScalePercent value) {
        this.fontScale = value;
    }

    public void setLnSpcReduction(DrawingMLSTTextSpacingPercent value) {
        this.lnSpcReduction = value;
    }

}
