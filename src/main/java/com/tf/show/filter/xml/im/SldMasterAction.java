/*
 * Builds a slide master from a sldMaster part. Start first parses the masters ahead of this part,
 * then makes the Master for the part at the head of getParts() the current slide, loads its theme
 * and reads preserve. End turns off master object, background and scheme use, sets master text
 * styles while the master is still current, keys its theme, records its slide id against the part
 * name and closes the slide list.
 */
package com.tf.show.filter.xml.im;

import com.tf.show.doc.Master;

import java.net.URI;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * sldMaster 엘리먼트(최상위 엘리먼트)에 대응되는 동작을 수행한다.
 */
class SldMasterAction extends PptxTagAction {
    SldMasterAction(PresentationMLHandler presentationMLHandler) {
        super(presentationMLHandler, new String[0]);
    }

    @Override
    public void start(String uri, Attributes attrs) throws SAXException {

        URI uri2 = getPptxHandler().getParts().peek();

        // 앞단에 있는 master들을 먼저 parsing한다.
        getPresentationHandler().parseFrontMasters(uri2);
        Master curMaster = getPresentationHandler().getMasterFromRIdList(uri2);
        getPresentationHandler().setCurrentSlide(curMaster);
        
        // master의 theme를 메모리에 올린다.
        getPptxHandler().makeTheme(PptxConstants.TYPE_THEME, PptxConstants.CONTENT_THEME);
        
        String preserve = attrs.getValue("preserve");
        // Only preserve="1" marks the master preserved; other values or no attribute leave it
        // unset.
        if( preserve != null && preserve.equals("1") ){
            curMaster.setPreseved(true);
        }
    }

    @Override
    public void end(String uri) throws SAXException {
        // slide master 경우 설정이 되면 안된다.
        getPresentationHandler().getCurrentSlide().setUseMasterObject(false);
        getPresentationHandler().getCurrentSlide().setUseMasterBackground(false);
        getPresentationHandler().getCurrentSlide().setUseMasterScheme(false);
        // master text style은 current slide에 set되므로 current slide==master slide여야 한다. (start에서 세팅함)
        getPresentationHandler().setMasterTextStyle();

        URI uri2 = getPptxHandler().getPartName(PptxConstants.TYPE_THEME, PptxConstants.CONTENT_THEME);
        getPresentationHandler().getCurrentSlide().setThemeKey(uri2);

        uri2 = getPptxHandler().getParts().peek();

        int idlistLength = getPresentationHandler().getCurrentSlide().getSlideId();

        getPresentationHandler().addLoadedMasterTargetId(uri2, idlistLength);
        getPresentationHandler().endMakeSlideList();
    }
}
