/*
 * Sets the imprint flag on the run properties at the top of runPrStack from the element's on/off
 * value. The entry is changed in place, so an enclosing run-properties context must already be on
 * the stack.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;
import com.tf.write.model.properties.RunProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_imprintAction extends RPrTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_imprintAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    /**
     * @see com.tf.common.openxml.TagAction#start(java.lang.String, org.xml.sax.Attributes)
     */
    @Override
    public void start(String qName, Attributes attrs) throws SAXException {
        // The stack is only peeked and not popped; later run-property elements write to the same
        // object.
        RunProperties runPr = wordprocessingMLHandler.runPrStack.peek();
        runPr.setImprint(CT_OnOff.getVal(attrs));
    }
}
