/*
 * Applies one text direction value to whichever properties the nearest enclosing tag owns, always
 * using the top of that tag's stack. Paragraph properties take it as text direction, while cell
 * and section properties take it as text flow.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.filter.docx.types.CT_TextDirection;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <b>w:TextDirection</b>
 * (<b>w:textDirection</b> <em>textDirection</em>)
 * <br> Paragraph Text Flow Information.
 *
 */
class W_textDirectionAction extends TagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_textDirectionAction(WordprocessingMLHandler wordprocessingMLHandler){
        super(new String[]{"pPr", "tcPr", "sectPr"});
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }
    public void start(String uri, Attributes atts) throws SAXException {
    	// Any other nearest parent matches no branch, so the element is ignored; the attribute is
    	// read only inside the branch that is chosen.
    	String parent = getNearestParent(wordprocessingMLHandler.tagContext);
    	if(parent.equals("pPr")) {
    		wordprocessingMLHandler.paraPrStack.peek().setTextDirection(CT_TextDirection.getVal(atts));
    	} else if(parent.equals("tcPr")) {
    		wordprocessingMLHandler.tcPrStack.peek().setTextFlow(CT_TextDirection.getVal(atts));
    	} else if(parent.equals("sectPr")) { //$NON-NLS-1$
    		wordprocessingMLHandler.sectPrStack.peek().setTextFlow(CT_TextDirection.getVal(atts));
		}
    }
}
