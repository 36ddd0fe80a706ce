/*
 * Copies line-numbering attributes onto the section properties at the top of the handler's section
 * stack. Count-by, distance, restart and start are each copied only when present, so a missing
 * attribute keeps whatever the section already held.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_LineNumber;
import com.tf.write.model.properties.SectionProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_lnNumTypeAction extends SectPrTagAction
{
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_lnNumTypeAction(WordprocessingMLHandler wdmlHandler) {
        wordprocessingMLHandler = wdmlHandler;
    }

    public void start(String uri, Attributes attrs) throws SAXException {
        // The section must already be on the stack; peek leaves it there for later elements.
        SectionProperties sectPr = wordprocessingMLHandler.sectPrStack.peek();
        if (CT_LineNumber.isCountByDefined(attrs)) {
            sectPr.setLnNumCountBy(CT_LineNumber.getCountBy(attrs));
        }
        if (CT_LineNumber.isDistanceDefined(attrs)) {
            sectPr.setLnNumDistance(CT_LineNumber.getDistance(attrs));
        }
        if (CT_LineNumber.isRestartDefined(attrs)) {
            sectPr.setLnNumReStart(CT_LineNumber.getRestart(attrs));
        }
        if (CT_LineNumber.isStartDefined(attrs)) {
            sectPr.setLnNumStart(CT_LineNumber.getStart(attrs));
        }
    }
}
