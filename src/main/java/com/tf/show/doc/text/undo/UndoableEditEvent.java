/*
 * Event that pairs the object firing it with the undoable edit it reports.
 */
package com.tf.show.doc.text.undo;

import java.util.EventObject;

import javax.swing.undo.UndoableEdit;

public class UndoableEditEvent extends EventObject {

	private UndoableEdit myEdit;

	public UndoableEditEvent(Object source, UndoableEdit edit) {
		super(source);

		myEdit = edit;

	}
}
