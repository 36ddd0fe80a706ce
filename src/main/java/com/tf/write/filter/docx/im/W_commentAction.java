/*
 * Builds Word.Comment annotation properties for a comment element and attaches them to the comment
 * story for its id. That story normally comes from commentStoryMapping, filled by the range-start
 * or reference actions. start also registers the story with the annotation manager and pushes it
 * on the stories stack. end pops it, so content nested inside the comment is added to the comment
 * story.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.filter.docx.types.CT_Comment;
import com.tf.write.filter.xmlmodel.w.HDate;
import com.tf.write.model.CommentStory;
import com.tf.write.model.XML;
import com.tf.write.model.properties.AnnotationProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <comment>
 */
class W_commentAction extends TagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;       
    
    W_commentAction(WordprocessingMLHandler wordprocessingMLHandler) {
        super("comments");
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public void start(String type, Attributes attrs) throws SAXException {
        int id = CT_Comment.getId(attrs);
        AnnotationProperties props = new AnnotationProperties();
        props.setType("Word.Comment");
        
        CommentStory story = wordprocessingMLHandler.commentStoryMapping.get(id);
        // When no earlier range start or reference registered this id, a new story is created
        // here, and it is not added to commentStoryMapping.
        if (story == null) {
            story = (CommentStory) wordprocessingMLHandler.document.getStory(wordprocessingMLHandler.document.newStory(XML.Tag.aml_content));    
        }
        props.setID(attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "id")); // id attribute in the WordprocessingML namespace
        if (CT_Comment.isAuthorDefined(attrs)) {
            props.setAuthor(CT_Comment.getAuthor(attrs));
        }
        if (CT_Comment.isDateDefined(attrs)) {
            HDate date = CT_Comment.getDate(attrs);
            if (date != null) {
                props.setCreateDate(date.format());
            }
        }
        if (CT_Comment.isIdDefined(attrs)) {
            props.setInitials(CT_Comment.getInitials(attrs));
        }
        story.setCommentAnnotProp(props); 
        
        // If the start offset lies past the end offset, the end is moved up to the start so the
        // range is never reversed. For example, start 12 and end 5 become start 12 and end 12.
        int offset = story.getStartOffset(); 
        if (offset > story.getEndOffset()) {
            story.setEndOffset(offset);
        }
       
        wordprocessingMLHandler.document.getAnnotationManager().addAnnotation(story);
        wordprocessingMLHandler.stories.push(story);
    }

    public void end(String type) throws SAXException {
        wordprocessingMLHandler.stories.pop();        
    }

}
