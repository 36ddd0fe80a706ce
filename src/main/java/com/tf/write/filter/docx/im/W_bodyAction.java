/*
 * Starts the document body by pushing the main story onto the handler's stories stack, then
 * linking list styles through the properties pool.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.model.Story;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_bodyAction extends TagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_bodyAction(final WordprocessingMLHandler wordprocessingMLHandler) {
        super(new String[] { "document" });
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public void start(String tagName, Attributes attr) throws SAXException {
        Story mainStory = wordprocessingMLHandler.document.getStory(wordprocessingMLHandler.document.getMainStory());
        // bookmarkEnd reads stories.peek() to get the story length, so the main story is the one
        // it measures until another story is pushed.
        wordprocessingMLHandler.stories.push(mainStory);
        wordprocessingMLHandler.fillListStyleLink(wordprocessingMLHandler.propsPool);
    }
}
