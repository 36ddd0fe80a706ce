/*
 * Maps DrawingML system color names to packed RGB ints taken from AWT SystemColor, or to fixed
 * white and black for window and windowText. The table is filled once in a static block when the
 * class loads, so the values reflect the system colors at that moment and are not read again
 * later. convert is a plain lookup into that shared map.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture;

import java.awt.Color;
import java.awt.SystemColor;
import java.util.HashMap;

public class SystemColorConvertor {
    /**
     * Keys are case-sensitive names, and several keys map to the same SystemColor; for example
     * btnShadow and appWorkspace both use controlShadow.
     */
    private static HashMap<String, Integer> systemColorTable = new HashMap<String, Integer>();
    
    static {
        systemColorTable.put("scrollBar", SystemColor.scrollbar.getRGB());
        systemColorTable.put("background", SystemColor.desktop.getRGB());
        systemColorTable.put("activeCaption", SystemColor.activeCaption.getRGB());
        systemColorTable.put("inactiveCaption", SystemColor.inactiveCaption.getRGB());
        systemColorTable.put("menu", SystemColor.menu.getRGB());
        systemColorTable.put("windowFrame", SystemColor.windowBorder.getRGB());
        systemColorTable.put("menuText", SystemColor.menuText.getRGB());
        systemColorTable.put("captionText", SystemColor.activeCaptionText.getRGB());
        systemColorTable.put("activeBorder", SystemColor.activeCaptionBorder.getRGB());
        // This key is separate from activeBorder. Lookups must use the
        // exact, case-sensitive name stored here.
        systemColorTable.put("inactiveBorder", SystemColor.inactiveCaptionBorder.getRGB());
        systemColorTable.put("highlight", SystemColor.textHighlight.getRGB());
        systemColorTable.put("highlightText", SystemColor.textHighlightText.getRGB());
        systemColorTable.put("btnFace", SystemColor.control.getRGB());
        systemColorTable.put("btnShadow", SystemColor.controlShadow.getRGB());
        systemColorTable.put("grayText", SystemColor.textInactiveText.getRGB());
        systemColorTable.put("btnText", SystemColor.controlText.getRGB());
        systemColorTable.put("inactiveCaptionText", SystemColor.inactiveCaptionText.getRGB());
        systemColorTable.put("btnHighlight", SystemColor.controlHighlight.getRGB());
        systemColorTable.put("3dDkShadow", SystemColor.controlDkShadow.getRGB());
        systemColorTable.put("3dLight", SystemColor.controlLtHighlight.getRGB());
        systemColorTable.put("infoText", SystemColor.infoText.getRGB());
        systemColorTable.put("infoBk", SystemColor.info.getRGB());
        // The names below have no SystemColor of their own; the nearest one stands in.
        systemColorTable.put("appWorkspace", SystemColor.controlShadow.getRGB());
        systemColorTable.put("hotLight", SystemColor.textHighlight.getRGB());
        systemColorTable.put("gradientActiveCaption", SystemColor.activeCaption.getRGB());
        systemColorTable.put("gradientInactiveCaption", SystemColor.inactiveCaption.getRGB());
        systemColorTable.put("menuHighlight", SystemColor.textHighlight.getRGB());
        systemColorTable.put("menuBar", SystemColor.menu.getRGB());
        // window and windowText are fixed constants, so they stay white and black whatever the
        // desktop settings are.
        systemColorTable.put("window", Color.WHITE.getRGB());
        systemColorTable.put("windowText", Color.BLACK.getRGB());
    }
    
    /**
     * An unknown or null name makes get return null, and unboxing that to int throws
     * NullPointerException, so callers need a name present in the table. Example:
     * convert("window") returns Color.WHITE.getRGB(), which is 0xFFFFFFFF (-1) because the alpha
     * byte is included.
     */
    public static int convert(String value) {
        return systemColorTable.get(value);
    }
}
