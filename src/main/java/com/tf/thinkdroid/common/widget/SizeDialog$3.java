package com.tf.thinkdroid.common.widget;

import android.widget.CompoundButton;

final class SizeDialog$3 implements CompoundButton.OnCheckedChangeListener {

    /**
     * Always throws InternalError whenever the checked state changes.
     */
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (true) throw new InternalError("Badly shrinked");
    }

}
