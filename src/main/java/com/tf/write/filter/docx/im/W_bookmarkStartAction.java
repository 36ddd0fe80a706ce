/*
 * Opens a bookmark by creating it in the document's bookmark manager and giving it
 * Word.Bookmark.Start annotation properties. Its generated id is recorded against the file's id in
 * invalidBookMarkIDMap, which is where bookmarkEnd looks it up. Inside an open paragraph, a marker
 * run carrying the bookmark id is appended and the start offset is taken from the story. With no
 * open paragraph, the id is queued in postProcBookmarkIds instead.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.util.algo.ArrayStack;
import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.filter.docx.types.CT_Bookmark;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.bookmark.BookMark;
import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.RunProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_bookmarkStartAction extends AnnotationTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_bookmarkStartAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public void start(String tagName, Attributes attr) throws SAXException {
        if (CT_Bookmark.isIdDefined(attr)) {
            // generate a valid bookmark ID
            int bookMarkID = wordprocessingMLHandler.document.getBookmarkManager().addBookMark();
            BookMark bMark = wordprocessingMLHandler.document.getBookmarkManager().getBookMark(bookMarkID);

            AnnotationProperties annotProps = new AnnotationProperties();
            annotProps.setType("Word.Bookmark.Start");
            annotProps.setID("" + bookMarkID);
            bMark.setAnnotationProperties(annotProps);

            // remember which generated ID belongs to the file's bookmark id
            String id = attr.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "id");
            // A repeated file id overwrites the earlier entry, so a later bookmarkEnd with that id
            // closes the most recent bookmark.
            wordprocessingMLHandler.invalidBookMarkIDMap.put(id, bookMarkID);

            wordprocessingMLHandler.currentBookmarkID++;
            // The name is set only when the attribute is present; otherwise setName is not called.
            if (CT_Bookmark.isNameDefined(attr)) {
                annotProps.setName(CT_Bookmark.getName(attr));
            }

            if (CT_Bookmark.isColFirstDefined(attr)) {
            }

            if (CT_Bookmark.isColLastDefined(attr)) {
            }

            ArrayStack<Story.Element> paraElementStack = wordprocessingMLHandler.paraElementStack;
            if (paraElementStack.isEmpty()) {
                // no open paragraph; the bookmark run is added later
                wordprocessingMLHandler.postProcBookmarkIds.push(bookMarkID);

            } else {
                Story.Element paraElement = paraElementStack.peek();
                RunProperties rProp = new RunProperties();
                // The run gets run type 14 and the generated bookmark id, and addRun gives it
                // SPECIAL_STRING as its text.
                rProp.setRunType(14);
                rProp.setBookMarkID(bookMarkID);
                Story curStory = paraElement.getStory();

                Story.LeafElement run = curStory.createLeafElement(XML.Tag.w_r, paraElement);
                run.setAttributes(wordprocessingMLHandler.propsPool.addRunProperties(rProp));
                wordprocessingMLHandler.addRun(paraElement, run, IDelimiterSymbols.SPECIAL_STRING);

                bMark.setRelevantStoryID(curStory.getID());
                // The start offset is read after addRun, so it is the story length including the
                // marker run just added.
                bMark.setStartOffset(curStory.getLength());
            }
        }
    }
}
