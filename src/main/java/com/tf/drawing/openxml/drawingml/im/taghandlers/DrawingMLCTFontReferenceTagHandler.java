/*
 * Reads a font reference element. start records the idx attribute through
 * DrawingMLSTFontCollectionIndex.fromString, and the first child that
 * DrawingMLEGColorChoiceTagHandler recognises becomes the color. For picture imports the color is
 * kept as an MSOColorContext, exposed by getMSOColorContext. For other imports it is stored on the
 * DrawingMLCTFontReference model object. The color-choice wrapper is started under the synthetic
 * name _EG_ColorChoice, and notifyElementEnd matches that name rather than the concrete color tag.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.MSOColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFontReference;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFontCollectionIndex;

import org.xml.sax.Attributes;

public class DrawingMLCTFontReferenceTagHandler extends DrawingMLTagHandler<DrawingMLCTFontReference> {

    /**
     * This is only created in picture mode and stays null for other imports. Once the color child
     * ends, it is replaced by the color-choice handler's own context.
     */
    private MSOColorContext msoColorContext = null;

    private boolean isRead_EG_ColorChoice = false;

    public DrawingMLCTFontReferenceTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    public MSOColorContext getMSOColorContext() {
        return msoColorContext;
    }

    /**
     * {@inheritDoc}
     */
    public void start(String qName, Attributes attributes) {
        super.start(qName, attributes);

        object = new DrawingMLCTFontReference();

        String str_idx;
        if ((str_idx = attributes.getValue("idx")) != null) {
            object.setIdx(DrawingMLSTFontCollectionIndex.fromString(attributes.getValue("idx")));
        }

        // end attributes
        if (getContext().getType() == DrawingMLImportContext.Type.PICTURE) {
            // Creating the context here means getMSOColorContext returns a non-null value in
            // picture mode even when no color child appears.
            msoColorContext = new MSOColorContext();
        }
    }

    /**
     * {@inheritDoc}
     */
    public void notifyElementEnd(String qName, DrawingMLTagHandler childHandler) {
        if (getContext().getType() == DrawingMLImportContext.Type.PICTURE) {
            if (qName.compareTo("_EG_ColorChoice") == 0) {
                msoColorContext = ((DrawingMLEGColorChoiceTagHandler) childHandler).getMSOColorContext();
            }
        } else {
            if (qName.compareTo("_EG_ColorChoice") == 0) {
                object.setEGColorChoice((DrawingMLEGColorChoice) childHandler.getObject());
            }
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

            // getHandler returns the handler for the concrete color tag, or null when qName is not
            // a color choice. On null the flag stays false, so a color child that comes later can
            // still be accepted.
            if ((modelObject = colorChoiceHandler.getHandler(qName)) != null) {
                colorChoiceHandler.setParent(this);
                // The wrapper is started by hand, with null attributes, under the synthetic name
                // that notifyElementEnd checks for.
                colorChoiceHandler.start("_EG_ColorChoice", null);

                isRead_EG_ColorChoice = true;
            }
        }

        return modelObject;
    }
}
