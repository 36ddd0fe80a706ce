/*
 * Closes a comment range by setting the end offset of the mapped comment story to the current
 * length of the story on top of the stories stack. The id must already be in commentStoryMapping,
 * placed there when the range start was handled.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_MarkupRange;
import com.tf.write.model.CommentStory;
import com.tf.write.model.Story;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <commentRangeEnd>
 */
class W_commentRangeEndAction extends AnnotationTagAction {
    
    private final WordprocessingMLHandler wordprocessingMLHandler; 
    
    W_commentRangeEndAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public void start(String type, Attributes attrs) throws SAXException {
        int id = CT_MarkupRange.getId(attrs);
        
        Story story = wordprocessingMLHandler.stories.peek();
        
        // Write End Position
        CommentStory comment = wordprocessingMLHandler.commentStoryMapping.get(id);
        comment.setEndOffset(story.getLength());
    }

}
