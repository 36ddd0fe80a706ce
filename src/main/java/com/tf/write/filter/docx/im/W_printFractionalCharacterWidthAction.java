/*
 * Reads the on/off value of the fractional character width print setting and records it on docPr.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_printFractionalCharacterWidthAction extends SettingsTagAction {

     private final WordprocessingMLHandler wordprocessingMLHandler;

     /**
      * @param main a WordprocessingMLHandler
      */
     W_printFractionalCharacterWidthAction(WordprocessingMLHandler main) {

          this.wordprocessingMLHandler = main;
     }

     @Override
     public void start(String name, Attributes atts) throws SAXException {

          boolean val = CT_OnOff.getVal(atts);
          // Only a true value reaches docPr, so an explicit off does not reset a value that was
          // set earlier.
          if (val == true)
               this.wordprocessingMLHandler.docPr.setPrintFractionalCharacterWidth(val);
     }
}
