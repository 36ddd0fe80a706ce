/*
 * Maps a Locale to a short key string by testing its language, and for some entries its country,
 * in a fixed order; the first match wins and any locale left unmatched yields "EN".
 */
package com.tf.spreadsheet.doc.util;

import java.util.Locale;

public class LocaleMap {

	/**
	 * Korean and Japanese match on language alone, so ko and ko_KR both give ko; Chinese needs the
	 * exact simplified or traditional country; English gives uk only for GB and au only for AU, so
	 * en_US falls through to EN.
	 */
	public static String getLocaleString(Locale locale) {
		return 			locale.getLanguage().equals(Locale.KOREAN.getLanguage()) 	?  "ko" :
						locale.getLanguage().equals(Locale.SIMPLIFIED_CHINESE.getLanguage()) &&
						locale.getCountry().equals(Locale.SIMPLIFIED_CHINESE.getCountry()) 	?  "zh_CN" :
						locale.getLanguage().equals(Locale.TRADITIONAL_CHINESE.getLanguage()) &&
						locale.getCountry().equals(Locale.TRADITIONAL_CHINESE.getCountry()) 	?  "zh_TW" :
						locale.getLanguage().equals(Locale.JAPANESE.getLanguage()) 	?  "ja" :
						locale.getLanguage().equals("pt") && locale.getCountry().equals("BR") ? "pt_BR" :
						locale.getLanguage().equals(Locale.ITALY.getLanguage()) ? "it" :
            locale.getLanguage().equals("tr") ? "tr" :
            locale.getLanguage().equals("en") && locale.getCountry().equals("GB") ? "uk" :
            locale.getLanguage().equals("en") && locale.getCountry().equals("AU") ? "au" :
            locale.getLanguage().equals("pl")? "pl":
						locale.getLanguage().equals("is") ? "is":
            locale.getLanguage().equals("es") ? "es":
            locale.getLanguage().equals("es") && locale.getCountry().equals("MX") ? "es_MX":
            locale.getLanguage().equals("fr") ? "fr":
						locale.getLanguage().equals("iw") && locale.getCountry().equals("IL") ? "iw_IL":
						locale.getLanguage().equals("ar") && locale.getCountry().equals("SA") ? "ar_SA":
						locale.getLanguage().equals("de") ? "de":
						"EN";
	}
}
