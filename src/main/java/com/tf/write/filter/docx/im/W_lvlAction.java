/*
 * Starts a new list level and hooks it into whichever container encloses it. The level is stored
 * in the shared handler field. The level-detail actions in this package, such as justification,
 * text, restart, legacy and picture bullet, write into that field, so this element must start
 * before they run.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.filter.docx.types.CT_Lvl;
import com.tf.write.filter.xmlmodel.w.W_lvl;
import com.tf.write.model.properties.Lvl;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_lvlAction extends TagAction
{
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_lvlAction(WordprocessingMLHandler wdmlHandler) {
        super(new String[]{ "abstractNum", "lvlOverride" });
        wordprocessingMLHandler = wdmlHandler;
    }

    public void start(String uri, Attributes attrs) throws SAXException {
        String nearestParent = getNearestParent(wordprocessingMLHandler.tagContext);

        wordprocessingMLHandler.lvl = new Lvl();
        wordprocessingMLHandler.lvl.setIlvl(CT_Lvl.getIlvl(attrs));
        if (CT_Lvl.isTplcDefined(attrs)) {
            wordprocessingMLHandler.lvl.setTplc(W_lvl.toTPLC((int) CT_Lvl.getTplc(attrs)));
        }
        if (CT_Lvl.isTentativeDefined(attrs)) {
            wordprocessingMLHandler.lvl.setTentative(CT_Lvl.getTentative(attrs));
        }

        // Under abstractNum the level is added to the current list definition; under lvlOverride
        // it becomes the override's level. Under any other parent it stays unattached but remains
        // current.
        if (nearestParent.equals("abstractNum")) {
            wordprocessingMLHandler.listDef.addLvl(wordprocessingMLHandler.lvl);
        } else if (nearestParent.equals("lvlOverride")) {
            wordprocessingMLHandler.lvlOverride.setLvl(wordprocessingMLHandler.lvl);
        }
    }
}
