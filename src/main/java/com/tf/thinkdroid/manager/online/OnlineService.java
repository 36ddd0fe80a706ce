/*
 * Base for online storage services, with one shared instance per protocol string kept in a static
 * map that getService fills on first request. The login and loginListener fields are for
 * subclasses to set, and logout runs the shared LoginAction on a new thread.
 */
package com.tf.thinkdroid.manager.online;

import com.tf.common.net.login.AbstractLogin;
import com.tf.thinkdroid.manager.action.online.LoginAction;
import com.tf.thinkdroid.manager.online.google.GoogleOnlineService;
import com.tf.thinkdroid.manager.online.tf.TFOnlineService;

import java.util.HashMap;
import java.util.Vector;

public abstract class OnlineService {
	
	protected AbstractLogin login;
	protected LoginAction.LoginListener loginListener;
	protected Vector<Thread> actionThreadList = new Vector<Thread>();
	
	private static HashMap<String, OnlineService> map = new HashMap<String, OnlineService>();
	
	/**
	 * The UCloud class is loaded by name through reflection; any of the three failures is printed
	 * and yields null.
	 */
	private static OnlineService createUCloudService() {
		try {
			return (OnlineService) Class.forName("com.tf.ucloud.online.UCloudOnlineService").newInstance();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * An unknown protocol or a failed creation stores null in the map, so every later call misses
	 * and tries creation again; a null protocol throws at the first equals call.
	 */
	public static OnlineService getService(String protocol) {
		OnlineService service = map.get(protocol);
		if(service == null) {
			if(protocol.equals("webtop")) {
				service = new TFOnlineService();
			} else if (protocol.equals("google")) {
				service = new GoogleOnlineService();
			} else if(protocol.equals("ucloud")) {
				service = createUCloudService();
			}
			map.put(protocol, service);
		}
		return service;
	}
	
	public AbstractLogin getLogin() {
		return login;
	}

	public boolean isLoggedIn() {
		// No login object yet means not logged in.
		if (login == null) {
			return false;
		}
		return login.isLoggedIn();
	}
	
	private LoginAction loginAction = new LoginAction();
	
	public void logout() {
		// Clearing first leaves this service's listener as the only one told about the logout
		// result.
		loginAction.clearLoginListeners();
		loginAction.addLoginListener(loginListener);
		new Thread(){
			public void run() {
				loginAction.logout();
			}
		}.start();
	}
	
}
