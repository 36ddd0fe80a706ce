/*
 * Rule drawn between popup groups: a padded LinearLayout holding two text views at most one dip
 * high, darker gray first and lighter gray second. The side padding is 10 dip. The top and bottom
 * padding is 10 dip on Honeycomb and later and 5 dip before.
 */
package com.tf.thinkdroid.common.widget.popup;

import android.content.Context;
import android.os.Build;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tf.thinkdroid.common.util.KPopupUtils;

public class KPopupGroupSeperator extends LinearLayout {

    private Context context;

    public KPopupGroupSeperator(Context context) {
        super(context);
        this.context = context;

        int sideMargin = KPopupUtils.dipToPixel(context, 10);
        int topBottomMargin = 0;

        if (Build.VERSION_CODES.HONEYCOMB <= Build.VERSION.SDK_INT) {
            topBottomMargin = KPopupUtils.dipToPixel(context, 10);
        } else {
            topBottomMargin = KPopupUtils.dipToPixel(context, 5);
        }

        setPadding(sideMargin, topBottomMargin, sideMargin, topBottomMargin);

        this.setLayoutParams(new LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT));

        init();
    }

    private void init() {
        TextView line1 = new TextView(context);
        line1.setMaxHeight(KPopupUtils.dipToPixel(context, 1));
        line1.setBackgroundColor(0xFFB1B1B1);
        // The single space gives each view content to paint its background color behind, and the
        // one-dip maximum height keeps it a thin line.
        line1.setText(" ");
        line1.setLayoutParams(new LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView line2 = new TextView(context);
        line2.setMaxHeight(KPopupUtils.dipToPixel(context, 1));
        line2.setBackgroundColor(0xFFDDDDDD);
        line2.setText(" ");
        line2.setLayoutParams(new LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT));

        addView(line1);
        addView(line2);
    }
}
