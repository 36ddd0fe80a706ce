package com.tf.thinkdroid.common.widget;

/**
 * 팝업을 띄우기 전에 호출되는 메쏘드를 위한 interface이다.
 */
public interface IOnPreparePopupWindowListener {
	/**
	 * Runs before a popup opens. The boolean result goes back to the code showing it.
	 */
	public boolean onPreparePopupWindow();
}
