/*
 * Keeps the login server name and a listener list, and gives subclasses fire methods to call
 * around each login and logout. A LogInOutException from a before-hook stops the loop at that
 * listener and reaches the subclass, so the remaining listeners are not called.
 */
package com.tf.common.net.login;

import java.util.ArrayList;

public abstract class AbstractLogin {
    private String loginServer;

    public AbstractLogin(String loginServer) {
        this.loginServer = loginServer;
    }

    /**
     * Hears each login and logout. A before-method may veto the step by throwing.
     */
    public interface Listener {
        void beforeLogin(AbstractLogin login) throws LogInOutException;

        void afterLogin(LoginEvent evt);

        void beforeLogout(AbstractLogin login) throws LogInOutException;

        void afterLogout(LoginEvent evt);
    }

    private ArrayList<Listener> listeners = new ArrayList<Listener>();

    public abstract boolean isLoggedIn();

    public String getLoginServer() {
        return loginServer;
    }

    public void addListener(Listener l) {
        listeners.add(l);
    }

    public void removeListener(Listener l) {
        listeners.remove(l);
    }

    protected void fireBeforeLogin() throws LogInOutException {
        // Iterating over a copy lets a listener add or remove listeners during the callback
        // without a ConcurrentModificationException.
        for (Listener l : new ArrayList<Listener>(listeners)) {
            l.beforeLogin(this);
        }
    }

    protected void fireAfterLogin(boolean success) {
        // One event object is shared by all listeners of a single notification.
        LoginEvent evt = new LoginEvent(this, success);
        for (Listener l : new ArrayList<Listener>(listeners)) {
            l.afterLogin(evt);
        }
    }

    protected void fireBeforeLogout() throws LogInOutException {
        for (Listener l : new ArrayList<Listener>(listeners)) {
            l.beforeLogout(this);
        }
    }

    protected void fireAfterLogout(boolean success) {
        LoginEvent evt = new LoginEvent(this, success);
        for (Listener l : new ArrayList<Listener>(listeners)) {
            l.afterLogout(evt);
        }
    }
}
