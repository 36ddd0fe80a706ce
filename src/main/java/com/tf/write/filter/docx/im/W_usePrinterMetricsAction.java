/*
 * Copies the on/off value of the usePrinterMetrics element into the compatibility settings of the
 * handler's document properties as soon as the element starts.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * usePrinterMetrics tag action (CT_OnOff)
 */
class W_usePrinterMetricsAction extends CompatTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_usePrinterMetricsAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public void start(String tagFullName, Attributes attrs) throws SAXException {
        // getCompat is called on the shared docPr, so docPr must already be set on the handler
        // before this element is reached.
        wordprocessingMLHandler.docPr.getCompat().setUsePrinterMetrics(CT_OnOff.getVal(attrs));
    }
}
