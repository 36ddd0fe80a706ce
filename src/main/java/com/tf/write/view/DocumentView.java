/*
 * Top of the view tree for one document: it keeps one StoryView per story id and builds the main
 * story's view in loadChildren under the document read lock. It forwards change events and
 * position queries to the view of the story involved. Events with a null range, or whose story has
 * no view, are dropped. Queries then return null, as they also do once close has cleared the root
 * view.
 */
package com.tf.write.view;

import com.tf.awt.Rectangle;
import com.tf.common.renderer.Attr;
import com.tf.write.model.Document;
import com.tf.write.model.Position;
import com.tf.write.model.Range;
import com.tf.write.model.event.DocumentEvent;
import com.tf.write.util.Converter;

import java.util.HashMap;

/**
 * Top-level view which holds the story views of the document.
 */
public class DocumentView extends AbstractCompositeView {
	
	/**
	 * Shared by every DocumentView: only the first constructor sets it, from that document's
	 * default style at zoom 1, and later documents reuse it unchanged.
	 */
	static Attr PLAIN_ATTR;
	static Attr.FontMetricsInt PLAIN_METRICS;
	
	private Document doc;
	private RootView rootView;
	/**
	 * Story id to view; a story with no entry makes getStoryView return null.
	 */
	private HashMap<Integer,StoryView> storyViews = new HashMap<Integer,StoryView>();
	
	/**
	 * Only ever set to true; nothing in this class clears it.
	 */
	private boolean mIsInterruped = false;

	public DocumentView(Document doc, RootView rootView){
		super(null, null);
		this.doc = doc;
		this.rootView = rootView;
		if(PLAIN_ATTR == null){
			PLAIN_ATTR = rootView.getRendererFactory().newAttr();
			Prop2Attr.convertPlainTextOnly(doc, PLAIN_ATTR, 1f);
			PLAIN_METRICS = PLAIN_ATTR.getFontMetricsIntForLineHeight();
		}
	}

	public void changeUpdate(DocumentEvent e) {
		if(e.getRange()!=null){
			StoryView storyView = getStoryView(e.getRange().getStory());
			if(storyView!=null) {
				storyView.changeUpdate(e);
			}
		}
	}
	
	public void close(){
		doc = null;
		rootView = null;
		super.close();
	}
	
	public Axis getAxis() {
		return Axis.topToBottom;
	}
	
	public Document getDocument(){
		return doc;
	}
	
	/**
	 * The index of the page view that holds the current selection, 0 without one.
	 */
	public int getCurPageIndex() {
		Range range = doc.getSelection().current();
		// Only the selection's start offset is used; with no current range, or no view at that
		// offset, the result is 0.
		AbstractView view = (range != null) ? getViewAt(range.getStartOffset()) : null;
		return (view != null) ? view.getViewIndex() : 0;
	}

	public Range getLine(int story, int offset, Position.Bias bias){
		StoryView storyView = getStoryView(story);
		return storyView!=null && getRootView()!=null? storyView.getLine(story, offset, bias): null;
	}
	
	public LineView getLineView(int story, int offset, Position.Bias bias){
		StoryView storyView = getStoryView(story);
		return storyView!=null && getRootView()!=null? storyView.getLineView(story, offset, bias): null;
	}
	
	public Range getNextPosition(int direction, Range stRng, Range magicPosition){
		StoryView storyView = getStoryView(stRng.getStory());
		return storyView!=null && getRootView()!=null? storyView.getNextPosition(direction, stRng, magicPosition): null;
	}

	public RootView getRootView(){
		return rootView;
	}
	
	/**
	 * @return Story view which belongs to this story and which this view contains directly. could be null
	 */
	public StoryView getStoryView(int story){
		return storyViews.get(story);
	}
	
	public void insertUpdate(DocumentEvent e) {
		if(e.getRange()!=null){
			StoryView storyView = getStoryView(e.getRange().getStory());
			if(storyView!=null) {
				storyView.insertUpdate(e);
			}
		}
	}
	
	/**
	 * Marks this view as interrupted.
	 */
	public void interrupt(){
		mIsInterruped = true;
	}
	
	/**
	 * @return whether the view is interrupted.
	 */
	public boolean isInterruped(){
		return mIsInterruped;
	}
	
	public void loadChildren(int wrappingWidth) {
		try{
			// The lock is held while the main story view is built, and the finally block releases
			// it even when loading throws.
			getDocument().readLock();
			int main = doc.getMainStory();
			StoryView storyView = new StoryView(doc.getStory(main), this);
			// The view is registered and added before its lines load, so it can be found by story
			// id while loading runs.
			setStoryView(main, storyView);
			add(storyView);
			storyView.loadChildren(wrappingWidth);
		} finally {
			getDocument().readUnlock();
		}
	}
	
	public Rectangle modelToView(float x, float y, int story, int offset, Position.Bias bias) {
		StoryView storyView = getStoryView(story);
		// Shifts x and y by this view's zoomed origin before handing them to the story view.
		return storyView!=null && getRootView()!=null? storyView.modelToView(getZoomedX() + x, getZoomedY() + y, story, offset, bias): null;
	}

	public void removeUpdate(DocumentEvent e) {
		if(e.getRange()!=null){
			StoryView storyView = getStoryView(e.getRange().getStory());
			if(storyView!=null) {
				storyView.removeUpdate(e);
			}
		}
	}

	public void setStoryView(int story, StoryView v){
		// Replaces any view already registered for the story; paragraph loading also registers
		// text box story views here.
		storyViews.put(story, v);
	}

	public Range viewToModel(float x, float y, float w, float h){
		// Always delegate to the main story view regardless of the passed position.
		return getStoryView(doc.getMainStory()).viewToModel(getZoomedX() + x, getZoomedY() + y, Converter.pixel2twip(w), Converter.pixel2twip(h));
	}

}
