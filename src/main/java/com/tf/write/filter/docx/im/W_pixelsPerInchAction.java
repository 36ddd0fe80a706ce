/*
 * Reads the decimal value of a pixels-per-inch element in web settings and stores it on docPr.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.constant.IDocPrValue;
import com.tf.write.filter.docx.types.CT_DecimalNumber;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_pixelsPerInchAction extends WebSettingsTagAction {

     private final WordprocessingMLHandler wordprocessingMLHandler;

     /**
      * @param main a WordprocessingMLHandler
      */
     W_pixelsPerInchAction(WordprocessingMLHandler main) {

          this.wordprocessingMLHandler = main;

     }

     @Override
     public void start(String name, Attributes atts) throws SAXException {

          int val = CT_DecimalNumber.getVal(atts);
          // Only a value that differs from IDocPrValue.DEFAULT_PIXELSPERINCH is written, so a
          // document that states the default leaves docPr as it was.
          if (val != IDocPrValue.DEFAULT_PIXELSPERINCH){

               this.wordprocessingMLHandler.docPr.setPixelsPerInch(val);
          }
     }
}
