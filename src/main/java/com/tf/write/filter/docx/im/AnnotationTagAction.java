/*
 * Abstract tag action whose constructor gives TagAction 32 container element names: body,
 * paragraphs, tables, notes, headers and footers, math parts, tracked-change wrappers, content
 * controls and customXml.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;

abstract class AnnotationTagAction extends TagAction {

    AnnotationTagAction() {
        super(new String[]{"body", "p", "tbl", "tc", "tr", "txbxContent", "fldSimple",
                "endnote", "footnote", "ftr", "hdr", "hyperlink", "deg",
                "del", "den", "docPartBody", "e", "fName", "sub",
                "sup", "comment", "ins", "lim", "moveFrom", "moveTo",
                "num", "oMath", "rt", "rubyBase", "sdtContent", "smartTag",
                "customXml"});
    }

}
