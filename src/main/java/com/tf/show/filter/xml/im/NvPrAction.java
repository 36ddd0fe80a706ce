/*
 * On nvPr, marks the current shape as not user drawn when userDrawn is absent or "0", except while
 * a slide is being parsed.
 */
package com.tf.show.filter.xml.im;

import com.tf.drawing.IShape;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class NvPrAction extends PptxTagAction {
    NvPrAction(PresentationMLHandler presentationHandler) {
        super(presentationHandler, "nvCxnSpPr", "nvGraphicFramePr", "nvGrpSpPr", "nvPicPr", "nvSpPr");
    }

    public void start(String localName, Attributes atts) throws SAXException {
        String userDrawn = atts.getValue("userDrawn");
        
        // Only a missing value or the exact string "0" counts as false. Any other value, such as
        // "1", leaves the shape unchanged, and so does slide parsing.
        if ((userDrawn == null || userDrawn.equals("0")) 
                && !getPresentationHandler().isSlideParse()) {
            IShape shape = getPresentationHandler().getCurrentShape();
            
            if (shape != null) {
                shape.setUserDrawn(false);
            }
        }
    }
}
