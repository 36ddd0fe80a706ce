/*
 * Accepts a base-text size element inside ruby properties and does nothing with it.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;

class W_hpsBaseTextAction extends TagAction {

    W_hpsBaseTextAction() {
        super(new String[]{"rubyPr"});
    }

}
