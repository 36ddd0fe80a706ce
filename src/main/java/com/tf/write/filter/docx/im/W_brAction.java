/*
 * Adds a break as a run to the paragraph at the top of paraElementStack. The break type picks the
 * run type, and the run properties start from the current run's. Any open annotation is attached,
 * and the run is pooled and added with SOFTBREAK_STRING as its text.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.util.algo.ArrayStack;
import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.filter.Debug;
import com.tf.write.filter.docx.types.CT_Br;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.RunProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_brAction extends RTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_brAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public void start(String tagName, Attributes attr) throws SAXException {
        Integer brType = CT_Br.getType(attr);
        // map the break type to the run type; 4 is used when no type is given
        int runType = 4;

        // Type 0 gives run type 6 and type 2 gives 8, while type 1 or a missing type keeps 4. Any
        // other value trips Debug.ASSERT and also keeps 4.
        if (brType != null) {
            switch (brType.intValue()) {
            case 0:
                runType = 6;
                break;
            case 1:
                break;
            case 2:
                runType = 8;
                break;

            default:
                Debug.ASSERT(false, true);
                break;
            }
        }

        if (CT_Br.isClearDefined(attr)) {
        }

        RunProperties rProp;
        ArrayStack<RunProperties> runPrStack = wordprocessingMLHandler.runPrStack;
        // Outside a run, fresh RunProperties are used instead of the clone of the top entry.
        if (!runPrStack.isEmpty()) {
            rProp = runPrStack.peek().clone();
        } else {
            rProp = new RunProperties();
        }
        rProp.setRunType(runType);
        // A break inside an open annotation takes the annotation properties at the top of
        // annoPropsStack.
        if (!wordprocessingMLHandler.annoPropsStack.isEmpty()) {
            rProp.setAnnotationProperties(wordprocessingMLHandler.annoPropsStack.peek());
        }

        Story.Element paraElement = wordprocessingMLHandler.paraElementStack.peek();
        Story story = paraElement.getStory();
        Story.LeafElement run = story.createLeafElement(XML.Tag.w_r, paraElement);
        run.setAttributes(wordprocessingMLHandler.propsPool.addRunProperties(rProp));

        wordprocessingMLHandler.addRun(paraElement, run, IDelimiterSymbols.SOFTBREAK_STRING);
    }
}
