/*
 * Applies a position value to footnote or endnote properties and picks the target from the
 * element's parent and grandparent in tagContext. Under settings it sets the document-wide
 * edndocPr or fntdocPr, and under sectPr it sets the section's endnotePr or footnotePr. Any other
 * nesting is ignored and nothing is stored.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_EdnPos;
import com.tf.write.filter.docx.types.CT_FtnPos;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_posAction extends NotesTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    /**
     * @param main a WordprocessingMLHandler
     */
    W_posAction(WordprocessingMLHandler main) {

        this.wordprocessingMLHandler = main;
    }

    @Override
    public void start(String name, Attributes atts) throws SAXException {

        String parent = getNearestParent(wordprocessingMLHandler.tagContext);
        String grandparent = getNearestGrandParent(wordprocessingMLHandler.tagContext);

        // Endnote positions are parsed with CT_EdnPos and footnote positions with CT_FtnPos, so
        // each parser only sees its own kind of element.
        if ("endnotePr".equals(parent)) {
            // docEndnote
            if ("settings".equals(grandparent)) {
                this.wordprocessingMLHandler.edndocPr.setPos(CT_EdnPos.getVal(atts));
            }
            // sectEndnote
            else if ("sectPr".equals(grandparent)) {
                this.wordprocessingMLHandler.endnotePr.setPos(CT_EdnPos.getVal(atts));
            }
        }
        else if ("footnotePr".equals(parent)) {
            // docFootnote
            if ("settings".equals(grandparent)) {
                this.wordprocessingMLHandler.fntdocPr.setPos(CT_FtnPos.getVal(atts));
            }
            // sectFootnote
            else if ("sectPr".equals(grandparent)) {
                this.wordprocessingMLHandler.footnotePr.setPos(CT_FtnPos.getVal(atts));
            }
        }
    }
}
