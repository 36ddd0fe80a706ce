/*
 * A ProgressDialog that, on each start, switches its platform progress view to GONE and straight
 * back to VISIBLE when that view is found.
 */
package com.tf.thinkdroid.common.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

public class TFProgressDialog extends ProgressDialog {

    public TFProgressDialog(Context context) {
        super(context);
    }

    @Override
    public void onStart() {
        super.onStart();
        View view = findViewById(android.R.id.progress);
        if (view != null) {
            view.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
        }
    }

}
