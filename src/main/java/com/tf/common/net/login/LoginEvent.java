/*
 * Carries to listeners whether a login or logout succeeded, plus free-form attributes stored by
 * name.
 */
package com.tf.common.net.login;

import java.util.EventObject;
import java.util.HashMap;

/**
 * Outcome of one login or logout, with named attributes such as "errorCode".
 */
public class LoginEvent extends EventObject {
    private boolean success;
    /**
     * Keyed by attribute name; setting a name again replaces its value, and getAttribute gives
     * null for a name never set.
     */
    private HashMap<String, Object> attributes = new HashMap<String, Object>();

    public LoginEvent(AbstractLogin source, boolean success) {
        super(source);
        this.success = success;
    }

    public boolean wasSuccess() {
        return success;
    }

    public void setAttribute(String name, Object value) {
        attributes.put(name, value);
    }

    public Object getAttribute(String name) {
        return attributes.get(name);
    }
}
