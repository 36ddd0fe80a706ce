/*
 * Builds a PptxTagAction with the name list {"presentationPr"}, adding no behavior.
 */
package com.tf.show.filter.xml.im;

class HtmlPubPrAction extends PptxTagAction     
{
    HtmlPubPrAction(PresentationMLHandler pHandler)
    {
        super(pHandler, new String[]{"presentationPr"});
    }
}
