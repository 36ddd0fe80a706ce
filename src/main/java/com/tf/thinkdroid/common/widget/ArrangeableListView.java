/*
 * Lets the user reorder rows. The long-click listener records the pressed row, and onTouchEvent
 * then takes every event until the finger lifts, reporting the source and target positions to the
 * listener. The list moves no data itself; the listener has to change the adapter.
 */
package com.tf.thinkdroid.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A list whose rows the user moves: a long press picks a row up, and lifting the finger over
 * another row tells the listener to move it there.
 */
public class ArrangeableListView extends ListView {

	public interface OnArrangeFinishListener {
		void onArrangeFinish(int from, int to);
	}

	private OnArrangeFinishListener listener;
	/**
	 * Position of the picked-up row, or INVALID_POSITION when no drag is in progress.
	 */
	private int dragPosition = INVALID_POSITION;

	public ArrangeableListView(Context context) {
		this(context, null);
	}

	public ArrangeableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				dragPosition = position;
				return true;
			}
		});
	}

	public void setOnArrangeFinishListener(OnArrangeFinishListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While a row is picked up, every event is consumed, so the list neither scrolls nor
		// clicks.
		if (dragPosition != INVALID_POSITION) {
			int action = ev.getAction() & MotionEvent.ACTION_MASK;
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				int from = dragPosition;
				int to = pointToPosition((int) ev.getX(), (int) ev.getY());
				dragPosition = INVALID_POSITION;
				// A cancel, a drop outside any row, or a drop on the same row ends the drag with
				// no callback; dropping row 2 on row 5 calls onArrangeFinish(2, 5).
				if (action == MotionEvent.ACTION_UP && to != INVALID_POSITION && to != from && listener != null) {
					listener.onArrangeFinish(from, to);
				}
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
