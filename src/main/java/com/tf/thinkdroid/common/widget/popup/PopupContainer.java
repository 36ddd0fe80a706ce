/*
 * Builds and drives popup menus, each a TFPopupWindow keyed by popup id whose content is a
 * vertical KPopup. The add methods wrap each entry in a touch widget and pass it to addPopupItems,
 * which creates the popup when its first item arrives. Group ids go into mGroups so that
 * toggleGroupItem can clear a group's other members. Depth buttons are kept in mDepthItems so that
 * later calls can nest children under them. State calls such as setEnabled and isSelected find
 * their view through getItem, which caches hits in VIEW_CACHE. setCurrentSubmenu must name the
 * shown popup before addContents, closeCurrentSubmenu or a dismiss, since they all act on
 * currentSubmenuId.
 */
package com.tf.thinkdroid.common.widget.popup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.tf.base.Fragile;
import com.tf.thinkdroid.common.system.DisplayInfo;
import com.tf.thinkdroid.common.widget.ActionbarUISet;
import com.tf.thinkdroid.common.widget.IOnPreparePopupWindowListener;
import com.tf.thinkdroid.common.widget.ISubMenuContainer;
import com.tf.thinkdroid.common.widget.ISubmenuUpdateListener;
import com.tf.thinkdroid.common.widget.PopupItemProperties;
import com.tf.thinkdroid.common.widget.SeekbarProcessor;
import com.tf.thinkdroid.common.widget.TFPopupWindow;
import com.tf.thinkdroid.common.widget.actionitem.TouchColorButton;
import com.tf.thinkdroid.common.widget.actionitem.TouchDepthButton;
import com.tf.thinkdroid.common.widget.actionitem.TouchItem;
import com.tf.thinkdroid.common.widget.actionitem.TouchListButton;
import com.tf.thinkdroid.common.widget.actionitem.TouchListGroupButton;
import com.tf.thinkdroid.common.widget.actionitem.TouchSeekableItem;
import com.tf.thinkdroid.common.widget.actionitem.TouchTextButton;

import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class PopupContainer implements Fragile,ISubMenuContainer {
	/**
	 * Popup id to window; getChild and getItem search every content view in this map.
	 */
	private HashMap<Integer, TFPopupWindow> mPopupWindows = new HashMap<Integer, TFPopupWindow>();
	
	/** 그룹 id별로 속한 아이템 id 목록 */
	private HashMap<Integer, ArrayList<Integer>> mGroups = new HashMap<Integer, ArrayList<Integer>>(); 
	private IOnPreparePopupWindowListener popupWindowListener;
	private Drawable mBackgroundDrawable;
	/**
	 * showAsDropDown할 때 anchor view에 parent가 없으면 마지막으로 사용한 parent에 붙여준다.
	 */
	private ViewGroup parent;

	/**
	 * Integer.MIN_VALUE means no current submenu, and getCurrentSubmenu then returns null.
	 */
	private int currentSubmenuId = Integer.MIN_VALUE;
	/**
	 * When false, the next closeCurrentSubmenu at depth 0 only sets this back to true and keeps
	 * the popup open, so two close calls are needed after addContents.
	 */
	private boolean isSubmenuClosable = true;
	
	private int uISetType = 0;
	
	private Context context;
	private ISubmenuUpdateListener submenuListener; 
	
	/**
	 * Tag key whose value on a content view is passed as the action name to KPopup.showNextView.
	 */
	public static final int ACTION_NAME_KEY = 222222222;

	/**
	 * Navigation depth inside the current submenu: raised by addDepth, lowered by subDepth, zeroed
	 * by initDepth; while nonzero, closeCurrentSubmenu steps back instead of dismissing.
	 */
	private int depth = 0;
	
	/**
	 * Selectors for getScreenSize; any other value yields 0.
	 */
	private final int SCREEN_WIDTH = 1;
	private final int SCREEN_HEIGHT = 2;
	
	
	/**
	 * popup item view를 action id별로 캐시한다.
	 */
	
	private HashMap<Integer, SoftReference<View>> VIEW_CACHE = new HashMap<Integer, SoftReference<View>>();
	/**
	 * Id to view for depth buttons and for every child nested under them; the sub-depth methods
	 * look parents up here, and getItem searches the sub-depth content of each TouchDepthButton
	 * found here.
	 */
	private HashMap<Integer, View> mDepthItems = new HashMap<Integer, View>();
	
	public PopupContainer(Context context, int uISetType) {
		this.context = context;
		this.uISetType = uISetType;
	}

	public void addCheckableItem(int popupId, int id, String name, Drawable icon) {
		addCheckableItem(popupId, id, name, icon, null);
	}

	public void addCheckableItem(int popupId, int id, String name, Drawable icon, Integer groupId) {

		// The only difference from addTextItem is the extra true passed to TouchTextButton.
		TouchTextButton textButton = new TouchTextButton(context, popupId, id, name, icon, groupId, uISetType, true);

		addPopupItems(popupId, textButton);
		// Only items with a group id join mGroups, so only they are cleared by toggleGroupItem.
		if (groupId != null)
			addGroupItem(id, groupId);
	}

	public void addColorItem(int popupId, int id, String name, Drawable icon, boolean isRecentColorEnabled, boolean isNaturalColorEnabled,
			boolean isCustomColorEnabled, Boolean isAutoEnabled) {
		addPopupItems(popupId, new TouchColorButton(context,
				popupId,
				id,
				name,
				icon,
				isRecentColorEnabled,
				isNaturalColorEnabled,
				isCustomColorEnabled,
				isAutoEnabled,
				false,
				uISetType));

	}

	public void addContents(Object contentObj) {
		this.addContents(contentObj, 1);
	}
	
	public void addContents(Object contentObj, int numberOfItems) {
		// The argument must be an ArrayList of Views, or the cast fails; the current submenu must
		// be set, since its content view is read right away.
		@SuppressWarnings("unchecked")
		ArrayList<View> contents = (ArrayList<View>) contentObj;
		TFPopupWindow popup = getCurrentSubmenu();
		View contentView = popup.getContentView(); 
		if (contentView instanceof KPopup) {
			KPopup kPopup = (KPopup) contentView;
			/**
			 * viewflipper에 넣은 view들을 다 지운 뒤 다시 넣는다.
			 */
			kPopup.removeFlippableView();
			kPopup.addFlippableView(contents);
			// The step count is clamped to 1..size: asking for 5 with 3 views gives 3 calls to
			// showNextView, and asking for 0 gives 1; each call uses the tag of the first view.
			if (numberOfItems < 1) {
				numberOfItems = 1;
			} else if (numberOfItems > contents.size()) {
				numberOfItems = contents.size();
			}
			
			for (int i = 0 ; i < numberOfItems; i++) {
				kPopup.showNextView((String) contents.get(0).getTag(ACTION_NAME_KEY));
			}
			// Keeps the next depth-0 close from dismissing the popup that now shows these
			// contents.
			setSubmenuClosable(false);
		}
	}

	public void addDepth() {
		depth++;
	}

	/**
	 * The button goes into the popup and into mDepthItems, so later sub-depth calls can use its id
	 * as parentId.
	 */
	public void addDepthItem(int mainId, int popupId, int id, String name, Drawable icon, Integer groupId, boolean isPopup, boolean isCheckable) {
		TouchDepthButton textButton = new TouchDepthButton(context,
				mainId,
				popupId,
				id,
				name,
				icon,
				groupId,
				uISetType,
				isPopup,
				isCheckable);

		addPopupItems(popupId, textButton);
		if (groupId != null)
			addGroupItem(id, groupId);
		
		mDepthItems.put(id, textButton);
	}

	public void addDepthItem(int mainId, int popupId, int id, String name, Drawable icon, Integer groupId, boolean isPopup, boolean isCheckable, ArrayList<View> views) {
		TouchDepthButton textButton = new TouchDepthButton(context,
				mainId,
				popupId,
				id,
				name,
				icon,
				groupId,
				uISetType,
				isPopup,
				isCheckable,
				views);

		addPopupItems(popupId, textButton);
		if (groupId != null)
			addGroupItem(id, groupId);
		mDepthItems.put(id, textButton);
	}
	
	public void addDepthItem(int mainId, int popupId, int id, String name, Drawable icon, boolean isPopup, boolean isCheckable) {
		this.addDepthItem(mainId, popupId, id, name, icon, null, isPopup, isCheckable);
	}

	public void addDepthItem(int mainId, int popupId, int id, String name, Drawable icon, boolean isPopup, boolean isCheckable, ArrayList<View> views) {
		this.addDepthItem(mainId, popupId, id, name, icon, null, isPopup, isCheckable, views);
	}
	
	/**
	 * Creates the group list on first use; duplicates are not filtered, so adding the same id
	 * twice stores it twice.
	 */
	public void addGroupItem(int id, int groupId) {
		ArrayList<Integer> idList = mGroups.get(groupId);
		if (idList == null) {
			idList = new ArrayList<Integer>();
			mGroups.put(groupId, idList);
		}
		idList.add(id);
	}

	public void addSeekableItem(int popupId, int id, String name, Drawable icon, SeekbarProcessor seekbarhandler) {
		TouchSeekableItem seekbarItem = new TouchSeekableItem(context, popupId, id, name, icon,
				seekbarhandler,uISetType);
		addPopupItems(popupId, seekbarItem);
	}

	public void addSeekableItem(int popupId, int id, String name, Drawable icon) {
	}
	
	public void addGroupSeparator(int popupId) {
		addPopupItems(popupId, new KPopupGroupSeperator(context));
	}

	public void addListGroupItem(int popupId, int id, String name, Drawable icon, PopupItemProperties propSet) {
		addPopupItems(popupId, new TouchListGroupButton(context, popupId, id, name, icon,
				propSet.getPropertySet(),uISetType));
		// List items take their group ids from each entry of the property set rather than from a
		// single argument.
		addGroupItem(propSet.getPropertySet());
	}

	public void addListGroupItem(int popupId, String name, Drawable icon, PopupItemProperties propSet) {
		addPopupItems(popupId, new TouchListGroupButton(context, popupId, null, name, icon, propSet
				.getPropertySet(),uISetType));
		addGroupItem(propSet.getPropertySet());
	}

	public void addListItem(int popupId, int id, String name, Drawable icon, PopupItemProperties propSet) {
		addPopupItems(popupId, new TouchListButton(context, popupId, id, name, icon, propSet
				.getPropertySet(),uISetType));
		addGroupItem(propSet.getPropertySet());
	}

	public void addListItem(int popupId, String name, Drawable icon, PopupItemProperties propSet) {
		addPopupItems(popupId, new TouchListButton(context, popupId, null, name, icon, propSet
				.getPropertySet(),uISetType));
		addGroupItem(propSet.getPropertySet());
	}

	private void addGroupItem(ArrayList<PopupItemProperties.PropertySet> propSet) {
		// Entries with a null group id are skipped.
		for (int i = 0; i < propSet.size(); i++) {
			PopupItemProperties.PropertySet property = propSet.get(i);
			Integer groupId = property.getGroupID();
			if (groupId != null) {
				addGroupItem(property.getActionID(), groupId);
			}
		}
	}
	
	/**
	 * Does nothing unless parentId names a registered TouchDepthButton. The child goes into the
	 * parent's sub-depth view rather than a popup, and is registered in mDepthItems so it can be a
	 * parent in turn.
	 */
	public void addSubDepthDepthItem(int mainId, int parentId, int id, String name, Drawable icon, boolean hasPopup) {
		//Sub Depth를 가지게 된다.
		View parentView = mDepthItems.get(parentId);
		if (parentView instanceof TouchDepthButton) {
			TouchDepthButton parentButton = (TouchDepthButton) parentView;
			
			TouchDepthButton textButton = new TouchDepthButton(context,
					mainId,
					parentId,
					id, 
					name, 
					icon, 
					null, 
					uISetType,
					hasPopup,
					true);
			
			parentButton.getSubDepthContentView().addView(textButton);
			mDepthItems.put(id, textButton);
		}
	}
	
	/**
	 * Moves existing items, found through getItem, out of the popup's KPopup and into the parent's
	 * sub-depth view; nothing happens unless the popup exists, the parent is a depth button and
	 * the content is a KPopup.
	 */
	public void addSubDepthItems(int popupId, int parentId, int[] relayoutViews) {
		if (mPopupWindows.containsKey(popupId)) {
			TFPopupWindow popup = mPopupWindows.get(popupId);
			View contentView = popup.getContentView(); 
			View parentView = mDepthItems.get(parentId);
			if (parentView instanceof TouchDepthButton) {
				TouchDepthButton parentButton = (TouchDepthButton) parentView;
				if (contentView instanceof KPopup) {
					KPopup kPopup = (KPopup) contentView;
					for (int i = 0; i < relayoutViews.length; i++) {
						View realyoutView = getItem(relayoutViews[i]);
						kPopup.removePopupItem(realyoutView);
						parentButton.getSubDepthContentView().addView(realyoutView);
					}
				}
			}
		}
	}
	
	public void addSubDepthListItem(int parentId, int id, String name, Drawable icon, PopupItemProperties propSet) {
		//Sub Depth를 가지게 된다.
		View parentView = mDepthItems.get(parentId);
		if (parentView instanceof TouchDepthButton) {
			TouchDepthButton parentButton = (TouchDepthButton) parentView;
			
			TouchListButton textButton = new TouchListButton(context,
					id, 
					null,
					name, 
					icon, 
					propSet.getPropertySet(),
					uISetType);
			
			// Group ids are recorded as for addListItem, so toggleGroupItem covers these nested
			// items.
			addGroupItem(propSet.getPropertySet());
	
			parentButton.getSubDepthContentView().addView(textButton);
			mDepthItems.put(id, textButton);
		}
	}

	/**
	 * groupId is handed to the button but not recorded in mGroups, so toggleGroupItem does not
	 * reach this item.
	 */
	public void addSubDepthTextItem(int parentId, int id, String name, Drawable icon, Integer groupId, boolean isCheckable) {
		//서브 depth에 속하고 parentId의 child로 처리가 된다.
		View parentView = mDepthItems.get(parentId);
		if (parentView instanceof TouchDepthButton) {
			TouchDepthButton parentButton = (TouchDepthButton) parentView;
			
			// parentId를 textButton에 넣어줘서 내부에서 구분되도록 한다.
			TouchTextButton textButton = new TouchTextButton(context,
					parentId,
					id,
					name, 
					icon, 
					groupId, 
					uISetType,
					isCheckable);
			
			parentButton.getSubDepthContentView().addView(textButton);
			mDepthItems.put(id, textButton);
		}
	}
	
	public void addTextItem(int popupId, int id, String name, Drawable icon) {
		this.addTextItem(popupId, id, name, icon, null);
	}
	
	public void addTextItem(int popupId, int id, String name, Drawable icon, Integer groupId) {
		TouchTextButton txtButton = new TouchTextButton(context, popupId, id, name, icon, groupId, uISetType);
		addPopupItems(popupId, txtButton);
		if (groupId != null)
			addGroupItem(id, groupId);
			
	}
	
	/**
	 * The first item for a popup id creates the popup with that item; later items are appended to
	 * its KPopup, and an item is dropped if the content is not a KPopup.
	 */
	private void addPopupItems(int popupId, ViewGroup item) {
		if (!mPopupWindows.containsKey(popupId)) {
			createPopupList(popupId, item);
		} else {
			TFPopupWindow popup = mPopupWindows.get(popupId);
			View contentView = popup.getContentView(); 
			if (contentView instanceof KPopup) {
				KPopup kPopup = (KPopup) contentView;
				kPopup.addPopupItem(item, popupId);
			}
		}
	}

	/**
	 * Ids that getItem cannot find are skipped. If the popup does not exist yet nothing is moved,
	 * and addPopupItems then creates it with the empty caption group as its first item.
	 */
	private void addViewsToCaptionGroupView(int popupId, int[] viewIds, CaptionViewGroup cgv) {
		if (mPopupWindows.containsKey(popupId)) {
			TFPopupWindow popup = mPopupWindows.get(popupId);
			View contentView = popup.getContentView(); 
			if (contentView instanceof KPopup) {
				KPopup kPopup = (KPopup) contentView;
				for (int i = 0; i < viewIds.length; i++) {
					View rlv = getItem(viewIds[i]);
					if (rlv != null) {
						kPopup.removePopupItem(rlv);
						cgv.addView(rlv);
					}
				}
			}
		}
	}
	
	public boolean closeCurrentSubmenu() {
		return closeCurrentSubmenu(false);
	}

	/**
	 * Returns true only when the popup is dismissed. With dismissAtOnce it closes at once; at
	 * nonzero depth it steps back one view, or jumps to the top view from a NaturalColorChooser,
	 * without changing depth; at depth 0 it either clears the non-closable flag or dismisses. The
	 * depth branch assumes a current submenu whose content is a KPopup.
	 */
	public boolean closeCurrentSubmenu(boolean dismissAtOnce) {
		TFPopupWindow submenu = getCurrentSubmenu();
		boolean b = false;
		if (dismissAtOnce && submenu != null) {
			submenu.dismiss();
			initDepth();
			b = true;
		} else {
			if (depth != 0) {
				KPopup kpopup = (KPopup) submenu.getContentView();
				/**
				 * viewFlipper의 현재 view가 color chooser이면 처음(최상위 메뉴)으로 돌아간다.
				 */
				if (kpopup.getViewFlipper().getCurrentView() instanceof NaturalColorChooser) {
					kpopup.gotoFirstView();
				} else {
					kpopup.showPrevView();
				}
				b = false;
			} else {
				if (!isSubmenuClosable) {
					// isSubmenuClosable is false here, so this sets it to true.
					setSubmenuClosable(!isSubmenuClosable);
					b = false;
				} else {
					if (submenu != null) {
						submenu.dismiss();
						initDepth();
						b = true;
					}
				}
			}
		}
		return b;
	}

	/**
	 * CaptionViewGroup을 생성하여 해당 popup list의 item들을 옮겨 넣고 popup list에 추가한다.
	 */
	public void createCaptionViewGroup(int captionViewId, String captionName, int[] relayoutViews, boolean checkable) {
		// The listed items are moved into the group first, and the group is then appended to the
		// end of the popup.
		CaptionViewGroup cgv = new CaptionViewGroup(context, captionName, uISetType, checkable);
		addViewsToCaptionGroupView(captionViewId, relayoutViews, cgv);
		addPopupItems(captionViewId, cgv);
	}

	/**
	 * A popup id already in the map is replaced by the new window; a null captionGroup leaves the
	 * popup empty.
	 */
	public void createPopupList(int popupId, ViewGroup captionGroup) {
		TFPopupWindow popup = createTFPopupWindow(context);
		KPopup contentView = new KPopup(context,uISetType);
		contentView.setOrientation(LinearLayout.VERTICAL);
		popup.setContentView(contentView);
		if (captionGroup != null) {
			contentView.addPopupItem(captionGroup, popupId);
		}
		mPopupWindows.put(popupId, popup);
	}

	/**
	 * Each window gets its own PopupDismissListener, and the first three entries of the UI set's
	 * popup colours are passed to setBackground.
	 */
	protected TFPopupWindow createTFPopupWindow(Context context){
		TFPopupWindow tfPopup = new TFPopupWindow(context,uISetType);
		tfPopup.setOnDismissListener(new PopupDismissListener());
		int[] colors = ActionbarUISet.getActionbarUISet(context, uISetType).getPopupWindowColors();
		tfPopup.setBackground(colors[0], colors[1], colors[2]);
		return tfPopup;
	}
	
	/**
	 * Acts on whichever popup currentSubmenuId names when the dismiss fires, not on the window it
	 * was attached to.
	 */
	private class PopupDismissListener implements PopupWindow.OnDismissListener {
		public void onDismiss() {
			TFPopupWindow tfWindow = getTFPopupWindow(currentSubmenuId);
			tfWindow.getContentWrapper().onDismissPopup();
			if (submenuListener != null) {
				submenuListener.update(currentSubmenuId);
			}
		}
	}
		
	/**
	 * Returns the first match in the map's iteration order, which HashMap does not fix. Unlike
	 * getItem it neither caches nor searches sub-depth views.
	 */
	public View getChild(int id) {
		View view = null;
		for (Iterator<Integer> itr = mPopupWindows.keySet().iterator(); itr.hasNext();) {
			TFPopupWindow pw = mPopupWindows.get(itr.next());
			if (pw == null) {
				continue;
			}
			view = pw.getContentView().findViewById(id);
			if (view != null) {
				break;
			}
		}
		return view;
	}

	public View getContentView(int id) {
		TFPopupWindow popup = mPopupWindows.get(id);
		return popup == null ? null : popup.getContentView();
	}
	
	public TFPopupWindow getCurrentSubmenu() {
		return currentSubmenuId == Integer.MIN_VALUE ? null
				: getTFPopupWindow(currentSubmenuId);
	}

	public int getCurrentSubmenuId() {
		return currentSubmenuId;
	}
		
	public int getItemVisibility(int id){
		//TODO : 구현필요.
		return 0;
	}
		
	/**
	 * Lookup order: a live soft reference in VIEW_CACHE, then every popup content view, then the
	 * sub-depth view of each depth button. A hit is cached, and a miss is not, so a missing id is
	 * searched again on each call. A reference cleared by the collector also leads to a new
	 * search.
	 */
	private View getItem(int actionId) {
		View view = null;
		SoftReference<View> ref = VIEW_CACHE.get(actionId);
		if (ref != null) {
			view = ref.get();		
		}
		if (view == null) {
			for (Iterator<Integer> itr = mPopupWindows.keySet().iterator(); itr.hasNext();) {
				TFPopupWindow pw = mPopupWindows.get(itr.next());
				if (pw == null) {
					continue;
				}
				view = pw.getContentView().findViewById(actionId);
				if (view != null) {
					break;
				}
			}
			if (view == null) {
				for (Iterator<Integer> itr = mDepthItems.keySet().iterator(); itr.hasNext();) {
					View depthItem = mDepthItems.get(itr.next());
					if (depthItem == null) {
						continue;
					}
					if (depthItem instanceof TouchDepthButton) {
						TouchDepthButton button = (TouchDepthButton) depthItem;
						view = button.getSubDepthContentView().findViewById(actionId);
						if (view != null) {
							break;
						}
					}
				}
			}
			if (view != null) {
				VIEW_CACHE.put(actionId, new SoftReference<View>(view));
			}
		}
		return view;
	}
	
	/**
	 * Borrows the platform ListPopupWindow background by reflection and keeps it once found; if
	 * the class or call fails, the trace is printed, null is returned and the next call tries
	 * again.
	 */
	protected Drawable getPopupBackgroundDrawable() {
		if (mBackgroundDrawable == null) {
			try {
				Class clazz = Class.forName("android.widget.ListPopupWindow");
				if (clazz != null) {
					Object object = clazz.getConstructor(new Class[] { Context.class }).newInstance(new Object[] { context });
					Method method = clazz.getMethod("getBackground", new Class[0]);
					mBackgroundDrawable = (Drawable) method.invoke(object, new Object[0]);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mBackgroundDrawable;
	}

	/**
	 * Reads the default display size through DisplayInfo; selectors other than width and height
	 * give 0.
	 */
	protected int getScreenSize(int whichType) {
		Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int size = 0;
		switch(whichType) {
		case SCREEN_WIDTH : 
			size = DisplayInfo.getWidthPixels(display);
			break;
		case SCREEN_HEIGHT : 
			size = DisplayInfo.getHeightPixels(display);
		}
		
		return size;
	}	
	
	/**
	 * Null when the id is not found or the view is not a TouchItem.
	 */
	public Object getSelected(int actionId) {
		Object object = null;
		View actionItem = getItem(actionId);
		if (actionItem != null && actionItem instanceof TouchItem)
			object = ((TouchItem) actionItem).getSelected();
		return object;
	}
	
	public boolean getSubmenuClosable() {
		return isSubmenuClosable;
	}
	
	public TFPopupWindow getTFPopupWindow(int i) {
		return mPopupWindows.get(i);
	}
	
	public void hideSubMenu() {
		// Nothing here.
	}

	
	public void initDepth() {
		depth = 0;
	}
	
	/**
	 * Tri-state: null if the id is not found, the TouchItem's own answer, or true for any other
	 * view regardless of its enabled state.
	 */
	public Boolean isEnabled(int actionId) {
		Boolean enabled = null;
		View actionItem = getItem(actionId);
		if (actionItem != null) {
			if (actionItem instanceof TouchItem){
				enabled = ((TouchItem) actionItem).isEnabled();
			} else {
				enabled = Boolean.valueOf(true);
			}
		}
		return enabled;
	}
	
	/**
	 * Null means no view was found for the id.
	 */
	public Boolean isSelected(int actionId) {
		Boolean selected = null;
		View actionItem = getItem(actionId);
		if (actionItem != null) {
			selected = actionItem.isSelected();
		}
		return selected;
	}

	/**
	 * The argument is not read; a showing current submenu is dismissed and depth is reset, and any
	 * Throwable is printed.
	 */
	public void onConfigurationChanged(int newconfig) {
		try {
			TFPopupWindow popupWindow = getCurrentSubmenu();
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
				initDepth();
			}

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	public void setCurrentSubmenu(int popupMenuId) {
		currentSubmenuId = popupMenuId;
	}
	
	public void setEnabled(int actionId, boolean enabled) {
		View actionItem = getItem(actionId);
		if (actionItem != null) {
			actionItem.setEnabled(enabled);
		}
	}
	
	public void setItemVisibility(int actionId, int visibility){
		
	}
	
	public void setOnPreparePopupWindowListener(IOnPreparePopupWindowListener listener) {
		popupWindowListener = listener;
	}
	
	public void setSelected(int actionId, Object object) {
		View actionItem = getItem(actionId);
		if (actionItem != null && actionItem instanceof TouchItem)
			((TouchItem)actionItem).setSelected(object);
	}
	
	public void setSelected(int actionId, boolean selected) {
		View actionItem = getItem(actionId);
		if (actionItem != null) {
			actionItem.setSelected(selected);
		}
	}
	
	public void setSubMenuListener(ISubmenuUpdateListener listener) {
		submenuListener = listener;
	}
	
	public void setSubmenuClosable(boolean isClosable) {
		isSubmenuClosable = isClosable;
	}
	
	/**
	 * The caption comes from the static name table, defaulting to "Caption". The prepare listener
	 * runs after the popup is shown. Returns false only when no popup exists for the id.
	 * currentSubmenuId is left unchanged.
	 */
	public boolean showSubMenu(int popupMenuId, View anchor) {
		boolean b;
		TFPopupWindow mPopupWindow = mPopupWindows.get(popupMenuId);
		if (mPopupWindow != null) {
			mPopupWindow.setCaptionName(PopupContainer.getCaptionName(popupMenuId));
			
			showAsDropDown(mPopupWindow, anchor);
					
			if (popupWindowListener != null) {
				popupWindowListener.onPreparePopupWindow();
			}
			b = true;
		} else {
			b = false;
		}
		return b;
	}

	/**
	 * An attached anchor's parent is remembered. A detached anchor is briefly added, hidden, to
	 * the last remembered parent so the popup has something to drop from, and is removed right
	 * after. If no parent was ever seen, nothing is shown.
	 */
	private void showAsDropDown(TFPopupWindow mPopupWindow, View anchor) {
		if (anchor.getParent() != null) {
			parent = (ViewGroup) anchor.getParent();
			mPopupWindow.showAsDropDown(anchor);
		} else {
			if (parent != null) {
				anchor.setVisibility(View.GONE);
				parent.addView(anchor);
				mPopupWindow.showAsDropDown(anchor);
				parent.removeView(anchor);
			}
		}
	}
	
	public void subDepth() {
		depth--;
	}
	
	/**
	 * Deselects every other member of the group; the given id itself is left as it is, so the
	 * caller selects it.
	 */
	public void toggleGroupItem(int groupId, int id) {
		ArrayList<Integer> idList = mGroups.get(groupId);
		if (idList != null){
			for (int i = 0; i < idList.size(); i++) {
				if (idList.get(i) != id) {
					setSelected(idList.get(i).intValue(), false);
				}
			}
		}
	}
	

	/**
	 * Static, so every container shares one table; putCaptionName keeps the first name stored for
	 * an id and ignores later ones.
	 */
	private static HashMap<Integer, String> captionNames = new HashMap<Integer, String>(); 
	
	/**
	 * popupMenuId 에 해당하는 이름을 capion viewgroup에서 사용
	 * @param popupMenuId
	 * @param captionName
	 */
	public static void putCaptionName(int popupMenuId, String captionName) {
		if (!captionNames.containsKey(popupMenuId)) {
			captionNames.put(popupMenuId, captionName);
		}
	}

	public static String getCaptionName(int popupMenuId) {
		String captionName = "Caption";
		if (captionNames.containsKey(popupMenuId)) {
			captionName = captionNames.get(popupMenuId);
		}
		return captionName;
	}
}
