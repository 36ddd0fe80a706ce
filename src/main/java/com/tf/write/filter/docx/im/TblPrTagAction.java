/*
 * Abstract tag action whose constructor gives TagAction the single tag name tblPr.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;

abstract class TblPrTagAction extends TagAction {

    TblPrTagAction() {
        super(new String[]{"tblPr"});
    }

}
