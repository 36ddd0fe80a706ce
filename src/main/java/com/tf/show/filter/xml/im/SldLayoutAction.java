/*
 * Builds a slide layout from a sldLayout part. Start makes sure the current slide is a layout tied
 * to a master, parsing the master part on first use, then parses any theme override, reads
 * showMasterSp and sets the layout type. End records the layout's slide id against the part at the
 * head of getParts() and calls makeLayout.
 */
package com.tf.show.filter.xml.im;

import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideLayoutType;

import java.net.URI;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class SldLayoutAction extends PptxTagAction {
    SldLayoutAction(PresentationMLHandler presentationMLHandler) {
        super(presentationMLHandler, new String[0]);
    }

    @Override
    public void start(String uri, Attributes attrs) throws SAXException {
        Slide curSlide = getPresentationHandler().getCurrentSlide();
        
        // A layout is fetched for the part when there is no current slide, the current slide is
        // not a layout, or its master id is 0; otherwise the current slide is reused as it is.
        if( curSlide == null || !curSlide.isLayout() || curSlide.getMasterId() == 0 ){
            URI partName = getPptxHandler().getPartName(PptxConstants.TYPE_SLIDEMASTER, PptxConstants.CONTENT_SLIDEMASTER); 
            Integer masterLoadedID = getPresentationHandler().getLoadedMasterTargetId(partName);
            if( masterLoadedID == null ){
                getPptxHandler().parsePart(PptxConstants.TYPE_SLIDEMASTER, PptxConstants.CONTENT_SLIDEMASTER);
                masterLoadedID = getPresentationHandler().getLoadedMasterTargetId(partName);
            }
            
            URI uri2 = getPptxHandler().getParts().peek();
            curSlide = getPresentationHandler().getLayoutFromRIdList(uri2);
            getPresentationHandler().setCurrentSlide(curSlide);            
            curSlide.setMasterId(masterLoadedID);
        }

        getPresentationHandler().getPptxHandler().parsePart(PptxConstants.TYPE_THEMEOVERRIDE, PptxConstants.CONTENT_THEMEOVERRIDE);

        String showMasterSp = attrs.getValue("showMasterSp");
        if( showMasterSp !=null && showMasterSp.equals("0")) {
            curSlide.setUseMasterObject(false);
        }
        
        String type = attrs.getValue("type");
        // OBJECT is the default; a type attribute always wins, and without one userDrawn="1" gives
        // DEFAULT. Example: no type and userDrawn "0" leaves OBJECT.
        SlideLayoutType layoutType = SlideLayoutType.OBJECT;
        if (type != null) {
            layoutType = SlideLayoutType.fromValue(type);
            
        } else {
            String userDrawn = attrs.getValue("userDrawn");
            if (userDrawn != null && userDrawn.equals("1")) {
                layoutType = SlideLayoutType.DEFAULT;
            }
        }
        
        curSlide.setSlideLayoutType(layoutType);
    }

    @Override
    public void end(String uri) throws SAXException {
        URI uri2 = getPptxHandler().getParts().peek();
        // Stores the layout's slide id against its part name, the pairing SldAction queries with
        // getLoadedLayoutTargetId before deciding to parse a layout.
        int idlistLength = getPresentationHandler().getCurrentSlide().getSlideId();
        getPresentationHandler().addLoadedLayoutTargetId(uri2, idlistLength);

        getPresentationHandler().makeLayout();
    }
    
}
