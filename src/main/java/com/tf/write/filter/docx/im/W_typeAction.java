/*
 * Reads a section break type into the section properties on top of sectPrStack when the nearest
 * parent is sectPr.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_SectType;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <b>w:SectionMark</b>
 * (<b>w:type</b> <em>type</em>)
 * <br>Section Break Type
 *
 */
class W_typeAction extends SectPrTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_typeAction(WordprocessingMLHandler wordprocessingMLHandler){
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }
    /**{@inheritDoc}*/
    public void start(String uri, Attributes atts) throws SAXException {        
        // Parents other than sectPr and textInput match no branch, so the element is ignored.
        String parent = getNearestParent(wordprocessingMLHandler.tagContext);
        
        if (parent.equals("sectPr")) {//$NON-NLS-1$
            // Without a val attribute, the existing break type is left as it was.
            if (CT_SectType.isValDefined(atts)) {
                wordprocessingMLHandler.sectPrStack.peek().setBreakType(CT_SectType.getVal(atts));
            }
        } else if (parent.equals("textInput")) {//$NON-NLS-1$
            // form field text type is ignored
        } 
    }

}
