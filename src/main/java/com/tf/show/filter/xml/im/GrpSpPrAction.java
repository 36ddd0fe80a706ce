/*
 * Clears the current shape data when the tag starts, so actions inside it, such as GrpFillAction,
 * fall back to the current group shape data.
 */
package com.tf.show.filter.xml.im;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class GrpSpPrAction extends PptxTagAction  
{
    GrpSpPrAction(PresentationMLHandler pHandler)
    {
        super(pHandler, new String[]{"grpSp", "spTree"});
    }
    
    @Override
    public void start(String localName, Attributes attrs) throws SAXException
    {
        PresentationMLHandler handler = getPresentationHandler();
        
        handler.clearCurrentShapeData();
    }
}
