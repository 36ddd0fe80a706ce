package com.tf.thinkdroid.common.widget;

/**
 * Sub menu 변경시에 동기화가 필요한 작업들의 처리를 위한 interface이다.
 * e.q. Memu item의 동작에 따라 Sub menu 설정이 변경되어 필요한 작업(Actionbar item의 visibility 제어, color 설정, ...)
 * 이를 수행하는 메쏘드에 대한 처리가 필요하다.
 */
public interface ISubmenuUpdateListener {
	/**
	 * id is the item whose change calls for syncing the sub menu.
	 */
	void update(final int id);
}
