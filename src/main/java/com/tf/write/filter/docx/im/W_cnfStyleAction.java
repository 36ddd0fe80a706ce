/*
 * Records a cnfStyle value on the properties object being built. The nearest enclosing pPr, tcPr
 * or trPr decides whether it goes to the top of the paragraph, table cell or table row properties
 * stack.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.filter.docx.types.CT_Cnf;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <cnfStyle>
 */
class W_cnfStyleAction extends TagAction {
    
    private final WordprocessingMLHandler wordprocessingMLHandler;    
    
    W_cnfStyleAction(WordprocessingMLHandler wordprocessingMLHandler) {
        // start compares the nearest parent against these same three names, and each name selects
        // one stack.
        super("pPr", "tcPr", "trPr");
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public void start(String type, Attributes attrs) throws SAXException {
        String parent = getNearestParent(wordprocessingMLHandler.tagContext);
        
        // The value is read once, before the branch on the parent, so each branch stores the same
        // string.
        String cnfStyle = CT_Cnf.getVal(attrs);
        if (parent.equals("pPr")) {
            // Paragraph Properties
        	wordprocessingMLHandler.paraPrStack.peek().setCnfStyle(cnfStyle);
            
        } else if (parent.equals("tcPr")) {
            // Table Cell Properties
        	wordprocessingMLHandler.tcPrStack.peek().setCnfStyle(cnfStyle);
            
        } else if (parent.equals("trPr")) {
            // Table Row properties
        	wordprocessingMLHandler.trPrStack.peek().setCnfStyle(cnfStyle);
        }
    }

}
