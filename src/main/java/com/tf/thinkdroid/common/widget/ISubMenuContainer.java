package com.tf.thinkdroid.common.widget;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Sub menu container를 위한 interface이다.
 */
public interface ISubMenuContainer extends IItemStateContainer {

	/**
	 * Case로 구성된 팝업메쏘드 아이템을 추가하는 메쏘드이다.
	 * 
	 * @param id - item의 id value, Text item은 event 처리를 할 수 없기 때문에 view id를 전달한다.
	 * @param groupId - item의 group id
	 * @param parentGroupId - 소속 그룹의 id
	 * @param text - 아이템의 타이블
	 * @param iconDrawable - item ImageView에 출력될 icon이다.
	 * @param isEnabled - enabled or disabled
	 */
	public void addSubDepthDepthItem(final int id, final int groupId, final int parentGroupId, final String text, final Drawable iconDrawable, final boolean isEnabled);

	/**
     * Sub menu item을 추가하는 메쏘드이다.
     * 
     * @param id - item의 id value. Sub menu item의 id value 이다.
     * @param groupId - Group item의 id value
     * @param text - item TextView에 출력될 text이다.
     * @param iconDrawable - item ImageView에 출력될 icon이다.
     */
	public void addTextItem(final int id, final int groupId, final String text, final Drawable iconDrawable);
    /**
     * order is an Integer and may be null.
     */
    void addTextItem(int id,int groupId,String title,Drawable icon,Integer order);
    /**
	 * 체크 가능한 sub menu item을 추가하는 메쏘드이다.
	 * 
	 * @param id - item의 id value. Sub menu item의 id value 이다.
	 * @param groupId - Group item의 id value
	 * @param text - item TextView에 출력될 text이다.
	 * @param iconDrawable - item ImageView에 출력될 icon이다.
	 */
	public void addCheckableItem(final int id, final int groupId, final String text, final Drawable iconDrawable);
	public void addCheckableItem(int id,int groupId,String text,Drawable icon,Integer order);

	/**
	 * 검색 가능한 sub menu item을 추가하는 메쏘드이다.
	 * 
	 * @param id - item의 id value. Sub menu item의 id value 이다.
	 * @param groupId - Group item의 id value
	 * @param text - item TextView에 출력될 text이다.
	 * @param iconDrawable - item ImageView에 출력될 icon이다.
	 */
	public void addSeekableItem(final int id, final int groupId, final String text, final Drawable iconDrawable, final SeekbarProcessor seekbarProperties);
    void addSeekableItem(int id,int groupId,String title,Drawable icon);

	/**
	 * Depth item은 specific category 처리를 연속적으로 수행하는 item이다.
	 * e.q. Sub menu item - primary menu, Sub menu에서 동작이 연속적으로 반복이 되는 경우에
	 * depth buttom item을 추가한다.
	 * 
	 * @param id - item의 id value. Sub menu item의 id value 이다.
	 * @param groupId - Group item의 id value
	 * @param text - item TextView에 출력될 text이다.
	 * @param iconDrawable - item ImageView에 출력될 icon이다.
	 * @param isEnabled - enabled or disabled
	 */
	public void addDepthItem(final int id, int groupId, int parentGroupId, String text, Drawable iconDrawable, boolean isSmallButton, boolean isEnabled);
    /**
     * Here isSmallButton comes before isEnabled, the reverse of IActionbarManager.addDepthItem.
     * Check the order when forwarding between the two.
     */
    public void addDepthItem(final int id, int groupId, int parentGroupId, String text, Drawable iconDrawable, Integer order, boolean isSmallButton, boolean isEnabled);
    /**
     * itemViews holds extra views that go with the depth item.
     */
    void addDepthItem(int id, int groupId, int parentGroupId, String text, Drawable iconDrawable, boolean isSmallButton, boolean isEnabled, ArrayList<View> itemViews);
    /**
     * order sits between iconDrawable and the two flags.
     */
    public void addDepthItem(final int id, int groupId, int parentGroupId, String text, Drawable iconDrawable, Integer order, boolean isSmallButton, boolean isEnabled, ArrayList<View> itemViews);
    /**
     * This overload has no groupId.
     */
    void addListItem(int id,String title,Drawable icon,PopupItemProperties widgetProperties);
    /**
     * Unlike IActionbarManager.addSubDepthTextItem, this form also takes isEnabled after order.
     */
    void addSubDepthTextItem(int id,int groupId,String title,Drawable icon,Integer order, boolean isEnabled);

	/**
	 * Color item을 추가하는 메쏘드이다.
	 * 
	 * optionList - ColorItemObject
	 *              id - View의 id value.
	 * 				text - item TextView에 출력될 text이다.
	 * 				iconDrawable - item ImageView에 출력될 icon이다.
	 * 				enabled - Enable sub menu item or not.
	 * 				isDepthProcess - Item의 동작이 연속적으로 동일한 동작으로 처리가 되는지 아닌지.
	 * 								 Main action menu로 설정하고, Sub menu도 표시가 되도록 한다., 
	 * 								 Option menu로 설정하면, Pop-up menu가 표시된다.
	 */
	public void addColorItem(final int id, final int groupId, final String text, final Drawable iconDrawable, final boolean enabled, boolean visible, final boolean selected, final Boolean hasArrowPopupList);

	/**
	 * 해당 아이템들을 감싸는 그룹 아이템 별개로 중복 선택여부를 체크한다.
	 * @param groupId
	 */
	void	addGroupItem(int groupId, int parentGroupId);

	/**
	 * Takes no parent group id, unlike addGroupItem.
	 */
	void	addGroupSeparator(int groupId);

	/**
	 * Sub menu view를 생성하는 메쏘드이다.
	 * (primary action item으로 시작한 후 표 형식의 pop-up window로 전환한다.)
	 * 
	 * @param id - item의 id value, Sub menu view의 id value 이다.
	 * @param caption - sub menu의 caption label 이다.
	 * @param idArray - sub menu가 갖는 아이템의 id value array이다.
     * @param visible - visible indicator
     */
	public void createCaptionViewGroup(final int id, final String caption, final int[] idArray, boolean visible);


    /**
     * 유형별 PopupList 가 처리되어야 하는 부분이다.
     * @param id
     * @param parent
     */
	public void createPopupList(final int id,  final ViewGroup parent);

	/**
	 * sub menu item click event를 처리할 {@link ISubmenuUpdateListener}를 설정하는 메쏘드이다.
	 * 
	 * @param listener - {@link ISubmenuUpdateListener}
	 */
	public void setSubMenuListener(final ISubmenuUpdateListener listener);

	/**
	 * 지정된 index에 대한 특정 sub view를 전달하는 메쏘드이다.
	 * @return - {@link View}.
	 */
	public View getChild(final int index);
	
	/**
	 * 지정된 ID에 대한 subLaout의 view를 전달하는 메쏘드이다.
	 * @return - {@link View}.
	 */
	public View getContentView(final int id);

	/**
	 * sub menu view를 그룹단위로 관리하는 메쏘드이다.
	 * 
	 * @param parentGroupId - 상위 group id
	 * @param groupId - group id
	 * @param idArray - 아이템의 id value array이다.
	 */
	public void addSubDepthItems(final int parentGroupId, final int groupId, final int[] idArray);

	/**
	 * depth item 처리를 수행하는 메쏘드이다.
	 */
	public void addDepth();
	
	/**
	 * Paired with setCurrentSubmenu, which takes the same id.
	 */
	public int getCurrentSubmenuId();
	public void setCurrentSubmenu(final int submenuId);
	
	/**
	 * 팝업 상태인 sub menu view를 모두 hide시키는 메쏘드이다.
	 */
	public void hideSubMenu();

    public void initDepth();
	public void subDepth();
	public boolean showSubMenu(final int id, final View anchor);

   /**
	 * 현재 sub menu를 닫는다.
	 * @return - boolean
	 */
    boolean closeCurrentSubmenu();

	/**
	 * Pop-up sub menu view의 변경 가능성이 있는 item을 추가 하는 메쏘드이다.
	 * 
	 * @param id - item의 id value
	 * @param groupId - Group item의 id value
	 * @param text - item TextView에 출력될 text이다.
	 * @param iconDrawable - item ImageView에 출력될 icon이다.
	 * @param widgetProperties - 팝업 아이템에 대한 설정
	 */
	public void addListGroupItem(final int id, final int groupId, final String text, final Drawable iconDrawable, final PopupItemProperties widgetProperties);
	/**
	 * This overload has no groupId.
	 */
	public void addListGroupItem(final int id,final String text, final Drawable iconDrawable, final PopupItemProperties widgetProperties);

	/**
	 * 팝업 하위메뉴 아이템을 추가하는 메쏘드이다.
	 *
	 * @param id - item의 id value
	 * @param groupId - item이 속한 그룹의 id value
	 * @param text - item TextView에 출력될 text이다.
	 * @param iconDrawable - item ImageView에 출력될 icon이다.
	 * @param widgetProperties - 팝업 아이템에 대한 설정
	 */
	public void addSubDepthListItem(final int id, final int groupId, final String text, final Drawable iconDrawable, final PopupItemProperties widgetProperties);

	public void addListItem(final int id, final int groupId, final String text, final Drawable iconDrawable, final PopupItemProperties widgetProperties);

	public void toggleGroupItem(final int id, final int groupId);
	
	/**
	 * Spelled like IActionbarManager.onConfigurationChanged, not IActionbar's variant.
	 */
	public void onConfigurationChanged(int orientation);
	
	/**
	 * contents is an untyped Object. The second form also takes a width.
	 */
	public void	addContents(Object contents);
	public void	addContents(Object contents, int width);
	
	public void setSubmenuClosable(boolean closable);
}
