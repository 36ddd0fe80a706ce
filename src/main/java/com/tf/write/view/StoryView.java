package com.tf.write.view;

import com.tf.write.model.Range;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.event.DocumentEvent;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.model.util.ModelUtils;

/**
 * Top-level view of a Story. Paragraph and table views are stacked top to bottom, and edits to the
 * document are turned into partial reloads.
 */
public class StoryView extends AbstractCompositeView {

	/** 실제의 문단 폭. */
	protected int mWrappingWidth;

	private Story mStory;
	// see section margins
	private int mFirstSectionWidth = -1;
	private int mGroupCount = 0;
	/**
	 * Accumulates across a GROUPSTART/GROUPEND bracket so that relayout runs once, after the group
	 * ends.
	 */
	private boolean mRelayout = false;
	
	public StoryView(Story story, AbstractView inParent) {
		super(inParent, story.getRootElement());
		mStory = story;
	}

	/**
	 * Searches for reformattable view from specified view.<br>
	 * Views inside table cells resolve to their enclosing table.
	 * Only ParagraphView and TableView can be reformatted.
	 * 
	 * @param view an any view
	 * @return reformattable view
	 */
	private AbstractView getReformattableView(AbstractView view) {
		AbstractView reformatTarget;
		if (view == null) {
			reformatTarget = null;
		} else {
			if (view instanceof LineView) {
				reformatTarget = view.getParent();
			} else {
				reformatTarget = view;
			}
			
			// A view inside a table cell is replaced by the view three levels above the cell and
			// checked again. Nested tables therefore resolve outward until the view is not in a
			// cell. Any kind other than a paragraph or table gives null.
			if (reformatTarget.getParent() instanceof TableCellView) {
				reformatTarget = getReformattableView(reformatTarget.getParent().getParent().getParent());
			} else if (!(reformatTarget instanceof ParagraphView) && !(reformatTarget instanceof TableView)) {
				reformatTarget = null;
			}
		}
		
		return reformatTarget;
	}

	/**
	 * Loads children Views
	 * 
	 * @param wrappingWidth to use this value for reformatting
	 * @param childStartY vertical location
	 * @param body body Element
	 * 
	 * @return int next vertical location
	 */
	private int loadChildren(int wrappingWidth, int childStartY, Story.Element body) {
		AbstractView childView;
		RootView rootView = getRootView();
		DocumentView docView = rootView.getDocumentView();
		int y = childStartY;
		int loopCount = body.getElementCount();
		boolean isFrozenPaneView = rootView.isFlowView();
		
		// An interrupted document view stops loading early, and the y reached so far is returned.
		// Tags other than paragraph, table and section get no view.
		for (int childOffset = 0; childOffset < loopCount && !docView.isInterruped(); childOffset++) {
			Story.Element child = body.getElement(childOffset);
			XML tag = child.getTag();
			if (tag == XML.Tag.w_p) {
				childView = new ParagraphView(this, child);
				this.add(childView);
				childView.setY(y);
				childView.loadChildren(wrappingWidth);
				y += childView.getHeight();
			} else if (tag == XML.Tag.w_tbl) {
				childView = new TableView(this, child);
				this.add(childView);
				childView.setY(y);
				childView.loadChildren(wrappingWidth);
				y += childView.getHeight();
			} else if (tag == XML.Tag.wx_sect) { 
				// only the first section decides the wrapping width.
				if (mFirstSectionWidth < 0) {
					if (isFrozenPaneView) {
						// flow view keeps the given wrapping width.
						mFirstSectionWidth = wrappingWidth;
	                } else {
						SectionProperties sectProp = child.getStory().getDocument().getPropertiesPool().getSectionProperties(child.getAttributes());
						if (sectProp != null) {
							int pw = sectProp.getWidth(true);
							int ml = sectProp.getLeft(true);
							int mr = sectProp.getRight(true);
							// The text width is page width minus the left and right margins. For
							// example, 12240 - (1440 + 1440) = 9360. Without section properties,
							// the width passed in is kept.
							wrappingWidth = pw - (ml + mr);
						}
						mFirstSectionWidth = wrappingWidth;
					}
					mWrappingWidth = mFirstSectionWidth;
				}
				
				// Section contents are loaded flat into this view, continuing from the current y.
				y = loadChildren(mFirstSectionWidth, y, child);
			}
		}
		
		return y;
	}
	
	/**
	 * Reloads children Views
	 * 
	 * @param view the View to be reloaded
	 * @return boolean whether the layout of the views changed
	 */
	private boolean reloadChildren(AbstractView view, DocumentEvent e) {
		boolean isViewReloaded = false;
		if (view != null) {
			AbstractView inParent = view.getParent();
			int oldHeight = view.getHeight();
			view.reloadChildren(inParent.getWrappingWidth());
			if (oldHeight != view.getHeight()) {
				isViewReloaded = true;
			}
			
			Range range = e.getRange();
			
			// remove all next views of this view.
			if (e.getType() == DocumentEvent.EventType.REMOVE) {
				// i-- compensates for the shift after remove(i). Removal stops at the first
				// following view whose element starts outside the event range.
				for (int i = view.getViewIndex() + 1; i < getViewCount(); i++) {
					AbstractView v = getView(i);
					if (v == null || v.getElement().getStartOffset() < range.getStartOffset() ||
						v.getElement().getStartOffset() > range.getEndOffset()) {
						break;
					}
					remove(i--);
					isViewReloaded = true;
				}
			}
			
			// add next view to this view.
			if (e.getType() != DocumentEvent.EventType.CHANGE) {
				int index = view.getViewIndex();
				Story.Element el = view.getElement();
				// Inserts views for following siblings until one already has a view. Anything
				// other than a paragraph or table also ends the scan.
				while ((el = ModelUtils.getNextSibling(el)) != null) {
					// load a new view after current view.
					index++;
					
					if (inParent.getViewAt(el.getStartOffset()) != null) {
						// exit if view already exists.
						break;
					}
					
					AbstractView newView = null;
					if (el.getName().equals(XML.Tag.w_p.toString())) { // normal paragraph
						newView = new ParagraphView(inParent, el);
					} else if (el.getName().equals(XML.Tag.w_tbl.toString())) { // table
						newView = new TableView(inParent, el);
					} else {
						break;
					}
					
					if (newView != null) {
						inParent.replace(index, 0, new AbstractView[] { newView });
						newView.loadChildren(inParent.getWrappingWidth());
						isViewReloaded = true;
					}
				}
			} else {
				// update next view of this view, if they require reformatting by this change.
				
				int startOffset = e.getRange().getStartOffset();
				int endOffset = e.getRange().getEndOffset();
				Story.Element el = view.getElement();
				while ((el = ModelUtils.getNextSibling(el)) != null) {
					// Only following siblings that start inside [start, end) of the changed range
					// are reloaded.
					if (el.getStartOffset() < startOffset || el.getStartOffset() >= endOffset) {
						break;
					}
					
					AbstractView next = inParent.getViewAt(el.getStartOffset());
					if (next == null) {
						break;
					}
					
					// find parent to reformat
					next = getReformattableView(next);
					
					int oldH = next.getHeight();
					next.reloadChildren(inParent.getWrappingWidth());
					
					if (oldH != next.getHeight()) {
						isViewReloaded = true;
					}
				}
			}
			
			if (isViewReloaded) {
				// sets y-axis again
				int childY = view.getY() + view.getHeight();
				int startIdx = view.getViewIndex();
				
				// view index is not fixed yet.
				if (startIdx < 0) {
					return isViewReloaded;
				}
				
				for (int i = startIdx + 1, end = inParent.getViewCount(); i < end; i++) {
					AbstractView cv = inParent.getView(i);
					if (cv != null) {
						cv.setY(childY);
						childY += cv.getHeight();
					}
				}
			}
		}
		
		return isViewReloaded;
	}

	/**
	 * Updates Views
	 * 
	 * @param offest from which updates Views
	 */
	private void update(int offest, DocumentEvent e) {
		// mRelayout is reset only outside a group, so changes inside a group keep it set until the
		// group ends.
		if (mGroupCount == 0) {
			mRelayout = false;
		}
		
		if (e.getType() == DocumentEvent.EventType.GROUPSTART) {
			mGroupCount++;
		} else {
			if (e.getType() == DocumentEvent.EventType.GROUPEND) {
				mGroupCount--;
			} else {
				try {
					getDocument().readLock();
					
					getRootView().setReformatting(true);
					AbstractView view = null;
					// Walks back from the offset to the nearest position that has a view, and
					// falls back to the first child.
					for ( ; offest >= 0; offest--) {
						AbstractView found = getViewAt(offest);
						if (found != null) {
							view = getReformattableView(found);
							break;
						}
					}
					if (view == null && getViewCount() > 0) {
						view = getReformattableView(getView(0));
					}
					
					if (view != null) {
						boolean bRelayout = reloadChildren(view, e);
						if (!mRelayout && bRelayout) {
							mRelayout = true;
						}
						getRootView().setReformatting(false);
					}
				} finally {
					// The read lock is released even if reloading throws.
					getDocument().readUnlock();
				}
			}
			
			// Relayout and repaint are deferred while a group is open.
			if (mGroupCount == 0 && mRelayout) {
				this.getRootView().relayout();
			}
			
			if (mGroupCount == 0) {
				this.getRootView().repaint();
			}
		}
	}
	
	/**
	 * @see com.tf.write.view.AbstractCompositeView#add(com.tf.write.view.AbstractView)
	 */
	@Override
	public void add(AbstractView view) {
		super.add(view);
		// The listener is not notified during reformatting, so a reload does not fire once per
		// inserted view.
		if (!getRootView().isReformatting() && getRootView().getViewChangeListener() != null) {
			getRootView().getViewChangeListener().viewChanged();
		}
	}
	
	/**
	 * Updates Views
	 */
	@Override
	public void changeUpdate(DocumentEvent e) {
		int offset = e.getRange().getStartOffset();
		update(offset, e);
	}

	/**
	 * @see com.tf.write.view.AbstractCompositeView#getAxis()
	 */
	@Override
	public Axis getAxis() {
		return AbstractCompositeView.Axis.topToBottom;
	}

	public Story getStory() {
		return mStory;
	}

	/**
	 * @see com.tf.write.view.AbstractCompositeView#getWidth()
	 */
	@Override
	public int getWidth() {		
		return getWrappingWidth();
	}
	
	/**
	 * @see com.tf.write.view.AbstractCompositeView#getWrappingWidth()
	 */
	@Override
	public int getWrappingWidth() {
		// Set by the first section element in loadChildren. Without one, it keeps its initial
		// value.
		return this.mWrappingWidth;
	}
	
	/**
	 * Updates Views
	 */
	@Override
	public void insertUpdate(DocumentEvent e) {
		int offset = e.getRange().getStartOffset();
		update(offset, e);
	}
	
	/**
	 * Loads children Views
	 * 
	 * @param wrappingWidth to use this value for reformatting
	 */
	@Override
	public void loadChildren(int wrappingWidth) {
		loadChildren(wrappingWidth, 0, getElement());
	}

	/**
	 * Updates Views
	 */
	@Override
	public void removeUpdate(DocumentEvent e) {
		// start searching one position before the removed range.
		int offset = e.getRange().getStartOffset() - 1;
		update(offset, e);
	}
	
	/**
	 * @see com.tf.write.view.AbstractCompositeView#replace(int, int, AbstractView[])
	 */
	@Override
	public void replace(int offset, int length, AbstractView[] views) {
		super.replace(offset, length, views);
		if (!getRootView().isReformatting() && getRootView().getViewChangeListener() != null) {
			getRootView().getViewChangeListener().viewChanged();
		}
	}
	
}
