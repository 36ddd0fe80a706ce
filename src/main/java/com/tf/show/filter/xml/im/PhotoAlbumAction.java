package com.tf.show.filter.xml.im;

/**
 * presentation 태그 이하의 태그를 파스 하기 위한 클래스이다.
 */
class PhotoAlbumAction extends PptxTagAction {
    /**
     * @see PptxTagAction#PptxTagAction(PresentationMLHandler, String[])
     */
    PhotoAlbumAction(PresentationMLHandler handler) {
        super(handler, new String[] { "presentation" });
    }
}
