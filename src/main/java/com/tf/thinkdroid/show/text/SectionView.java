/*
 * Top of the layout tree: a vertical stack of ParagraphView children, one per paragraph element
 * under the document's default root element, each placed at the running sum of the heights above
 * it. Insert, remove and change events find the nearest view at or before the event offset and
 * pass it to reloadChildren. That rebuilds the view, drops or adds the paragraph views the edit
 * removed or created, re-lays out changed paragraphs and restacks the y positions below. The
 * lookup and rebuild run under the document's read lock and end with a RootView repaint.
 */
package com.tf.thinkdroid.show.text;

import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.Element;
import com.tf.show.doc.text.event.DocumentEvent;

/**
 * This class is a view over sections.
 * 
 * 
 */
public class SectionView extends AbstractCompositeView {

	private DefaultStyledDocument mDoc;
	private RootView mRootView;

	/**
	 * Constructor.
	 * 
	 * @param doc
	 *            {@link DefaultStyledDocument}.
	 * @param rootView
	 *            {@link RootView}.
	 */
	public SectionView(DefaultStyledDocument doc, RootView rootView) {
		super(null, doc.getDefaultRootElement(), AbstractCompositeView.Axis.topToBottom);
		mDoc = doc;
		mRootView = rootView;
	}

	/**
	 * Returns a reformattable {@link AbstractView}. If the given {@link AbstractView} has children, it will be returned same; otherwise its parent is returned.
	 * 
	 * @param view
	 *            the view to check.
	 * @return the reformattable view.
	 */
	private AbstractView getReformattableView(AbstractView view) {
		// A view with no children is replaced by its parent, so reformatting always works on a
		// container.
		if (view.getViewCount() == 0) {
			return view.getParent();
		} else {
			return view;
		}
	}

	/**
	 * Recreates children views by the given view to restore inconsistency.
	 * 
	 * @param updated
	 * @param sourceEvent
	 */
	private void reloadChildren(AbstractView updated, DocumentEvent sourceEvent) {

		// A null view skips the rebuild and only repaints.
		if (updated != null) {

			// step 1. if update has occurred in the current view, we need to
			// adjust y coordinates of its siblings
			boolean updatedAfter = false;
			AbstractView parent = updated.getParent();
			// Height is sampled before and after the rebuild; any change means the views below
			// must move.
			int beforeHeight = updated.getHeight();
			updated.reloadChildren(getRootView().getWrappingWidth());
			if (beforeHeight != updated.getHeight()) {
				updatedAfter = true;
			}

			// After a removal, the following views whose element starts within the removed span,
			// ends included, are stale and dropped; the scan stops at the first view outside it.
			if (sourceEvent.getType() == DocumentEvent.EventType.REMOVE) {
				for (int i = updated.getViewIndex() + 1; i < getViewCount(); i++) {
					AbstractView view = getView(i);
					if (view == null) {
						break;
					}
					if (view.getElement().getStartOffset() >= sourceEvent.getOffset() && view.getElement().getStartOffset() <= sourceEvent.getOffset() + sourceEvent.getLength()) {
						remove(i);
						// Stay on the same index, since remove shifted the next view into it.
						i--;
						updatedAfter = true;
					} else {
						break;
					}
				}
			}

			// step 2. Adds the new paragraph elements if any.
			Element updatedElement = updated.getElement();
			// Index of the element after the updated one within their shared parent element.
			int idx = updatedElement.getParentElement().getElementIndex(updatedElement.getStartOffset()) + 1;
			// For insert and remove, views are created for following elements until one already
			// has a view; e.g. two new paragraph elements after the updated one get views at idx
			// and idx+1.
			if (sourceEvent.getType() != DocumentEvent.EventType.CHANGE) {
				while (idx < updatedElement.getParentElement().getElementCount()) {
					Element e = updatedElement.getParentElement().getElement(idx);
					AbstractView v = parent.getViewAt(e.getStartOffset());
					if (v != null) {
						break;
					}

					v = new ParagraphView(parent, e);
					parent.replace(idx, 0, new AbstractView[] { v });
					v.loadChildren(getRootView().getWrappingWidth());
					idx++;
					updatedAfter = true;
				}
			} else {
				// For a change event, the following paragraphs whose start lies in [offset,
				// offset+length) are re-laid out, stopping at the first outside that span or
				// without a view.
				int beforeIndex = sourceEvent.getOffset();
				int afterIndex = sourceEvent.getOffset() + sourceEvent.getLength();
				while (idx < updatedElement.getParentElement().getElementCount()) {
					Element elem = updatedElement.getParentElement().getElement(idx);

					if (elem.getStartOffset() < beforeIndex || elem.getStartOffset() >= afterIndex) {
						break;
					}

					AbstractView paragraph = parent.getViewAt(elem.getStartOffset());
					if (paragraph == null) {
						break;
					}

					AbstractView rechecker = getReformattableView(paragraph);
					int height = rechecker.getHeight();
					rechecker.reloadChildren(getRootView().getWrappingWidth());
					if (height != rechecker.getHeight()) {
						updatedAfter = true;
					}

					idx++;
				}
			}

			// Restack: views after the updated one are placed one below another from its bottom
			// edge. Example: updated at y 0 with height 300 and siblings of height 200 and 100
			// gives y 300 and y 500.
			if (updatedAfter == true) {
				int y = updated.getY() + updated.getHeight();
				int idx2 = updated.getViewIndex();
				// A negative index skips the restack, so no sibling moves.
				if (idx2 >= 0) {
					idx2++;
					for (int i = idx2; i < parent.getViewCount(); i++) {
						AbstractView v = parent.getView(i);
						v.setY(y);
						y += v.getHeight();
					}
				}
			}
		}

		getRootView().repaint();
	}

	private void update(int location, DocumentEvent sourceEvent) {
		try {
			getDocument().readLock();

			AbstractView updated = null;
			// Walks backwards from location to the nearest offset that has a view; e.g.
			// removeUpdate at offset 0 passes -1, the loop never runs, and view 0 is used.
			for (int idx = location; idx >= 0; idx--) {
				AbstractView view = getViewAt(idx);
				if (view != null) {
					updated = getReformattableView(view);
					break;
				}
			}
			if (updated == null && getViewCount() > 0) {
				updated = getReformattableView(getView(0));
			}

			if (updated != null) {
				reloadChildren(updated, sourceEvent);
			}
		} finally {
			getDocument().readUnlock();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void changeUpdate(DocumentEvent sourceEvent) {
		update(sourceEvent.getOffset(), sourceEvent);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void close() {
		mDoc = null;
		mRootView = null;
		super.close();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public DefaultStyledDocument getDocument() {
		return mDoc;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public RootView getRootView() {
		return mRootView;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void insertUpdate(DocumentEvent sourceEvent) {

		int location = sourceEvent.getOffset();
		update(location, sourceEvent);

	}

	/**
	 * Each paragraph's y is set before its children load, and y then advances by the resulting
	 * height. Elements not named paragraph get no view: an exception is printed and the loop
	 * continues.
	 */
	@Override
	public void loadChildren(int wrappingWidth) {
		Element sectionElement = getElement();
		int y = 0;
		for (int i = 0; i < sectionElement.getElementCount(); i++) {
			Element paragraphElement = sectionElement.getElement(i);

			if (paragraphElement.getName().equals("paragraph")) {
				ParagraphView paragraphView = new ParagraphView(this, paragraphElement);
				add(paragraphView);
				paragraphView.setY(y);
				paragraphView.loadChildren(wrappingWidth);
				y += paragraphView.getHeight();
			} else {
				Exception e = new Exception("unknown element : " + paragraphElement.getName());
				e.printStackTrace();
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void removeUpdate(DocumentEvent sourceEvent) {
		// Starts the search one offset before the removed span.
		int location = sourceEvent.getOffset() - 1;
		update(location, sourceEvent);
	}
}
