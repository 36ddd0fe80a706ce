/*
 * Keeps styles by name in insertion order, each a NamedStyle that wraps a SimpleAttributeSet. The
 * context fires a ChangeEvent to its listeners when a named style is added or removed, and each
 * style fires its own events on every attribute change. A style's resolve parent is held as the
 * ResolveAttribute entry of its set; setResolveParent(null) and clone both rely on this.
 */
package com.tf.show.doc.text;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.tf.show.doc.text.event.ChangeEvent;
import com.tf.show.doc.text.event.ChangeListener;

/**
 * The named styles of a document or master, and the listeners that hear when one is added or
 * removed. A clone copies every style; resolve parents that are styles of this context point to
 * the copies.
 */
public class StyleContext implements Cloneable {

	private LinkedHashMap<String, Style> styles = new LinkedHashMap<String, Style>();

	private List<ChangeListener> listeners = new ArrayList<ChangeListener>();

	public StyleContext() {
	}

	/**
	 * Adds a style; a null name makes an unnamed style that the context does not keep.
	 */
	public Style addStyle(String name, Style parent) {
		Style style = new NamedStyle(name, parent);
		if (name != null) {
			// Adding under a name already in use replaces the old style, and the event still
			// fires.
			styles.put(name, style);
			fireStateChanged();
		}
		return style;
	}

	public Style getStyle(String name) {
		return styles.get(name);
	}

	public void removeStyle(String name) {
		if (styles.remove(name) != null) {
			fireStateChanged();
		}
	}

	public Enumeration<String> getStyleNames() {
		// Enumerates a snapshot of the names, so adding or removing styles during the walk does
		// not disturb it.
		return java.util.Collections.enumeration(new ArrayList<String>(styles.keySet()));
	}

	public void addChangeListener(ChangeListener l) {
		listeners.add(l);
	}

	public void removeChangeListener(ChangeListener l) {
		listeners.remove(l);
	}

	public ChangeListener[] getChangeListeners() {
		// Returns a copy, and fireStateChanged walks that copy, so a listener may add or remove
		// listeners while it is notified.
		return listeners.toArray(new ChangeListener[listeners.size()]);
	}

	public AttributeSet getEmptySet() {
		return SimpleAttributeSet.EMPTY;
	}

	/**
	 * Drops the styles and their listeners.
	 */
	public void dispose() {
		// The cast holds because addStyle and clone only store NamedStyle; the context's own
		// listeners are left in place.
		for (Style s : styles.values()) {
			((NamedStyle) s).listeners.clear();
		}
		styles.clear();
	}

	@Override
	public Object clone() {
		StyleContext c;
		try {
			// super.clone shares both fields, so they are replaced right away, and the clone
			// starts with no listeners.
			c = (StyleContext) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
		c.listeners = new ArrayList<ChangeListener>();
		c.styles = new LinkedHashMap<String, Style>();
		// Keyed by identity, since NamedStyle overrides neither equals nor hashCode.
		Map<Style, Style> copies = new HashMap<Style, Style>();
		// The first pass makes an empty copy of every style, so the second pass can map any
		// resolve parent whatever the order of the styles.
		for (Map.Entry<String, Style> e : styles.entrySet()) {
			NamedStyle copy = new NamedStyle(e.getKey(), null);
			copies.put(e.getValue(), copy);
			c.styles.put(e.getKey(), copy);
		}
		for (Map.Entry<Style, Style> e : copies.entrySet()) {
			NamedStyle from = (NamedStyle) e.getKey();
			NamedStyle to = (NamedStyle) e.getValue();
			for (Enumeration<?> names = from.attributes.getAttributeNames(); names.hasMoreElements();) {
				Object name = names.nextElement();
				Object value = from.attributes.getAttribute(name);
				// Only a resolve parent that is a style of this context is redirected to its copy;
				// an outside parent stays as it is.
				if (name == ShowStyleConstants.ResolveAttribute && copies.containsKey(value)) {
					value = copies.get(value);
				}
				// Writing to the inner set directly fires no style events.
				to.attributes.addAttribute(name, value);
			}
		}
		return c;
	}

	private void fireStateChanged() {
		ChangeEvent e = new ChangeEvent(this);
		for (ChangeListener l : getChangeListeners()) {
			l.stateChanged(e);
		}
	}

	/**
	 * A style: a name, attributes and listeners that hear of each change.
	 */
	public static class NamedStyle implements Style {

		private final String name;

		private final SimpleAttributeSet attributes = new SimpleAttributeSet();

		private final List<ChangeListener> listeners = new ArrayList<ChangeListener>();

		public NamedStyle(String name, Style parent) {
			this.name = name;
			if (parent != null) {
				attributes.setResolveParent(parent);
			}
		}

		public String getName() {
			return name;
		}

		public void addChangeListener(ChangeListener l) {
			// A listener already registered is not added twice.
			if (!listeners.contains(l)) {
				listeners.add(l);
			}
		}

		public void removeChangeListener(ChangeListener l) {
			listeners.remove(l);
		}

		public ChangeListener[] getChangeListeners() {
			return listeners.toArray(new ChangeListener[listeners.size()]);
		}

		/**
		 * Walks a copy of the list, so a listener may unregister itself while it is notified.
		 */
		private void changed() {
			ChangeEvent e = new ChangeEvent(this);
			for (ChangeListener l : getChangeListeners()) {
				l.stateChanged(e);
			}
		}

		public int getAttributeCount() {
			return attributes.getAttributeCount();
		}

		public boolean isDefined(Object attrName) {
			return attributes.isDefined(attrName);
		}

		public boolean isEqual(AttributeSet attr) {
			return attributes.isEqual(attr);
		}

		public AttributeSet copyAttributes() {
			return attributes.copyAttributes();
		}

		public Object getAttribute(Object key) {
			return attributes.getAttribute(key);
		}

		public Enumeration<?> getAttributeNames() {
			return attributes.getAttributeNames();
		}

		public boolean containsAttribute(Object name, Object value) {
			return attributes.containsAttribute(name, value);
		}

		public AttributeSet getResolveParent() {
			return attributes.getResolveParent();
		}

		/**
		 * Every mutator fires changed after the edit, whether or not the set actually changed.
		 */
		public void addAttribute(Object name, Object value) {
			attributes.addAttribute(name, value);
			changed();
		}

		public void addAttributes(AttributeSet attr) {
			attributes.addAttributes(attr);
			changed();
		}

		public void removeAttribute(Object name) {
			attributes.removeAttribute(name);
			changed();
		}

		public void removeAttributes(AttributeSet attr) {
			// A style passed as the argument is swapped for its own inner set before the call.
			attributes.removeAttributes(attr == this ? attributes : attr);
			changed();
		}

		public void setResolveParent(AttributeSet parent) {
			// A null parent removes the ResolveAttribute entry instead of being passed on.
			if (parent != null) {
				attributes.setResolveParent(parent);
			} else {
				attributes.removeAttribute(ShowStyleConstants.ResolveAttribute);
			}
			changed();
		}

		@Override
		public String toString() {
			return "NamedStyle:" + name + " " + attributes;
		}
	}
}
