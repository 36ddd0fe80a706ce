package com.tf.show.filter.xml.im;

/**
 * showPr 태그 이하의 태그를 파스하기 위한 클래스이다.
 */
class PenClrAction extends PptxTagAction {
    /**
     * @see PptxTagAction#PptxTagAction(PresentationMLHandler, String[])
     */
    PenClrAction(PresentationMLHandler handler) {
        // Only the showPr tag is registered; start and end keep the inherited behaviour.
        super(handler, new String[] { "showPr" });
    }
}
