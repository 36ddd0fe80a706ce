/*
 * Treats the element as a deletion annotation. When its nearest parent is one the handler accepts
 * for run annotations, start builds annotation properties of deletion type and passes them to the
 * handler with the attributes. End then pops the handler's annotation-property stack.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.model.properties.AnnotationProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_moveFromAction extends CompatTagAction
{
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_moveFromAction(WordprocessingMLHandler wdmlHandler) {
        wordprocessingMLHandler = wdmlHandler;
    }

    public void start(String uri, Attributes attrs) throws SAXException {
        String nearestParent = getNearestParent(wordprocessingMLHandler.tagContext);
        if (wordprocessingMLHandler.isRunAnnotationParent(nearestParent)) {
            AnnotationProperties annoProps = new AnnotationProperties();
            annoProps.setType("Word.Deletion");

            wordprocessingMLHandler.handleNewAnnotation(annoProps, attrs);
        }
    }

    public void end(String uri) throws SAXException {
        // End applies the same parent test as start, so the pop happens only for elements that
        // start handled.
        String nearestParent = getNearestParent(wordprocessingMLHandler.tagContext);
        if (wordprocessingMLHandler.isRunAnnotationParent(nearestParent)) {
            wordprocessingMLHandler.annoPropsStack.pop();
        }
    }
}
