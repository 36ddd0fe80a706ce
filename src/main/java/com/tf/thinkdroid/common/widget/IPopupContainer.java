package com.tf.thinkdroid.common.widget;

/**
 * Parent containers implement this to learn when a popup menu has closed.
 */
public interface IPopupContainer {
    /**
     * PopupMenu 가 팝업이 닫힐 때 Activity 가 이를 부모 컨테이너에게 알려주는 인터페이스
     */
    public void onPopupDismiss();
}
