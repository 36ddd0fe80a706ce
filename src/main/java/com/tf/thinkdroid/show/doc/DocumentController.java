/*
 * Tracks edits to a show document held in an AsyncShowDoc and broadcasts them to registered
 * DocumentChangeListeners. Callers such as setSlideNote change a slide, then build a
 * DocumentChangeEvent that is passed to each listener in registration order. setAsyncShowDoc must
 * be called before anything else, because while no document is loaded both events and note edits
 * are dropped without notice.
 */
package com.tf.thinkdroid.show.doc;

import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.thinkdroid.show.event.DocumentChangeEvent;
import com.tf.thinkdroid.show.event.DocumentChangeListener;
import com.tf.thinkdroid.show.event.ShapeChangeListener;

import java.util.List;
import java.util.Vector;

/**
 * Document의 변경사항을 관리하는 Class입니다.
 */
public class DocumentController implements ShapeChangeListener {

	private AsyncShowDoc asyncShowDoc;
	protected List<DocumentChangeListener> documentChangeListeners = new Vector<DocumentChangeListener>();

	private ShowDoc getShowDoc() {
		return asyncShowDoc != null ? asyncShowDoc.getDocument() : null;
	}

	/**
	 * 도큐먼트 변경 리스너를 추가합니다.
	 *
	 * @param listener 도큐먼트 변경 리스너
	 */
	public void addDocumentChangeListener(DocumentChangeListener listener) {
		this.documentChangeListeners.add(listener);
	}

	/**
	 * 도큐먼트 변경 정보를 보냅니다.
	 *
	 * @param documentChangeEvent 도큐먼트 변경 이벤트
	 */
	protected void fireDocumentChangeEvent(DocumentChangeEvent documentChangeEvent) {
		if (getShowDoc() != null) {
			// The modified flag is set only by the first event that reports a change. Events that
			// report no change never clear it.
			if (documentChangeEvent.isDocumentChanged() && asyncShowDoc.isModified() == false) {
				asyncShowDoc.setModified(true);
			}

			// The size is read again on each pass, so a listener added during dispatch is also
			// notified in the same round.
			for (int i = 0; i < this.documentChangeListeners.size(); i++) {
				DocumentChangeListener documentChangeListener =
				        this.documentChangeListeners.get(i);
				documentChangeListener.documentChanged(documentChangeEvent);
			}
		}
	}

	public void fireDocumentChangeEvent(Object source, int changeKind, int slideIndex, Slide slide) {
		fireDocumentChangeEvent(new DocumentChangeEvent(source, changeKind, slideIndex, slide));
	}

	public AsyncShowDoc getAsyncShowDoc() {
		return asyncShowDoc;
	}

	public void setAsyncShowDoc(AsyncShowDoc asyncShowDoc) {
		this.asyncShowDoc = asyncShowDoc;
	}

	public void setSlideNote(Object source, Slide slide, String note) {
		if (getShowDoc() != null) {
			// A null source is replaced with this controller, so listeners never receive a null
			// event source.
			if (source == null) {
				source = this;
			}
			slide.setNotesText(note);
			// The slide's index is looked up in the document from the slide object itself, after
			// the note text has been stored.
			fireDocumentChangeEvent(source, 5, getShowDoc().getSlide(slide), slide);
		}
	}
}
