/*
 * Keeps a text document's characters in a Content and serves reads, positions, edits and attribute
 * lookups over an element tree that the subclass builds. An insert or remove takes the write lock
 * and wraps the content change in a DefaultDocumentEvent. It then lets the subclass adjust its
 * elements, closes the event, and notifies the document listeners and, unless blocked, the undo
 * listeners. Runs and paragraphs are AbstractElement objects whose attribute lookups fall back to
 * the parent element. LeafElement ends are Content positions.
 */
package com.tf.show.doc.text;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.swing.undo.CompoundEdit;

import com.tf.show.doc.text.event.DocumentEvent;
import com.tf.show.doc.text.event.DocumentListener;
import com.tf.show.doc.text.undo.UndoableEditEvent;
import com.tf.show.doc.text.undo.UndoableEditListener;

/**
 * The base of the text documents: the content, the style context, properties, listeners and a
 * read/write lock. The element structure is the subclass's; it is told of each insert through
 * insertUpdate (after the content changed) and of each removal through removeUpdate (before).
 */
public abstract class AbstractDocument implements Document {

	private final Content data;

	private StyleContext context;

	/**
	 * Hashtable accepts no null values, which is why putProperty turns a null value into a
	 * removal.
	 */
	private final Hashtable<Object, Object> properties = new Hashtable<Object, Object>(2);

	private final List<DocumentListener> documentListeners = new ArrayList<DocumentListener>();

	private final List<UndoableEditListener> undoListeners = new ArrayList<UndoableEditListener>();

	/**
	 * Listeners are notified while the write lock is held. The lock is reentrant, so the same
	 * thread may lock again while other threads wait until the edit finishes.
	 */
	private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

	/**
	 * Checked only by fireUndoableEditUpdate, so document listeners still receive events while
	 * this is true.
	 */
	private boolean undoBlocked;

	protected AbstractDocument(Content data, StyleContext context) {
		this.data = data;
		this.context = context;
	}

	public abstract Element getDefaultRootElement();

	public abstract Element getParagraphElement(int pos);

	public Element[] getRootElements() {
		return new Element[] { getDefaultRootElement() };
	}

	public int getLength() {
		// The content's last character is not counted as document text, so a content of length 1
		// reports 0.
		return data.length() - 1;
	}

	protected final Content getContent() {
		return data;
	}

	public StyleContext getAttributeContext() {
		return context;
	}

	public void setAttributeContext(StyleContext context) {
		this.context = context;
	}

	public Object getProperty(Object key) {
		return properties.get(key);
	}

	public void putProperty(Object key, Object value) {
		if (value != null) {
			properties.put(key, value);
		} else {
			properties.remove(key);
		}
	}

	public String getText(int offset, int length) throws BadLocationException {
		// Only the length is checked here; the offset goes unchecked to the Content.
		if (length < 0) {
			throw new BadLocationException("Length must be positive", length);
		}
		return data.getString(offset, length);
	}

	public void getText(int offset, int length, Segment txt) throws BadLocationException {
		if (length < 0) {
			throw new BadLocationException("Length must be positive", length);
		}
		data.getChars(offset, length, txt);
	}

	public Position getStartPosition() {
		// Returns null instead of throwing if the Content rejects the offset.
		try {
			return data.createPosition(0);
		} catch (BadLocationException e) {
			return null;
		}
	}

	public Position getEndPosition() {
		try {
			// data.length() is one past getLength(), so this position lies after the uncounted
			// final character.
			return data.createPosition(data.length());
		} catch (BadLocationException e) {
			return null;
		}
	}

	public Position createPosition(int offs) throws BadLocationException {
		return data.createPosition(offs);
	}

	/**
	 * Inserts text with the given run attributes, tells the listeners and records an undoable edit.
	 */
	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		insertString(offs, str, a, true);
	}

	/**
	 * Inserts text like insertString, but records no undoable edit.
	 */
	public void insertString2(int offs, String str, AttributeSet a) throws BadLocationException {
		insertString(offs, str, a, false);
	}

	private void insertString(int offs, String str, AttributeSet a, boolean undo) throws BadLocationException {
		// Null or empty text is a no-op: no lock is taken and no event is sent. An offs equal to
		// getLength() appends before the uncounted final character.
		if (str == null || str.length() == 0) {
			return;
		}
		if (offs < 0 || offs > getLength()) {
			throw new BadLocationException("Invalid insert", offs);
		}
		writeLock();
		try {
			// The event covers the new text: inserting "abc" at 5 gives offset 5 and length 3.
			DefaultDocumentEvent e = new DefaultDocumentEvent(offs, str.length(), DocumentEvent.EventType.INSERT);
			// The content changes first and its undo edit goes into the event, so undoing the
			// event restores the text.
			e.addEdit(data.insertString(offs, str));
			// The subclass sees the text already inserted, with a as the run attributes to apply.
			insertUpdate(e, a);
			// end() closes the compound edit before any listener sees it, so no later addEdit can
			// join it.
			e.end();
			fireInsertUpdate(e);
			if (undo) {
				// insertString2 passes false here, so its insert never reaches the undo listeners.
				fireUndoableEditUpdate(new UndoableEditEvent(this, e));
			}
		} finally {
			writeUnlock();
		}
	}

	public void remove(int offs, int len) throws BadLocationException {
		// A zero or negative len returns silently. The range must end within getLength(), so the
		// uncounted last character can't be removed: with 10 counted characters, remove(8, 2)
		// works and remove(8, 3) throws.
		if (len <= 0) {
			return;
		}
		if (offs < 0 || offs + len > getLength()) {
			throw new BadLocationException("Invalid remove", offs);
		}
		writeLock();
		try {
			DefaultDocumentEvent e = new DefaultDocumentEvent(offs, len, DocumentEvent.EventType.REMOVE);
			// removeUpdate runs before the content shrinks, so the subclass can still read the
			// elements and text being removed.
			removeUpdate(e);
			e.addEdit(data.remove(offs, len));
			e.end();
			fireRemoveUpdate(e);
			// Unlike an insert, every removal is offered to the undo listeners, subject only to
			// the block flag.
			fireUndoableEditUpdate(new UndoableEditEvent(this, e));
		} finally {
			writeUnlock();
		}
	}

	/**
	 * Removes length characters at the offset, then inserts the text there.
	 */
	public void replace(int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
		// These are two separate edits, each with its own event and undo record, so if remove
		// throws nothing is inserted. A null or empty text makes this a plain removal.
		if (length > 0) {
			remove(offset, length);
		}
		if (text != null && text.length() > 0) {
			insertString(offset, text, attrs);
		}
	}

	/**
	 * Called after the content took an insert, to update the element structure.
	 */
	protected void insertUpdate(DefaultDocumentEvent chng, AttributeSet attr) {
	}

	/**
	 * Called before the content loses a range, to update the element structure.
	 */
	protected void removeUpdate(DefaultDocumentEvent chng) {
	}

	/**
	 * The port keeps no bidirectional level structure, so there is nothing to update.
	 */
	protected void updateBidi(DefaultDocumentEvent chng) {
	}

	protected boolean isComposedTextElement(AttributeSet attr) {
		// True when the composed-text key is defined, whatever its value.
		return attr != null && attr.isDefined(ShowStyleConstants.ComposedTextAttribute);
	}

	/**
	 * Returns the run (leaf) at the offset.
	 */
	public Element getCharacterElement(int pos) {
		// Walks down from the root, at each branch taking the child whose range holds pos, until
		// it reaches a leaf.
		Element e = getDefaultRootElement();
		while (!e.isLeaf()) {
			e = e.getElement(e.getElementIndex(pos));
		}
		return e;
	}

	/**
	 * Whether the character at the offset belongs to a field (slide number, date ...).
	 */
	public boolean isFieldText(int offset) {
		return ShowStyleConstants.isField(getCharacterElement(offset).getAttributes());
	}

	/**
	 * Returns the end of the field that starts at the offset: the end of the runs that carry the
	 * same field data (that of the run at the offset when data is null).
	 */
	public int findFieldEndOffset(int offset, FieldData data) {
		Element run = getCharacterElement(offset);
		if (data == null) {
			data = ShowStyleConstants.getFieldData(run.getAttributes());
		}
		// Example: a field split into runs [10,12) and [12,15) that hold the same data returns 15
		// for offset 10; a following run with other data stops the loop.
		int end = run.getEndOffset();
		// A null data, when the run at the offset is no field and none was passed, returns that
		// run's own end. The loop stops at getLength(), so the uncounted last character is never
		// examined.
		while (data != null && end < getLength()) {
			Element next = getCharacterElement(end);
			// Compares by identity, so neighbouring runs count as one field only if they hold the
			// same FieldData object.
			if (ShowStyleConstants.getFieldData(next.getAttributes()) != data) {
				break;
			}
			end = next.getEndOffset();
		}
		return end;
	}

	/**
	 * Lists the runs in the range with a copy of their attributes, before a change.
	 */
	protected ArrayList<ChangeAttribute> makeAttributeList(int offset, int length) {
		ArrayList<ChangeAttribute> list = new ArrayList<ChangeAttribute>();
		// Each entry covers a whole run, so the first and last entries may reach outside the
		// range: offset 3, length 4 over runs [0,5) and [5,9) yields [0,5) and [5,9).
		for (int pos = offset; pos < offset + length;) {
			Element run = getCharacterElement(pos);
			list.add(new ChangeAttribute(run.getStartOffset(), run.getEndOffset(), run.getAttributes().copyAttributes()));
			// Stops if a run ends at or before pos, since pos would otherwise never advance.
			if (run.getEndOffset() <= pos) {
				break;
			}
			pos = run.getEndOffset();
		}
		return list;
	}

	/**
	 * Lists the paragraphs in the range with a copy of their attributes, before a change.
	 */
	protected ArrayList<ChangeAttribute> makeParaAttributeList(int offset, int length) {
		ArrayList<ChangeAttribute> list = new ArrayList<ChangeAttribute>();
		Element section = getDefaultRootElement();
		// The range's last character picks the last paragraph, and a zero length counts only the
		// paragraph at offset. Example: with paragraphs [0,6) and [6,10), offset 4 and length 2
		// cover 4..5, only the first; length 3 reaches 6 and adds the second.
		int p1 = section.getElementIndex(offset + (length > 0 ? length - 1 : 0));
		for (int i = section.getElementIndex(offset); i <= p1; i++) {
			Element para = section.getElement(i);
			list.add(new ChangeAttribute(para.getStartOffset(), para.getEndOffset(), para.getAttributes().copyAttributes()));
		}
		return list;
	}

	/**
	 * Tells the listeners that the whole text must be laid out again.
	 */
	public void updateView() {
		// Sends a CHANGE event over 0..getLength() without taking the lock or recording an edit.
		fireChangedUpdate(new DefaultDocumentEvent(0, getLength(), DocumentEvent.EventType.CHANGE));
	}

	public void addDocumentListener(DocumentListener listener) {
		documentListeners.add(listener);
	}

	public void removeDocumentListener(DocumentListener listener) {
		documentListeners.remove(listener);
	}

	public DocumentListener[] getDocumentListeners() {
		// The fire methods loop over this copy, so a listener may add or remove listeners during a
		// notification without disturbing the loop.
		return documentListeners.toArray(new DocumentListener[documentListeners.size()]);
	}

	public void addUndoableEditListener(UndoableEditListener listener) {
		undoListeners.add(listener);
	}

	public void removeUndoableEditListener(UndoableEditListener listener) {
		undoListeners.remove(listener);
	}

	/**
	 * While blocked, no undoable edit reaches the listeners.
	 */
	public void blockUndoHappened(boolean block) {
		undoBlocked = block;
	}

	protected void fireInsertUpdate(DocumentEvent e) {
		for (DocumentListener l : getDocumentListeners()) {
			l.insertUpdate(e);
		}
	}

	protected void fireRemoveUpdate(DocumentEvent e) {
		for (DocumentListener l : getDocumentListeners()) {
			l.removeUpdate(e);
		}
	}

	protected void fireChangedUpdate(DocumentEvent e) {
		for (DocumentListener l : getDocumentListeners()) {
			l.changedUpdate(e);
		}
	}

	protected void fireChangedUpdate1(DocumentEvent e) {
		fireChangedUpdate(e);
	}

	protected void fireChangedUpdate2(DocumentEvent e) {
		fireChangedUpdate(e);
	}

	public void fireUndoableEditUpdate(UndoableEditEvent e) {
		if (undoBlocked) {
			return;
		}
		// Loops over a copy, so an undo listener may deregister while it is being called.
		for (UndoableEditListener l : undoListeners.toArray(new UndoableEditListener[undoListeners.size()])) {
			l.undoableEditHappened();
		}
	}

	public final void writeLock() {
		// Every writeLock needs exactly one writeUnlock on the same thread; an unlock by a thread
		// that doesn't hold the lock throws IllegalMonitorStateException.
		lock.writeLock().lock();
	}

	public final void writeUnlock() {
		lock.writeLock().unlock();
	}

	public final void readLock() {
		// Readers may share the lock, but a thread holding only the read lock that calls writeLock
		// blocks forever, because ReentrantReadWriteLock doesn't upgrade a read lock to a write
		// lock.
		lock.readLock().lock();
	}

	public final void readUnlock() {
		lock.readLock().unlock();
	}

	/**
	 * These overridable factories choose the element classes for runs and branches.
	 */
	protected Element createLeafElement(Element parent, AttributeSet a, int p0, int p1) {
		return new LeafElement(parent, a, p0, p1);
	}

	protected Element createBranchElement(Element parent, AttributeSet a) {
		return new BranchElement(parent, a);
	}

	/**
	 * An element with its own attributes. An attribute it lacks is looked up through its resolve
	 * parent, which is the parent element's attributes unless one is set.
	 */
	public abstract class AbstractElement implements Element, MutableAttributeSet {

		private Element parent;

		private final SimpleAttributeSet attributes;

		public AbstractElement(Element parent, AttributeSet a) {
			this.parent = parent;
			// A null set becomes an empty one, so attributes is never null.
			attributes = a != null ? new SimpleAttributeSet(a) : new SimpleAttributeSet();
		}

		public Document getDocument() {
			return AbstractDocument.this;
		}

		public Element getParentElement() {
			return parent;
		}

		void setParent(Element parent) {
			this.parent = parent;
		}

		public String getName() {
			// Read from the element's own attributes; BranchElement and LeafElement supply a
			// default when it is absent.
			Object name = attributes.getAttribute(ShowStyleConstants.NameAttribute);
			return name != null ? name.toString() : null;
		}

		public AttributeSet getAttributes() {
			// The element is its own AttributeSet, so every read goes through getAttribute below
			// with its parent fallback.
			return this;
		}

		public int getAttributeCount() {
			// The count, isDefined, isEqual, copyAttributes and getAttributeNames see only the
			// element's own attributes, never the parent's.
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

		public Object getAttribute(Object attrName) {
			// The element's own value comes first; a missing one is asked of the parent element's
			// attributes, which recurse the same way up to the root. For example, a run without a
			// size takes its paragraph's, and failing that the section's.
			Object value = attributes.getAttribute(attrName);
			if (value == null && parent != null) {
				value = parent.getAttributes().getAttribute(attrName);
			}
			return value;
		}

		public Enumeration<?> getAttributeNames() {
			return attributes.getAttributeNames();
		}

		public boolean containsAttribute(Object name, Object value) {
			// Compares against the inherited lookup, so a value held only by the parent also
			// counts. A null value throws NullPointerException.
			return value.equals(getAttribute(name));
		}

		public AttributeSet getResolveParent() {
			// An explicitly set resolve parent wins; otherwise the parent element's attributes
			// stand in.
			AttributeSet a = attributes.getResolveParent();
			if (a == null && parent != null) {
				a = parent.getAttributes();
			}
			return a;
		}

		public void addAttribute(Object name, Object value) {
			attributes.addAttribute(name, value);
		}

		public void addAttributes(AttributeSet attr) {
			attributes.addAttributes(attr);
		}

		public void removeAttribute(Object name) {
			attributes.removeAttribute(name);
		}

		public void removeAttributes(AttributeSet attr) {
			// When the element is passed to itself, the inner set is used instead of the wrapper
			// around it.
			attributes.removeAttributes(attr == this ? attributes : attr);
		}

		public void setResolveParent(AttributeSet parent) {
			// A null argument clears the resolve parent by removing ResolveAttribute.
			if (parent != null) {
				attributes.setResolveParent(parent);
			} else {
				attributes.removeAttribute(ShowStyleConstants.ResolveAttribute);
			}
		}

		@Override
		public String toString() {
			return getName() + "[" + getStartOffset() + "," + getEndOffset() + "] " + attributes;
		}
	}

	/**
	 * An element with children (section or paragraph).
	 */
	public class BranchElement extends AbstractElement {

		/**
		 * nchildren is the number of slots in use. After replace, the array is exactly nchildren
		 * long, or one slot long when it is empty.
		 */
		private Element[] children = new Element[1];

		private int nchildren;

		public BranchElement(Element parent, AttributeSet a) {
			super(parent, a);
		}

		/**
		 * Replaces length children from offset with the given elements.
		 */
		public void replace(int offset, int length, Element[] elems) {
			// Builds a new array each time, copying the head, then the new elements, then the
			// tail. Example: with 4 children, replace(1, 2, {x}) gives n = 3 and the children c0,
			// x, c3.
			int n = nchildren - length + elems.length;
			// At least one slot is kept, so children[0] can always be read, even if it is null.
			Element[] c = new Element[Math.max(n, 1)];
			System.arraycopy(children, 0, c, 0, offset);
			System.arraycopy(elems, 0, c, offset, elems.length);
			System.arraycopy(children, offset + length, c, offset + elems.length, nchildren - offset - length);
			children = c;
			nchildren = n;
		}

		@Override
		public String getName() {
			String name = super.getName();
			return name != null ? name : "paragraph";
		}

		public int getStartOffset() {
			// With no children this slot is null, so a branch must keep at least one child before
			// its offsets are read.
			return children[0].getStartOffset();
		}

		public int getEndOffset() {
			return children[nchildren > 0 ? nchildren - 1 : 0].getEndOffset();
		}

		public Element getElement(int index) {
			// An out-of-range index returns null instead of throwing.
			return index >= 0 && index < nchildren ? children[index] : null;
		}

		public int getElementCount() {
			return nchildren;
		}

		public int getElementIndex(int offset) {
			// Binary search for the first child whose end lies beyond offset. One or no child
			// always gives 0, and an offset at or past the last end gives the last index. Example:
			// with ends 5, 9 and 14 and offset 9, mid 1 ends at 9, which is not above 9, so lo
			// becomes 2 and child 2 is returned.
			int lo = 0;
			int hi = nchildren - 1;
			if (hi <= 0) {
				return 0;
			}
			if (offset >= children[hi].getEndOffset()) {
				return hi;
			}
			while (lo < hi) {
				int mid = (lo + hi) >>> 1;
				if (offset < children[mid].getEndOffset()) {
					hi = mid;
				} else {
					lo = mid + 1;
				}
			}
			return lo;
		}

		public boolean isLeaf() {
			return false;
		}
	}

	/**
	 * A run of text with one set of attributes; its ends are positions that move with edits.
	 */
	public class LeafElement extends AbstractElement {

		private final Position p0;

		private final Position p1;

		public LeafElement(Element parent, AttributeSet a, int offs0, int offs1) {
			super(parent, a);
			try {
				// A bad offset becomes an IllegalArgumentException, so the constructor declares no
				// BadLocationException.
				p0 = createPosition(offs0);
				p1 = createPosition(offs1);
			} catch (BadLocationException e) {
				throw new IllegalArgumentException("Can't create positions " + offs0 + "," + offs1);
			}
		}

		@Override
		public String getName() {
			String name = super.getName();
			return name != null ? name : "content";
		}

		public int getStartOffset() {
			return p0.getOffset();
		}

		public int getEndOffset() {
			return p1.getOffset();
		}

		public Element getElement(int index) {
			return null;
		}

		public int getElementCount() {
			return 0;
		}

		public int getElementIndex(int pos) {
			// Returns -1 because a leaf has no children; getCharacterElement stops at leaves
			// before it would call this.
			return -1;
		}

		public boolean isLeaf() {
			return true;
		}
	}

	/**
	 * A change of the document: its range and kind, the edits it is made of, and for attribute
	 * changes the attributes the range had before.
	 */
	public class DefaultDocumentEvent extends CompoundEdit implements DocumentEvent {

		/**
		 * The offset and length are fixed at creation and describe the range as it was at the
		 * moment of the change.
		 */
		private final int offset;

		private final int length;

		private final DocumentEvent.EventType type;

		/**
		 * Null unless setAttrList is called; insertString and remove never set it.
		 */
		private ArrayList<ChangeAttribute> attrList;

		/**
		 * Undo and redo come from CompoundEdit, which replays the added edits in order.
		 * insertString and remove each add exactly one content edit.
		 */
		public DefaultDocumentEvent(int offs, int len, DocumentEvent.EventType type) {
			this.offset = offs;
			this.length = len;
			this.type = type;
		}

		public int getOffset() {
			return offset;
		}

		public int getLength() {
			return length;
		}

		public DocumentEvent.EventType getType() {
			return type;
		}

		public Document getDocument() {
			return AbstractDocument.this;
		}

		public void setAttrList(ArrayList<ChangeAttribute> attrList) {
			this.attrList = attrList;
		}

		public ArrayList<ChangeAttribute> getAttrList() {
			return attrList;
		}
	}
}
