/*
 * Supplies named Locale constants and keeps the process-wide UI, application and system locales,
 * each resolved lazily on first read and then held for the rest of the run. The UI locale comes
 * from the tfo.ui-locale system property or the JVM default; the application locale comes from
 * tfo.application-locale or, failing that, from the UI locale, so reading it fixes both. Each
 * setter takes effect only while its field is null, so whichever runs first, a setter or a
 * getter's default, wins. toLocale parses underscore-separated strings, isKindOf does the
 * prefix-style matching the charset mappers in TFCharset rely on, and the CJK and complex-script
 * checks look only at the language code.
 */
package com.tf.common.i18n;

import com.tf.base.TFLog;
import com.tf.common.util.TFSystemInfo;

import java.util.HashSet;
import java.util.Locale;

/**
 * TFLocale holds frequently used locales
 */
public class TFLocale {
	
	/**
	 * Language-only constants carry an empty country and variant, so as isKindOf targets they
	 * match every country of that language.
	 */
	public static final Locale ABKHAZIAN = new Locale("ab", "");
	public static final Locale AFAR = new Locale("aa", "");
	public static final Locale AFRIKAANS = new Locale("af", "");
	public static final Locale ALBANIAN = new Locale("sq", "");
	public static final Locale AMHARIC = new Locale("am", "");
	public static final Locale ARABIC = new Locale("ar", "");
	public static final Locale ARMENIAN = new Locale("hy", "");
	public static final Locale ASSAMESE = new Locale("as", "");
	public static final Locale AYMARA = new Locale("ay", "");
	public static final Locale AZERBAIJANI = new Locale("az", "");
	public static final Locale BASHKIR = new Locale("ba", "");
	public static final Locale BASQUE = new Locale("eu", "");
	public static final Locale BENGALI = new Locale("bn", "");
	public static final Locale BHUTANI = new Locale("dz", "");
	public static final Locale BIHARI = new Locale("bh", "");
	public static final Locale BISLAMA = new Locale("bi", "");
	public static final Locale BRETON = new Locale("br", "");
	public static final Locale BULGARIAN = new Locale("bg", "");
	public static final Locale BURMESE = new Locale("my", "");
	public static final Locale BYELORUSSIAN = new Locale("be", "");
	public static final Locale CAMBODIAN = new Locale("km", "");
	public static final Locale CATALAN = new Locale("ca", "");
	public static final Locale CHINESE = new Locale("zh", "");
	public static final Locale CORSICAN = new Locale("co", "");
	public static final Locale CROATIAN = new Locale("hr", "");
	public static final Locale CZECH = new Locale("cs", "");
	public static final Locale DANISH = new Locale("da", "");
	public static final Locale DUTCH = new Locale("nl", "");
	public static final Locale ENGLISH = new Locale("en", "");
	public static final Locale ESPERANTO = new Locale("eo", "");
	public static final Locale ESTONIAN = new Locale("et", "");
	public static final Locale FAROESE = new Locale("fo", "");
	public static final Locale FIJI = new Locale("fj", "");
	public static final Locale FINNISH = new Locale("fi", "");
	public static final Locale FRENCH = new Locale("fr", "");
	public static final Locale FRISIAN = new Locale("fy", "");
	public static final Locale GAELIC = new Locale("gd", "");
	public static final Locale GALICIAN = new Locale("gl", "");
	public static final Locale GEORGIAN = new Locale("ka", "");
	public static final Locale GERMAN = new Locale("de", "");
	public static final Locale GREEK = new Locale("el", "");
	public static final Locale GREENLANDIC = new Locale("kl", "");
	public static final Locale GUARANI = new Locale("gn", "");
	public static final Locale GUJARATI = new Locale("gu", "");
	public static final Locale HAUSA = new Locale("ha", "");
	public static final Locale HEBREW = new Locale("iw", "");
	public static final Locale HINDI = new Locale("hi", "");
	public static final Locale HUNGARIAN = new Locale("hu", "");
	public static final Locale ICELANDIC = new Locale("is", "");
	public static final Locale INDONESIAN = new Locale("in", "");
	public static final Locale INTERLINGUA = new Locale("ia", "");
	public static final Locale INTERLINGUE = new Locale("ie", "");
	public static final Locale INUKTITUT = new Locale("iu", "");
	public static final Locale INUPIAK = new Locale("ik", "");
	public static final Locale IRISH = new Locale("ga", "");
	public static final Locale ITALIAN = new Locale("it", "");
	public static final Locale JAPANESE = new Locale("ja", "");
	public static final Locale JAVANESE = new Locale("jw", "");
	public static final Locale KANNADA = new Locale("kn", "");
	public static final Locale KASHMIRI = new Locale("ks", "");
	public static final Locale KAZAKH = new Locale("kk", "");
	public static final Locale KINYARWANDA = new Locale("rw", "");
	public static final Locale KIRGHIZ = new Locale("ky", "");
	public static final Locale KIRUNDI = new Locale("rn", "");
	public static final Locale KOREAN = new Locale("ko", "");
	public static final Locale KURDISH = new Locale("ku", "");
	public static final Locale LAOTHIAN = new Locale("lo", "");
	public static final Locale LATIN = new Locale("la", "");
	public static final Locale LATVIAN = new Locale("lv", "");
	public static final Locale LINGALA = new Locale("ln", "");
	public static final Locale LITHUANIAN = new Locale("lt", "");
	public static final Locale MACEDONIAN = new Locale("mk", "");
	public static final Locale MALAGASY = new Locale("mg", "");
	public static final Locale MALAY = new Locale("ms", "");
	public static final Locale MALAYALAM = new Locale("ml", "");
	public static final Locale MALTESE = new Locale("mt", "");
	public static final Locale MAORI = new Locale("mi", "");
	public static final Locale MARATHI = new Locale("mr", "");
	public static final Locale MOLDAVIAN = new Locale("mo", "");
	public static final Locale MONGOLIAN = new Locale("mn", "");
	public static final Locale NAURU = new Locale("na", "");
	public static final Locale NEPALI = new Locale("ne", "");
	public static final Locale NORWEGIAN = new Locale("no", "");
	public static final Locale OCCITAN = new Locale("oc", "");
	public static final Locale ORIYA = new Locale("or", "");
	public static final Locale OROMO = new Locale("om", "");
	public static final Locale PASHTO = new Locale("ps", "");
	public static final Locale PERSIAN = new Locale("fa", "");
	public static final Locale POLISH = new Locale("pl", "");
	public static final Locale PORTUGUESE = new Locale("pt", "");
	public static final Locale PUNJABI = new Locale("pa", "");
	public static final Locale QUECHUA = new Locale("qu", "");
	public static final Locale RHAETO_ROMANCE = new Locale("rm", "");
	public static final Locale ROMANIAN = new Locale("ro", "");
	public static final Locale RUSSIAN = new Locale("ru", "");
	public static final Locale SAMOAN = new Locale("sm", "");
	public static final Locale SANGHO = new Locale("sg", "");
	public static final Locale SANSKRIT = new Locale("sa", "");
	public static final Locale SERBIAN = new Locale("sr", "");
	public static final Locale SERBO_CROATIAN = new Locale("sh", "");
	public static final Locale SESOTHO = new Locale("st", "");
	public static final Locale SETSWANA = new Locale("tn", "");
	public static final Locale SHONA = new Locale("sn", "");
	public static final Locale SINDHI = new Locale("sd", "");
	public static final Locale SINHALESE = new Locale("si", "");
	public static final Locale SISWATI = new Locale("ss", "");
	public static final Locale SLOVAK = new Locale("sk", "");
	public static final Locale SLOVENIAN = new Locale("sl", "");
	public static final Locale SOMALI = new Locale("so", "");
	public static final Locale SPANISH = new Locale("es", "");
	public static final Locale SUNDANESE = new Locale("su", "");
	public static final Locale SWAHILI = new Locale("sw", "");
	public static final Locale SWEDISH = new Locale("sv", "");
	public static final Locale TAGALOG = new Locale("tl", "");
	public static final Locale TAJIK = new Locale("tg", "");
	public static final Locale TAMIL = new Locale("ta", "");
	public static final Locale TATAR = new Locale("tt", "");
	public static final Locale TELUGU = new Locale("te", "");
	public static final Locale THAI = new Locale("th", "");
	public static final Locale TIBETAN = new Locale("bo", "");
	public static final Locale TIGRINYA = new Locale("ti", "");
	public static final Locale TONGA = new Locale("to", "");
	public static final Locale TSONGA = new Locale("ts", "");
	public static final Locale TURKISH = new Locale("tr", "");
	public static final Locale TURKMEN = new Locale("tk", "");
	public static final Locale TWI = new Locale("tw", "");
	public static final Locale UIGHUR = new Locale("ug", "");
	public static final Locale UKRAINIAN = new Locale("uk", "");
	public static final Locale URDU = new Locale("ur", "");
	public static final Locale UZBEK = new Locale("uz", "");
	public static final Locale VIETNAMESE = new Locale("vi", "");
	public static final Locale VOLAPUK = new Locale("vo", "");
	public static final Locale WELSH = new Locale("cy", "");
	public static final Locale WOLOF = new Locale("wo", "");
	public static final Locale XHOSA = new Locale("xh", "");
	public static final Locale YIDDISH = new Locale("ji", "");
	public static final Locale YORUBA = new Locale("yo", "");
	public static final Locale ZHUANG = new Locale("za", "");
	public static final Locale ZULU = new Locale("zu", "");
	
	// Locales with a country
	public static final Locale SAUDI_ARABIA = new Locale("ar", "SA");
	/**
	 * Constants with a country, used as isKindOf targets, match only locales of that exact
	 * language and country.
	 */
	public static final Locale GREECE = new Locale("el", "GR");
	public static final Locale SPAIN = new Locale("es", "ES");
	public static final Locale CROATIA = new Locale("hr", "HR");
	public static final Locale ICELAND = new Locale("is", "IS");
	public static final Locale ISRAEL = new Locale("iw", "IL");
	public static final Locale DUTCH_NETHERLANDS = new Locale("nl", "NL");
	public static final Locale POLAND = new Locale("pl", "PL");
	public static final Locale PORTUGAL = new Locale("pt", "PT");
	public static final Locale BRAZIL = new Locale("pt", "BR");
	public static final Locale RUSSIA = new Locale("ru", "RU");
	public static final Locale SWEDEN = new Locale("sv", "SE");
	public static final Locale TURKEY = new Locale("tr", "TR");
	public static final Locale HK = new Locale("zh", "HK");
	public static final Locale AUSTRALIA = new Locale("en", "AU");
	
	/**
	 * Null until first read or set; once non-null, setApplicationLocale refuses any change.
	 */
	private static Locale _applicationLocale;
	/**
	 * Null until getUILocale or setUILocale fills it; once non-null, setUILocale refuses any
	 * change.
	 */
	private static Locale _uiLocale;
	/**
	 * Filled by getSystemLocale on first call and independent of the UI and application locales.
	 */
	private static Locale systemLocale;
	/**
	 * Language codes checked by isComplexScript; filled once in the static initializer and only
	 * read afterwards.
	 */
	private static HashSet<String> complexScriptSet;
	
    static 
    {
        // Capacity 25 keeps the 16 codes added below the resize threshold.
        complexScriptSet = new HashSet<String>(25);
        
        complexScriptSet.add("ar");		//Arabic
        complexScriptSet.add("hy");		//Armenian
        complexScriptSet.add("fa");		//Persian
        complexScriptSet.add("ka");		//Georgian
        complexScriptSet.add("gu");		//Gujarati
        complexScriptSet.add("iw");		//Hebrew
        complexScriptSet.add("hi");		//Hindi
        complexScriptSet.add("kn");		//Kannada
        complexScriptSet.add("mr");		//Marathi
        complexScriptSet.add("pa");		//Panjab
        complexScriptSet.add("sa");		//Sanskrit
        complexScriptSet.add("ta");		//Tamil
        complexScriptSet.add("te");		//Telugu
        complexScriptSet.add("th");		//Thai
        complexScriptSet.add("ur");		//Urdu
        complexScriptSet.add("vi");		//Vietnamese
    }
    
    /** Locale locking object */
    static Object localeLock = new Object();
    
    /**
     * Returns the locale of this Operating System
     * @return the locale of this Operating System
     */
	public static Locale getSystemLocale()
    {
        // Cached after the first call, so later changes to the user.* properties or the JVM
        // default are not seen.
        if( systemLocale == null)
        {
            if (TFSystemInfo.isAndroidSystem()) {
                // On Android the JVM default is used directly instead of the user.* properties.
                systemLocale = Locale.getDefault();
            }
            else {
                String language = System.getProperty("user.language");
                String country = System.getProperty("user.country");
                // Case-insensitive match, so "NB" also becomes "no"; the country is kept, e.g. nb
                // with NO yields no_NO.
                if(language.equalsIgnoreCase("nb")) { // map Norwegian Bokmal to Norwegian
                    language = "no";
                }
                // Joining with '_' always gives toLocale at least one underscore; an empty
                // user.country gives "en_", parsed as language en with an empty country.
                systemLocale = toLocale(language + "_" + country);
            }
        }
        return systemLocale;
    }
    
    /**
     * Returns an application language
     * @return an application language 
     */
    public static Locale getApplicationLocale()
    {

        // Resolved only once; after that the stored locale is returned even if the property
        // changes.
        if (_applicationLocale == null)
        {
            String localeStr = System.getProperty("tfo.application-locale");
            // An absent property, or "auto" in any letter case, defers to the UI locale, which may
            // itself be resolved at this moment.
            if(localeStr == null || localeStr.equalsIgnoreCase("auto"))
            {
                // Reading the UI locale here fixes it, so any later setUILocale call is ignored; a
                // custom UI locale must be set before the first application-locale read.
                setApplicationLocale(getUILocale());                
            }
            else
            {
                // Any other value is parsed by toLocale, e.g. "ja_JP" becomes language ja with
                // country JP.
                setApplicationLocale( toLocale(System.getProperty("tfo.application-locale")) );
            }        
        }
        return _applicationLocale;
    }
    
    
    /**
     * Set an application locale
     * This method takes effect only once; later calls are ignored.
     * @param locale an application locale
     */
    public static void setApplicationLocale(Locale locale)
    {
        // First write wins: once set, a new locale is only logged and dropped; passing null while
        // the field is null leaves it null, so a later getter or setter can still fill it.
        if(_applicationLocale != null)
        {
            TFLog.info(TFLog.Category.COMMON, "[TFLocale].setApplicationLocale(Locale) Application locale already has been set to "+_applicationLocale );
            TFLog.info(TFLog.Category.COMMON, "[TFLocale].setApplicationLocale(Locale) Ignoring new UI Locale : "+locale );
        }
        else
        {
            _applicationLocale = locale;
        }
    }
    

    
    /**
     * Returns a UI language
     * @return a UI language 
     */
    public static Locale getUILocale()
    {
        if (_uiLocale == null)
        {
            String localeStr = System.getProperty("tfo.ui-locale");
            
            // Mirrors getApplicationLocale, but the fallback is Locale.getDefault() rather than
            // another locale kept by this class.
            if( localeStr == null || localeStr.equalsIgnoreCase("auto") )
            {
                setUILocale(Locale.getDefault());                
            }
            else
            {
                setUILocale( toLocale(localeStr) );
            }        
        }
        return _uiLocale;
    }
    
    
    /**
     * Set a UI locale
     * This method takes effect only once; later calls are ignored.
     * @param locale an UI locale
     */
    public static void setUILocale(Locale locale)
    {
        // Because TFCharset.charsetInit and getApplicationLocale both read the UI locale, this
        // only has effect if called before either of them fills the field.
        if (_uiLocale != null)
        {
            TFLog.info(TFLog.Category.COMMON, "[TFLocale].setUILocale(Locale) UI locale already has been set to "+_uiLocale);
            TFLog.info(TFLog.Category.COMMON, "[TFLocale].setUILocale(Locale) Ignoring new UI Locale : "+locale);
        }
        else
        {
            _uiLocale = locale;
        }
    }
    
    /**
     * Returns a locale  
     * @param str   the string   
     * @return a locale 
     */
    public static Locale toLocale(String str)
    {     
        // Null in gives null out; a getter passing that result on would leave its field unset.
        if(str == null)
        {
            return null;
        }

        // Splits on the first underscore and, if present, a second one into language, country and
        // variant.
        int index = str.indexOf("_");

        if(index == -1)
        {
            // No underscore: the whole string is the language, e.g. "fr".
            return new Locale(str, "", "");
        }
        else
        {
            // index2 is relative to the text after the first underscore, so it is applied only to
            // that substring below, never to str itself.
            int index2 = str.substring( index + 1 ).indexOf("_");

            if(index2 == -1)
            {
                return new Locale(str.substring(0, index), str.substring(index + 1), "");
            }
            else
            {
                // For "en_US_POSIX": index is 2, the rest is "US_POSIX" with index2 2, giving
                // country "US" and variant "POSIX"; text after a third underscore stays in the
                // variant, so "a_b_c_d" gives variant "c_d".
                return new Locale(str.substring(0, index), str.substring(index + 1).substring(0, index2), str.substring(index + 1).substring(index2 + 1));
            }
        }
    }
    
    /**
     * Returns a boolean value to indicate whether the source locale is equal to or is the sub locale of the target locale
     * For example,
     * isKindOf(Locale.KOREAN, Locale.SIMPLIFIED_CHINESE) gives false
     * isKindOf(Locale.KOREAN, Locale.KOREAN) gives true
     * isKindOf(Locale.KOREA, Locale.KOREAN) gives true
     * isKindOf(Locale.KOREA, Locale.KOREA) gives true
     * isKindOf(Locale.KOREAN, Locale.KOREA) gives false
     * The above examples are for the case where the target variant is empty
     * To check the target and source exactly equals a variant should not be empty.
     * @param source the source locale
     * @param target the target locale
     * @return boolean value to indicate whether the source locale is equal to or is the sub locale of the target locale 
     */
    public static boolean isKindOf(Locale source, Locale target)
    {
        // Language must match exactly; after that, an empty target country or variant acts as a
        // wildcard.
        if( !target.getLanguage().equals(source.getLanguage()) )
        {
            // when source and target are not the same language return false
            return false;
        }

        // Example: a source of en_AU passes against target ENGLISH (empty target country) but
        // fails here against a target of en_US.
        if(target.getCountry().length() != 0 && !target.getCountry().equals(source.getCountry()) )
        {
            // when the target country is not empty but source and target are not the same country return false
            return false;
        }

        if(target.getVariant().length() != 0 && !target.getVariant().equals(source.getVariant()) )
        {
            // when the target variant is not empty but source and target are not the same variant return false
            return false;
        }

        return true;
    }

    /**
     * Language-only test, so ko_KR, ja and zh_TW all count as CJK.
     */
    public static boolean isCJK(Locale l) {
        String lang = l.getLanguage();
        return ("ko".equals(lang) || "ja".equals(lang) || "zh".equals(lang));
    }
    
    /**
     * Returns a boolean value to indicate whether the locale is complex script
     * @param locale
     * @return Returns a boolean value to indicate whether the locale is complex script
     */
    public static boolean isComplexScript(Locale locale)
    {
        // Country and variant are ignored: ar_SA and ar both return true because only "ar" is
        // looked up.
        return complexScriptSet.contains(locale.getLanguage());
    }

    /**
     * Tests the application locale, not the UI locale, and resolving it may fix both.
     */
    public static boolean isCJK() {
        return TFLocale.isCJK(TFLocale.getApplicationLocale());
    }
}
