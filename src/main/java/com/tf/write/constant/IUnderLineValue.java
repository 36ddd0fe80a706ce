/*
 * UNDERLINE_NAME[0] is none and [1] is words, so the plain single underline is 2, not 1;
 * wavy-double is the last entry, at 17.
 */
package com.tf.write.constant;

/**
 * WordprocessingML 2003 value names; the model keeps a value as its index in the table.
 */
public interface IUnderLineValue {

    String[] UNDERLINE_NAME = {
        "none", "words", "single", "double", "thick", "dotted", "dotted-heavy", "dash", "dashed-heavy", "dash-long", "dash-long-heavy", "dot-dash", "dash-dot-heavy", "dot-dot-dash", "dash-dot-dot-heavy", "wave", "wavy-heavy", "wavy-double"
    };
}
