/*
 * Wraps ActionBar and MenuItem calls by looking the methods up by name through reflection at
 * runtime and invoking them. The action bar object is fetched once from the activity's
 * getActionBar and kept. Method objects for the action bar calls and for invalidateOptionsMenu are
 * cached in fields after their first lookup. Every failure is caught and its stack trace printed;
 * getDisplayOptions then returns 0 and the other methods do nothing.
 */
package com.tf.thinkdroid.common.widget.actionbar;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;

import java.lang.reflect.Method;

public class AndroidAPILevel11
{
	protected Activity mActivity;
	protected Object mActionBar;
	protected Method mInvalidateOptionsMenu;
	protected Method mActionBarHide;
	protected Method mActionBarShow;

	protected Method mActionBarGetDisplayOptions;
	protected Method mActionBarSetDisplayOptions;

	public AndroidAPILevel11(Activity activity)
	{
		mActivity = activity;
	}

	/**
	 * Returns null when the action bar cannot be obtained or lacks the method. Callers then hit a
	 * caught exception on invoke, and because their cache field stays null, the lookup is retried
	 * on the next call.
	 */
	protected Method findActionBarMethod(String name, Class<?>... types)
	{
		try{
			// The action bar is fetched only once; later lookups reuse the stored object.
			if(mActionBar == null){
				Method getActionBar = mActivity.getClass().getMethod("getActionBar");

				if(getActionBar != null){
					mActionBar = getActionBar.invoke(mActivity);
				}		
			}

			if(mActionBar != null){
				return mActionBar.getClass().getMethod(name, types);
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * if Android version is 3.0 or more, call ActionBar.getDisplayOptions()
	 */
	public int getDisplayOptions()
	{
		int result = 0;
		try {
			if(mActionBarGetDisplayOptions == null) {
				mActionBarGetDisplayOptions = findActionBarMethod("getDisplayOptions");
			}
			
			// The Integer returned by invoke is unboxed; any failure leaves result at 0.
			result = (Integer)mActionBarGetDisplayOptions.invoke(mActionBar);
		} catch(Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	
	/**
	 * if Android version is 3.0 or more, call ActionBar.hide()
	 */
	public void hide()
	{
		try {
			if(mActionBarHide == null) {
				mActionBarHide = findActionBarMethod("hide");
			}
			mActionBarHide.invoke(mActionBar);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * if Android version is 3.0 or more, call Activity.invalidateOptionsMenu()
	 */
	public void invalidateOptionsMenu()
	{
		// Looked up on the activity, not on the action bar.
		if(mInvalidateOptionsMenu == null) {
			try {
				mInvalidateOptionsMenu = mActivity.getClass().getMethod("invalidateOptionsMenu");
			} catch(Exception e) {
				e.printStackTrace();
			}
		}

		try {
			mInvalidateOptionsMenu.invoke(mActivity);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public void setActionView(MenuItem menuItem, View view)
	{
		try {
			// Looked up on each call against the menu item's runtime class, with no caching.
			Method method = menuItem.getClass().getMethod("setActionView", View.class);

			if(method != null){
				method.invoke(menuItem, view);
			}		
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public void setDisplayOptions(int flags)
	{
		try {
			if(mActionBarSetDisplayOptions == null) {
				// Integer.TYPE matches the primitive int parameter; flags is boxed when passed to
				// invoke.
				mActionBarSetDisplayOptions = findActionBarMethod("setDisplayOptions", Integer.TYPE);
			}

			mActionBarSetDisplayOptions.invoke(mActionBar, flags);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public void setShowAsAction(MenuItem menuItem, int flag)
	{
		try {
			// Integer.TYPE matches the primitive int parameter, and the method is looked up on
			// each call.
			Method method = menuItem.getClass().getMethod("setShowAsAction", Integer.TYPE);

			if(method != null){
				method.invoke(menuItem, flag);
			}		
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * if Android version is 3.0 or more, call ActionBar.show()
	 */
	public void show()
	{
		try {
			if(mActionBarShow == null) {
				mActionBarShow = findActionBarMethod("show");
			}
			mActionBarShow.invoke(mActionBar);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
