/*
 * Builds a PptxTagAction with the name list {"embeddedFontLst"}, adding no behavior.
 */
package com.tf.show.filter.xml.im;

class EmbeddedFontAction extends PptxTagAction       
{
    EmbeddedFontAction(PresentationMLHandler pHandler)
    {
        super(pHandler, new String[]{"embeddedFontLst"});
    }
}
