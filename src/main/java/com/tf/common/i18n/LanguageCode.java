/*
 * Builds two lookup maps once, in a static block, from a single table: code to locale for
 * getLocale, and language or language_country to code for getLanguageCode. Both maps are only read
 * afterwards.
 */
package com.tf.common.i18n;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Windows language codes (LCIDs, e.g. 1033 for en-US) and the locales they stand for.
 */
public class LanguageCode {

	private static final Map<Integer, Locale> LOCALES = new HashMap<Integer, Locale>();
	private static final Map<String, Integer> CODES = new HashMap<String, Integer>();

	static {
		// the first code given for a language is the one a locale of that language without a
		// listed country gets
		Object[][] table = {
			{1033, "en", "US"}, {2057, "en", "GB"}, {3081, "en", "AU"}, {4105, "en", "CA"}, {18441, "en", "SG"},
			{1042, "ko", "KR"}, {2066, "ko", "KR"}, {1041, "ja", "JP"},
			{2052, "zh", "CN"}, {1028, "zh", "TW"}, {3076, "zh", "HK"}, {4100, "zh", "SG"},
			{1031, "de", "DE"}, {2055, "de", "CH"}, {3079, "de", "AT"},
			{1036, "fr", "FR"}, {3084, "fr", "CA"}, {2060, "fr", "BE"}, {4108, "fr", "CH"},
			{1040, "it", "IT"}, {2064, "it", "CH"},
			{3082, "es", "ES"}, {1034, "es", "ES"}, {2058, "es", "MX"}, {21514, "es", "US"},
			{2070, "pt", "PT"}, {1046, "pt", "BR"}, {1049, "ru", "RU"}, {1035, "fi", "FI"},
			{1030, "da", "DK"}, {1043, "nl", "NL"}, {2067, "nl", "BE"}, {1053, "sv", "SE"}, {2077, "sv", "FI"},
			{1045, "pl", "PL"}, {1039, "is", "IS"}, {1055, "tr", "TR"}, {1032, "el", "GR"},
			{1044, "nb", "NO"}, {2068, "nn", "NO"}, {1038, "hu", "HU"}, {1029, "cs", "CZ"},
			{1025, "ar", "SA"}, {1037, "he", "IL"}, {1054, "th", "TH"}, {1066, "vi", "VN"},
			{1057, "id", "ID"}, {1086, "ms", "MY"}, {1081, "hi", "IN"}, {1048, "ro", "RO"},
			{1050, "hr", "HR"}, {1051, "sk", "SK"}, {1060, "sl", "SI"}, {1058, "uk", "UA"},
			{1026, "bg", "BG"}, {1061, "et", "EE"}, {1062, "lv", "LV"}, {1063, "lt", "LT"},
			{1027, "ca", "ES"}, {1065, "fa", "IR"},
		};
		// For each map key only the first row wins: ko_KR maps to 1042, not 2066, and es_ES to
		// 3082, not 1034, although getLocale still answers 2066 and 1034 with those locales.
		for (Object[] row : table) {
			Integer code = (Integer) row[0];
			String lang = (String) row[1], country = (String) row[2];
			if (!LOCALES.containsKey(code))
				LOCALES.put(code, new Locale(lang, country));
			String key = lang + "_" + country;
			if (!CODES.containsKey(key))
				CODES.put(key, code);
			// The bare language key takes the first code listed for that language; for example,
			// "en" gets 1033.
			if (!CODES.containsKey(lang))
				CODES.put(lang, code);
		}
	}

	private LanguageCode() {
	}

	/**
	 * @return the code of the locale's language and country, else of its language, else -1
	 */
	public static int getLanguageCode(Locale locale) {
		String lang = locale.getLanguage();
		// Locale "no" is looked up as "nb", so no_NO gets 1044.
		if (lang.equals("no"))
			lang = "nb";
		Integer code = CODES.get(lang + "_" + locale.getCountry());
		// A country not in the table falls back to the language: en_NZ finds no en_NZ key and gets
		// 1033 from "en", while a language that is not listed gives -1.
		if (code == null)
			code = CODES.get(lang);
		return code == null ? -1 : code.intValue();
	}

	/**
	 * @return the locale of the code, or null for an unknown code
	 */
	public static Locale getLocale(int languageCode) {
		return LOCALES.get(Integer.valueOf(languageCode));
	}
}
