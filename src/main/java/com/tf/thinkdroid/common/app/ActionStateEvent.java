/*
 * Holds an action's id, type, old value and new value, all fixed at construction; only the type
 * has a getter.
 */
package com.tf.thinkdroid.common.app;

public class ActionStateEvent {
    
    private final int actionID;
    private final Object oldValue;
    private final Object newValue;
    private final String actionType;

    public ActionStateEvent(int actionID, String actionType, Object oldValue, Object newValue) {
        this.actionID = actionID;
        this.actionType = actionType;
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    public String getActionType() {
        return actionType;
    }
}
