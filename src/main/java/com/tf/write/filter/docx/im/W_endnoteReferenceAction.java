/*
 * Turns an endnote reference in body text into a run that points at a newly created endnote story.
 * It first creates the story and records it in endnoteMapping under the id read from the element's
 * attributes. It then adds a placeholder run to the current paragraph whose properties carry run
 * type 12 and the new story's id.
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

class W_endnoteReferenceAction extends RTagAction {
	
	private final WordprocessingMLHandler wordprocessingMLHandler;
	
	W_endnoteReferenceAction(WordprocessingMLHandler wordprocessingMLHandler){
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}
	
	@Override
	public void start(String name, Attributes attributes) throws SAXException {
		int enid = CT_FtnEdnRef.getId(attributes);
		
		int hsid = wordprocessingMLHandler.document.newStory(XML.Tag.w_endnote);
		// The mapping key is the id from the document, while the value is the model's own story,
		// so the two numbering schemes stay separate.
		wordprocessingMLHandler.endnoteMapping.put(enid, (FtnEdnStory) wordprocessingMLHandler.document.getStory(hsid));	
		
		RunProperties rPr = new RunProperties();
		rPr.setRunType(12);
		rPr.setStoryID(hsid);
		
		Story.Element paraElement = wordprocessingMLHandler.paraElementStack.peek();
		Story.LeafElement run  = paraElement.getStory().createLeafElement(XML.Tag.w_r, paraElement);
		// Unlike the reference mark action, each reference adds its own pool entry, because the
		// story id differs from one reference to the next.
		run.setAttributes(wordprocessingMLHandler.propsPool.addRunProperties(rPr));
		wordprocessingMLHandler.addRun(paraElement, run, IDelimiterSymbols.SPECIAL_STRING);
	}
}
