/*
 * Builds a table row in the story model. When the nearest parent is tbl, start creates a w:tr
 * branch under the table element on top of tblElementStack and pushes it on trElementStack for the
 * row's children. end pops that row and appends one extra cell, which holds row-break cell
 * properties, a paragraph and a single newline run.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.TableCellProperties;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
*
* <b>w:CT_Row</b>
* (<b>w:tr</b> <em>tr</em>)
* <br> Table Row.
*
*/
class W_trAction extends TagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;
    /**
     * Holds one entry per open w:tr, telling end whether start created a row. Every start pushes
     * and every end pops, so nested rows and rows outside a table stay paired.
     */
    private final Stack<Boolean> rowPushedStack = new Stack<Boolean>();

    W_trAction(WordprocessingMLHandler wordprocessingMLHandler){
        super(new String[]{"tbl", "customXml", "sdtContent"});
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public void start(String uri, Attributes atts) throws SAXException {
        String parent = getNearestParent(wordprocessingMLHandler.tagContext);
        rowPushedStack.push(Boolean.valueOf(parent.equals("tbl")));

        if (parent.equals("tbl")) {//$NON-NLS-1$            
            Story.Element tblElem = wordprocessingMLHandler.tblElementStack.peek();
            Story.BranchElement trElem = tblElem.getStory().createBranchElement(XML.Tag.w_tr, tblElem);
            
            tblElem.add(trElem);
            wordprocessingMLHandler.trElementStack.push(trElem);
        }
    }

    public void end(String qname) throws SAXException {
        // Rows whose nearest parent was customXml or sdtContent created no element, so there is
        // nothing to close.
        if (!rowPushedStack.pop().booleanValue()) {
            return;
        }
        Story.Element trElem = wordprocessingMLHandler.trElementStack.pop();
        Story story = trElem.getStory();
        // closing row-break cell appended at the end of each row
        Story.BranchElement tcElem = story.createBranchElement(XML.Tag.w_tc, trElem);
        
        TableCellProperties tcPr = new TableCellProperties();
        tcPr.setRowBreak(true);
        // The row-break properties are pooled through the row's own properties pool, and the
        // returned index becomes the cell's attributes.
        tcElem.setAttributes(trElem.getPropertiesPool().addTableCellProperties(tcPr));
        
        Story.BranchElement pElem = story.createBranchElement(XML.Tag.w_p, tcElem);
        tcElem.add(pElem);
        
        Story.LeafElement rElem = story.createLeafElement(XML.Tag.w_r, pElem);
        rElem.setAttributes(wordprocessingMLHandler.EMPTY_PARABREAK_RUNPROPERTIES_INDEX);
        wordprocessingMLHandler.addRun(pElem, rElem, IDelimiterSymbols.NEW_LINE_STRING);
        
        // The cell is added only after its paragraph and run are built, so the break cell follows
        // every cell already in the row.
        trElem.add(tcElem);
    }

}
