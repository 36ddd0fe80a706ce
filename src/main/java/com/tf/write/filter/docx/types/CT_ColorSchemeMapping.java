/*
 * Holds one document's choice of theme colour for each scheme slot; set fills it from a
 * clrSchemeMapping element, and map later translates themeColor values through it.
 */
package com.tf.write.filter.docx.types;

import org.xml.sax.Attributes;

/**
 * The document's w:clrSchemeMapping: which theme colour each of bg1, t1, bg2, t2, accent1..6,
 * hyperlink and followedHyperlink stands for.
 */
public class CT_ColorSchemeMapping extends DocxType {

    /**
     * Positions line up with mapped, so KEYS[i] names the slot whose current target is mapped[i].
     */
    private static final String[] KEYS = { "bg1", "t1", "bg2", "t2", "accent1", "accent2", "accent3", "accent4",
            "accent5", "accent6", "hyperlink", "followedHyperlink" };

    /** the mapped names, light1 and dark1 for bg1 and t1 until the document says otherwise */
    private String[] mapped = { "light1", "dark1", "light2", "dark2", "accent1", "accent2", "accent3", "accent4",
            "accent5", "accent6", "hyperlink", "followedHyperlink" };

    public void set(Attributes attrs) {
        for (int i = 0; i < KEYS.length; i++) {
            String v = value(attrs, W_NS, KEYS[i]);
            // Absent attributes leave a slot as it was, so bg1 stays light1 unless the element
            // names another colour.
            if (v != null) {
                mapped[i] = v;
            }
        }
    }

    /** A w:themeColor value (background1, text1, ...) as the theme colour it stands for. */
    String map(String themeColor) {
        // Long names are shortened to slot keys first: after set with t1 as light1, map("text1")
        // gives light1. A null argument throws, because equals is called on it.
        String key = themeColor.equals("background1") ? "bg1" : themeColor.equals("text1") ? "t1"
                : themeColor.equals("background2") ? "bg2" : themeColor.equals("text2") ? "t2" : themeColor;
        for (int i = 0; i < KEYS.length; i++) {
            if (KEYS[i].equals(key)) {
                return mapped[i];
            }
        }
        // Names that match no slot, such as dark1, come back unchanged.
        return themeColor;
    }
}
