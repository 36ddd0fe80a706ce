/*
 * Opens the story that receives an endnote's content while the endnote element is parsed inside an
 * endnotes part. Start finds the story already mapped to the endnote id, or creates a new endnote
 * story, and pushes it onto the handler's story stack. End pops it under the same parent test,
 * which keeps the stack balanced.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.filter.docx.types.CT_FtnEdn;
import com.tf.write.model.FtnEdnStory;
import com.tf.write.model.XML;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_endnoteAction extends TagAction {   
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_endnoteAction(WordprocessingMLHandler wordprocessingMLHandler) {
        // These are the parents getNearestParent recognizes. Only endnotes triggers story
        // handling, so an endnote element under endnotePr does nothing here.
        super(new String[] { "endnotePr", "endnotes" });
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
	public void start(String namespace, Attributes attributes) throws SAXException {
        if (getNearestParent(wordprocessingMLHandler.tagContext).equals("endnotes")) {
            int id = CT_FtnEdn.getId(attributes);
            FtnEdnStory ednStory = wordprocessingMLHandler.endnoteMapping.get(id);
            if (ednStory != null) {
                // The type is applied only to a story already found in the mapping, and only when
                // the attribute is present.
                if (CT_FtnEdn.isTypeDefined(attributes)) {
                    ednStory.setType(CT_FtnEdn.getType(attributes));
                }
            } else {
                // A newly created story gets no type from the attributes and is not added to
                // endnoteMapping here.
                ednStory = (FtnEdnStory) wordprocessingMLHandler.document.getStory(wordprocessingMLHandler.document.newStory(XML.Tag.w_endnote));
            }
            wordprocessingMLHandler.stories.push(ednStory);
        }
    }

    @Override
	public void end(String namespace) {
        // This is the same parent test as in start, so a pop happens only where a push did.
        if ("endnotes".equals(getNearestParent(wordprocessingMLHandler.tagContext))) {
            wordprocessingMLHandler.stories.pop();
        }
    }
}
