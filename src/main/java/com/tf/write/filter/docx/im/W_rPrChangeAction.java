/*
 * Records a formatting revision on the run properties being built, acting only when the nearest
 * parent is rPr. start() creates an annotation of type "Word.Formatting" and passes it with the
 * element's attributes to handleNewAnnotation. It then attaches the annotation to the
 * RunProperties at the top of runPrStack. end() pops annoPropsStack under the same condition,
 * after the inner rPr has stored the old properties on the annotation there.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.RunProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_rPrChangeAction extends RPrTagAction{
	private final WordprocessingMLHandler wordprocessingMLHandler;
    W_rPrChangeAction(WordprocessingMLHandler wordprocessingMLHandler) {
    	this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public void start(String uri, Attributes attrs) throws SAXException {
        String pName = getNearestParent(wordprocessingMLHandler.tagContext);
        if (pName.equals("rPr")) {
        	AnnotationProperties anno = new AnnotationProperties();
			anno.setType("Word.Formatting");			
			wordprocessingMLHandler.handleNewAnnotation(anno, attrs);
            RunProperties peek = wordprocessingMLHandler.runPrStack.peek();
            AnnotationProperties ch = peek.getAnnotationProperties();
			// An annotation already on these run properties becomes the parent of the new one, so
			// earlier revisions are kept as a chain.
			if (ch != null) {     
				anno.setParentProp(ch);				 
            }
            peek.setAnnotationProperties(anno);
        }
    }

    public void end(String uri) throws SAXException {
        String pName = getNearestParent(wordprocessingMLHandler.tagContext);
        if (pName.equals("rPr")) {
        	wordprocessingMLHandler.annoPropsStack.pop();
        }
    }
}
