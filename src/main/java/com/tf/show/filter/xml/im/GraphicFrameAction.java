/*
 * Opens a graphic frame shape on the presentation handler when the tag starts and clears the
 * current shape data when it ends, so later tags cannot write into that shape.
 */
package com.tf.show.filter.xml.im;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class GraphicFrameAction extends PptxTagAction       
{
    GraphicFrameAction(PresentationMLHandler pHandler)
    {
        // Passes grpSp and spTree as names to the base action.
        super(pHandler, new String[]{"grpSp", "spTree"});
    }
    
    @Override
    public void start(String localName, Attributes attrs) throws SAXException
    {
        PresentationMLHandler handler = getPresentationHandler();
        
        // 1: graphic frame shape kind
        handler.createShape(1);
    }
    
    @Override
    public void end(String string) throws SAXException
    {
        PresentationMLHandler handler = getPresentationHandler();
        
        // Ensures to set the shapeData to null.
        handler.clearCurrentShapeData(); 
    }
}
