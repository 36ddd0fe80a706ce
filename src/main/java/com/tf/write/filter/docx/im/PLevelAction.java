/*
 * Abstract tag action whose constructor gives TagAction eleven block-content containers: body,
 * table cells, text boxes, headers, footers, notes, comments and content controls.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;

abstract class PLevelAction extends TagAction {

    PLevelAction() {
        super(new String[]{"body", "tc", "txbxContent", "hdr", "ftr", "footnote",
                "endnote", "comment", "customXml", "docPartBody", "sdtContent"});
    }

}
