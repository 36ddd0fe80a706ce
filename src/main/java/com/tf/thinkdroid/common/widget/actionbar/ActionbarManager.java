package com.tf.thinkdroid.common.widget.actionbar;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Menu;
import android.view.View;

import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.widget.IActionbarManager;
import com.tf.thinkdroid.common.widget.IItemStateContainer;
import com.tf.thinkdroid.common.widget.ISubMenuContainer;
import com.tf.thinkdroid.common.widget.OnPrepareOptionsMenuListener;
import com.tf.thinkdroid.common.widget.PopupItemProperties;
import com.tf.thinkdroid.common.widget.SeekbarProcessor;
import com.tf.thinkdroid.common.widget.popup.PopupContainer;

import java.util.ArrayList;

/**
 * Base for action bar managers. It stores items and routes state queries to the item container or
 * the submenu container by item type. Many add methods are empty here and have no effect unless a
 * subclass overrides them.
 */
public abstract class ActionbarManager implements IActionbarManager
{
    protected int mUiSetType;
    protected boolean mIsLimitedMode;
    protected boolean mIsViewerMode;
    
    // Title
    protected boolean mShowActionbarItems;
    protected String mActionbarTitle;
    
    // Item Container, UI Container Stack
    protected ItemContainer mItemContainer;

    // Core    
    protected ActionFrameWorkActivity mActivity;
    /**
     * Not assigned in this class. The methods that delegate to it need it set before they are
     * called.
     */
    protected ISubMenuContainer mSubMenuContainer;
    
    // Callback
    protected OnPrepareOptionsMenuListener mOptionsMenuListener;
	
	/**
	 * ActionBar 생성 factory
	 * @param context
	 * @return
	 */
	public static ActionbarManager create(ActionFrameWorkActivity context)
	{
		// API 11 and above use the platform action bar. Older versions use the toolbar-based
		// implementation.
		if(Build.VERSION_CODES.HONEYCOMB <= Build.VERSION.SDK_INT) {
            return new AndroidActionbarManager(context);
        } else {
            return new TFActionbarManager(context);
        }
	}
	
	public ActionbarManager(ActionFrameWorkActivity activity) {
		mUiSetType = 0;
		mShowActionbarItems = false;
		mActionbarTitle = "";
		mIsLimitedMode = false;
		mIsViewerMode = false;
		
		mActivity = activity;
        // Created here so that add calls work directly after construction.
        mItemContainer = new ItemContainer();
	}
	
	/**
     * Normal Item을 getItemStateContainer(itemId)에 추가한다. 
     * @param itemId
     * @param title
     * @param icon
     */
	@Override
	public void addIconButton(Integer itemId, String title, Drawable icon) {
		// The title is also registered as the caption name under the same id, so PopupContainer
		// can look it up.
		mItemContainer.addActionbarItem(itemId, title, icon, false);	    
	    PopupContainer.putCaptionName(itemId, title);
	}

	/**
     * Normal Item을 getItemStateContainer(itemId)에 추가한다. 
     * @param itemId
     * @param title
     * @param icon
     * @param visible
     */
	@Override
	public void addIconButton(Integer itemId, String title, Drawable icon, boolean visible) {
		mItemContainer.addActionbarItem(itemId, title, icon, visible);	    
	    PopupContainer.putCaptionName(itemId, title);
	}

	/**
	 * Empty here; calling it adds nothing.
	 */
	@Override
	public void addSubDepthTextItem(int groupId, int itemId, String title,
			Drawable icon) {
	}

	@Override
	public void addSubDepthTextItem(int groupId, int itemId, String title,
			Drawable icon, Integer iconGroup) {
	}

	@Override
	public void addSubDepthCheckableItem(int groupId, int itemId, String title,
			Drawable icon) {
	}

	@Override
	public void addSubDepthCheckableItem(int groupId, int itemId, String title,
			Drawable icon, Integer iconGroup) {
	}

	@Override
	public void addSubDepthDepthItem(int itemId, int groupId, int parentGroup,
			String title, Drawable icon, boolean isGroupHeader) {
	}

	@Override
	public void addSubDepthListItem(int itemId, int groupId, String title,
			Drawable icon, PopupItemProperties properties) {
	}

	@Override
	public void addSubDepthItems(int itemId, int itemGroup, int[] items) {
	}

	/**
     * Submenu를 제작할때 memu의 하나의 group요소로써 HashTable Structure를 구성하기 위한 것이다. ex) 차트메뉴 - Bar, Line, Area 
     * @param itemId Submenu item ID
     * @param title 해당 itemId의 타이틀 
     * @param icon 해당 itemId의 아이콘
     * @param groupId 메뉴의 구성을 위한 그룹 아이디
     */
	@Override
	public void addTextItem(int itemId, int groupId, String title, Drawable icon) {
		mSubMenuContainer.addTextItem(itemId, groupId, title, icon);
	}

	@Override
	public void addTextItem(int itemId, int groupId, String title,
			Drawable icon, Integer iconGroup) {
		mSubMenuContainer.addTextItem(itemId, groupId, title, icon, iconGroup);
	}

	@Override
	public void addCheckableItem(int itemId, int groupId, String title, Drawable icon) {
	}

	@Override
	public void addCheckableItem(int itemId, int groupId, String title,
			Drawable icon, Integer iconGroup) {
	}

	/**
     * Submenu를 제작할때 memu의 하나의 group요소로써 HashTable Structure를 구성하기 위한 것이다. ex) 차트메뉴 - Bar, Line, Area
     * @param itemId Submenu item ID 
     * @param title 해당 itemId의 타이틀 
     * @param icon 해당 itemId의 아이콘
     * @param depthHeader 해당 메뉴의 depth가 1 depth header인가?
     * @param groupId  메뉴의 구성을 위한 그룹 아이디
     */
	@Override
	public void addDepthItem(int itemId, int groupId, String title, Drawable icon, Integer iconGroup, boolean depthHeader){
	}
	
	@Override
	public void addDepthItem(int itemId, int groupId, String title, Drawable icon, Integer iconGroup, boolean depthHeader, boolean enabled){
	}
	
	@Override
	public void addDepthItem(int itemId, int groupId, String title, Drawable icon, Integer iconGroup, boolean depthHeader, boolean enabled, ArrayList<View> views){
		// itemId is passed twice, as both of the container's first two arguments.
		mSubMenuContainer.addDepthItem(itemId, itemId, groupId, title, icon, iconGroup, depthHeader, enabled, views);
	}
	
	@Override
	public void addDepthItem(int itemId, int groupId, String title, Drawable icon, boolean depthHeader) {
	}
	
	@Override
	public void addDepthItem(int itemId, int groupId, String title, Drawable icon, boolean depthHeader, boolean enabled) {
	}
	
	@Override
	public void addDepthItem(int itemId, int groupId, String title, Drawable icon, boolean depthHeader, boolean enabled, ArrayList<View> views) {
		// itemId is passed twice here as well.
		mSubMenuContainer.addDepthItem(itemId, itemId, groupId, title, icon, depthHeader, enabled, views);
	}
	
	/**
     * draw color items to getItemStateContainer(itemId) or group
     * @param itemId item ID 
     * @param icon 해당 item의 아이콘
     * @param enableNoColor Color Pad에 "none" color를 사용하였는가? 
     * @param enableCustomColor Color Pad에 "Custom Color" 사용하였는가? 
     * @param enableRecentColor Recent 사용 여부, do not use recently 
     * @param defaultVisible draw the default visible status color. 
     * @param is4MenuPad true - for 4 ColorPad, false - for normal ColorPad 
     */
	@Override
	public void addColorItem(int itemId, Drawable icon, boolean enableNoColor, boolean enableCustomColor, boolean enableRecentColor, Boolean defaultVisible, boolean is4MenuPad) {
		mItemContainer.addScribblePadColorItem(itemId, icon, enableNoColor, enableCustomColor, enableRecentColor, defaultVisible, is4MenuPad);
	}
	
	/**
     * Submenu를 제작할때 memu의 하나의 group요소로써 HashTable Structure를 구성하기 위한 것이다. ex) 차트메뉴 - ColorPad 
     * @param itemId item ID 
     * @param groupId Menu owner 의 ID 
     * @param icon 해당 item의 아이콘
     * @param enableNoColor Color Pad에 "none" color를 사용하였는가? 
     * @param enableCustomColor Color Pad에 "Custom Color" 사용하였는가? 
     * @param enableRecentColor Recent 사용 여부, do not use recently 
     * @param defaultVisible draw the default visible status color. 
     */
	@Override
	public void addColorItem(int groupId, int itemId, String title, Drawable icon, boolean enableNoColor, boolean enableCustomColor, boolean enableRecentColor, Boolean defaultVisible) {
		mSubMenuContainer.addColorItem(groupId, itemId, title, icon, enableNoColor, enableCustomColor, enableRecentColor, defaultVisible);		
	}
	
	/**
     * Submenu를 제작할때 memu의 하나의 group요소로써 HashTable Structure를 구성하기 위한 것이다. ex) 차트메뉴 - List  
     * @param itemId Submenu item ID
     * @param groupId 해당 메뉴의 소속된 group ID 
     * @param title 해당 itemId의 타이틀 
     * @param icon 해당 itemId의 아이콘
     * @param properties 메뉴 아이템 속성
    */
	@Override
	public void addListItem(int itemId, int groupId, String title, Drawable icon, PopupItemProperties properties) {
		mSubMenuContainer.addListItem(itemId, groupId, title, icon, properties);	
	}

	@Override
	public void addListItem(int itemId, String title, Drawable icon, PopupItemProperties properties) {
		mSubMenuContainer.addListItem(itemId, title, icon, properties);
	}

	@Override
	public void addListGroupItem(int groupId, int itemId, String title,
			Drawable icon, PopupItemProperties properties) {
	}

	@Override
	public void addListGroupItem(int groupId, String title,
			Drawable icon, PopupItemProperties properties) {
	}

	@Override
	public void addSeekableItem(int itemId, int groupId, String title,
			Drawable icon) {
		mSubMenuContainer.addSeekableItem(itemId, groupId, title, icon);
	}

	@Override
	public void addSeekableItem(int itemId, int groupId, String title,
			Drawable icon, SeekbarProcessor seekbarProcessor) {
		mSubMenuContainer.addSeekableItem(itemId, groupId, title, icon, seekbarProcessor);
	}

	/**
	 * Group의 정보를 구성하며 group item을 Container화한다. 
	 * @param groupId Group Item의 ID 
	 * @param title Group Item의 Title
	 * @param captionIds Group Item과 연결된 caption ID 
	 * @param startBlock Groupped 된 Caption을 표시할 최초 메뉴부분에 넣을 것인가?
	 */
	@Override
	public void createCaptionViewGroup(int groupId, String title, int[] captionIds, boolean startBlock) {
	}
	
	@Override
	public void createCaptionViewGroup(int groupId, String title, int[] captionIds) {
	}

	@Override
	public void addOptionsMenuItem(int itemId, String title, Drawable icon) {
		// Group 0 marks a top-level options menu item. Without a visible argument, the item starts
		// hidden.
		mItemContainer.addMenuItem(0, itemId, title, icon, false);
	}
	
	@Override
	public void addOptionsMenuItem(int itemId, String title, Drawable icon, boolean visible) {
		mItemContainer.addMenuItem(0, itemId, title, icon, visible);
	}
	
	@Override
	public void addOptionsSubMenuItem(int groupId, int itemId, String title, Drawable icon) {
		mItemContainer.addMenuItem(groupId, itemId, title, icon, false);
	}
	
	@Override
	public void addOptionsSubMenuItem(int groupId, int itemId, String title, Drawable icon, boolean visible) {
		mItemContainer.addMenuItem(groupId, itemId, title, icon, visible);
	}
	
	/**
     * 제목이 있는 아이콘아이템구성
     * @param itemId Submenu item ID 
     * @param icon 해당 itemId의 아이콘
     * @param visible 해당 itemId의 표시 여부
	 * @param title 
     */
	@Override
	public void addTitleIconButton(Integer itemId, String title, Drawable icon, boolean visible) {
		mItemContainer.addActionbarItem(itemId, title, icon, visible);   
        PopupContainer.putCaptionName(itemId, title);
	}
	
	@Override
    public void setUISet(int type) {
	    mUiSetType = type;
    }
	
	@Override
	public void addSeparator(Drawable icon) {
	}

	@Override
	public void addGroupSeparator(int groupId) {
	}

	/**
	 * Types 1, 2, 4 and 5 live in mItemContainer and type 3 in the submenu container. Any other
	 * type returns null, so the state accessors below need an id that is already registered.
	 */
	protected IItemStateContainer getItemStateContainer(int itemId)
    {
        IItemStateContainer ret = null;
        
        switch(mItemContainer.getItemType(itemId)) {
            /* items kept in mItemContainer */
            case 1 :
            case 2 :                
            case 4 :
            case 5 :
                ret = mItemContainer;
                break;
            /* submenu items */
            case 3 :
                ret = mSubMenuContainer;
                break;
        }

        return ret;
    }

	@Override
	public Boolean isEnabled(int itemId) {
        return getItemStateContainer(itemId).isEnabled(itemId);
	}
	
	@Override
	public Boolean isSelected(int itemId) {
        return getItemStateContainer(itemId).isSelected(itemId);
	}
	
	@Override
	public Object getSelected(int itemId) {
        return getItemStateContainer(itemId).getSelected(itemId);
	}
	
	@Override
	public int getItemVisibility(int itemId) {
		return getItemStateContainer(itemId).getItemVisibility(itemId);
	}

	@Override
	public void setSelected(int itemId, Object value) {
        getItemStateContainer(itemId).setSelected(itemId, value);
	}

	@Override
	public void setSelected(int itemId, boolean enabled) {
        getItemStateContainer(itemId).setSelected(itemId, enabled);
	}

	@Override
	public void setItemVisibility(int itemId, int visibility) {
		getItemStateContainer(itemId).setItemVisibility(itemId, visibility);
	}

	@Override
	public void setEnabled(int itemId, boolean enabled) {
	    getItemStateContainer(itemId).setEnabled(itemId, enabled);
	}
	
	/** 
	 * 인자로 넘길 itemId를 이용하여 title property를 설정한다.
	 * @param itemId
	 * @param title
	 */
	@Override
	public void setTitle(int itemId, String title) {
        // Type-3 submenu items are skipped, so their title cannot be changed through this method.
        if(mItemContainer.getItemType(itemId) != 3) {
            mItemContainer.setItemText(itemId, title);
        }
	}

	/** 
     * 인자로 넘길 itemId를 이용하여 icon property를 설정한다.
     * @param itemId
     * @param icon
     */
	@Override
    public void setIcon(int itemId, Drawable icon) {
	    // Type-3 submenu items are skipped, so their icon cannot be changed here.
	    if(mItemContainer.getItemType(itemId) != 3) {
	        mItemContainer.setItemIcon(itemId, icon);
        }
	}

	/**
	 * sub menu container를 가져옵니다.
	 * @return ISubMenuContainer
	 */
	@Override
	public ISubMenuContainer getSubContainer() {
		return mSubMenuContainer;
	}

	/**
	 * 등록된 listener에 onPrepareOptionsMenu를 전달한다.
	 * @param menu
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (mOptionsMenuListener != null) {
			mOptionsMenuListener.onPrepareOptionsMenu(this); 				
		}

		// Always true, so the menu is shown whether or not a listener is set.
		return true;
	}
    
    @Override
    public boolean isLimitedMode() {
        return mIsLimitedMode;
    }

    @Override
    public void setLimitedMode(boolean isLimited) {
        mIsLimitedMode = isLimited;
        
        // Turning limited mode on reapplies title visibility for the current orientation. Turning
        // it off leaves the title as it is.
        if(isLimited) {
            Configuration config = mActivity.getResources().getConfiguration();
            setActionbarTitleVisibility(config.orientation);
        }
    }

    @Override
    public void setViewerMode(boolean isViewer)
    {
        mIsViewerMode = isViewer;
        
        // Turning viewer mode on reapplies title visibility for the current orientation. Turning
        // it off changes nothing on screen.
        if(isViewer) {
            Configuration config = mActivity.getResources().getConfiguration();
            setActionbarTitleVisibility(config.orientation);
        }
    }
	
	@Override
	public void setOnPrepareOptionsMenuListener(OnPrepareOptionsMenuListener listener) {
		mOptionsMenuListener = listener;
	}
	
	public static void setHomeButtonAction(Activity activity, View.OnTouchListener listener)
	{
		// Only on API 11 and above, where the action bar home view exists. On older versions the
		// call does nothing.
		if(Build.VERSION_CODES.HONEYCOMB <= Build.VERSION.SDK_INT) {
			View button = activity.findViewById(android.R.id.home);
			
			if(button != null)
			{
				// A null listener installs the default HomeButtonTouchListener.
				if(listener == null) {
					button.setOnTouchListener(new HomeButtonTouchListener(activity));
				} else {
					button.setOnTouchListener(listener);				
				}
			}
		}
	}
}
