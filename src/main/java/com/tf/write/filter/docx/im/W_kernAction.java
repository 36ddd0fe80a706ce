/*
 * Sets the kerning value on the run properties at the top of runPrStack from the element's
 * half-point measure.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_HpsMeasure;
import com.tf.write.model.properties.RunProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_kernAction extends RPrTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_kernAction(WordprocessingMLHandler wordprocessingMLHandler) {
           this.wordprocessingMLHandler=wordprocessingMLHandler;
      }

    @Override
    public void start(String qName, Attributes attrs) throws SAXException {
        RunProperties runPr = wordprocessingMLHandler.runPrStack.peek();
        // The value is doubled in long arithmetic, so val 24 is stored as 48.
        runPr.setKern(2L * CT_HpsMeasure.getVal(attrs));
    }
}
