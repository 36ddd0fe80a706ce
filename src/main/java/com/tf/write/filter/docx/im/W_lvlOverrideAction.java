/*
 * Builds a level override across the element's start and end. Start creates the override with the
 * ilvl attribute as its level index. End registers it in the handler's current list under that
 * index.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.model.properties.LvlOverride;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_lvlOverrideAction extends LvlOverrideTagAction
{
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_lvlOverrideAction(WordprocessingMLHandler handler) {
        wordprocessingMLHandler = handler;
    }

    public void start(String uri, Attributes attrs) throws SAXException {
        // If ilvl is absent, getValue returns null and parseInt throws NumberFormatException, as
        // it also does for non-numeric text.
        String ilvlStr = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "ilvl");
        wordprocessingMLHandler.lvlOverride = new LvlOverride();
        wordprocessingMLHandler.lvlOverride.setILvl(Integer.parseInt(ilvlStr));
    }

    public void end(String uri) {
        wordprocessingMLHandler.list.addLvlOverride(wordprocessingMLHandler.lvlOverride.getILvl(),
                                                    wordprocessingMLHandler.lvlOverride);
    }
}
