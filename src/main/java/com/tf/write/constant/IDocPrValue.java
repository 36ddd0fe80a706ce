/*
 * The position of each name is its stored value, e.g. VIEW_STR[1] is print and ZOOM_STR[0] is
 * none; reordering would change what saved values mean.
 */
package com.tf.write.constant;

/**
 * WordprocessingML 2003 value names; the model keeps a value as its index in the table.
 */
public interface IDocPrValue {

    /**
     * A plain number kept next to the name tables, not an index into any of them.
     */
    int DEFAULT_PIXELSPERINCH = 96;

    String[] CH_SPACING_CONTROL_STR = {
        "dontCompress", "compressPunctuation", "compressPunctuationAndJapaneseKana"
    };

    String[] DOC_TYPE_STR = {
        "not-specified", "letter", "e-mail"
    };

    String[] PROOF_STR = {
        "clean", "dirty"
    };

    String[] VIEW_STR = {
        "none", "print", "outline", "master-pages", "normal", "web"
    };

    String[] ZOOM_STR = {
        "none", "full-page", "best-fit", "text-fit"
    };
}
