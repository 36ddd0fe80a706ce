/*
 * Builds a paragraph branch element in the document model when a w:p tag starts and finishes it
 * with a paragraph-break run when the tag ends. start picks the parent element from the nearest
 * enclosing tag (body section, header/footer/note/comment content root, table cell, or text box
 * content), pushes the new element on the handler's paraElementStack, and flushes pending bookmark
 * and comment anchors into it as special-character runs. end pops that element, chooses run
 * properties for the break run from the paragraph's own run properties or the handler's
 * empty-break defaults, and runs list and annotation post-processing. The local paraPushedStack
 * pairs each end with its start, so tags under unsupported parents leave the shared stack
 * untouched.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.util.algo.ArrayStack;
import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.filter.drawing.V_shape2;
import com.tf.write.model.CommentStory;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.bookmark.BookMark;
import com.tf.write.model.properties.RunProperties;

import java.util.ArrayDeque;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_pAction extends PLevelAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;
    /**
     * One entry per open w:p tag, true when start pushed onto paraElementStack; nested paragraphs
     * stack in the same order as the SAX events.
     */
    private final ArrayDeque<Boolean> paraPushedStack = new ArrayDeque<Boolean>();

    W_pAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public void start(String uri, Attributes atts) throws SAXException {
        // Resets the handler-wide break type for this paragraph; end turns the break run into a
        // section break only if the value reads 7 by the time the paragraph closes, and otherwise
        // uses the plain paragraph break.
        this.wordprocessingMLHandler.breakRunType = 5;
        // The parent decides which model element owns the paragraph; if no branch below matches,
        // paraElement stays null and nothing is pushed.
        String parent = getNearestParent(this.wordprocessingMLHandler.tagContext);
        //for paragraph belonging to body
        Story.Element paraElement = null;
        if (parent.equals("body")) {
            Story curStory = this.wordprocessingMLHandler.stories.peek();
            // Body paragraphs are attached under the section element currently being filled, not
            // directly under the story root.
            Story.Element sectElement = curStory.getRootElement().getElement(this.wordprocessingMLHandler.currentSectElementIndex);
            paraElement = curStory.createBranchElement(XML.Tag.w_p, sectElement);
            sectElement.add(paraElement);
            this.wordprocessingMLHandler.paraElementStack.push(paraElement);
        }
        //for paragraph belonging to header,footer,footnote,endnote,comment
        else if (parent.equals("hdr") || parent.equals("ftr") ||
                parent.equals("footnote") || parent.equals("endnote") || parent.equals("comment")) {
            Story curStory = this.wordprocessingMLHandler.stories.peek();
            Story.Element contentRootElement = curStory.getContentRootElement();
            paraElement = curStory.createBranchElement(XML.Tag.w_p, contentRootElement);
            contentRootElement.add(paraElement);
            this.wordprocessingMLHandler.paraElementStack.push(paraElement);
        }
        //for paragraph belonging to table cell
        else if (parent.equals("tc")) {
            // Cell paragraphs go into the cell element on top of tcElementStack, using that cell's
            // own story.
            Story.Element tcElement = this.wordprocessingMLHandler.tcElementStack.peek();
            paraElement = tcElement.getStory().createBranchElement(XML.Tag.w_p, tcElement);
            tcElement.add(paraElement);
            this.wordprocessingMLHandler.paraElementStack.push(paraElement);
        }
        //for paragraph belonging to TextBox
        else if (parent.equals("txbxContent") &&
                !this.wordprocessingMLHandler.pictcontents.isEmpty() &&
                this.wordprocessingMLHandler.pictcontents.peek() instanceof V_shape2) {
            // Text box content is only modelled when the innermost picture content is a V_shape2;
            // a txbxContent under any other shape yields no paragraph element.
            Story curStory = this.wordprocessingMLHandler.stories.peek();
            Story.Element contentRootElement = curStory.getContentRootElement();
            paraElement = curStory.createBranchElement(XML.Tag.w_p, contentRootElement);
            contentRootElement.add(paraElement);
            this.wordprocessingMLHandler.paraElementStack.push(paraElement);
        }

        // Recorded for every w:p, including unplaced ones, so end can pop this stack
        // unconditionally and still stay balanced.
        this.paraPushedStack.push(paraElement != null);
        if (paraElement != null) {
            Story story = paraElement.getStory();

            //run for the bookmarks (post processing)
            ArrayStack<Integer> postProcBookmarkIds = this.wordprocessingMLHandler.postProcBookmarkIds;
            // Bookmarks that started before any paragraph existed are queued by id; each becomes a
            // run at the head of this paragraph.
            while (!postProcBookmarkIds.isEmpty()) {
                int bookmarkId = postProcBookmarkIds.pop();
                RunProperties rProp = new RunProperties();
                rProp.setRunType(14);
                rProp.setBookMarkID(bookmarkId);

                Story.LeafElement bookmarkRun = story.createLeafElement(XML.Tag.w_r, paraElement);
                bookmarkRun.setAttributes(this.wordprocessingMLHandler.propsPool.addRunProperties(rProp));
                this.wordprocessingMLHandler.addRun(paraElement, bookmarkRun, IDelimiterSymbols.SPECIAL_STRING);

                BookMark bookMark = this.wordprocessingMLHandler.document.getBookmarkManager().getBookMark(bookmarkId);
                bookMark.setRelevantStoryID(story.getID());
                // The start offset is read after addRun, so it is the story length including the
                // bookmark's own special character.
                bookMark.setStartOffset(story.getLength());
            }

            //run for the comments (post processing)
            ArrayStack<Integer> postProcCommentIds = this.wordprocessingMLHandler.postProcCommentIds;
            while (!postProcCommentIds.isEmpty()) {
                int idx = postProcCommentIds.pop();
                CommentStory commentStory = this.wordprocessingMLHandler.commentStoryMapping.get(idx);
                // Unlike the bookmark loop, the comment's start offset is taken before its run is
                // added, so it points at the comment run itself.
                commentStory.setStartOffset(story.getLength());
                Story.LeafElement commentRun = story.createLeafElement(XML.Tag.w_r, paraElement);
                RunProperties rProp = new RunProperties();
                rProp.setRunType(13);
                rProp.setStoryID(commentStory.getID());
                commentRun.setAttributes(this.wordprocessingMLHandler.propsPool.addRunProperties(rProp));
                this.wordprocessingMLHandler.addRun(paraElement, commentRun, IDelimiterSymbols.SPECIAL_STRING);
            }
        }
    }

    @Override
    public void end(String uri) throws SAXException {
        // Pops the element pushed in start, only when start pushed one.
        if (!this.paraPushedStack.pop()) {
            return;
        }
        // Matches the push made in start for this same paragraph.
        Story.Element paraElement = this.wordprocessingMLHandler.paraElementStack.pop();
        int paraPropIndex = paraElement.getAttributes();
        // -1 means no paragraph-level run properties; it stays -1 when the paragraph has no
        // properties at all.
        int paraRPropIndex = -1;
        if (paraPropIndex != -1) {
            paraRPropIndex = this.wordprocessingMLHandler.propsPool.getParagraphProperties(paraPropIndex).getRunProperties(true);
        }
        if (paraRPropIndex != -1) {
            switch (this.wordprocessingMLHandler.breakRunType) {
                case 7: {
                    // The pooled run properties are cloned and re-added as a new pool entry so the
                    // shared entry at the old index is not changed; only the break run gets run
                    // type 7.
                    RunProperties newProps = this.wordprocessingMLHandler.propsPool.getRunProperties(paraRPropIndex).clone();
                    newProps.setRunType(7);
                    paraRPropIndex = this.wordprocessingMLHandler.propsPool.addRunProperties(newProps);
                    break;
                }
            }
        } else {
            // No paragraph run properties: break type 7 maps to the handler's preset empty
            // section-break properties, any other value to the empty paragraph-break properties.
            switch (this.wordprocessingMLHandler.breakRunType) {
                case 7: {
                    paraRPropIndex = this.wordprocessingMLHandler.EMPTY_SECTBREAK_RUNPROPERTIES_INDEX;
                    break;
                }
                default: {
                    paraRPropIndex = this.wordprocessingMLHandler.EMPTY_PARABREAK_RUNPROPERTIES_INDEX;
                }
            }
        }
        Story story = paraElement.getStory();
        // Every placed paragraph ends with one break run holding NEW_LINE_STRING, added after all
        // content runs.
        Story.LeafElement paraBreakRun = story.createLeafElement(XML.Tag.w_r, paraElement);
        paraBreakRun.setAttributes(paraRPropIndex);
        this.wordprocessingMLHandler.addRun(paraElement, paraBreakRun, IDelimiterSymbols.NEW_LINE_STRING);

        // List and annotation processing read the paragraph's properties, so they are skipped when
        // it has none.
        if (paraPropIndex != -1) {
            this.wordprocessingMLHandler.processParaLevelListProperties(paraElement, this.wordprocessingMLHandler.document, this.wordprocessingMLHandler.propsPool);
            this.wordprocessingMLHandler.processParaLevelAnnotationProperties(paraElement, this.wordprocessingMLHandler.document, this.wordprocessingMLHandler.propsPool);
        }
        // Only paragraphs of the main story are reported to the main handler as loaded; header,
        // note, comment and other story paragraphs are not.
        if (this.wordprocessingMLHandler.document.getMainStory() == story.getID()) {
            this.wordprocessingMLHandler.mainHandler.fireLoadedElement(paraElement);
        }
    }
}
