/*
 * Reads the zoom element of the settings part and records its zoom value and its percentage on the
 * document properties. Each is handled only when its own attribute is present.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_Zoom;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * zoom tag action : DocumentProperties (CT_Zoom)
 */
class W_zoomAction extends SettingsTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_zoomAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public void start(String tagFullName, Attributes attrs) throws SAXException {
        if (CT_Zoom.isValDefined(attrs)) {
            int val = CT_Zoom.getVal(attrs);
            // A zero value is skipped, so docPr keeps whatever zoom value it already held.
            if (val != 0) {
                wordprocessingMLHandler.docPr.setZoomVal(val);
            }
        }

        if (CT_Zoom.isPercentDefined(attrs)) {
            int percent = CT_Zoom.getPercent(attrs);
            // Percentages from 10 to 500 inclusive are kept as given, so 250 stays 250; anything
            // outside, such as 5 or 600, becomes 100.
            if (percent >= 10 && percent <= 500) { // attribute setting.
                wordprocessingMLHandler.docPr.setZoomPercent(percent);
            } else {
                wordprocessingMLHandler.docPr.setZoomPercent(100);
            }
        }
    }
}
