/*
 * Handles a comment reference inside a run. If no comment story is mapped for the id yet, it
 * creates one, inserts a marker run pointing at it into the current paragraph, and records an
 * empty range there. If a range start already registered the id, nothing is done. W_commentAction
 * later reads the same mapping.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.filter.docx.types.CT_MarkupRange;
import com.tf.write.model.CommentStory;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.RunProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <commentReference>
 */
class W_commentReferenceAction extends RTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;         
    
    W_commentReferenceAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public void start(String type, Attributes attrs) throws SAXException {
        int id = CT_MarkupRange.getId(attrs);
        
        CommentStory comment = wordprocessingMLHandler.commentStoryMapping.get(id);
        // Only create a comment story when no range start has registered one
        if (comment == null) {
            int storyindex = wordprocessingMLHandler.document.newStory(XML.Tag.aml_content);
            CommentStory commentStory = (CommentStory) wordprocessingMLHandler.document.getStory(storyindex);
                
            // This branch takes the top of paraElementStack without checking that it is empty, so
            // a paragraph must be open when the reference is read.
            Story.Element paraElement = wordprocessingMLHandler.paraElementStack.peek(); // this is paragraph element
            Story store = paraElement.getStory();
            Story.LeafElement runElement = store.createLeafElement(XML.Tag.w_r, paraElement); // Creates a run
            
            RunProperties addprop = new RunProperties();
            // Run type 13 plus the story index give the same kind of marker run as the range-start
            // path creates.
            addprop.setRunType(13);
            addprop.setStoryID(storyindex);
            runElement.setAttributes(wordprocessingMLHandler.propsPool.addRunProperties(addprop));
            
            wordprocessingMLHandler.addRun(paraElement, runElement, IDelimiterSymbols.SPECIAL_STRING);
            // Both offsets are the paragraph story's length after the marker run is added, which
            // gives an empty range.
            commentStory.setStartOffset(store.getLength());
            commentStory.setEndOffset(store.getLength());
            
            // save the comment 
            wordprocessingMLHandler.commentStoryMapping.put(id, commentStory);
        }
    }
}
