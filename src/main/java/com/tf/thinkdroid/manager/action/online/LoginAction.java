/*
 * Keeps a synchronized list of LoginListener registrations that can be added or cleared; the
 * listener interface declares no methods.
 */
package com.tf.thinkdroid.manager.action.online;

import java.util.Vector;

public class LoginAction {
	public interface LoginListener {
	}
	
	protected Vector<LoginListener> listeners;
	
	public LoginAction() {
		listeners = new Vector<LoginListener>();
	}
	
	public void addLoginListener(LoginListener l) {
		listeners.add(l);
	}
	
	public void clearLoginListeners() {
		listeners.clear();
	}
	
	public void logout() {
		
	}
}
