/*
 * Abstract tag action whose constructor gives TagAction the single tag name r.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;

abstract class RTagAction extends TagAction {

    RTagAction() {
        super(new String[]{"r"});
    }

}
