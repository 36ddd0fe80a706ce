/*
 * Abstract tag action whose constructor gives TagAction the single tag name numPr.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;

abstract class NumPrTagAction extends TagAction {

    NumPrTagAction() {
        super(new String[]{"numPr"});
    }

}
