package com.tf.cvcalc.base.format;

/**
 * Currency symbols as they are written in number format strings: none, and the dollar of the
 * formats the engine keeps.
 */
public interface FormatStrValues {
    String[] strCurrencySymbol = { "", "$" };
}
