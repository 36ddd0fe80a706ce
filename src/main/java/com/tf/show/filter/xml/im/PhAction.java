/*
 * Reads placeholder attributes from an nvPr element and records them on the shape the handler is
 * currently building. PptxUtilities converts the type and size strings to codes, idx becomes an
 * integer index and orient becomes a vertical flag; together they form a PlaceholderProperty
 * stored in the shape's client data. When the handler is not already making text and the shape
 * type is not 75, the method also creates the shape's text and sets its text type from the
 * placeholder codes.
 */
package com.tf.show.filter.xml.im;

import com.tf.drawing.IShape;
import com.tf.show.doc.drawingmodel.PlaceholderProperty;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.util.PlaceholderUtil;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * ph 태그 이하의 태그를 파스하기 위한 클래스이다.
 */
class PhAction extends PptxTagAction {
    /**
     * @see PptxTagAction#PptxTagAction(PresentationMLHandler, String[])
     */
    PhAction(PresentationMLHandler handler) {
        super(handler, new String[] { "nvPr" });
    }

    /**
     * @see PptxTagAction#start(String, Attributes)
     */
    @Override
    public void start(String qName, Attributes attributes) throws SAXException {
        String type = attributes.getValue("type");
        String sz = attributes.getValue("sz");
        String idx = attributes.getValue("idx");
        String orient = attributes.getValue("orient");
        int phType = PptxUtilities.convertPhType(type);
        int phSize = PptxUtilities.convertPhSize(sz);
        // Only the exact value vert sets the flag; any other orient value, or a missing one, gives
        // 0.
        int vert = orient != null && orient.equals("vert") ? 1 : 0;
        int index = 0;
        // A missing idx gives index 0, while an idx that is present but cannot be parsed as an
        // integer leaves index at -3, so the two cases stay distinct.
        if (idx != null) {
            index = -3;
            try {
                index = Integer.valueOf(idx).intValue();
            } catch (Throwable e) {
            }
        }
        IShape currentShape = getPresentationHandler().getCurrentShape();
        // Drawing Model에 Placeholder를 셋팅한다.
        PlaceholderProperty prop = new PlaceholderProperty(phType, phSize, index, vert);
        // Existing client data is updated in place, so whatever else it holds is kept; a new
        // ShowClientData is created only when the shape has none.
        if (currentShape.isDefined(IShape.CLIENT_DATA)) {
            ((ShowClientData) currentShape.getClientData()).setPlaceholderProperty(prop);
        } else {
            currentShape.setClientData(new ShowClientData(prop));
        }
        int shapeType = currentShape.getShapeType();
        // No text is created while the handler reports it is already making text, nor for shape
        // type 75, which is the type PicAction creates.
        if (!getPresentationHandler().isInMakeText() && shapeType != 75) {
            DefaultStyledDocument storyText = getPresentationHandler().createShowText(false);
            int textType = PlaceholderUtil.getMatchedTextType(phType, phSize);
            // body placeholder의 idx 가 3, 4 인 경우 텍스트 타입을 따로 지정한다.
            if (phType == 2 && phSize == 2 && index == 3) {
                textType = 1;
            } else if (phType == 2 && phSize == 2 && index == 4) {
                textType = 7;
            }
            storyText.setTextType(textType);
        }
    }
}
