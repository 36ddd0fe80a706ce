/*
 * Creates a cell element for each tc that sits directly in a row, attaches it to that row and
 * pushes it on tcElementStack. On close, it makes sure each such cell holds at least one
 * paragraph.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.model.Story;
import com.tf.write.model.XML;

import java.util.ArrayDeque;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <w:tc>
 */
class W_tcAction extends TagAction {
	
	private final WordprocessingMLHandler wordprocessingMLHandler ;

	/**
	 * Holds one entry per open tc, true when start created a cell. It is a stack because tables
	 * nest inside cells, so inner and outer tc ends each pair with their own starts.
	 */
	private final ArrayDeque<Boolean> cellPushed = new ArrayDeque<Boolean>();

	W_tcAction(WordprocessingMLHandler wordprocessingMLHandler) {
		super(new String[] { "tr", "customXml", "sdtContent" });
		this.wordprocessingMLHandler = wordprocessingMLHandler ;
	}

	public void start(String tag, Attributes atts) throws SAXException {
		String nearestParent = getNearestParent(wordprocessingMLHandler.tagContext);

		// A tc under customXml or sdtContent creates no cell and pushes nothing onto
		// tcElementStack.
		boolean inRow = nearestParent.equals("tr");
		cellPushed.push(inRow);
		if (inRow) {
			Story.Element tr = wordprocessingMLHandler.trElementStack.peek();
			Story.BranchElement tc = tr.getStory()
					.createBranchElement(XML.Tag.w_tc, tr);
			tr.add(tc);
			wordprocessingMLHandler.tcElementStack.push(tc);
		}
	}

	public void end(String tag) throws SAXException {
		// Cells not created in start are skipped, so tcElementStack is popped only for what was
		// pushed.
		if (!cellPushed.pop()) {
			return;
		}
		Story.Element tc = wordprocessingMLHandler.tcElementStack.pop();
		
		// An empty cell gets a paragraph holding one run of NEW_LINE_STRING, with
		// EMPTY_PARABREAK_RUNPROPERTIES_INDEX as its run attributes.
		if (tc.getElementCount() == 0) { // empty tc
			Story story = tc.getStory();
			Story.BranchElement p = story.createBranchElement(XML.Tag.w_p, tc);
			tc.add(p);
			Story.LeafElement r = story.createLeafElement(XML.Tag.w_r, p);
			r.setAttributes(wordprocessingMLHandler.EMPTY_PARABREAK_RUNPROPERTIES_INDEX);
			wordprocessingMLHandler.addRun(p, r, IDelimiterSymbols.NEW_LINE_STRING);
		}
	}
}
