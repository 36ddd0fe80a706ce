/*
 * Turns a footnote reference in body text into a run that points at a newly created footnote
 * story. It creates the story, stores it in footnoteMapping under the id from the element's
 * attributes, and then adds a placeholder run to the current paragraph whose properties carry run
 * type 11 and the story id.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.filter.docx.types.CT_FtnEdnRef;
import com.tf.write.model.FtnEdnStory;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.RunProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_footnoteReferenceAction extends RTagAction {
	
	private final WordprocessingMLHandler wordprocessingMLHandler;
	
	W_footnoteReferenceAction(WordprocessingMLHandler wordprocessingMLHandler){
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}
	
	@Override
	public void start(String name, Attributes attributes) throws SAXException {
		int fnid = CT_FtnEdnRef.getId(attributes);

		int hsid = wordprocessingMLHandler.document.newStory(XML.Tag.w_footnote);
		// W_footnoteAction looks up this entry by the same id, so the footnote body content is
		// parsed into the story created here.
		wordprocessingMLHandler.footnoteMapping.put(fnid, (FtnEdnStory) wordprocessingMLHandler.document.getStory(hsid));
		
		RunProperties rPr = new RunProperties();
		rPr.setRunType(11);
		rPr.setStoryID(hsid);
		
		Story.Element paraElement = wordprocessingMLHandler.paraElementStack.peek();
		Story.LeafElement run  = paraElement.getStory().createLeafElement(XML.Tag.w_r, paraElement);
		// Each reference gets its own pool entry, because the story id differs from one reference
		// to the next.
		run.setAttributes(wordprocessingMLHandler.propsPool.addRunProperties(rPr));
		wordprocessingMLHandler.addRun(paraElement, run, IDelimiterSymbols.SPECIAL_STRING);
	}
}
