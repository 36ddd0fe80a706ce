/*
 * Creates a fresh legacy record for the list level the handler is currently building and fills in
 * whichever of its three attributes are present.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_LvlLegacy;
import com.tf.write.model.struct.Legacy;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_legacyAction extends LvlTagAction
{
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_legacyAction(WordprocessingMLHandler wdmlHandler) {
        wordprocessingMLHandler = wdmlHandler;
    }

    public void start(String uri, Attributes attrs) throws SAXException {
        Legacy legacy = new Legacy();
        // The record is attached before it is filled, so the level gets an empty legacy object
        // even when no attribute is given; the handler's current level must be non-null here.
        wordprocessingMLHandler.lvl.setLegacy(legacy);
        if (CT_LvlLegacy.isLegacyDefined(attrs)) {
            legacy.setLegacy(CT_LvlLegacy.getLegacy(attrs));
        }
        if (CT_LvlLegacy.isLegacySpaceDefined(attrs)) {
            legacy.setLegacySpace(CT_LvlLegacy.getLegacySpace(attrs));
        }
        if (CT_LvlLegacy.isLegacyIndentDefined(attrs)) {
            legacy.setLegacyIndent(CT_LvlLegacy.getLegacyIndent(attrs));
        }
    }
}
