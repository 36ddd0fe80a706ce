/*
 * Copies the decimal val attribute into the handler's current list as its Ilst value. The
 * handler's list field must already hold the list being built when start runs. The action passes
 * num to TagAction.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.filter.docx.types.CT_DecimalNumber;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_abstractNumIdAction extends TagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_abstractNumIdAction(WordprocessingMLHandler wordprocessingMLHandler) {
        super(new String[]{"num"});
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public void start(String name, Attributes attrs) throws SAXException {
        wordprocessingMLHandler.list.setIlst(CT_DecimalNumber.getVal(attrs));
    }
}
