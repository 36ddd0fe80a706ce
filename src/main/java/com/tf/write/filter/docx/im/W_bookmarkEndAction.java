/*
 * Closes a bookmark that bookmarkStart opened. The file's bookmark id is mapped to the id
 * generated at the start, the bookmark's end offset is set to the current story length, and the
 * bookmark is then added to the document's annotation elements.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_Bookmark;
import com.tf.write.model.Story;
import com.tf.write.model.bookmark.BookMark;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_bookmarkEndAction extends AnnotationTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_bookmarkEndAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public void start(String tagName, Attributes attr) throws SAXException {
        if (CT_Bookmark.isIdDefined(attr)) {
            Story curStory = wordprocessingMLHandler.stories.peek();
            String id = attr.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "id");
            // map the file's bookmark id to the id assigned at bookmarkStart
            Integer validId = wordprocessingMLHandler.invalidBookMarkIDMap.get(id);
            // An id with no recorded start, such as an end whose start was never seen, is ignored
            // without error.
            if (validId == null) {
                return;
            }

            BookMark bMark = wordprocessingMLHandler.document.getBookmarkManager().getBookMark(validId);
            bMark.setEndOffset(curStory.getLength());

            wordprocessingMLHandler.document.addAnnotationElement(bMark);
        }
    }
}
