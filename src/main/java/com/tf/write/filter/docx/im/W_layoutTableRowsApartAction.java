/*
 * Stores the element's on/off value as the table-rows-apart flag in the document's compatibility
 * settings; unlike the settings actions that skip false, a false value is written too.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_layoutTableRowsApartAction extends CompatTagAction
{
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_layoutTableRowsApartAction(WordprocessingMLHandler wdmlHandler) {
        wordprocessingMLHandler = wdmlHandler;
    }

    public void start(String uri, Attributes attrs) throws SAXException {
        wordprocessingMLHandler.docPr.getCompat().setLayoutTableRowsApart(CT_OnOff.getVal(attrs));
    }
}
