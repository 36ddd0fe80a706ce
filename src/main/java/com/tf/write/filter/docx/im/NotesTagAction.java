/*
 * Abstract tag action whose constructor gives TagAction two names: endnotePr and footnotePr.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;

abstract class NotesTagAction extends TagAction {

    NotesTagAction() {
        super(new String[]{"endnotePr", "footnotePr"});
    }

}
