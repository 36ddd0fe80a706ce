/*
 * Stores the signed half-point value of a position element on the run properties currently on top
 * of runPrStack.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_SignedHpsMeasure;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_positionAction extends RPrTagAction {

     private final WordprocessingMLHandler wordprocessingMLHandler;

     /**
      * @param main a WordprocessingMLHandler
      */
     W_positionAction(WordprocessingMLHandler main) {

          this.wordprocessingMLHandler = main;
     }

     @Override
     public void start(String name, Attributes atts) throws SAXException {

          int val = CT_SignedHpsMeasure.getVal(atts);
          // peek needs an enclosing run properties entry, and the value goes onto that stacked
          // object, which the rest of the run shares.
          this.wordprocessingMLHandler.runPrStack.peek().setPosition(val);
     }
}
