package com.tf.thinkdroid.common.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

public class TFPopupWindow {

    /**
     * Draws nothing, and ignores alpha and color filter settings.
     */
    class BackgroundDrawable extends Drawable {

        @Override
        public void draw(Canvas canvas) {
        }

        @Override
        public int getOpacity() {
            return 0;
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
        }
    }

    class ContentViewWrapper extends LinearLayout {

        /**
         * Passes a null Context to the LinearLayout constructor.
         */
        protected ContentViewWrapper() {
            super(null);
        }

    }

}
