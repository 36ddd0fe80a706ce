/*
 * Applies a hidden on/off value to whichever of its two allowed parents encloses the element:
 * either the style currently being built or the row properties on top of the trPr stack.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_hiddenAction extends TagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_hiddenAction(WordprocessingMLHandler wordprocessingMLHandler) {
        super(new String[]{"style", "trPr"});
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public void start(String name, Attributes attributes) throws SAXException {
        String parent = super.getNearestParent(wordprocessingMLHandler.tagContext);

        // The nearest parent's name picks the target; any other result sets nothing.
        if (parent.equals("style")) {
            wordprocessingMLHandler.style.setHidden(CT_OnOff.getVal(attributes));
        } else if (parent.equals("trPr")) {
        	wordprocessingMLHandler.trPrStack.peek().setHidden(CT_OnOff.getVal(attributes));
        }
    }
}
