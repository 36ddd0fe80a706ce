/*
 * Reads a glow effect element. start creates a DrawingMLCTGlowEffect and sets rad through
 * DrawingMLSTPositiveCoordinate.createObjectFromString. The first child recognised by
 * DrawingMLEGColorChoiceTagHandler supplies the color. That wrapper is started under the synthetic
 * name _EG_ColorChoice, and notifyElementEnd stores the wrapper's object when that name ends.
 * There is no picture-mode branch, so the color always lands on the model object.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGlowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;

import org.xml.sax.Attributes;

public class DrawingMLCTGlowEffectTagHandler extends DrawingMLTagHandler<DrawingMLCTGlowEffect> {

    /**
     * This is set once a color child is accepted and is never reset, which limits the glow to a
     * single color.
     */
    private boolean isRead_EG_ColorChoice = false;

    public DrawingMLCTGlowEffectTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    /**
     * {@inheritDoc}
     */
    public void start(String qName, Attributes attributes) {
        super.start(qName, attributes);

        object = new DrawingMLCTGlowEffect();

        String str_rad;
        if ((str_rad = attributes.getValue("rad")) != null) {
            object.setRad(DrawingMLSTPositiveCoordinate.createObjectFromString(attributes.getValue("rad")));
        }

        // end attributes
    }

    /**
     * {@inheritDoc}
     */
    public void notifyElementEnd(String qName, DrawingMLTagHandler childHandler) {
        // The synthetic wrapper name is matched here, not the concrete color tag that
        // getNewHandler was given.
        if (qName.compareTo("_EG_ColorChoice") == 0) {
            object.setEGColorChoice((DrawingMLEGColorChoice) childHandler.getObject());
        }
    }

    /**
     * {@inheritDoc}
     */
    public DrawingMLTagHandler getNewHandler(String qName) {
        DrawingMLTagHandler modelObject = null;

        // EG_ColorChoice

        if (isRead_EG_ColorChoice == false) {
            DrawingMLEGColorChoiceTagHandler colorChoiceHandler = new DrawingMLEGColorChoiceTagHandler(getContext());

            // When getHandler does not recognise qName it returns null and the flag stays false,
            // so an unrelated tag does not use up the single color slot.
            if ((modelObject = colorChoiceHandler.getHandler(qName)) != null) {
                colorChoiceHandler.setParent(this);
                // The wrapper is started by hand with null attributes under the name that
                // notifyElementEnd checks for.
                colorChoiceHandler.start("_EG_ColorChoice", null);

                isRead_EG_ColorChoice = true;
            }
        }

        return modelObject;
    }
}
