/*
 * Base class for tag actions whose constructor hands TagAction webSettings as the single parent
 * name.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;

abstract class WebSettingsTagAction extends TagAction {
    WebSettingsTagAction() {
        super(new String[]{"webSettings"});
    }
}
