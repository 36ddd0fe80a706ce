package com.tf.thinkdroid.common.widget;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * ActionbarContainer 를 위한 인터페이스 이다.
 */
public interface IActionbar extends IItemStateContainer{

    View findActionItemById(int id);
    void setLimitedMode(boolean limited);
    /**
     * The name is spelled as declared, unlike IActionbarManager.onConfigurationChanged, and
     * implementers must match it.
     */
    void onCongifurationChanged(int orientation);

    void setItemVisibility(View item,int visibility);
    void addSeparator(Drawable iconDrawable);

    void addTitleIconButton(int id, String text, Drawable iconDrawable);
    /**
     * Action Item을 추가하는 메쏘드이다.
     * 
     * @param id - item의 id value. View 또는 Menu 의 id value 이다.
     * @param text - item TextView에 출력될 text이다.
     * @param iconDrawable - item ImageView에 출력될 icon이다.
     */
	public void addIconButton(final int id, final String text, final Drawable iconDrawable);

    /**
     * selected is a boxed Boolean and may be null, unlike the other flags.
     */
    void addColorItem(int id,Drawable iconDrawable,boolean enabled, boolean checkable, boolean visible, Boolean selected,boolean hasArrowPopupList);

    void showActionbarItems();

    void hideActionbarItems();

	/**
	 * Progress bar의 표시를 설정하는 메쏘드이다.
	 * 
	 * @param show - show('true') or hide('false')
	 * @param id - Progress bar의 id value
	 */
	public void setProgressIndicatorVisibility(final boolean show, final int id);

    void changeTitle(String text, int id);
    /**
     * Icon을 추가하는 메쏘드이다.
     * 
     * @param resId - resource id
     */
	public void setTitleImage(final int resId);
    void setIcon(int id, Drawable iconDrawable);
    void setUISet(int uiSet);

    void invalidate();
}
