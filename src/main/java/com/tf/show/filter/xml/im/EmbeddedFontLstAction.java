/*
 * Builds a PptxTagAction with the name list {"presentation"}, adding no behavior.
 */
package com.tf.show.filter.xml.im;

class EmbeddedFontLstAction extends PptxTagAction  
{
    EmbeddedFontLstAction(PresentationMLHandler pHandler)
    {
        super(pHandler, new String[]{"presentation"});
    }
}
