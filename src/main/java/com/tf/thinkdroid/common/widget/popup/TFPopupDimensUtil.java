/*
 * Reads popup layout sizes and colors from the application resources held in a static field. The
 * field must be set before any getter is called; otherwise every getter throws
 * NullPointerException. Dimension getters return pixel values scaled for the display density, and
 * those returning int drop the fraction.
 */
package com.tf.thinkdroid.common.widget.popup;

import android.content.res.Resources;

import com.tf.thinkdroid.common.R;

public final class TFPopupDimensUtil {
    /** This should be initialized by some initializer */
    public static Resources resource;
    
    public static int getPopupWidth() {
        return (int)resource.getDimension(R.dimen.kpopup_max_width);
    }
    
    public static float getItemIconWidth() {
        return resource.getDimension(R.dimen.item_icon_width);
    }
    
    public static float getItemIconHeight() {
        return resource.getDimension(R.dimen.item_icon_height);
    }
    
    public static float getColorViewTopBottomPaddingOnActionbar() {
        return resource.getDimension(R.dimen.color_view_top_bottom_padding_on_actionbar);
    }
    
    public static float getColorChooserButtonHeight() {
        return resource.getDimension(R.dimen.color_chooser_button_height);
    }
    
    public static float getColorChooserButtonWidth() {
        return resource.getDimension(R.dimen.color_chooser_button_width);
    }
    
    public static int getCaptionbarWidth() {
        return (int)resource.getDimension(R.dimen.captionbar_width);
    }
    
    /**
     * Colors and the item text size are read as plain integer resources rather than as color or
     * dimension resources, so the text size is returned unscaled.
     */
    public static int getColorChooserButtonTextColor() {
        return resource.getInteger(R.integer.color_chooser_button_text_color);
    }
    
    public static int getEnableTextColor() {
        return resource.getInteger(R.integer.enable_text_color);
    }
    
    public static int getItemTextSize() {
        return resource.getInteger(R.integer.item_text_size);
    }
    
    public static int getDepthArrowSize() {
        return (int)resource.getDimension(R.dimen.depth_arrow_size);
    }
}
