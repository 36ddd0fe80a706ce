/*
 * Builds a PptxTagAction with the name list {"presentation"}, adding no behavior.
 */
package com.tf.show.filter.xml.im;

class HandoutMasterIdLstAction extends PptxTagAction   
{
    HandoutMasterIdLstAction(PresentationMLHandler pHandler)
    {
        super(pHandler, new String[]{"presentation"});
    }
}
