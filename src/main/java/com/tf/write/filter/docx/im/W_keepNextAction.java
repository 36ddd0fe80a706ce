/*
 * Sets the keep-next flag on the paragraph properties at the top of paraPrStack from the on/off
 * value. The entry is changed in place, so an open paragraph-properties context is required.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;
import com.tf.write.model.properties.ParagraphProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_keepNextAction extends PPrTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_keepNextAction(WordprocessingMLHandler wordprocessingMLHandler) {
          this.wordprocessingMLHandler = wordprocessingMLHandler;
      }

    @Override
    public void start(String qName, Attributes attrs) throws SAXException {
        ParagraphProperties paraProps = wordprocessingMLHandler.paraPrStack.peek();
        paraProps.setKeepNext(CT_OnOff.getVal(attrs));
    }
}
