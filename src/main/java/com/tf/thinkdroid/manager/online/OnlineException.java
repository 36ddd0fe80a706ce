package com.tf.thinkdroid.manager.online;

public class OnlineException extends Exception 
{
	/**
	 * network exception에 관한 에러 코드.
	 * 0이면 network exception도 아닌 원인을 알 수 없는 에러<br>
	 * 1이면 network exception의 유형과 관계없이 온라인 서버에 접속 할 수 없는 에러<br>
	 * 2이면 인증에 실패한 에러<br>
	 * 그 이외의 경우에는 HTTP 에러 코드에 대응되는 값을 가진다.<br>
	 */
	public int errorCode = 0;
	
	/**
	 * errorCode follows the scheme above, e.g. 404 for an HTTP not-found response.
	 */
	public OnlineException(int errorCode) 
	{
		this.errorCode = errorCode;
	}
}
