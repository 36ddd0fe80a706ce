/*
 * Builds a Border from the attributes of a run border element and stores it on the run properties
 * at the top of runPrStack. Size, space, shadow and frame are copied only when their attribute is
 * present. The color is resolved through the theme and the handler's clrSchemeMapping.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_Border;
import com.tf.write.filter.xmlmodel.w.BorderSide;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.struct.AutoableColor;
import com.tf.write.model.struct.Border;

import java.awt.Color;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_bdrAction extends RPrTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_bdrAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public void start(String tagName, Attributes attr) throws SAXException {
        RunProperties rprop = wordprocessingMLHandler.runPrStack.peek();
        int type = CT_Border.getVal(attr);
        Border bdr = new Border();
        bdr.setType(type);

        // When the type read is 66535, the border is stored carrying only its type, and none of
        // the other attributes are read.
        if (type == 66535) {
            rprop.setBdr(bdr);

        } else if (type == 0x00) {
            bdr.setSize(0x00);
            bdr.setSpace(0x00);
            bdr.setShadow(CT_Border.getShadow(attr));
            bdr.setFrame(CT_Border.getFrame(attr));
            bdr.setColor(Color.BLACK);

        } else {
            // Size is skipped for types that BorderSide.isGraphicalBorder reports, even when sz is
            // present.
            if (CT_Border.isSzDefined(attr) && !BorderSide.isGraphicalBorder(type)) {
                bdr.setSize(CT_Border.getSz(attr));
            }
            if (CT_Border.isSpaceDefined(attr)) {
                bdr.setSpace(CT_Border.getSpace(attr));
            }
            if (CT_Border.isShadowDefined(attr)) {
                bdr.setShadow(CT_Border.getShadow(attr));
            }
            if (CT_Border.isFrameDefined(attr)) {
                bdr.setFrame(CT_Border.getFrame(attr));
            }

            // findColor may return null, and in that case no color is set on the border.
            AutoableColor bdrColor = CT_Border.findColor(attr, wordprocessingMLHandler.mainHandler.getTheme(), wordprocessingMLHandler.clrSchemeMapping);

            // An "auto" color, given or taken for a missing one, becomes black.
            if (bdrColor != null) {
                if (bdrColor.isAuto()) {
                    bdr.setColor(Color.BLACK);

                } else {
                    bdr.setColor(new Color(bdrColor.getRGB()));
                }
            }

            wordprocessingMLHandler.runPrStack.peek().setBdr(bdr);
        }
    }
}
