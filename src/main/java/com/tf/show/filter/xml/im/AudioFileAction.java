/*
 * Supplies the audio-specific answers to MediaFileAction's two hooks: PptxConstants.TYPE_AUDIO as
 * the media part type and MediaType.Audio as the media type.
 */
package com.tf.show.filter.xml.im;

import com.tf.show.doc.media.MediaType;

import java.net.URI;

/**
 * Handles audioFile tag in pptx.
 *
 */
class AudioFileAction extends MediaFileAction {

    AudioFileAction(PresentationMLHandler pHandler) {
        super(pHandler);
    }

    @Override
    URI getMediaPartType() {
        return PptxConstants.TYPE_AUDIO;
    }

    @Override
    MediaType getMediaType() {
        return MediaType.Audio;
    }
}
