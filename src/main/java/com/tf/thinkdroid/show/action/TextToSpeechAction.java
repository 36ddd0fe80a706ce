package com.tf.thinkdroid.show.action;

/**
 * Text-to-speech action; currently it has no function.
 */
public class TextToSpeechAction extends ShowAction {

    /**
     * No host activity and no menu id are given.
     */
    protected TextToSpeechAction() {
        super(null, 0);
    }

}
