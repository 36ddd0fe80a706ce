/*
 * Base for tag actions built with the single tag name trPr.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;

abstract class TrPrTagAction extends TagAction {
    TrPrTagAction() {
        super(new String[]{"trPr"});
    }
}
