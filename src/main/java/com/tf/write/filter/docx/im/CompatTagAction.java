/*
 * Abstract tag action whose constructor gives TagAction the single tag name compat.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;

abstract class CompatTagAction extends TagAction {

    CompatTagAction() {
        super(new String[]{"compat"});
    }

}
