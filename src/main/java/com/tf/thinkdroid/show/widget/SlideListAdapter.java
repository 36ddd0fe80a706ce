package com.tf.thinkdroid.show.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.awt.Dimension;
import com.tf.show.doc.Slide;
import com.tf.show.doc.text.BadLocationException;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.thinkdroid.common.app.TFConfiguration;
import com.tf.thinkdroid.sg.R;
import com.tf.thinkdroid.show.Show;
import com.tf.thinkdroid.show.ShowLogger;
import com.tf.thinkdroid.show.common.graphics.drawable.TextDrawable;
import com.tf.thinkdroid.show.common.widget.adapter.AsyncDrawableAdapter;
import com.tf.thinkdroid.show.common.widget.adapter.DrawableAdapter;
import com.tf.thinkdroid.show.doc.AsyncShowDoc;

import java.util.HashMap;
import java.util.Set;

/**
 * The list adapter displaying thumbnail of slide on the list.
 */
public class SlideListAdapter extends BaseAdapter implements DrawableAdapter.Callback {

	// props
	private final Show core;
	private final String loadingLabel;
	private final AsyncDrawableAdapter thumbnailAdapter;
	private final HashMap<Integer, TextView> itemViews;

	/**
	 * Instantiates a new slide list adapter.
	 *
	 * @param context the context
	 * @param core the show core
	 */
	public SlideListAdapter(Context context, Show core) {
		Dimension size = core.getDocument().getDocument().getPageSet().getPaperSize();
		int width = (int) (size.getWidth() * TFConfiguration.DPI / 1440.0 + 0.5);
		int height = (int) (size.getHeight() * TFConfiguration.DPI / 1440.0 + 0.5);

		float dpi = 0.5F * TFConfiguration.DPI;
		float scnWidth = width / dpi;
		float scnHeight = height / dpi;
		float screenSize = Math.max(scnWidth, scnHeight);
		float scaleInv = screenSize;
		float scale = 1 / scaleInv;

		width *= scale;
		height *= scale;

		ShowLogger.d("SLIDE_SIZE (thumbnail): " + width + "x" + height + " (pixel)");

		SlideDrawableAdapter thumbnailDrawableAdapter = new SlideDrawableAdapter(context, core, scale);
		thumbnailDrawableAdapter.setCallback(this);
		this.loadingLabel = context.getString(R.string.show_msg_loading);
		TextDrawable loadingDrawable = new TextDrawable(loadingLabel);
		loadingDrawable.setBounds(0, 0, width, height);
		loadingDrawable.setTextColor(0xFFFFFFFF);
		loadingDrawable.setTextSize(0.15F * height);
		this.thumbnailAdapter = new AsyncDrawableAdapter(thumbnailDrawableAdapter, loadingDrawable);
		this.itemViews = new HashMap<Integer, TextView>();
		this.core = core;
	}

	private void fillUpItem(int position, TextView itemView) {
		Slide slide = (Slide) getItem(position);
		boolean shown = (slide != null) ? slide.isVisible() : true;
		int alpha = shown ? 0xFF : 0x7F;
		int fontStyle = shown ? Typeface.NORMAL : Typeface.ITALIC;
		String itemString = getItemLabel(slide, position + 1, loadingLabel);
		Drawable thumbnail = thumbnailAdapter.getDrawable(position);

		itemView.setText(itemString);
		itemView.setTextColor(itemView.getTextColors().withAlpha(alpha));
		itemView.setTypeface(itemView.getTypeface(), fontStyle);
		itemView.setCompoundDrawablesWithIntrinsicBounds(thumbnail, null, null, null);
	}

	private static String getItemLabel(Slide slide, int pageNum, String loadingLabel) {
		String label;
		if (slide != null) {
			label = "#" + pageNum;
		} else {
			label = loadingLabel;
			slide = null;
		}
		return getSlideTitle(slide, pageNum, label);
	}

	private static String getSlideTitle(Slide slide) {
		String title = null;
		if (slide != null) {
			DefaultStyledDocument outline = slide.getOutlineText(0);
			if (outline != null) {
				try {
					title = outline.getText(0, outline.getLength());
				} catch (BadLocationException e) {
					e.printStackTrace();
				}
			}
		}
		return title;
	}

	private static String getSlideTitle(Slide slide, int pageNum, String loadingLabel) {
		StringBuilder sb = new StringBuilder();

		String title = getSlideTitle(slide);
		if (title == null || title.length() < 1) {
			title = loadingLabel;
		} else {
			if (title.length() > 32) {
				title = title.substring(0, 32);
			}
			title = title.replaceAll("[\n,\t,\r,\u000b]", " ");
		}

		sb.append(pageNum).append(" ").append(title);

		return sb.toString();
	}

	/**
	 * Destroys the adapter.
	 */
	public void destroy() {
		if (itemViews != null) {
			itemViews.clear();
		}
		thumbnailAdapter.destroy();
	}

	/**
	 * Returns the item position.
	 *
	 * @param slideIdx the slide index >= 0.
	 * @return the item position
	 */
	public int findItemPosition(int slideIdx) {
		return slideIdx;
	}

	@Override
	public int getCount() {
		AsyncShowDoc doc = core.getDocument();
		return (doc != null) ? doc.getTotalSlideCount() : 0;
	}

	@Override
	public Object getItem(int position) {
		AsyncShowDoc doc = core.getDocument();
		return (doc != null) ? doc.getSlide(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Context context = parent.getContext();
		HashMap<Integer, TextView> v = this.itemViews;
		TextView itemView;
		if (convertView instanceof TextView) {
			itemView = (TextView) convertView;
			for (Integer key : v.keySet()) {
				if (itemView == v.get(key)) {
					thumbnailAdapter.ungetDrawable(key, itemView.getCompoundDrawables()[0]);
					v.remove(key);
					break;
				}
			}
		} else {
			LayoutInflater inflater = LayoutInflater.from(context);
			itemView = (TextView) inflater.inflate(android.R.layout.simple_list_item_single_choice, parent, false);
			itemView.setSingleLine();
			itemView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			itemView.setCompoundDrawablePadding(10);
		}
		v.put(position, itemView);
		fillUpItem(position, itemView);

		return itemView;
	}

	public void onDrawableCountChanged(int drawableCount) {
	}

	@Override
	public void onDrawableInvalidated(int drawableIdx) {
		TextView itemView = itemViews.get(drawableIdx);
		if (itemView != null) {
			fillUpItem(drawableIdx, itemView);
		} else {
			thumbnailAdapter.ungetDrawable(drawableIdx, null);
		}
	}

	@Override
	public void onDrawableSizeChanged(int drawableWidth, int drawableHeight) {
	}

	/**
	 * Refreshes the list.
	 *
	 * @param fromSlideIdx the start slide index.
	 */
	public void refresh(int fromSlideIdx) {
		refresh(fromSlideIdx, getCount());
	}

	/**
	 * Refreshes the list.
	 *
	 * @param fromSlideIdx the start slide index(include).
	 * @param toSlideIdx the end slide index(include).
	 */
	public void refresh(int fromSlideIdx, int toSlideIdx) {
		for (int itemPos = fromSlideIdx; itemPos <= toSlideIdx; itemPos++) {
			TextView itemView = itemViews.remove(itemPos);
			if (itemView != null) {
				thumbnailAdapter.ungetDrawable(itemPos, null);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Refreshes the list.
	 */
	public void refreshAll() {
		Set<Integer> keys = itemViews.keySet();
		for (Integer key : keys) {
			thumbnailAdapter.ungetDrawable(key, null);
		}
		itemViews.clear();
	}

}
