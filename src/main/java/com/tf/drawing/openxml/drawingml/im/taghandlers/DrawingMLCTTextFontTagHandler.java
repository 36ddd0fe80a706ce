/*
 * Reads a DrawingML text font element into a font model by copying its typeface, panose,
 * pitchFamily and charset attributes when present. It has no nested elements to handle.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextFont;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPanose;

import org.xml.sax.Attributes;

public class DrawingMLCTTextFontTagHandler extends DrawingMLTagHandler<DrawingMLCTTextFont>{
    
    public DrawingMLCTTextFontTagHandler(DrawingMLImportContext context){
        super(context);
    }
    
    public void start(String name, Attributes atts){
        super.start(name, atts);
        // A fresh font model per element; attributes not given leave its defaults.
        object = new DrawingMLCTTextFont();
        
        String buff = null;
        // typeface (Latin Font -- Complex Script Font -- East Asian Font)
        buff = atts.getValue("typeface");
        if (buff != null) {
            object.setTypeface(buff);
        }
        // panose (Panose Font Classification)
        buff = atts.getValue("panose");
        if (buff != null) {
            // panose is converted by its simple-type factory rather than stored as text.
            object.setPanose(DrawingMLSTPanose.createObjectFromString(buff));
        }
        // pitchFamily (Pitch Family)
        buff = atts.getValue("pitchFamily");
        if (buff != null) {
            // Byte.parseByte accepts only decimal values from -128 to 127, so a value such as
            // "200" throws NumberFormatException out of start. charset below follows the same
            // rule.
            object.setPitchFamily(Byte.parseByte(buff));
        }
        // charset (Character Set)
        buff = atts.getValue("charset");
        if (buff != null) {
            object.setCharset(Byte.parseByte(buff));
        }
    }
    
}
