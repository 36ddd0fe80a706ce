/*
 * Timer task that toggles a caret's paint flag and repaints only the area around the caret. Each
 * run first checks whether the selection's composing range has changed since the last run; if it
 * has, the task repaints the whole root view and skips blinking for that tick. Nothing blinks when
 * there is no current range or when the range is a selection. Exceptions are printed and
 * swallowed, so an uncaught failure cannot end the Timer thread.
 */
package com.tf.thinkdroid.show.text;

import java.awt.geom.Rectangle2D;
import java.util.TimerTask;

class BlinkTask extends TimerTask {
    private final Caret caret;
    /**
     * Compared by reference, so a new Range object with the same bounds still triggers a full
     * repaint.
     */
    private Range mPrevComposingRange = null;

    BlinkTask(Caret caret) {
        this.caret = caret;
    }

    @Override
    public void run() {
        try {
            Selection selection = caret.mRootView.getSelection();

            Range composingRange = selection.getComposingRange();
            if (mPrevComposingRange != composingRange) {
                caret.mRootView.repaint();
                mPrevComposingRange = composingRange;
                return;
            }

            Range currentRange = selection.current();

            if (currentRange == null) {
                return;
            }

            // no caret blinking while a selection exists
            if (currentRange.isSelection()) {
                return;
            }

            // A null rectangle leaves both the paint flag and the display unchanged.
            Rectangle2D.Float r = caret.mRootView.modelToView(currentRange.getDot(), currentRange
                    .getDotBias());
            if (r != null) {
                // caret를 paint하는 부분
                caret.mPaintable = !caret.mPaintable;

                float l_caretWidth = 1.0f;

                // Caret의 width(5)는 Zoom비율과 dpi와 함께 변하게 된다.
                int caretWidth = Math.round(5f * l_caretWidth
                        * caret.mRootView.getRendererFactory().getDensity()
                        * caret.mRootView.getZoomFactor());

                // The repaint box is clamped at 0. With r.x 40 and caretWidth 5, x is 34; with
                // r.width 2 and r.height 20, width is 10 + 2 + 4 + 2 = 18.
                int x = (int) Math
                        .max(0, r.x - caretWidth /* right of caret */- 1/*
                                                                         * left
                                                                         * of
                                                                         * caret
                                                                         */);
                int y = (int) Math.max(0, r.y - 1/* top of caret */);
                int width = (int) (caretWidth * 2/*
                                                * right of caret + left of caret
                                                */
                        + (r.width + r.height / 5) + 2/*
                                                    * fontWidth +
                                                    * italicMargin
                                                    */);
                int height = (int) r.height + 2/* caret margin */;

                caret.mRootView.repaint(x, y, width, height);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
