/*
 * Supplies MediaFileAction with PptxConstants.TYPE_VIDEO as the media part type and
 * MediaType.Video as the media type.
 */
package com.tf.show.filter.xml.im;

import com.tf.show.doc.media.MediaType;

import java.net.URI;

class VideoFileAction extends MediaFileAction {

    VideoFileAction(PresentationMLHandler pHandler) {
        super(pHandler);
    }

    @Override
    URI getMediaPartType() {
        return PptxConstants.TYPE_VIDEO;
    }

    @Override
    MediaType getMediaType() {
        return MediaType.Video;
    }
}
