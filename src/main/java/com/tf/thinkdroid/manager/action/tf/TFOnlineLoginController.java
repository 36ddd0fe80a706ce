/*
 * Runs a login or logout against an SmbLogin on this thread and relays the outcome to
 * LoginController listeners. The constructor registers this controller on the login, so afterLogin
 * and afterLogout turn the login's own events into finished or failed events; both are ignored
 * once the controller is canceled. run chooses login or logout by doLogin. For a login it sets the
 * account and password, calls doIdLogin, and fires a failed event itself only when the result is
 * false, tagged with an errorCode attribute.
 */
package com.tf.thinkdroid.manager.action.tf;

import com.tf.common.net.login.AbstractLogin;
import com.tf.common.net.login.LogInOutException;
import com.tf.common.net.login.LoginEvent;
import com.tf.common.net.login.TicketException;
import com.tf.common.net.login.smb.SmbLogin;
import com.tf.thinkdroid.manager.action.LoginController;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class TFOnlineLoginController extends LoginController implements AbstractLogin.Listener {
	private SmbLogin login;
	
	public TFOnlineLoginController(SmbLogin login) {
		this.login = login;
		this.login.addListener(this);
	}

	@Override
	public void beforeLogin(AbstractLogin arg0) throws LogInOutException {
	}

	@Override
	public void afterLogin(LoginEvent evt) {
		if (isCanceled()) return;
		
		if (evt.wasSuccess()) {
			fireLoginFinished(evt);
		} else {
			fireLoginFailed(evt);
		}
	}

	@Override
	public void beforeLogout(AbstractLogin arg0) throws LogInOutException {
	}

	@Override
	public void afterLogout(LoginEvent evt) {
		if (isCanceled()) return;
		
		if (evt.wasSuccess()) {
			fireLogoutFinished(evt);
		} else {
			fireLogoutFailed(evt);
		}
	}

	@Override
	public void run() {
        if (doLogin) {
    		fireLoginStarted(login);

    		boolean result = false;
    		int errorCode = 0;
    		
    		try {
    			login.setAccount(id);
	            login.setPassword(passwd);
    			result = login.doIdLogin(id, passwd);
    		} catch(Exception e) {
    			e.printStackTrace();
    			if (e instanceof TicketException) {
    				TicketException ticketE = (TicketException)e;
    				int ticketResult = ticketE.getResCode();
    				// A TicketException result code from 1 to 4 gives error code 3, so code 2
    				// gives 3. Codes 0 or 5 fall through to the cause, where socket, unknown-host
    				// and timeout exceptions give 1 and anything else gives 0.
    				if (ticketResult > 0 && ticketResult < 5) {
						errorCode = 3;
    				}
    				else {
    					Throwable iocause = e.getCause();
    		    		if (iocause instanceof SocketException) {
    		    			errorCode = 1;
    		    		}
    		    		else if (iocause instanceof UnknownHostException) {
    		    			errorCode = 1;
    		    		}
						else if (iocause instanceof SocketTimeoutException) {
							errorCode = 1;
						}
						else {
							errorCode = 0; 
						}
    				}
    			}
    			else {
				    result = false;
                    errorCode = 0;
    			}
    		}
    		if (isCanceled()) return;

    		// A true result fires nothing from run; finished events come only from afterLogin.
    		if (!result) {
    			LoginEvent e = new LoginEvent(login, false);
    			e.setAttribute("errorCode", errorCode);
    			fireLoginFailed(e);
    		}
        } else {
        	fireLogoutStarted(login);
            login.logout(true);
        }
	}
}
