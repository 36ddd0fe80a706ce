/*
 * Abstract tag action whose constructor gives TagAction both tblPr and tblPrEx.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;

abstract class TblPrExTagAction extends TagAction {

    TblPrExTagAction() {
        super(new String[]{"tblPr", "tblPrEx"});
    }

}
