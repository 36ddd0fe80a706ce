/*
 * Resolves the relationship id of an attachedTemplate element against the settings part's
 * relationships and stores the target as docPr's attached template. A missing settings
 * relationship set aborts parsing, while an unknown id only logs a warning and leaves the template
 * unset.
 */
package com.tf.write.filter.docx.im;

import com.tf.base.TFLog;
import com.tf.common.openxml.types.CT_Relationship;
import com.tf.common.openxml.types.CT_Relationships;
import com.tf.write.filter.docx.DocxConstants;
import com.tf.write.filter.docx.types.CT_Rel;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_attachedTemplateAction extends SettingsTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_attachedTemplateAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public void start(String tagName, Attributes attrs) throws SAXException {
        // The relationship id referenced by the element, read through CT_Rel.
        String id = CT_Rel.getId(attrs);

        // target
        CT_Relationships relationships = wordprocessingMLHandler.mainHandler.getSettingsRelationships();
        // Without the settings relationships no id can be resolved, so the parse fails with a
        // SAXException.
        if (relationships == null) {
            throw new SAXException("missing resource type : "
                    + DocxConstants.TYPE_SETTINGS);
        }
        CT_Relationship r = relationships.getByID(id);
        // a missing template relationship is only logged
        if (r == null) {
            // An unresolved id is logged and skipped so the rest of the settings still load.
            TFLog.warn(TFLog.Category.WRITE,"external file("+id+") is not exist in "+DocxConstants.TYPE_SETTINGS);
        } else
        wordprocessingMLHandler.docPr.setAttachedTemplate(r.getTarget().toString());
    }
}
