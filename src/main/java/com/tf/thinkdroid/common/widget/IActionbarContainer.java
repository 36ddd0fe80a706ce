/*
 * Lets a container hold and expose an IActionbarManager along with its underlying container
 * object.
 */
package com.tf.thinkdroid.common.widget;

public interface IActionbarContainer{
    void setActionbarManager(IActionbarManager manager);
    IActionbarManager getActionbarManager();
    Object getActionbarContainer();
}
