package com.tf.show.filter.xml.im;

import com.tf.drawing.MSOColor;
import com.tf.drawing.color.operations.RatioColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.GammaCorrection;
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
        // NumberFormatException. They are linear percentages in thousandths (100000 is full), so
        // gamma is applied as for a shape's scrgbClr, and values past the range are clamped.
        String grSc = att.getValue("r");
        String grSc2 = att.getValue("g");
        String grSc3 = att.getValue("b");

        // make bg Color
        Integer red = new Integer(grSc);
        Integer green = new Integer(grSc2);
        Integer blue = new Integer(grSc3);

        // create Color with rgb.
        Color bg = GammaCorrection.applyGamma(new RatioColor(red / 100000f, green / 100000f, blue / 100000f, 1))
                .toColorObject();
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
