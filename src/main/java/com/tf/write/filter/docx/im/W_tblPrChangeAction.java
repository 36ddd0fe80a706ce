/*
 * Records a formatting change on a table. When tblPrChange opens inside tblPr, it builds an
 * annotation of type "Word.Formatting", fills it from the attributes through handleNewAnnotation
 * and attaches it to the table properties. The nested tblPr's properties then become the
 * annotation's original in W_tblPrAction.end.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.TableProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <w:tblPrChange>
 */
class W_tblPrChangeAction extends TblPrTagAction {
	
	private final WordprocessingMLHandler wordprocessingMLHandler ;

	W_tblPrChangeAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler ;
	}

	public void start(String tag, Attributes atts) throws SAXException {
		String nearestParent = getNearestParent(wordprocessingMLHandler.tagContext);

		if (nearestParent.equals("tblPr")) {
			AnnotationProperties annoProps = new AnnotationProperties();
			annoProps.setType("Word.Formatting");
			wordprocessingMLHandler.handleNewAnnotation(annoProps, atts);
			
			// Start runs before the nested tblPr pushes its own properties, so peek still returns
			// the outer table's properties.
			TableProperties tblProps = wordprocessingMLHandler.tblPrStack.peek();
			// An annotation already present becomes the parent of the new one, which chains them.
			AnnotationProperties oldAnnoProps = tblProps.getAnnotationProperties(true);
			if (oldAnnoProps != null) {
				annoProps.setParentProp(oldAnnoProps);
			}
			
			tblProps.setAnnotationProperties(annoProps);
		}
	}

	public void end(String tag) throws SAXException {
		String nearestParent = getNearestParent(wordprocessingMLHandler.tagContext);
		// The pop runs only when start took the tblPr branch, because both methods test the same
		// parent.
		if (nearestParent.equals("tblPr")) {
			wordprocessingMLHandler.annoPropsStack.pop();
		}
	}
}
