/*
 * Abstract tag action whose constructor gives TagAction the single tag name tbl.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;

abstract class TblTagAction extends TagAction {

    TblTagAction() {
        super(new String[]{"tbl"});
    }

}
