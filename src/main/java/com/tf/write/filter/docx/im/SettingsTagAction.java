/*
 * Abstract tag action whose constructor gives TagAction the single tag name settings.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;

abstract class SettingsTagAction extends TagAction {

    SettingsTagAction() {
        super(new String[]{"settings"});
    }

}
