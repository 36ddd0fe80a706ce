/*
 * Builds a PptxTagAction with the name list {"embeddedFont"}, adding no behavior.
 */
package com.tf.show.filter.xml.im;

class FontAction extends PptxTagAction      
{
    FontAction(PresentationMLHandler pHandler)
    {
        super(pHandler, new String[]{"embeddedFont"});
    }
}
