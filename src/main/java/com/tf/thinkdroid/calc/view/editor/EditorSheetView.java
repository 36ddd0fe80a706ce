/*
 * Gives the editor sheet view its touch selection, redraw on document changes, and a viewer mode
 * that switches editing off. A double-tap drag runs as a sequence: ACTION_DOWN records the
 * starting range and a snapshot of the merged ranges, each ACTION_MOVE widens that range over any
 * merges it touches and fires "selectionAdjusting", and ACTION_UP or ACTION_CANCEL commits a
 * cloned selection to the sheet. onDown stores the press position, and onSingleTapUp later uses it
 * to pick the cell.
 */
package com.tf.thinkdroid.calc.view.editor;

import android.content.Context;
import android.view.MotionEvent;

import com.tf.common.beans.PropertyChangeEvent;
import com.tf.cvcalc.doc.CVRange;
import com.tf.cvcalc.doc.CVSelection;
import com.tf.thinkdroid.calc.view.SheetView;
import com.tf.thinkdroid.calc.view.SheetViewGuide;

public class EditorSheetView extends SheetView {

	// 드래그로 조정 중인 선택 영역과, merge 영역을 포함하도록 확장된 영역.
	private CVRange adjustingRange = new CVRange();
	private CVRange expandedRange = new CVRange();
	private CVRange[] merges;
	// 눌린 위치
	private float pressedX;
	private float pressedY;
	private boolean viewerMode;

	/**
	 * 생성자.
	 * @param context
	 * @param positionIndex
	 */
	public EditorSheetView(Context context, int positionIndex) {
		super(context, positionIndex);
	}

	/**
	 * 해당 영역을 span하는 range가 있으면 확장한다.
	 */
	private static void expandRange(CVRange curRange, CVRange[] spanReferences, int start, int end) {
		int curRow1 = curRange.getRow1();
		int curRow2 = curRange.getRow2();
		int curCol1 = curRange.getCol1();
		int curCol2 = curRange.getCol2();

		for (int i = start; i < end;) {
			CVRange spanReference = spanReferences[i++];
			if (curRange.contains(spanReference) == false && spanReference.intersects(curRow1, curCol1, curRow2, curCol2)) {
				curRange.union(spanReference);

				curRow1 = curRange.getRow1();
				curRow2 = curRange.getRow2();
				curCol1 = curRange.getCol1();
				curCol2 = curRange.getCol2();

				expandRange(curRange, spanReferences, start, i);
			}
		}
	}

	/**
	 * 변경된 속성을 처리한다.
	 */
	protected boolean handlePropertyChange(String propertyName, PropertyChangeEvent event) {
		if(super.handlePropertyChange(propertyName, event)){
			return true;
		} else if (propertyName == "cellFormat" || propertyName == "cellData" || propertyName == "cellDataShifted" || propertyName == "merge") {
			// These changes can alter cell borders, so the border cache is dropped before the film
			// is rebuilt.
			this.film.clearBorderFormatCache();	// 테두리 정보가 바뀔 수 있으므로 cashcing을 clear시킨다.
			
			refreshFilm(this.getWidth(), this.getHeight());
			invalidate();
		} else if (propertyName == "cellContent" || propertyName == "cellDataCopyPasted" || propertyName == "cellDataCutPasted" || propertyName == "clearCopy" || propertyName == "recalced") {
			refreshFilm(this.getWidth(), this.getHeight());
			invalidate();
		} else if (propertyName == "hiddenAttributeChanged" || propertyName == "autofit") {
			refreshFilm(this.getWidth(), this.getHeight());
			invalidate();
		}else if (propertyName == "viewerMode") {
			// Stored here because the touch handlers read it to refuse editing gestures.
			boolean viewerMode = ((Boolean) event.getNewValue()).booleanValue();
			if (this.viewerMode != viewerMode) {
				this.viewerMode = viewerMode;
			}
		} else {
			// Unhandled names return false so the caller can handle them; every branch above falls
			// through to return true.
			return false;
		}
	
		return true;
	}
	
	/**
	 * @see com.tf.thinkdroid.calc.view.SheetView#isViewerMode()
	 */
	public boolean isViewerMode() {
		return viewerMode;
	}
	
	public boolean onDoubleTapEvent(MotionEvent e) {
		if (viewerMode) {
			return false;
		} else {
			final int action = e.getAction();
			if(action == MotionEvent.ACTION_MOVE) {
				SheetViewGuide viewGuide = this.viewGuide;
				int col2 = viewGuide.getColOnView(this.position, (int)e.getX());
				int row2 = viewGuide.getRowOnView(this.position, (int)e.getY());

				CVRange adjustingRange = this.adjustingRange;
				// Fires only when the drag reaches a new cell, not on every move inside the same
				// cell.
				if (adjustingRange.getCol2() != col2 || adjustingRange.getRow2() != row2) {
					// Not normalizing keeps row1/col1 as the drag anchor, so row2 can be above
					// row1 when dragging up or left.
					adjustingRange.setRow2WithoutNormalize(row2);
					adjustingRange.setCol2WithoutNormalize(col2);

					// merge가 있다면, drag 영역을 확장한다.
					CVRange[] merges = this.merges;
					if (merges != null) {
						int row1 = adjustingRange.getRow1();
						int col1 = adjustingRange.getCol1();
						CVRange range = expandedRange;
						range.set(row1, col1, row2, col2);

						expandRange(range, merges, 0, merges.length);

						// For a drag going up or left, the ends are exchanged so the expanded
						// range keeps the drag's orientation, as adjustingRange does.
						if (row1 > row2) {
							int item = range.getRow1();
							range.setRow1WithoutNormalize(range.getRow2());
							range.setRow2WithoutNormalize(item);
						}
						if (col1 > col2) {
							int item = range.getCol1();
							range.setCol1WithoutNormalize(range.getCol2());
							range.setCol2WithoutNormalize(item);
						}

						// Only the local reference changes. The event carries the expanded range,
						// while the field keeps the raw drag.
						adjustingRange = range;
					}

					notifier.fireEvent(event.modify("selectionAdjusting", null, adjustingRange));
				}

			} else if(action == MotionEvent.ACTION_DOWN) {
				// Long press stays off for the whole drag and is turned back on at UP or CANCEL.
				setLongPressEnabled(false);
				CVRange range = sheet.getSelection().getActiveRange();
				// If the active range touches a merge, the drag starts from that merged block.
				CVRange merge = sheet.getMergedCells().getIntersectsRange(range);
				if (merge != null) {
					range = merge;
				}
				// Null merges means the move step skips expansion and the commit uses the raw drag
				// range.
				this.merges = sheet.getMergedCells().getMerges();
				CVRange adjustingRange = this.adjustingRange;
				adjustingRange.set(range);
				expandedRange.set(range);
				notifier.fireEvent(event.modify("selectionAdjusting", null, adjustingRange));
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				setLongPressEnabled(true);

				// The clone is edited and then passed whole to setSelection.
				CVSelection selection = (CVSelection) sheet.getSelection().clone();
				CVRange _r = adjustingRange;
				// The active cell becomes the drag's starting cell.
				selection.setActiveRC(_r.getRow1(), _r.getCol1());
				CVRange r = merges == null ? adjustingRange : expandedRange;
				r.setRow1(r.getRow1());
				r.setCol1(r.getCol1());
				selection.set(r.getRow1(), r.getCol1(), r.getRow2(), r.getCol2());

				sheet.setSelection(selection);
			}
		}

		return true;
	}
	
	public boolean onDown(MotionEvent e) {
		super.onDown(e);

		// 눌린 위치를 기억한다.
		pressedX = e.getX();
		pressedY = e.getY();
		
		return true;
	}

	public boolean onSingleTapUp(MotionEvent e) {
		if (viewerMode) {
			return false;
		} else {
			if (viewGuide.isCellSelectable()) {
				int rowOnView = viewGuide.getRowOnView(this.position, (int) pressedY);
				int colOnView = viewGuide.getColOnView(this.position, (int) pressedX);
				sheet.initSelection(rowOnView, colOnView);
			}
			return true;
		}
	}
}
