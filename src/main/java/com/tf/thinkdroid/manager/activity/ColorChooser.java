/*
 * Hosts two tabs, a standard and a natural color chooser, each started with a copy of this
 * activity's intent extras so both receive the same caller parameters. onDestroy stores the last
 * selected tab index in the default shared preferences, and onCreate restores it. Each tab switch
 * forwards a window-focus callback to that tab's activity.
 */
package com.tf.thinkdroid.manager.activity;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TabHost;

import com.tf.base.Fragile;
import com.tf.thinkdroid.sg.R;

/**
 * 표준 색상 / 자연 색상 탭으로 구성된 색상 선택 Activity
 */
public class ColorChooser extends TabActivity implements TabHost.OnTabChangeListener, Fragile {

  /**
   * Activity Creator
   */
  @Override
  protected void onCreate(final Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    final Intent intent = this.getIntent();
    if (intent != null) {
      final String title = intent.getStringExtra("title");
      if (title != null) this.setTitle(title);
    }

    final TabHost tabHost = this.getTabHost();

    Intent createIntent = new Intent(this, StandardColorChooser.class);
    // Extras are copied into a fresh intent for each tab instead of reusing the caller's intent as
    // tab content.
    if (intent != null) createIntent.putExtras(intent);
    tabHost.addTab(tabHost.newTabSpec("standard").setIndicator(this.getString(R.string.colorchooser_standard), this.getResources().getDrawable(R.drawable.tab_colorchooser_standard))
        .setContent(createIntent));

    createIntent = new Intent(this, NaturalColorChooser.class);
    if (intent != null) createIntent.putExtras(intent);
    tabHost.addTab(tabHost.newTabSpec("natural").setIndicator(this.getString(R.string.colorchooser_natural), this.getResources().getDrawable(R.drawable.tab_colorchooser_natural))
        .setContent(createIntent));

    /** 탭 변경은 이 Activity가 직접 처리한다 */
    tabHost.setOnTabChangedListener(this);

    /** Tab position persistence */
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    // With nothing saved yet, tab 0, the standard tab, opens first.
    final int INITIAL = 0;
    int position = prefs.getInt("color_chooser_pref_key_last_tab", INITIAL);
    tabHost.setCurrentTab(position);
  }

 /**
  * The method makes the activity of the selected tab
  * receive an onWindowFocusChanged(true) callback.
  */
  @Override
  public void onTabChanged(String tabId) {
    // Looks up the tab's embedded activity by the tab's tag, "standard" or "natural"; the result
    // is null when none is registered under it.
    Activity activity = getLocalActivityManager().getActivity(tabId);
    if (activity != null) {
      activity.onWindowFocusChanged(true);
    }
  }

  /**
   * Activity 가 소멸될 때 가장 최근에 선택된 탭 정보를 저장
   */
  @Override
  protected void onDestroy() {

    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    SharedPreferences.Editor editor = prefs.edit();
    // Saved before super.onDestroy while the tab host is still available; commit writes the
    // preference synchronously.
    editor.putInt("color_chooser_pref_key_last_tab", this.getTabHost().getCurrentTab());
    editor.commit();

    super.onDestroy();
  }
}
