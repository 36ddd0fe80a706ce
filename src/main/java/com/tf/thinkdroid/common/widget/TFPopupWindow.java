/*
 * Wraps a PopupWindow whose content view is always a ContentWrapper. Content, size, scroll button
 * and caption calls go to the wrapper; width, height, showing and dismissing go to the
 * PopupWindow. initialize, run from the constructor, creates both and sizes the popup to its
 * content; setBackground replaces the popup's background with a BackgroundDrawable.
 */
package com.tf.thinkdroid.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.tf.thinkdroid.common.widget.popup.ContentWrapper;

/**
 * A popup of the action bar: a PopupWindow whose content sits in a ContentWrapper (caption bar and
 * scroll buttons around it). getContentView and setContentView work on the wrapped content.
 * Subclasses (TFContextMenu) build their own window in initialize.
 */
public class TFPopupWindow {

    /**
     * A rounded box with a one pixel border in the first colour, filled top to bottom with a
     * gradient from the second colour to the third.
     */
    class BackgroundDrawable extends Drawable {

        private final int borderColor;
        private final int startColor;
        private final int endColor;
        /**
         * One paint serves fill and border, so alpha and colour filter set on the drawable apply
         * to both.
         */
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        BackgroundDrawable(int borderColor, int startColor, int endColor) {
            this.borderColor = borderColor;
            this.startColor = startColor;
            this.endColor = endColor;
        }

        @Override
        public void draw(Canvas canvas) {
            // Insetting half a pixel keeps the one pixel stroke inside the bounds: bounds of 0 to
            // 100 give a path from 0.5 to 99.5.
            RectF r = new RectF(getBounds());
            r.inset(0.5f, 0.5f);
            paint.setStyle(Paint.Style.FILL);
            // The gradient is rebuilt on each draw so it spans the current top and bottom.
            paint.setShader(new LinearGradient(0, r.top, 0, r.bottom, startColor, endColor, Shader.TileMode.CLAMP));
            canvas.drawRoundRect(r, 6, 6, paint);
            // The shader is cleared so the border is drawn in the plain border colour.
            paint.setShader(null);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(borderColor);
            canvas.drawRoundRect(r, 6, 6, paint);
        }

        @Override
        public int getOpacity() {
            // Translucent because the rounded corners leave transparent pixels.
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            paint.setColorFilter(cf);
        }
    }

    class ContentViewWrapper extends LinearLayout {

        protected ContentViewWrapper() {
            super(null);
        }

    }

    /**
     * Protected so subclasses that build their own window in initialize can set and use them.
     */
    protected Context context;
    protected Handler handler;
    protected PopupWindow mPopup;
    protected Drawable mBackground;
    private ContentWrapper contentWrapper;

    /**
     * @param uiSetType the UI set of the caption bar and buttons
     */
    public TFPopupWindow(Context context, int uiSetType) {
        // Passes no attributes and boxes the UI set type as the defStyle value.
        this(context, null, uiSetType);
    }

    public TFPopupWindow(Context context, AttributeSet attrs, Integer defStyle) {
        // An overridden initialize runs here, before the subclass's own field initializers.
        initialize(context, attrs, defStyle);
    }

    /**
     * Builds the window; defStyle is the UI set type of the content wrapper.
     */
    protected void initialize(Context context, AttributeSet attrs, Integer defStyle) {
        this.context = context;
        handler = new Handler();
        mPopup = new PopupWindow(context, attrs);
        // Focusable so the popup takes key input, and outside touches are delivered to it.
        mPopup.setFocusable(true);
        mPopup.setOutsideTouchable(true);
        // A null defStyle falls back to UI set type 0.
        contentWrapper = new ContentWrapper(context, defStyle == null ? 0 : defStyle);
        mPopup.setContentView(contentWrapper);
        mPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public ContentWrapper getContentWrapper() {
        return contentWrapper;
    }

    /**
     * Returns the view placed inside the wrapper, not the wrapper itself.
     */
    public View getContentView() {
        return contentWrapper.getContentView();
    }

    public void setContentView(View view) {
        contentWrapper.setContentView(view);
    }

    public void setContentSize(int width, int height) {
        contentWrapper.setSize(width, height);
    }

    public void setScrollButtonDrawable(Drawable upButtonDrawable, Drawable downButtonDrawable) {
        contentWrapper.setScrollButtonDrawable(upButtonDrawable, downButtonDrawable);
    }

    public void setCaptionName(String name) {
        contentWrapper.getCaptionBar().setCaptionName(name);
    }

    public void setBackground(int borderColor, int startColor, int endColor) {
        mBackground = new BackgroundDrawable(borderColor, startColor, endColor);
        mPopup.setBackgroundDrawable(mBackground);
    }

    /**
     * Replaces the WRAP_CONTENT width set in initialize.
     */
    public void setPopupWidth(int width) {
        mPopup.setWidth(width);
    }

    public void setPopupHeight(int height) {
        mPopup.setHeight(height);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        mPopup.setOnDismissListener(listener);
    }

    /**
     * Anchors with zero offsets.
     */
    public void showAsDropDown(View anchor) {
        showAsDropDown(anchor, 0, 0);
    }

    public void showAsDropDown(View anchor, int xoff, int yoff) {
        mPopup.showAsDropDown(anchor, xoff, yoff);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        mPopup.showAtLocation(parent, gravity, x, y);
    }

    public boolean isShowing() {
        return mPopup.isShowing();
    }

    public void dismiss() {
        mPopup.dismiss();
    }
}
