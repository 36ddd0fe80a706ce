/*
 * Maps the locale codes found in number formats to java.util.Locale values, using one constant
 * table of pairs. The class holds nothing else and cannot be instantiated.
 */
package com.tf.spreadsheet.doc.format.locale;

import java.util.Locale;

/**
 * The locale codes of number formats ("[$-409]" ...): the language identifier in hex and the
 * locale it stands for.
 */
public final class LocaleCode {
    private LocaleCode() {
    }

    /**
     * Each row holds the code as it stands inside the brackets, without them ("$-409" for
     * "[$-409]"), and then its Locale. Codes that are not listed have no row. "$-40A" and "$-C0A"
     * both give es-ES. Where java.util.Locale has no constant, the row builds a new Locale from
     * language and country.
     */
    public static final Object[][] CODE_LOCALE = {
            { "$-409", Locale.US },
            { "$-809", Locale.UK },
            { "$-C09", new Locale("en", "AU") },
            { "$-1009", Locale.CANADA },
            { "$-411", Locale.JAPAN },
            { "$-412", Locale.KOREA },
            { "$-404", Locale.TAIWAN },
            { "$-804", Locale.CHINA },
            { "$-C04", new Locale("zh", "HK") },
            { "$-407", Locale.GERMANY },
            { "$-40C", Locale.FRANCE },
            { "$-C0C", Locale.CANADA_FRENCH },
            { "$-410", Locale.ITALY },
            { "$-40A", new Locale("es", "ES") },
            { "$-C0A", new Locale("es", "ES") },
            { "$-416", new Locale("pt", "BR") },
            { "$-816", new Locale("pt", "PT") },
            { "$-413", new Locale("nl", "NL") },
            { "$-419", new Locale("ru", "RU") },
            { "$-415", new Locale("pl", "PL") },
            { "$-41D", new Locale("sv", "SE") },
            { "$-406", new Locale("da", "DK") },
            { "$-414", new Locale("nb", "NO") },
            { "$-40B", new Locale("fi", "FI") },
            { "$-41F", new Locale("tr", "TR") },
            { "$-408", new Locale("el", "GR") },
            { "$-405", new Locale("cs", "CZ") },
            { "$-40E", new Locale("hu", "HU") },
            { "$-41E", new Locale("th", "TH") },
            { "$-42A", new Locale("vi", "VN") },
    };
}
