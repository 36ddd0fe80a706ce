/*
 * Starts a new list definition for each abstractNum element. A fresh ListDef becomes the handler's
 * current listDef, where later actions can reach it, and is added to the pool's lists. Its id is
 * then set from the element's abstractNumId attribute. Because it is pooled before the id is
 * assigned, the pooled object and the current one are the same instance.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_AbstractNum;
import com.tf.write.model.properties.ListDef;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_abstractNumAction extends NumberingTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_abstractNumAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public void start(String name, Attributes attrs) throws SAXException {
        wordprocessingMLHandler.listDef = new ListDef();
        wordprocessingMLHandler.propsPool.getLists().addListDef(
                wordprocessingMLHandler.listDef);
        wordprocessingMLHandler.listDef.setListDefId(CT_AbstractNum.
                getAbstractNumId(attrs));
    }
}
