/*
 * Resolves the style that a style is based on and links the two, or defers the link when that base
 * style has not been read yet.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_String;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_basedOnAction extends StyleTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_basedOnAction(final WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public void start(String tagName, Attributes attr) throws SAXException {
        String styleId = CT_String.getVal(attr);

        int ppId;
        // An id found in duplecatedStyles takes the id recorded there, and the properties pool is
        // not asked.
        if (wordprocessingMLHandler.duplecatedStyles.containsKey(styleId)) {
            ppId = wordprocessingMLHandler.duplecatedStyles.get(styleId).intValue();

        } else {
            ppId = wordprocessingMLHandler.propsPool.getPPIdFromStyleId(styleId);
        }

        // A result of -1 means no style with this id is known yet, so the pair goes into
        // postProcessingStyles keyed by the style currently being read.
        if (ppId == -1) {
            // base style not known yet; resolve after all styles are read
            wordprocessingMLHandler.postProcessingStyles.put(wordprocessingMLHandler.style, styleId);

        } else {
            wordprocessingMLHandler.style.setBasedOn(ppId);
        }
    }
}
