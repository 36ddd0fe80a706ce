package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 * This handler is for handling the unsupported tag by the implementation of each tag handler
 */
public class DrawingMLCTTagGeneralHandler extends DrawingMLTagHandler
{
    public DrawingMLCTTagGeneralHandler(DrawingMLImportContext importContext)
    {
        super(importContext);
    }

    public void end(String localName)
    {
    }

    /**
     * Returning itself makes every child of an unsupported tag land here too, and each is only
     * traced.
     */
    public DrawingMLTagHandler getNewHandler(String localName)
    {
        return this;
    }

    public void start(String localName, Attributes attrs)
    {
        TFLog.trace(TFLog.Category.CALC, localName + " handler doesn't exist.");
    }
}
