package com.tf.thinkdroid.show.action;

import com.tf.show.doc.ShowDoc;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.show.Show;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowLogger;
import com.tf.thinkdroid.show.doc.AsyncShowDoc;

/**
 * An action for the <code>ACTION_DELETE_SLIDE</code>.
 * 
 */
public class DeleteSlideAction extends ShowAction {

	public DeleteSlideAction(ShowActivity activity, int actionId) {
		super(activity, actionId);
	}
	
	/**
	 * {@inheritDoc}
	 * Deletes the slide from the current document.
	 * 
	 * @param extras the extra information of this action; it may contain the index of the slide
	 * with the key "index". Otherwise the active slide is deleted.
	 * @return <code>true</code> if a slide was deleted.
	 */
	@Override
	protected boolean perform(TFAction.Extras extras) {
		// -1 means no slide was requested; any missing, non-Integer or out-of-range "index" ends
		// up at the active slide.
		int index = -1;
		if (extras != null) {
			Object object = extras.get("index");
			if (object instanceof Integer) {
				index = ((Integer)object).intValue();
			}
		}
		
		return deleteSlide(index);
	}
	
	private boolean deleteSlide(int index) {
		ShowActivity activity = getActivity();
		Show show = activity.getCore();
		AsyncShowDoc asyncDoc = show.getDocument();
		ShowDoc doc = asyncDoc.getDocument();
		int slideSize = asyncDoc.getTotalSlideCount();
		
		// slideSize is counted before removal, so indexes 0..slideSize-1 are valid here.
		if(index < 0 || index > slideSize - 1) {
			index = show.getActiveSlideIndex();
		}
		
		boolean result = false;
		// Still false only when the active slide index is itself out of range, for example when
		// there are no slides.
		if (0 <= index && index < slideSize) {
			// Clears the active shape (-1) before its slide can be removed.
			activity.getCore().setActiveShapeId(-1L);
			doc.removeSlide(doc.getSlide(index));
			activity.getViewProvider().onDocumentModified(2, index, 0);
			// Deleting the last slide steps back one. For example, with 5 slides, deleting index 4
			// goes to 3. Deleting the only slide gives -1.
			if (index >= slideSize - 1) {
				index--;
			}
			
			if (index != show.getActiveSlideIndex()) {
				show.gotoSlide(index);
			}
			result = true;
		} else {
			ShowLogger.d("Failed to delete slide: Invalid index: " + index);
		}
		return result;
	}
}
