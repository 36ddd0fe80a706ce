/*
 * Reads the spelling and grammar flags of a proof state element and records them on docPr.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_Proof;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_proofStateAction extends SettingsTagAction {

     private final WordprocessingMLHandler wordprocessingMLHandler;

     /**
      * @param main a WordprocessingMLHandler
      */
     W_proofStateAction(WordprocessingMLHandler main) {

          this.wordprocessingMLHandler = main;

     }

     @Override
     public void start(String name, Attributes atts) throws SAXException {

          boolean spelling = CT_Proof.getSpelling(atts);
          boolean grammar = CT_Proof.getGrammar(atts);

          // Both flags must be true for anything to be stored, and then both proof states are set
          // to 0. If either flag is false, docPr keeps its previous proof states.
          if (spelling == true && grammar == true)
          {
               if (spelling)
                    this.wordprocessingMLHandler.docPr.setProofStateSpelling(0);
               else
                    this.wordprocessingMLHandler.docPr.setProofStateSpelling(1);

               if (grammar)
                    this.wordprocessingMLHandler.docPr.setProofStateGrammar(0);
               else
                    this.wordprocessingMLHandler.docPr.setProofStateGrammar(1);
          }
     }
}
