package com.tf.common.net.login;

import java.util.ArrayList;

/**
 * isLoggedIn is the only operation that subclasses must supply.
 */
public abstract class AbstractLogin {
    private String loginServer;

    public AbstractLogin(String loginServer) {
        this.loginServer = loginServer;
    }

    public interface Listener {

    }

    private ArrayList<Listener> listeners = new ArrayList<Listener>();

    public abstract boolean isLoggedIn();

}
