/*
 * Keeps login credentials, a login flag and a cancel flag, and passes login and logout lifecycle
 * events to registered listeners. run is empty here, so the stored fields and the fire methods are
 * for a subclass to use. Each fire method calls the matching callback on every listener in the
 * order they were added, on the thread that fires it.
 */
package com.tf.thinkdroid.manager.action;

import com.tf.common.net.login.AbstractLogin;
import com.tf.common.net.login.LoginEvent;

import java.util.Vector;

public class LoginController implements Runnable{

  public interface LoginListener{

    void loginFailed(LoginEvent event);
    void loginFinished(LoginEvent event);
    void loginStarted(AbstractLogin login);
    void logoutFailed(LoginEvent event);
    void logoutFinished(LoginEvent event);
    void logoutStarted(AbstractLogin login);

  }

  /** Login id. */
  protected String id;

  /** Password. */
  protected String passwd;

  /** Whether to login. */
  protected boolean doLogin;

  /** Cancel flag. */
  protected boolean canceled;

  /**
   * Listeners are kept in the order they were added. A listener added twice is called twice, and
   * removeLoginListener drops only its first occurrence.
   */
  protected Vector<LoginListener> listeners = new Vector<LoginListener>();

  public LoginController(){}

  /** Subclasses perform the login work here. */
  public void run(){
  }

  public void addLoginListener(LoginListener l){
    listeners.add(l);
  }

  public void cancel(){
    // Setting the flag interrupts nothing, so login work stops early only if it polls isCanceled.
    canceled = true;
  }

  public void clearLoginListeners(){
    listeners.clear();
  }

  public void fireLoginFailed(LoginEvent event){
    for(LoginListener l : listeners){
      l.loginFailed(event);
    }
  }

  public void fireLoginFinished(LoginEvent event){
    for(LoginListener l : listeners){
      l.loginFinished(event);
    }
  }

  public void fireLoginStarted(AbstractLogin login){
    for(LoginListener l : listeners){
      l.loginStarted(login);
    }
  }

  public void fireLogoutFailed(LoginEvent event){
    for(LoginListener l : listeners){
      l.logoutFailed(event);
    }
  }

  public void fireLogoutFinished(LoginEvent event){
    for(LoginListener l : listeners){
      l.logoutFinished(event);
    }
  }

  public void fireLogoutStarted(AbstractLogin login){
    for(LoginListener l : listeners){
      l.logoutStarted(login);
    }
  }

  /**
   * Once set, the flag stays true because nothing here resets it.
   */
  public boolean isCanceled() {
    return canceled;
  }

  public void removeLoginListener(LoginListener l){
    listeners.remove(l);
  }

  public void setDologin(boolean doLogin) {
    this.doLogin = doLogin;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setPassword(String passwd) {
    this.passwd = passwd;
  }

}
