/*
 * Told of a tab selection: whether the tab changed, and the selected index.
 */
package com.tf.thinkdroid.calc.view.tab;

public interface TabSelectionListener {
    public void onTabSelected(boolean tabChanged, int selectedIndex);
}
