/*
 * FMT_VALUES holds 61 names indexed 0 to 60: decimal is 0, bullet is 23 and none is the last
 * entry, at 60. Reordering or inserting entries would shift every later index and so change the
 * meaning of stored formats; a new name can go only at the end if existing ones are not to move.
 * An index of 61 or more lies outside the table.
 */
package com.tf.write.constant;

/**
 * WordprocessingML 2003 value names; the model keeps a value as its index in the table.
 */
public interface INumberFormatValue {

    String[] FMT_VALUES = {
        "decimal", "upper-roman", "lower-roman", "upper-letter", "lower-letter", "ordinal", "cardinal-text", "ordinal-text", "hex", "chicago", "ideograph-digital", "japanese-counting", "aiueo", "iroha", "decimal-full-width", "decimal-half-width", "japanese-legal", "japanese-digital-ten-thousand", "decimal-enclosed-circle", "decimal-full-width2", "aiueo-full-width", "iroha-full-width", "decimal-zero", "bullet", "ganada", "chosung", "decimal-enclosed-fullstop", "decimal-enclosed-paren", "decimal-enclosed-circle-chinese", "ideograph-enclosed-circle", "ideograph-traditional", "ideograph-zodiac", "ideograph-zodiac-traditional", "taiwanese-counting", "ideograph-legal-traditional", "taiwanese-counting-thousand", "taiwanese-digital", "chinese-counting", "chinese-legal-simplified", "chinese-counting-thousand", "chinese-not-impl", "korean-digital", "korean-counting", "korean-legal", "korean-digital2", "hebrew-1", "arabic-alpha", "hebrew-2", "arabic-abjad", "hindi-vowels", "hindi-consonants", "hindi-numbers", "hindi-counting", "thai-letters", "thai-numbers", "thai-counting", "vietnamese-counting", "number-in-dash", "russian-lower", "russian-upper", "none"
    };
}
