/*
 * Stores the on/off value of alignTablesRowByRow in the compatibility settings of docPr. Like the
 * other compat actions it writes false as well as true, so explicit off values are kept.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_alignTablesRowByRowAction extends CompatTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_alignTablesRowByRowAction(
            WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public void start(String name, Attributes attrs) throws SAXException {
        wordprocessingMLHandler.docPr.getCompat().setAlignTablesRowByRow(
                CT_OnOff.getVal(attrs));
    }
}
