/*
 * Reads a font collection element into a DrawingMLCTFontCollection. start creates the empty
 * object, getNewHandler picks a child handler for each child tag, and notifyElementEnd stores each
 * finished child's object into the collection. The latin, ea and cs children each go through a
 * DrawingMLCTTextFontTagHandler, font entries go through a supplemental-font handler, and extLst
 * goes through an extension-list handler. start must run before notifyElementEnd, because the
 * latter writes into the object that start creates.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFontCollection;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSupplementalFont;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextFont;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public class DrawingMLCTFontCollectionTagHandler extends DrawingMLTagHandler<DrawingMLCTFontCollection> {

    /**
     * These flags are set when the matching child handler is handed out and are never reset. A
     * second latin, ea, cs or extLst child is therefore refused, just as an unknown tag is.
     */
    private boolean isReadLatin = false;
    private boolean isReadEa = false;
    private boolean isReadCs = false;
    private boolean isReadExtLst = false;

    public DrawingMLCTFontCollectionTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    /**
     * {@inheritDoc}
     */
    public void start(String qName, Attributes attributes) {
        super.start(qName, attributes);

        object = new DrawingMLCTFontCollection();

        // end attributes
    }

    /**
     * {@inheritDoc}
     */
    public DrawingMLTagHandler getNewHandler(String qName) {
        // This stays null for unmatched or repeated tags, and null is what the caller gets back in
        // those cases.
        DrawingMLTagHandler modelObject = null;

        // EG_TextFont
        if (qName.compareTo("latin") == 0 && isReadLatin == false) {
            DrawingMLCTTextFontTagHandler textFontHandler = new DrawingMLCTTextFontTagHandler(getContext());
            modelObject = textFontHandler;
            textFontHandler.setParent(this);

            isReadLatin = true;
        } else if (qName.compareTo("ea") == 0 && isReadEa == false) {
            DrawingMLCTTextFontTagHandler textFontHandler = new DrawingMLCTTextFontTagHandler(getContext());
            modelObject = textFontHandler;
            textFontHandler.setParent(this);

            isReadEa = true;
        } else if (qName.compareTo("cs") == 0 && isReadCs == false) {
            DrawingMLCTTextFontTagHandler textFontHandler = new DrawingMLCTTextFontTagHandler(getContext());
            modelObject = textFontHandler;
            textFontHandler.setParent(this);

            isReadCs = true;

            // EG_SupplementalFont
        } else if (qName.compareTo("font") == 0) {
            DrawingMLCTSupplementalFontTagHandler fontHandler = new DrawingMLCTSupplementalFontTagHandler(getContext());
            modelObject = fontHandler;
            fontHandler.setParent(this);

            // EG_OfficeArtExtensionList
        } else if (qName.compareTo("extLst") == 0 && isReadExtLst == false) {
            DrawingMLCTOfficeArtExtensionListTagHandler extLstHandler = new DrawingMLCTOfficeArtExtensionListTagHandler(
                    getContext());
            modelObject = extLstHandler;
            extLstHandler.setParent(this);

            isReadExtLst = true;
        }

        return modelObject;
    }

    /**
     * {@inheritDoc}
     */
    public void notifyElementEnd(String qName, DrawingMLTagHandler childHandler) {
        // These are independent ifs, but a qName can match at most one of them. Each cast relies
        // on getNewHandler having created the handler type that produces that model class for that
        // name.
        if (qName.compareTo("latin") == 0) {
            object.setLatin((DrawingMLCTTextFont) childHandler.getObject());
        }

        if (qName.compareTo("ea") == 0) {
            object.setEa((DrawingMLCTTextFont) childHandler.getObject());
        }

        if (qName.compareTo("cs") == 0) {
            object.setCs((DrawingMLCTTextFont) childHandler.getObject());
        }

        if (qName.compareTo("font") == 0) {
            object.addFont((DrawingMLCTSupplementalFont) childHandler.getObject());
        }

        if (qName.compareTo("extLst") == 0) {
            object.setExtLst((DrawingMLCTOfficeArtExtensionList) childHandler.getObject());
        }
    }
}
