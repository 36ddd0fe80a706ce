/*
 * Creates a shape of type 75 through the handler when a grpSp or spTree element starts, and
 * finishes that shape when the element ends.
 */
package com.tf.show.filter.xml.im;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * pic 태그 이하의 태그를 파스하기 위한 클래스이다.
 */
class PicAction extends PptxTagAction {
    /**
     * @see PptxTagAction#PptxTagAction(PresentationMLHandler, String[])
     */
    PicAction(PresentationMLHandler handler) {
        super(handler, new String[] { "grpSp", "spTree" });
    }

    /**
     * @see PptxTagAction#start(String, Attributes)
     */
    @Override
    public void start(String qName, Attributes attributes) throws SAXException {
        getPresentationHandler().createShape(75);
    }

    /**
     * @see PptxTagAction#end(String)
     */
    @Override
    public void end(String qName) throws SAXException {
        // The type is set back to 75 after makeShapeProperty, so the shape ends as type 75
        // whatever that call sets. clearCurrentShapeData runs last because both earlier lines read
        // the current shape.
        getPresentationHandler().makeShapeProperty();
        getPresentationHandler().getCurrentShape().setShapeType(75);
        getPresentationHandler().clearCurrentShapeData();
    }
}
