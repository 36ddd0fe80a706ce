package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <b>w:OnOff</b>
 * (<b>w:useFELayout</b> <em>useFELayout</em>)
 * <br> Process Full-Width East Asian Characters Using East Asian Rules.
 *
 */
class W_useFELayoutAction extends CompatTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_useFELayoutAction(WordprocessingMLHandler wordprocessingMLHandler){
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }
    /**{@inheritDoc}*/
    public void start(String uri, Attributes atts) throws SAXException {
        // The on/off value goes to the document-wide compatibility settings and affects all
        // full-width East Asian text.
        wordprocessingMLHandler.docPr.getCompat().setUseFELayout(CT_OnOff.getVal(atts));
    }
}
