/*
 * Starts a fresh ruby field instruction whenever ruby properties begin. It replaces any builder
 * left from an earlier ruby.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_rubyPrAction extends TagAction{
    private final WordprocessingMLHandler wordprocessingMLHandler;
    W_rubyPrAction(WordprocessingMLHandler wordprocessingMLHandler){
    	super(new String[]{"ruby"});
    	this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public void start(String uri, Attributes attrs) throws SAXException {
        String base = "Eq";
        // The builder starts as "EQ"; the alignment and ruby text actions append their switches to
        // it.
        wordprocessingMLHandler.rubyPrContent = new StringBuilder(base.toUpperCase());
    }
}
