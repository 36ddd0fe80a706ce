/*
 * Toolkit that holds a screen resolution, which must be set once before it is read. The default
 * resolution it reports is fixed at 160.
 */
package com.tf.thinkdroid.common.util;

import com.tf.common.awt.TFToolkit;

public class AndroidTfToolkit extends TFToolkit {

    private int dpi;

    @Override
    protected int getDefaultScreenReolutionImpl() {
        return 160;
    }

    @Override
    protected void setScreenResolutionImpl(int dpi) {
        // Only a positive stored value blocks a second call, so setting 0 or a negative value can
        // be repeated, and reads will still throw.
        if (this.dpi > 0) {
            throw new IllegalStateException("resolution can be set only once");
        }
        this.dpi = dpi;
    }

    @Override
    protected int getScreenResolutionImpl() {
        if (dpi <= 0) {
            throw new IllegalStateException("resolution is not set");
        }
        return dpi;
    }
}
