/*
 * Constant arrays of the cell format dialogs' currency options; being interface fields, they are
 * public, static and final.
 */
package com.tf.cvcalc.base.format;

/**
 * Currency symbols as they are written in number format strings (none, the dollar of the formats
 * the engine keeps, the euro and the pound), as the format dialogs show them, the symbols without
 * a country name that follow them in the dialogs' lists, and the accounting pattern type of each.
 */
public interface FormatStrValues {
    /**
     * Index i here and in strCurrencySymbolForView is the same currency; index 0 means no symbol.
     */
    String[] strCurrencySymbol = { "", "$", "[$\u20ac-2]", "[$\u00a3-809]" };
    String[] strCurrencySymbolForView = { "", "$", "\u20ac", "\u00a3" };
    String[] strNoNameCurrencySymbol = { "USD", "EUR", "GBP" };
    /**
     * One pattern type per symbol, all 0.
     */
    int[] nAccountingFormatPatternType = { 0, 0, 0, 0 };
}
