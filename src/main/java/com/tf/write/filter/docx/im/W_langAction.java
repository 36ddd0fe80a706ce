/*
 * Applies a language element's attributes to the run properties on top of the handler's
 * run-property stack. The default, East Asian and bidirectional language slots are each set only
 * when their attribute is present and the decoded code is not an empty language ID. An absent or
 * empty value therefore leaves any earlier setting untouched.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_Language;
import com.tf.write.filter.xmlmodel.w.HLangCode;
import com.tf.write.model.properties.RunProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_langAction extends RPrTagAction
{
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_langAction(WordprocessingMLHandler wdmlHandler) {
        wordprocessingMLHandler = wdmlHandler;
    }

    public void start(String uri, Attributes attrs) throws SAXException {
        // Peek leaves the properties in place on the stack, so the stack must be non-empty when
        // this element starts.
        RunProperties rPr = wordprocessingMLHandler.runPrStack.peek();

        int value;
        if (CT_Language.isValDefined(attrs)) {
            value = CT_Language.getVal(attrs);
            if (!HLangCode.isEmptyLangID(value)) {
                rPr.setLangVal(HLangCode.getLang(value));
            }
        }

        if (CT_Language.isEastAsiaDefined(attrs)) {
            value = CT_Language.getEastAsia(attrs);
            if (!HLangCode.isEmptyLangID(value)) {
                rPr.setLangFareast(HLangCode.getLang(value));
            }
        }

        if (CT_Language.isBidiDefined(attrs)) {
            value = CT_Language.getBidi(attrs);
            if (!HLangCode.isEmptyLangID(value)) {
                rPr.setLangBidi(HLangCode.getLang(value));
            }
        }
    }
}
