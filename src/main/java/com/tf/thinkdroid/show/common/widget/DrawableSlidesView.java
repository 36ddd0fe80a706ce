/*
 * Draws a strip of slide thumbnails, stacked along y when orientation is 1 and along x otherwise,
 * marks the active slide, and lets the user drag a slide to a new position. Each measure pass
 * reloads slot and margin sizes from dimension resources and sizes the drawable from the adapter's
 * aspect ratio. onDrawAfterZoom uses those fields to find visible indexes, paint thumbnails,
 * numbers and the selection, and report index changes. onTouchEvent stores the down point, which
 * onLongClick uses to start a drag. Moves update the adapter's destination and a floating draft
 * view in the WindowManager, and the up event ends the drag and notifies the listener. Scrolling
 * goes through the parent, cast to ZoomScrollView.
 */
package com.tf.thinkdroid.show.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.tf.show.doc.Slide;
import com.tf.thinkdroid.common.util.Dip;
import com.tf.thinkdroid.sg.R;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.common.graphics.drawable.TextDrawable;
import com.tf.thinkdroid.show.doc.AsyncShowDoc;
import com.tf.thinkdroid.show.view.SlideThumbnailProvider;
import com.tf.thinkdroid.show.widget.ContextMenuHandler;
import com.tf.thinkdroid.show.widget.adapter.AsyncSlideDrawableAdapter;
import com.tf.thinkdroid.show.widget.adapter.ShowDrawableAdapter;

/**
 * A {@link DrawableFlowView} used to show slides.
 * This class has two ranges of field.<br/>
 * <ul>
 * <li>dimension - read from the dimension resources</li>
 * <li>runtime - related to zoom and calculated at {@link #onMeasureWithZoom(int, int, float)}</li>
 * </ul>
 */
public class DrawableSlidesView extends DrawableFlowView implements View.OnLongClickListener {

	/**
	 * Index picked by the last tap in onTouchEvent. A tap that hits no visible slot leaves the old
	 * value, and the old value is then compared with the active slide.
	 */
	private int selected_index = 0;
	/**
	 * Unzoomed slot bounds of the active slide. Each draw pass that reaches that slide refreshes
	 * it, getSelectedBounds hands it out, and onLongClick offsets it in place.
	 */
	private Rect selectedRect = new Rect();

	//////////////////// methods to arrange slides /////////////////////

	/** The listener to give an event when the position of a slide is changed */
	public interface OnSlideArrangeFinishListener {
		/** Callback method to notify the finish of an arrangement.
		 * @param beforePosition The previous position of the slide.
		 * @param afterPosition The new position of the slide. */
		void onSlideArrangeFinish(int beforePosition, int afterPosition);
	}

	/** Notified when an arrangement finishes with a changed position. */
	private OnSlideArrangeFinishListener arrangeFinishListener;

	/** Whether or not the items position are allowed to change */
	private boolean isEditableSlides;

	/** The width of one slide item.(with zoom) */
	private int itemWidthWithZoom;

	/** The height of one slide item.(with zoom) */
	private int itemHeightWithZoom;

	/** The width of one drawable.(with zoom) */
	private int drawableWidthWithZoom;

	/** The height of one drawable.(with zoom) */
	private int drawableHeightWithZoom;

	/** Whether an arrangement of slides is in progress */
	boolean arranging = false;

	/** The drawable to be arranged from touched point. */
	private ImageView draftView;

	/** The layoutParams for the draftView */
	private WindowManager.LayoutParams draftViewLayoutParams;

	/** A cache variable for getOnScreenLocation */
	private final int[] location = new int[2];

	/** The location to show the draft drawable */
	private int draftDropLoc = -1;

	/** X coordinate at ACTION_DOWN of touch event */
	private int startX = 0;

	/** Y coordinate at ACTION_DOWN of touch event */
	private int startY = 0;

	/** the Drawable which is drawn on the selected item */
	private Drawable selectionDrawable;

	/**
	 * Extra room around the selection drawable in tablet mode. It is added on both sides of the
	 * selected slot when drawing, and once to the measured size along the strip's axis.
	 */
	private int selectionDrawable_HorizontalMargin;
	private int selectionDrawable_VerticalMargin;

	/**
	 * Unzoomed slot size and margins for one slide, reloaded on every measure pass for the current
	 * tablet mode and orientation. The margins only shape the drawable size, while the slot size
	 * plus drawableSpacing sets the layout stride.
	 */
	private int slidesWidth;
	private int slidesHeight;
	private int slidesMarginTop;
	private int slidesMarginBottom;
	private int slidesMarginLeft;
	private int slidesMarginRight;

	/**
	 * Stroked, blurred outline drawn around the active slide's thumbnail. textPaint draws the
	 * slide numbers and is recolored on every iteration of the draw loop.
	 */
	private Paint selectBorderpaint = new Paint();
	private Paint textPaint = new Paint();
	/**
	 * HIDDEN_OPACITY goes onto the thumbnail of a slide whose isVisible is false. It is applied
	 * through mutate, so drawables sharing that state keep their alpha. HIDDEN_TEXT_COLOR is used
	 * for that slide's number.
	 */
	private final int HIDDEN_TEXT_COLOR = Color.parseColor("#4e6178");
	private final int HIDDEN_OPACITY = 128;
	/**
	 * Set while a delayed rescroll after an orientation change is pending. Draw passes return
	 * early until the posted runnable clears it.
	 */
	private boolean mIsWait = false;
	private boolean mHasSelectedSlide = false;
	/**
	 * Orientation seen by the last draw pass, and a mismatch triggers the delayed updatePosition
	 * path. The two fields after it come from callers through the setters and are read only by
	 * that runnable.
	 */
	private int mPreviousOrientation;
	private int mPreviousFirstVisibleIndex;
	private boolean mPreviousHasSelectedSlide;
	/**
	 * Starts true on API 11 and later. setTabletMode can change it and reruns init so the text
	 * size and margins follow.
	 */
	private boolean isTabletMode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

	/**
	 * Every constructor allows rearranging by default and prepares the paints. setSlidesEditable
	 * can turn rearranging off later.
	 */
	public DrawableSlidesView(Context context) {
		super(context);
		isEditableSlides = true;
		init();
	}

	public DrawableSlidesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		isEditableSlides = true;
		init();
	}

	public DrawableSlidesView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		isEditableSlides = true;
		init();
	}

	/** Get current slide index */
	private int getCurrentSlideIndex() {
		ShowActivity activity = getShowActivity();
		// Falls back to slide 0 when the view is not hosted directly by a ShowActivity.
		return activity != null ? activity.getCore().getActiveSlideIndex() : 0;
	}

	/** Get a layoutParams for the draft view */
	private WindowManager.LayoutParams getDraftViewLayoutParams() {
		// Built once and reused. showDraftView and updateDraftViewLocation write x and y on this
		// same object, so an update keeps the coordinate it does not touch.
		WindowManager.LayoutParams params = draftViewLayoutParams;
		if (params == null) {
			params = new WindowManager.LayoutParams();
			// The draft window takes neither focus nor touches, so touch events keep reaching this
			// view during a drag. It is placed by absolute x and y from the top left at 80% alpha.
			params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
							WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
							WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
							WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
			params.gravity = Gravity.TOP | Gravity.LEFT;
			params.width = WindowManager.LayoutParams.WRAP_CONTENT;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			params.format = PixelFormat.TRANSLUCENT;
			params.alpha = 0.8f;
			draftViewLayoutParams = params;
		}
		return params;
	}

	private ShowActivity getShowActivity() {
		Context context = getContext();
		// Returns null when the context is not a ShowActivity.
		return context instanceof ShowActivity ? (ShowActivity) context : null;
	}

	/** Get a WindowManager for the current context to add the drawView to screen instead of Activity */
	private WindowManager getWindowManager() {
		return (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
	}

	private void hideDraftView() {
		// Removes the draft from the window only if it is shown, then drops the reference. Its
		// bitmap is recycled on a one-second delay posted to the view, not immediately.
		ImageView view = draftView;
		if (view != null) {
			if (view.isShown()) {
				getWindowManager().removeView(view);
			}
			final Drawable drawable = view.getDrawable();
			if (drawable instanceof BitmapDrawable) {
				final Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
				if (bitmap != null) {
					view.postDelayed(new Runnable() {
						@Override
						public void run() {
							bitmap.recycle();
						}
					}, 1000);
				}
			}
			draftView = null;
		}
	}

	/** Initialize some variables needed while drawing */
	private void init() {
		// init only sets paint state and the selection margins, which is why setTabletMode can
		// call it again whenever the mode flips.
		selectBorderpaint.setStyle(Paint.Style.STROKE);
		selectBorderpaint.setColor(Color.parseColor("#1dbaff"));
		selectBorderpaint.setMaskFilter(new BlurMaskFilter(5, BlurMaskFilter.Blur.OUTER));
		selectBorderpaint.setAntiAlias(true);

		textPaint.setAntiAlias(true);
		if (isTabletMode) {
			textPaint.setTextSize(22);
		} else {
			textPaint.setTextSize(20);
		}

		// Both margins pass through Dip.px2dip and are truncated to int.
		selectionDrawable_VerticalMargin = (int) Dip.px2dip(28);
		selectionDrawable_HorizontalMargin = (int) Dip.px2dip(32);
	}

	/** Get position of an item using touched coordinate while arrangement is proceeding */
	private int pointToPositionForProceed(int x, int y) {
		// Reuses the start hit test unchanged, so positions during a drag resolve the same way as
		// on the long click.
		return pointToPositionForStart(x, y);
	}

	/** Get position of an item using touched coordinate when arrangement is started */
	private int pointToPositionForStart(int x, int y) {
		// Tests slots from the last index down and returns the first one containing the point, or
		// INVALID_POSITION when none does. Each slot spans (slide size + drawableSpacing) times
		// zoom along the strip and the full zoomed item size across it. Example: slidesHeight 100,
		// spacing 10 and zoom 1.5 give slot 2 a y range of 330 to 495 in orientation 1.
		int pos = AdapterView.INVALID_POSITION;
		final int count = getDrawableCount();
		Rect touchedRect = new Rect();
		for (int i = count - 1; i >= 0; i--) {
			if (orientation == 1) {
				touchedRect = new Rect(0, Math.round(i * (slidesHeight + drawableSpacing) * getZoom()), itemWidthWithZoom, Math.round((i + 1) * (slidesHeight + drawableSpacing) * getZoom()));
			} else {
				touchedRect = new Rect(Math.round(i * (slidesWidth + drawableSpacing) * getZoom()), 0, Math.round((i + 1) * (slidesWidth + drawableSpacing) * getZoom()), itemHeightWithZoom);
			}
			if (touchedRect.contains(x, y)) {
				pos = i;
				break;
			}
		}
		return pos;
	}

	/** Set/update the location the draft drawable */
	private void setDraftDropLoc(int loc) {
		// Compares old and new location. Going from negative to non-negative shows the draft, a
		// change between two non-negative values moves it, and going to negative hides it; an
		// equal value does nothing. The first call stores a slide index, and later calls from
		// proceedArrangement store a raw screen coordinate.
		final int prevLoc = draftDropLoc;
		if (loc == prevLoc)
			return;

		draftDropLoc = loc;
		if (loc >= 0) {
			if (prevLoc < 0) {
				showDraftView(loc);
			} else {
				updateDraftViewLocation();
			}
		} else if (prevLoc >= 0) {
			hideDraftView();
		}
	}

	/** Show a draft drawable while an item is being moved */
	private void showDraftView(int pos) {
		if (pos < 0)
			return;

		Context context = getContext();
		ImageView draftImageView = new ImageView(context);

		// A TextDrawable from the adapter is replaced by a thumbnail rendered from the document
		// slide at the zoomed drawable size. This way the draft shows the slide image rather than
		// its title text.
		Drawable draftDrawable = getDrawable(pos);

		// Only show the original items, instead of showing the titles.
		if (draftDrawable instanceof TextDrawable) {
			draftDrawable = getDrawable(pos);
			while (draftDrawable instanceof TextDrawable) {
				// The adapter's image comes on this thread only after this returns, so it is drawn here.
				draftDrawable = new BitmapDrawable(getResources(), SlideThumbnailProvider.createThumbnailAsBitmap(getContext(),
						getShowActivity().getCore().getDocument().getSlide(pos), drawableWidthWithZoom, drawableHeightWithZoom));
			}
		}

		if (orientation == 1) {
			draftDrawable.setBounds(0, pos * itemHeightWithZoom, itemWidthWithZoom, (pos + 1) * itemHeightWithZoom);
		} else {
			draftDrawable.setBounds(pos * itemWidthWithZoom, 0, (pos + 1) * itemWidthWithZoom, itemHeightWithZoom);
		}

		ImageView invisibleView = new ImageView(context);
		invisibleView.setImageDrawable(draftDrawable);
		boolean wasDrawingCacheEnabled = invisibleView.isDrawingCacheEnabled();
		int prevColor = invisibleView.getDrawingCacheBackgroundColor();
		invisibleView.setDrawingCacheEnabled(true);
		invisibleView.setDrawingCacheBackgroundColor(0xff339900);
		// The cast needs a BitmapDrawable here. The draft image is that bitmap rescaled to
		// drawableWidthWithZoom by drawableHeightWithZoom.
		Bitmap cache = ((BitmapDrawable) draftDrawable).getBitmap();
		Bitmap scaleBitmap = Bitmap.createScaledBitmap(Bitmap.createBitmap(cache), drawableWidthWithZoom, drawableHeightWithZoom, true);
		invisibleView.setDrawingCacheBackgroundColor(prevColor);
		invisibleView.setDrawingCacheEnabled(wasDrawingCacheEnabled);
		draftImageView.setImageBitmap(scaleBitmap);
		draftImageView.setBackgroundResource(R.drawable.show_slidespreview_reorderview_border);

		// The draft starts centered on slot pos. It is offset by pos times the zoomed item size
		// along the strip, plus half the gap between zoomed item and drawable size, then shifted
		// by this view's screen position. Example: orientation 1, itemHeightWithZoom 150,
		// drawableHeightWithZoom 100 and pos 3 give viewY 475 before the screen offset.
		int viewX = 0;
		int viewY = 0;
		int[] xy = location;
		getLocationOnScreen(xy);
		if (orientation == 1) {
			viewX = (itemWidthWithZoom - drawableWidthWithZoom) / 2;
			viewY = (pos * itemHeightWithZoom) + ((itemHeightWithZoom - drawableHeightWithZoom) / 2);
		} else {
			viewX = (pos * itemWidthWithZoom) + ((itemWidthWithZoom - drawableWidthWithZoom) / 2);
			viewY = (itemHeightWithZoom - drawableHeightWithZoom) / 2;
		}
		viewX += xy[0];
		viewY += xy[1];

		WindowManager.LayoutParams wLayoutParams = getDraftViewLayoutParams();
		wLayoutParams.x = viewX;
		wLayoutParams.y = viewY;

		getWindowManager().addView(draftImageView, wLayoutParams);
		// draftView is set only after the window add, and hideDraftView later removes this same
		// view.
		draftView = draftImageView;
	}

	/** Update the draft drawable's location */
	private void updateDraftViewLocation() {
		// Centers the draft on the raw coordinate in draftDropLoc, along the strip's axis only.
		// Example: raw y 800 and draft height 100 give y 750. Does nothing when no draft exists.
		ImageView view = draftView;
		if (view != null) {
			WindowManager.LayoutParams wLayoutParams = getDraftViewLayoutParams();
			if (orientation == 1) {
				wLayoutParams.y = draftDropLoc - view.getHeight() / 2;
			} else {
				wLayoutParams.x = draftDropLoc - view.getWidth() / 2;
			}

			getWindowManager().updateViewLayout(view, wLayoutParams);

		}
	}

	/** Finish the item(s) arrangement and notify to Reorder listeners */
	protected void finishArrangement() {
		// Clears arranging first, then hides the draft and reads source and destination from the
		// adapter. The listener is notified only when they differ. Arrangement mode is left last,
		// after both positions have been read.
		if (arranging) {
			arranging = false;
			setDraftDropLoc(-1);
			AsyncSlideDrawableAdapter adapter = (AsyncSlideDrawableAdapter) getAdapter();
			int srcPos = adapter.getSourcePosition();
			int desPos = adapter.getDestinationPosition();
			OnSlideArrangeFinishListener listener = arrangeFinishListener;
			if (listener != null && desPos != srcPos) {
				listener.onSlideArrangeFinish(srcPos, desPos);
			}
			adapter.setArrangementMode(false, -1);
		}
	}

	public Rect getSelectedBounds() {
		// Returns the live rect, not a copy. It holds what the last draw pass that reached the
		// active slide stored.
		return selectedRect;
	}

	/**
	 * Fills indexes[0..2] with the first, center and last slot overlapping bounds, so the array
	 * must have at least three entries. onDrawAfterZoom passes the canvas clip.
	 */
	@Override
	protected void getVisibleIndexes(Rect bounds, int[] indexes) {
		int first = -1;
		int center = -1;
		int last = -1;

		int count = getDrawableCount();
		if ((count > 0) && !bounds.isEmpty()) {
			int top;
			int bottom;
			int cell;
			int gap = drawableSpacing;
			if (orientation == 1) {
				top = bounds.top;
				bottom = bounds.bottom;
				cell = slidesHeight - 1;
			} else {
				top = bounds.left;
				bottom = bounds.right;
				cell = slidesWidth - 1;
			}

			// Items are laid out with a stride of cell + gap, where cell is one less than
			// slidesHeight (or slidesWidth). Each index is clamped to 0..count-1, and center and
			// last are never below the index before them. Example: slidesHeight 101, gap 10, top
			// 220, bottom 550, count 10 gives first = 230/110 = 2, center = (385+5)/110 = 3 and
			// last = 550/110 = 5. All three stay -1 when there are no drawables or the bounds are
			// empty.
			first = Math.max(0, Math.min((top + gap) / (cell + gap), count - 1));
			center = Math.max(first, Math.min(((top + bottom) / 2 + (gap / 2)) / (cell + gap), count - 1));
			last = Math.max(center, Math.min(bottom / (gap + cell), count - 1));
		}
		indexes[0] = first;
		indexes[1] = center;
		indexes[2] = last;
	}

	public boolean hasSelectedSlide() {
		return mHasSelectedSlide;
	}

	public boolean isArranging() {
		return arranging;
	}

	@Override
	protected void onDrawAfterZoom(Canvas canvas) {
		ShowActivity activity = getShowActivity();
		// Dereferences the activity directly; the checks after it skip drawing entirely in full
		// screen mode and while a rescroll is pending.
		if (activity.isFullScreenMode()) {
			return;
		}
		if (mIsWait) {
			return;
		}
		// An orientation change skips this frame's drawing. It counts the slides under the current
		// clip as last minus first (visible 4 to 9 gives 5). 200 ms later it scrolls through
		// updatePosition, using the first index and selection state supplied earlier through the
		// setters.
		if (orientation != mPreviousOrientation) {
			mIsWait = true;
			mPreviousOrientation = orientation;
			int[] tmpIndexes = new int[3];
			Rect tmpRect = new Rect();
			canvas.getClipBounds(tmpRect);
			getVisibleIndexes(tmpRect, tmpIndexes);
			final int slidesCountOnView = tmpIndexes[2] - tmpIndexes[0];
			postDelayed(new Runnable() {
				@Override
				public void run() {
					mIsWait = false;
					updatePosition(
							mPreviousFirstVisibleIndex,
							getCurrentSlideIndex(),
							slidesCountOnView,
							mPreviousHasSelectedSlide);
				}
			}, 200);
			return ;
		}

		Rect tmpRect = this.tmpRect;
		int[] tmpIndexes = this.tmpIndexes;
		final int indexes;
		int first, center, last;
		int oldFirst, oldCenter, oldLast;
		int drawableWidth, drawableHeight, gap;
		Drawable drawable;
		OnVisibleIndexChangeListener listener;
		AsyncShowDoc doc;

		// New visible indexes are stored in the fields before drawing, and the old ones are kept
		// in locals for the change callbacks at the end.
		canvas.getClipBounds(tmpRect);
		getVisibleIndexes(tmpRect, tmpIndexes);

		indexes = getCurrentSlideIndex();
		
		final int orient = getOrientation();

		first = tmpIndexes[0];
		center = tmpIndexes[1];
		last = tmpIndexes[2];
		oldFirst = firstVisibleIndex;
		oldCenter = centerVisibleIndex;
		oldLast = lastVisibleIndex;
		firstVisibleIndex = first;
		centerVisibleIndex = center;
		lastVisibleIndex = last;
		// Nothing is drawn when there are no drawables or the clip is empty, because first stays
		// -1. The drag guide and callbacks below still run.
		if (first >= 0) {
			doc = activity.getCore().getDocument();
			// Labels are the document's starting slide number plus the zero-based index, so a
			// start of 1 labels index 0 as 1.
			int slideNumberInfoOffset = doc.getDocument().getPageSet().getSlideNumber();
			drawableWidth = this.drawableWidth;
			drawableHeight = this.drawableHeight;
			gap = drawableSpacing;

			int saveCount = canvas.save();
			// Records whether the active slide lies within the visible range, read back through
			// hasSelectedSlide.
			if (first <= indexes && indexes <= last) {
				mHasSelectedSlide = true;
			} else {
				mHasSelectedSlide = false;
			}

			Rect textBound = new Rect();
			for (int i = first; i <= last; ++i) {
				drawable = getDrawable(i);
				Slide slide = doc.getSlide(i);
				boolean isHidden = (slide == null) ? false : !slide.isVisible();
				int top, left;
				if (getOrientation() == 1) {
					// Slot origin uses the unzoomed stride of slide size plus drawableSpacing.
					top = i * (slidesHeight + gap);
					left = 0;
				} else {
					left = i * (slidesWidth + gap);
					top = 0;
				}

				// For the active slide the slot rect is stored before anything is drawn, so
				// getSelectedBounds and onLongClick see this pass's bounds.
				if (i == indexes) {
					// set selected rect.
					if (orient == 1) {
						selectedRect.set(0, top, slidesWidth, top + slidesHeight);
					} else {
						selectedRect.set(left, 0, left + slidesWidth, slidesHeight);
					}
				}

				// The selection drawable is drawn under the thumbnail. In tablet mode it is
				// widened by the margin on both sides along the axis. Example: orientation 1,
				// slidesHeight 120, margin 28 and slot top 260 give bounds 232 to 408.
				if (i == indexes) {
					if (isTabletMode) {
						Rect newbound = new Rect(selectedRect);
						if (orient == 1) {
							newbound.top = selectedRect.top - selectionDrawable_VerticalMargin;
							newbound.bottom = newbound.top + slidesHeight + selectionDrawable_VerticalMargin * 2;
							selectionDrawable.setBounds(newbound);
							selectionDrawable.draw(canvas);
						}
						else {
							newbound.left = selectedRect.left - selectionDrawable_HorizontalMargin;
							newbound.right = newbound.left + slidesWidth + selectionDrawable_HorizontalMargin * 2;
							selectionDrawable.setBounds(newbound);
							selectionDrawable.draw(canvas);
						}
					} else {
						selectionDrawable.setBounds(selectedRect);
						selectionDrawable.draw(canvas);
					}
				}

				// Centers the thumbnail in its slot (slidesWidth 200, drawableWidth 160 gives left
				// 20). In the other orientation its top is instead set relative to the view,
				// raised by Dip.px2dip(10) from center.
				if (orient == 1) {
					left = (slidesWidth - drawableWidth) / 2;
					top += (slidesHeight - drawableHeight) / 2;
				} else {
					left = (slidesWidth - drawableWidth) / 2 + (left);
					top = ((slidesHeight - drawableHeight) / 2) - ((int) Dip.px2dip(10));
				}

				String slideNumberInfo = String.valueOf(slideNumberInfoOffset + i);
				textPaint.getTextBounds(slideNumberInfo, 0, slideNumberInfo.length(), textBound);

				// textPaint is shared across iterations, so its color is set for every slide. The
				// drawable's alpha is set only for hidden slides.
				if (isHidden) {
					textPaint.setAlpha(HIDDEN_OPACITY);
					textPaint.setColor(HIDDEN_TEXT_COLOR);
					if (drawable != null) {
						drawable.mutate().setAlpha(HIDDEN_OPACITY);
					}
				} else {
					textPaint.setAlpha(0xff);
					textPaint.setColor(0xffcccccc);
				}
				// In orientation 1 the number is centered in the space left of the thumbnail and
				// vertically within i times slidesHeight. Otherwise it is centered across the slot
				// and vertically in the area below the thumbnail.
				if (getOrientation() == 1) {
					canvas.drawText(slideNumberInfo, (left - textBound.width()) / 2, (i * slidesHeight) + (slidesHeight + textBound.height()) / 2, textPaint);
				}
				else {
					canvas.drawText(slideNumberInfo, (i * slidesWidth) + (slidesWidth - textBound.width()) / 2, (top + drawableHeight) + (slidesHeight - (top + drawableHeight) + textBound.height()) / 2, textPaint);
				}

				// The border is drawn before the thumbnail, so only the blurred outer part shows
				// around it.
				if (drawable != null) {
					drawable.setBounds(left, top, left + drawableWidth, top + drawableHeight);
					if (i == indexes) {
						canvas.drawRect(left, top, left + drawableWidth, top + drawableHeight, selectBorderpaint);
					}
					drawable.draw(canvas);
				}
			}
			canvas.restoreToCount(saveCount);
		}

		// During a drag a guide line marks the landing point. It goes after the destination slot
		// when moving forward, before it when moving back, and is absent when destination equals
		// source. Example: slidesHeight 120, source 1 and destination 4 center it at 600.
		if (arranging) {
			AsyncSlideDrawableAdapter adapter = (AsyncSlideDrawableAdapter) getAdapter();
			int srcPos = adapter.getSourcePosition();
			int desPos = adapter.getDestinationPosition();
			int lineGap = (int) Dip.px2dip(19);
			Resources res = activity.getResources();

			if (this.getOrientation() == 1) {
				int lineHorizontal = (int) Dip.px2dip(25);
				Drawable verticalGuideLine = res.getDrawable(R.drawable.show_icon_slidespreview_guideline_vertical);
				if (desPos > srcPos) {
					verticalGuideLine.setBounds(0, (desPos + 1) * slidesHeight - lineHorizontal / 2, lineGap, (desPos + 1) * slidesHeight + lineHorizontal / 2);
					verticalGuideLine.draw(canvas);
				} else if (desPos < srcPos) {
					verticalGuideLine.setBounds(0, (desPos) * slidesHeight - lineHorizontal / 2, lineGap, (desPos) * slidesHeight + lineHorizontal / 2);
					verticalGuideLine.draw(canvas);
				}
			} else {
				int lineVertical = (int) Dip.px2dip(25);
				Drawable horizontalGuideLine = res.getDrawable(R.drawable.show_icon_slidespreview_guideline_horizontal);
				if (desPos > srcPos) {
					horizontalGuideLine.setBounds((desPos + 1) * slidesWidth - lineVertical / 2, slidesHeight - lineGap, (desPos + 1) * slidesWidth + lineVertical / 2, slidesHeight);
					horizontalGuideLine.draw(canvas);
				} else if (desPos < srcPos) {
					horizontalGuideLine.setBounds((desPos) * slidesWidth - lineVertical / 2, slidesHeight - lineGap, (desPos) * slidesWidth + lineVertical / 2, slidesHeight);
					horizontalGuideLine.draw(canvas);
				}
			}
		}

		// Callbacks fire after drawing, one for each index that changed, with the size-change mark
		// read before it is cleared. markSizeChange is reset even with no listener.
		boolean sizeChange = markSizeChange;
		listener = vicListener;
		if (listener != null) {
			if (first != oldFirst) {
				listener.onFirstVisibleIndexChange(oldFirst, first, sizeChange);
			}
			if (center != oldCenter) {
				listener.onCenterVisibleIndexChange(oldCenter, center, sizeChange);
			}
			if (last != oldLast) {
				listener.onLastVisibleIndexChange(oldLast, last, sizeChange);
			}
		}
		markSizeChange = false;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// After each layout the parent is scrolled so the active slide is in view.
		setPositioning();
	}

	@Override
	public boolean onLongClick(View v) {
		// The hit test uses the ACTION_DOWN point stored by onTouchEvent, since onLongClick
		// receives no coordinates. A drag starts only when the strip is editable and no drag is
		// running. The press must also fall strictly inside selectedRect's cross-axis range after
		// the rect is offset by its own left or top. Returning false leaves the long click
		// unconsumed.
		int pos = pointToPositionForStart(startX, startY);
		if (!arranging && isEditableSlides && pos >= 0) {
			Rect rect = selectedRect;
			if (orientation == 1) {
				rect.offset(selectedRect.left, 0);
				if(startX > rect.left && startX < rect.right) {
					startArrangement(pos, -1);
				}
			} else {
				rect.offset(0, selectedRect.top);
				if(startY > rect.top && startY < rect.bottom) {
					startArrangement(pos, -1);
				}
			}
		}
		return false;
	}

	@Override
	protected void onMeasureWithZoom(int widthMeasureSpec, int heightMeasureSpec, float zoom) {
		int maxHeight = 0;
		int maxWidth = 0;

		int ow, oh;
		ow = 0;
		oh = 0;
		ShowDrawableAdapter adapter = this.adapter;
		if (adapter != null) {
			// get original width&height of adapter
			ow = adapter.getDrawableWidth();
		}

		if (adapter != null) {
			oh = adapter.getDrawableHeight();
		}

		// Aspect ratio is width over height of the adapter's drawables, left at 1 when the width
		// is 0 or no adapter is set.
		float ratio = 1f;
		if (ow != 0) {
			ratio = ow / (float) oh;
		}

		float width, height;
		Resources resources = getContext().getResources();
		if (isTabletMode) {
			if (orientation == 1) {
				slidesWidth = Math.round(resources.getDimension(R.dimen.show_slides_view_honeycomb_width));
				slidesHeight = Math.round(resources.getDimension(R.dimen.show_slides_view_honeycomb_height));
				slidesMarginTop = Math.round(resources.getDimension(R.dimen.show_slides_view_honeycomb_margintop));
				slidesMarginBottom = Math.round(resources.getDimension(R.dimen.show_slides_view_honeycomb_marginbottom));
				slidesMarginLeft = Math.round(resources.getDimension(R.dimen.show_slides_view_honeycomb_marginleft));
				slidesMarginRight = Math.round(resources.getDimension(R.dimen.show_slides_view_honeycomb_marginright));
			} else {
				slidesWidth = Math.round(resources.getDimension(R.dimen.show_slides_view_honeycomb_horizontal_width));
				slidesHeight = Math.round(resources.getDimension(R.dimen.show_slides_view_honeycomb_horizontal_height));
				slidesMarginTop = Math.round(resources.getDimension(R.dimen.show_slides_view_honeycomb_horizontal_margintop));
				slidesMarginBottom = Math.round(resources.getDimension(R.dimen.show_slides_view_honeycomb_horizontal_marginbottom));
				slidesMarginLeft = Math.round(resources.getDimension(R.dimen.show_slides_view_honeycomb_horizontal_marginleft));
				slidesMarginRight = Math.round(resources.getDimension(R.dimen.show_slides_view_honeycomb_horizontal_marginright));
			}
		} else {
			if (orientation == 1) {
				slidesWidth = Math.round(resources.getDimension(R.dimen.show_slides_view_width));
				slidesHeight = Math.round(resources.getDimension(R.dimen.show_slides_view_height));
				slidesMarginTop = Math.round(resources.getDimension(R.dimen.show_slides_view_margintop));
				slidesMarginBottom = Math.round(resources.getDimension(R.dimen.show_slides_view_marginbottom));
				slidesMarginLeft = Math.round(resources.getDimension(R.dimen.show_slides_view_marginleft));
				slidesMarginRight = Math.round(resources.getDimension(R.dimen.show_slides_view_marginright));
			} else {
				slidesWidth = Math.round(resources.getDimension(R.dimen.show_slides_view_horizontal_width));
				slidesHeight = Math.round(resources.getDimension(R.dimen.show_slides_view_horizontal_height));
				slidesMarginTop = Math.round(resources.getDimension(R.dimen.show_slides_view_horizontal_margintop));
				slidesMarginBottom = Math.round(resources.getDimension(R.dimen.show_slides_view_horizontal_marginbottom));
				slidesMarginLeft = Math.round(resources.getDimension(R.dimen.show_slides_view_horizontal_marginleft));
				slidesMarginRight = Math.round(resources.getDimension(R.dimen.show_slides_view_horizontal_marginright));
			}
		}

		// Wide drawables (ratio above 1.5) fill the slot width minus side margins and take their
		// height from the ratio. Others fill the slot height minus top and bottom margins.
		// Example: slot 200 wide, margins 10 and 10, ratio 16/9 give 180 by 101.25, truncated to
		// 180 by 101.
		if (ratio > 1.5) {
			width = slidesWidth - slidesMarginLeft - slidesMarginRight;
			height = width / ratio;
		} else {
			height = slidesHeight - slidesMarginTop - slidesMarginBottom;
			width = height * ratio;
		}
		drawableWidth = (int) width;
		drawableHeight = (int) height;

		// Length along the strip is count slots plus count-1 gaps, and zero or one slide still
		// measures one slot. Example: 10 slides of 120 with spacing 8 give 1272.
		if (orientation == 1) {
			maxHeight = slidesHeight;

			int count = adapter != null ? adapter.getDrawableCount() : 0;
			if (count > 1) {
				maxHeight = (slidesHeight * count) + (drawableSpacing * (count - 1));
			}
		} else {
			maxWidth = slidesWidth;

			int count = adapter != null ? adapter.getDrawableCount() : 0;
			if (count > 1) {
				maxWidth = (slidesWidth * count) + (drawableSpacing * (count - 1));
			}
		}

		int minWidth = getSuggestedMinimumWidth();
		int minHeight = getSuggestedMinimumHeight();

		// Sizes are resolved against the measure specs unzoomed, then scaled by zoom with ceil, so
		// the scaled size is never rounded down.
		int boundedWidth, boundedHeight;
		if(orientation == 1) {
			boundedWidth = getDefaultSize(Math.max(slidesWidth, minWidth), widthMeasureSpec);
			boundedHeight = getDefaultSize(Math.max(maxHeight, minHeight), heightMeasureSpec);
		} else {
			boundedWidth = getDefaultSize(Math.max(maxWidth, minWidth), widthMeasureSpec);
			boundedHeight = getDefaultSize(Math.max(slidesHeight, minHeight), heightMeasureSpec);
		}

		boundedWidth = (int) Math.ceil(boundedWidth * zoom);
		boundedHeight = (int) Math.ceil(boundedHeight * zoom);

		// Zoomed item and drawable sizes are rounded separately and feed the hit tests and the
		// draft view.
		width = Math.round(slidesWidth * zoom);
		height = Math.round(slidesHeight * zoom);
		itemWidthWithZoom = (int) width;
		itemHeightWithZoom = (int) height;

		width = Math.round(drawableWidth * zoom);
		height = Math.round(drawableHeight * zoom);
		drawableWidthWithZoom = (int) width;
		drawableHeightWithZoom = (int) height;

		// Tablet mode adds one selection margin along the strip's axis to the measured size.
		if (isTabletMode) {
			if (orientation == 1) {
				setMeasuredDimension(boundedWidth, boundedHeight + selectionDrawable_VerticalMargin);
			} else {
				setMeasuredDimension(boundedWidth + selectionDrawable_HorizontalMargin, boundedHeight);
			}
		} else {
			setMeasuredDimension(boundedWidth, boundedHeight);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		ShowActivity activity = getShowActivity();
		// Touches are handled only when hosted by a ShowActivity that is not full screen. Every
		// event still goes to super at the end.
		if ((activity != null) && !activity.isFullScreenMode()) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				startX = (int) event.getX();
				startY = (int) event.getY();
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				// An up event ends a running drag; otherwise it is treated as a tap.
				if (arranging) {
					finishArrangement();
				} else {
					// The tap point is divided by zoom to match unzoomed slots. Each visible slot
					// is tested with the spacing after it included, and the loop keeps the last
					// match, so a shared edge goes to the later slot. Example: slidesHeight 100,
					// spacing 10, zoom 2 and y 460 give 230, slot 2.
					float actionPos;
					if (orientation == 1) {
						actionPos = event.getY() / getZoom();
					} else {
						actionPos = event.getX() / getZoom();
					}
					if (firstVisibleIndex >= 0) {
						final int previous_index;

						previous_index = activity.getCore().getActiveSlideIndex();

						int i;
						for (i = firstVisibleIndex; i <= lastVisibleIndex; i++) {
							if (orientation == 1) {
								int boundsY = i * (slidesHeight + drawableSpacing);

								if (boundsY <= actionPos && actionPos <= boundsY + slidesHeight + drawableSpacing) {
									selected_index = i;
								}
							} else {
								int boundsX = i * (slidesWidth + drawableSpacing);

								if (boundsX <= actionPos && actionPos <= boundsX + slidesWidth + drawableSpacing) {
									selected_index = i;
								}
							}
							invalidate();
						}

						// Tapping the already active slide opens the context menu at the raw touch
						// point. This needs a handler, an editable strip and a document that is
						// not loading. Tapping another slide makes it active through gotoSlide.
						if (previous_index == selected_index) {
							ContextMenuHandler contextMenuHandler = activity.getContextMenuHandler();
							if (contextMenuHandler != null && isEditableSlides &&
								!activity.getCore().getDocument().isLoading()) {
								int location = orientation == 0 ? 2 : 3;
								contextMenuHandler.updateColorChooser(R.id.show_action_format_slide_background, activity.getActiveSlide());
								contextMenuHandler.showContextMenu(16, this, location, (int)event.getRawX(), (int)event.getRawY());
							}
						} else {
							activity.getCore().gotoSlide(selected_index, false);
						}
					}
				}
			}

			// finishArrangement has already cleared arranging on an up event, so in practice this
			// block acts only on moves: it auto-scrolls the parent and then updates the
			// destination.
			if (arranging) {
				int x = (int) event.getX();
				int y = (int) event.getY();
				int desPos = pointToPositionForProceed(x, y);
				switch (event.getAction()) {
					case MotionEvent.ACTION_MOVE:
						if (orientation == 1) {
							int maxY = Math.round(tmpRect.height() * getZoom());
							int visibleY = y - Math.round(tmpRect.top * getZoom());
							// Auto-scroll while dragging: past 80% of the visible length, scroll
							// forward by the excess; before 20% of it, scroll back. Example: maxY
							// 1000 and visibleY 900 give limitSmallerY = 100; visibleY 100 gives
							// limitBiggerY = -100. Beyond maxY the event is dropped and the
							// destination is not updated.
							int limitSmallerY = (int) (visibleY - (maxY * 0.8f));
							int limitBiggerY = (int) (visibleY - (maxY * 0.2f));
							if (visibleY > maxY) {
								break;
							}
							// To detect when the draft is coming in motion, need to move the screen.
							if (limitSmallerY > 0) {
								((ZoomScrollView) getParent()).smoothScrollBy(x, limitSmallerY);
							} else if (limitBiggerY < 0) {
								((ZoomScrollView) getParent()).smoothScrollBy(x, limitBiggerY);
							}
						} else {
							// Same auto-scroll rule along x, using the clip's width and left edge.
							int maxX = Math.round(tmpRect.width() * getZoom());
							int visibleX = x - Math.round(tmpRect.left * getZoom());
							int limitSmallerX = (int) (visibleX - (maxX * 0.8f));
							int limitBiggerX = (int) (visibleX - (maxX * 0.2f));
							if (visibleX > maxX) {
								break;
							}
							if (limitSmallerX > 0) {
								((ZoomScrollView) getParent()).smoothScrollBy(limitSmallerX, y);
							} else if (limitBiggerX < 0) {
								((ZoomScrollView) getParent()).smoothScrollBy(limitBiggerX, y);
							}
						}
						// The destination changes only while the finger is over a slot. The raw
						// screen coordinate along the axis becomes the draft's new center.
						if (desPos >= 0) {
							proceedArrangement(desPos, orientation == 1 ? (int) event.getRawY() : (int) event.getRawX());
							invalidate();
						}
						break;
					default:
						break;
				}
			}

		}

		return super.onTouchEvent(event);
	}

	/** Proceed moving an item */
	protected void proceedArrangement(int pos, int y) {
		// Positions outside 0..count-1 are ignored. A negative y falls back to pos as the draft
		// location, as in startArrangement.
		if (arranging) {
			AsyncSlideDrawableAdapter adapter = (AsyncSlideDrawableAdapter) getAdapter();
			int count = adapter.getDrawableCount();
			if (pos >= 0 && pos < count) {
				adapter.setArrangementDestinationPosition(pos);
				setDraftDropLoc(y < 0 ? pos : y);
			}
		}
	}

	/** Set OnSlideArrangeFinishListener to give an event to the class which this listener listens to */
	public void setOnSlideArrangeFinishListener(OnSlideArrangeFinishListener listener) {
		arrangeFinishListener = listener;
	}

	public void setPositioning() {
		// Uses tmpRect, the clip from the last draw, in unzoomed units. If the clip starts at or
		// past the active slot, the slot is scrolled to the leading edge. Otherwise, if the clip
		// ends at or before the slot's end, the slot is aligned to the trailing edge, and an empty
		// clip scrolls to 0. Example: slidesHeight 120, active 5, clip 0 to 400 and zoom 1 scroll
		// to 720 - 400 = 320.
		final int pos = getShowActivity().getCore().getActiveSlideIndex();
		if (orientation == 1) {
			int topPos = pos * slidesHeight;
			int bottomPos = topPos + slidesHeight;
			if (tmpRect.top >= topPos) {
				int scroll = (int) (topPos * getZoom());
				((ZoomScrollView) getParent()).scrollTo(0, scroll);
			} else if (tmpRect.bottom <= bottomPos) {
				int scroll = 0;
				int length = tmpRect.bottom - tmpRect.top;
				if (length <= 0) {
					scroll = 0;
				} else {
					scroll = (int) ((bottomPos - length) * getZoom());
				}
				((ZoomScrollView) getParent()).scrollTo(0, scroll);
			}
		} else {
			int topPos = pos * slidesWidth;
			int bottomPos = topPos + slidesWidth;
			if (tmpRect.left >= topPos) {
				int scroll = (int) (topPos * getZoom());
				((ZoomScrollView) getParent()).scrollTo(scroll, 0);
			} else if (tmpRect.right <= bottomPos) {
				int scroll = 0;
				int length = tmpRect.right - tmpRect.left;
				if (length <= 0) {
					scroll = 0;
				} else {
					scroll = (int) ((bottomPos - length) * getZoom());
				}
				((ZoomScrollView) getParent()).scrollTo(scroll, 0);
			}
		}
	}

	/**
	 * Set by callers before an orientation change. The delayed runnable in onDrawAfterZoom passes
	 * these values to updatePosition.
	 */
	public void setPreviousFirstVisibleIndex(int firstVisibleIndex) {
		mPreviousFirstVisibleIndex = firstVisibleIndex;
	}

	public void setPreviousHasSelectedSlide(boolean hasSelectedSlide) {
		mPreviousHasSelectedSlide = hasSelectedSlide;
	}

	public void setPreviousOrientation(int orientation) {
		mPreviousOrientation = orientation;
	}

	/** Set the selection(a drawable) for the item which is selected. */
	public void setSelectionDrawable(Drawable drawable) {
		selectionDrawable = drawable;
	}

	/** Set whether or not the items position are allowed to be changed */
	public void setSlidesEditable(boolean isEditable) {
		isEditableSlides = isEditable;
	}

	public void setTabletMode(boolean isTabletMode) {
		// init reruns only when the mode actually changes.
		if (this.isTabletMode != isTabletMode) {
			this.isTabletMode = isTabletMode;
			init();
		}
	}

	/** Start an arrangement of item(s) by moving one item is allowed and notify to Reorder listeners */
	protected void startArrangement(int pos, int y) {
		// Enters drag mode only when no drag is running and pos is a valid drawable index. The
		// adapter is given the source, and with y of -1 from onLongClick the draft appears at pos.
		if (!arranging) {
			AsyncSlideDrawableAdapter adapter = (AsyncSlideDrawableAdapter) getAdapter();
			int count = adapter.getDrawableCount();
			if (pos >= 0 && pos < count) {
				arranging = true;
				adapter.setArrangementMode(true, pos);
				setDraftDropLoc(y < 0 ? pos : y);
			}
		}
	}

	public void updatePosition(int previousFirstVisibleIndex, int selectedSlideViewPos, int slidesCountOnView, boolean hasSelectedSlide) {
		// If the selected slide would fall outside the view, shift the first index so it stays visible.
		int visibleIndex = previousFirstVisibleIndex;
		// The shift reduces to selectedSlideViewPos minus slidesCountOnView. Example: first 2,
		// selected 12 and count 5 give 5 < 10, so the first index becomes 7 and the parent scrolls
		// to 7 times the unzoomed slot size.
		if (hasSelectedSlide && visibleIndex <= selectedSlideViewPos && slidesCountOnView < selectedSlideViewPos - visibleIndex) {
			visibleIndex = selectedSlideViewPos - visibleIndex - slidesCountOnView + visibleIndex;
		}
		if (orientation == 1) {
			((ZoomScrollView) getParent()).scrollTo(0, visibleIndex * slidesHeight);
		} else {
			((ZoomScrollView) getParent()).scrollTo(visibleIndex * slidesWidth, 0);
		}
	}

	public void updateSlidesView(int pos, int slideEditPos) {
		// Asks the adapter to refresh the drawable at pos, but only when pos equals slideEditPos.
		AsyncSlideDrawableAdapter adapter = (AsyncSlideDrawableAdapter) getAdapter();
		if (pos == slideEditPos) {
			adapter.refreshDrawable(pos);
		}
	}
}
