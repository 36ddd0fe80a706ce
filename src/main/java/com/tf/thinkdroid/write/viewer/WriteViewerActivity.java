/*
 * Viewer screen for Write documents built on the shared Write activity. It adds its own actions to
 * the action map, creates the screen from the viewer layout, and installs a key handler once
 * creation succeeded. The options menu binds each item to the action registered under the same id
 * and drops the items the viewer does not offer.
 */
package com.tf.thinkdroid.write.viewer;

import android.os.Bundle;
import android.view.Menu;

import com.tf.base.Fragile;
import com.tf.thinkdroid.sg.R;
import com.tf.thinkdroid.write.WriteActivity;
import com.tf.thinkdroid.write.viewer.action.DisplayMode;
import com.tf.thinkdroid.write.viewer.action.KeyHandler;
import com.tf.thinkdroid.write.viewer.action.Open;
import com.tf.thinkdroid.write.viewer.action.SaveTo;
import com.tf.thinkdroid.write.viewer.action.ShowPreferencesActivity;
import com.tf.thinkdroid.write.viewer.action.ShowSaveToActivity;

public class WriteViewerActivity extends WriteActivity implements Fragile {

	@Override
	protected void initializeActionMap() {
		// The base map is filled first; the viewer's open, save, preferences and display mode
		// actions are added on top.
		super.initializeActionMap();
		
		putAction(R.id.write_action_open, new Open(this, R.id.write_action_open));
		putAction(R.id.write_action_show_save_to_activity, new ShowSaveToActivity(this, R.id.write_action_show_save_to_activity));
		putAction(R.id.write_action_save_to, new SaveTo(this, R.id.write_action_save_to));
		putAction(R.id.write_action_show_preferences_activity, new ShowPreferencesActivity(this, R.id.write_action_show_preferences_activity));
		putAction(R.id.write_action_display_mode, new DisplayMode(this, R.id.write_action_display_mode));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.write_viewer);

		// The key handler is only installed when the base creation reported no error.
		if (!isErrorOccured()) {
			setKeyHandler(new KeyHandler(this));
		}
	}

	@Override
	public boolean onCreateOptionsMenu( final Menu menu ){
		
		// Inflate the menu resource to the menu
		getMenuInflater().inflate(R.menu.write_viewer_options_menu, menu);
		
		// Set the responding listeners
		menu.findItem(R.id.write_action_show_about_activity)
				.setOnMenuItemClickListener(getAction(R.id.write_action_show_about_activity));
		
		menu.findItem(R.id.write_action_show_properties_activity)
				.setOnMenuItemClickListener(getAction(R.id.write_action_show_properties_activity));
				
		menu.findItem(R.id.write_action_show_preferences_activity)
        		.setOnMenuItemClickListener(getAction(R.id.write_action_show_preferences_activity));
		
		menu.findItem(R.id.write_action_show_zoom_dialog)
				.setOnMenuItemClickListener(getAction(R.id.write_action_show_zoom_dialog));

		menu.findItem(R.id.write_action_show_find_dialog)
				.setOnMenuItemClickListener(getAction(R.id.write_action_show_find_dialog));		
		
		menu.findItem(R.id.write_action_send)
				.setOnMenuItemClickListener(getAction(R.id.write_action_send));
			
		// Remove full screen menu.
		menu.removeItem(R.id.write_action_fullscreen);
		
		// Save-to and display mode use the viewer actions put into the map in initializeActionMap.
		menu.findItem(R.id.write_action_show_save_to_activity)
			.setOnMenuItemClickListener(getAction(R.id.write_action_show_save_to_activity));
		
		menu.findItem(R.id.write_action_display_mode)
			.setOnMenuItemClickListener(getAction(R.id.write_action_display_mode));
		
		// remove TTS menu.
		menu.removeItem(R.id.write_action_texttospeech);
		
		// Returning true makes the menu shown.
		return true;
	}        
}
