/*
 * Abstract tag action whose constructor gives TagAction the single tag name pPr.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;

abstract class PPrTagAction extends TagAction {

    PPrTagAction() {
        super(new String[]{"pPr"});
    }

}
