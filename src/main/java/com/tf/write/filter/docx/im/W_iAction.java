/*
 * Sets the italic flag on the run properties at the top of runPrStack from the element's on/off
 * value. The top entry is changed in place, so runPrStack must not be empty when this runs.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;
import com.tf.write.model.properties.RunProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_iAction extends RPrTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_iAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler=wordprocessingMLHandler;
    }

    /**
     * @see com.tf.common.openxml.TagAction#start(java.lang.String, org.xml.sax.Attributes)
     */
    @Override
    public void start(String qName, Attributes attrs) throws SAXException {
        // Whatever rPr is currently open receives the flag; any earlier italic value on it is
        // overwritten.
        RunProperties runPr = wordprocessingMLHandler.runPrStack.peek();
        runPr.setItalic(CT_OnOff.getVal(attrs));
    }

}
