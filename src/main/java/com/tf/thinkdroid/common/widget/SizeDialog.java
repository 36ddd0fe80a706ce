package com.tf.thinkdroid.common.widget;

import android.app.AlertDialog;
import android.content.Context;

public class SizeDialog extends AlertDialog {

    public interface OnSizeChangeListener {
    }

    /**
     * Always throws InternalError and never returns a dialog.
     */
    public static SizeDialog create(Context context, String title,
            String message, String units, int field, int width, int height,
            int ratio, SizeDialog.OnSizeChangeListener scl) {
        throw new InternalError("Badly shrinked");
    }

    protected SizeDialog() {
        super(null);
    }

}
