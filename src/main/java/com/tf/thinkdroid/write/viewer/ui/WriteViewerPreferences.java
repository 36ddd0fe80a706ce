/*
 * Settings screen for the document viewer, built in code rather than from XML. onCreate calls
 * initialize, which creates a view category (show all marks, picture placeholders, flow view) and
 * a miscellaneous category (scrolling tools and a read-only build label), then installs the
 * screen. The public key constants name the stored preference values.
 */
package com.tf.thinkdroid.write.viewer.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;

import com.tf.base.Fragile;
import com.tf.thinkdroid.sg.R;

public class WriteViewerPreferences extends PreferenceActivity implements Fragile {
	public static final String	DISPLAY_MODE	                 = "write_pref_key_display_mode";
	public static final String	FLOW_VIEW	                     = "write_pref_key_flow_view";
	public static final String	SHOW_ALL_MARKS	                 = "write_pref_key_show_all_marks";
	public static final String	SHOW_PICTURE_PLACEHOLDERS        = "write_pref_key_show_picture_placeholders";
	
	public static final String	FULLSCREEN	                     = "write_pref_key_fullscreen";
	public static final String	SHOW_SCROLLING_TOOLS	         = "write_pref_key_show_scrolling_tools";
	
	public static final String	BUILD_NUMBER	                 = "write_pref_key_build_number";
	
	/**
	 * Checkbox entries store a boolean under the key; other entries are plain rows. A null default
	 * leaves the preference with no default value.
	 */
	protected void addPreference(PreferenceGroup group, String key, String title, String summary, boolean isBoolean, boolean enabled, Object defaultValue) {
		Preference preference = (isBoolean) ? new CheckBoxPreference(this) :  new Preference(this);
		preference.setKey(key);
		preference.setTitle(title);
		preference.setSummary(summary);
		preference.setEnabled(enabled);
		if (defaultValue != null) {
			preference.setDefaultValue(defaultValue);			
		}
		group.addPreference(preference);
		
	}
	
	public WriteViewerPreferences() {
		super();
	}

	protected void initialize() {
		// The screen is built from scratch and only shown once setPreferenceScreen runs at the
		// end.
		PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
		
		PreferenceCategory group = null;

		{
			{
				group = new PreferenceCategory(this);
				group.setTitle(R.string.write_pref_group_view);
				// The category is attached to the screen before its entries are added, so each
				// child joins a group that already belongs to the screen's hierarchy.
				screen.addPreference(group);

				Resources resources = getResources();
				
				addPreference(group, SHOW_ALL_MARKS, 
						resources.getString(R.string.write_pref_title_show_all_marks), 
						resources.getString(R.string.write_pref_summary_show_all_marks),
						true, true, false);				

				addPreference(group, SHOW_PICTURE_PLACEHOLDERS, 
						resources.getString(R.string.write_pref_title_show_picture_placeholders), 
						resources.getString(R.string.write_pref_summary_show_picture_placeholders),
						true, true, false);				

				// Toggling this value is what UpdatePreferences-style callers detect to rebuild
				// the document view.
				addPreference(group, FLOW_VIEW, 
						resources.getString(R.string.write_pref_title_flow_view), 
						resources.getString(R.string.write_pref_summary_flow_view),
						true, true, false);				
			}							
		}

		{
			{
				group = new PreferenceCategory(this);
				group.setTitle(R.string.write_pref_group_etc);
				screen.addPreference(group);
				
				Resources resources = getResources();
				
				addPreference(group, SHOW_SCROLLING_TOOLS, 
						resources.getString(R.string.write_pref_title_show_scrolling_tools), 
						resources.getString(R.string.write_pref_summary_show_scrolling_tools),
						true, true, false);

				// A disabled, non-checkbox row with no default: it only displays its fixed summary
				// text and cannot be changed.
				addPreference(group, BUILD_NUMBER, 
						resources.getString(R.string.write_pref_title_build_number),
						"110128(R131618)/sg(trunk)",
						false,
						false, null);
			}
		}

		setPreferenceScreen(screen);
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs after super.onCreate so the preference manager is ready for createPreferenceScreen.
		initialize();
	}
}
