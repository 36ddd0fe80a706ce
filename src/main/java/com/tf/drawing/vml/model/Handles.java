package com.tf.drawing.vml.model;

import com.tf.drawing.AdjustHandle;
import com.tf.drawing.AutoShape;
import com.tf.drawing.IShape;
import com.tf.drawing.vml.parser.XML;

import java.util.ArrayList;

/**
 * Gathers one Handle per AdjustHandle of an AutoShape and renders them inside a handles element,
 * one per line. The list is created on the first added handle. A shape with no handles, or one
 * that is not an AutoShape, therefore leaves the list null, and toVml returns null rather than an
 * empty element.
 */
public class Handles implements ShapeElement {
	private ArrayList<Handle> _handles;

	public Handles(IShape shape) {
		setValue(shape);
	}

	/** adds a handle to the handle list, ignoring null. */
	public void addHandle(Handle h) {
		if (h != null) {
			if (_handles == null) {
				_handles = new ArrayList<Handle>();
			}
			_handles.add(h);
		}
	}

	/** ToString */
	public String toString() {
		StringBuffer sb = new StringBuffer("[Handles:");
		if (_handles != null) {
			for (int i = 0; i < _handles.size(); i++) {
				sb.append("\n" + _handles.get(i));
			}
		}
		sb.append("]");

		return sb.toString();
	}

	private void setValue(IShape shape) {
		if (shape instanceof AutoShape) {
			AutoShape as = (AutoShape) shape;
			if (as.isDefined(AutoShape.ADJUST_HANDLE)) {
				AdjustHandle[] adjustHandles = as.getAdjustHandles();
				for (int i = 0; i < adjustHandles.length; i++) {
					AdjustHandle ah = adjustHandles[i];
					// Each Handle here is freshly constructed, so addHandle's null check never
					// drops one of them.
					addHandle(new Handle(ah));
				}
			}
		}
	}

	public String toVml() {
		String handles = null;
		if (_handles == null) {
			return handles;
		}

		StringBuffer sb = new StringBuffer();
		sb.append("<" + XML.Tag.v_handles + ">");
		for (int i = 0; i < _handles.size(); i++) {
			sb.append("\n" + _handles.get(i).toVml());
		}
		sb.append("\n</" + XML.Tag.v_handles + ">");
		return sb.toString();
	}

}
