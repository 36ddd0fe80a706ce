/*
 * One test covers TtsActivity's reading flow from start to finish. Tapping play starts the TTS
 * voice-data check for a result. The test answers that check with CHECK_VOICE_DATA_PASS, which
 * leads the activity to create a TextToSpeech engine, and then reports a successful init by hand,
 * after which the intent's text must be spoken and play disabled.
 */
package com.tf.thinkdroid.tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.speech.tts.TextToSpeech;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import com.tf.thinkdroid.sg.R;

/**
 * Reading a text aloud: play checks the voice data first, then the text is spoken.
 */
@RunWith(RobolectricTestRunner.class)
public class TtsActivityTest {

	@Test
	public void checkThenSpeak() {
		// The text to read and its language arrive as the "text" and "language" extras.
		Intent intent = new Intent().putExtra("text", "Hello world").putExtra("language", "en");
		TtsActivity tts = Robolectric.buildActivity(TtsActivity.class, intent).setup().get();
		tts.findViewById(R.id.tts_play).performClick();
		// Play must not speak right away: the first thing it does is ask the engine to check its
		// voice data.
		Intent check = shadowOf(tts).getNextStartedActivityForResult().intent;
		assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.getAction());

		// Only a passing check makes the activity create the engine, which the shadow then exposes
		// as the last TextToSpeech instance.
		shadowOf(tts).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, new Intent());
		TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// Robolectric never completes the engine's init by itself, so the listener the activity
		// registered is called with SUCCESS here.
		shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		assertEquals("Hello world", shadowOf(engine).getLastSpokenText());
		// Play stays disabled while the text is being spoken.
		assertFalse(tts.findViewById(R.id.tts_play).isEnabled());
	}
}
