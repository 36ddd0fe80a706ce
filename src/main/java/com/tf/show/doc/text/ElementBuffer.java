/*
 * Keeps a two-level tree under one section: paragraphs, each holding runs. insert plans each
 * resulting paragraph as a Group of Run records, reusing untouched elements and making new leaves
 * only for runs whose bounds changed, then swaps the results into the tree with replace. remove
 * merges the touched paragraphs into the first and drops runs wholly inside the range, and change
 * only splits runs at the range ends. Every method assumes the root is a BranchElement whose
 * children are BranchElement paragraphs.
 */
package com.tf.show.doc.text;

import java.util.ArrayList;
import java.util.List;

import com.tf.show.doc.text.AbstractDocument.AbstractElement;
import com.tf.show.doc.text.AbstractDocument.BranchElement;
import com.tf.show.doc.text.AbstractDocument.DefaultDocumentEvent;

/**
 * Keeps the element structure of a styled document (section, paragraphs, runs) in step with its
 * content. insert follows the element specs that DefaultStyledDocument.insertUpdate makes: content
 * specs become runs (JoinPrevious runs join the run before, JoinNext runs the run after), and each
 * start tag begins a paragraph, which takes the rest of the split paragraph (JoinFracture,
 * Originate) or joins the paragraph after it (JoinNext).
 */
public class ElementBuffer {

	private final AbstractDocument doc;

	private final Element root;

	public ElementBuffer(AbstractDocument doc, Element root) {
		this.doc = doc;
		this.root = root;
	}

	public Element getRootElement() {
		return root;
	}

	/**
	 * Builds the structure for text already inserted in the content at [offset, offset + length).
	 */
	public void insert(int offset, int length, ElementSpec[] specs, DefaultDocumentEvent chng) {
		// An empty insert or an empty spec list leaves the tree untouched.
		if (length == 0 || specs.length == 0) {
			return;
		}
		BranchElement section = (BranchElement) root;
		int pi = section.getElementIndex(offset);
		BranchElement para = (BranchElement) section.getElement(pi);
		int li = para.getElementIndex(offset);
		// leaf is the run holding offset, the one the insert splits.
		Element leaf = para.getElement(li);
		int end = offset + length;

		// Group 0 stands for the existing paragraph: it keeps the runs before leaf unchanged, plus
		// the part of leaf before offset.
		List<Group> groups = new ArrayList<Group>();
		Group cur = new Group(null, ElementSpec.OriginateDirection);
		groups.add(cur);
		for (int k = 0; k < li; k++) {
			cur.runs.add(new Run(para.getElement(k)));
		}
		// A head is kept only when the insert falls inside leaf, so inserting at its start adds no
		// empty run.
		if (leaf.getStartOffset() < offset) {
			cur.runs.add(new Run(leaf.getStartOffset(), offset, leaf.getAttributes()));
		}
		// pos walks through the new text one content spec at a time; specs other than start tags
		// and content are skipped.
		int pos = offset;
		Run lastContent = null;
		for (ElementSpec spec : specs) {
			if (spec.getType() == ElementSpec.StartTagType) {
				cur = new Group(spec.getAttributes(), spec.getDirection());
				groups.add(cur);
			} else if (spec.getType() == ElementSpec.ContentType) {
				int len = spec.getLength();
				Run prev = cur.runs.isEmpty() ? null : cur.runs.get(cur.runs.size() - 1);
				// A JoinPrevious run that touches the previous run of this paragraph just
				// lengthens it. Clearing element forces a new leaf with the wider bounds, and
				// clearing lastContent keeps the tail from merging into it. Example: head [0,4)
				// plus 3 chars at 4 gives [0,7).
				if (spec.getDirection() == ElementSpec.JoinPreviousDirection && prev != null && prev.end == pos) {
					prev.end = pos + len;
					prev.element = null;
					lastContent = null;
				} else {
					AttributeSet a = spec.getAttributes();
					// A JoinPrevious run with nothing to join, as right after a start tag, takes
					// the split leaf's attributes instead of the spec's.
					if (spec.getDirection() == ElementSpec.JoinPreviousDirection) {
						a = leaf.getAttributes();
					}
					lastContent = new Run(pos, pos + len, a);
					lastContent.joinNext = spec.getDirection() == ElementSpec.JoinNextDirection;
					cur.runs.add(lastContent);
				}
				pos += len;
			}
		}

		// rest is what followed the insert in the old paragraph: the tail of leaf from end, then
		// every later run.
		List<Run> rest = new ArrayList<Run>();
		if (end < leaf.getEndOffset()) {
			rest.add(new Run(end, leaf.getEndOffset(), leaf.getAttributes()));
		}
		for (int k = li + 1; k < para.getElementCount(); k++) {
			rest.add(new Run(para.getElement(k)));
		}
		BranchElement next = (BranchElement) section.getElement(pi + 1);
		// The next paragraph is absorbed only when the last start tag asked for JoinNext, nothing
		// of the old paragraph is left to follow, and a following paragraph exists.
		boolean joinNext = groups.size() > 1 && cur.direction == ElementSpec.JoinNextDirection
				&& rest.isEmpty() && next != null;
		if (joinNext) {
			Element first = next.getElement(0);
			int n = next.getElementCount();
			// A JoinNext content run swallows the next paragraph's first run, taking its end and
			// attributes; otherwise that run is kept as it is.
			if (lastContent != null && lastContent.joinNext) {
				lastContent.end = first.getEndOffset();
				lastContent.attributes = first.getAttributes();
			} else {
				cur.runs.add(new Run(first));
			}
			for (int k = 1; k < n; k++) {
				cur.runs.add(new Run(next.getElement(k)));
			}
			// The next paragraph takes the last group's runs, so that group is dropped and no new
			// paragraph is made for it.
			next.replace(0, n, toElements(next, cur.runs));
			groups.remove(groups.size() - 1);
		} else if (!rest.isEmpty()) {
			join(cur, lastContent, rest.remove(0));
			cur.runs.addAll(rest);
		}

		// Groups 1 onward become new paragraphs, placed right after para in spec order.
		Element[] added = new Element[groups.size() - 1];
		for (int g = 1; g < groups.size(); g++) {
			Group group = groups.get(g);
			AttributeSet a = group.attributes;
			// A start tag with no attributes, or a JoinFracture one, gives the new paragraph the
			// split paragraph's attributes.
			if (a == null || group.direction == ElementSpec.JoinFractureDirection) {
				a = para.getAttributes();
			}
			BranchElement p = (BranchElement) doc.createBranchElement(section, a);
			p.replace(0, 0, toElements(p, group.runs));
			added[g - 1] = p;
		}
		// para is refilled with group 0 only after the moved runs have been handed to their new
		// paragraphs.
		para.replace(0, para.getElementCount(), toElements(para, groups.get(0).runs));
		section.replace(pi + 1, 0, added);
	}

	/**
	 * Drops the runs and paragraphs inside [offset, offset + length) before the content loses
	 * that range; paragraphs whose break is removed are joined into the first one.
	 */
	public void remove(int offset, int length, DefaultDocumentEvent chng) {
		BranchElement section = (BranchElement) root;
		int end = offset + length;
		// p0 and p1 are the paragraphs holding the two ends of the range, and every paragraph from
		// p0 to p1 is merged.
		int p0 = section.getElementIndex(offset);
		int p1 = section.getElementIndex(end);
		BranchElement first = (BranchElement) section.getElement(p0);
		List<Element> kept = new ArrayList<Element>();
		for (int p = p0; p <= p1; p++) {
			Element para = section.getElement(p);
			for (int k = 0; k < para.getElementCount(); k++) {
				Element leaf = para.getElement(k);
				int s = leaf.getStartOffset();
				int e = leaf.getEndOffset();
				// A run is kept whole unless it lies wholly inside the range; runs cut by either
				// end are not shortened here. Example: removing [5,15) keeps [0,8) and [8,20) but
				// drops [6,12).
				if (e <= offset || s >= end || s < offset || e > end) {
					((AbstractElement) leaf).setParent(first);
					kept.add(leaf);
				}
			}
		}
		first.replace(0, first.getElementCount(), kept.toArray(new Element[kept.size()]));
		// The paragraphs after p0, up to p1, are taken out of the section only when the range
		// spans a paragraph break.
		if (p1 > p0) {
			section.replace(p0 + 1, p1 - p0, new Element[0]);
		}
	}

	/**
	 * Splits the runs at the ends of [offset, offset + length), so that an attribute change can
	 * be made run by run.
	 */
	public void change(int offset, int length, DefaultDocumentEvent chng) {
		// Each split looks its run up again, so the second split sees the pieces the first one
		// made. Example: run [2,10) and change(4, 3) give [2,4), [4,7) and [7,10).
		split(offset);
		split(offset + length);
	}

	private void split(int pos) {
		BranchElement section = (BranchElement) root;
		BranchElement para = (BranchElement) section.getElement(section.getElementIndex(pos));
		int k = para.getElementIndex(pos);
		Element leaf = para.getElement(k);
		// Nothing happens when pos is already a run boundary; otherwise leaf becomes two leaves
		// with its attributes, meeting at pos.
		if (leaf.getStartOffset() < pos && pos < leaf.getEndOffset()) {
			Element[] parts = {
					doc.createLeafElement(para, leaf.getAttributes(), leaf.getStartOffset(), pos),
					doc.createLeafElement(para, leaf.getAttributes(), pos, leaf.getEndOffset()) };
			para.replace(k, 1, parts);
		}
	}

	private static void join(Group group, Run lastContent, Run after) {
		// Merges the first remainder run into a JoinNext content run that ends where it starts,
		// and the merged run takes the remainder's attributes.
		if (lastContent != null && lastContent.joinNext && lastContent.end == after.start) {
			lastContent.end = after.end;
			lastContent.attributes = after.attributes;
		} else {
			group.runs.add(after);
		}
	}

	/**
	 * Reused elements are reparented to parent; runs with no element, whether new or resized,
	 * become new leaves built from their bounds and attributes.
	 */
	private Element[] toElements(BranchElement parent, List<Run> runs) {
		Element[] elems = new Element[runs.size()];
		for (int i = 0; i < elems.length; i++) {
			Run r = runs.get(i);
			if (r.element != null) {
				((AbstractElement) r.element).setParent(parent);
				elems[i] = r.element;
			} else {
				elems[i] = doc.createLeafElement(parent, r.attributes, r.start, r.end);
			}
		}
		return elems;
	}

	/** The runs of a paragraph being built. */
	private static final class Group {

		/**
		 * Attributes of the start tag; null for group 0, which stands for the existing paragraph.
		 */
		final AttributeSet attributes;

		/**
		 * Direction of the start tag; only JoinNext and JoinFracture are acted on.
		 */
		final short direction;

		final List<Run> runs = new ArrayList<Run>();

		Group(AttributeSet attributes, short direction) {
			this.attributes = attributes;
			this.direction = direction;
		}
	}

	/** A run being built; element is the run it keeps unchanged, if any. */
	private static final class Run {

		int start;

		int end;

		AttributeSet attributes;

		/**
		 * Set only by the element constructor; extending a run clears it.
		 */
		Element element;

		/**
		 * Set for a JoinNext content spec, so the run can absorb the run that follows it.
		 */
		boolean joinNext;

		Run(int start, int end, AttributeSet attributes) {
			this.start = start;
			this.end = end;
			this.attributes = attributes;
		}

		Run(Element element) {
			this(element.getStartOffset(), element.getEndOffset(), element.getAttributes());
			this.element = element;
		}
	}
}
