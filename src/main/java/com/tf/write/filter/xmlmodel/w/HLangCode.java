/*
 * Maps Word LanguageID integers to uppercase language tag strings and back. A static table is
 * filled once by setValues on the first call to getLang or isEmptyLangID, guarded by a flag and a
 * lock on the table. getLangId then builds a reverse table from it, also once, under a lock on
 * that second table. Unmapped ids give null from getLang and true from isEmptyLangID, and unmapped
 * tags give 0 from getLangId. All state is static and shared by every caller.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.write.filter.IntegerPool;
import com.tf.write.filter.JDebug;

import java.util.Hashtable;
import java.util.Locale;

/**
 * WORD 의 LanguageID 를 처리한다.
 * 
 * LanguageID 와 WORD 의 언어 코드 문자열의 대응을 직접 table 로 생성한다.
 * 
 */
public class HLangCode {
    /** LanguageID 와 대응하는 Lang 을 쥐고 있는 table */
    private static Hashtable _lang = new Hashtable(201);

    /** table 이 초기화되었는지 check */
    private static boolean _initLangTable = false;

    /** Lang 과 대응하는 LanguageID 를 쥐고 있는 table */
    private static Hashtable stringToCode = new Hashtable(201);

    /** stringToCode table 이 초기화되었는지 check */
    private static boolean initStringToCodeTable = false;

    public static String getLang(int langId) {
	// The flag is checked outside the lock so later calls skip synchronization; setValues checks
	// it again inside the lock, so two threads racing here fill the table only once.
	if (!_initLangTable) {
	    synchronized (_lang) {
		setValues();
	    }
	}

	// Ids without an entry, such as 0, return null here instead of going on to the lookup.
	if (isEmptyLangID(langId)) {
	    return null;
	}

	// Keys are boxed through IntegerPool in both put and here, and Hashtable compares keys with
	// equals, so the lookup finds the stored entry.
	return (String) _lang.get(IntegerPool.getInteger(langId));
    }

    /**
     * Returns the LanguageID of a language tag such as "en-US" (or of its language alone, "tr"
     * for "tr-TR"), or 0 when the tag has no entry. The first call fills the reverse table.
     */
    public static int getLangId(String tag) {
	// The reverse table is built under its own lock, and its flag is both read and set inside that
	// lock, so only one thread builds it.
	synchronized (stringToCode) {
	    if (!initStringToCodeTable) {
		// Called only to make sure _lang is filled before it is walked; the returned value is
		// discarded.
		getLang(0);
		for (Object id : _lang.keySet()) {
		    Object old = stringToCode.get(_lang.get(id));
		    // Some tags are held by more than one id, and Hashtable key order is unspecified, so
		    // keeping the smaller id makes the result stable: "KO" is stored under both 0x0412 and
		    // 0x0812 and always maps back to 0x0412.
		    if (old == null || ((Integer) id).intValue() < ((Integer) old).intValue()) {
			stringToCode.put(_lang.get(id), id);
		    }
		}
		initStringToCodeTable = true;
	    }
	}
	// Table tags are uppercase, so the input is folded with a fixed locale and the default
	// locale's case rules cannot change the letters; a null tag throws NullPointerException here.
	String key = tag.toUpperCase(Locale.ENGLISH);
	Object id = stringToCode.get(key);
	// Fallback example: "de-DE" becomes "DE-DE", which has no entry, so the text before the first
	// '-' ("DE") is looked up and 0x0407 is returned. A tag starting with '-' has index 0 and gets
	// no fallback.
	if (id == null && key.indexOf('-') > 0) {
	    id = stringToCode.get(key.substring(0, key.indexOf('-')));
	}
	// A tag with no entry, even after the fallback, yields 0.
	return id == null ? 0 : ((Integer) id).intValue();
    }

    private static void put(int langId, String lang) {
	_lang.put(IntegerPool.getInteger(langId), lang);
    }

    /**
     * Uses the same lazy fill as getLang and returns true when the id has no tag in the table.
     */
    public static boolean isEmptyLangID(int langId) {
	if (!_initLangTable) {
	    synchronized (_lang) {
		setValues();
	    }
	}

	boolean flag = false;
	if (_lang.get(IntegerPool.getInteger(langId)) == null) {
	    // 비어있다.
	    flag = true;

	    if (langId == 0x0000 && langId == 0x0400 && JDebug.DEBUG) {
		JDebug.ASSERT(false, "추가된 language ID 입니다. - " + langId, true);
	    }
	}

	return flag;
    }

    /**
     * Runs while the caller holds the lock on _lang; the flag is checked again here so a thread
     * that waited on the lock does not refill the table.
     */
    private static void setValues() {
	if (!_initLangTable) {
	    put(0x0436, "AF");
	    put(0x041c, "SQ");
	    put(0x045e, "AMH");
	    put(0x0401, "AR-SA");
	    put(0x1401, "AR-DZ");
	    put(0x3c01, "AR-BH");
	    put(0x0c01, "AR-EG");
	    put(0x0801, "AR-IQ");
	    put(0x2c01, "AR-JO");
	    put(0x3401, "AR-KW");
	    put(0x3001, "AR-LB");
	    put(0x1001, "AR-LY");
	    put(0x1801, "AR-MA");
	    put(0x2001, "AR-OM");
	    put(0x4001, "AR-QA");
	    put(0x2801, "AR-SY");
	    put(0x1c01, "AR-TN");
	    put(0x3801, "AR-AE");
	    put(0x2401, "AR-YE");
	    put(0x042b, "HY");
	    put(0x044d, "AS");
	    put(0x082c, "AZ-CYR");
	    put(0x042c, "AZ-LATIN");
	    put(0x042d, "EU");
	    put(0x0813, "NL-BE");
	    put(0x080c, "FR-BE");
	    put(0x0445, "BN");
	    put(0x0416, "PT-BR");
	    put(0x0402, "BG");
	    put(0x0455, "MY");
	    put(0x0423, "BE");
	    put(0x0403, "CA");
	    put(0x045c, "CHR");
	    put(0x0c04, "ZH-HK");
	    put(0x1404, "ZH-MO");
	    put(0x1004, "ZH-SG");
	    put(0x041a, "HR");
	    put(0x0405, "CS");
	    put(0x0406, "DA");
	    put(0x0465, "DIV");
	    put(0x0413, "NL");
	    // Some entries store the id's own hex digits as the tag, for example 0x0466 holds "0466",
	    // so getLang still returns a string for them.
	    put(0x0466, "0466");
	    put(0x0c09, "EN-AU");
	    put(0x2809, "EN-BZ");
	    put(0x1009, "EN-CA");
	    put(0x2409, "EN-CARRIBEAN");
	    put(0x1809, "EN-IE");
	    put(0x2009, "EN-JM");
	    put(0x1409, "EN-NZ");
	    put(0x3409, "EN-PH");
	    put(0x1c09, "EN-ZA");
	    put(0x2c09, "EN-TT");
	    put(0x0809, "EN-GB");
	    put(0x0409, "EN-US");
	    put(0x3009, "EN-ZW");
	    put(0x4809, "EN-SG");
	    put(0x0425, "ET");
	    put(0x0438, "FO");
	    put(0x0429, "FA");
	    put(0x0464, "0464");
	    put(0x040b, "FI");
	    put(0x040c, "FR");
	    put(0x2c0c, "FR-CM");
	    put(0x0c0c, "FR-CA");
	    put(0x300c, "FR-CI");
	    put(0x140c, "FR-LU");
	    put(0x340c, "FR-ML");
	    put(0x180c, "FR-MC");
	    put(0x200c, "FR-RE");
	    put(0x280c, "FR-SN");
	    put(0x1c0c, "FR-WINDIES");
	    put(0x240c, "FR-CD");
	    put(0x0462, "FY");
	    put(0x0467, "0467");
	    put(0x083c, "GA");
	    put(0x043c, "GD");
	    put(0x0456, "GL");
	    put(0x0437, "GEO/KAT");
	    put(0x0407, "DE");
	    put(0x0c07, "DE-AT");
	    put(0x1407, "DE-LI");
	    put(0x1007, "DE-LU");
	    put(0x0408, "EL");
	    put(0x0474, "GN");
	    put(0x0447, "GU");
	    put(0x0468, "HA");
	    put(0x0475, "0475");
	    put(0x040d, "HE");
	    put(0x0439, "HI");
	    put(0x040e, "HU");
	    put(0x0469, "0469");
	    put(0x040f, "IS");
	    put(0x0470, "0470");
	    put(0x0421, "IN");
	    put(0x045d, "IKU");
	    put(0x0410, "IT");
	    put(0x0411, "JA");
	    put(0x044b, "KN");
	    put(0x0471, "0471");
	    put(0x0460, "KS");
	    put(0x043f, "KZ");
	    put(0x0453, "KHM");
	    put(0x0440, "KY");
	    put(0x0457, "KOK");
	    put(0x0412, "KO");
	    // Shares the tag "KO" with 0x0412; getLangId resolves "KO" to the smaller id.
	    put(0x0812, "KO");
	    // Puts 0x0440 again with the same value as earlier; Hashtable replaces the entry, so the
	    // table ends up the same.
	    put(0x0440, "KY");
	    put(0x0454, "LAO");
	    put(0x0476, "LA");
	    put(0x0426, "LV");
	    put(0x0427, "LT");
	    put(0x042f, "MK");
	    put(0x044c, "ML");
	    put(0x083e, "MS-BN");
	    put(0x043e, "MS");
	    put(0x043a, "MT");
	    put(0x0458, "MNI");
	    put(0x044e, "MR");
	    put(0x080a, "ES-MX");
	    put(0x0450, "MN");
	    put(0x0461, "NE");
	    put(0x0414, "NO-BOK");
	    put(0x0814, "NO-NYN");
	    put(0x0448, "OR");
	    put(0x0472, "OM");
	    put(0x0463, "0463");
	    put(0x0415, "PL");
	    put(0x0816, "PT");
	    put(0x0446, "PA");
	    put(0x0417, "RM");
	    put(0x0418, "RO");
	    put(0x0818, "RO-MO");
	    put(0x0419, "RU");
	    put(0x0819, "RU-MO");
	    put(0x043b, "I-SAMI-NO");
	    put(0x044f, "SA");
	    put(0x0c1a, "SR-CYR");
	    put(0x081a, "SR");
	    put(0x0430, "SX");
	    put(0x0804, "ZH-CN");
	    put(0x0459, "SD");
	    put(0x0859, "0859");
	    put(0x045b, "045B");
	    put(0x041b, "SK");
	    put(0x0424, "SL");
	    put(0x0477, "SO");
	    put(0x042e, "SB");
	    put(0x040a, "ES-TRAD");
	    put(0x2c0a, "ES-AR");
	    put(0x400a, "ES-BO");
	    put(0x340a, "ES-CL");
	    put(0x240a, "ES-CO");
	    put(0x140a, "ES-CR");
	    put(0x1c0a, "ES-DO");
	    put(0x300a, "ES-EC");
	    put(0x440a, "ES-SV");
	    put(0x100a, "ES-GT");
	    put(0x480a, "ES-HN");
	    put(0x0c0a, "ES");
	    put(0x4c0a, "ES-NI");
	    put(0x180a, "ES-PA");
	    put(0x3c0a, "ES-PY");
	    put(0x280a, "ES-PE");
	    put(0x500a, "ES-PR");
	    put(0x380a, "ES-UY");
	    put(0x200a, "ES-VE");
	    put(0x540a, "ES-US");
	    // Same as the earlier 0x0430 entry; the put just replaces it with an equal value.
	    put(0x0430, "SX");
	    put(0x0441, "SW");
	    put(0x041d, "SV");
	    put(0x081d, "SV-FI");
	    put(0x100c, "FR-CH");
	    put(0x0807, "DE-CH");
	    put(0x0810, "IT-CH");
	    put(0x045a, "SYR");
	    put(0x0428, "TG");
	    put(0x045f, "045F");
	    put(0x085f, "085F");
	    put(0x0449, "TA");
	    put(0x0444, "TT");
	    put(0x044a, "TE");
	    put(0x041e, "TH");
	    put(0x0451, "BO");
	    put(0x0873, "TI-ER");
	    put(0x0473, "TI-ET");
	    put(0x0404, "ZH-TW");
	    put(0x0431, "TS");
	    put(0x0432, "TN");
	    put(0x041f, "TR");
	    put(0x0442, "TK");
	    put(0x0422, "UK");
	    put(0x0420, "ER");
	    put(0x0843, "UZ-CYR");
	    put(0x0443, "UZ");
	    put(0x0433, "VEN");
	    put(0x042a, "VI");
	    put(0x0452, "CY");
	    put(0x0434, "XH");
	    put(0x0478, "0478");
	    put(0x043d, "JI");
	    put(0x046a, "YO");
	    put(0x0435, "ZU");
	    // The flag is set only after the last put.
	    _initLangTable = true;
	}
    }
}
