/*
 * Reads a font scheme element into a DrawingMLCTFontScheme. start creates the scheme and copies
 * the name attribute as is. getNewHandler hands majorFont and minorFont to separate
 * DrawingMLCTFontCollectionTagHandler instances and extLst to an extension-list handler.
 * notifyElementEnd then stores each finished child in the matching slot. Each of the three
 * children is accepted once; a repeat or an unknown tag gets null. Because both font collections
 * use the same handler class, only the element name decides whether a result becomes the major or
 * the minor font.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFontCollection;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFontScheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public class DrawingMLCTFontSchemeTagHandler extends DrawingMLTagHandler<DrawingMLCTFontScheme> {

    /**
     * These flags are set when a child handler is created and are never cleared. A duplicate
     * majorFont, minorFont or extLst therefore receives no handler.
     */
    private boolean isReadMajorFont = false;
    private boolean isReadMinorFont = false;
    private boolean isReadExtLst = false;

    public DrawingMLCTFontSchemeTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    /**
     * {@inheritDoc}
     */
    public void start(String qName, Attributes attributes) {
        super.start(qName, attributes);

        object = new DrawingMLCTFontScheme();

        String str_name;
        if ((str_name = attributes.getValue("name")) != null) {
            // name is kept as the raw string with no conversion, and an absent name leaves the
            // property unset.
            object.setName(attributes.getValue("name"));
        }

        // end attribute
    }

    /**
     * {@inheritDoc}
     */
    public DrawingMLTagHandler getNewHandler(String qName) {
        DrawingMLTagHandler modelObject = null;

        // Only the first majorFont is handled, because the flag blocks any later one.
        if (qName.compareTo("majorFont") == 0 && isReadMajorFont == false) {
            // creates a:majorFont handler
            DrawingMLCTFontCollectionTagHandler fontCollectionHandler = new DrawingMLCTFontCollectionTagHandler(
                    getContext());
            modelObject = fontCollectionHandler;
            fontCollectionHandler.setParent(this);

            isReadMajorFont = true;
        } else if (qName.compareTo("minorFont") == 0 && isReadMinorFont == false) {
            // creates a:minorFont handler
            DrawingMLCTFontCollectionTagHandler fontCollectionHandler = new DrawingMLCTFontCollectionTagHandler(
                    getContext());
            modelObject = fontCollectionHandler;
            fontCollectionHandler.setParent(this);

            isReadMinorFont = true;
            // EG_OfficeArtExtensionList
        } else if (qName.compareTo("extLst") == 0 && isReadExtLst == false) {
            // creates a:extLst handler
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
        // The qName passed here, not the handler type, picks the setter. The cast holds because
        // both names were given a font collection handler.
        if (qName.compareTo("majorFont") == 0) {
            object.setMajorFont((DrawingMLCTFontCollection) childHandler.getObject());
        }

        if (qName.compareTo("minorFont") == 0) {
            object.setMinorFont((DrawingMLCTFontCollection) childHandler.getObject());
        }

        if (qName.compareTo("extLst") == 0) {
            object.setExtLst((DrawingMLCTOfficeArtExtensionList) childHandler.getObject());
        }
    }
}
