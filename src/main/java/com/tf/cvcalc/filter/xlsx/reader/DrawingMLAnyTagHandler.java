/*
 * Tag handler for elements of a general drawing. On a chart element, it passes the element's id
 * attribute to the parent drawing importer so that the referenced part gets registered. Other
 * elements do nothing at start. setParentImporter must be called before any chart element is
 * handled.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public class DrawingMLAnyTagHandler extends DrawingMLTagHandler
{
    public DrawingMLAnyTagHandler(DrawingMLImportContext importContext)
    {
        super(importContext);
    }

    public void end(String localName)
    {
        super.end(localName);
    }

    public void start(String localName, Attributes attrs)
    {
        if (localName.equals("chart"))
        {
            // The attribute is looked up by the plain name "id".
            String rid = attrs.getValue("id");
            if (rid != null)
            {
                parentImporter.registerImporter(rid);
            }            
        }
        else if (localName.equals("rId"))
        {
        }        
    }

    public void setParentImporter(DrawingMLGeneralDrawingImporter p)
    {
        parentImporter = p;
    }

    DrawingMLGeneralDrawingImporter parentImporter;
}
