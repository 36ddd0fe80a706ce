/*
 * Turns the attributes of a reflection effect element into a model object in one pass within
 * start; no child elements are handled. Each attribute is looked up by name. When present, it is
 * parsed by the matching simple type's createObjectFromString. algn is copied as text, and
 * rotWithShape goes through the inherited stringToBoolean.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTReflectionEffect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFixedAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedPercentage;

import org.xml.sax.Attributes;

/**
 * a_CT_ReflectionEffect
 */
public class DrawingMLCTReflectionEffectTagHandler extends DrawingMLTagHandler<DrawingMLCTReflectionEffect> {

    public DrawingMLCTReflectionEffectTagHandler(DrawingMLImportContext importContext) {
        super(importContext);
    }

    @Override
    public void start(String localName, Attributes atts) {
        super.start(localName, atts);
        // A new model replaces any earlier one. Absent attributes are never set on it, so the
        // model keeps its own defaults for them.
        object = new DrawingMLCTReflectionEffect();
        
        // blurRad
        if (atts.getValue("blurRad") != null) {
            // blurRad and dist share the positive coordinate type, so both go through the same
            // parser.
            object.setBlurRad(DrawingMLSTPositiveCoordinate.createObjectFromString(atts.getValue("blurRad")));
        }
        
        // stA
        if (atts.getValue("stA") != null) {
            // Both alpha values and both positions use the positive fixed percentage type.
            object.setStA(DrawingMLSTPositiveFixedPercentage.createObjectFromString(atts.getValue("stA")));
        }
        
        // stPos
        if (atts.getValue("stPos") != null) {
            object.setStPos(DrawingMLSTPositiveFixedPercentage.createObjectFromString(atts.getValue("stPos")));
        }
        
        // endA
        if (atts.getValue("endA") != null) {
            object.setEndA(DrawingMLSTPositiveFixedPercentage.createObjectFromString(atts.getValue("endA")));
        }
        
        // endPos
        if (atts.getValue("endPos") != null) {
            object.setEndPos(DrawingMLSTPositiveFixedPercentage.createObjectFromString(atts.getValue("endPos")));
        }
        
        // dist
        if (atts.getValue("dist") != null) {
            object.setDist(DrawingMLSTPositiveCoordinate.createObjectFromString(atts.getValue("dist")));
        }
        
        // dir
        if (atts.getValue("dir") != null) {
            // dir and fadeDir are parsed as positive fixed angles, while kx and ky below use the
            // plain fixed angle type.
            object.setDir(DrawingMLSTPositiveFixedAngle.createObjectFromString(atts.getValue("dir")));
        }
        
        // fadeDir
        if (atts.getValue("fadeDir") != null) {
            object.setFadeDir(DrawingMLSTPositiveFixedAngle.createObjectFromString(atts.getValue("fadeDir")));
        }
        
        // sx
        if (atts.getValue("sx") != null) {
            // sx and sy use the plain percentage type, unlike the fixed percentages above.
            object.setSx(DrawingMLSTPercentage.createObjectFromString(atts.getValue("sx")));
        }
        
        // sy
        if (atts.getValue("sy") != null) {
            object.setSy(DrawingMLSTPercentage.createObjectFromString(atts.getValue("sy")));
        }
        
        // kx
        if (atts.getValue("kx") != null) {
            object.setKx(DrawingMLSTFixedAngle.createObjectFromString(atts.getValue("kx")));
        }
        
        // ky
        if (atts.getValue("ky") != null) {
            object.setKy(DrawingMLSTFixedAngle.createObjectFromString(atts.getValue("ky")));
        }
        
        // algn
        if (atts.getValue("algn") != null) {
            // algn is kept as the raw attribute string.
            object.setAlgn(atts.getValue("algn"));
        }
        
        // rotWithShape
        if (atts.getValue("rotWithShape") != null) {
            object.setRotWithShape(stringToBoolean(atts.getValue("rotWithShape")));
        }
    }
}
