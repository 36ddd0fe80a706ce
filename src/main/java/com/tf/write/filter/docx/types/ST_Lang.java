package com.tf.write.filter.docx.types;

/**
 * Language tags (ST_Lang) and the script that DrawingML's supplemental theme fonts name.
 */
public class ST_Lang {

    private static final String[] SCRIPTS = { "ja", "Jpan", "ko", "Hang", "zh-CN", "Hans", "zh-SG", "Hans",
            "zh-TW", "Hant", "zh-HK", "Hant", "zh-MO", "Hant", "ar", "Arab", "fa", "Arab", "ur", "Arab", "he", "Hebr",
            "yi", "Hebr", "th", "Thai", "el", "Grek", "ru", "Cyrl", "uk", "Cyrl", "bg", "Cyrl", "hi", "Deva",
            "bn", "Beng", "ta", "Taml", "te", "Telu", "gu", "Gujr", "km", "Khmr", "lo", "Laoo", "am", "Ethi",
            "hy", "Armn", "ka", "Geor", "si", "Sinh", "my", "Mymr", "bo", "Tibt", "mn", "Mong", "vi", "Viet" };

    /**
     * @return the script tag for a language tag ("ja-JP" gives "Jpan"); the tag itself when none
     *         is known
     */
    public static String getScriptTag(String lang) {
        for (int i = 0; i < SCRIPTS.length; i += 2) {
            if (lang.equals(SCRIPTS[i])) {
                return SCRIPTS[i + 1];
            }
        }
        String base = lang.indexOf('-') > 0 ? lang.substring(0, lang.indexOf('-')) : lang;
        for (int i = 0; i < SCRIPTS.length; i += 2) {
            if (base.equals(SCRIPTS[i])) {
                return SCRIPTS[i + 1];
            }
        }
        return lang;
    }
}
