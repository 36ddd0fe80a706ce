/*
 * Find handler bound to the editor activity; every behavior comes from FindHandler.
 */
package com.tf.thinkdroid.calc.editor;

import com.tf.thinkdroid.calc.FindHandler;

class EditorFindHandler extends FindHandler {
	
	protected EditorFindHandler() {
		super(null);
	}

	EditorFindHandler(CalcEditorActivity activity) {
		super(activity);
	}
}
