/*
 * Accepts only the ruby-properties parent and looks up the nearest enclosing parent when the
 * element starts, but takes no action on the result, so none of the element's attributes are read.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_lidAction extends TagAction
{
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_lidAction(WordprocessingMLHandler wdmlHandler) {
        // rubyPr is the only parent listed for this action.
        super(new String[]{ "rubyPr" });
        wordprocessingMLHandler = wdmlHandler;
    }

    public void start(String uri, Attributes attrs) throws SAXException {
        String nearestParent = getNearestParent(wordprocessingMLHandler.tagContext);
        if (nearestParent.equals("rubyPr")) {
        }
    }
}
