/*
 * Passes the handler and the single name sldMaster to PptxTagAction and overrides neither start
 * nor end.
 */
package com.tf.show.filter.xml.im;

/**
 * The text styles of a slide master (txStyles). Its title, body and other styles are read by the
 * DrawingML handler, which hands each to PresentationMLHandler.makeMasterTextStyles.
 */
class TxStylesAction extends PptxTagAction {

    TxStylesAction(PresentationMLHandler pHandler) {
        super(pHandler, new String[] {"sldMaster"});
    }
}
