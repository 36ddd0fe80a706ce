/*
 * Sets the bidi on/off flag on paragraph or section properties, depending on whether pPr or sectPr
 * is the nearest enclosing element according to the handler's tagContext.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_bidiAction extends TagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_bidiAction(final WordprocessingMLHandler wordprocessingMLHandler) {
        super(new String[] { "pPr", "sectPr" });
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public void start(String tagName, Attributes attr) throws SAXException {
        String parent = this.getNearestParent(wordprocessingMLHandler.tagContext);

        // The flag goes to the top of paraPrStack or sectPrStack; any other parent value sets
        // nothing.
        if (parent.equals("pPr")) {
            wordprocessingMLHandler.paraPrStack.peek().setBidi(CT_OnOff.getVal(attr));

        } else if (parent.equals("sectPr")) {
            wordprocessingMLHandler.sectPrStack.peek().setBidi(CT_OnOff.getVal(attr));

        }
    }
}
