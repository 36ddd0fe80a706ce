package com.tf.thinkdroid.show.event;

import com.tf.show.doc.Slide;

import java.util.EventObject;

public class DocumentChangeEvent extends EventObject {
	private int _fromIndex;
	private ShapeChangeEvent _shapeChangeEvent;
	private int _nType;

	/**
	 * The from index is set after the delegated constructor runs; the shorter constructor leaves
	 * it at 0.
	 */
	public DocumentChangeEvent(Object source, int type, int from, Slide targetObj) {
		this(source, type, targetObj);
		_fromIndex = from;
	}

	public DocumentChangeEvent(Object source, int type, Slide targetObj) {
		super(source);
		this._slide = targetObj;
		_nType = type;
	}

	public int getFromIndex() {
		return _fromIndex;
	}

	public ShapeChangeEvent getShapeChangeEvent() {
		return _shapeChangeEvent;
	}

	public int getType() {
		return _nType;
	}

	/**
	 * Type 9 counts as a document change only when its shape change type is neither 1 nor 7; one
	 * without a shape change event (no constructor takes one) counts. Every other type always counts.
	 */
	public boolean isDocumentChanged() {
		boolean result = false;

		if (getType() == 9) {
			int type = (getShapeChangeEvent() != null) ? getShapeChangeEvent().getType() : 0;
			// shape changes of type 1 and 7 do not count as document changes
			if (type != 1 && type != 7) {
				result = true;
			}
		} else {
			result = true;
		}

		return result;
	}

	private Slide _slide;

}
