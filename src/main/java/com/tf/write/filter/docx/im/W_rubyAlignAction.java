/*
 * Stores the ruby alignment value for the ruby text action. It appends a jc switch and a fixed
 * font switch to the ruby instruction builder.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.filter.docx.types.CT_RubyAlign;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_rubyAlignAction extends TagAction{
	
    private final WordprocessingMLHandler wordprocessingMLHandler;
    W_rubyAlignAction(WordprocessingMLHandler wordprocessingMLHandler) {
    	super(new String[]{"rubyPr"});
    	this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public void start(String uri, Attributes attrs) throws SAXException {
        wordprocessingMLHandler.rubyAlign = CT_RubyAlign.getVal(attrs);
        // Appends to the builder that the ruby-properties action created, so it must come after
        // that start; alignment 2, for example, adds: \* jc2 \* "font:Times New Roman".
        wordprocessingMLHandler.rubyPrContent.append(" \\* jc"+wordprocessingMLHandler.rubyAlign);
        wordprocessingMLHandler.rubyPrContent.append(" \\* \"font:Times New Roman\"");
    }
}
