/*
 * Copies the on/off value of a compat setting into the compat object held by docPr.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_printBodyTextBeforeHeaderAction extends CompatTagAction {

     private final WordprocessingMLHandler wordprocessingMLHandler;

     /**
      * @param main a WordprocessingMLHandler
      */
     W_printBodyTextBeforeHeaderAction(WordprocessingMLHandler main) {

          this.wordprocessingMLHandler = main;

     }

     @Override
     public void start(String name, Attributes atts) throws SAXException {

          boolean val = CT_OnOff.getVal(atts);
          // Both true and false are written, unlike the settings actions that store only true, so
          // an explicit off replaces whatever the compat object held.
          this.wordprocessingMLHandler.docPr.getCompat().setPrintBodyTextBeforeHeader(val);
     }
}
