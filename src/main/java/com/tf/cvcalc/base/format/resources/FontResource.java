/*
 * Lists the English texts of the format dialogs as key-value pairs for TFListResourceBundle.
 */
package com.tf.cvcalc.base.format.resources;

import com.tf.common.util.TFListResourceBundle;

/**
 * The English string tables of the cell format dialogs that FontResourceManager reads: entries
 * are split at '|', and "!@#" stands for an empty entry. The currency names follow the symbols
 * of FormatStrValues, index for index.
 */
public class FontResource extends TFListResourceBundle {

	@Override
	public Object[][] getContents() {
		// TFListResourceBundle keeps the map it builds from this array, so it is built only once
		// per bundle instance. currencySymbolStringTable has four names, one for each of the four
		// entries of FormatStrValues.strCurrencySymbol, so adding a symbol there needs a name here
		// at the same index. The other tables are read by position, so their order matters:
		// formatCategoryTable has 12 categories, and fontStyleStringTable lists Regular, Italic,
		// Bold and Bold Italic in that order.
		return new Object[][] {
				{ "formatCategoryTable", "General|Number|Currency|Accounting|Date|Time|Percentage|Fraction|Scientific|Text|Special|Custom" },
				{ "formatFractionTypeTable", "Up to one digit (1/4)|Up to two digits (21/25)|Up to three digits (312/943)"
						+ "|As halves (1/2)|As quarters (2/4)|As eighths (4/8)|As sixteenths (8/16)|As tenths (3/10)|As hundredths (30/100)" },
				{ "fontStyleStringTable", "Regular|Italic|Bold|Bold Italic" },
				{ "fontUnderlineStringTable", "None|Single|Double|Single Accounting|Double Accounting" },
				{ "currencySymbolStringTable", "None|English (United States)|Euro|English (United Kingdom)" },
				{ "dialogMessageStringTable", "The number format is not valid." },
				{ "dateStringTable", "3/14/2001|Wednesday, March 14, 2001|3/14|3/14/01|03/14/01|14-Mar|14-Mar-01|14-Mar-01"
						+ "|Mar-01|March-01|March 14, 2001|3/14/01 1:30 PM|3/14/01 13:30|M|M-01|3/14/2001|14-Mar-2001" },
				{ "timeStringTable", "1:30:55 PM|13:30|1:30 PM|13:30:55|1:30:55 PM|30:55.2|37:30:55|3/14/01 1:30 PM|3/14/01 13:30" },
				{ "specialStringTable", "Zip Code|Zip Code + 4|Phone Number|Social Security Number" },
		};
	}
}
