package com.tf.thinkdroid.common.widget;

import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Adds and controls action bar items, sub menus and options menu hooks. Per-item state comes from
 * IItemStateContainer.
 */
public interface IActionbarManager extends IItemStateContainer {
    /**
     * 어느 방향에도 잘 보일때를 뜻한다.
     */
    public static final int ORIENTATION_DUAL = -1;


    /**
     * 상태바의 버튼 아이템을 추가한다.
     *
     * @param id
     * @param text 버튼 텍스트
     * @param icon
     */
    void addTitleIconButton(Integer id, String text, Drawable icon, boolean isSmall);

    /**
     * 아이콘을 변경한다.
     * @param id
     * @param icon
     */
    void setIcon(int id, Drawable icon);
    /**
     * Takes a resource id for the bar icon. setIcon instead replaces one item's icon by item id.
     */
    void setActionbarIcon(int resId);
    void setUISet(int uiSet);

    /**
     * 뷰어 모드로 설정한다.
     *
     * @param viewerMode
     */
    void setViewerMode(boolean viewerMode);

    /**
     * 액션바를 숨긴다.
     */
    void hideActionbar();

    /**
     * 액션바를 보이게 한다.
     */
    void showActionbar();

    void setActionbarTitle(String title);

    void setActionbarTitleVisibility(int visibility);

    void setTitle(int id, String title);

    View findActionbarItem(int id);

	/**
     * Action Item을 추가하는 메쏘드이다.
     * 
     * @param id - item의 id value. View 또는 Menu 의 id value 이다.
     * @param text - item TextView에 출력될 text이다.
     * @param iconDrawable - item ImageView에 출력될 icon이다.
     */
	public void addIconButton(final Integer id, final String text, final Drawable iconDrawable);
    /**
     * id is a boxed Integer here, unlike the int ids of most other adders.
     */
    void addIconButton(final Integer id, final String text, final Drawable iconDrawable, boolean isSmall);

    /**
	 * Progress bar의 표시를 설정하는 메쏘드이다.
	 * 
	 * @param show - show('true') or hide('false')
	 * @param id - Progress bar의 id value
	 */
	public void setProgressIndicatorVisibility(final boolean show, final int id);

	/**
     * Divider를 추가하는 메쏘드이다.
     * 
     * @param iconDrawable - divider가 될 icon이다.([drawable] used as background) 
     * 						 null을 전달하면 disable된 divider가 생성된다.
     */
	public void addSeparator(final Drawable iconDrawable);

	/**
	 * Text를 갖는 아이템을 추가하는 메쏘드이다.
	 * 
	 * @param id - item의 id value, Text item은 event 처리를 할 수 없기 때문에 view id를 전달한다.
	 * @param groupId - Group item의 id value
	 * @param text - item TextView에 출력될 text이다.
	 * @param iconDrawable - item ImageView에 출력될 icon이다.
	 */
	public void addTextItem(final int id, final int groupId, final String text, final Drawable iconDrawable, final Integer order);
    /**
     * This overload has no order argument. In the longer form order is an Integer and may be null.
     */
    void addTextItem(int id, int groupId, String title, Drawable icon);
	
	/**
	 * 기본 속성의 Action Item을 메뉴로부터 추가하는 메쏘드이다.
     *
	 * @param id - item의 id value. Menu의 id value 이다.
	 * @param text - item TextView에 출력될 text이다.
	 * @param iconDrawable - item ImageView에 출력될 icon이다.
     * @param autoClose 팝업메뉴 선택시 자동으로 닫히는 여부
	 */
	public void addOptionsMenuItem(final int id, final String text, final Drawable iconDrawable, final boolean autoClose);
	/**
	 * This overload has no autoClose argument.
	 */
	public void addOptionsMenuItem(int id, String text, Drawable iconDrawable);

    /**
     * 서브메뉴에 대한 액션버튼을 추가한다.
     * @param id
     * @param groupId
     * @param title
     * @param icon
     */
	public void addOptionsSubMenuItem(int id, int groupId, String title, Drawable icon);

    /**
     * 서브메뉴에 대한 액션버튼을 추가한다.
     *
     * @param id
     * @param groupId
     * @param title
     * @param icon
     * @param autoClose
     */
    void addOptionsSubMenuItem(int id, int groupId, String title, Drawable icon, boolean autoClose);

	/**
	 * Caption view group을 생성하는 메쏘드이다.
	 * 
	 * @param id - item의 id value, Sub menu view의 id value 이다.
	 * @param caption - sub menu의 caption label 이다.
	 * @param idArray - sub menu가 갖는 아이템의 id value array이다.
	 */
	public void createCaptionViewGroup(final int id, final String caption, final int[] idArray);
    /**
     * Adds autoClose to the three-argument form. idArray lists the item ids placed in the group.
     */
    void createCaptionViewGroup(int id,String caption,int[] idArray, boolean autoClose);

    /**
     * 확장 팝업 문자열 아이템을 추가하는 메쏘드이다.
     * 
     * @param id - item의 id value, Text item은 event 처리를 할 수 없기 때문에 view id를 전달한다.
     * @param groupId - item의 group id
     * @param title - 아이템의 타이블
     * @param icon - item ImageView에 출력될 icon이다.
	 * @param popupProperties - 팝업 아이템에 대한 설정
	 */
	public void addListItem(final int id, final int groupId, final String title, final Drawable icon, final PopupItemProperties popupProperties);
	/**
	 * This overload has no groupId.
	 */
	public void addListItem(final int id, final String title, final Drawable icon, final PopupItemProperties popupProperties);
    /**
     * 확장 팝업 그룹 아이템을 추가하는 메쏘드이다.
     *
     *
     * @param id - item의 id value, Text item은 event 처리를 할 수 없기 때문에 view id를 전달한다.
     * @param groupId - item의 group id
     * @param title - 아이템의 타이블
     * @param icon - item ImageView에 출력될 icon이다.
     * @param popupProperties - 팝업 아이템에 대한 설정
     */
	public void addListGroupItem(final int id, final int groupId, final String title, final Drawable icon, final PopupItemProperties popupProperties);
	/**
	 * 팝업 하위메뉴 아이템을 추가하는 메쏘드이다.
	 * 
	 * @param id - item의 id value
	 * @param title - 보여지는 글자
	 * @param icon - item ImageView에 출력될 icon이다.
	 * @param popupProperties - 팝업 아이템에 대한 설정
	 */
	public void addListGroupItem(final int id,final String title, final Drawable icon, final PopupItemProperties popupProperties);
	
	/**
	 * 해당 아이템들을 감싸는 그룹 아이템 별개로 중복 선택여부를 체크한다.
	 * @param groupId
	 */
	void	addGroupSeparator(int groupId);

	/**
	 * 체크 가능한 아이템을 추가하는 메쏘드이다.
	 * 
	 * @param id - item의 id value. Sub menu item의 id value 이다.
	 * @param groupId - Group item의 id value
	 * @param text - item TextView에 출력될 text이다.
	 * @param iconDrawable - item ImageView에 출력될 icon이다.
	 */
	public void addCheckableItem(final int id, final int groupId, final String text, final Drawable iconDrawable);
	/**
	 * order is an Integer and may be null.
	 */
	public void addCheckableItem(final int id, final int groupId, final String text, final Drawable iconDrawable, final Integer order);
	
	/**
	 * seekbar 아이템을 추가하는 메쏘드이다.
	 * 
	 * @param id - item의 id value. Sub menu item의 id value 이다.
	 * @param groupId - Group item의 id value
	 * @param text - item TextView에 출력될 text이다.
	 * @param iconDrawable - item ImageView에 출력될 icon이다.
	 */
	public void addSeekableItem(final int id, final int groupId, final String text, final Drawable iconDrawable, SeekbarProcessor seekbarProperties);
	/**
	 * This overload has no SeekbarProcessor.
	 */
	public void addSeekableItem(int id,int groupId,String text,Drawable icon);
	/**
	 * Depth item은 specific category 처리를 연속적으로 수행하는 item이다.
	 * e.q. Sub menu item - primary menu, Sub menu에서 동작이 연속적으로 반복이 되는 경우에
	 * depth buttom item을 추가한다.
	 * 
	 * @param id - item의 id value. Sub menu item의 id value 이다.
	 * @param groupId - Group item의 id value
	 * @param text - item TextView에 출력될 text이다.
	 * @param iconDrawable - item ImageView에 출력될 icon이다.  
	 * @param isSmallButton - 작은 버튼 여부
	 */
    void addDepthItem(final int id, final int groupId, final String text, final Drawable iconDrawable, boolean isSmallButton);
    /**
     * isEnabled comes before isSmallButton. Swapped booleans still compile, so keep this order
     * when calling.
     */
    void addDepthItem(final int id, final int groupId, final String text, final Drawable iconDrawable, boolean isEnabled, boolean isSmallButton);
    /**
     * Depth item은 specific category 처리를 연속적으로 수행하는 item이다.
     * e.q. Sub menu item - primary menu, Sub menu에서 동작이 연속적으로 반복이 되는 경우에
     * depth buttom item을 추가한다.
     *
     *
     * @param id - item의 id value. Sub menu item의 id value 이다.
     * @param groupId - Group item의 id value
     * @param text - item TextView에 출력될 text이다.
     * @param iconDrawable - item ImageView에 출력될 icon이다.
     * @param isSmallButton - 작은 버튼 여부
     * @param items - depth item에 추가적으로 포함될 item view
     */
    void addDepthItem(final int id, final int groupId, final String text, final Drawable iconDrawable, boolean isEnabled, boolean isSmallButton, ArrayList<View> items);
    /**
     * groupId and parentGroupId are both ints ahead of text, so a misordered call still compiles.
     */
    void addSubDepthDepthItem(final int id, final int groupId, final int parentGroupId, final String text, final Drawable iconDrawable, boolean isEnabled);
	/**
	 * Order-taking forms place order after iconDrawable and before the boolean flags.
	 */
	public void addDepthItem(final int id, final int groupId, final String text, final Drawable iconDrawable, final Integer order, final boolean isSmallButton);
	public void addDepthItem(final int id, final int groupId, final String text, final Drawable iconDrawable, final Integer order, boolean isEnabled, boolean isSmallButton);
	public void addDepthItem(final int id, final int groupId, final String text, final Drawable iconDrawable, final Integer order, boolean isEnabled, boolean isSmallButton, ArrayList<View> items);
    void addSubDepthTextItem(int id,int groupId,String title,Drawable icon);
    void addSubDepthTextItem(int id,int groupId,String title,Drawable icon,Integer order);
    void addSubDepthCheckableItem(int id,int groupId,String text,Drawable icon);
    void addSubDepthCheckableItem(int id,int groupId,String text,Drawable icon,Integer order);
    void addSubDepthListItem(int id,int groupId,String text,Drawable icon,PopupItemProperties popupProperties);
    /**
     * parentGroupId comes first here, before groupId.
     */
    void addSubDepthItems(int parentGroupId,int groupId,int[] idArray);

    /**
	 * Color item을 추가하는 메쏘드이다.
	 *
	 * @param id - View의 id value.
	 * @param text - item TextView에 출력될 text이다.
	 * @param iconDrawable - item ImageView에 출력될 icon이다.
	 * @param hasArrowPopupList - Depth가 아닌 arrow 추가 popup을 표시하는 arrow 표시여부이다.
	 */
	public void addColorItem(final int id, final int groupId, final String text, final Drawable iconDrawable, final boolean enabled, boolean visible, boolean selected, final Boolean hasArrowPopupList);
	/**
	 * The argument order differs from the overload above. The flags follow the icon,
	 * hasArrowPopupList is a nullable Boolean, and selected comes last.
	 */
	public void addColorItem(int id,Drawable iconDrawable,boolean isEnabled, boolean isDepth, boolean isPrimary, Boolean hasArrowPopupList,boolean selected);

	/**
	 * POP-UP window의 Menu item이 클릭되었을 때 동작의 선행처리를 위한 callback interface이다.
	 * 
	 * @param listener - {@link OnPrepareOptionsMenuListener}
	 */
	public void setOnPrepareOptionsMenuListener(final OnPrepareOptionsMenuListener listener);
	
	public ISubMenuContainer getSubContainer();

	/**
     * 특정 아이템의 visibility를 변경하는 메쏘드이다.
     * 
     * @param id - View : View id, item의 id value. Menu item의 id value 이다. 
     * @param visibility - Visibility. i.e) View.INVISIBLE, View.VISIBLE, View.GONE
     */
	public void setItemVisibility(final int id, final int visibility);
	
    /**
     * These are named after the Activity options menu callbacks and take an android Menu.
     */
    boolean onCreateOptionsMenu(Menu menu);
    public boolean onPrepareOptionsMenu(Menu menu);

	/**
	 * Read back through isLimitedMode.
	 */
	public void setLimitedMode(boolean limited);
    
    /**
     * This spelling differs from IActionbar.onCongifurationChanged. Both take an int orientation.
     */
    void onConfigurationChanged(int orientation);
    boolean isLimitedMode();

    public int getActionbarVisibility();


    /**
     * Acts on items only. hideActionbar and showActionbar act on the whole bar.
     */
    void hideActionbarItems();

    void showActionbarItems();
    
	public void setParentView(ViewGroup parentView);
	
	void invalidate();
}
