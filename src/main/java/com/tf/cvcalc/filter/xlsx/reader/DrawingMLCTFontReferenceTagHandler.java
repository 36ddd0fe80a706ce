/*
 * Builds a style-matrix reference from a font reference element, turning the idx text into a
 * numeric column index.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTStyleMatrixReference;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTStyleMatrixReferenceTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTStyleMatrixColumnIndex;

import org.xml.sax.Attributes;

public class DrawingMLCTFontReferenceTagHandler extends DrawingMLCTStyleMatrixReferenceTagHandler
{
    public DrawingMLCTFontReferenceTagHandler(DrawingMLImportContext importContext)
    {
        super(importContext);
    }

    public void start(String localName, Attributes attrs)
    {
        // A new reference object is created for every element, even when idx is absent or
        // unrecognised.
        object = new DrawingMLCTStyleMatrixReference();
        
        if (attrs.getValue("idx") == null)
        {
        }
        else
        {
            // "major" maps to 0, "minor" to 1 and "none" to 2. Any other text returns before
            // setIdx, so the object is left without an index, just as when idx is absent.
            DrawingMLSTStyleMatrixColumnIndex idx = new DrawingMLSTStyleMatrixColumnIndex();
            if (attrs.getValue("idx").compareTo("major") == 0)
            {
                idx.setValue(0);
            }            
            else if (attrs.getValue("idx").compareTo("minor") == 0)
            {
                idx.setValue(1);
            }
            else if (attrs.getValue("idx").compareTo("none") == 0)
            {
                idx.setValue(2);
            }
            else
            {
                return;
            }
            object.setIdx(idx);
        }        
    }
}
