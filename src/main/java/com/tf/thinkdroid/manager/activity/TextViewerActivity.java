/*
 * Shows the "title" and "text" intent extras in a plain text screen; each one is applied only when
 * present, so the default title or empty text stays otherwise.
 */
package com.tf.thinkdroid.manager.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.tf.thinkdroid.sg.R;

public class TextViewerActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.textviewer);

        final Intent intent = getIntent();

        final String title = intent.getStringExtra("title");
        if (title != null) {
            setTitle(title);
        }

        final String text = intent.getStringExtra("text");
        if (text != null) {
            final TextView textView = (TextView) findViewById(R.id.text);
            textView.setText(text);
        }
    }
}
