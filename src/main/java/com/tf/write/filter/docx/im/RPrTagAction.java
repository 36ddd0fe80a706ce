/*
 * Abstract tag action whose constructor gives TagAction the single tag name rPr.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;

abstract class RPrTagAction extends TagAction {

    RPrTagAction() {
        super(new String[]{"rPr"});
    }

}
