/*
 * Abstract tag action whose constructor gives TagAction the single tag name tcPr.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;

abstract class TcPrTagAction extends TagAction {

    TcPrTagAction() {
        super(new String[]{"tcPr"});
    }

}
