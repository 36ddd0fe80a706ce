/*
 * Handles one sp shape: start creates a shape of type 1 and notes useBgFill, and end applies a
 * background fill when flagged, builds the shape properties and clears the per-shape data.
 */
package com.tf.show.filter.xml.im;

import com.tf.drawing.FillFormat;
import com.tf.drawing.MSOColor;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class SpAction extends PptxTagAction {
    /**
     * Carries useBgFill from start to end of one element and is reset after use, so the next sp
     * starts with false.
     */
    private boolean bUseBgFill = false;
    
    SpAction(PresentationMLHandler presentationMLHandler) {
        super(presentationMLHandler, new String[]{"grpSp", "spTree"});
    }

    @Override
    public void start(String uri, Attributes attrs) throws SAXException {
        getPresentationHandler().createShape(1);
        
        String useBgFill = attrs.getValue("useBgFill");
        if( useBgFill != null && useBgFill.equals("1") ){
            bUseBgFill = true;
        }
    }

    @Override
    public void end(String uri) throws SAXException {

        if( bUseBgFill ) {
            // fill with the slide background
            FillFormat fill = new FillFormat();
            MSOColor color = new MSOColor(0);
            color.setType(8);
            fill.setType( 9 );
            fill.setColor(color);
            
            getPresentationHandler().getCurrentShape().setFillFormat(fill);
            
            bUseBgFill = false;
        }
        
        // 파싱해서 나온 정보들로 shape property를 형성한다.
        getPresentationHandler().makeShapeProperty();
        // Cleared after makeShapeProperty so the next shape does not pick up this shape's parsed
        // data.
        getPresentationHandler().clearCurrentShapeData();
    }    
}
