/*
 * Builds the preset line dash model from the val attribute inside start. When the import context
 * is of picture type, it also turns that value into a numeric dash style held in a
 * LineFormatContext. getLineFormatContext returns that context, or null for other context types or
 * before start has run.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetLineDashProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 * a_CT_PresetLineDashProperties
 */
public class DrawingMLCTPresetLineDashPropertiesTagHandler extends DrawingMLTagHandler<DrawingMLCTPresetLineDashProperties> {
    /**
     * Stays null unless start ran under a picture-type context. Each such start call replaces it
     * with a fresh instance.
     */
    private LineFormatContext lineFormatContext = null;

    public DrawingMLCTPresetLineDashPropertiesTagHandler(DrawingMLImportContext importContext) {
        super(importContext);
    }
    
    public LineFormatContext getLineFormatContext(){
        return lineFormatContext;
    }

    @Override
    public void start(String localName, Attributes atts) {
        super.start(localName, atts);
        // A new model object is made on every start, so a reused handler never keeps val from an
        // earlier element.
        object = new DrawingMLCTPresetLineDashProperties();
        
        // val
        if (atts.getValue("val") != null) {
            object.setVal(atts.getValue("val"));
        }
        
        // lineFormatContext
        if (getContext().getType() == DrawingMLImportContext.Type.PICTURE) {
            // The context is created even when val is absent, so picture callers still get a
            // non-null context whose dash style is left unset.
            lineFormatContext = new LineFormatContext();
            // copy values
            if (object.getVal() != null) {
                String val = object.getVal();
                // dash style
                if ("solid".equals(val)) {
                    // Each known preset name maps to a fixed code, from solid as 0 through
                    // lgDashDotDot as 10; for example val="dot" reaches the sixth branch and sets
                    // 5. A name outside these eleven leaves the dash style untouched.
                    getLineFormatContext().setDashStyle(0);
                }
                else if ("sysDash".equals(val)) {
                    getLineFormatContext().setDashStyle(1);
                }
                else if ("sysDot".equals(val)) {
                    getLineFormatContext().setDashStyle(2);
                }
                else if ("sysDashDot".equals(val)) {
                    getLineFormatContext().setDashStyle(3);
                }
                else if ("sysDashDotDot".equals(val)) {
                    getLineFormatContext().setDashStyle(4);
                }
                else if ("dot".equals(val)) {
                    getLineFormatContext().setDashStyle(5);
                }
                else if ("dash".equals(val)) {
                    getLineFormatContext().setDashStyle(6);
                }
                else if ("lgDash".equals(val)) {
                    getLineFormatContext().setDashStyle(7);
                }
                else if ("dashDot".equals(val)) {
                    getLineFormatContext().setDashStyle(8);
                }
                else if ("lgDashDot".equals(val)) {
                    getLineFormatContext().setDashStyle(9);
                }
                else if ("lgDashDotDot".equals(val)) {
                    getLineFormatContext().setDashStyle(10);
                }
            }
        }
    }
}
