/*
 * Shows a slide note for reading or, when started with the edit action, for editing, and hands the
 * text back as the activity result. The title and note come from the starting intent's extras and
 * are filled in by a runnable posted after creation. A text watcher added after that fill marks
 * the note as modified. Finishing returns the text under the note key only when it was modified;
 * otherwise the result is cancelled.
 */
package com.tf.thinkdroid.show;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.tf.thinkdroid.sg.R;

public class ShowNoteActivity extends Activity {

	private boolean editable;
	private boolean modified = false;

	/**
	 * Shows the soft keyboard after 500 ms unless a hardware keyboard is present and open.
	 */
	private void enforceSoftInputToBeShownIfNeeded(final View view) {

		if (!isHardKeyboardAccessibleRightNow()) {

			view.postDelayed(new Runnable() {

				public void run() {

					InputMethodManager input = (InputMethodManager) ShowNoteActivity.this
							.getSystemService(Context.INPUT_METHOD_SERVICE);

					input.showSoftInput(view, 0);
				}
			}, 500);
		}
	}

	/**
	 * Posts finish to the content view's queue instead of finishing inside the click handler.
	 */
	private void finishLater() {

		View contextView = findViewById(R.id.show_note_content);

		contextView.post(new Runnable() {

			public void run() {

				finish();
			}
		});
	}

	private boolean isHardKeyboardAccessibleRightNow() {

		Configuration configuration = getResources().getConfiguration();

		// Both must hold: the device has a keyboard and it is not hidden, so a hidden hardware
		// keyboard counts as not accessible.
		return configuration.keyboard != Configuration.KEYBOARD_NOKEYS
				&& configuration.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO;
	}

	@Override
	public void finish() {

		// Back presses also end in finish, so the result always reflects whether the text changed.
		if (modified) {

			TextView contentView = (TextView) findViewById(R.id.show_note_content);

			CharSequence text = contentView.getText();

			Intent intent = new Intent();

			intent.putExtra("note", text);

			setResult(RESULT_OK, intent);

		} else {

			setResult(RESULT_CANCELED);
		}

		super.finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);

		if (editable) {

			View editView = findViewById(R.id.show_note_content);

			enforceSoftInputToBeShownIfNeeded((TextView) editView);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Intent startingIntent = getIntent();
		String action = startingIntent.getAction();

		// Any action other than edit, including none, opens the read-only layout.
		editable = Intent.ACTION_EDIT.equals(action);

		setContentView(editable ? R.layout.note_editor_show
				: R.layout.note_viewer_show);

		Button okButton = (Button) findViewById(R.id.show_note_ok);

		okButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {

				finishLater();
			}
		});
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {

		super.onPostCreate(savedInstanceState);

		final TextView contentView = (TextView) findViewById(R.id.show_note_content);

		contentView.post(new Runnable() {

			public void run() {

				CharSequence title;
				CharSequence note;

				Intent intent = getIntent();
				Bundle extras = intent.getExtras();

				// Without extras, the app title and an empty note are used.
				if (extras != null) {

					title = extras.getCharSequence("title");
					note = extras.getCharSequence("note");

				} else {

					title = getText(R.string.show_title_app);
					note = "";
				}

				setTitle(title);

				contentView.append(note);

				// Reset after the append and before the watcher is added, so loading the note does
				// not count as an edit.
				modified = false;

				contentView.addTextChangedListener(new TextWatcher() {

					public void afterTextChanged(Editable s) {

						modified = true;
					}

					public void beforeTextChanged(CharSequence sequence,
							int start, int count, int after) {
					}

					public void onTextChanged(CharSequence sequence,
							int start, int before, int count) {
					}
				});
			}
		});
	}

	@Override
	protected void onResume() {

		super.onResume();

		if (editable) {

			View editView = findViewById(R.id.show_note_content);

			enforceSoftInputToBeShownIfNeeded((TextView) editView);
		}
	}

}
