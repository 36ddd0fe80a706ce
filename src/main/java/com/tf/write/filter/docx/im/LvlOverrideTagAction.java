/*
 * Abstract tag action whose constructor gives TagAction the single tag name lvlOverride.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;

abstract class LvlOverrideTagAction extends TagAction {

    LvlOverrideTagAction() {
        super(new String[]{"lvlOverride"});
    }

}
