/*
 * Copies the document grid attributes of a section's docGrid element into the section properties
 * currently being built, which sit at the top of the handler's section stack.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_DocGrid;
import com.tf.write.model.properties.SectionProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_docGridAction extends SectPrTagAction {
	private final WordprocessingMLHandler wordprocessingMLHandler;
	
	W_docGridAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}
	
	@Override
	public void start(String namespace, Attributes attributes) throws SAXException {
		// This requires an enclosing section whose properties were pushed earlier. peek leaves
		// that entry on the stack for later sibling tags.
		SectionProperties sectionProps = wordprocessingMLHandler.sectPrStack.peek();
		// Each attribute is copied only when present, so a missing type, line pitch or character
		// space keeps the value the section already had.
		if(CT_DocGrid.isTypeDefined(attributes)) {
			sectionProps.setDocGridType(CT_DocGrid.getType(attributes));
		}
		if(CT_DocGrid.isLinePitchDefined(attributes)) {
			sectionProps.setDocGridLine(CT_DocGrid.getLinePitch(attributes));
		}
		if(CT_DocGrid.isCharSpaceDefined(attributes)) {
			sectionProps.setDocGridChar(CT_DocGrid.getCharSpace(attributes));
		}
	}
}
