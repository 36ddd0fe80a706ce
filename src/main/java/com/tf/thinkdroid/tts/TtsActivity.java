/*
 * Reads a text passed in the launching intent aloud with the platform TextToSpeech engine, using a
 * play and a stop button. The first Play press has no engine yet, so it launches the voice-data
 * check. A passing result creates the engine, whose init callback starts play(); a failing result
 * shows dialog 0, which offers to install the data. play() picks the locale from the intent's
 * language and country extras and speaks the text, and the utterance-completed listener re-enables
 * Play on the UI thread. mTts and mIsSpeaking are shared by both buttons, and destroying the
 * activity or pressing Back stops the engine and shuts it down.
 */
package com.tf.thinkdroid.tts;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.tf.base.Fragile;
import com.tf.thinkdroid.sg.R;

import java.util.HashMap;
import java.util.Locale;

/**
 * This class is an implementation code of Android TTS api.
 * This class is used like an adapter of TextToSpeach.
 */

public class TtsActivity extends Activity implements Fragile {

    /**
     * Multiplies the play button's colours by a gray so it looks dimmed while speech runs;
     * clearColorFilter restores it.
     */
    private static final PorterDuffColorFilter DISABLE_FILTER =
        new PorterDuffColorFilter(0xFF888888, PorterDuff.Mode.MULTIPLY);
    /**
     * Tint put on the progress image while speaking and removed when Play is enabled again, so the
     * tint marks an utterance in progress.
     */
    private static final PorterDuffColorFilter PROGRESS_FILTER =
        new PorterDuffColorFilter(0xFF00FFFF, PorterDuff.Mode.MULTIPLY);

    /** instance vars */

    private TextToSpeech mTts;
    /**
     * Set just before speak and cleared by Stop or by the completion callback; Stop reads it to
     * choose between halting speech and closing the activity.
     */
    private boolean mIsSpeaking = false;


    /** private */

    private void checkInstallation() {
        // The check activity answers through onActivityResult, and request code 0 is the only code
        // handled there.
        Intent checkIntent = new Intent();
        checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
        startActivityForResult(checkIntent, 0);
    }

    /**
     * Disables Play first so the button cannot start a second utterance while this one runs; it is
     * re-enabled only by Stop or by the completion callback.
     */
    private void play() {
        setPlayButtonEnabled(false);
        Intent intent = getIntent();
        String language = intent.getStringExtra("language");
        String country = intent.getStringExtra("country");
        String text = intent.getStringExtra("text");

        // Missing extras become empty strings so Locale gets no null; with neither extra set the
        // request is Locale("", ""), and the availability check then decides whether US English is
        // used instead.
        if (language == null) {
            language = "";
        }
        if (country == null) {
            country = "";
        }
        Locale locale = new Locale(language, country);
        int r = mTts.isLanguageAvailable(locale);
        // Only the two "not available" answers fall back; any other result, such as language-only
        // or language-and-country support, keeps the requested locale.
        if (r == TextToSpeech.LANG_NOT_SUPPORTED || r == TextToSpeech.LANG_MISSING_DATA) {
            // Fall back to US English
            mTts.setLanguage(Locale.US);
        } else {
           mTts.setLanguage(locale);
        }
        // The engine calls onUtteranceCompleted only for utterances that carry an utterance id, so
        // without this entry Play would never be re-enabled after natural completion.
        HashMap<String, String> hash = new HashMap<String,String>(1);
        hash.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "myID");

        mIsSpeaking = true;
        // QUEUE_FLUSH drops anything still queued, so a new Play replaces rather than appends to
        // earlier speech.
        mTts.speak(text, TextToSpeech.QUEUE_FLUSH, hash);
        // Each play() sets a fresh listener, replacing the one from the previous call.
        mTts.setOnUtteranceCompletedListener(new UtteranceCompletedListener());
    }

    /**
     * Enabling clears both filters; disabling dims Play and tints the progress image, so the two
     * views always switch together.
     */
    private void setPlayButtonEnabled(boolean enabled) {
        ImageButton play = (ImageButton)this.findViewById(R.id.tts_play);
        play.setEnabled(enabled);
        if (enabled) {
            play.clearColorFilter();
        } else {
            play.setColorFilter(DISABLE_FILTER);
        }
        ImageView progress = (ImageView)this.findViewById(R.id.tts_progress);
        if (enabled) {
            progress.clearColorFilter();
        } else {
            progress.setColorFilter(PROGRESS_FILTER);
        }
    }


    /** override */

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the voice-data check started by checkInstallation.
        if (requestCode == 0) {
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                // Engine creation finishes asynchronously; InitListener.onInit then calls play(),
                // so the first press speaks once the engine is ready.
                mTts = new TextToSpeech(this, new InitListener());
            } else {
                // Opens the install prompt built by onCreateDialog case 0.
                this.showDialog(0);
            }
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.tts);

        ImageButton play = (ImageButton)this.findViewById(R.id.tts_play);
        play.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                // mTts stays null until a check passes, so presses before that go through the
                // check; once the engine exists, presses play directly.
                if (mTts == null) {
                    checkInstallation();
                } else {
                    play();
                }
            }
        });

        ImageButton stop = (ImageButton)this.findViewById(R.id.tts_stop);
        stop.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                // With no engine or nothing speaking, Stop acts as close; otherwise it only halts
                // speech and re-enables Play, leaving the activity open.
                if (mTts == null || !mIsSpeaking) {
                    finish();
                } else {
                    mTts.stop();
                    mIsSpeaking = false;
                    setPlayButtonEnabled(true);
                }
            }
        });
    }

    /**
     * Only id 0 builds a dialog; any other id returns null.
     */
    @Override protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch(id){
            case 0 : {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.tts_install_title).setMessage(R.string.tts_install_message);
                builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system data installer; no engine is created here, so the user
                        // presses Play again to rerun the check.
                        Intent intent = new Intent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                        startActivity(intent);
                    }
                });
                builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog = builder.create();
            } break;
        }
        return dialog;
    }

    /**
     * stop() ends any current utterance before shutdown() releases the engine.
     */
    @Override protected void onDestroy() {
        if (mTts != null) {
            mTts.stop();
            mTts.shutdown();
        }
        super.onDestroy();
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode){
            case KeyEvent.KEYCODE_BACK : {
                // Back stops and releases the engine before the superclass handles the key and
                // closes the activity.
                if (mTts != null) {
                    mTts.stop();
                    mTts.shutdown();
                }
            } break;
        }
        return super.onKeyDown(keyCode, event);
    }


    /** inner */

    private class InitListener implements TextToSpeech.OnInitListener {

        /**
         * Starts playback as soon as the engine reports initialisation.
         */
        public void onInit(int status) {
           play();
        }
    }

    private class UtteranceCompletedListener implements TextToSpeech.OnUtteranceCompletedListener {

        /**
         * The engine does not deliver this callback on the UI thread, so the button change is
         * posted with runOnUiThread while the flag is cleared at once.
         */
        public void onUtteranceCompleted(String utteranceId) {
            mIsSpeaking = false;
            runOnUiThread(new Runnable(){
                public void run() {
                    setPlayButtonEnabled(true);
                }
            });
        }
    }
}
