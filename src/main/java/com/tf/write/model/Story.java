package com.tf.write.model;

import com.tf.base.Debug;
import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.model.event.DefaultDocumentEvent;
import com.tf.write.model.properties.RunProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;
import java.util.Vector;

/**
 * It is a story which is composed of a number 
 * of content holders as in MS-Word
 * it has a unique id #
 *
 */

public class Story {

	///////////////////////////////////////////////////////////
	// Fields
	///////////////////////////////////////////////////////////
	private ElementBuffer buffer;
	/**
	 * protected fields
	 */
	protected boolean contentRootClosed = false;
	
	/**
	 * private fields
	 */
	private int id;
	private Document document;
	private Content content;
	private Element rootElement;
	
	///////////////////////////////////////////////////////////
	// Constructor
	///////////////////////////////////////////////////////////	
	/**
	 * 
	 * @param rootName
	 * @param doc
	 * @param id
	 */
	Story(XML rootName, Document doc, int id) {
		this.id = id;
		this.document = doc;
		content = new GapContent();
		// The root has no parent. The element buffer is not made here and must be set up through
		// createElementBuffer.
		rootElement = createBranchElement(rootName, null);
	}
	
	/**
	 * insert into after where the new paragraph 
	 * @param newPE
	 * @param currentPE
	 * @param currentAttr
	 * @param specs
	 * @param where
	 * @param end
	 * @return
	 */
	private short createSpecsForInsertAfterNewline(Element newPE, Element currentPE, 
												   int currentAttr,
												   Vector<ElementSpec> specs, 
												   int where, 
												   int end) {
		if (newPE.getParentElement() != currentPE.getParentElement()) {
			// Need to find common parent of both newPE and currentPE.
			Vector leftParents = new Vector();
			Vector rightParents = new Vector();
			Element e;
			// rightIndex becomes the position of the common ancestor in currentPE's parent chain,
			// which equals the number of end tags needed. Example: chains currentPE, s1, root and
			// newPE, s2, root meet at root with index 2, giving two end tags, then start tags for
			// s2 and newPE.
			int rightIndex = -1;

			// Collect all the parents leading to root.
			for (e = currentPE; e != null; e = e.getParentElement()) {
				leftParents.addElement(e);
			}

			// Starting at newPE, search for an intersection.
			for (e = newPE; e != null; e = e.getParentElement()) {
				rightIndex = leftParents.indexOf(e);
				if (rightIndex != -1) {
					break;
				}
				rightParents.addElement(e);
			}

			// With no common ancestor, nothing is added and Originate is returned.
			if (e != null) {
				// Found it, insert an end tag for each of the left
				// elements that aren't shared.
				for (int counter = 0; counter < rightIndex; counter++) {
					specs.addElement(new ElementSpec(-1, ElementSpec.EndTagType));
				}
				// and a start tag for each of the right.
				for (int counter = rightParents.size() - 1; counter >= 0; 
					 counter--) {
					ElementSpec spec = new ElementSpec
									(((Element)rightParents.
									  elementAt(counter)).getAttributes(), 
									 ElementSpec.StartTagType);
					// Every start tag but the innermost joins the existing element. The innermost
					// gets the direction returned to the caller.
					if (counter > 0) {
						// spec is a start tag, check to see if this is
						// last element we're going to push.
						spec.setDirection(ElementSpec.JoinNextDirection);
					}
					specs.addElement(spec);
				}
				// Fracture is returned when newPE is itself an ancestor of currentPE, so no start
				// tag was added.
				return (rightParents.size() > 0) ? ElementSpec.JoinNextDirection :
												  ElementSpec.JoinFractureDirection;
			}
			// else: Could not find common parent!
		} else {
			// Inserting between two siblings. That is we just add
			// two elements of the newly inserted paragraph (one
			// open one, close).
			specs.addElement(new ElementSpec(currentAttr, ElementSpec.EndTagType));
			specs.addElement(new ElementSpec(currentAttr, ElementSpec.StartTagType));
			// For siblings, the current paragraph is fractured unless the insert ends at its end;
			// then it joins next when another sibling follows.
			if (currentPE.getEndOffset() != end) {
				return ElementSpec.JoinFractureDirection;
			}
			// Have to check if we hit two end tags in which case we
			// want to join next.
			Element pe = currentPE.getParentElement();
			if (pe.getElementIndex(where) + 1 < pe.getElementCount()) {
				return ElementSpec.JoinNextDirection;
			}
		}
		return ElementSpec.OriginateDirection;
	}

	/**
	 * 내부 story를 Removal
	 * 
	 * @param r
	 * @throws BadLocationException
	 */
	private void removeStory(Range r) throws BadLocationException {
        int start = r.getStartOffset();
		// Steps from leaf to leaf, each starting at the previous leaf's end, so every run
		// overlapping the range is visited once.
		while (start < r.getEndOffset()) {
			// get Leaf Element
			Element el = getLeafElement(start);
			RunProperties rp = getDocument().getPropertiesPool().getRunProperties(el.getAttributes());
			if (rp != null) {
				// Footnote
				ArrayList ids = rp.getStoryIDs(false);
				if (ids != null && ids.size() > 0) {
					for (Iterator it = ids.iterator(); it.hasNext();) {
						int storyID = (Integer) it.next();
						getDocument().removeStory(storyID);
					}
				}
				// Bookmark
				if(rp.getBookMarkID(false) != null) {
					// A bookmark ID of -1 counts as no bookmark.
					int bmKey = rp.getBookMarkID(false);
					if(bmKey != -1) {
						getDocument().removeBookMark(bmKey);
					}
				}
			}
			start = el.getEndOffset();
		}
	}
	
	/**
	 * add the str into the end of content
	 * @param str
	 * @throws BadLocationException
	 */
	public void addString(String str) throws BadLocationException {
		// Appends before the final content character that getLength leaves out: content of length
		// 5 gives offset 4.
		int len = getLength();
		insertString(len, str);
	}
	
	/**
	 * close a root element
	 */
	public void closeContentRootElement() {
		contentRootClosed = true;
	}
	
	/**
	 * to be overriden by subclasses
	 * @param name
	 * @param parent
	 * @return
	 */
	public BranchElement createBranchElement(XML name, Element parent) {
		return new BranchElement(name, parent);
	}
	/**
	 * create a default buffer for each story respectively
	 */
	public void createElementBuffer(Element root) {
		buffer = new ElementBuffer(root);
	}
	
	/**
	 * to be overriden by subclasses
	 * @param name
	 * @param parent
	 * @return
	 */
	public LeafElement createLeafElement(XML name, Element parent) {
		return new LeafElement(name, parent);
	}
	
	/**
	 * Returns a Position instance that can be used to represent a location
	 * within this story.
	 * 
	 * @param offs
	 *            Offset from the beginning of the story to be tracked.
	 * 
	 * @return Position object implementer by this story's content.
	 * 
	 * @throws BadLocationException
	 *             Thrown if the given offset doesn't represent a location in the
	 *             model.
	 */
	public synchronized Position createPosition(int offs) throws BadLocationException {
		return content.createPosition(offs);
	}
	
	/**
	 * return character content
	 * @return
	 */
	public Content getContent() {
		return content;
	}
	
	/**
	 * return root element
	 * @return
	 */
	public Element getContentRootElement() {
		return rootElement;
	}
	
	/**
	 * return ref Document
	 * @return
	 */
	public Document getDocument() {
		return document;
	}
	
	/**
	 * return id #
	 * @return
	 */
	public int getID() {
		return id;
	}
	
	/**
	 * get leaf element at a given offset
	 * @param offset
	 * @return
	 */
	public LeafElement getLeafElement(int offset) {
		Element cur;
		// Descends by offset to a leaf. Every branch on the way must have a child, or getElement
		// returns null.
		for (cur = getRootElement(); !cur.isLeaf();) {
			int index = cur.getElementIndex(offset);
			cur = cur.getElement(index);
		}
		return (LeafElement) cur;
	}
	
	/**
	 * return length of this text, which is the content length minus one
	 * @return
	 */
	public int getLength() {
		int len = content.length() - 1;
		// the last character of the content is not counted
		return len;
	}

	/**
	 * return closest parent which possesses the given key
	 * @param offset
	 * @param key
	 * @return
	 */
	public Element getMatchNameElement(int offset, XML.Tag key) {
		return getMatchNameElement(offset, key, false);
	}

	/**
	 * return closest parent which possesses the given key
	 * @param offset
	 * @param key
	 * @param coreContentQuery 
	 * @return
	 */
	public Element getMatchNameElement(int offset, XML.Tag key, boolean coreContentQuery) {
		Element cur = null;
		if(coreContentQuery){
			// Top-down search for the first element on the root-to-leaf path with the tag. Returns
			// null once a leaf is passed without a match.
			cur = getContentRootElement();
			while (cur != null) {
				if (cur.tag.equals(key)) {
					return cur;
				}
				else {
					int index = cur.getElementIndex(offset);
					cur = cur.getElement(index);
				}
			}
		}
		else {
			// walk up from the leaf at the given offset
			cur = getLeafElement(offset);
			while (cur != null) {
				if (cur.tag.equals(key)) {
					return cur;
				}
				else {
					cur = cur.getParentElement();
				}
			}
		}
		return null;
	}
	
	/**
	 * return the section element (wx:sect) at a given offset
	 * @param offset
	 * @return
	 */
	public Element getSectionElement(int offset) {
		return getMatchNameElement(offset, XML.Tag.wx_sect);
	}

	/**
	 * return the paragraph element at a given offset
	 * @param offset
	 * @return
	 */
	public Element getParagraphElement(int offset) {
		return getMatchNameElement(offset, XML.Tag.w_p);
	}
	
	/**
	 * 
	 * @return
	 */
	public Element getRootElement() {
		return rootElement;
	}
	
	/**
	 * get String between offset and length
	 * @param offset
	 * @param length
	 * @return
	 * @throws BadLocationException
	 */
	public String getText(int offset, int length) throws BadLocationException {
		if (length < 0) {
			throw new BadLocationException("Length must be positive", length);
		}
		return content.getString(offset, length);
	}
	
	/**
	 * Fetches the text contained within the given portion of the document.
	 * 
	 * @param offset
	 *            The start offset >= 0.
	 * @param length
	 *            The amount to fetch >= 0.
	 * @param txt
	 *            The Segment object to retrieve the text into.
	 * 
	 * @exception BadLocationException
	 *                No such location in the document model.
	 */
	public void getText(int offset, int length, Segment txt) throws BadLocationException {
		if (length < 0) {
			throw new BadLocationException("Length must be positive", length);
		}
		content.getChars(offset, length, txt);
	}
	
	/**
	 * 
	 * @param offset
	 * @param txt
	 * @throws BadLocationException
	 */
	public void insertString(int offset, String txt) throws BadLocationException {
		content.insertString(offset, txt);
	}
	
	/**
	 * insert String
	 * @param chng
	 * @param str
	 * @throws BadLocationException
	 */
	public void insertUpdate(DefaultDocumentEvent chng, String str) throws BadLocationException {
		// The text goes into content first. The specs below read it back, and the element tree is
		// then fitted over it.
		insertString(chng.getRange().getStartOffset(), str);
		int attr = chng.getAttributes();	
		int ofs = chng.getRange().getStartOffset();
		int len = str.length();
		// After the insert, ofs + len is the first character after the new text. So paragraph is
		// the one the text ends in, and pParent the one it starts in.
		Element paragraph = getParagraphElement(ofs + len);
		// paragraph element
		int lastAttr = paragraph.getAttributes();
		Element pParent = getParagraphElement(ofs);
		Element curRun = pParent.getElement(pParent.getElementIndex(ofs));
		// run element
		boolean lastEdit = curRun.getEndOffset() == ofs + len;
		int lastRunAttr = curRun.getAttributes();
		try {
			Segment s = new Segment();
			Vector specs = new Vector();
			ElementSpec firstSpec = null;
			// true when the insertion starts right after a newline
			boolean startBullet = false;
			// true when a start tag was created for that newline
			boolean firstBullet = false;
			short joinFractureDirection = ElementSpec.OriginateDirection;
			if (ofs > 0 || ofs == 0) {
				if (ofs != 0) {
					getText(ofs - 1, 1, s);
				}
				// Text that starts a paragraph, at 0 or right after a newline, needs tags that
				// close the current paragraph and open the next.
				if (ofs == 0 || s.array[s.offset] == '\n') {
					// End Tag CurrentSpec
					// Start Tag FirstSpec
					// End Tag FirstSpec
					// Start Tag CurrentSpec;
					joinFractureDirection = createSpecsForInsertAfterNewline(paragraph, 
																			 pParent, 
																			 lastAttr, 
																			 specs, 
																			 ofs, 
																			 ofs + len);
					startBullet = true;
					// The last start tag produced there is the spec whose direction is set below.
					for (int counter = specs.size() -1; counter >= 0; counter--) {
						ElementSpec spec = (ElementSpec) specs.elementAt(counter);
						if (spec.getType() == ElementSpec.StartTagType) {
							firstSpec = spec;
							firstBullet = true;
							break;
						}
					}
				}
			}
			if (!startBullet) {
				// Mid-paragraph, paragraphs created by newlines take the attributes of the
				// paragraph the insert starts in.
				lastAttr = pParent.getAttributes();
			}
			getText(ofs, len, s);
			char[] data = s.array;
			// end index of the inserted text
			int last = s.offset + s.count;
			int begin = s.offset;
			// Each newline ends a paragraph: its text and the newline become content, followed by
			// an end tag and a start tag. Example: ab, newline, cd gives Content 2, Content 1,
			// EndTag, StartTag, then Content 2 after the loop.
			for (int i = s.offset; i < last; i++) {
				if (data[i] == '\n') {
					int offs = i + 1;
					int length = offs - begin;
					if (length == 1) {
						// newline only
						// Content
						specs.addElement(new ElementSpec(attr, ElementSpec.ContentType, length));
						// end tag of the run
						specs.addElement(new ElementSpec(-1, ElementSpec.EndTagType));
						// start tag of the paragraph
						firstSpec = new ElementSpec(lastAttr, ElementSpec.StartTagType);
						specs.addElement(firstSpec);
						// Reset run index
						begin = offs;
					} else {
						// text before the newline
						// Content
						specs.addElement(new ElementSpec(attr, ElementSpec.ContentType, offs - 1 - begin));
						// newline
						// Content
						specs.addElement(new ElementSpec(attr, ElementSpec.ContentType, 1));
						// end tag of the run
						specs.addElement(new ElementSpec(-1, ElementSpec.EndTagType));
						// start tag of the paragraph
						firstSpec = new ElementSpec(lastAttr, ElementSpec.StartTagType);
						specs.addElement(firstSpec);
						// Reset run index
						begin= offs;
					}
				}
			}
			if (begin < last) {
				// text after the last newline
				specs.addElement(new ElementSpec(attr, ElementSpec.ContentType, last - begin));
			}
			// With an empty string and no paragraph start at ofs, no spec exists and firstElement
			// throws NoSuchElementException.
			ElementSpec firstElem = (ElementSpec) specs.firstElement();
			// min is the story length including the new text, since content was already updated.
			int min = getLength();
			// Leading content with the run's attributes joins the run before it, unless a new
			// paragraph was opened.
			if (firstElem.getType() == ElementSpec.ContentType 
				&& lastRunAttr == attr && !firstBullet) {
				// join the previous run if no new start tag was created
				firstElem.setDirection(ElementSpec.JoinPreviousDirection);
			}
			if (firstSpec != null) {
				if (startBullet) {
					firstSpec.setDirection(joinFractureDirection);
				} else {
					// A newly opened paragraph fractures the current one unless the insert ends at
					// its end. In that case it joins a following branch sibling, if there is one.
					if (pParent.getEndOffset() != ofs + len) {
						firstSpec.setDirection(ElementSpec.JoinFractureDirection);
					} else {
						Element parent = pParent.getParentElement();
						int index1 = parent.getElementIndex(ofs);
						if (index1 + 1 < parent.getElementCount()) {
							Element pElem1 = parent.getElement(index1 + 1);
							if (!pElem1.isLeaf()) {
								firstSpec.setDirection(ElementSpec.JoinNextDirection);
							}
						}
					}
				}
			}
			// Inserted text that ends where its run ends, before the story end, may join the next
			// run if that run has the same attributes.
			if (lastEdit && ofs + len < min) {
				// Run Join
				ElementSpec lastSpec = (ElementSpec) specs.lastElement();
				if (lastSpec.getType() == ElementSpec.ContentType
					&& lastSpec.getDirection() != ElementSpec.JoinPreviousDirection) {
					if ((firstSpec == null && (paragraph == pParent || startBullet)) 
						|| (firstSpec != null && firstSpec.getDirection() != ElementSpec.OriginateDirection)) {
						Element nextRun = paragraph.getElement(paragraph.getElementIndex(ofs + len));
						if (nextRun.isLeaf() && (attr == nextRun.getAttributes()) && !firstBullet) {
							lastSpec.setDirection(ElementSpec.JoinNextDirection);
						}
					}
				}
			} else if (!lastEdit && firstSpec != null
					   && firstSpec.getDirection() == ElementSpec.JoinFractureDirection) {
				// Run Join
				ElementSpec lastSpec = (ElementSpec) specs.lastElement();
				// When a paragraph was fractured mid-run, trailing content with the run's
				// attributes joins forward into the split-off part.
				if (lastSpec.getType() == ElementSpec.ContentType 
					&& lastSpec.getDirection() != ElementSpec.JoinPreviousDirection) {
					if (attr == lastRunAttr) {
						lastSpec.setDirection(ElementSpec.JoinNextDirection);
					}
				}
			}
			ElementSpec[] spec = (ElementSpec[]) specs.toArray(new ElementSpec[0]);
			// buffer exists only after createElementBuffer has been called.
			buffer.insert(ofs, len, spec, chng);
		} catch (BadLocationException e) {
			if(Debug.isDebug()) e.printStackTrace();
		}
	}
	
	/**
	 * to be implemented by subclasses
	 */
	public void prepareContentRootElement() {}
	
	/**
	 * Removes some content from the story content.
	 * 
	 * @param offset
	 *            The starting offset >= 0.
	 * @param length
	 *            The number of characters to remove >= 0.
	 * 
	 * @exception BadLocationException
	 *                The given remove position is not a valid
	 *                position within the document.
	 */
	public void remove(int offset, int length) throws BadLocationException {
		content.remove(offset, length);
	}
	
	/**
	 * remove String
	 * @param chng
	 */
	public void removeUpdate(DefaultDocumentEvent chng) throws BadLocationException {
		Range r = chng.getRange();
		// Remove all Story which is included within this Run Range
		removeStory(r);
		int start = r.getStartOffset();
		int len = r.getLength();
		buffer.remove(start, len, chng);
		remove(start, len);
	}
	
	///////////////////////////////////////////////////////////
	// INTERNAL CLASSES
	///////////////////////////////////////////////////////////
	/**
	 * class for buffering changes made to an element.
	 */
    public class ElementBuffer implements Serializable {

        /**
         * Creates a new ElementBuffer for the given root element.
         */
        public ElementBuffer(Element root) {
            this.root = root;
            changes = new Vector<ElemChanges>();
            path = new Stack();
        }
    
        /**
         * Inserts new content into the element structure.  This happens after
         * the insertion has been done on the components content model.
         *
         * @param offset the starting offset >= 0
         * @param length the length >= 0
         * @param ops the ops to make the changes with
         * @param event the event for the change
         */
        public void insert(int offset, int length, ElementSpec[] ops, DefaultDocumentEvent event) {
        	printSpecs(ops);
            insertOp = true;
            beginEdits(offset, length);
            insertUpdate(ops);
            endEdits(event);
            insertOp = false;
        }
        
        /**
         * remove edits
         */
        public void remove(int offset, int length, DefaultDocumentEvent event) {
            beginEdits(offset, length);
            removeUpdate();
            endEdits(event);
        }
        /**
         * Creates a copy of el (and its children) under parent
         * @param parent
         * @param el
         * @return
         */
        public Element clone(Element parent, Element el) {
            // Deep copy under parent that keeps attributes and offsets. Leaves get new tracked
            // positions, and children are attached in one replace.
            Element clone;
            if (el.isLeaf()) {
                clone = getLeafElement(parent, el.getAttributes(), el.getStartOffset(), el.getEndOffset());
            } else {
                clone = getBranchElement(parent, el.getAttributes());
                int childCount = el.getElementCount();
                Element[] children = new Element[childCount];
                for (int counter = 0; counter < childCount; counter++) {
                    children[counter] = clone(clone, el.getElement(counter));
                }
                ((BranchElement)clone).replace(0, 0, children);
            }
            return clone;
        }
        
        /**
         * Merges two neighbouring elements into one
         * @param parent
         * @param leftEdge
         * @param rightEdge
         * @return
         */
        Element join(Element parent, Element leftEdge, Element rightEdge, int left, int right)
        {
            // Two leaves merge into one run from the left start to the right end, with the left
            // leaf's attributes.
            Element merged = null;
            if (leftEdge.isLeaf() && rightEdge.isLeaf()) {
                merged = getLeafElement(parent, leftEdge.getAttributes(), leftEdge.getStartOffset(), rightEdge.getEndOffset());
            } else if ((!leftEdge.isLeaf()) && (!rightEdge.isLeaf())) {
            	int val = -1;
            	// Two sections make an explicit section branch with the right attributes, and two
            	// paragraphs take the right attributes. Other pairs are decided below by the left
            	// element's tag.
            	if (leftEdge.getName().equalsIgnoreCase(XML.Tag.wx_sect.toString())
            		 && rightEdge.getName().equalsIgnoreCase(XML.Tag.wx_sect.toString())) {
            		val = rightEdge.getAttributes();
            		merged = Story.this.createBranchElement(XML.Tag.wx_sect, parent);
            		merged.setAttributes(val);
            	} else if (leftEdge.getName().equalsIgnoreCase(XML.Tag.w_p.toString())
            		 	   && rightEdge.getName().equalsIgnoreCase(XML.Tag.w_p.toString())) {
                	val = rightEdge.getAttributes();
                }
            	// val is still -1 here when the pair is not two sections or two paragraphs, or
            	// when the right attributes are themselves -1.
            	if (val == -1) {
	            	if(leftEdge.getName().equalsIgnoreCase(XML.Tag.w_pict.toString())
	            		 && rightEdge.getName().equalsIgnoreCase(XML.Tag.w_pict.toString())) {
	                	val = rightEdge.getAttributes();
	                }
	            	// for initial text deletion
	            	else if (leftEdge.getName().equalsIgnoreCase(XML.Tag.wx_sect.toString())) {
	            		val = rightEdge.getAttributes();
		            }
	            	else if (leftEdge.getName().equalsIgnoreCase(XML.Tag.w_p.toString())) {
	            		// A paragraph that keeps text before the removed span, joined at the very
	            		// start of the right one, keeps its own attributes.
	            		if(left > leftEdge.getStartOffset()  && right == rightEdge.getStartOffset()) {
		            		val = leftEdge.getAttributes();
	            		}
	            		else {
	            			val = rightEdge.getAttributes();
		            	}
	            	}
	            	else if (leftEdge.getName().equalsIgnoreCase(XML.Tag.w_tc.toString())) {
	            		val = rightEdge.getAttributes();
		            }
	            	else if (leftEdge.getName().equalsIgnoreCase(XML.Tag.w_tr.toString())) {
	            		val = rightEdge.getAttributes();
		            }
	            	else {
		            	val = leftEdge.getAttributes();
		            }
            	}
            	
                // Apart from the section case, the merged branch is made by getBranchElement and
                // so is always tagged w_p, whatever tags the edges have.
                if (merged == null) {
                	merged = getBranchElement(parent, val);
                }
                // leftDepth and rightDepth are the child indexes holding the join offsets.
                // Children between them are the removed span and are not copied.
                int leftDepth = leftEdge.getElementIndex(left);
                int rightDepth = rightEdge.getElementIndex(right);

                Element leftCopy = leftEdge.getElement(leftDepth);
                // A left child starting exactly at left lies wholly inside the removed span and is
                // dropped.
                if (leftCopy.getStartOffset() == left){
                    leftCopy = null;
                }
                Element rightCopy = rightEdge.getElement(rightDepth);
                Vector<Element> children = new Vector<Element>();
                Element el;
                for (int i = 0; i < leftDepth; i++) {
                    el = leftEdge.getElement(i);
                    children.addElement(clone(merged, el));
                }
                // Edge children that canJoin are merged recursively. Otherwise each is copied
                // whole.
                if (canJoin(leftCopy, rightCopy)) {
                    children.addElement(join(merged, leftCopy, rightCopy, left, right));
                } else {
                    if (leftCopy != null){
                        children.addElement(clone(merged, leftCopy));
                    }
                    if (rightCopy != null) {
                        children.addElement(clone(merged, rightCopy));
                    }
                }
                int count = rightEdge.getElementCount();
                int childIdx = (rightCopy != null) ? rightDepth + 1 : rightDepth;
                for (int i = childIdx; i < count; i++){
                    el = rightEdge.getElement(i);
                    children.addElement(clone(merged, el));
                }
                Element[] childArray = children.toArray(new Element[0]);
                ((BranchElement)merged).replace(0, 0, childArray);
            } else {
            	if(Debug.isDebug()) System.out.println("No support to join leaf element with non-leaf element");
            }
            return merged;
        }

        // ---- BufferedElement methods ------------------------------------

        void beginEdits(int offset, int length) {
            // Resets all per-edit state. insert and remove both call this first, because the
            // fields persist between edits. Example: offset 4 and length 3 give endOffset 7.
            this.offset = offset;
            this.length = length;
            endOffset = offset + length;
            pos = offset;
            if (changes == null) {
                changes = new Vector<ElemChanges>();
            } else {
                changes.removeAllElements();
            }
            if (path == null) {
                path = new Stack();
            } else {
                path.removeAllElements();
            }
            fracturedParent = fracturedChild = null;
            offsetLastIndexOnReplace = false;
            offsetLastIndex = false;
        }

        void endEdits(DefaultDocumentEvent event) {
            for (int counter = 0, maxCounter = changes.size(); counter < maxCounter; counter++){
                ElemChanges ec = changes.elementAt(counter);
                Element parent = ec.parent;
                Element[] removed = ec.removed.toArray(new Element[0]);
                Element[] added = ec.added.toArray(new Element[0]);
                int nremoved = removed.length;
                int index = ec.index;
                if (parent instanceof BranchElement) {
                    BranchElement parentImpl = (BranchElement)parent;
                    // Each queued level is applied as one replace: removed.size() children
                    // starting at index are swapped for the added ones.
                    parentImpl.replace(index, nremoved, added);
                } else {
                    System.err.println(parent);
                }
            }
        }
        
        protected void insertUpdate(ElementSpec[] ops) {
            Element rootElement = root;
            int index = rootElement.getElementIndex(offset);
            Element child;
            // Push the path.
            while (!rootElement.isLeaf()) {
                child = rootElement.getElement(index);
                // For each branch on the path, push records the index of the child holding offset.
                // When that child is itself a branch, the index is pushed one past it so new
                // sibling branches land after it, and fractureFrom reads the original child back
                // at index - 1. Only the deepest branch keeps the index of the leaf being split.
                if (!child.isLeaf()) {
                    index++;
                }
                push(rootElement, index);
                index = child.getElementIndex(offset);
                rootElement = child;
            }

            // Determine how to proceed
            insertPath = path.toArray(new ElemChanges[0]);
            createdFracture=false;
            recreateLeafs = false;

            int i = 0;
            int n = ops.length;

            // A leading content spec is merged into the leaf at offset, and pos moves past it.
            // Otherwise the leaf at offset is split before any tag is applied.
            if (ops[i].getType() == ElementSpec.ContentType) {
                insertFirstContent(ops);
                pos += ops[i].getLength();
                i++;
            } else {
                fractureDeepestLeaf(ops);
            }
            for (; i < n; i++) {
                insertElement(ops[i]);
            }
            // Fracture now if no spec has done it yet.
            if (!createdFracture) {
                fracture(-1);
            }
            // Pop the remainder.
            while (path.size() != 0) {
                pop();
            }

            // Both flags are set only when a JoinPrevious first content left the leaf in place.
            // The deepest index then moves past that leaf, so new elements are added after it.
            if (offsetLastIndex && offsetLastIndexOnReplace) {
                insertPath[insertPath.length - 1].index++;
            }
            for (i = insertPath.length - 1; i >= 0; i--) {
            	ElemChanges change = insertPath[i];
                // The fracture copy joins the additions of the parent it was split from. pop may
                // already have queued an entry, so the contains check keeps each entry applied
                // once.
                if (change.parent == fracturedParent) {
                    change.added.addElement(fracturedChild);
                }
                if ((change.added.size() > 0 || 
                     change.removed.size() > 0) && !changes.contains(change)) {
                    changes.addElement(change);
                }
            }

            // Check to see whether the insert has defeated a fracture.
            if (offset == 0 && fracturedParent != null && 
                    ops[0].getType()==ElementSpec.EndTagType) {
                // Count the leading end tags.
                for (i = 0; i < ops.length &&
                             ops[i].getType() == ElementSpec.EndTagType; i++); 
                // This is an insert at offset 0 that opens with end tags. The entry that many
                // levels above the deepest also drops the child just before its index, which is
                // decremented first. Example: with 4 path entries and 2 leading end tags,
                // insertPath[1] is used.
                ElemChanges ec = insertPath[insertPath.length - i - 1];
                ec.removed.insertElementAt(ec.parent.getElement(--ec.index), 0);
            }
        }

        protected void removeUpdate() {
            removeElements(root, offset, offset + length);
        }
        
        /**
         * Used when doing a bulk insert, pushes a new Element representing
         * <code>elementSpec</code> onto the paths stack.
         */
        void insertElement(ElementSpec elementSpec) {
        	ElemChanges ec = path.peek();
            Element newElement;
            Element e;

            switch (elementSpec.getType()) {
            case ElementSpec.StartTagType:
                switch (elementSpec.getDirection()) {
                case ElementSpec.JoinNextDirection:
                    // JoinNext on a start tag continues inside an existing branch instead of
                    // creating one: the element at the index, or the next one when that is a leaf.
                    e = ec.parent.getElement(ec.index);
                    if (e.isLeaf()) {
                        if (ec.index + 1 < ec.parent.getElementCount()) {
                            e = ec.parent.getElement(ec.index + 1);
                        } else if(Debug.isDebug()){
                        	System.out.println("Join next to leaf");
                        	break;
                        }
                    }
                    // Continue inside the existing element.
                    push(e, 0, true);
                    break;
                    
                default:
                	// Any other direction (Originate) creates a new branch, adds it at the current
                	// level and descends into it.
                	Element branch = getBranchElement(ec.parent, elementSpec.getAttributes());
                    ec.added.addElement(branch);
                    push(branch, 0);
                    break;
                    
                case ElementSpec.JoinFractureDirection:
                    // Splits at the current depth only once. The pushed entry is marked as a
                    // fracture, so later content joins use its first child.
                    if (!createdFracture){
                        fracture(path.size() - 1);
                    }
                    if (!ec.isFracture) {
                        push(fracturedChild, 0, true); 
                    } else {
                        push(ec.parent.getElement(0), 0, true); 
                    }
                    break;
                }
                break;

            case ElementSpec.EndTagType:
                pop();
                break;
                
            case ElementSpec.ContentType:
            	int len = elementSpec.getLength();
            	// Content that does not join forward becomes a new run leaf from pos to pos + len.
            	if(elementSpec.getDirection() != ElementSpec.JoinNextDirection){
            		newElement = getLeafElement(ec.parent,
                              elementSpec.getAttributes(), pos, pos + len);
                    ec.added.addElement(newElement);
            	}
            	else if(!ec.isFracture){
            		e = null;
            		// For path entries other than the deepest, the pushed index already points at
            		// the next child. The deepest entry and entries pushed during this insert
            		// point at the current child, so for them the next run is index + 1.
            		if (insertPath != null) {
            			for (int i = insertPath.length - 1; i >= 0; i--) {
                            if (insertPath[i] == ec) {
                            	if(i != insertPath.length - 1){
	                                e = ec.parent.getElement(ec.index);
                            	}
                                break;
                            }
                        }
                    }
                    if (e == null) {
                        e = ec.parent.getElement(ec.index + 1);
                    }
                    // The following run is replaced by one starting at pos, so the inserted text
                    // and that run become one leaf with the run's attributes.
                    newElement = getLeafElement(ec.parent, e.getAttributes(), pos, e.getEndOffset());
                    ec.added.addElement(newElement);
                    ec.removed.addElement(e);
            	}
            	else{
                    e = ec.parent.getElement(0);
                    newElement = getLeafElement(ec.parent, e.getAttributes(), pos, e.getEndOffset());
                    ec.added.addElement(newElement);
                    ec.removed.addElement(e);
            	}
                // pos advances for every content spec, joined or not, so it always marks the start
                // of the next unplaced text.
                pos += len;
                break;
            default:
            }
        }
        
        /**
         * Insert the first content.
         */
        void insertFirstContent(ElementSpec[] specs) {
            ElementSpec firstSpec = specs[0];
            ElemChanges ec = path.peek();
            Element element = ec.parent.getElement(ec.index);
            // firstEndOffset is where the first content ends: offset 10 with a 4-character first
            // spec gives 14.
            int firstEndOffset = offset + firstSpec.getLength();
            Element newElement;
            Element e;
            boolean isOnlyContent = (specs.length == 1);

            switch (firstSpec.getDirection()) {
            case ElementSpec.JoinPreviousDirection:
                // JoinPrevious grows the leaf at offset to cover the first content. The leaf is
                // left untouched when it already ends at firstEndOffset or when this spec is the
                // whole insert; then only the index flags are set.
                if (element.getEndOffset() != firstEndOffset && !isOnlyContent){ 
                    newElement = getLeafElement(ec.parent,
                                  element.getAttributes(), 
                                  element.getStartOffset(), firstEndOffset);
                    ec.added.addElement(newElement);
                    ec.removed.addElement(element);
                    // If the old leaf reached past the whole insert, its tail after endOffset is
                    // rebuilt by the fracture. Otherwise the deepest index moves past it.
                    if (element.getEndOffset() != endOffset) {
                        recreateLeafs = true;
                    } else{
                        offsetLastIndex = true;
                    }
                } else {
                	offsetLastIndex = true;
                    offsetLastIndexOnReplace = true;
                }
                break;
                
            case ElementSpec.JoinNextDirection:
                // At offset 0 there is no text before the insert to keep, so nothing is split.
                if (offset != 0) {
                    newElement = getLeafElement(ec.parent,
                                 element.getAttributes(),
                                 element.getStartOffset(), offset);
                    ec.added.addElement(newElement);
                    // The leaf is cut at offset and the following run is stretched back to start
                    // at offset, so the inserted text joins that run. When more specs follow, the
                    // stretched run ends at firstEndOffset instead.
                    e = ec.parent.getElement(ec.index + 1);
                    if (isOnlyContent) {
                        newElement = getLeafElement(ec.parent,
                                     e.getAttributes(),
                                     offset, e.getEndOffset());
                    } else {
                        newElement = getLeafElement(ec.parent,
                                     e.getAttributes(), offset, firstEndOffset);
                    }
                    ec.added.addElement(newElement);
                    ec.removed.addElement(element);
                    ec.removed.addElement(e);
                }
                break;
                
            default:
                // Keeps the part of the leaf before offset, then adds a new leaf with the spec's
                // attributes for the first content.
                if (element.getStartOffset() != offset) {
                    newElement = getLeafElement(ec.parent,
                                            element.getAttributes(),
                                            element.getStartOffset(), offset);
                    ec.added.addElement(newElement);
                }
                ec.removed.addElement(element);
                newElement = getLeafElement(ec.parent, firstSpec.
                                               getAttributes(), offset,
                                               firstEndOffset);
                ec.added.addElement(newElement);
                if (element.getEndOffset() != endOffset) {
                    recreateLeafs = true;
                } else {
                	offsetLastIndex = true;
                }
            }
        }
        
        /**
         * Recreates a text tree structure.
         */
        Element recreateFracturedElement(Element parent, Element el) {
            Element clone;
            if (el.isLeaf()) {
                // Leaves are clipped to start no earlier than endOffset. A leaf lying wholly after
                // it keeps its offsets.
                clone = getLeafElement(parent, el.getAttributes(),
                                       Math.max(el.getStartOffset(), endOffset),
                                       el.getEndOffset());
            } else {
                clone = getBranchElement(parent, el.getAttributes());
                int childCount = el.getElementCount();
                Element[] children = new Element[childCount];
                for (int i = 0; i < childCount; i++) {
                    children[i] = recreateFracturedElement(clone, el.getElement(i));
                }
                ((BranchElement)clone).replace(0, 0, children);
            }
            return clone;
        }
        
        void fractureDeepestLeaf(ElementSpec[] specs) {
        	ElemChanges ec = path.peek();
            Element e = ec.parent.getElement(ec.index);
            Element newElement;
            // Keeps only the part of the leaf before offset and removes the leaf itself. At offset
            // 0 no left part is made.
            if (offset != 0) {
                newElement = getLeafElement(ec.parent,
                             e.getAttributes(),
                             e.getStartOffset(), offset);
                ec.added.addElement(newElement);
            }
            ec.removed.addElement(e);
            if (e.getEndOffset() != endOffset) {
                recreateLeafs = true;
            } else{
                offsetLastIndex = true;
            }
        }
        
        void fracture(int depth) {
        	int len = insertPath.length;
            boolean wantReplace = recreateLeafs;
            ElemChanges ec = insertPath[len - 1];
            int startIndex;
            int childIndex = len - 1;
            int insertIndex = -1;
            boolean fracturedIsLeaf;

            // whether the deepest branch has elements after the insertion index
            fracturedIsLeaf = ec.index + 1 < ec.parent.getElementCount();
            // fracturedIsLeaf starts true only when the deepest branch has children after the
            // insertion index. Higher up, it becomes true at the first level whose pushed index is
            // inside its child list, and childIndex remembers that level.
            if (wantReplace) {
                startIndex = len;
            } else {
                startIndex = -1;
            }
            // Marked even when nothing ends up split, so one insert fractures at most once.
            createdFracture = true;
            // Walks from the level above the deepest branch toward the root. The topmost level
            // that gained children, or equals depth, ends up as insertIndex, and startIndex bounds
            // the levels fractureFrom copies below it.
            for (int i = len - 2; i >= 0; i--) {
            	ElemChanges change = insertPath[i];
                if (change.added.size() > 0 || i == depth) {
                    if (!wantReplace && fracturedIsLeaf) {
                        if (startIndex == -1) {
                            startIndex = childIndex + 1;
                            wantReplace = true;
                            insertIndex = i;
                        } else {
                            wantReplace = true;
                            insertIndex = i;
                        }
                    } else {
                        insertIndex = i;
                    }
                }
                if (!fracturedIsLeaf) {
                    if (change.index < change.parent.getElementCount()) {
                        fracturedIsLeaf = true;
                        childIndex = i;
                    }
                }
            }
            if (wantReplace) {
                // When leaves must be recreated but no level qualified, the split starts at the
                // deepest branch.
                int i = (insertIndex == -1) ? len - 1 : insertIndex;
                // fracture elements.
                fractureFrom(insertPath, i, startIndex);
            } 
        }

        void fractureFrom(ElemChanges[] changes, int depth,
                          int startIndex) {
        	ElemChanges ec = changes[depth];
            int len = changes.length;
            Element e;
            Element newParent;
            Element child;

            // revert to the original last index.
            if (depth + 1 == len) {
                // At the deepest level the index still names the split leaf. Above it the pushed
                // index is one past the branch child, so index - 1 recovers that child.
                e = ec.parent.getElement(ec.index);
            } else {
                e = ec.parent.getElement(ec.index - 1);
            }
            // The copy keeps only the part after the inserted text: a leaf [3,10] with endOffset 6
            // becomes [6,10].
            if (e.isLeaf()) {
                child = getLeafElement(ec.parent, e.getAttributes(),
                                       Math.max(endOffset, e.getStartOffset()),
                                       e.getEndOffset());
            } else {
            	child = getBranchElement(ec.parent, e.getAttributes());
            }
            // insertUpdate later appends fracturedChild to the changes of fracturedParent, so the
            // copy becomes a sibling of the original.
            fracturedParent = ec.parent;
            fracturedChild = child;
            newParent = child;
            // Each deeper level up to startIndex - 1 moves the children at and after the split
            // index from the original parent into the copy chain, and records them as removed from
            // the original.
            for (int counter = depth + 1; counter < startIndex; counter++) {
                boolean isNew = (counter + 1 == startIndex);
                boolean isLastDepth = (counter + 1 == len);
                ec = changes[counter];
                Element toAdd = null;
                if (isNew) {
                    // At the last copied level, the leaf at the split index is carried over only
                    // when the first content did not already end at that leaf's end
                    // (offsetLastIndex unset).
                    if (!offsetLastIndex && isLastDepth) {
                        toAdd = ec.parent.getElement(ec.index);
                    }
                } else {
                    toAdd = ec.parent.getElement(ec.index - 1);
                }
                Element newElement;
                if (toAdd != null) {
                    if (toAdd.isLeaf()) {
                        newElement = getLeafElement(newParent,
                                     toAdd.getAttributes(),
                                     Math.max(endOffset, toAdd.getStartOffset()),
                                     toAdd.getEndOffset());
                    } else {
                        newElement = getBranchElement(newParent, toAdd.getAttributes());
                    }
                } else{
                    newElement = null;
                }

                // Example: a parent with 5 children, index 2 and a copied head element that is not
                // new gives 4 slots: the head copy, then recreated children 2, 3 and 4, which are
                // removed from the original.
                int kidsToMove = ec.parent.getElementCount() - ec.index;
                int moveStartIndex = ec.index;
                int newIndex = 0;
                Element[] toMove;

                // With no head element at the deepest level, the element at the split index stays
                // behind and only those after it move.
                if (newElement == null) {
                    if (isLastDepth) {
                        kidsToMove--;
                        moveStartIndex++;
                    }
                    toMove = new Element[kidsToMove];
                } else {
                    if (!isNew) {
                        kidsToMove++;
                    } else {
                        moveStartIndex++;
                    }
                    toMove = new Element[kidsToMove];
                    toMove[0] = newElement;
                    newIndex = 1;
                }
                for (int j = newIndex; j < kidsToMove; j++, moveStartIndex++){
                    e = ec.parent.getElement(moveStartIndex);
                    toMove[j] = recreateFracturedElement(newParent, e);
                    ec.removed.addElement(e);
                }
                ((BranchElement)newParent).replace(0, 0, toMove);
                newParent = newElement;
            }
        }

        /**
         * Remove a branch/leaf from the passed in <code>element</code>. If
         * <code>element</code> lies on a boundary, it is deleted,
         * otherwise it is forwarded to the child elements that lie on the
         * boundary.
         * <p>
         * If the spans of the children of <code>element</code>, that overlap
         * <code>offset</code> and <code>endOffset</code> are completly obscured,
         * <code>element</code> will be removed.
         *
         * @param element
         * @param offset
         * @param endOffset
         * @return true if <code>element</code> should be removed.
         */
        boolean removeElements(Element element, int offset, int endOffset) {
            if (!element.isLeaf()) {
            	int removeFrom = element.getElementIndex(offset);
                int removeTo = element.getElementIndex(endOffset);
                push(element, removeFrom);
                ElemChanges ec = path.peek();
                // A removal ending exactly at the end of the first affected child is handled as a
                // single-child edit when specialDeleteJoin is set. The flag is then cleared, so it
                // applies to one removal only.
                boolean isSplitEdit = (endOffset ==
                                      element.getElement(removeFrom).
                                      getEndOffset()) && isSpecialDeleteJoin();
                if (removeFrom != removeTo && !isSplitEdit) {
                    // The removal spans several children.
                    Element leftChild = element.getElement(removeFrom);
                    Element rightChild = element.getElement(removeTo);
                    boolean endInside = endOffset < element.getEndOffset();
                    // The removal spans several children and ends inside this element, so
                    // compatible edge children are replaced, with everything between them, by one
                    // joined child.
                    if (endInside && canJoin(leftChild, rightChild)) {
                        // Remove all affected children and add the joined one.
                        for (int counter = removeFrom; counter <= removeTo; counter++) {
                            ec.removed.addElement(element.getElement(counter));
                        }
                        Element joined = join(element, leftChild, rightChild, offset, endOffset);
                        ec.added.addElement(joined);
                    } else {
                        int removeStart = removeFrom + 1;
                        int removeEnd = removeTo - 1;
                        // The left child goes entirely when the removal starts at its start, or
                        // when it is the first child and lies wholly inside the range.
                        if (leftChild.getStartOffset() == offset
                            || removeFrom == 0 && leftChild.getStartOffset() > offset
                               && leftChild.getEndOffset() <= endOffset) {
                            removeStart = removeFrom;
                            leftChild = null;
                        }
                        // If the range reaches this element's end, the right child is removed
                        // whole. A right child starting exactly at endOffset is left untouched.
                        if (!endInside) {
                            removeEnd++;
                            rightChild = null;
                        } else if (rightChild.getStartOffset() == endOffset) {
                            rightChild = null;
                        }
                        // ec.index moves to the first wholly removed child, so endEdits replaces
                        // from there.
                        if (removeStart <= removeEnd) {
                            ec.index = removeStart;
                        }
                        for (int counter = removeStart; counter <= removeEnd; counter++) {
                            ec.removed.addElement(element.getElement(counter));
                        }
                        // Edge children are recursed into, and one that loses all its children is
                        // removed too. The left one is placed first so the removed list stays in
                        // child order.
                        if (leftChild != null && removeElements(leftChild, offset, endOffset)) {
                            ec.removed.insertElementAt(leftChild, 0);
                            ec.index = removeFrom;
                        }
                        if (rightChild != null && removeElements(rightChild, offset, endOffset)) {
                            ec.removed.addElement(rightChild);
                        }
                    }
                } else {
                    if (isSplitEdit) {
                        setSpecialDeleteJoin(false);
                    }
                    Element child = element.getElement(removeFrom);
                    if (offset <= child.getStartOffset() &&
                        endOffset >= child.getEndOffset()) {
                        // The child is covered completely, remove it.
                        ec.removed.addElement(child);
                    } else if (removeElements(child, offset, endOffset)) {
                        // All children of the child were removed.
                        ec.removed.addElement(child);
                    }
                }
                pop();
                // Returns true when net removals equal the child count, so the caller removes this
                // branch as well.
                if (element.getElementCount() == (ec.removed.size() -
                                                  ec.added.size())) {
                    // The last child of this branch was removed, remove
                    // this branch as well.
                    return true;
                }
            } // else; Leaf, do nothing.
            return false;
        }

        /**
         * Returns true if the Elements <code>first</code> and
         * <code>second</code> can be joined: both leaves with the same
         * attributes and no newline-only text, or branches with the same name.
         */
        boolean canJoin(Element first, Element second) {
            if (first == null || second == null) {
                return false;
            }
            boolean firstLeaf = first.isLeaf();

            if (firstLeaf != second.isLeaf()) {
                return false;
            }
            if (firstLeaf) {
                // Leaves must have the same attribute value. A leaf holding only a newline never
                // joins.
                if(first.getAttributes() != second.getAttributes()){
                    return false;
                }
                
				try {
					return !getText(first.getStartOffset(),
							first.getEndOffset() - first.getStartOffset())
							.equals(IDelimiterSymbols.NEW_LINE_STRING)
							&& !getText(second.getStartOffset(), second
									.getEndOffset() - second.getStartOffset())
									.equals(IDelimiterSymbols.NEW_LINE_STRING);
				} catch (BadLocationException e) {
					if (Debug.isDebug()) {
						e.printStackTrace();
					}
				}
            }
            // Branches, and leaves whose text could not be read, are compared by name. Two null
            // names also match.
            String firstName = first.getName();
            String secondName = second.getName();
            return (((firstName != null) ? firstName.equals(secondName) :
                    (secondName == null || secondName.equals(firstName))));
        }

        private Element getLeafElement(Element parent, int a, int p0, int p1) {
            // Every leaf made here is tagged w_r. Offsets are set first, then turned into tracked
            // positions by updatePosition.
            LeafElement e = Story.this.createLeafElement(XML.Tag.w_r, parent);
            e.setAttributes(a);
            e.setStartOffset(p0);
            e.setEndOffset(p1);
            e.updatePosition();
            return e;
        }
        
        private Element getBranchElement(Element parent, int a) {
        	// Every branch made here is tagged w_p.
        	BranchElement e = Story.this.createBranchElement(XML.Tag.w_p, parent);
            e.setAttributes(a);
            return e;
        }

        void push(Element e, int index) {
            push(e, index, false);
        }

        void push(Element e, int index, boolean isFracture) {
        	ElemChanges ec = new ElemChanges(e, index, isFracture);
            path.push(ec);
        }

        void pop() {
        	ElemChanges ec = path.peek();
            path.pop();
            // Only levels with changes are queued for endEdits. An unchanged level whose element
            // is an empty branch is withdrawn from its parent's additions, so empty branches are
            // never added.
            if (ec.added.size() > 0 || ec.removed.size() > 0) {
                changes.addElement(ec);
            } else if (!path.isEmpty()) {
            	Element parent = ec.parent;
                if (parent.getElementCount() == 0) {
                    ElemChanges parentEC = path.peek();
                    parentEC.added.removeElement(parent);
                }
            }
        }

        /**
         * Whether the next removal ending at a child's end offset is
         * treated as a special delete join.
         */
        public boolean isSpecialDeleteJoin() {
            return specialDeleteJoin;
        }
        public void setSpecialDeleteJoin(boolean val) {
            specialDeleteJoin = val;
        }

        // hook for dumping the specs; does nothing
        private void printSpecs(ElementSpec[] specs) {}

        // ---- member variables ------------------------------------------
        Element root;
        
        /**
         * Whether the next removal uses the special delete join.
         */
        private boolean specialDeleteJoin = false;

        /**
         * Set when the leaves after the insertion point must be recreated.
         */
        transient boolean recreateLeafs;
        transient boolean offsetLastIndex;
        transient boolean offsetLastIndexOnReplace;
        transient Element fracturedParent;
        transient Element fracturedChild;
        transient boolean createdFracture;
        // true while an insert is in progress
        transient boolean insertOp;
        transient ElemChanges[] insertPath;
        transient int offset;
        transient int length;
        transient int endOffset;
        transient int pos; // current position in bulk input.

        /**
         * Maintains the set of changes that need to be made to the children of
         * any one particular element.
         */
        transient Vector<ElemChanges> changes;

        /**
         * As the tree is bottomed up during a bulk insert, this contains
         * an entry for each of the elements that need to be modified.
         */
        transient Stack<ElemChanges> path;
        
        /**
         * Maintains the changes of Elements for an append to the parent
         * element.
         */
        class ElemChanges {
            ElemChanges(Element parent, int index, boolean isFracture) {
                this.parent = parent;
                this.index = index;
                this.isFracture = isFracture;
                this.added = new Vector<Element>();
                this.removed = new Vector<Element>();
            }
            public String toString() {
                return "added: " + added + "\nremoved: " + removed + "\n";
            }
        	Element parent;
        	int index;
        	boolean isFracture;
            Vector<Element> added;
            Vector<Element> removed;
        }
    }
    
    /**
     * An ElementSpec is used to specify (with array of these instances)
     * edits to an Element tree.  It is essentially a specification
     * for either adding or removing an Element data description.  This
     * consists of the following elements
     * <dl>
     * <dt>ElementSpec.ContentType</dt>
     * <dd>The data for a leaf element of the given length, with the
     *   given attributes.</dd>
     * <dt>ElementSpec.StartTagType</dt>
     * <dd>Specifies the beginning of a non-leaf element.  In an
     *   array of ElementSpec's, these should be balanced with
     *   ElementSpec.EndTagType's.</dd>
     * <dt>ElementSpec.EndTagType</dt>
     * <dd>Specifies the end of an element.</dd>
     * </dl>
     */
    public static class ElementSpec {
        // ---- construction ----------------------------------------------

        /**
         * Constructs an ElementSpec.
         *
         * @param a   the attributes
         * @param type the type (ElementSpec.StartTagType, ElementSpec.EndTagType,
         *             or ElementSpec.ContentType)
         * @param txt  the text
         * @param offs  the starting offset
         * @param len   the length
         */
        public ElementSpec(int a, short type, char[] txt, int offs, int len) {
            attrs = a;
            this.type = type;
            this.data = txt;
            this.offs = offs;
            this.len = len;
            // Every spec starts with the Originate direction.
            this.direction = OriginateDirection;
        }

        /**
         * Constructs an ElementSpec with the specified type and
         * a length of 0.
         */
        public ElementSpec(int a, short type) {
            this(a, type, null, 0, 0);
        }

        /**
         * Constructs an ElementSpec with the specified type, and length
         */
        public ElementSpec(int a, short type, int len) {
            this(a, type, null, 0, len);
        }

        /**
         * Gets the length.
         */
        public int getLength() {
            return len;
        }

        /**
         * Gets the starting offset.
         */
        public int getOffset() {
            return offs;
        }

        /**
         * Gets the attributes for the element to be created.
         *
         * @return the attributes.
         */
        public int getAttributes() {
            return attrs;
        }

        /**
         * Gets the type of element.
         */
        public short getType() {
            return type;
        }

        /**
         * Gets the direction of the <code>ElementSpec</code>.
         * This will be one of the following values:
         * <ul>
         * <li><code>JoinPreviousDirection</code>
         * <li><code>JoinNextDirection</code>
         * <li><code>OriginateDirection</code>
         * <li><code>JoinFractureDirection</code>
         * </ul>
         */
        public short getDirection() {
            return direction;
        }

        /**
         * Sets the direction of the ElementSpec.
         */
        public void setDirection(short direction) {
            this.direction = direction;
        }

        /**
         * Returns a string representation of the element.
         *
         * @return the string
         */    
        public String toString() {
            String tString;
            switch (type) {
            case ElementSpec.StartTagType:
                tString = "StartTag";
                break;
            case ElementSpec.ContentType:
                tString = "Content";
                break;
            case ElementSpec.EndTagType:
                tString = "EndTag";
                break;
            default:
                tString = "??";
                break;
            }

            String dString;
            switch (direction) {
            case ElementSpec.JoinNextDirection:
                dString = "JoinNext";
                break;
            case ElementSpec.JoinPreviousDirection:
                dString = "JoinPrevious";
                break;
            case ElementSpec.OriginateDirection:
                dString = "Originate";
                break;
            case ElementSpec.JoinFractureDirection:
                dString = "Fracture";
                break;
            default:
                dString = "??";
                break;
            }

            return tString + ":" + dString + ":" + ":[" + (data == null ?
                "null" : new String(data)) + "]:" + getOffset() + ":" + getLength() + ":" + attrs;
        }

        private int attrs;
        private int offs;
        private int len;
        private short type;
        private short direction;
        private char[] data;

        /**
         * Type: start of a branch element.
         */
        public static final short StartTagType = 1;

        /**
         * Type: end of a branch element.
         */
        public static final short EndTagType = 2;

        /**
         * Type: content of a leaf element.
         */
        public static final short ContentType = 3;

        /**
         * Direction: join with the following element.
         */
        public static final short JoinNextDirection = 5;

        /**
         * Direction: join with the preceding element.
         */
        public static final short JoinPreviousDirection = 4;

        /**
         * Direction: create a new element.
         */
        public static final short OriginateDirection = 6;

        /**
         * Direction: fracture the existing element.
         */
        public static final short JoinFractureDirection = 7;

    }
    
	/**
	 * Implements a composite element that directly models some number
	 * of children (which can be leaf elements or other composite
	 * elements).
	 */
	public class BranchElement extends Element {

		///////////////////////////////////////////////////////////
		// Fields
		///////////////////////////////////////////////////////////
		/**
		 * member fields
		 */
		private Element[] children;
		private int nchildren;
		private int lastIndex;
		
		///////////////////////////////////////////////////////////
		// Constructor
		///////////////////////////////////////////////////////////
		public BranchElement(XML name, Element parent) {
			super(name, parent);
			children = new Element[1];
			nchildren = 0;
			lastIndex = -1;
		}

		/**
		 * Adds a single child element.
		 */
		public void add(Element element) {
			if(children.length< nchildren + 1) {
				Element[] newChStor = new Element[Math.max(2*children.length, nchildren +1)];
				System.arraycopy(children, 0, newChStor, 0, nchildren);
				children = newChStor;
			}
			children[nchildren] = element;
			nchildren++;
		}
		
		/**
		 * Fetches the child element at the given index.
		 */
		public Element getElement(int index) {
			// Indexes at or past the child count give null rather than an exception.
			if(index< nchildren) {
				return children[index];
			}
			return null;
		}
		
		/**
		 * Fetches the number of child elements contained
		 * in this element.
		 */
		public int getElementCount() {
			return nchildren;
		}
		
		/**
		 * Fetches the child element index closest
		 * to the given offset, which is assumed to be in
		 * the range of this element.
		 */
		public int getElementIndex(int offset) {
			int lower = 0;
			int upper = nchildren -1;
			int mid = 0;
			int p0 = getStartOffset();
			int p1;
			if(nchildren == 0) {
				return 0;
			}
			// fast path
			if(offset>=getEndOffset()) {
				// Offsets at or past the end map to the last child: children [0,5) and [5,9) with
				// offset 9 give 1.
				return upper;
			}
			
			// guess the last index initially
			if(lastIndex>= 0 && lastIndex<= upper) {
				// lastIndex caches the previous hit. A miss still narrows the search to one side
				// of it.
				Element e = children[lastIndex];
				p0 = e.getStartOffset();
				p1 = e.getEndOffset();
				if(offset>= p0 && offset< p1) {
					return lastIndex;
				}
				else if(offset< p0) {
					upper = lastIndex;
				}
				else {
					lower = lastIndex;
				}
			}
			
			while (lower <= upper) {
				mid = lower + ((upper - lower) / 2);
				Element e = children[mid];
				p0 = e.getStartOffset();
				p1 = e.getEndOffset();
				if (offset >= p0 && offset < p1){
					lastIndex = mid;
					return mid;
				}
				else if (offset < p0){
					upper = mid - 1;
				}
				else{
					lower = mid + 1;
				}  
			}
			// When no child holds offset, mid is the last child probed, moved on by one when
			// offset lies after its start, giving the insertion index. Children [2,5) and [5,9)
			// with offset 0 give 0.
			if (offset >= p0) {
				mid++;
			}
			lastIndex = mid;
			return mid;                 
		}

		/**
		 * Gets the ending offset of this element which is the
		 * ending offset of the last child element.
		 */
		public int getEndOffset() {
			Element child;
			if(nchildren> 0) {
				child = children[nchildren -1];
			}
			else {
				child = children[0];
			}
			// A branch ends where its last child ends. With slot 0 empty, it ends at 0.
			return child!= null? child.getEndOffset():0;
		}

		/**
		 * Gets the starting offset of this element
		 * which is the start offset of the first
		 * child element.
		 */
		public int getStartOffset() {
			return nchildren> 0 && children[0]!= null? children[0].getStartOffset():0;
		}

		public boolean isLeaf() {
			return false;
		}
		
		/**
		 * Replaces the children in the given range with the
		 * given elements.
		 *
		 * @param startIndex the starting index. This is in the range of
		 *  0 &lt;= startIndex &lt;= getElementCount().
		 * @param removeCount the number of elements to remove &gt;= 0
		 * @param addElements the children elements to add
		 */
		public void replace(int startIndex, int removeCount, Element[] addElements) {
			int delta = addElements.length -removeCount;
			int srcEnd = startIndex +removeCount;
			int dstEnd = srcEnd+ delta;
			int nmove = nchildren -srcEnd;
			// Grows when the new count reaches capacity, to twice the size or the needed count,
			// then copies the head, the additions and the tail into place.
			if((nchildren+ delta)>= children.length) {
				Element [] clonedEl = new Element[Math.max(2*children.length, nchildren + delta)];
				System.arraycopy(children, 0, clonedEl, 0, startIndex);
				System.arraycopy(addElements, 0, clonedEl, startIndex, addElements.length);
				System.arraycopy(children, srcEnd, clonedEl, dstEnd, nmove);
				children = clonedEl;
			}
			else {
				// The tail is shifted before the additions are copied in, so a growing range does
				// not overwrite children that have not moved yet.
				System.arraycopy(children, srcEnd, children, dstEnd, nmove);
				System.arraycopy(addElements, 0, children, startIndex, addElements.length);
			}
			
			nchildren = (nchildren+delta);
		}
		
	}
	
	/**
	 * Implements a terminal element that directly represents text
	 * content.
	 */
	public class LeafElement extends Element {
		/**
		 * positions tracking the offsets once created
		 */
		private transient Position startPosition;
		private transient Position endPosition;
		private transient int tempP0;
		private transient int tempP1;
		
		///////////////////////////////////////////////////////////
		// Constructor
		///////////////////////////////////////////////////////////
		public LeafElement(XML name, Element parent) {
			super(name, parent);
		}
		
		/**
		 * Adds a single child element.
		 */
		public void add(Element element) {
			// should never be called
			throw new RuntimeException();
		}
		
		/**
		 * Fetches the child element at the given index.
		 */
		public Element getElement(int index) {
			return null;
		}
		
		/**
		 * Fetches the number of child elements contained
		 * in this element.
		 */
		public int getElementCount() {
			return 0;
		}
		
		/**
		 * Fetches the child element index closest
		 * to the given offset, which is assumed to be in
		 * the range of this element.
		 */
		public int getElementIndex(int offset) {
			return -1;
		}
		
		/**
		 * Gets the ending offset of this element.
		 */
		public int getEndOffset() {
			// Once updatePosition has succeeded, offsets come from tracked positions and follow
			// later content edits. Otherwise the fixed values from the setters are used.
			return (endPosition == null) ? tempP1 : endPosition.getOffset();
		}
		
		/**
		 * Gets the starting offset of this element.
		 */
		public int getStartOffset() {
			return (startPosition == null) ? tempP0 : startPosition.getOffset();
		}
		
		public boolean isLeaf() {
			return true;
		}
		
		/**
		 * field setter
		 * @param i
		 */
		public void setEndOffset(int i) {
			tempP1 = i;
		}
		
		/**
		 * field setter
		 * @param i
		 */
		public void setStartOffset(int i) {
			tempP0 = i;
		}
		
		/**
		 * Resets and updates the starting and the ending offset of this element
		 */
		public void updatePosition() {
			try {
				// Both positions are replaced together. If either offset is invalid, both are
				// cleared and the leaf falls back to its fixed offsets.
				startPosition = createPosition(tempP0);
				endPosition = createPosition(tempP1);
			} catch(BadLocationException e) {
				startPosition = null;
				endPosition = null;
			}
		}
		
	}
	
	public abstract class Element {
		
		///////////////////////////////////////////////////////////
		// Fields
		///////////////////////////////////////////////////////////
		/**
		 * tag
		 */
		private XML tag;
		
		/**
		 * attribute
		 */
		private int attr;
		
		/**
		 * parent
		 */
		private Element parent;
		
		///////////////////////////////////////////////////////////
		// Constructor
		///////////////////////////////////////////////////////////
		public Element(XML tag, Element parent) {
			this.tag = tag;
			this.parent = parent;
			// -1 is the attribute value of an element whose attributes were never set.
			attr = -1;
		}
		
		///////////////////////////////////////////////////////////
		// Methods
		///////////////////////////////////////////////////////////
		/**
		 * adds a child element
		 */
		public abstract void add(Element e);
		
		/**
		 * return attribute
		 * @return
		 */
		public int getAttributes() {
			return attr;
		}
		
		/**
		 * get child element by tag
		 * @param pos
		 * @param key
		 * @return
		 */
		public Element getChildElementByTag(int pos, XML.Tag key) {
			Element cur = this;
			while (cur != null) {
				// Descends by pos until an element has the tag, and returns null once a leaf is
				// passed.
				if (cur.getTag() == key) {
					return cur;
				}
				else {
					int index = cur.getElementIndex(pos);
					cur = cur.getElement(index);
				}
			}
			return null;
		}
		
		/**
		 * return document
		 * @return
		 */
		public Document getDocument() {
			return getStory().getDocument();
		}
		
		/**
		 * return element at given index
		 * @param index
		 * @return
		 */
		public abstract Element getElement(int index);
		
		/**
		 * 
		 * @return
		 */
		public abstract int getElementCount();
		
		/**
		 * 
		 * @param offset
		 * @return
		 */
		public abstract int getElementIndex(int offset);
		
		/**
		 * return end offset
		 * @return
		 */
		public abstract int getEndOffset();
		
		/**
		 * returns element name
		 * @return
		 */
		public String getName() {
			return getTag().toString();
		}
		
		/**
		 * return parent element
		 * @return
		 */
		public Element getParentElement() {
			return parent;
		}
		
		/**
		 * return parent element by tag
		 * @param key
		 * @return
		 */
		public Element getParentElementByTag(XML.Tag key) {
			Element cur = this;
			while (cur != null) {
				if (cur.getTag() == key) {
					return cur;
				}
				else {
					cur = cur.getParentElement();
				}
			}
			return null;
		}
		
		/**
		 * return style holder
		 * @return
		 */
		public PropertiesPool getPropertiesPool() {
			return getStory().getDocument().getPropertiesPool();
		}
		
		/**
		 * return start offset 
		 * @return
		 */
		public abstract int getStartOffset();
		
		/**
		 * return story
		 * @return
		 */
		public Story getStory() {
			return Story.this;
		}
		
		/**
		 * return tag
		 * @return
		 */
		public XML getTag() {
			return tag;
		}
		
		/**
		 * return if this element is leaf or not
		 * @return
		 */
		public abstract boolean isLeaf();
		
		/**
		 * set attribute 
		 * @param attr
		 */
		public void setAttributes(int attr) {
			this.attr = attr;
		}
		
		/**
		 * set parent element
		 * @param parent
		 */
		public void setParentElement(BranchElement parent) {
			this.parent = parent;
		}
		
		/**
		 * string representation
		 * @return
		 */
		public String toString() {
			return getTag() + "[" + getStartOffset() + "," + getEndOffset() + "]";
		}
	}
	
}
