/*
 * Assigns the element's string value as the name of whichever object is being built under its
 * nearest parent.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.filter.docx.types.CT_String;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_nameAction extends TagAction
{
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_nameAction(WordprocessingMLHandler wdmlHandler) {
        // Only style and abstractNum are accepted as parents.
        super(new String[]{ "style", "abstractNum" });
        wordprocessingMLHandler = wdmlHandler;
    }

    public void start(String uri, Attributes attrs) throws SAXException {
        String nearestParent = getNearestParent(wordprocessingMLHandler.tagContext);

        // Under style it names the handler's current style, and under abstractNum it names the
        // current list definition; any other parent is ignored.
        if (nearestParent.equals("style")) {
            wordprocessingMLHandler.style.setName(CT_String.getVal(attrs));
        } else if (nearestParent.equals("abstractNum")) {
            wordprocessingMLHandler.listDef.setName(CT_String.getVal(attrs));
        }
    }
}
