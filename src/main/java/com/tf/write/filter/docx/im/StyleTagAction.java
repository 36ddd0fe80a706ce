/*
 * Abstract tag action whose constructor gives TagAction the single tag name style.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;

abstract class StyleTagAction extends TagAction {

    StyleTagAction() {
        super(new String[]{"style"});
    }

}
