package com.tf.thinkdroid.common.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;

import com.tf.base.Fragile;
import com.tf.thinkdroid.common.widget.IActionbarManager;
import com.tf.thinkdroid.common.widget.OnPrepareOptionsMenuListener;
import com.tf.thinkdroid.common.widget.TouchToolbars;

import java.util.HashMap;

/**
 * Maps action IDs to TFAction objects. The same IDs serve as menu item IDs and as request codes
 * for activity results.
 */
public class ActionFrameWorkActivity extends Activity implements Fragile, OnPrepareOptionsMenuListener {
	
	private HashMap<Integer, TFAction> mActionMap = new HashMap<Integer, TFAction>();
	private IActionbarManager mActionbarManager;
	private Handler mHandler;
	private TouchToolbars mTouchToolbars;
	private Thread mUiThread;
	
	/**
	 * Treats the first child of the content view's parent as the title bar. Returns null when that
	 * child is the content view itself, meaning no title bar comes before it.
	 */
	private View getTitleContainer() {
		View titleContainer = null;
		
		View contentView = findViewById(android.R.id.content);
		if (contentView != null) {
			ViewParent contentParent = contentView.getParent();
			if (contentParent instanceof ViewGroup) {
				View view = ((ViewGroup) contentParent).getChildAt(0);
				if (view != contentView) {
					titleContainer = view;
				}
			}
		} else {
			Log.d("SeltaTec", "Cannot find view for '" + 
					"@android:id/content" + "'.");
		}
		
		return titleContainer;
	}
	
	/**
	 * Lets each registered action handle and update its item and recurses into submenus. Items without an
	 * action are left unchanged.
	 */
	private void prepareMenu(Menu menu) {
		for (int i=0; i < menu.size(); i++) {
			MenuItem menuItem = menu.getItem(i);
			
			TFAction action = getAction(menuItem.getItemId());
			if (action instanceof TFAction) {
				// The item id is the action id, so a tap on the item runs the action.
				menuItem.setOnMenuItemClickListener(action);
				action.onPrepareMenuItem(menuItem);
			}
			
			if (menuItem.hasSubMenu()) {
				prepareMenu(menuItem.getSubMenu());
			}			
		}
	}
	
	/**
	 * Hands a colour picked in a popup colour chooser to the action of the given id, the way the
	 * result of the colour chooser screen comes back to it.
	 */
	public void changeColor(int actionId, int resultCode, Intent data) {
		onActivityResult(actionId, resultCode, data);
	}

	public TFAction getAction(int actionID) {
		return mActionMap.get(Integer.valueOf(actionID));
	}

	/**
	 * If called before onCreate, this creates a Handler bound to the calling thread's looper.
	 */
	public Handler getHandler() {
		if (mHandler == null) {
			mHandler = new Handler();
		}
		return mHandler;
	}

	public IActionbarManager getActionbarManager() {
		return mActionbarManager;
	}

	public TouchToolbars getTouchToolbars() {
		return mTouchToolbars;
	}
	
	public Thread getUiThread() {
		return mUiThread;
	}

	public boolean isFullScreenMode() {
		final WindowManager.LayoutParams params = getWindow().getAttributes();
		return (params.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN; 
	}
	
	public boolean isUiThread() {
		return mUiThread == Thread.currentThread();
	}

	/**
	 * The request code is looked up as an action ID. A result reaches an action only if the
	 * activity was started with that action's ID as the request code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		TFAction action = getAction(requestCode);
		if (action instanceof TFAction) {
			TFAction.Extras extras = new TFAction.Extras(2);
			TFAction.setExtraIntent(extras, data);
			TFAction.setExtraResultCode(extras, resultCode);
			action.action(extras);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Recorded here, so isUiThread is false on every thread until onCreate has run.
		mHandler = new Handler();
		mUiThread = Thread.currentThread();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		prepareMenu(menu);
		return true;
	}

	/**
	 * Called by the action bar manager before it shows its menu; subclasses update their items.
	 */
	public boolean onPrepareOptionsMenu(IActionbarManager actionbarManager) {
		return true;
	}

	public void putAction(int actionID, TFAction action) {
		mActionMap.put(Integer.valueOf(actionID), action);
	}
	
	public void setFullScreenMode(boolean fullscreen) {
		Window window = getWindow();
		if (fullscreen) {
			window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		// The title bar is hidden separately because FLAG_FULLSCREEN only hides the status bar.
		View titleContainer = getTitleContainer();
		if (titleContainer != null) {
			titleContainer.setVisibility(fullscreen ? View.GONE : View.VISIBLE);
		}
	}
	
	public void setActionbarManager(IActionbarManager actionbarManager) {
		mActionbarManager = actionbarManager;
		actionbarManager.setOnPrepareOptionsMenuListener(this);
	}

	/**
	 * Shows or hides the busy indicator of the action bar, when there is one.
	 */
	public void setActionbarProgressIndicator(boolean show) {
		if (mActionbarManager != null) {
			mActionbarManager.setProgressIndicatorVisibility(show, 0);
		}
	}

	public void setTouchToolbars(TouchToolbars touchToolbars) {
		mTouchToolbars = touchToolbars;
	}

	public void toggleFullScreenMode() {
		setFullScreenMode(!isFullScreenMode());
	}
}
