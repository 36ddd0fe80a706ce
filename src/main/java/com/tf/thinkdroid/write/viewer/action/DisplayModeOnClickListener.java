package com.tf.thinkdroid.write.viewer.action;

import android.content.DialogInterface;

/**
 * Every click is ignored; onClick does nothing.
 */
class DisplayModeOnClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        
    }
}
