/*
 * Marks the shape being read as taking its fill properties from its parent group.
 */
package com.tf.show.filter.xml.im;

import com.tf.show.filter.xml.im.PresentationMLHandler.ShapeData;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class GrpFillAction extends PptxTagAction  
{
    GrpFillAction(PresentationMLHandler pHandler)
    {
        super(pHandler, new String[]{"bg", "bgPr", "fill", "grpSpPr", "spPr"});
    }
    
    @Override
    public void start(String localName, Attributes attrs) throws SAXException
    {
        PresentationMLHandler handler = getPresentationHandler();
        
        ShapeData shapeData = handler.getCurrentShapeData();
        
        // The current shape wins. If it is null, e.g. after GrpSpPrAction cleared it, the
        // enclosing group's data is marked instead; with neither, nothing happens.
        if(shapeData != null) {
            shapeData.setUseParentFillProperties(true);
        } else {
            ShapeData grpShapeData = handler.getCurrentGroupShapeData();
            if(grpShapeData != null) {
                grpShapeData.setUseParentFillProperties(true);
            }
        }
        
    }
}
