/*
 * Passes the handler and the one name presentationPr to PptxTagAction and adds no handling of its
 * own.
 */
package com.tf.show.filter.xml.im;

/**
 * The web publishing properties of the presentation; the viewer uses none of them.
 */
class WebPrAction extends PptxTagAction
{
    WebPrAction(PresentationMLHandler pHandler)
    {
        super(pHandler, new String[]{"presentationPr"});
    }
}
