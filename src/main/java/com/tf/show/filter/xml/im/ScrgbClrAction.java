package com.tf.show.filter.xml.im;

import com.tf.drawing.MSOColor;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.SimpleAttributeSet;

import java.awt.Color;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Implementation Action for "scrgbClr"
 */
class ScrgbClrAction extends TableStyleTagActions {

    public ScrgbClrAction(String localname, TableStyleTagActions parent, TableStyleReader reader) {
        super(localname, parent, reader);
    }

    @Override
    public void start(String qName, Attributes att) throws SAXException {

        // r, g and b must be present and integral. A missing or non-numeric value throws
        // NumberFormatException, and values outside 0 to 255 make the Color constructor throw
        // IllegalArgumentException.
        String grSc = att.getValue("r");
        String grSc2 = att.getValue("g");
        String grSc3 = att.getValue("b");

        // make bg Color
        Integer red = new Integer(grSc);
        Integer green = new Integer(grSc2);
        Integer blue = new Integer(grSc3);

        // create Color with rgb.
        Color bg = new Color(red.intValue(), green.intValue(), blue.intValue());
        MSOColor bgColor = new MSOColor(bg);

        // The grandparent picks the target: tcTxStyle sets the font color and tblBg the table
        // background. Any other grandparent calls display().
        String nodeNamePath = getParent().getParent().getLocalName();
        if (nodeNamePath.equals("tcTxStyle")) {
            // for Font color
            SimpleAttributeSet fontStyle = reader.getFontStyleContext();
            // Set the FontColorIndex.
            ShowStyleConstants.setFontColorIndex(fontStyle, bgColor);
        } else if (nodeNamePath.equals("tblBg")) {
            reader.getTableStyle().setBackgroundFillColor(bgColor);
        } else {
            // Do not support
            display();
        }
    }
}
