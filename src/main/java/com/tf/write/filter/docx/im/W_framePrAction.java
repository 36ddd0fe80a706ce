/*
 * Builds frame properties for a paragraph from a frame-properties element. A fresh FrameProperties
 * object is attached to the paragraph properties on top of the handler's paragraph stack. Each
 * attribute the element carries is then read through CT_FramePr and copied across. Attributes the
 * element leaves out are never set, so they keep whatever a new FrameProperties starts with.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_FramePr;
import com.tf.write.model.properties.FrameProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_framePrAction extends PPrTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_framePrAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public void start(String name, Attributes attributes) throws SAXException {
        // A new object is created for every frame element and handed to the paragraph before any
        // attribute is read; every setter below acts on this same local object.
        FrameProperties frameProperties = new FrameProperties();
        wordprocessingMLHandler.paraPrStack.peek().setFrameProperties(frameProperties);
        // Each attribute has its own defined check, so an attribute the element omits is skipped
        // rather than passed to its getter.
        if (CT_FramePr.isDropCapDefined(attributes)) {
            frameProperties.setDropCap(CT_FramePr.getDropCap(attributes));
        }
        if (CT_FramePr.isLinesDefined(attributes)) {
            frameProperties.setLines(CT_FramePr.getLines(attributes));
        }
        if (CT_FramePr.isWDefined(attributes)) {
            frameProperties.setW(CT_FramePr.getW(attributes));
        }
        if (CT_FramePr.isHDefined(attributes)) {
            frameProperties.setH(CT_FramePr.getH(attributes));
        }
        if (CT_FramePr.isVSpaceDefined(attributes)) {
            frameProperties.setVSpace(CT_FramePr.getVSpace(attributes));
        }
        if (CT_FramePr.isHSpaceDefined(attributes)) {
            frameProperties.setHSpace(CT_FramePr.getHSpace(attributes));
        }
        if (CT_FramePr.isWrapDefined(attributes)) {
            frameProperties.setWrap(CT_FramePr.getWrap(attributes));
        }
        if (CT_FramePr.isHAnchorDefined(attributes)) {
            frameProperties.setHanchor(CT_FramePr.getHAnchor(attributes));
        }
        if (CT_FramePr.isVAnchorDefined(attributes)) {
            frameProperties.setVanchor(CT_FramePr.getVAnchor(attributes));
        }
        if (CT_FramePr.isXDefined(attributes)) {
            frameProperties.setX(CT_FramePr.getX(attributes));
        }
        if (CT_FramePr.isXAlignDefined(attributes)) {
            frameProperties.setXAlign(CT_FramePr.getXAlign(attributes));
        }
        if (CT_FramePr.isYDefined(attributes)) {
            frameProperties.setY(CT_FramePr.getY(attributes));
        }
        if (CT_FramePr.isYAlignDefined(attributes)) {
            frameProperties.setYAlign(CT_FramePr.getYAlign(attributes));
        }
        if (CT_FramePr.isHRuleDefined(attributes)) {
            frameProperties.setHRule(CT_FramePr.getHRule(attributes));
        }
        if (CT_FramePr.isAnchorLockDefined(attributes)) {
            frameProperties.setAnchorLock(CT_FramePr.getAnchorLock(attributes));
        }
    }
}
