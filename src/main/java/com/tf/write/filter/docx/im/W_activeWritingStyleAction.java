/*
 * Reads the attributes of an activeWritingStyle element and stores them all on the handler's
 * document properties.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.ST_DecimalNumber;
import com.tf.write.filter.docx.types.ST_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_activeWritingStyleAction extends SettingsTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_activeWritingStyleAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public void start(String name, Attributes attrs) throws SAXException {
        // Every attribute is looked up in the WordprocessingML main namespace; SAX getValue
        // returns null for an absent attribute, and appName and lang are stored as returned.
        String appName = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "appName");
        // On/off attributes go through ST_OnOff.constant and toWriteValue to become booleans;
        // dllVersion and vendorID go through ST_DecimalNumber.toWriteValue to become ints.
        boolean checkStyle =
                ST_OnOff.constant(attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                        "checkStyle")).toWriteValue();
        int dllVersion =
                ST_DecimalNumber.toWriteValue(attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                "dllVersion"));
        String lang = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "lang");
        boolean nlCheck =
                ST_OnOff.constant(attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                        "nlCheck")).toWriteValue();
        int vendorID =
                ST_DecimalNumber.toWriteValue(attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                "vendorID"));
        // All six values are written unconditionally, so a later activeWritingStyle element
        // replaces every setting of an earlier one.
        wordprocessingMLHandler.docPr.setActiveWritingStyleAppName(appName);
        wordprocessingMLHandler.docPr.setActiveWritingStyleCheckStyle(
                checkStyle);
        wordprocessingMLHandler.docPr.setActiveWritingStyleDLLVersion(
                dllVersion);
        wordprocessingMLHandler.docPr.setActiveWritingStyleLang(lang);
        wordprocessingMLHandler.docPr.setActiveWritingStyleNlCheck(nlCheck);
        wordprocessingMLHandler.docPr.setActiveWritingStyleVendorID(vendorID);
    }
}
