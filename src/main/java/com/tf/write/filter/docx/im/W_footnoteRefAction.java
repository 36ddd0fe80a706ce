/*
 * Handles a footnote reference mark by adding a placeholder run to the paragraph on top of the
 * paragraph stack. Run properties with run type 9 are pooled once per action instance, and the
 * resulting index is shared by every mark this instance handles.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.RunProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_footnoteRefAction extends RTagAction {
	private final WordprocessingMLHandler wordprocessingMLHandler;
	
	W_footnoteRefAction(WordprocessingMLHandler wordprocessingMLHandler){
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}
	
	/**
	 * A value of -1 means no properties have been pooled yet; after the first start call, this
	 * field holds the pool index that all later marks reuse.
	 */
	private int rPrIndex = -1;
	
	@Override
	public void start( String name, Attributes attributes ) throws SAXException {
		
		Story.Element paraElement = wordprocessingMLHandler.paraElementStack.peek();
		Story.LeafElement run  = paraElement.getStory().createLeafElement(XML.Tag.w_r, paraElement);

		// run properties for the footnote reference mark are created once and shared
		if (rPrIndex == -1) {
			RunProperties rPr = new RunProperties();
			rPr.setRunType(9);
			rPrIndex = wordprocessingMLHandler.propsPool.addRunProperties(rPr);
		}
		
		run.setAttributes(rPrIndex);
		// The delimiter constant serves as the run's text, and the run type set above is what
		// identifies the mark.
		wordprocessingMLHandler.addRun(paraElement, run, IDelimiterSymbols.SPECIAL_STRING);
	}
}
