/*
 * Receives progress callbacks from a background parse task and copies their results into the
 * owning AsyncShowDoc. Parser events set the document, slide count, error and a state code.
 * Cancellation sets its own state code, and completion clears the doc's openTask reference.
 */
package com.tf.thinkdroid.show.doc;

import com.tf.show.doc.ShowDoc;
import com.tf.show.filter.event.ShowParserEvent;
import com.tf.thinkdroid.common.concurrent.TaskListener;

class OpenHandler extends TaskListener.Adapter<ShowParserEvent, ShowDoc> {
	private final AsyncShowDoc asyncShowDoc;
	
	OpenHandler(AsyncShowDoc asyncShowDoc) {
		this.asyncShowDoc = asyncShowDoc;
	}
	
	@Override
	public void onCancelled() {
		asyncShowDoc.setState(-2);
	}
	
	@Override
	public void onPostExecute(ShowDoc doc) {
		super.onPostExecute(doc);
		asyncShowDoc.openTask = null;
	}
	
	@Override
	public void onProgressUpdate(ShowParserEvent... values) {
		// Only the first event of each batch is read. Any further values passed in the same update
		// are ignored.
		ShowParserEvent event = values[0];	
		final int eventType = event.getEventType();

		// 파서 이벤트 종류에 따라 문서 상태를 갱신합니다.
		switch(eventType) {
		case 1: {
			asyncShowDoc.doc = event.getShowDoc();
			asyncShowDoc.slideCount = event.getMaxSlideCount();
			asyncShowDoc.setState(2);
			break;
		}
		case -1: {
			asyncShowDoc.e = event.getError();
			asyncShowDoc.setState(-1);
			break;
		}
		case 3: {
			// Events with a negative slide index leave the state unchanged.
			if (event.getSlideIndex() >= 0) {
				asyncShowDoc.setState(3, event.getSlideIndex());
			}
			break;
		}
		case 4: {
			asyncShowDoc.setState(4);
			break;
		}
		case 7: {
			asyncShowDoc.setState(7);
			break;
		}
		case 8: {
			asyncShowDoc.setState(8);
			break;
		}
		}		
	}
}
