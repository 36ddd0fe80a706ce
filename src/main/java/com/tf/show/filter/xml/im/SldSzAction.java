/*
 * Sets the document page size from sldSz. cx and cy are converted with UnitConverter.convert(...,
 * 3, 2); known type values map to a fixed page property index passed with a boolean flag, while
 * A3, unknown types and a missing type pass the converted size itself.
 */
package com.tf.show.filter.xml.im;

import com.tf.show.filter.xml.type.STSlideSizeType;
import com.tf.show.util.UnitConverter;

import java.awt.Dimension;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class SldSzAction extends PptxTagAction {
    SldSzAction(PresentationMLHandler presentationMLHandler) {
        super(presentationMLHandler, new String[]{"presentation"});
    }

    @Override
    public void start(String uri, Attributes attrs) throws SAXException {

        // new Integer throws NumberFormatException when cx or cy is absent or not a number, so
        // start fails before any page property is set.
        int cx = UnitConverter.convert(new Integer(attrs.getValue("cx")).intValue(), 3, 2);
        int cy = UnitConverter.convert(new Integer(attrs.getValue("cy")).intValue(), 3, 2);

        String type = attrs.getValue("type");
        
        // isDefault is true only when width is less than height, for example cx 100 and cy 200;
        // equal sides give false.
        boolean isDefault = (cx < cy) ? true : false;
        if( type != null ) {
            if( type.equals( STSlideSizeType.SCREEN_4X3.value() )) {
                getPptxHandler().getShowDoc().getPageSet().setPageProperty(0, isDefault, true);
                
            } else if( type.equals( STSlideSizeType.LETTER.value() )) {
                getPptxHandler().getShowDoc().getPageSet().setPageProperty(1, isDefault, true);
                
            } else if( type.equals( STSlideSizeType.A3.value() )) {
                // A3 passes index 7 with the converted dimension instead of the flag, like the
                // index 6 cases below.
                getPptxHandler().getShowDoc().getPageSet().setPageProperty(7, new Dimension(cx, cy), true);
                
            } else if( type.equals( STSlideSizeType.A4.value() )) {
                getPptxHandler().getShowDoc().getPageSet().setPageProperty(2, isDefault, true);
                
            } else if( type.equals( STSlideSizeType._35MM_FILM.value() )) {
                getPptxHandler().getShowDoc().getPageSet().setPageProperty(3, isDefault, true);
                
            } else if( type.equals( STSlideSizeType.OVERHEAD.value() )) {
                getPptxHandler().getShowDoc().getPageSet().setPageProperty(4, isDefault, true);
                
            } else if( type.equals( STSlideSizeType.BANNER.value() )) {
                getPptxHandler().getShowDoc().getPageSet().setPageProperty(5, isDefault, true);
                
            } else {
                getPptxHandler().getShowDoc().getPageSet().setPageProperty(6, new Dimension(cx, cy), true);
            }  
            
        } else {
            getPptxHandler().getShowDoc().getPageSet().setPageProperty(6, new Dimension(cx, cy), true);
        }
    }
}
