/*
 * Builds a PptxTagAction with the name list {"handoutMasterIdLst"}, adding no behavior.
 */
package com.tf.show.filter.xml.im;

class HandoutMasterIdAction extends PptxTagAction  
{
    HandoutMasterIdAction(PresentationMLHandler pHandler)
    {
        super(pHandler, new String[]{"handoutMasterIdLst"});
    }
}
