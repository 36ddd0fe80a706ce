/*
 * Reads a slide's timing tree. start resets the shared DocElementReader with a CTSlideTiming root
 * and the tag's attributes, so nested tags are built beneath it. end wraps that root, if it is
 * still on top, in a SlideTiming set on the current slide, then always clears the reader's stack.
 */
package com.tf.show.filter.xml.im;

import com.tf.show.doc.SlideTiming;
import com.tf.show.doc.anim.CTSlideTiming;
import com.tf.show.doc.anim.DocElement;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

@SuppressWarnings("deprecation")
class TimingAction extends PptxTagAction{

    TimingAction(PresentationMLHandler pptxHandler) {
        super(pptxHandler, new String[] {"sld", "sldLayout", "sldMaster"} );
    }

    public void start(String localName, Attributes attr) throws SAXException {
        getPresentationHandler().getElementReader().reset(new CTSlideTiming(localName), attr);
    }

    public void end(String localName) {
        PresentationMLHandler pHandler = getPresentationHandler();
        DocElementReader reader = pHandler.getElementReader();
        DocElement docElement = reader.peekElement();
        if (docElement instanceof CTSlideTiming) {
            SlideTiming slideTime = new SlideTiming();
            slideTime.setElement((CTSlideTiming)docElement);
            pHandler.getCurrentSlide().setTiming(slideTime);
        }
        reader.clearStack();
    }
}
