/*
 * Worker thread that signs the Google account in or out. The inherited doLogin flag picks the
 * direction, and each login failure is mapped to a numeric errorCode attribute on the failed
 * event.
 */
package com.tf.thinkdroid.manager.action.google;

import com.tf.common.net.login.LoginEvent;
import com.tf.gdata.util.ServiceException;
import com.tf.thinkdroid.manager.action.LoginController;
import com.tf.thinkdroid.manager.online.google.GoogleLogin;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class GoogleLoginController extends LoginController {
  private GoogleLogin login;

  public GoogleLoginController(GoogleLogin login){
    this.login = login;
  }

  @Override
  public void run(){
    if(doLogin){
      fireLoginStarted(login);
      int errorCode;
      try{
        login.login(id, passwd);
        // After a cancel no outcome is reported, neither the finished event here nor the failed
        // event below.
        if(!isCanceled()){
          fireLoginFinished(new LoginEvent(login, true));
        }
        return;
      }catch(ServiceException se){
        // the account was refused
        errorCode = 3;
      }catch(SocketException | SocketTimeoutException | UnknownHostException ne){
        // Connection problems (socket error, timeout, unknown host) get code 1; any other
        // unexpected failure gets 0.
        errorCode = 1;
      }catch(Exception e){
        e.printStackTrace();
        errorCode = 0;
      }
      if(isCanceled()) return;
      LoginEvent e = new LoginEvent(login, false);
      e.setAttribute("errorCode", errorCode);
      fireLoginFailed(e);
    }else{
      // Logout has no failure path, so the finished event always follows.
      fireLogoutStarted(login);
      login.logout();
      fireLogoutFinished(new LoginEvent(login, true));
    }
  }
}
