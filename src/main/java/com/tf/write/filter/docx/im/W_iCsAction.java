/*
 * Sets the complex-script italic flag on the run properties at the top of runPrStack from the
 * element's on/off value. It is separate from the plain italic flag and leaves that flag
 * untouched.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;
import com.tf.write.model.properties.RunProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_iCsAction extends RPrTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_iCsAction(WordprocessingMLHandler wordprocessingMLHandler) {
          this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    /**
     * @see com.tf.common.openxml.TagAction#start(java.lang.String, org.xml.sax.Attributes)
     */
    @Override
    public void start(String qName, Attributes attrs) throws SAXException {
        // Changes the top entry in place; runPrStack must hold the currently open run properties.
        RunProperties runPr = wordprocessingMLHandler.runPrStack.peek();
        runPr.setItalicCS(CT_OnOff.getVal(attrs));
    }
}
