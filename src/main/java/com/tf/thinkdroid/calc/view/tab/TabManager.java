/*
 * Supplies the content view that each newly created tab shows.
 */
package com.tf.thinkdroid.calc.view.tab;

import android.view.View;

public interface TabManager {
    public View getViewOnCreate();
}
