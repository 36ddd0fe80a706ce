/*
 * Marks the ruby base text while it is parsed. At its end it adds a ")" instruction run that
 * closes the overlay group opened by the ruby text action.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.RunProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_rubyBaseAction extends TagAction{
	
    private final WordprocessingMLHandler wordprocessingMLHandler;
    W_rubyBaseAction(WordprocessingMLHandler wordprocessingMLHandler) {
    	super(new String[]{"ruby"});
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public void start(String uri, Attributes attrs) throws SAXException {
        // The base text runs added while this flag is set belong to the field instruction.
        wordprocessingMLHandler.isRubyText = true;
    }

    public void end(String uri) {
        Story.Element eleme = wordprocessingMLHandler.paraElementStack.peek();
        Story story = eleme.getStory();
        Story.LeafElement run = story.createLeafElement(XML.Tag.w_r, eleme);
        // Inside a revision, the instruction properties are cloned with the open annotation and
        // pooled anew instead of reusing instrFldRunPrIndex.
        if (!wordprocessingMLHandler.annoPropsStack.isEmpty()) {
            RunProperties temp = wordprocessingMLHandler.propsPool.getRunProperties(wordprocessingMLHandler.instrFldRunPrIndex).clone();
			temp.setAnnotationProperties(wordprocessingMLHandler.annoPropsStack.peek());
            run.setAttributes(wordprocessingMLHandler.propsPool.addRunProperties(temp));            
        } else {
            run.setAttributes(wordprocessingMLHandler.instrFldRunPrIndex);
        }
        wordprocessingMLHandler.addRun(eleme, run, ")");
        // Cleared only after the closing run is added, so later runs are treated as normal text.
        wordprocessingMLHandler.isRubyText = false;

    }
}
