/*
 * Builds a find panel entirely in code: previous and next image buttons and a single-line keyword
 * field with an overlaid clear button, above a right-aligned result message and a small progress
 * spinner. One FinderListener handles the buttons, text edits and keys, and forwards them to four
 * optional callbacks. Each keyword edit shows the spinner and reports the text; the caller then
 * hands back a message through showMessageAndHideProgress. Hiding the panel through setVisibility
 * empties the field, hides the soft keyboard and then tells the close listener. dispatchDraw
 * paints a translucent rounded box behind the children.
 */
package com.tf.thinkdroid.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tf.thinkdroid.common.app.TFConfiguration;
import com.tf.thinkdroid.common.util.ImageUtils;

/**
 * A view component for the find feature.
 */
public class FinderView extends LinearLayout {

	/**
	 * Called after the panel has been given any visibility other than VISIBLE, including the GONE
	 * set by the back key.
	 */
	public interface OnCloseListener {
		public void onClose();
	}

	/**
	 * Receives every edit of the keyword, including the empty text left by the clear button or by
	 * hiding the panel.
	 */
	public interface OnKeywordChangeListener {
		public void onKeywordChange(CharSequence cs);
	}

	public interface OnNextListener {
		public void onNext();
	}

	public interface OnPreviousListener {
		public void onPrevious();
	}

	/**
	 * One shared instance listens to both arrow buttons and the keyword field, and tells the
	 * buttons apart by their ids.
	 */
	private class FinderListener implements View.OnClickListener, TextWatcher,
			View.OnKeyListener {

		/**
		 * The soft keyboard is closed before the callback runs, so the search result is not hidden
		 * behind it.
		 */
		@Override
		public void onClick(View v) {
			InputMethodManager im = (InputMethodManager) getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(getWindowToken(), 0);
			if (v.getId() == PREVIOUS_BUTTON_ID) {
				if (mOnPreviousListener != null) {
					mOnPreviousListener.onPrevious();
				}
			} else if (v.getId() == NEXT_BUTTON_ID) {
				if (mOnNextListener != null) {
					mOnNextListener.onNext();
				}
			}
		}

		public void afterTextChanged(Editable s) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		/**
		 * Back and enter are consumed for every action, so the field never gets them; back hides
		 * the panel, while enter moves to the next match only on key down, so one press gives one
		 * step. Other keys return false and reach the field as usual.
		 */
		public boolean onKey(View v, int key, KeyEvent event) {
			boolean result = true;
			if (key == KeyEvent.KEYCODE_BACK) {
				setVisibility(View.GONE);
			} else if (key == KeyEvent.KEYCODE_ENTER) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (mOnNextListener != null) {
						mOnNextListener.onNext();
					}
				}
			} else {
				result = false;
			}
			return result;
		}

		/**
		 * Each button is enabled only if its listener was set; otherwise it stays disabled from
		 * initialize. Emptying the text disables them again. The old result is hidden and the
		 * spinner shown until the caller reports back.
		 */
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (mOnPreviousListener != null) {
				findViewById(PREVIOUS_BUTTON_ID).setEnabled(s.length() > 0);
			}
			if (mOnNextListener != null) {
				findViewById(NEXT_BUTTON_ID).setEnabled(s.length() > 0);
			}
			findViewById(RESULT_VIEW_ID).setVisibility(View.INVISIBLE);
			findViewById(PROGRESS_BAR_ID).setVisibility(View.VISIBLE);

			if (mOnKeywordChangeListener != null) {
				mOnKeywordChangeListener.onKeywordChange(s);
			}
		}
	}

	/**
	 * Static paints shared by all panels. Alpha 200 of 255 keeps the box see-through; the border
	 * colour also serves as the result text colour.
	 */
	private static final Paint INNER_PAINT = new Paint();
	private static final int BACKGROUND_COLOR = Color.argb(200, 50, 50, 50);
	private static final int BORDER_COLOR = Color.argb(200, 240, 240, 240);
	private static final Paint BORDER_PAINT;
	static {
		INNER_PAINT.setColor(BACKGROUND_COLOR);

		BORDER_PAINT = new Paint();
		BORDER_PAINT.setColor(BORDER_COLOR);
		BORDER_PAINT.setAntiAlias(true);

		BORDER_PAINT.setStyle(Paint.Style.STROKE);
		BORDER_PAINT.setStrokeWidth(2.0f);
	}

	private OnCloseListener mOnCloseListener;
	private OnKeywordChangeListener mOnKeywordChangeListener;
	private OnNextListener mOnNextListener;
	private OnPreviousListener mOnPreviousListener;

	/**
	 * Ids set in code so findViewById can reach the children later; they only need to be distinct
	 * within this panel.
	 */
	private static final int NEXT_BUTTON_ID = 2;
	private static final int PREVIOUS_BUTTON_ID = 1;
	private static final int KEYWORD_VIEW_ID = 3;
	private static final int RESULT_VIEW_ID = 4;
	private static final int PROGRESS_BAR_ID = 5;

	public FinderView(Context context) {
		super(context);
		initialize();
	}

	public FinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	/**
	 * Builds the whole child tree once from either constructor, and wires the single listener to
	 * it.
	 */
	private void initialize() {
		// A DPI of 240 or more picks the larger images, so 240 gives hdpi files and 160 the
		// default ones.
		boolean hdpi = TFConfiguration.DPI >= 240;

		Bitmap bmpButtonClear = ImageUtils
				.getBitmapFromPath(hdpi ? "/res/drawable/finderview_btn_delete_hdpi.png"
						: "/res/drawable/finderview_btn_delete.png");

		final Context context = getContext();

		// Entire panel
		setPadding(4, 10, 4, 5);
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.BOTTOM | Gravity.LEFT | Gravity.RIGHT);
		setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// Buttons
		LinearLayout buttonLayout = new LinearLayout(context);
		buttonLayout.setGravity(Gravity.TOP);
		// Weight 1 lets the button row take the height left beside the result row.
		buttonLayout.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1f));
		LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// Previous button
		ImageButton prevBtn = new ImageButton(context);
		prevBtn.setId(PREVIOUS_BUTTON_ID);
		prevBtn.setLayoutParams(btnParams);
		// Both arrows start disabled until the keyword has text.
		prevBtn.setEnabled(false);

		// Next button
		ImageButton nextBtn = new ImageButton(context);
		nextBtn.setId(NEXT_BUTTON_ID);
		nextBtn.setLayoutParams(btnParams);
		nextBtn.setEnabled(false);

		// Input area
		FrameLayout inputArea = new FrameLayout(context);
		inputArea.setLayoutParams(new LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// Input keyword
		final EditText keyword = new EditText(context);
		keyword.setId(KEYWORD_VIEW_ID);
		keyword.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		keyword.setSingleLine();
		// Caps the keyword at 1024 characters.
		keyword.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				1024) });
		keyword.setImeOptions(keyword.getImeOptions() | EditorInfo.IME_ACTION_DONE);

		inputArea.addView(keyword);

		// Clear button
		ImageButton clsBtn = new ImageButton(context);
		clsBtn.setImageBitmap(bmpButtonClear);
		// The clear button is its image width plus 15 pixels and sits at the right of the frame
		// over the field.
		clsBtn.setLayoutParams(new FrameLayout.LayoutParams(
				bmpButtonClear.getWidth() + 15,
				bmpButtonClear.getHeight(),
				Gravity.CENTER_VERTICAL | Gravity.RIGHT));
		clsBtn.setPadding(0, 0, 0, 0);
		clsBtn.setBackgroundColor(0x00FFFFFF);
		// Not focusable, so tapping it clears the text while the focus stays in the field.
		clsBtn.setFocusable(false);
		clsBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				keyword.getText().clear();
			}
		});
		// The right padding equals the clear button width, so typed text stops before the button:
		// a 30 pixel image gives a 45 pixel button and 45 pixels of padding.
		keyword.setPadding(keyword.getPaddingLeft() + 1,
				keyword.getPaddingTop() + 1,
				bmpButtonClear.getWidth() + 15,
				keyword.getPaddingBottom() + 1);

		inputArea.addView(clsBtn);
		// End of input area

		// Result message holder
		LinearLayout resultLayout = new LinearLayout(context);
		resultLayout.setOrientation(LinearLayout.HORIZONTAL);
		resultLayout.setGravity(Gravity.RIGHT);

		// Result message
		TextView result = new TextView(context);
		result.setId(RESULT_VIEW_ID);
		result.setLayoutParams(btnParams);
		result.setGravity(Gravity.RIGHT);
		// INVISIBLE keeps the row's height while no message is shown; the spinner instead starts
		// GONE.
		result.setVisibility(View.INVISIBLE);
		result.setTextColor(BORDER_COLOR);

		resultLayout.addView(result);

		// Progress circle
		ProgressBar progress = new ProgressBar(context, null,
				android.R.attr.progressBarStyleSmall);
		progress.setId(PROGRESS_BAR_ID);
		progress.setLayoutParams(btnParams);
		progress.setVisibility(View.GONE);

		resultLayout.addView(progress);
		// End of result message holder

		// Buttons setup
		prevBtn.setImageBitmap(ImageUtils.getBitmapFromPath(hdpi ? "/res/drawable/finderview_btn_prev_hdpi.png"
				: "/res/drawable/finderview_btn_prev.png"));
		nextBtn.setImageBitmap(ImageUtils.getBitmapFromPath(hdpi ? "/res/drawable/finderview_btn_next_hdpi.png"
				: "/res/drawable/finderview_btn_next.png"));

		FinderListener listener = new FinderListener();
		prevBtn.setOnClickListener(listener);
		nextBtn.setOnClickListener(listener);
		keyword.addTextChangedListener(listener);
		keyword.setOnKeyListener(listener);

		// Add buttons
		buttonLayout.addView(prevBtn);
		buttonLayout.addView(nextBtn);
		buttonLayout.addView(inputArea);

		// Add to entire panel
		addView(buttonLayout);
		addView(resultLayout);

		setClickable(false);
		setLongClickable(false);
	}

	/**
	 * Clearing the text goes through onTextChanged, so the keyword listener hears the empty text
	 * and the spinner appears.
	 */
	public void clearResult() {
		((EditText) findViewById(KEYWORD_VIEW_ID)).getText().clear();
	}

	/* (non-Javadoc)
	 * @see android.view.ViewGroup#dispatchDraw(android.graphics.Canvas)
	 */
	protected void dispatchDraw(Canvas canvas) {
		// Drawn before the children so they lie on top. The box starts 5 pixels down inside the 10
		// pixel top padding and 2 pixels in elsewhere: a 300 by 100 panel gives a box from (2, 5)
		// to (298, 98).
		RectF rectF = new RectF();
		rectF.set(2, 5, getMeasuredWidth() - 2, getMeasuredHeight() - 2);
		canvas.drawRoundRect(rectF, 5, 5, INNER_PAINT);
		canvas.drawRoundRect(rectF, 5, 5, BORDER_PAINT);
		super.dispatchDraw(canvas);
	}

	public EditText getKeywordView() {
		return (EditText) findViewById(KEYWORD_VIEW_ID);
	}

	/**
	 * @return the mOnCloseListener
	 */
	public OnCloseListener getOnCloseListener() {
		return mOnCloseListener;
	}

	/**
	 * @return the mOnKeywordChangeListener
	 */
	public OnKeywordChangeListener getOnKeywordChangeListener() {
		return mOnKeywordChangeListener;
	}

	/**
	 * @return the mOnNextListener
	 */
	public OnNextListener getOnNextListener() {
		return mOnNextListener;
	}

	/**
	 * @return the mOnPreviousListener
	 */
	public OnPreviousListener getOnPreviousListener() {
		return mOnPreviousListener;
	}

	/**
	 * @param onCloseListener
	 *            the mOnCloseListener to set
	 */
	public void setOnCloseListener(OnCloseListener onCloseListener) {
		mOnCloseListener = onCloseListener;
	}

	/**
	 * @param onKeywordChangeListener
	 *            the mOnKeywordChangeListener to set
	 */
	public void setOnKeywordChangeListener(
			OnKeywordChangeListener onKeywordChangeListener) {
		mOnKeywordChangeListener = onKeywordChangeListener;
	}

	/**
	 * @param onNextListener
	 *            the mOnNextListener to set
	 */
	public void setOnNextListener(OnNextListener onNextListener) {
		mOnNextListener = onNextListener;
	}

	/**
	 * @param onPreviousListener
	 *            the mOnPreviousListener to set
	 */
	public void setOnPreviousListener(OnPreviousListener onPreviousListener) {
		mOnPreviousListener = onPreviousListener;
	}

	/**
	 * Showing focuses the field and toggles the soft keyboard. Any other value, INVISIBLE as well
	 * as GONE, counts as closing.
	 */
	public void setVisibility(int visibility) {
		TextView keyword = (TextView) findViewById(KEYWORD_VIEW_ID);

		boolean visible = visibility == View.VISIBLE;

		if (visible) {
			keyword.requestFocus();

			InputMethodManager im = (InputMethodManager) getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			im.toggleSoftInputFromWindow(getWindowToken(), 0, 0);
		} else {
			// Emptying the text fires onTextChanged, which shows the spinner, so the result and
			// spinner are hidden only after this line.
			keyword.setText("");
			findViewById(RESULT_VIEW_ID).setVisibility(View.INVISIBLE);
			findViewById(PROGRESS_BAR_ID).setVisibility(View.GONE);

			InputMethodManager im = (InputMethodManager) getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(getWindowToken(), 0);
		}

		// The close listener is called after the new visibility is applied, so it already sees the
		// panel hidden.
		super.setVisibility(visibility);

		if (!visible && mOnCloseListener != null) {
			mOnCloseListener.onClose();
		}
	}

	/**
	 * A null or empty message hides the result text; otherwise it is shown. The spinner is turned
	 * off only when it is visible.
	 */
	public void showMessageAndHideProgress(String msg) {
		TextView resultView = (TextView) findViewById(RESULT_VIEW_ID);

		if (msg != null && msg.length() > 0) {
			resultView.setVisibility(View.VISIBLE);
			resultView.setText(msg);
		} else {
			resultView.setVisibility(View.INVISIBLE);
		}

		View progress = findViewById(PROGRESS_BAR_ID);
		if (progress.getVisibility() == View.VISIBLE) {
			progress.setVisibility(View.GONE);
		}
	}
}
