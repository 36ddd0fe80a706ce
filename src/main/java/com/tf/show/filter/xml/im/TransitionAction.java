/*
 * Uses the handler's shared DocElementReader across two calls: start resets it with a new
 * CTSlideTransition for the element's name and attributes, and end reads the reader's top element
 * back, sets it as a SlideTransition on the handler's current slide and empties the reader, so
 * start and end must pair up for each element.
 */
package com.tf.show.filter.xml.im;

import com.tf.show.doc.SlideTransition;
import com.tf.show.doc.anim.CTSlideTransition;
import com.tf.show.doc.anim.DocElement;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads a slide's transition (p:transition) through the element reader and sets it on the slide.
 */
class TransitionAction extends PptxTagAction {

    TransitionAction(PresentationMLHandler pptxHandler) {
        super(pptxHandler, new String[] {"sld", "sldLayout", "sldMaster"} );
    }

    public void start(String localName, Attributes attr) throws SAXException {
        getPresentationHandler().getElementReader().reset(new CTSlideTransition(localName), attr);
    }

    public void end(String localName) {
        PresentationMLHandler pHandler = getPresentationHandler();
        DocElementReader reader = pHandler.getElementReader();
        DocElement docElement = reader.peekElement();
        // Only a CTSlideTransition on top becomes a transition; any other top element leaves the
        // slide's transition as it was.
        if (docElement instanceof CTSlideTransition) {
            SlideTransition transition = new SlideTransition();
            transition.setElement((CTSlideTransition) docElement);
            pHandler.getCurrentSlide().setTransition(transition);
        }
        // The stack is cleared whether or not a transition was set, so nothing read here stays in
        // the shared reader.
        reader.clearStack();
    }
}
