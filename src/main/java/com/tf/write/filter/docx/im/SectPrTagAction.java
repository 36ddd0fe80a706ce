/*
 * Abstract tag action whose constructor gives TagAction the single tag name sectPr.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;

abstract class SectPrTagAction extends TagAction {

    SectPrTagAction() {
        super(new String[]{"sectPr"});
    }

}
