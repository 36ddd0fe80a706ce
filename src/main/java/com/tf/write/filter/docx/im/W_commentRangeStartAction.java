package com.tf.write.filter.docx.im;

import com.tf.common.util.algo.ArrayStack;
import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.filter.docx.types.CT_MarkupRange;
import com.tf.write.model.CommentStory;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.RunProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <commentRangeStart>
 */
class W_commentRangeStartAction extends AnnotationTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;     
    
    W_commentRangeStartAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public void start(String type, Attributes attrs) throws SAXException {
        // Without an id nothing is created, because the id is the only link to the later range end
        // and comment element.
        if (CT_MarkupRange.isIdDefined(attrs)) {
            int id = CT_MarkupRange.getId(attrs);
            // Set the story index to the comment mapping.
            int commentStoryIndex = wordprocessingMLHandler.document.newStory(XML.Tag.aml_content);
            CommentStory commentStory = (CommentStory) wordprocessingMLHandler.document.getStory(commentStoryIndex);
            wordprocessingMLHandler.commentStoryMapping.put(id, commentStory);
            
            // Peek the current paragraph element from the stack.
            ArrayStack<Story.Element> stack = wordprocessingMLHandler.paraElementStack;
            // With no open paragraph the id is queued on postProcCommentIds so the anchor run is
            // added later; no start offset is set here.
            if (stack.isEmpty()) {
                // if isEmpty is true, it means that all CT_Markup_Range elements don't have default paragraph.
                // we should post add runElement which is a relevant to this commentStory 
                wordprocessingMLHandler.postProcCommentIds.push(id);
                return;
            }

            Story.Element paraElement = stack.peek();
            Story story = paraElement.getStory();
            
            // Adds the run element to the paragraph.
            Story.LeafElement runElement = story.createLeafElement(XML.Tag.w_r, paraElement);
            
            // Additional comment property.
            RunProperties addProp = new RunProperties();
            // The run type and story index together tie this anchor run to its comment story;
            // W_commentReferenceAction builds the same pair.
            addProp.setRunType(13);
            addProp.setStoryID(commentStoryIndex);
            runElement.setAttributes(wordprocessingMLHandler.propsPool.addRunProperties(addProp));
            wordprocessingMLHandler.addRun(paraElement, runElement, IDelimiterSymbols.SPECIAL_STRING);
            
            // Set the story offset.
            commentStory.setStartOffset(story.getLength());
        }
    }

}
