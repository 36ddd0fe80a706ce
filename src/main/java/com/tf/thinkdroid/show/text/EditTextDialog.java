/*
 * Hosts a light-themed dialog for editing the text of one shape. show() reuses a single instance
 * per activity, attaches the document, and takes its background from the shape's fill or, failing
 * that, from the shape's container. load() then builds an EditorRootView inside a scrolling
 * container. onCreate assembles the layout once (background layer, scroller, toolbars) and
 * restores the saved zoom, while onStop releases the view and document and saves the zoom. Key
 * events go first to EditTextKeyHandler and touches inside the scroller first to a dual gesture
 * detector; ensureVisibility scrolls so both ends of the selection stay on screen.
 */
package com.tf.thinkdroid.show.text;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tf.awt.Rectangle;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.thinkdroid.common.view.DualGestureDetector;
import com.tf.thinkdroid.common.widget.TFScrollView;
import com.tf.thinkdroid.common.widget.TouchToolbars;
import com.tf.thinkdroid.drawing.image.DrawingImageManager;
import com.tf.thinkdroid.drawing.util.TypeConverter;
import com.tf.thinkdroid.sg.R;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowShapeUtils;

import java.text.NumberFormat;

/**
 * One instance is kept in SHARED and reused while the activity stays the same. Fields are filled
 * in two stages: the views in onCreate, then the document, background and root view in show and
 * load. Methods that touch views therefore need onCreate to have run first.
 */
public class EditTextDialog extends Dialog {

    /**
     * Editor's shared instance.
     */
    private static EditTextDialog SHARED = null;

    /**
     * Background for this editor.
     */
    private Background mBackground;

    /**
     * Editor's container view for horizontal and vertical scrolls
     */
    private TFScrollView mContainerView;

    /**
     * Model document.
     */
    private DefaultStyledDocument mDocument;

    /**
     * Editor's event listener.
     */
    private EditTextKeyHandler mKeyHandler;

    /**
     * Editor's root view.
     */
    private EditorRootView mRootView;

    /**
     * Editor's tool bars.
     */
    private TouchToolbars mTouchToolbars;

    /**
     * Editor's watch for setting or getting zoom factor.
     */
    private float mZoomFactor = 1.0f;

    /**
     * Main activity.
     */
    private ShowActivity mActivity;

    /**
     * Dual touch gesture detector for the editor.
     */
    private DualGestureDetector mGestureDetector = null;

    /**
     * Temporary object to evaluate container view's rectangle.
     */
    private Rect mContainerRect = new Rect();

    /**
     * Constructor, Private.
     * 
     * @param activity Main activity.
     */
    private EditTextDialog(ShowActivity activity) {
        // The activity is kept separately from the dialog's context because its handler, window
        // manager, actions and toasts are used throughout.
        super(activity, android.R.style.Theme_Light);
        mActivity = activity;
    }

    /**
     * Creates the editor's tool bars.
     * 
     * @return Tool bars.
     */
    private TouchToolbars createToolbars() {

        // Each call without a parent id adds a top-level button. Calls that pass a parent id add
        // an item under that button, so every parent is added before its children.
        TouchToolbars toolbars = new TouchToolbars(mActivity);

        Resources resources = mActivity.getResources();

        /* SoftInput */
        toolbars.addIconButton(R.id.show_action_edit_text_show_soft_input, resources.getString(R.string.show_label_keyboard),
                resources.getDrawable(R.drawable.show_ic_tool_switch_soft_input));

        /* Select */
        toolbars.addIconButton(R.id.show_action_edit_text_select, resources.getString(R.string.show_label_select),
                resources.getDrawable(R.drawable.show_ic_tool_select));
        toolbars.addIconButton(R.id.show_action_edit_text_select, R.id.show_action_edit_text_select_all, resources.getString(R.string.show_label_select_all),
                resources.getDrawable(R.drawable.show_ic_tool_select_all), false);
        toolbars.addIconButton(R.id.show_action_edit_text_select, R.id.show_action_edit_text_select_word, resources.getString(R.string.show_label_select_word),
                resources.getDrawable(R.drawable.show_ic_tool_select_word), false);
        toolbars.addIconButton(R.id.show_action_edit_text_select, R.id.show_action_edit_text_select_line, resources.getString(R.string.show_label_select_line),
                resources.getDrawable(R.drawable.show_ic_tool_select_line), false);
        toolbars.addIconButton(R.id.show_action_edit_text_select, R.id.show_action_edit_text_select_paragraph, resources.getString(R.string.show_label_select_paragraph),
                resources.getDrawable(R.drawable.show_ic_tool_select_paragraph), false);

        /* Font */
        toolbars.addIconButton(R.id.show_action_edit_text_font, resources.getString(R.string.show_label_font),
                resources.getDrawable(R.drawable.show_ic_tool_format_font));
        // The string array is the fixed list of choices offered by the font-size button, ordered
        // from smallest to largest.
        toolbars.addListButton(R.id.show_action_edit_text_font, R.id.show_action_edit_text_font_size, resources.getString(R.string.show_label_font_size),
                resources.getDrawable(R.drawable.show_ic_tool_format_font_size),
                new String[]{"8", "9", "10", "11", "12", "14", "16", "18", "20", "24", "28", "32", "36", "40", "44",
                "48", "54", "60", "66", "72", "80", "88", "96"});

        // Separators go into the font group, so where they fall among the size, style and colour
        // items depends on the order of these calls.
        toolbars.addSeparator(R.id.show_action_edit_text_font);

        toolbars.addIconButton(R.id.show_action_edit_text_font, R.id.show_action_edit_text_font_bold, resources.getString(R.string.show_label_bold),
                resources.getDrawable(R.drawable.show_ic_tool_format_font_bold), true);
        toolbars.addIconButton(R.id.show_action_edit_text_font, R.id.show_action_edit_text_font_italic, resources.getString(R.string.show_label_italic),
                resources.getDrawable(R.drawable.show_ic_tool_format_font_italic), true);
        toolbars.addIconButton(R.id.show_action_edit_text_font, R.id.show_action_edit_text_font_superscript, resources.getString(R.string.show_label_superscript),
                resources.getDrawable(R.drawable.show_ic_tool_format_font_superscript), 1);
        toolbars.addIconButton(R.id.show_action_edit_text_font, R.id.show_action_edit_text_font_subscript, resources.getString(R.string.show_label_subscript),
                resources.getDrawable(R.drawable.show_ic_tool_format_font_subscript), 1);

        toolbars.addSeparator(R.id.show_action_edit_text_font);

        toolbars.addColorButton(R.id.show_action_edit_text_font, R.id.show_action_edit_text_font_color, resources.getString(R.string.show_label_font_color),
                resources.getDrawable(R.drawable.show_ic_tool_format_font_color));

        /* Paragragh */
        toolbars.addIconButton(R.id.show_action_edit_text_align, resources.getString(R.string.show_label_text_align),
                resources.getDrawable(R.drawable.show_ic_tool_format_text_align));
        // The bullet and indent buttons take no parent id, so they sit at top level beside the
        // align button rather than under it.
        toolbars.addIconButton(R.id.show_action_edit_text_bullet, resources.getString(R.string.show_label_bullet),
                resources.getDrawable(R.drawable.show_ic_tool_bullet), true);
        toolbars.addIconButton(R.id.show_action_edit_text_decrease_indent, resources.getString(R.string.show_label_decrease_indent),
                resources.getDrawable(R.drawable.show_ic_tool_decrease_indent), false);
        toolbars.addIconButton(R.id.show_action_edit_text_increase_indent, resources.getString(R.string.show_label_increase_indent),
                resources.getDrawable(R.drawable.show_ic_tool_increase_indent), false);

        /* Clipboard */
        toolbars.addIconButton(R.id.show_action_edit_text_clipboard, resources.getString(R.string.show_label_clipboard),
                resources.getDrawable(R.drawable.show_ic_tool_clipboard));
        toolbars.addIconButton(R.id.show_action_edit_text_clipboard, R.id.show_action_edit_text_copy, resources.getString(R.string.show_label_copy),
                resources.getDrawable(R.drawable.show_ic_tool_copy), false);
        toolbars.addIconButton(R.id.show_action_edit_text_clipboard, R.id.show_action_edit_text_cut, resources.getString(R.string.show_label_cut),
                resources.getDrawable(R.drawable.show_ic_tool_cut), false);
        toolbars.addIconButton(R.id.show_action_edit_text_clipboard, R.id.show_action_edit_text_paste, resources.getString(R.string.show_label_paste),
                resources.getDrawable(R.drawable.show_ic_tool_paste), false);

        // onCreate attaches the result below the scroller.
        return toolbars;
    }

    /**
     * Returns a background object.
     * 
     * @param document Model document.
     * @return Background object.
     */
    private static final Background getBackground(DefaultStyledDocument document) {

        // When the shape itself has no fill, its container's background is used instead. The
        // result is null when neither is filled, and dispatchDraw then paints nothing extra.
        IShape shape = document.getShapeObject();

        if (shape.getFillFormat().isFilled() == false) {
            shape = shape.getContainer().getBackground();
        }

        return getFillObject(shape);
    }

    /**
     * Returns background object.
     * 
     * @param shape Master slide's shape.
     * @return Background object.
     */
    private static final Background getFillObject(IShape shape) {

        // Stays null unless the fill format reports a fill.
        Background background = null;
        FillFormat fillFormat = shape.getFillFormat();

        if (fillFormat.isFilled() == true) {

            background = new Background();
            int type = fillFormat.getType();

            // Types 2 and 3 keep their number and hold a Bitmap, which BackgroundLayout draws
            // tiled or stretched. Every other type becomes type 0 with a converted colour, which
            // dispatchDraw casts to Integer.
            switch (type) {
                // Image
                case 2:
                case 3: {
                    background.mType = type;
                    // The bitmap is looked up by the fill's image index, relative to this shape.
                    background.mBackgroundObject = DrawingImageManager.getBitmap(fillFormat.getImageIndex(), shape);

                    break;
                }

                default: {
                    background.mType = 0;
                    background.mBackgroundObject = TypeConverter.convert(fillFormat.getColor(), fillFormat.getOpacity(), shape);

                    break;
                }
            }
        }

        return background;
    }

    /**
     * Loads a root view.
     */
    private void load() {
        // A root view left from an earlier show is closed before a new one replaces it.
        if (mRootView != null) {
            mRootView.close();
        }

        // Width comes from the shape's text-box bounds at scale 1.0; for example, a box from x=40
        // to x=440 gives 400. Height is the full display height, not the height of the box.
        RectF rect = ShowShapeUtils.getTextBoxBounds(mDocument.getShapeObject(), null, 1.0f);

        int width = Math.round(rect.right - rect.left);
        int height = mActivity.getWindowManager().getDefaultDisplay().getHeight();

        mRootView = new EditorRootView(mActivity, mDocument, width, height, mZoomFactor, this);
        mRootView.loadChildren();
        // Earlier children are removed so the scroller holds exactly one child, the new root view.
        mContainerView.removeAllViews();

        mContainerView.addView(mRootView);

        // Posted so the zoom and scrolling run after the new view has been laid out. setZoomFactor
        // also shows the zoom toast each time the editor opens.
        mActivity.getHandler().post(new Runnable() {

            @Override
            public void run() {
                mContainerView.requestLayout();
                mContainerView.invalidate();
                setZoomFactor(mZoomFactor);

                // Brings the current selection into view once the layout is in place.
                ensureVisibility(mRootView.getSelection().current(), true);
            }
        });
    }

    /**
     * Shows this editor.
     * 
     * @param activity Main activity.
     * @param mDocument Model document.
     * @return Editor's shared instance.
     */
    public static EditTextDialog show(ShowActivity activity, DefaultStyledDocument mDocument) {

        // A new instance is created on first use or when the activity differs; otherwise the
        // existing instance and its activity are reused.
        if (SHARED == null || SHARED.mActivity != activity) {
            SHARED = new EditTextDialog(activity);
        }

        // The document and background are replaced on every call, even when the instance is
        // reused.
        SHARED.mDocument = mDocument;
        SHARED.mBackground = getBackground(mDocument);

        // show must come before load: the first show runs onCreate, which creates the
        // mContainerView that load fills.
        SHARED.show();
        SHARED.load();

        return SHARED;

    }

    /* API */

    /**
     * Handle configuration change.
     * 
     * @param newConfig The new device configuration.
     */
    public void configurationChanged(Configuration newConfig) {

        // A hardware keyboard counts as available only when the configuration reports it as not
        // hidden.
        boolean hasHardKeyboard = (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO);

        if (getToolbars() != null) {
            // The soft-input toolbar button is enabled only when there is no hardware keyboard.
            getToolbars().setEnabled(R.id.show_action_edit_text_show_soft_input, (hasHardKeyboard == false));
        }

        if (getRootView() != null) {

            final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

            if (hasHardKeyboard) {

                // Shows the soft input after a short delay.
                mActivity.getHandler().postDelayed(new Runnable() {
                    
                    @Override
                    public void run() {
                        imm.showSoftInput(getRootView(), 0);
                    }
                }, 100);


            }
            else {
                imm.hideSoftInputFromWindow(getRootView().getWindowToken(), 0);
            }
        }

    }

    /**
     * Gives EditTextKeyHandler the first chance at each key event. Only events it does not
     * consume, such as the back key, reach the default Dialog handling.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {

        boolean result = false;

        if (mKeyHandler != null) {
            result = mKeyHandler.dispatchKeyEvent(event);
        }

        return (result == false) ? super.dispatchKeyEvent(event) : result;
    }

    /*
     * (non-Javadoc)
     * @see android.app.Dialog#dispatchTouchEvent(android.view.MotionEvent)
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // The touch point is tested against the scroller's visible rectangle. Touches outside it,
        // for example on the toolbars, go straight to default dispatch.
        getContainerView().getGlobalVisibleRect(mContainerRect);
        if (mContainerRect.contains((int) ev.getX(), (int) ev.getY()) == true) {

            // Only touches the gesture detector consumes stop here; all others still reach the
            // views.
            if (mGestureDetector.onTouchEvent(ev) == true) {
                return true;
            }

        }

        return super.dispatchTouchEvent(ev);
    }

    public void ensureVisibility(final Range range) {
        // Same as the two-argument form with forceScroll set to false.
        ensureVisibility(range, false);
    }

    /**
     * Adjusts scroll with current selection if caret is partially hidden.
     */
    public void ensureVisibility(final Range range, final boolean forceScroll) {

        // A null range does nothing. The work runs on the UI thread because it reads view geometry
        // and scrolls.
        if (range != null) {

            getActivity().runOnUiThread(new Runnable() {
                
                @Override
                public void run() {
                    // Checked again inside the runnable because onStop may clear mRootView before
                    // the runnable runs.
                    if (getRootView() != null && range != null) {


                        TFScrollView containerView = getContainerView();
                        // Mark and dot are the two ends of the selection. If either cannot be
                        // mapped to view coordinates, nothing is scrolled.
                        Rectangle markRect = getRootView().modelToView(range.getMark(), range.getMarkBias());

                        if (markRect == null) {
                            return;
                        }

                        Rect rect = new Rect(markRect.x, markRect.y, markRect.x + markRect.width, markRect.y + markRect.height);

                        markRect = getRootView().modelToView(range.getDot(), range.getDotBias());
                        if (markRect == null) {
                            return;
                        }
                        // rect now covers both ends. For example, a mark at (10,20) sized 2x18 and
                        // a dot at (300,60) sized 2x18 give (10,20)-(302,78).
                        rect.union(markRect.x, markRect.y, markRect.x + markRect.width, markRect.y + markRect.height);


                        // The visible area of the scroller in content coordinates, minus the right
                        // padding, the vertical scrollbar width and the bottom padding.
                        Rect scrollbound = new Rect(containerView.getScrollX(), containerView.getScrollY(),
                                containerView.getScrollX() + containerView.getWidth() - containerView.getPaddingRight() - containerView.getVerticalScrollbarWidth(),
                                containerView.getScrollY() + containerView.getHeight() - containerView.getPaddingBottom());

                        // When the selection starts past either horizontal edge, it is shifted a
                        // further resource-defined margin in that direction, so the scroll leaves
                        // room beyond the caret. For example, with the view showing 0 to 480 and a
                        // margin of 20, a rect starting at 500 is requested from 520.
                        int adjustment = Math.round(mActivity.getResources().getDimension(R.dimen.edit_text_visibility_adjustment));
                        if (rect.left >= scrollbound.right) {
                            rect.left += adjustment;
                            rect.right += adjustment;
                        } else if (rect.left <= scrollbound.left) {
                            rect.left -= adjustment;
                            rect.right -= adjustment;
                        }

                        // With immediate set to true, requestRectangleOnScreen asks the parent
                        // views, here the scroller, to scroll without animation.
                        getRootView().requestRectangleOnScreen(rect, true);


                    }

                }
            });



        }
    }

    /* Properties */

    /**
     * Returns a main activity.
     * 
     * @return Main activity.
     */
    public ShowActivity getActivity() {
        return mActivity;
    }

    /**
     * Returns an editor's container view.
     * 
     * @return Editor's container view.
     */
    public TFScrollView getContainerView() {
        return mContainerView;
    }

    /**
     * Returns model document.
     * 
     * @return Model document.
     */
    public DefaultStyledDocument getDocument() {
        return mDocument;
    }

    /**
     * Returns an editor's root view.
     * 
     * @return Editor's root view.
     */
    public EditorRootView getRootView() {
        return mRootView;
    }

    /**
     * Returns an editor's tool bars.
     * 
     * @return Editor's tool bars.
     */
    public TouchToolbars getToolbars() {
        return mTouchToolbars;
    }

    /*
     * (non-Javadoc)
     * @see android.app.Dialog#onCreate(android.os.Bundle)
     */
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setTitle(mActivity.getString(R.string.show_label_edit_text));

        // 0.5 is the fallback when no zoom has been saved; onStop writes the value back under the
        // same key.
        mZoomFactor = 0.5f;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext());
        mZoomFactor = prefs.getFloat(getContext().getString(R.string.show_pref_edit_text_zoom), mZoomFactor);

        LinearLayout.LayoutParams params;

        // Base layout
        LinearLayout layout = new BackgroundLayout(mActivity);
        // BackgroundLayout is the content view, so its dispatchDraw paints the fill behind the
        // scroller and the toolbars.
        params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        layout.setLayoutParams(params);
        layout.setOrientation(LinearLayout.VERTICAL);
        setContentView(layout);

        FrameLayout frameLayout = new FrameLayout(mActivity);
        params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        // Weight 1 lets the frame take all the height left over by the WRAP_CONTENT toolbars.
        params.weight = 1.0f;
        frameLayout.setLayoutParams(params);
        layout.addView(frameLayout);

        // Scroller
        TFScrollView scrollView = new TFScrollView(mActivity);
        params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        scrollView.setLayoutParams(params);
        scrollView.setUpdateScrollOnLayout(false);
        scrollView.setVerticalScrollBarEnabled(true);
        scrollView.setScrollBarStyle(TFScrollView.SCROLLBARS_OUTSIDE_OVERLAY);
        frameLayout.addView(scrollView);
        mContainerView = scrollView;

        // The detector is fed from dispatchTouchEvent, so it sees touches before any child view
        // does.
        mGestureDetector = new DualGestureDetector(getContext(), new DualGestureHandler(this));

        // Tool bars
        TouchToolbars toolbars = createToolbars();
        mTouchToolbars = toolbars;
        params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        mTouchToolbars.setLayoutParams(params);
        layout.addView(mTouchToolbars);

        // Created last; until then, dispatchKeyEvent falls through to the default Dialog handling.
        mKeyHandler = new EditTextKeyHandler(this);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Dialog#onStop()
     */
    @Override
    protected void onStop() {

        // Invalidates the active slide, then closes the root view. This step relies on load having
        // set mRootView.
        mActivity.invalidateActiveSlide();

        mRootView.close();
        mRootView = null;

        // The document and background are cleared so the shared instance holds no reference to
        // them; the next show sets them again.
        mDocument = null;
        mBackground = null;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext());
        SharedPreferences.Editor edit = prefs.edit();
        edit.putFloat(getContext().getString(R.string.show_pref_edit_text_zoom), mZoomFactor);
        // commit writes synchronously, saving the current zoom for the next onCreate.
        edit.commit();

        mActivity.showSlideCount(mActivity.getCore().getActiveSlideIndex());
        
        super.onStop();
    }

    /**
     * Sets zoom factor change.
     * 
     * @param zoom zoom factor.
     */
    public float getZoomFactor() {
        return mZoomFactor;
    }

    public void setZoomFactor(float zoom) {

        mZoomFactor = zoom;
        // Needs a root view, so this must not be called before load.
        mRootView.setZoomFactor(zoom);

        // The percent formatter turns the factor into a label; for example, 0.75 becomes 75% in a
        // typical locale.
        String string = NumberFormat.getPercentInstance().format(zoom);
        mActivity.showToastMessage(string);

    }

    /* Classes */

    /**
     * Background information.
     */
    private static class Background {

        /**
         * Type of background.
         */
        private int mType;

        /**
         * Object to draw background.
         */
        private Object mBackgroundObject;
    }

    /**
     * Layout with custom background.
     */
    private class BackgroundLayout extends LinearLayout {

        /**
         * Previous orientation of device. <br>
         * If a current value of orientation is different from previous one, the soft input is treated as hidden.
         */
        private int mOrientation;

        /**
         * Whether the soft input is considered visible.
         */
        private boolean mVisibility = false;

        /**
         * Constructor.
         * 
         * @param context Context.
         */
        public BackgroundLayout(Context context) {
            super(context);
        }

        /*
         * (non-Javadoc)
         * @see android.view.ViewGroup#dispatchDraw(android.graphics.Canvas)
         */
        @Override
        protected void dispatchDraw(Canvas canvas) {

            // Without a resolved background, only the children are drawn.
            if (mBackground != null && mBackground.mBackgroundObject != null) {

                if (mBackground.mType == 0) {
                    // Only Color
                    canvas.drawColor((Integer) mBackground.mBackgroundObject);

                } else if (mBackground.mType == 2) {
                    // Tiled image

                    Bitmap image = (Bitmap) mBackground.mBackgroundObject;

                    float width = image.getScaledWidth(canvas);
                    float height = image.getScaledHeight(canvas);

                    // Adding 0.5 before rounding always gives floor plus one, so the tiles cover
                    // the canvas. A 1000-pixel canvas with 300-pixel tiles gives round(3.83) = 4
                    // columns, and an exact 900 gives round(3.5) = 4, one more than needed.
                    int columnCount = Math.round(canvas.getWidth() / width + 0.5f);
                    int rowCount = Math.round(canvas.getHeight() / height + 0.5f);

                    Paint paint = new Paint();
                    for (int column = 0; column < columnCount; column++) {

                        for (int row = 0; row < rowCount; row++) {
                            canvas.drawBitmap(image, column * width, row * height, paint);

                        }

                    }

                } else if (mBackground.mType == 3) {
                    // Stretched image

                    Bitmap image = (Bitmap) mBackground.mBackgroundObject;
                    Paint paint = new Paint();
                    // A null source rectangle stretches the whole bitmap to the size of the
                    // canvas.
                    canvas.drawBitmap(image, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), paint);

                }
            }

            // Children are drawn after the background so they appear on top of it.
            super.dispatchDraw(canvas);
        }

        /**
         * Called on soft input visibility changed.
         * 
         * @param visibility New visibility.
         */
        private void onSoftInputVisibilityChanged(final boolean visibility) {

            if (EditTextDialog.this != null) {
                // Posted so that the toolbar visibility change is not made inside the layout pass
                // that called onSizeChanged.
                post(new Runnable() {
                    
                    public void run() {
                        // While the soft input is visible the toolbars are GONE and take no space;
                        // they return when the soft input is hidden.
                        int visiblity = (visibility) ? View.GONE : View.VISIBLE;
                        EditTextDialog.this.getToolbars().setVisibility(visiblity);
                    }
                });
            }
        }

        /*
         * (non-Javadoc)
         * @see android.view.View#onSizeChanged(int, int, int, int)
         */
        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            int currentOrientation = getContext().getResources().getConfiguration().orientation;

            int screenH = getActivity().getWindowManager().getDefaultDisplay().getHeight();
            // An orientation change also changes the height, so it is not read as a keyboard
            // change; instead, the soft input is assumed hidden and the toolbars are restored.
            // mOrientation starts at 0, so the first call lands here unless the reported
            // orientation is also 0.
            if (currentOrientation != mOrientation) {
                mOrientation = currentOrientation;

                if (mVisibility) {
                    mVisibility = false;
                    onSoftInputVisibilityChanged(mVisibility);
                }

            } else {

                // The height change is measured as a share of the display height. On an 800-pixel
                // display, a drop from 700 to 400 gives -0.375, read as the soft input opening,
                // while a drop of 200 gives -0.25 and is ignored. A rise of at least 0.3 is read
                // as it closing.
                float rate = (float) (h - oldh) / screenH;
                if (Math.abs(rate) >= 0.3f) {
                    mVisibility = rate < 0;
                    onSoftInputVisibilityChanged(mVisibility);
                }
            }
        }
    }

}
