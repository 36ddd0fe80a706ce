/*
 * A compound undoable edit that doubles as a document event, carrying a range, an int attribute
 * value and an event type. Edits flow through addEdit to the parent list, and element changes are
 * also indexed by element once enough edits exist.
 */
package com.tf.write.model.event;

import com.tf.write.model.Range;
import com.tf.write.model.Story;
import com.tf.write.model.undo.CompoundEdit;

import java.util.Hashtable;

import javax.swing.undo.UndoableEdit;

public class DefaultDocumentEvent extends CompoundEdit implements DocumentEvent {
	private static final long serialVersionUID = 2572491415793421746L;

	// fields
	private EventType type;
	private int attr;
	private Range range;
	/**
	 * Stays null until the edit list exceeds ten; holds the latest change per element.
	 */
	private Hashtable<Story.Element, ElementChange> changeLookup;
	private boolean isSignificant;

	public DefaultDocumentEvent(Range range, int attr, EventType type) {
		this.range = range;
		this.attr = attr;
		this.type = type;
		this.isSignificant = true;
	}

	public DefaultDocumentEvent(Range range, EventType type) {
		// The attribute value defaults to 0.
		this(range, 0, type);
	}

	public EventType getType() {
		return type;
	}

	public Range getRange() {
		return range;
	}

	public int getAttributes() {
		return attr;
	}

	// methods
	@Override
	public boolean isSignificant() {
		return isSignificant;
	}

	@Override
	public String toString() {
		return "[type : " + type + " , significant : " + isSignificant() + " , attr : " + attr + " , range : " + range.toString() + "]";
	}

	@Override
	public boolean addEdit(UndoableEdit anEdit) {
		// once there are more than 10 edits, index the element changes by element
		if (changeLookup == null && edits.size() > 10) {
			// Built once, by scanning every edit already held; a later change for the same element
			// overwrites an earlier one.
			changeLookup = new Hashtable<Story.Element, ElementChange>();
			int n = edits.size();

			for (int i = 0; i < n; ++i) {
				Object o = edits.elementAt(i);

				if (o instanceof ElementChange) {
					ElementChange ec = (ElementChange) o;
					changeLookup.put(ec.getElement(), ec);
				}
			}
		}

		// Once the table exists, each new element change is indexed too.
		if (changeLookup != null && anEdit instanceof ElementChange) {
			ElementChange ec = (ElementChange) anEdit;
			changeLookup.put(ec.getElement(), ec);
		}

		return super.addEdit(anEdit);
	}
}
