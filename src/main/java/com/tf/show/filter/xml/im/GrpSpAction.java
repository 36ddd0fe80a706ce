/*
 * Opens a group shape on the presentation handler at the start tag and ends it at the end tag, so
 * the handler's group state spans the tags read in between.
 */
package com.tf.show.filter.xml.im;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class GrpSpAction extends PptxTagAction            
{
    GrpSpAction(PresentationMLHandler pHandler)
    {
        super(pHandler, new String[]{"grpSp", "spTree"});
    }
    
    @Override
    public void start(String localName, Attributes attrs) throws SAXException
    {
        PresentationMLHandler handler = getPresentationHandler();
        
        handler.createGroupShape();
    }
    
    @Override
    public void end(String string) throws SAXException
    {
        PresentationMLHandler handler = getPresentationHandler();
        
        handler.endGroupShape();
    }
}
