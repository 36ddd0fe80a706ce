/*
 * Adds a tab-character run for a positional tab element and formats it like the enclosing run. The
 * run properties come from runPrStack when a run is open, and the new leaf goes into the paragraph
 * on top of paraElementStack with TAB_STRING as its text.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.util.algo.ArrayStack;
import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.FieldProperties;
import com.tf.write.model.properties.RunProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_ptabAction extends RTagAction {

     private final WordprocessingMLHandler wordprocessingMLHandler;

     /**
      * @param main a WordprocessingMLHandler
      */
     W_ptabAction(WordprocessingMLHandler main) {

          this.wordprocessingMLHandler = main;

     }

     @Override
     public void start(String name, Attributes atts) throws SAXException {

          RunProperties prevRunProps = null;
          // The top entry is cloned so that the run type and field settings below are made on the
          // clone and not on the entry that the rest of the run reads with peek. With no open run,
          // fresh properties are used instead.
          ArrayStack<RunProperties> runPropsStack = wordprocessingMLHandler.runPrStack;
          if (!runPropsStack.isEmpty()){
               prevRunProps = runPropsStack.peek().clone();
          }
          else{
               prevRunProps = new RunProperties();

          }

          // Run type 3 is set here, while a picture run uses 2.
          prevRunProps.setRunType(3);

          // While isResultText is set, the tab run carries visible field properties of type
          // "result".
          if (wordprocessingMLHandler.isResultText) {
               FieldProperties fProp = new FieldProperties();
               fProp.setType("result");
               fProp.setVisible(true);
               prevRunProps.setFieldProperties(fProp);
          }

          // The innermost annotation properties from annoPropsStack are attached when that stack
          // is not empty.
          if (!wordprocessingMLHandler.annoPropsStack.isEmpty())
          {
        	  prevRunProps.setAnnotationProperties(wordprocessingMLHandler.annoPropsStack.peek());
          }
          // peek on paraElementStack needs an open paragraph, and the run's properties are
          // interned in propsPool before the text is added.
          Story.Element parEl = this.wordprocessingMLHandler.paraElementStack.peek();
          Story.LeafElement runEl = parEl.getStory().createLeafElement(XML.Tag.w_r, parEl);
          runEl.setAttributes(this.wordprocessingMLHandler.propsPool.addRunProperties(prevRunProps));
          this.wordprocessingMLHandler.addRun(parEl, runEl, IDelimiterSymbols.TAB_STRING);
     }
}
