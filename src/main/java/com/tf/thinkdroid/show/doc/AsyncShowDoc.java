package com.tf.thinkdroid.show.doc;

import com.tf.drawing.IShape;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.filter.event.ShowFilterEvent;
import com.tf.show.filter.event.ShowParserEvent;
import com.tf.thinkdroid.common.concurrent.TaskListener;
import com.tf.thinkdroid.show.ShowLogger;
import com.tf.thinkdroid.show.event.StateChangeEvent;
import com.tf.thinkdroid.show.event.StateChangeListener;
import com.seltatec.io.DocumentSession;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

/**
 * Do opening, saving in background.
 */
public class AsyncShowDoc {
	private DocumentSession session;
	private String filePath;
	private final List<StateChangeListener<Integer>> listeners = new ArrayList<StateChangeListener<Integer>>(4);
	
	/**
	 * set to 0 before the opening of the document is started.
	 * 1: loading, 2: first slide loaded, 3: more slides loaded, 4: fully loaded,
	 * 5: saving, -1: error, -2: cancelled.
	 */
	private int state = 0;
	
	private ShowDoc doc;
	private int slideCount;
	
	private OpenTask openTask;
	
	private SaveTask saveTask;
	
	private String savingFilePath;
	
	private Throwable error;
	
	private boolean modified = false;
	
	public AsyncShowDoc(DocumentSession session, String filePath) {
		this.session = session;
		this.filePath = filePath;
	}
	
	private void fireStateChangeEvent(final StateChangeEvent<Integer> e) {
		for (final StateChangeListener<Integer> l : listeners) {
			l.stateChanged(e);
		}
	}
	
	/**
	 * Listeners are told on every call, even when the state does not change. Only real changes are
	 * logged.
	 */
	private void setState(int newState) {
		int oldState = state;
		state = newState;
		
		if (newState != oldState) {
			ShowLogger.i("STATE_CHANGED: " + oldState + " --> " + newState);
		}
		
		// State 3 repeats as more slides load, so each repeat logs the current progress.
		if (newState == 3) {
			ShowLogger.i("LOADED_SLIDES: " + getLoadedSlideCount() + "/" + getTotalSlideCount());
		}
		
		// The value is the index of the last loaded slide (-1 before any), which the slide
		// drawable adapters use to know how far they can render.
		fireStateChangeEvent(new StateChangeEvent<Integer>(this, oldState, newState,
				getLoadedSlideCount() - 1));
	}
	
	///////////////////////////////////////////////////////////////////////////
	// Listener
	///////////////////////////////////////////////////////////////////////////
	public void addStateChangeListener(StateChangeListener<Integer> listener) {
		listeners.add(listener);
	}
	
	public void removeStateChangeListener(StateChangeListener<Integer> listener) {
		listeners.remove(listener);
	}
	
	
	///////////////////////////////////////////////////////////////////////////
	// Task
	///////////////////////////////////////////////////////////////////////////
	/**
	 * It can be called on UI thread.
	 */
	public void cancel() {
		// Cancelling clears the task fields so that a second cancel does nothing. The state itself
		// moves only when a handler's onCancelled runs.
		OpenTask openTask = this.openTask;
		if (openTask != null) {
			openTask.cancel(true);
			this.openTask = null;
		}
		SaveTask saveTask = this.saveTask;
		if (saveTask != null) {
			saveTask.cancel(true);
			this.saveTask = null;
		}
	
	}
	
	/**
	 * It can be called on UI thread.
	 */
	public void destroy() {
		cancel();
		
		listeners.clear();

	}
	
	///////////////////////////////////////////////////////////////////////////
	// Properties
	///////////////////////////////////////////////////////////////////////////
	/**
	 * 
	 * @param shapeId
	 * @param slideIndex
	 * @return the shape if it has been found. otherwise, null is returned.
	 */
	public IShape findShapeById(long shapeId, int slideIndex) {
		final Slide slide = getSlide(slideIndex);
		return (slide == null) ? null : slide.findShape(shapeId);
	}
	
	public ShowDoc getDocument() {
		return doc;
	}

	/** True while the document is still being read (states 1 to 3). */
	public boolean isLoading() {
		return state >= 1 && state <= 3;
	}

	/** Slide id of the loaded slide at the index, or -1. */
	public int convertIndexToSlideId(int index) {
		Slide slide = getSlide(index);
		return (slide == null) ? -1 : slide.getSlideId();
	}

	/** Index of the loaded slide with the id, or -1. */
	public int convertSlideIdToIndex(int slideId) {
		int count = getLoadedSlideCount();
		for (int i = 0; i < count; i++) {
			Slide slide = doc.getSlide(i);
			if (slide != null && slide.getSlideId() == slideId) {
				return i;
			}
		}
		return -1;
	}

	/** The loaded slide with the id, or null. */
	public Slide findSlideById(int slideId) {
		return (doc == null) ? null : doc.findSlide(slideId);
	}

	/** Slide size in pixels times scale; 0 x 0 before the document is known. */
	public java.awt.Dimension getScaledSlideSize(float scale) {
		if (doc == null || doc.getPageSet() == null) {
			return new java.awt.Dimension(0, 0);
		}
		java.awt.Dimension size = doc.getPageSet().getPaperSize();
		return new java.awt.Dimension(
				Math.round(com.tf.thinkdroid.show.ShowUtils.twipToPixel(size.width) * scale),
				Math.round(com.tf.thinkdroid.show.ShowUtils.twipToPixel(size.height) * scale));
	}
	
	public Throwable getError() {
		return error;
	}
	
	/**
	 * It returns the name of the file what is being opened by this.
	 */
	public String getFileName() {
		return (filePath != null) ? new File(filePath).getName() : null;
	}
	
	public String getFilePath() {
		return filePath;
	}
	
	/**
	 * 
	 * @return The number of slides what have been loaded.
	 */
	public int getLoadedSlideCount() {
		return (doc == null) ? 0 : doc.getSlideCount();
	}
	
	public String getSavingFileName() {
		// savingFilePath is set only while a save is running. At any other time it is null, and
		// new File(null) throws NullPointerException.
		return new File(savingFilePath).getName();
	}
	
	public Slide getSlide(int index) {
		// An index at or beyond the number of slides loaded so far yields null, even when the
		// slide exists in the file but has not loaded yet.
		return (index < getLoadedSlideCount()) ? ((doc == null) ? null : doc.getSlide(index)) : null;
	}
	
	public int getState() {
		return state;
	}
	
	public int getTotalSlideCount() {
		// Before the full load, this is the maximum count reported with the first slide. After it,
		// it is the number of slides actually loaded.
		return (state == 4) ? getLoadedSlideCount() : slideCount;
	}
	
	public boolean isComplete() {
		return (state == 4);
	}
	
	public boolean isModified() {
		return modified;
	}
	
	/**
	 * Starts this doc.
	 * It has to be called on UI thread.
	 */
	public void prepare() {
		// if the state is 0, 'open' can be started.
		if (state == 0) {
			// Opening starts only from state 0. Once the state is set to 1, later calls do
			// nothing.
			openTask = new OpenTask();
			openTask.addListener(new OpenHandler());
			openTask.execute(session, filePath);
			
			setState(1);
		}
	}
	
	public void save(String path, boolean overwrite) {
		// Saving is allowed only from state 4, so a second save during state 5 throws. Both save
		// handlers return the state to 4.
		if (state != 4) {
			throw new IllegalStateException("The document should be loaded fully to save.");
		}
		
		saveTask = new SaveTask(session);
		saveTask.addListener(new SaveHandler(path));
		saveTask.execute(doc, path, overwrite);
		
		setState(5);
	}
	
	public void setModified(boolean modified) {
		this.modified = modified;
	}
	
	///////////////////////////////////////////////////////////////////////////
	// Handler
	///////////////////////////////////////////////////////////////////////////
	private class OpenHandler extends TaskListener.Adapter<ShowParserEvent, ShowDoc> {

		@Override
		public void onCancelled() {
			setState(-2);
		}
		
		@Override
		public void onPostExecute(ShowDoc doc) {
			// The open state comes only from progress events. The result only releases the task.
			super.onPostExecute(doc);
			openTask = null;
		}

		@Override
		public void onProgressUpdate(ShowParserEvent... values) {
			ShowParserEvent event = values[0];
			// Type 1 carries the document and the slide total and becomes state 2. Types 3 and 4
			// pass straight through, and -1 keeps the error. Any other type is ignored.
			switch (event.getEventType()) {
			case 1:
				doc = event.getShowDoc();
				slideCount = event.getMaxSlideCount();
				setState(2);
				break;
			case 3:
				setState(3);
				break;
			case 4:
				setState(4);
				break;
			case -1:
				error = event.getError();
				setState(-1);
							
				break;
			default:
				break;
			}
		}
		
	}
	
	private class SaveHandler extends TaskListener.Adapter<ShowFilterEvent, Integer> {
		
		SaveHandler(String path) {
			// The target path is recorded when the handler is built in save(), before the task
			// runs.
			savingFilePath = path;
		}
		
		/**
		 * {@inheritDoc}.<br>
		 * On cancellation a CancellationException is kept as the error unless one is already set,
		 * and the state returns to the fully loaded state.
		 */
		@Override
		public void onCancelled() {
			if (error == null) {
				error = new CancellationException();
			}
			savingFilePath = null;
			setState(4);
		}

		@Override
		public void onPostExecute(Integer result) {
			if (error == null) {
				
				// The document takes the new path and becomes unmodified only if no error was
				// reported while saving.
				filePath = savingFilePath;
				
				setModified(false);
				
			}
			savingFilePath = null;
			setState(4);
		}

		@Override
		public void onPreExecute() {
			// The error is cleared at the start, so onPostExecute judges only this save.
			error = null;
		}
		
		@Override
		public void onProgressUpdate(ShowFilterEvent... values) {
			Throwable error = values[0].getError();
			// A progress event without an error never clears an error reported earlier.
			if (error != null) {
				AsyncShowDoc.this.error = error;
			}
		}
	}
}
