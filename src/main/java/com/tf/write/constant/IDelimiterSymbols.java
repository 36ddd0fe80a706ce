package com.tf.write.constant;

/**
 * The characters that stand in a story's text for breaks and for objects without text.
 */
public interface IDelimiterSymbols {

    /** ends a paragraph */
    String NEW_LINE_STRING = "\n";

    String TAB_STRING = "\t";

    /** a line break inside a paragraph */
    String SOFTBREAK_STRING = "\u000b";

    /** the place of a drawing, field mark or other object */
    String SPECIAL_STRING = "\u0001";
}
