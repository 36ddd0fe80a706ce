/*
 * Abstract tag action whose constructor gives TagAction the single tag name lvl.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;

abstract class LvlTagAction extends TagAction {

    LvlTagAction() {
        super(new String[]{"lvl"});
    }

}
