/*
 * Abstract tag action whose constructor gives TagAction the single tag name abstractNum.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;

abstract class AbstractNumTagAction extends TagAction {

    AbstractNumTagAction() {
        super(new String[]{"abstractNum"});
    }
}
