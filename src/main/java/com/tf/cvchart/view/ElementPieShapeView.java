/*
 * Paints a pie element. It fills the slice, adds a pie shadow for non-circular shapes, and always
 * outlines it with the element's line format and auto line format.
 */
package com.tf.cvchart.view;

import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.cvchart.view.ctrl.ElementPieShape;

import java.awt.Shape;

public class ElementPieShapeView extends ElementPlaneShapeView{

	/**
	 * Constructor
	 * @param view
	 */
	public ElementPieShapeView(AbstractNode view){
		super(view);
	}
	
	public void paint(ChartGraphics<?> g) {
		Shape shape = ((ElementPieShape)controller).getShape();
		
		AreaFormatRec areaFormat = ((ElementPieShape)controller).getAreaFormat();
	    LineFormatRec lineFormat = ((ElementPieShape)controller).getLineFormat();
		FillEffectFormat fillEffectFormat = ((ElementPieShape)controller).getFillEffectFormat();
	    int point_index = ((ElementPieShape)controller).getAutoColorIndex();

        // Non-circular shapes are filled and shadowed unless their area pattern is 0, and a null
        // area format still fills. Circular shapes (types 4 and 5) are always filled and never
        // shadowed.
        if (!isCircularType((ElementPieShape)controller)) {
            if (!isAreaPatternNone(areaFormat)) {
                g.fill(shape, areaFormat, fillEffectFormat, point_index);
                g.fillShadowInPie(((ElementPieShape)controller).getShape());
            }
        } else {
            g.fill(shape, areaFormat, fillEffectFormat, point_index);
        }
	    // The outline is drawn last, over fill and shadow.
	    g.drawShape(shape, lineFormat, ((ElementPieShape)controller).getAutoLineFormat());
	}
	
	// shape types 4 and 5 are the circular pie shapes
    private boolean isCircularType(ElementPieShape ePie) {
        return (ePie.getShapeType() == 4 
                || ePie.getShapeType() == 5);
    }
    
    // pattern 0 means the area has no fill
    private boolean isAreaPatternNone(AreaFormatRec areaFormat) {
        return areaFormat != null && areaFormat.getPattern() == 0;
    }

}
