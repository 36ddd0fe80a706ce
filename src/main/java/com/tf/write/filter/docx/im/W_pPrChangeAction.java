/*
 * Records a formatting-change annotation for a w:pPrChange that sits directly in a w:pPr. start
 * creates an AnnotationProperties of type Word.Formatting, lets the handler fill it from the tag's
 * attributes, and makes it the annotation of the paragraph properties on top of paraPrStack,
 * chaining any annotation already there as its parent. end pops annoPropsStack under the same
 * parent test, so start and end stay paired, and the nested w:pPr inside reaches this annotation
 * through W_pPrAction.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.ParagraphProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_pPrChangeAction extends CompatTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_pPrChangeAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public void start(String uri, Attributes atts) throws SAXException {
        //a w:pPrChange belonging to a w:pPr
        if (getNearestParent(this.wordprocessingMLHandler.tagContext).equals("pPr")) {
            AnnotationProperties props = new AnnotationProperties();
            props.setType("Word.Formatting");
            this.wordprocessingMLHandler.handleNewAnnotation(props, atts);
            // Peeks the outer pPr's properties; the inner pPr of the change has not started yet,
            // so it is not on the stack.
            ParagraphProperties paraProp = this.wordprocessingMLHandler.paraPrStack.peek();
            AnnotationProperties parentProp = paraProp.getAnnotationProperties(true);
            //set up a chain of annotation properties
            if (parentProp != null) {
                // A second change on the same properties links to the first instead of replacing
                // it, giving a chain from newest to oldest.
                props.setParentProp(parentProp);
            }
            paraProp.setAnnotationProperties(props);
        }
    }

    @Override
    public void end(String uri) throws SAXException {
        //a w:pPrChange belonging to a w:pPr
        if (getNearestParent(this.wordprocessingMLHandler.tagContext).equals("pPr")) {
            this.wordprocessingMLHandler.annoPropsStack.pop();
        }
    }
}
