/*
 * Abstract tag action whose constructor gives TagAction the single tag name numbering.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;

abstract class NumberingTagAction extends TagAction {

    NumberingTagAction() {
        super(new String[]{"numbering"});
    }

}
