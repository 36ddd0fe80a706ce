/*
 * Tabbed color picker that hosts StandardColorChooser and NaturalColorChooser as child activities,
 * each started with a copy of the caller's extras. The selected tab index is saved to the default
 * shared preferences in onDestroy and restored in onCreate. The picker therefore reopens on the
 * tab last used, and the first run starts on tab 0.
 */
package com.tf.thinkdroid.common.activity;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TabHost;

import com.tf.base.Fragile;
import com.tf.thinkdroid.common.R;

/**
 * Color chooser with standard and natural color tabs.
 */
public class ColorChooser extends TabActivity implements TabHost.OnTabChangeListener, Fragile {
	private static final String PREF_KEY_COLORCHOOSER_LAST_TAB = "color_chooser_pref_key_last_tab";

	@Override
	protected void onCreate(final Bundle icicle) {
		super.onCreate(icicle);

		Intent intent = getIntent();
		if (intent != null) {
			String title = intent.getStringExtra("title");
			if (title != null) {
				setTitle(title);
			}
		}

		TabHost tabHost = getTabHost();
		Intent standard = new Intent(this, StandardColorChooser.class);
		if (intent != null) {
			// Copies every extra, such as "title", so that each child sees the same request
			// parameters as this activity.
			standard.putExtras(intent);
		}
		tabHost.addTab(tabHost.newTabSpec("standard").setIndicator(getString(R.string.colorchooser_standard), getResources().getDrawable(R.drawable.tab_colorchooser_standard)).setContent(
				standard));

		Intent natural = new Intent(this, NaturalColorChooser.class);
		if (intent != null) {
			natural.putExtras(intent);
		}
		tabHost.addTab(tabHost.newTabSpec("natural").setIndicator(getString(R.string.colorchooser_natural), getResources().getDrawable(R.drawable.tab_colorchooser_natural)).setContent(
				natural));

		tabHost.setOnTabChangedListener(this);

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		tabHost.setCurrentTab(pref.getInt(PREF_KEY_COLORCHOOSER_LAST_TAB, 0));
	}

	@Override
	protected void onDestroy() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor edit = pref.edit();
		// Saved before super.onDestroy while the tab host is still available; commit writes
		// synchronously.
		edit.putInt(PREF_KEY_COLORCHOOSER_LAST_TAB, getTabHost().getCurrentTab());
		edit.commit();

		super.onDestroy();
	}
	public void onTabChanged(String tabId) {
		// Looks up the child by the tab id, "standard" or "natural"; a child that is not started
		// yet returns null and is skipped, and a started one is told its window gained focus.
		Activity activity = getLocalActivityManager().getActivity(tabId);
		if (activity != null) {
			activity.onWindowFocusChanged(true);
		}
	}
}
