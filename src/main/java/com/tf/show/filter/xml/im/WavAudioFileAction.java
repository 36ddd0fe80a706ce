/*
 * Like VideoFileAction, supplies MediaFileAction with just two values: the part type
 * PptxConstants.TYPE_AUDIO and MediaType.Audio.
 */
package com.tf.show.filter.xml.im;

import com.tf.show.doc.media.MediaType;

import java.net.URI;

/**
 * A sound of a media shape given as a wave file.
 */
class WavAudioFileAction extends MediaFileAction {

    WavAudioFileAction(PresentationMLHandler pHandler) {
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
