/*
 * Viewer variant whose menu preparation enables the file, save-to, send, properties, preferences
 * and about items unconditionally. Unlike its parent, which sets only the note item, it enables
 * all of these, and the note item only when the active slide has non-blank notes.
 */
package com.tf.thinkdroid.show;

import com.tf.thinkdroid.common.widget.IActionbarManager;
import com.tf.thinkdroid.common.widget.OnPrepareOptionsMenuListener;

public class HdShowViewerActivity extends ShowViewerActivity implements OnPrepareOptionsMenuListener {

	@Override
	public boolean onPrepareOptionsMenu(IActionbarManager manager) {
		
		manager.setEnabled(R.id.show_menu_file, true);
		manager.setEnabled(R.id.show_action_save_to, true);

        manager.setEnabled(R.id.show_action_send, true);
        
		manager.setEnabled(R.id.show_action_properties, true);
		manager.setEnabled(R.id.show_action_view_note, isNoteEnable());
		
		manager.setEnabled(R.id.show_action_preferences, true);
		manager.setEnabled(R.id.show_action_about, true);
		
		return true;
		
	}
}
