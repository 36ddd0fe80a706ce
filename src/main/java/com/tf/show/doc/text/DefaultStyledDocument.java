/*
 * Keeps styled text as a tree of a root "section" element, paragraph branch elements and leaf
 * runs, and reshapes that tree through an ElementBuffer when text is inserted or removed. Inserted
 * text is turned into a list of ElementSpec tags and passed to the buffer. Attribute changes first
 * have the buffer split runs, then update each affected run or paragraph inside a write lock.
 * Three variants exist: the plain methods fire fireChangedUpdate plus an undo event, the "1"
 * methods fire fireChangedUpdate1 plus an undo event, and setCharacterAttributes2 fires
 * fireChangedUpdate1 and records no undo event. The document also links to its owning shape, from
 * which it gets a font list, and to master text styles named by level. Paragraph logical styles
 * register this document as a listener, so a change to one of those styles calls updateView.
 */
package com.tf.show.doc.text;

import com.tf.drawing.IDrawingGroupContainer;
import com.tf.drawing.IShape;
import com.tf.show.doc.IMasterTextStyle;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.binaryrecord.FontCollection;
import com.tf.show.doc.text.event.ChangeEvent;
import com.tf.show.doc.text.event.ChangeListener;
import com.tf.show.doc.text.event.DocumentEvent;
import com.tf.show.doc.text.undo.UndoableEditEvent;

import java.awt.font.TextAttribute;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * Implements ChangeListener so that styles attached as paragraph logical styles call back into
 * stateChanged.
 */
public class DefaultStyledDocument extends AbstractDocument implements IMasterTextStyle, StyledDocument, ChangeListener {
	
	/**
	 * Shape that owns this text; its container's drawing group is read by getShowFontList, and
	 * dispose clears it.
	 */
	private IShape shapeObject;
	/**
	 * Stays -1 until setTextType is called; isTitleText treats only 0 and 6 as title text.
	 */
	private int txType = -1;
	
	/**
	 * Font names of the owning show document, keyed by font index.
	 */
	private Hashtable<String, String> fontListForPaste = null;
	
	Hashtable<Integer, ExStyle> sourceTable = new Hashtable<Integer, ExStyle>();
	
	/**
	 * Paragraph index to extended style index, used on export.
	 */
	Hashtable<Integer, Integer> idxTable = new Hashtable<Integer, Integer>();
	
    /**
     * Holds the root element; every structural change goes through it, including inserts, removes
     * and the run splits done before attribute changes.
     */
    protected ElementBuffer buffer;

    /**
     * Constructs a styled document.
     *
     * @param c  the container for the content
     * @param styles resources and style definitions which may
     *   be shared across documents
     */
    public DefaultStyledDocument(Content c, StyleContext styles) {
        // The default root is built only after the superclass constructor returns, because
        // createDefaultRoot takes the write lock set up there.
        super(c, styles);
        AbstractElement defaultRoot = createDefaultRoot();
        buffer = new ElementBuffer(this, defaultRoot);
    }

    /**
     * Constructs a document with the default content storage implementation
     * and a shared set of styles.
     */
    public DefaultStyledDocument() {
        // Each document made this way gets its own StyleContext, so its styles are not shared with
        // other documents built the same way.
        this(new GapContent(64), new StyleContext());
    }

	/**
	 * {@inheritDoc}
	 */
	@Override
    public Element getDefaultRootElement() {
        // Read from the buffer on every call, so a root replaced inside the buffer is seen at
        // once.
        return buffer.getRootElement();
    }

    @Override
    public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
    	// After the text is in, each whitespace character is given ViewBreak=true as its own
    	// one-character run through the variant that records no undo event; for example, inserting
    	// "a b" at offset 10 flags offset 11. replace is false, so the run's other attributes are
    	// kept.
    	super.insertString(offset, str, a);
    	SimpleAttributeSet viewAttr = new SimpleAttributeSet();
    	viewAttr.addAttribute(ShowStyleConstants.ViewBreak, true);
    	for (int i = 0; i < str.length(); i++) {
    		if (Character.isWhitespace(str.charAt(i))) {
    			setCharacterAttributes2(offset + i, 1, viewAttr, false);
    		}
    	}
    	// One change notification then covers the whole inserted span through fireChangedUpdate2.
    	fireChangeUpdate2(offset, str.length());
    }
    
    @Override
    public void insertString2(int offset, String str, AttributeSet a) throws BadLocationException {
    	// Same whitespace marking and notification as insertString, but applied after the
    	// superclass's insertString2.
    	super.insertString2(offset, str, a);
    	SimpleAttributeSet viewAttr = new SimpleAttributeSet();
    	viewAttr.addAttribute(ShowStyleConstants.ViewBreak, true);
    	for (int i = 0; i < str.length(); i++) {
    		if (Character.isWhitespace(str.charAt(i))) {
    			setCharacterAttributes2(offset + i, 1, viewAttr, false);
    		}
    	}
    	fireChangeUpdate2(offset, str.length());
    }

    @Override
    public void remove(int offset, int len) throws BadLocationException {
    	// Element cleanup for the removed range happens in removeUpdate, which passes the change
    	// on to the buffer.
    	super.remove(offset, len);
    }

    
    /**
	 * {@inheritDoc}
	 */
	public Style addMasterTextStyle(MasterStyleTextType type, int level, Style parent) {
		// The style is registered under type.getLevelName(level), so getMasterTextStyle must be
		// given the same type and level to find it.
		StyleContext context = this.getAttributeContext();
		return context.addStyle(type.getLevelName(level), parent);
	}

	/**
	 * {@inheritDoc}
	 */
	public Style getMasterTextStyle(MasterStyleTextType type, int level) {
		StyleContext context = this.getAttributeContext();
		// Looks up the name that addMasterTextStyle registered for this type and level.
		return context.getStyle(type.getLevelName(level));
	}

    /**
     * Sets a paragraph attribute that resolves via the resolve parent.
     * The logical style is a named style that can be used to get a handle
     * to a set of character attributes that apply to a paragraph.
     *
     * @param pos the offset from the start of the document >= 0
     * @param s   the logical style to assign to the paragraph, null if none
     */
    public void setLogicalStyle(int pos, Style s) {
        // Nothing happens unless a paragraph that is an AbstractElement is found at pos.
        Element paragraph = getParagraphElement(pos);
        if ((paragraph != null) && (paragraph instanceof AbstractElement)) {
	    // Listener bookkeeping runs only for a non-null style: this document is removed from the
	    // old style and its parent, then added to the new style and its parent, so stateChanged
	    // fires only for styles in use. A null style skips this step but still clears the resolve
	    // parent.
	    if (s != null) {
		AttributeSet as;
		AbstractElement element = (AbstractElement)paragraph;
		
		as = element.getResolveParent();
		if (as instanceof Style) {
		    AttributeSet parentAs = as.getResolveParent();
		    if (parentAs instanceof Style) {
			((Style)parentAs).removeChangeListener(this);
		    }
		    ((Style)as).removeChangeListener(this);
		}
		as = s.getResolveParent();
		if (as instanceof Style) {
		    ((Style)as).addChangeListener(this);
		}
		s.addChangeListener(this);
	    }

	    try {
		writeLock();
		// The edit is built before setResolveParent because its constructor records the current
		// resolve parent as the old style.
		StyleChangeUndoableEdit edit = new StyleChangeUndoableEdit(
			(AbstractElement)paragraph, s);
		((AbstractElement)paragraph).setResolveParent(s);

		int p0 = paragraph.getStartOffset();
		int p1 = paragraph.getEndOffset();
		// The change event spans the whole paragraph, from its start offset to its end offset.
		DefaultDocumentEvent e = new DefaultDocumentEvent(p0, p1 - p0, DocumentEvent.EventType.CHANGE);
		e.addEdit(edit);
		e.end();
		fireChangedUpdate(e);
		// The undo event carries the same DefaultDocumentEvent and is fired while the write lock
		// is still held.
		fireUndoableEditUpdate(new UndoableEditEvent(this, e));
	    } finally {
		writeUnlock();
	    }
        }
    }

    /**
     * Records a change of the logical style of a paragraph element.
     */
    public static class StyleChangeUndoableEdit extends AbstractUndoableEdit {
	
	/**
	 * Creates a change record for an element.
	 *
	 * @param elem  the element to change the logical style of
	 * @param newStyle    the style to set
	 */
	public StyleChangeUndoableEdit(AbstractElement elem, Style newStyle) {
	    super();
	    this.element = elem;
	    this.newStyle = newStyle;
	    // Captured at construction, so the record has to be made before the element's resolve
	    // parent is changed.
	    this.oldStyle = elem.getResolveParent();
	}

	public AbstractElement element;
	public Style newStyle;
	protected AttributeSet oldStyle;
    }

    /**
     * Sets attributes for a character run and fires an
     * undo event specific to attribute changes.
     *
     * @param offset the offset in the document >= 0
     * @param length the length of the change >= 0
     * @param s the attributes
     * @param replace true if the previous attributes should be replaced
     *  before setting the new attributes
     */
    public void setCharacterAttributes(int offset, int length, AttributeSet s, boolean replace) {
        // A zero length returns before locking, so no event of any kind is fired.
        if (length == 0) {
            return;
        }
        try {
            writeLock();
            DefaultDocumentEvent changes = new DefaultDocumentEvent(offset, length, DocumentEvent.EventType.CHANGE);
            // The attribute list is built before buffer.change and the loop modify runs, and it is
            // attached to the event only after listeners have been notified.
            ArrayList<ChangeAttribute> attrList = makeAttributeList(offset, length);
            // split elements that need it
            buffer.change(offset, length, changes);

            // Every undo record in this call shares this one copy, while the runs themselves
            // receive s.
            AttributeSet sCopy = s.copyAttributes();

            // Walks run by run over the range, and pos jumps to each run's end. For example, with
            // runs [0,7) and [7,20), offset 5 and length 4, the split runs [5,7) and [7,9) are
            // each visited once. The check pos == endOffset stops the loop if a run ends where it
            // started.
            for (int pos = offset; pos < offset + length; ) {
                Element run = getCharacterElement(pos);
                int endOffset = run.getEndOffset();
                if (pos == endOffset) {
                    break;
                }
                MutableAttributeSet attr = (MutableAttributeSet) run.getAttributes();
                // The edit is created before the run is modified, because AttributeUndoableEdit
                // copies the element's current attributes in its constructor.
                changes.addEdit(new AttributeUndoableEdit(run, sCopy, replace));
                if (replace) {
                    // With replace, the run's own set is emptied first, so only the attributes of
                    // s remain.
                    attr.removeAttributes(attr);
                }
                attr.addAttributes(s);
                pos = endOffset;
            }
            // The event is ended before listeners see it; the attribute list is attached after the
            // change notification and before the undo event.
            changes.end();
            fireChangedUpdate(changes);
            changes.setAttrList(attrList);
            fireUndoableEditUpdate(new UndoableEditEvent(this, changes));
        } finally {
            writeUnlock();
        }
    }
    
    /**
     * Same as setCharacterAttributes, but notifies listeners through
     * fireChangedUpdate1.
     */
    public void setCharacterAttributes1(int offset, int length, AttributeSet s, boolean replace) {
        // Identical to setCharacterAttributes except that listeners are notified through
        // fireChangedUpdate1.
        if (length == 0) {
            return;
        }
        try {
            writeLock();
            DefaultDocumentEvent changes = new DefaultDocumentEvent(offset, length, DocumentEvent.EventType.CHANGE);
            ArrayList<ChangeAttribute> attrList = makeAttributeList(offset, length);
            // split elements that need it
            buffer.change(offset, length, changes);

            AttributeSet sCopy = s.copyAttributes();

            for (int pos = offset; pos < offset + length; ) {
                Element run = getCharacterElement(pos);
                int endOffset = run.getEndOffset();
                if (pos == endOffset) {
                    break;
                }
                MutableAttributeSet attr = (MutableAttributeSet) run.getAttributes();
                changes.addEdit(new AttributeUndoableEdit(run, sCopy, replace));
                if (replace) {
                    attr.removeAttributes(attr);
                }
                attr.addAttributes(s);
                pos = endOffset;
            }
            changes.end();
            fireChangedUpdate1(changes);
            changes.setAttrList(attrList);
            fireUndoableEditUpdate(new UndoableEditEvent(this, changes));
        } finally {
            writeUnlock();
        }
    }
    
    /**
     * Sets character attributes without recording undoable edits.
     */
    public void setCharacterAttributes2(int offset, int length, AttributeSet s, boolean replace) {
        // Unlike the other two variants, this one builds no attribute list, adds no edits, never
        // ends the event and fires no undo event; the insert methods use it for ViewBreak marking.
        if (length == 0) {
            return;
        }
        try {
            writeLock();
            DefaultDocumentEvent changes = new DefaultDocumentEvent(offset, length, DocumentEvent.EventType.CHANGE);
            // split elements that need it
            buffer.change(offset, length, changes);

            for (int pos = offset; pos < offset + length; ) {
                Element run = getCharacterElement(pos);
                int endOffset = run.getEndOffset();
                if (pos == endOffset) {
                    break;
                }
                MutableAttributeSet attr = (MutableAttributeSet) run.getAttributes();
                if (replace) {
                    attr.removeAttributes(attr);
                }
                attr.addAttributes(s);
                pos = endOffset;
            }
            fireChangedUpdate1(changes);
        } finally {
            writeUnlock();
        }
    }
    
    /**
     * Fires a freshly made CHANGE event over the span that holds no edits.
     */
    public void fireChangeUpdate2(int offset, int length) {
        fireChangedUpdate2(new DefaultDocumentEvent(offset, length, DocumentEvent.EventType.CHANGE));
    }

    public void setParagraphAttributes(int offset, int length, AttributeSet s,
                                       boolean replace) {
        // There is no zero-length shortcut here, so a zero length still updates the paragraph that
        // contains offset.
        try {
            writeLock();
            DefaultDocumentEvent changes = new DefaultDocumentEvent(offset, length, DocumentEvent.EventType.CHANGE);
            ArrayList<ChangeAttribute> attrList = makeParaAttributeList(offset, length);
            AttributeSet sCopy = s.copyAttributes();

            Element section = getDefaultRootElement();
            int p0 = section.getElementIndex(offset);
            // The last paragraph is looked up by the range's last character. For example, with
            // paragraphs [0,6) and [6,12), offset 4 and length 3 give p0=0 and p1=1, so both
            // paragraphs change; a length of 0 gives p1 = p0.
            int p1 = section.getElementIndex(offset + ((length > 0) ? length - 1 : 0));
            // i18n: We need to know if any bidi text is included in the modified
            // paragraphs.   In which case, we need to trigger a bidi update.
            boolean isI18N = Boolean.TRUE.equals(getProperty("i18n"));
            // RUN_DIRECTION is checked only when the "i18n" property is Boolean.TRUE, and checking
            // stops after the first paragraph that defines it.
            boolean bidiFound = false;
            
            for (int i = p0; i <= p1; i++) {
                Element paragraph = section.getElement(i);
                MutableAttributeSet attr = (MutableAttributeSet) paragraph.getAttributes();
                changes.addEdit(new AttributeUndoableEdit(paragraph, sCopy, replace));
                if (replace) {
                    attr.removeAttributes(attr);
                }
                attr.addAttributes(s);
                if (isI18N && !bidiFound) {
                    if (attr.getAttribute(TextAttribute.RUN_DIRECTION) != null) {
                        bidiFound = true;
                    }
                }
            }
          
           // The bidi update adds to the same event before it is ended, so it becomes part of the
           // same change and undo event.
           if (bidiFound) {
                updateBidi( changes );
            }
	    
            // Unlike the character variant, the attribute list is attached before listeners are
            // notified.
            changes.end();
            changes.setAttrList(attrList);
            fireChangedUpdate(changes);
            fireUndoableEditUpdate(new UndoableEditEvent(this, changes));
        } finally {
            writeUnlock();
        }
    }
    
    public void setParagraphAttributes1(int offset, int length, AttributeSet s,
            boolean replace) {
		// Identical to setParagraphAttributes except that listeners are notified through
		// fireChangedUpdate1; cloneDocument and setEmptyParagraphAttributes use this variant.
		try {
			writeLock();
			DefaultDocumentEvent changes = new DefaultDocumentEvent(offset,
					length, DocumentEvent.EventType.CHANGE);
			ArrayList<ChangeAttribute> attrList = makeParaAttributeList(offset,
					length);
			AttributeSet sCopy = s.copyAttributes();

			Element section = getDefaultRootElement();
			int p0 = section.getElementIndex(offset);
			int p1 = section.getElementIndex(offset
					+ ((length > 0) ? length - 1 : 0));
			// i18n: We need to know if any bidi text is included in the modified
			// paragraphs.   In which case, we need to trigger a bidi update.
			boolean isI18N = Boolean.TRUE.equals(getProperty("i18n"));
			boolean bidiFound = false;

			for (int i = p0; i <= p1; i++) {
				Element paragraph = section.getElement(i);
				MutableAttributeSet attr = (MutableAttributeSet) paragraph
						.getAttributes();
				changes.addEdit(new AttributeUndoableEdit(paragraph, sCopy,
						replace));
				if (replace) {
					attr.removeAttributes(attr);
				}
				attr.addAttributes(s);
				if (isI18N && !bidiFound) {
					if (attr.getAttribute(TextAttribute.RUN_DIRECTION) != null) {
						bidiFound = true;
					}
				}
			}

			if (bidiFound) {
				updateBidi(changes);
			}

			changes.end();
			changes.setAttrList(attrList);
			fireChangedUpdate1(changes);
			fireUndoableEditUpdate(new UndoableEditEvent(this, changes));
		} finally {
			writeUnlock();
		}
	}

    /**
     * Gets the paragraph element at the offset <code>pos</code>.
     * A paragraph consists of at least one child Element, which is
     * usually a leaf.
     *
     * @param pos the starting offset >= 0
     * @return the element
     */
    public Element getParagraphElement(int pos) {
        Element e;
        // Descends from the root, always taking the child that contains pos, until a leaf is
        // reached, then returns that leaf's parent. In the default section, paragraph and leaf
        // tree this parent is the paragraph.
        for (e = getDefaultRootElement(); ! e.isLeaf(); ) {
            int index = e.getElementIndex(pos);
            e = e.getElement(index);
        }
        return e.getParentElement();
    }

    /**
     * Turns the inserted text into ElementSpec tags for buffer.insert: one content spec per line
     * piece, an end tag plus a start tag at each newline, and join directions that decide whether
     * new pieces merge with neighbouring runs or paragraphs.
     */
    protected void insertUpdate(DefaultDocumentEvent chng, AttributeSet attr) {
        int offset = chng.getOffset();
        int length = chng.getLength();

        // A null attribute set is treated as empty, so the isEqual checks below always have a set
        // to compare.
        if (attr == null) {
            attr = SimpleAttributeSet.EMPTY;
        }
        // paragraph is the paragraph at the end of the inserted text; section, despite its name,
        // is the paragraph that contains the insertion offset.
        Element paragraph = getParagraphElement(offset + length);
        AttributeSet pattr = paragraph.getAttributes();

        Element section = getParagraphElement(offset);
        Element leaf = section.getElement(section.getElementIndex(offset));
        // True when the run at the offset ends exactly where the inserted text ends.
        boolean insertingAtBoundry = (leaf.getEndOffset() == (offset + length));
        AttributeSet lattr = leaf.getAttributes();

        try {
            Segment s = new Segment();
            Vector<ElementSpec> parseBuffer = new Vector<ElementSpec>();
            short endOffsetDirection = ElementSpec.OriginateDirection;
            ElementSpec lastStartSpec = null;
            boolean insertingAfterNewline = false;
            // When the character before the offset is a newline, the insert begins a new
            // paragraph, so the tags for closing and opening paragraphs come first, and the last
            // start tag among them is remembered.
            if (offset > 0) {
                getText(offset - 1, 1, s);
                if (s.array[s.offset] == '\n') {
                    insertingAfterNewline = true;
                    endOffsetDirection = createSpecsForInsertAfterNewline
                        (paragraph, section, pattr, parseBuffer, offset,
                         offset + length);
                    for (int counter = parseBuffer.size() - 1; counter >= 0;
                         counter--) {
                        ElementSpec spec = parseBuffer.elementAt(counter);
                        if (spec.getType() == ElementSpec.StartTagType) {
                            lastStartSpec = spec;
                            break;
                        }
                    }
                }
            }
            // When the insert does not follow a newline, paragraphs created by newlines in the
            // text take the attributes of the paragraph at the offset.
            if (!insertingAfterNewline) {
		pattr = section.getAttributes();
            }

            // Check if there is a newline between the insertion point and the
            // end of the paragraph element.
            int index1;
            getText(offset, length, s);
            char[] txt = s.array;
            int n0 = s.offset;
            int n1 = n0 + s.count;

            // Each newline ends a content spec that includes the newline and is followed by an end
            // tag and a start tag. For example, inserting "ab\ncd" gives Content(3), End, Start,
            // Content(2).
            for (int i = n0; i < n1; i++) {
                if (txt[i] == '\n') {
                    // The split will occur after the index of the newline
                    index1 = i + 1;
                    parseBuffer.addElement(new ElementSpec(attr,
                              ElementSpec.ContentType, index1 - n0));
                    // add a break
                    parseBuffer.addElement(new ElementSpec
                              (null, ElementSpec.EndTagType));
                    lastStartSpec = new ElementSpec
                              (pattr, ElementSpec.StartTagType);
                    parseBuffer.addElement(lastStartSpec);
                    n0 = index1;
                }
            }
            if (n0 < n1) {
                parseBuffer.addElement(new ElementSpec(attr, ElementSpec.
                                  ContentType, n1 - n0));
            }

            // The first piece merges into the preceding run when its attributes are equal and it
            // is not a field, so field runs always stay separate.
            ElementSpec first = parseBuffer.firstElement();
            int docLength = getLength();
            if ((first.getType() == ElementSpec.ContentType) &&
                (lattr.isEqual(attr)) &&
                !ShowStyleConstants.isField(attr)) {
                first.setDirection(ElementSpec.JoinPreviousDirection);
            }
            // Chooses how the last new paragraph attaches: after a newline it uses the direction
            // computed earlier; inside a paragraph it fractures the paragraph; at a paragraph's
            // end it joins the next paragraph when a branch element follows.
            if (lastStartSpec != null) {
                // parse buffer now contains information for splitting current
                // paragraph.
                if (insertingAfterNewline) {
                    lastStartSpec.setDirection(endOffsetDirection);
                }
                else if (section.getEndOffset() != offset + length) {
                    lastStartSpec.setDirection(ElementSpec.JoinFractureDirection);
                }
                else {
                    // Need to know if a new paragraph follows the one
                    // being inserted into.
                    Element branch = section.getParentElement();
                    int index = branch.getElementIndex(offset);
                    if ((index + 1 < branch.getElementCount()) &&
                        !branch.getElement(index + 1).isLeaf()) {
                        lastStartSpec.setDirection(ElementSpec.
                                                   JoinNextDirection);
                    }
                }
            }
            // At a run boundary that is not the document end, the last content piece joins the
            // following leaf if that leaf has equal attributes and the paragraph-level conditions
            // allow it.
            if (insertingAtBoundry && (offset + length < docLength)) {
                // Inserting at a paragraph boundary, make sure the end is
                // joined properly.
                ElementSpec lastContentSpec = parseBuffer.lastElement();
                if (lastContentSpec.getType() == ElementSpec.ContentType &&
                    lastContentSpec.getDirection() !=
                    ElementSpec.JoinPreviousDirection && ((lastStartSpec == null &&
                     (paragraph == section || insertingAfterNewline)) ||
                    (lastStartSpec != null && 
                     lastStartSpec.getDirection() != ElementSpec.OriginateDirection))) {
                    Element nextLeaf = paragraph.getElement
                                        (paragraph.getElementIndex(offset + length));
                    if (nextLeaf.isLeaf() && attr.isEqual(
	                nextLeaf.getAttributes())) {
                        lastContentSpec.setDirection(ElementSpec.
                                                     JoinNextDirection);
                    }
                }
            }
            else if (!insertingAtBoundry &&
                     lastStartSpec != null &&
                     lastStartSpec.getDirection() == ElementSpec.
                     JoinFractureDirection) {
                // Inserting in the middle of a paragraph.
                ElementSpec lastContentSpec = parseBuffer.lastElement();
                if (lastContentSpec.getType() == ElementSpec.ContentType &&
                    lastContentSpec.getDirection() != ElementSpec.
                    JoinPreviousDirection && attr.isEqual(lattr)) {
                    // Join next if the attrs are the same and it isn't a
                    // newline.
                    lastContentSpec.setDirection(ElementSpec.JoinNextDirection);
                }
            }
            
            // composed text takes over the attributes of the leaf it goes into
            if(isComposedTextElement(attr)) {
            	
            	((MutableAttributeSet)attr).addAttributes(lattr);
            	((MutableAttributeSet)attr).addAttribute("$ename", "content");
            }
            
            // buffer.insert applies the tags to the element tree and records its edits in chng.
            ElementSpec[] spec = new ElementSpec[parseBuffer.size()];
            parseBuffer.copyInto(spec);
            buffer.insert(offset, length, spec, chng);
        } catch (BadLocationException bl) {
        }
        // This runs even when getText threw, in which case the element tree was left as it was.
        super.insertUpdate(chng, attr);
    }
    
    /**
     * Emits the tags that close the paragraph before the offset and open the new one, and returns
     * the direction for the last start tag.
     */
    short createSpecsForInsertAfterNewline(Element paragraph, Element
                                           pParagraph, AttributeSet pattr,
                                           Vector<ElementSpec> parseBuffer,
                                           int offset, int endOffset) {
        // If the two paragraphs have different parents, the code climbs from the new paragraph
        // until it reaches an ancestor of the old one. It closes leftIndex levels, then opens the
        // collected branches from the outermost inward, and every one but the innermost joins
        // next.
        if (paragraph.getParentElement() != pParagraph.getParentElement()) {
            // The paragraphs are in different branches: close the branches
            // up to the common ancestor, then open the ones leading to
            // the new paragraph.
            Vector<Element> leftParents = new Vector<Element>();
            Vector<Element> rightParents = new Vector<Element>();
            for (Element e = pParagraph; e != null; e = e.getParentElement()) {
                leftParents.addElement(e);
            }
            int leftIndex = -1;
            Element e;
            for (e = paragraph; e != null; e = e.getParentElement()) {
                leftIndex = leftParents.indexOf(e);
                if (leftIndex != -1) {
                    break;
                }
                rightParents.addElement(e);
            }
            // When no common ancestor is found, nothing is emitted and OriginateDirection is
            // returned.
            if (e != null) {
                for (int counter = 0; counter < leftIndex; counter++) {
                    parseBuffer.addElement(new ElementSpec(null,
                              ElementSpec.EndTagType));
                }
                for (int counter = rightParents.size() - 1; counter >= 0;
                     counter--) {
                    ElementSpec spec = new ElementSpec(rightParents.
                              elementAt(counter).getAttributes(),
                              ElementSpec.StartTagType);
                    if (counter > 0) {
                        spec.setDirection(ElementSpec.JoinNextDirection);
                    }
                    parseBuffer.addElement(spec);
                }
                if (rightParents.size() > 0) {
                    return ElementSpec.JoinNextDirection;
                }
                return ElementSpec.JoinFractureDirection;
            }
        }
        else {
            // Same branch: end the current paragraph and start a new one.
            parseBuffer.addElement(new ElementSpec(pattr,
                      ElementSpec.EndTagType));
            parseBuffer.addElement(new ElementSpec(pattr,
                      ElementSpec.StartTagType));
            if (pParagraph.getEndOffset() != endOffset) {
                return ElementSpec.JoinFractureDirection;
            }
            Element parent = pParagraph.getParentElement();
            if (parent.getElementIndex(offset) + 1 < parent.getElementCount()) {
                return ElementSpec.JoinNextDirection;
            }
        }
        return ElementSpec.OriginateDirection;
    }

    protected void removeUpdate(DefaultDocumentEvent chng) {
    	// The superclass update runs first, then the buffer drops or merges the elements in the
    	// removed range.
    	super.removeUpdate(chng);
        // update this element structure
        buffer.remove(chng.getOffset(), chng.getLength(), chng);
    }

    /**
     * Builds a section holding one paragraph, which holds one leaf over [0,1), so even an empty
     * document has one paragraph and one run.
     */
    protected AbstractElement createDefaultRoot() {
        writeLock();
        BranchElement section = new SectionElement();
        BranchElement paragraph = new BranchElement(section, null);
        AbstractElement[] populate = new AbstractElement[1];
        populate[0] = new LeafElement(paragraph, null, 0, 1);
        paragraph.replace(0, 0, populate);
        populate[0] = paragraph;
        section.replace(0, 0, populate);
        writeUnlock();
        return section;
    }

    /**
     * Restores only the fields handled by default serialization.
     */
    private void readObject(ObjectInputStream s) throws ClassNotFoundException, IOException {
    	s.defaultReadObject();
    }
    
    public IShape getShapeObject() {
		return shapeObject;
	}
    
    public void setShapeObject(IShape shapeObject) {
		this.shapeObject = shapeObject; 
	}

    /**
     * Creates a copy of this document with its text, paragraph and
     * character attributes, styles, shape, font list and text type.
     */
	public DefaultStyledDocument cloneDocument() {
		// Builds a new document, clones the style context, copies the text, then copies each
		// paragraph's and run's attributes through the "1" variants, which merge onto the
		// attributes already present because replace is false. The shape is shared by reference,
		// and the font names are copied into the new document's own table.
		DefaultStyledDocument document = new DefaultStyledDocument();
		
		document.setAttributeContext((StyleContext) this.getAttributeContext().clone());
		TextDocumentUtilities.insertDocumentText(document, 0, TextDocumentUtilities.getDocumentText(this, 0, this.getLength()));
		
        Element defaultRootElement = this.getDefaultRootElement();
        for (int i = 0; i < defaultRootElement.getElementCount(); i++) {
        	Element para = defaultRootElement.getElement(i);
        	int p0 = para.getStartOffset();
        	
        	AttributeSet paraStyle = para.getAttributes();
        	MutableAttributeSet mparastyle = new SimpleAttributeSet(paraStyle);
        	document.setParagraphAttributes1(p0, para.getEndOffset() - p0, mparastyle, false);
        	
            for (int j = 0; j < para.getElementCount(); j++) {
            	Element run = para.getElement(j);
            	p0 = run.getStartOffset();
            	
            	AttributeSet runStyle = run.getAttributes(); 
            	MutableAttributeSet mrunStyle = new SimpleAttributeSet(runStyle);
            	document.setCharacterAttributes1(p0, run.getEndOffset() - p0, mrunStyle, false);
            }
        }
        
        document.setShapeObject(this.getShapeObject());
        document.makeOwnFontList(this.getShowFontList());
        document.setTextType(this.getTextType());
		return document;
	}

	/**
	 * Returns null unless the shape has a container whose drawing group container is a ShowDoc.
	 */
	public FontCollection getShowFontList() {
		IDrawingGroupContainer container = null;
		if (this.shapeObject != null && this.shapeObject.getContainer() != null) {
			container = this.shapeObject.getContainer().getDrawingGroupContainer();
			if (container instanceof ShowDoc) {
				return ((ShowDoc) container).getFontList();	
			}
		}
		return null;
	}
	
	/**
	 * Covers [0,1), which in an empty document is the single default run.
	 */
	public void setEmptyCharacterAttributes(AttributeSet attr) {
		setCharacterAttributes1(0, 1, attr, false);
	}
	
	public void setEmptyParagraphAttributes(AttributeSet attr) {
		setParagraphAttributes1(0, 1, attr, false);
	}

	/**
	 * Keeps a copy of the font names, keyed by font index.
	 * 
	 * @param showFontList
	 */
	public void makeOwnFontList(FontCollection showFontList) {
		// A null list leaves any earlier table untouched; otherwise the table is rebuilt with the
		// keys "0", "1" and so on, one for each child of the collection.
		if (showFontList != null) {
			fontListForPaste = new Hashtable<String, String>();
			for (int i = 0; i < showFontList.getChildCount(); i++) {
				fontListForPaste.put(String.valueOf(i), showFontList.getFont(i));
			}
		}
	}
	
	public void setTextType(int txType) {
		this.txType = txType;
	}

	public int getTextType() {
		return txType;
	}

	public boolean isTitleText() {
		// 0: title, 6: center title
		return txType == 0 || txType == 6;
	}
	
	/**
	 * Returns the extended style index of the paragraph at the offset,
	 * or -1 if no indexes are known.
	 * 
	 * @param curOffset
	 * @return
	 */
	public int getExIndexForExport(int curOffset) {
		// Returns -1 while idxTable is empty; otherwise the paragraph index at curOffset is looked
		// up in the table.
		int exIndex = -1;
		if (idxTable.size() == 0) {
			
		} else {
			int paraIndex = getDefaultRootElement().getElementIndex(curOffset);
			exIndex = idxTable.get(paraIndex).intValue();
		}
		return exIndex;
	}

	public void copyStyleContext(DefaultStyledDocument document) {
		// The clone goes from this document into the argument, replacing that document's context.
		document.setAttributeContext((StyleContext) this.getAttributeContext().clone());
	}
	
	/**
	 * Sets the logical style of each paragraph to the master style of its
	 * level, falling back to the parent's default style.
	 * 
	 * @param type
	 * @param self
	 * @param parent
	 */
	public void setResolverStyle(MasterStyleTextType type, IMasterTextStyle self, IMasterTextStyle parent) {
        // Each paragraph's level comes from its own attributes. If self has no style for that
        // level, the parent's DEFAULT style for the same level is tried; a style that is still
        // null clears the paragraph's logical style. Every paragraph fires its own change and undo
        // event.
        Element defaultRootElement = getDefaultRootElement();
        for (int i = 0; i < defaultRootElement.getElementCount(); i++) {
        	Element para = defaultRootElement.getElement(i);
        	
        	int level = ShowStyleConstants.getLevel((MutableAttributeSet) para.getAttributes());
        	Style pstyle = self.getMasterTextStyle(type, level);
        	if (pstyle == null && parent != null) {
        		pstyle = parent.getMasterTextStyle(MasterStyleTextType.DEFAULT, level);
        	}
        	
        	int p0 = para.getStartOffset();
        	this.setLogicalStyle(p0, pstyle);
        }
	}

	public void stateChanged(ChangeEvent e) {
		// Called by any style this document has been registered on through setLogicalStyle.
		updateView();
	}
	
	/**
	 * Removes every change listener from the style context before disposing of it.
	 */
	public void dispose() {
		shapeObject = null;
		StyleContext context = this.getAttributeContext();
		ChangeListener[] changeListeners = context.getChangeListeners();
		for (ChangeListener cl : changeListeners) {
			context.removeChangeListener(cl);
		}
		context.dispose();
	}

	/**
	 * Only the first run of each paragraph is checked, and matching paragraphs are returned in
	 * document order; the list is empty when none match.
	 */
	public List<Element> findExBulletElement(int key) {
		List<Element> elements = new ArrayList<Element>();
		
        Element defaultRootElement = getDefaultRootElement();
        for (int i = 0; i < defaultRootElement.getElementCount(); i++) {
        	Element para = defaultRootElement.getElement(i);
        	Element run = para.getElement(0);
        	AttributeSet as = run.getAttributes();
        	if (as.isDefined(ShowStyleConstants.DummyExBulletIndex) 
        			&& ShowStyleConstants.getDummyExBulletIndex(as) == key) {
        		elements.add(para);
        	}
        }
        return elements;
	}

	
	/**
	 * Root element type with no parent and no attributes, named "section".
	 */
	protected class SectionElement extends BranchElement {

	    public SectionElement() {
		super(null, null);
	    }

	    /**
	     * Gets the name of the element.
	     *
	     * @return the name
	     */
	    public String getName() {
		return "section";
	    }
	}

	/**
	 * Snapshots the element's current attributes in its constructor, so it must be created before
	 * that element is modified.
	 */
	public static class AttributeUndoableEdit extends AbstractUndoableEdit {
		public AttributeUndoableEdit(Element element, AttributeSet newAttributes, boolean isReplacing) {
			super();
			this.element = element;
			this.newAttributes = newAttributes;
			this.isReplacing = isReplacing;
			// Get the attributes to restore when undoing
			this.copy = element.getAttributes().copyAttributes();
		}
		
		public Element element;
		public AttributeSet newAttributes;
		public boolean isReplacing;
		public AttributeSet copy;
	}
	
}
