package com.tf.thinkdroid.common.widget;

import android.content.DialogInterface;

final class SizeDialog$4 implements DialogInterface.OnClickListener {

    /**
     * Always throws InternalError whenever a dialog button is clicked.
     */
    public void onClick(DialogInterface dialog, int which) {
        if (true) throw new InternalError("Badly shrinked");
    }

}
