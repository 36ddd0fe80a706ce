package com.tf.thinkdroid.common.app;

import com.tf.thinkdroid.common.widget.IActionbarManager;

/**
 * Updates action states through an {@link IActionbarManager}.
 */
public interface IActionStateUpdater {

    /**
     * Updates the action state.
     * 
     * @param actionbarManager
     *            the {@link IActionbarManager}
     * @param event
     *            the {@link ActionStateEvent}
     * @return true if action state is successfully updated, false otherwise.
     */
    boolean updateActionState(IActionbarManager actionbarManager, ActionStateEvent event);

    /**
     * Updates the action type and items.
     * 
     * @param actionbarManager  the {@link IActionbarManager}
     * @param event  the {@link ActionStateEvent}
     * @return true if type items are successfully updated, false otherwise.
     */
    boolean updateActionTypeState(IActionbarManager actionbarManager, ActionStateEvent event);
}
