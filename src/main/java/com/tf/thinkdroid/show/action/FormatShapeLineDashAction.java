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
 * An action for the <code>ACTION_FORMAT_SHAPE_LINEDASH</code>.
 * 
 */
public class FormatShapeLineDashAction extends FormatShapeAction<int[], Integer> {

	/**
	 * Data is {dash style, end cap style}; the selection is the ordinal of a ShapeLineDashItem.
	 */
	public FormatShapeLineDashAction(ShowActivity activity, int actionId) {
		super(activity, actionId);
	}
	
	/**
	 * {@inheritDoc}
	 * A list view of the line dash items.
	 * 
	 * @param context the context in which the dialog is built
	 * @param initialSelection the initial selection of the dialog
	 * @param dialog the dialog being built
	 * @return a list view of the line dash items; a tap on an item decides the selection.
	 */
	@Override
	protected View buildDialogView(Context context, Integer initialSelection, final AlertDialog dialog) {
		BaseAdapter adapter = new ShapeLineDashAdapter();
		
		ListView lv = new ListView(context);
		// The fixed id lets getSelection find this list again with findViewById.
		lv.setId(Integer.MAX_VALUE);
		lv.setVerticalFadingEdgeEnabled(false);
		lv.setAdapter(adapter);
		if (initialSelection != null) {
			// The initial selection can be -1 when the current line matches no item; it is passed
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
	 * Sets the line dash style and the line end cap style to the shapes.
	 * 
	 * @param shapes the shapes to which the line dash style and the line end cap style must be applied
	 * @param data an integer array which contains the line dash style and the line end cap style
	 * (with <code>dash</code> index 0 and <code>end cap</code> index 1 in the array)
	 * @return <code>true</code> if the format was set to any shape.
	 */
	@Override
	protected boolean commit(List<IShape> shapes, int[] data) {
		boolean result = false;
		
		if (shapes != null && !shapes.isEmpty() && data != null && data.length > 1) {
			LineFormat template = new LineFormat();
			// The template is always stroked, so the chosen dash also shows on shapes that had no
			// line.
			template.setDefaultValuePreserved(true);
			template.setStroked(true);
			template.setDashStyle(data[0]);
			template.setEndCapStyle(data[1]);
		
			for (IShape shape : shapes) {
				// Shapes that cannot have a stroke are skipped and do not make the result true.
				if (!ShapeTypeUtils.canHaveStroke(shape)) {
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
	 * Converts the given data (the line dash style and the line end cap style) into
	 * the one of the ShapeLineDashItem's.
	 * 
	 * @param data an integer array which contains the line dash style and the line end cap style
	 * (with <code>dash</code> index 0 and <code>end cap</code> index 1 in the array).
	 * @return the ordinal of the ShapeLineDashItem which has the same values with the given data,
	 * or -1 if it doesn't exist in the ShapeLineDashItem's.
	 */
	@Override
	protected Integer dataToSelection(int[] data) {
		int drawableId = -1;
		
		if (data != null && data.length > 1) {
			for (ShapeLineDashItem item : ShapeLineDashItem.values()) {
				// Both values must match. For example, {2, 2} gives SQUARE_DOT (ordinal 2), while
				// {2, 0} gives ROUND_DOT (ordinal 1).
				if (item.dash == data[0] && item.endCap == data[1]) {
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
	 * Returns the line dash style and the line end cap style of the shapes.
	 * 
	 * @param shapes the shapes whose line dash style and the line end cap style must be examined
	 * @return an integer array which contains the line dash style and the line end cap style
	 * (with <code>dash</code> index 0 and <code>end cap</code> index 1 in the array),
	 * or <code>null</code> if <i>all</i> shapes do not have the same values.
	 */
	@Override
	protected int[] getData(List<IShape> shapes) {
		if (shapes == null || shapes.isEmpty()) {
			return null;
		}

		int[] result = null;
		
		for (IShape shape : shapes) {
			if (!ShapeTypeUtils.canHaveStroke(shape)) {
				continue;
			}
			
			LineFormat lineFormat = shape.getLineFormat();
			
			// An unstroked line reports {-1, -1}, which matches no item.
			int dash = -1;
			int endCap = -1;
			if (lineFormat.isStroked()) {
				dash = lineFormat.getDashStyle();
				endCap = lineFormat.getEndCapStyle();
			}
			
			// The first strokable shape sets the pair. If no shape can have a stroke, the result
			// stays null.
			if (result == null) {
				result = new int[] {dash, endCap};
			} else if (result[0] == dash && result[1] == endCap) {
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
	 * Returns R.string.show_label_line_dash.
	 * 
	 * @return R.string.show_label_line_dash.
	 */
	@Override
	protected int getDialogTitleId() {
		return R.string.show_label_line_dash;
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
	 * Converts the given selection (the ordinal of the ShapeLineDashItem) into
	 * the line dash style and the line end cap style.
	 * 
	 * @param selection the ordinal of the ShapeLineDashItem.
	 * @return an integer array which contains the line dash style and the line end cap style
	 * (with <code>dash</code> index 0 and <code>end cap</code> index 1 in the array),
	 * or <code>null</code> if the selection is not within the range of the values of ShapeLineDashItem's.
	 */
	@Override
	protected int[] selectionToData(Integer selection) {
		int[] data = null;

		if (selection != null) {
			int index = selection.intValue();
			// An out-of-range ordinal, including -1, yields null. commit then changes nothing.
			if (index >= 0 && index < ShapeLineDashItem.values().length) {
				ShapeLineDashItem item = ShapeLineDashItem.values()[index];
				data = new int[] {item.dash, item.endCap};
			}
		}

		return data;
	}
	
	/**
	 * An enum that represents the line dash style.
	 */
	private static enum ShapeLineDashItem {
		/**
		 * Declaration order is the list order, and the ordinal is the selection value. Reordering
		 * changes which pair each position maps to. Each (dash, endCap) pair must be unique for
		 * dataToSelection to find the right item.
		 */
		SOLID(0, 2, R.drawable.show_it_line_dash_solid),
		ROUND_DOT(2, 0, R.drawable.show_it_line_dash_round_dot),
		SQUARE_DOT(2, 2, R.drawable.show_it_line_dash_square_dot),
		DASH(6, 2, R.drawable.show_it_line_dash_dash),
		DASH_DOT(8, 2, R.drawable.show_it_line_dash_dash_dot),
		LONG_DASH(7, 2, R.drawable.show_it_line_dash_long_dash),
		LONG_DASH_DOT(9, 2, R.drawable.show_it_line_dash_long_dash_dot),
		LONG_DASH_DOT_DOT(10, 2, R.drawable.show_it_line_dash_long_dash_dot_dot);
		
		final int dash;
		final int endCap;
		final int iconResId;
		private ShapeLineDashItem(int dash, int endCap, int iconResId) {
			this.dash = dash;
			this.endCap = endCap;
			this.iconResId = iconResId;
		}
	}
	
	/**
	 * An Adapter which adapts the list of ShapeLineDashItem with ListView.
	 */
	private static class ShapeLineDashAdapter extends BaseAdapter {
		private ShapeLineDashItem[] items = ShapeLineDashItem.values();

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
