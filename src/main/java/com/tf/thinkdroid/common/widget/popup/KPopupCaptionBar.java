/*
 * Keeps a popup's caption bar in step with its view flipper. Flipper change events either put a
 * back arrow before the caption text, or remove the arrow and restore the earlier caption, or
 * replace the caption text with a string carried by the event. init builds the caption item, a
 * spacing view and a view that holds the bar's height, so it has to run before any event arrives
 * or setHeight is called. When the arrow is released, it reads a tag on the flipper's current view
 * to choose between returning to the first view and the previous one.
 */
package com.tf.thinkdroid.common.widget.popup;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.util.KPopupUtils;
import com.tf.thinkdroid.common.widget.actionitem.CaptionItem;

public class KPopupCaptionBar extends CaptionBar implements ViewFlipperChangeListener {

    /**
     * These values are compared with the Boolean stored under the BACK_ARROW tag of a flipper
     * view: true sends the arrow to the first view, false to the previous one.
     */
    public static boolean SHOW_FIRST_VIEW = true;
    public static boolean SHOW_PREV_VIEW = false;
    /**
     * Tag key under which a flipper view stores its back-arrow choice. KPopupContentViewCreator
     * sets it to SHOW_PREV_VIEW on the font size list.
     */
    public static int BACK_ARROW = 232323232;

    private Drawable arrowButtonImage_normal;
    private Drawable arrowButtonImage_pressed;

    /**
     * Created lazily by getArrowButton and then reused, so adding the arrow again after a removal
     * puts back the same button instance.
     */
    private ImageButton arrowButton;
    /**
     * Filler placed between the arrow and the caption content. Its text, set in init, depends on
     * screen density and API level.
     */
    private TextView spaceView;
    /**
     * Single-space text view whose minimum height sets the bar's height; setHeight changes it.
     */
    private TextView heightModulator;

    public KPopupCaptionBar(Context context, int uiSetType, View parent) {
        this(context, null, uiSetType, parent);
    }

    public KPopupCaptionBar(Context context, String captionName, int uiSetType, View parent) {
        super(context, captionName, uiSetType, parent);
    }

    @Override
    public void onFlipperViewChanged(ViewFlipperChangeEvent event) {
        updateArrowButton(event);
    }

    /**
     * Dispatches on the event type: 2 adds the arrow, 3 removes it, and 0 and 1 both just replace
     * the caption text. Any other type is ignored.
     */
    private void updateArrowButton(ViewFlipperChangeEvent event) {

        if (event.getEventType() == 2) {
            addArrowButton();
        } else if (event.getEventType() == 3) {
            removeArrowButton();
        } else if (event.getEventType() == 0) {
            showNextCation(event);
        } else if (event.getEventType() == 1) {
            showPreviousCation(event);
        }
    }

    private void showNextCation(ViewFlipperChangeEvent event) {
        setCaptionName(event);
    }

    private void showPreviousCation(ViewFlipperChangeEvent event) {
        setCaptionName(event);
    }

    private void setCaptionName(ViewFlipperChangeEvent event) {
        // Leaves the current text in place when the event has no data or the caption was not
        // created. Non-null data must be a String or the cast fails.
        if (event.getData() != null && caption != null) {
            String captionName = (String) event.getData();
            // From Honeycomb on, the name is wrapped in bold tags and parsed as HTML, so any
            // markup inside the name is interpreted too. Older versions get plain text.
            if (Build.VERSION_CODES.HONEYCOMB <= Build.VERSION.SDK_INT) {
                caption.setText(Html.fromHtml("<b>" + captionName + "</b>"));
            } else {
                caption.setText(captionName);
            }
        }
    }

    protected void addArrowButton() {
        // Only a ContentWrapper parent gives access to the KPopup whose flipper is inspected; the
        // content view is cast to KPopup without a check.
        if (parent instanceof ContentWrapper) {
            ViewFlipper contentViewFlipper = ((KPopup) ((ContentWrapper) parent).getContentView()).getViewFlipper();
            // The caption is rebuilt only when the flipper's first child is a ContentView, but the
            // wider caption width below is applied either way.
            if (contentViewFlipper.getChildAt(0) instanceof ContentView) {
                // Clearing first and then re-adding the arrow, the spacer and the content views
                // keeps the arrow at the left of the caption. The left padding is 10 dip from
                // Honeycomb on and 0 before.
                caption.removeAllViews();
                int paddingLeft = 0;
                if (Build.VERSION_CODES.HONEYCOMB <= Build.VERSION.SDK_INT) {
                    paddingLeft = 10;
                }
                caption.setPadding(KPopupUtils.dipToPixel(context, paddingLeft), 0, 0, 0);
                caption.addView(getArrowButton(0));
                caption.addView(spaceView);
                caption.addContentAllViews();
            }
            caption.setCaptionWidth(captionWidths[1]);
        }
    }

    /**
     * widthSize is not used; the button sizes itself in ArrowButton.onMeasure.
     */
    protected ImageView getArrowButton(int widthSize) {
        if (arrowButton == null) {
            arrowButton = new ArrowButton(getContext(), arrowButtonImage_normal, arrowButtonImage_pressed);
        }
        return arrowButton;
    }

    @Override
    protected void init() {
        setUISet(uISetType);

        setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // Both drawables must be loaded before the arrow button can exist, because getArrowButton
        // passes them to its constructor.
        arrowButtonImage_normal = getResources().getDrawable(R.drawable.btn_caption_back_normal);
        arrowButtonImage_pressed = getResources().getDrawable(R.drawable.btn_caption_back_checked);

        caption = createCation(captionName);

        spaceView = new TextView(context);
        // Example: density 2.0 gives one space. Density 1.5 is not above 1.5, so on Honeycomb or
        // later it gets two spaces, and before Honeycomb none.
        spaceView.setText(context.getResources().getDisplayMetrics().density > 1.5 ? " " :
            Build.VERSION_CODES.HONEYCOMB <= Build.VERSION.SDK_INT ? "  " : "");

        if (caption != null) {
            // Both branches set the same background, tiled along X. They differ only in the bar
            // padding: 2, 3, 2 and 0 dip on Honeycomb and later, none before.
            if (Build.VERSION_CODES.HONEYCOMB <= Build.VERSION.SDK_INT) {
                setPadding(KPopupUtils.dipToPixel(context, 2),
                        KPopupUtils.dipToPixel(context, 3),
                        KPopupUtils.dipToPixel(context, 2), 0);

                Drawable bitmapDrawable = new BitmapDrawable(
                        BitmapFactory.decodeResource(getResources(), R.drawable.bg_captionbar));
                ((BitmapDrawable) bitmapDrawable).setTileModeX(Shader.TileMode.REPEAT);
                caption.setBackgroundDrawable(bitmapDrawable);
            } else {
                setPadding(0, 0, 0, 0);
                Drawable bitmapDrawable = new BitmapDrawable(
                        BitmapFactory.decodeResource(getResources(), R.drawable.bg_captionbar));
                ((BitmapDrawable) bitmapDrawable).setTileModeX(Shader.TileMode.REPEAT);
                caption.setBackgroundDrawable(bitmapDrawable);
            }
            addView(caption);
        }
        // Runs even when no caption was made, so setHeight always has a view to update.
        initHeightModulator();
    }

    protected void initHeightModulator() {
        heightModulator = new TextView(context);
        heightModulator.setText(" ");
        heightModulator.setMinHeight(defaultCaptionbarHeight);
        addView(heightModulator);
    }

    /**
     * Reverses addArrowButton. It clears the arrow and spacer, then restores the 10 dip left
     * padding, the name kept in oldCaptionName and the first, narrower caption width. It expects
     * the caption to exist.
     */
    protected void removeArrowButton() {
        caption.removeAllViews();
        caption.setPadding(KPopupUtils.dipToPixel(context, 10), 0, 0, 0);
        if (Build.VERSION_CODES.HONEYCOMB <= Build.VERSION.SDK_INT) {
            caption.setText(Html.fromHtml("<b>" + oldCaptionName + "</b>"));
        } else {
            caption.setText(oldCaptionName);
        }
        caption.addContentAllViews();
        caption.setCaptionWidth(captionWidths[0]);
    }

    /**
     * Builds a CaptionItem that fills the bar, with the default name size and color, 10 dip left
     * padding and the first entry of captionWidths. removeArrowButton returns the caption to these
     * same values.
     */
    protected CaptionItem createCation(String captionName) {
        CaptionItem caption = new CaptionItem(getContext(), captionName, uISetType);
        caption.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        caption.setTextSize(defaultCaptionNameSize);
        caption.setTextColor(defaultCaptionNameColor);
        caption.setPadding(KPopupUtils.dipToPixel(context, 10), 0, 0, 0);
        caption.setCaptionWidth(captionWidths[0]);
        return caption;
    }

    /**
     * Back button that swaps between its two drawables by hand on touch instead of using a state
     * list.
     */
    private class ArrowButton extends ImageButton {

        private Drawable normal;
        private Drawable selected;

        public ArrowButton(Context context, Drawable arrowButtonImage_normal, Drawable arrowButtonImage_selected) {
            super(context);
            setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            setBackgroundDrawable(arrowButtonImage_normal);

            this.normal = arrowButtonImage_normal;
            this.selected = arrowButtonImage_selected;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(captionArrowSize + 1, captionArrowSize);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Down and move show the pressed image; only up restores the normal image and
            // navigates. Returning true consumes every event, so no click listener on this button
            // receives a click.
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressedBackground();
                break;
            case MotionEvent.ACTION_UP:
                setNormalBackground();
                if (parent instanceof ContentWrapper) {

                    ContentWrapper wrapper = (ContentWrapper) parent;
                    ViewFlipper contentViewFlipper = ((KPopup) wrapper.getContentView()).getViewFlipper();

                    // The tag is read from whichever flipper view is current at release. Example:
                    // the font size list built by KPopupContentViewCreator carries false, so the
                    // arrow calls showPrevView. A view with no tag, or with true, goes to the
                    // first view.
                    Boolean goBackOption = (Boolean) contentViewFlipper.getCurrentView().getTag(BACK_ARROW);
                    if (goBackOption == null || (goBackOption == SHOW_FIRST_VIEW)) {
                        ((KPopup) wrapper.getContentView()).gotoFirstView();
                    } else if (goBackOption == SHOW_PREV_VIEW) {
                        ((KPopup) wrapper.getContentView()).showPrevView();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                setPressedBackground();
                break;
            }
            return true;
        }

        public void setNormalBackground() {
            if (normal != null) {
                setBackgroundDrawable(normal);
            }
        }

        public void setPressedBackground() {
            if (selected != null) {
                setBackgroundDrawable(selected);
            }
        }

    }

    /**
     * height is in dip and is converted to pixels. Call this only after init has created
     * heightModulator.
     */
    public void setHeight(int height) {
        heightModulator.setMinHeight(KPopupUtils.dipToPixel(context, height));
    }
}
