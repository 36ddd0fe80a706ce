/*
 * Formats the whole story as a single PageView on a background daemon thread, for flow-view mode.
 * loadChildren starts that thread and immediately tells listeners page 1 is formatted, before the
 * page is built. The incremental-load hooks and close do nothing here.
 */
package com.tf.write.view.formatting;

import com.tf.write.model.AndroidDocument;
import com.tf.write.model.Story;
import com.tf.write.model.event.EventListenerList;
import com.tf.write.view.AbstractView;
import com.tf.write.view.DocumentView;
import com.tf.write.view.PageView;

/**
 * FlowView 모드용 문서 포매터
 */
public class FlowViewFormattingProcessor implements IFormattingProcessor {

	private DocumentView docView;
	private EventListenerList listenerList = new EventListenerList();

	@Override
	public void loadChildren(DocumentView docView, float wrappingWidth) {
		AndroidDocument document = docView.getDocument();
		try {
			this.docView = docView;
			// The read lock covers only starting the thread; loadStory itself runs after the lock
			// has been released.
			document.readLock();
			boolean isFlow = docView.getRootView().isFlowView();
			if (!docView.isInterruped()) {
				Story.Element element = docView.getElement();
				new FlowFormatterThread(wrappingWidth, element, isFlow).start();
				// Listeners, such as a progress dialog waiting for page 1, are notified right away
				// rather than when the page exists.
				firePageFormatted();
			}
		} finally {
			document.readUnlock();
		}
	}

	@Override
	public void fastLoadChildren(DocumentView view, float wrappingWidth) {
	}

	/**
	 * Runs on the formatter thread: builds one page from the element's start offset and appends it
	 * to the document view.
	 */
	public void loadStory(float wrappingWidth, Story.Element element, boolean isFlowViewMode) {
		PageView page = new PageView(docView, element);
		page.loadChildren(element.getStartOffset(), wrappingWidth, Float.NaN, isFlowViewMode);
		add(page);
	}

	public void add(AbstractView view) {
		docView.add(view);
	}

	@Override
	public void addIFormattingListener(IFormattingListener l) {
		listenerList.add(IFormattingListener.class, l);
	}

	@Override
	public void removeIFormattingListener(IFormattingListener l) {
		listenerList.remove(IFormattingListener.class, l);
	}

	/**
	 * Always reports page 1, the only page this mode creates.
	 */
	public void firePageFormatted() {
		Object[] listeners = listenerList.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == IFormattingListener.class) {
				((IFormattingListener) listeners[i + 1]).pageFormatted(1);
			}
		}
	}

	@Override
	public void close() {}

	@Override
	public void loadSomePages() {}

	@Override
	public void endDocumentLoad() {}

	@Override
	public void startDocumentLoad() {}

	private class FlowFormatterThread extends Thread {
		private float wrappingWidth;
		private Story.Element element;
		private boolean isFlowView;

		public FlowFormatterThread(float wrappingWidth, Story.Element element, boolean isFlowView) {
			setDaemon(true);
			this.wrappingWidth = wrappingWidth;
			this.element = element;
			this.isFlowView = isFlowView;
		}

		@Override
		public void run() {
			loadStory(wrappingWidth, element, isFlowView);
		}
	}
}
