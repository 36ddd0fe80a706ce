/*
 * Reads the on/off value of the print-PostScript-over-text setting and records it on docPr.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_printPostScriptOverTextAction extends SettingsTagAction {

     private final WordprocessingMLHandler wordprocessingMLHandler;

     /**
      * @param main a WordprocessingMLHandler
      */
     W_printPostScriptOverTextAction(WordprocessingMLHandler main) {

          this.wordprocessingMLHandler = main;

     }

     @Override
     public void start(String name, Attributes atts) throws SAXException {

          boolean val = CT_OnOff.getVal(atts);
          // Only a true value is stored, so an off value keeps whatever docPr already holds.
          if (val)
               this.wordprocessingMLHandler.docPr.setPrintPostScriptOverText(val);
     }
}
