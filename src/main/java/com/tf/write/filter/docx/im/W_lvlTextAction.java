/*
 * Sets the current list level's text from the element's val attribute when that attribute is
 * present.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_LevelText;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_lvlTextAction extends LvlTagAction
{
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_lvlTextAction(WordprocessingMLHandler wdmlHandler) {
        wordprocessingMLHandler = wdmlHandler;
    }

    public void start(String uri, Attributes attrs) throws SAXException {
        if (CT_LevelText.isValDefined(attrs)) {
            String val = CT_LevelText.getVal(attrs);
            // A value made of the single NUL character is skipped, as is an absent attribute, so
            // any earlier level text stays in place.
            if (!val.equals(Character.toString('\0'))) {
                wordprocessingMLHandler.lvl.setLvlText(val);
            }
        }
    }
}
