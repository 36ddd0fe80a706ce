/*
 * A Dialog with one protected constructor that passes a null context.
 */
package com.tf.thinkdroid.common.widget;

import android.app.Dialog;

public class SimpleProgressDialog extends Dialog {

    protected SimpleProgressDialog() {
        super(null);
    }

}
