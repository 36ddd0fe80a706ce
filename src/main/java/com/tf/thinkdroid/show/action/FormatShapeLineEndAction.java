package com.tf.thinkdroid.show.action;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.util.ShapeTypeUtils;
import com.tf.thinkdroid.sg.R;
import com.tf.thinkdroid.show.ShowActivity;

import java.util.List;

/**
 * An action for the <code>ACTION_FORMAT_SHAPE_LINEEND</code>.
 * 
 */
public class FormatShapeLineEndAction extends FormatShapeAction<int[], Integer> {

	/**
	 * Data is {start arrow head, end arrow head}; the selection is the ordinal of a
	 * ShapeLineEndItem.
	 */
	public FormatShapeLineEndAction(ShowActivity activity, int actionId) {
		super(activity, actionId);
	}
	
	/**
	 * {@inheritDoc}
	 * A list view of the line end items.
	 * 
	 * @param context the context in which the dialog is built
	 * @param initialSelection the initial selection of the dialog
	 * @param dialog the dialog being built
	 * @return a list view of the line end items; a tap on an item decides the selection.
	 */
	@Override
	protected View buildDialogView(Context context, Integer initialSelection, final AlertDialog dialog) {
		BaseAdapter adapter = new ShapeLineEndAdapter();
		
		ListView lv = new ListView(context);
		// The fixed id lets getSelection find this list again with findViewById.
		lv.setId(Integer.MAX_VALUE);
		lv.setVerticalFadingEdgeEnabled(false);
		lv.setAdapter(adapter);
		if (initialSelection != null) {
			// The initial selection can be -1 when the current ends match no item; it is passed
			// through as is.
			lv.setSelection(initialSelection.intValue());
		}
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dismisses first; onDecision then posts the action, so it runs after the dialog
				// is gone.
				dialog.dismiss();
				onDecision(position);
			}
		});
		
		return lv;
	}

	/**
	 * {@inheritDoc}
	 * Sets the line head style and the line tail style to the shapes.
	 * 
	 * @param shapes the shapes to which the line head style and the line tail style must be applied
	 * @param data an integer array which contains the line head style and the line tail style
	 * (with <code>head</code> index 0 and <code>tail</code> index 1 in the array)
	 * @return <code>true</code> if the format was set to any shape.
	 */
	@Override
	protected boolean commit(List<IShape> shapes, int[] data) {
		boolean result = false;
		
		if (shapes != null && !shapes.isEmpty() && data != null && data.length > 1) {
			LineFormat template = new LineFormat();
			// The template is always stroked, so arrow heads also show on shapes that had no line.
			template.setDefaultValuePreserved(true);
			template.setStroked(true);
			template.setStartArrowHead(data[0]);
			template.setEndArrowHead(data[1]);
		
			for (IShape shape : shapes) {
				// Shapes that cannot have arrows are skipped and do not make the result true.
				if (!ShapeTypeUtils.canHaveArrow(shape)) {
					continue;
				}
				
				// A shape that already has a line format gets the shared template; any other shape
				// gets its own copy.
				if (shape.isDefined(IShape.LINE_FORMAT)) {
					shape.setLineFormat(template);
				} else {
					shape.setLineFormat((LineFormat) template.copyFormat());
				}
				result = true;
			}
		}

		return result;
	}
	
	/**
	 * {@inheritDoc}
	 * Converts the given data (the line head style and the line tail style) into
	 * the one of the ShapeLineEndItem's.
	 * 
	 * @param data an integer array which contains the line head style and the line tail style
	 * (with <code>head</code> index 0 and <code>tail</code> index 1 in the array).
	 * @return the ordinal of the ShapeLineEndItem which has the same values with the given data,
	 * or -1 if it doesn't exist in the ShapeLineEndItem's.
	 */
	@Override
	protected Integer dataToSelection(int[] data) {
		int drawableId = -1;
		
		if (data != null && data.length > 1) {
			for (ShapeLineEndItem item : ShapeLineEndItem.values()) {
				// Head and tail must both match, in order. For example, {5, 0} gives STYLE_03
				// (ordinal 2), while {0, 5} gives STYLE_02 (ordinal 1).
				if (item.head == data[0] && item.tail == data[1]) {
					drawableId = item.ordinal();
					break;
				}
			}
		}
		
		// -1 for null data, data that is too short, or a pair that matches no item.
		return drawableId;
	}
	
	/**
	 * {@inheritDoc}
	 * Returns the line head style and the line tail style of the shapes.
	 * 
	 * @param shapes the shapes whose line head style and the line tail style must be examined
	 * @return an integer array which contains the line head style and the line tail style
	 * (with <code>head</code> index 0 and <code>tail</code> index 1 in the array),
	 * or <code>null</code> if <i>all</i> shapes do not have the same values.
	 */
	@Override
	protected int[] getData(List<IShape> shapes) {
		if (shapes == null || shapes.isEmpty()) {
			return null;
		}

		int[] result = null;
		
		for (IShape shape : shapes) {
			// Shapes that cannot have a stroke are not examined.
			if (!ShapeTypeUtils.canHaveStroke(shape)) {
				continue;
			}
			
			LineFormat lineFormat = shape.getLineFormat();
			
			// An unstroked line reports {-1, -1}, which matches no item.
			int head = -1;
			int tail = -1;
			if (lineFormat.isStroked()) {
				head = lineFormat.getStartArrowHead();
				tail = lineFormat.getEndArrowHead();
			}
			
			// The first examined shape sets the pair. If no shape is examined, the result stays
			// null.
			if (result == null) {
				result = new int[] {head, tail};
			} else if (result[0] == head && result[1] == tail) {
				// Nothing to do here; the stroke is the same.
			} else {
				// the shapes have the different stroke; the result must be null.
				result = null;
				// One differing shape is enough to make the result null; the rest are not
				// examined.
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * {@inheritDoc}
	 * The positive button is not provided.
	 * 
	 * @return {@code null}.
	 */
	@Override
	protected DialogInterface.OnClickListener getDialogPositiveButtonListener() {
		return null;
	}
	
	/**
	 * {@inheritDoc}
	 * Returns R.string.show_label_line_end.
	 * 
	 * @return R.string.show_label_line_end.
	 */
	@Override
	protected int getDialogTitleId() {
		return R.string.show_label_line_end;
	}
	
	/**
	 * {@inheritDoc}
	 * Returns the current selection of the dialog.
	 * 
	 * @return the current selection of the dialog.
	 */
	@Override
	protected Integer getSelection(AlertDialog dialog) {
		ListView lv = (ListView)dialog.findViewById(Integer.MAX_VALUE);
		// Depends on the id set in buildDialogView. When no item is selected this returns -1,
		// which selectionToData maps to null.
		return lv.getSelectedItemPosition();
	}
	
	/**
	 * {@inheritDoc}
	 * Converts the given selection (the ordinal of the ShapeLineEndItem) into
	 * the line head style and the line tail style.
	 * 
	 * @param selection the ordinal of the ShapeLineEndItem.
	 * @return an integer array which contains the line head style and the line tail style
	 * (with <code>head</code> index 0 and <code>tail</code> index 1 in the array),
	 * or <code>null</code> if the selection is not within the range of the values of ShapeLineEndItem's.
	 */
	@Override
	protected int[] selectionToData(Integer selection) {
		int[] data = null;

		if (selection != null) {
			int index = selection.intValue();
			// An out-of-range ordinal, including -1, yields null. commit then changes nothing.
			if (index >= 0 && index < ShapeLineEndItem.values().length) {
				ShapeLineEndItem item = ShapeLineEndItem.values()[index];
				data = new int[] {item.head, item.tail};
			}
		}

		return data;
	}
	
	/**
	 * An enum that represents the line head and tail style.
	 */
	private static enum ShapeLineEndItem {
		/**
		 * Declaration order is the list order, and the ordinal is the selection value. Reordering
		 * changes which pair each position maps to. Each (head, tail) pair must be unique for
		 * dataToSelection to find the right item.
		 */
		STYLE_01(0, 0, R.drawable.show_it_line_end_01),
		STYLE_02(0, 5, R.drawable.show_it_line_end_02),
		STYLE_03(5, 0, R.drawable.show_it_line_end_03),
		STYLE_04(5, 5, R.drawable.show_it_line_end_04),
		STYLE_05(0, 1, R.drawable.show_it_line_end_05),
		STYLE_06(1, 0, R.drawable.show_it_line_end_06),
		STYLE_07(1, 1, R.drawable.show_it_line_end_07),
		STYLE_08(3, 1, R.drawable.show_it_line_end_08),
		STYLE_09(4, 1, R.drawable.show_it_line_end_09),
		STYLE_10(3, 3, R.drawable.show_it_line_end_10),
		STYLE_11(4, 4, R.drawable.show_it_line_end_11);
		
		final int head;
		final int tail;
		final int iconResId;
		private ShapeLineEndItem(int head, int tail, int iconResId) {
			this.head = head;
			this.tail = tail;
			this.iconResId = iconResId;
		}
	}
	
	/**
	 * An Adapter which adapts the list of ShapeLineEndItem with ListView.
	 */
	private static class ShapeLineEndAdapter extends BaseAdapter {
		private ShapeLineEndItem[] items = ShapeLineEndItem.values();

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(int position) {
			return items[position];
		}

		@Override
		public long getItemId(int position) {
			return items[position].ordinal();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final Context context = parent.getContext();
			final ImageView imageView;
			
			// Recycled ImageViews are reused; only the icon is reset.
			if (convertView instanceof ImageView) {
				imageView = (ImageView)convertView;
			} else {
				imageView = new ImageView(context);
				imageView.setScaleType(ImageView.ScaleType.CENTER);
				// Minimum row height of 64 pixels, so each icon row stays tappable.
				imageView.setMinimumHeight(64);
			}
			
			imageView.setImageResource(items[position].iconResId);
			
			return imageView;
		}
	}
}
