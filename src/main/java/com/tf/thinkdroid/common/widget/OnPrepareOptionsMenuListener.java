package com.tf.thinkdroid.common.widget;

/**
 * 옵션 메뉴가 생성되기 전에 호출되는 메쏘드를 위한 interface이다.
 */
public interface OnPrepareOptionsMenuListener {
	/**
	 * Receives the action bar manager, so the listener can change items before the options menu is
	 * built.
	 */
	boolean onPrepareOptionsMenu(IActionbarManager actionbarContainerInterface);
}
