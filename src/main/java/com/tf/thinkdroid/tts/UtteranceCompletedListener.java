/*
 * Marks the TTS activity as no longer speaking when an utterance finishes, then re-enables its
 * play button.
 */
package com.tf.thinkdroid.tts;

import android.speech.tts.TextToSpeech;

class UtteranceCompletedListener implements TextToSpeech.OnUtteranceCompletedListener {

    private final TtsActivity ttsActivity;

    UtteranceCompletedListener(TtsActivity ttsActivity) {
        super();
        this.ttsActivity = ttsActivity;
    }

    @Override
    public void onUtteranceCompleted(String utteranceId) {
        ttsActivity.mIsSpeaking = false;
        // Widget changes must run on the UI thread, and this callback is not assumed to arrive
        // there, so the button update is posted.
        ttsActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ttsActivity.setPlayButtonEnabled(true);
            }
        });
    }

}
