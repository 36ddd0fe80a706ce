/*
 * Records a tracked change to a paragraph's numbering as a formatting annotation, acting only when
 * the element sits directly inside numPr. start builds the annotation, hands it with the
 * attributes to the handler and links it to the paragraph's list properties. end pops the
 * handler's annotation stack under the same condition.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.ListProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * W_numberingChange Action has following attributes. <br>
 * <ul>
 * <li> id - unique Id</li>
 * <li> author - author</li>
 * <li> date - date of change</li>
 * </ul>
 */

class W_numberingChangeAction extends CompatTagAction {

	private final WordprocessingMLHandler wordprocessingMLHandler;

	/**
	 * Constructor that takes WordprocessingMLHandler.
	 * 
	 * @param	wordprocessingMLHandler
	 * 				WordprocessingMLHandler
	 */

	W_numberingChangeAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}

	@Override
	public void start(String uri, Attributes attributes) throws SAXException {

		String nearestParent = getNearestParent(wordprocessingMLHandler.tagContext);

		if (nearestParent.equals("numPr")) {

			AnnotationProperties annotationProperties = new AnnotationProperties();
			annotationProperties.setType("Word.Formatting");

			wordprocessingMLHandler.handleNewAnnotation(annotationProperties, attributes);

			ListProperties listProperties = wordprocessingMLHandler.paraPrStack.peek().getListPr(true);

			// A previous annotation on the same list properties becomes the parent of the new one,
			// so repeated changes form a chain instead of being overwritten.
			AnnotationProperties oldAnnotationProperties = listProperties.getAnnotationProperties(true);

			if (oldAnnotationProperties != null)
				annotationProperties.setParentProp(oldAnnotationProperties);

			listProperties.setAnnotationProperties(annotationProperties);
		}
	}

	@Override
	public void end(String uri) throws SAXException {
		String nearestParent = getNearestParent(wordprocessingMLHandler.tagContext);
		// This numPr check matches the one in start, so the pop pairs with the annotation start
		// handled. Outside numPr, nothing is popped.
		if (nearestParent.equals("numPr"))
			wordprocessingMLHandler.annoPropsStack.pop();
	}
}
