/*
 * Computes the top-left position of a laid-out text view inside a shape's text frame. The format's
 * twip margins are converted to pixels, and the frame is offset by the left and top margins. The
 * anchor type then selects top, bottom or middle placement vertically. Horizontally, only some
 * anchor codes center the text; the rest align it to the left margin.
 */
package com.tf.thinkdroid.show.action;

import com.tf.drawing.IShape;
import com.tf.drawing.TextFormat;
import com.tf.thinkdroid.show.ShowUtils;
import com.tf.thinkdroid.show.text.RootView;

import java.awt.Insets;
import java.awt.geom.Rectangle2D;

public final class ShowTextUtils {

    public static float[] getTextAnchorPoint(RootView textView, IShape comp, TextFormat textFormat,
                                             float tfRootWidth, float tfRootHeight) {

        final float twRootWidth = textView.getViewWidth();
        final float twRootHeight = textView.getViewHeight();

        final Insets margin = textFormat.getMargin();
        final int anchorType = textFormat.getAnchorType();

        final float mtop = ShowUtils.twipToPixel(margin.top);
        float mbottom = ShowUtils.twipToPixel(margin.bottom);
        float mleft = ShowUtils.twipToPixel(margin.left);

        Rectangle2D.Float tfRootBounds = new Rectangle2D.Float(mleft, mtop, tfRootWidth,
                                                               tfRootHeight);

        float rootX;
        float rootY;

        // vertical placement: top, middle or bottom anchored
        switch (anchorType) {
            case 0:
            case 3:
            case 6:
            case 8:
                rootY = tfRootBounds.y;
                break;

            case 2:
            case 5:
            case 7:
            case 9:
                // Bottom anchoring subtracts the bottom margin and the view height. With top 5,
                // height 100, bottom 5 and view 40, the result is 5+100-5-40 = 60.
                rootY = tfRootBounds.y + tfRootBounds.height - mbottom - twRootHeight;
                break;

            case 1:
            case 4:
                // Middle anchoring ignores the bottom margin. The same numbers give 5+(100-40)/2 =
                // 35.
                rootY = tfRootBounds.y + (tfRootBounds.height - twRootHeight) / 2;
                break;

            default:
                // Same value as tfRootBounds.y, so unknown anchors behave like top anchoring.
                rootY = ShowUtils.twipToPixel(margin.top);
                break;
        }

        // horizontal placement: centered anchors only, otherwise left aligned
        switch (anchorType) {
            case 3:
            case 4:
            case 5:
            case 8:
            case 9:
                // With left margin 10, width 200 and view 120, the result is 10+(200-120)*0.5 =
                // 50.
                rootX = tfRootBounds.x + (tfRootBounds.width - twRootWidth) * 0.5F;
                break;

            default:
                rootX = tfRootBounds.x;
                break;
        }

        return new float[] { rootX, rootY };
    }
}
