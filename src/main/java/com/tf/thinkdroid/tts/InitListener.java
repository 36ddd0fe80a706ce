/*
 * Starts playback on the given TTS activity once the text-to-speech engine reports initialization,
 * whatever status value arrives.
 */
package com.tf.thinkdroid.tts;

import android.speech.tts.TextToSpeech;

class InitListener implements TextToSpeech.OnInitListener{

    private final TtsActivity ttsActivity;

    InitListener(TtsActivity ttsActivity) {
        super();
        this.ttsActivity = ttsActivity;
    }

    @Override
    public void onInit(int status) {
        ttsActivity.play();
    }

}
