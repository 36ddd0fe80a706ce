/*
 * Reads a diagram relationship element and derives the name of the matching drawing part from the
 * target of its r:dm data part.
 */
package com.tf.show.filter.xml.im;

import org.xml.sax.Attributes;

public class DiagramDrawingReader extends PptxTagAction {

    /**
     * This field is static, so the last derived name is shared by every instance and stays null
     * until an r:dm attribute is read.
     */
    private static String drawingPartName = null;


    public DiagramDrawingReader(PresentationMLHandler pHandler) {
        super(pHandler, null);
    }

    public void readRelIds(String localName, Attributes attr) {
        
        if (attr.getValue("r:dm") != null) {
            PptxHandler pptxHandler = getPresentationHandler().getPptxHandler();
            // Every occurrence of data in the target text is replaced, so a target of
            // ../diagrams/data1.xml becomes ../diagrams/drawing1.xml.
            drawingPartName = pptxHandler.getCurrentStreamRelationships().getByID(attr.getValue("r:dm"))
                    .getTarget().toString().replace("data", "drawing");
        }
    }

    public String getDrawingPartName() {
        return drawingPartName;
    }
}
