/*
 * Represents a selectable text encoding as a pair of a Java charset name and a display name, and
 * picks a default encoding name for a locale according to the host operating system. The table of
 * available instances is filled from a localized resource bundle on the first getDefaultCharset
 * call, using the UI locale, so that call also fixes the UI locale if nothing set it earlier. The
 * platform mapping (Windows code pages, Mac encodings, or MIME names elsewhere) yields a name
 * string, which getDefaultCharset then resolves against the table. Instances order themselves by
 * display name, so sorted collections of them come out alphabetical.
 */
package com.tf.common.i18n;

import com.tf.common.util.TFResourceBundle;
import com.tf.common.util.TFSystemInfo;

import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

/**
 * TFCharset
 * Charset Class
 */
public class TFCharset implements Comparable<TFCharset>
{
    /**
     * Keyed by charset name; null until charsetInit runs, which getDefaultCharset triggers when it
     * finds the table null. Package-visible, so other classes in this package see the same table.
     */
    static Hashtable<String, TFCharset> charsetTable;
    /** Charset code  */
    String name;
    
    /** Display Name of Charset */
    String displayName;
    
    /**
     * Caches the result of getApplicationJavaCharsetName; once set it is returned without
     * consulting the locale or platform again.
     */
    private static String applicationJavaCharsetName;


    /**
     * Constructor
     */
    protected TFCharset(String name, String displayName)
    {
        // Names are stored as given; only the Mac branch of charsetInit checks that a name is
        // supported before constructing an instance.
        this.name = name;
        this.displayName = displayName;
    }

    /**
     * Returns Name.
     * @return name  Name.
     */
    public String getName()
    {
        return name;
    }

    /**
     * Returns Display Name.
     * @return displayName  Display Name.
     */
    public String getDisplayName()
    {
        return displayName;
    }
    
    /**
     * Init the charset list
     */
    static void charsetInit()
    {
    	// A new table replaces any previous one, so calling this again rebuilds the whole list
    	// rather than adding to it.
    	charsetTable = new Hashtable<String, TFCharset>();
    	
    	Locale locale = TFLocale.getUILocale();    	
    	ClassLoader classLoader = TFCharset.class.getClassLoader();
    	
    	// Bundle keys are charset names and values their display names, localized for the UI
    	// locale; this class's own loader is passed so the bundle is found alongside the class.
    	TFResourceBundle resourceBundle = TFResourceBundle.getBundle("com.tf.common.i18n.resources.Charset", locale, classLoader);

        
        // charset  
        Enumeration<?> keys = resourceBundle.getKeys();

        // Used only in the Mac branch below.
        String startStr = "x-";

        // On Mac, strip the "x-" prefix and keep only charsets the JVM supports
        if( TFSystemInfo.isMac() )
        {

            while (keys.hasMoreElements()) 
            {
                String name  = (String) keys.nextElement();

                // Keys containing '#' are skipped in both branches and never become entries.
                if (name.indexOf("#") < 0) 
                {
                    String charName;              
                    if(name.startsWith(startStr)) 
                    {
                        // Takes everything after the first '-': for a key "x-MacRoman" the dash is
                        // at index 1, giving "MacRoman".
                        charName = name.substring(name.indexOf("-") + 1);
                    }
                    else
                    {
                        charName = name;
                    }

                    // Unsupported names are dropped, so on Mac the table holds only charsets this
                    // JVM can use.
                    if( Charset.isSupported(charName) ) 
                    {
                        // The display name is read with the unstripped bundle key, while the table
                        // key and stored name use the stripped form.
                        String displayName = resourceBundle.getString(name);
                        charsetTable.put(charName, new TFCharset(charName, displayName));
                    }
                }            
            }
        }
        else
        {
            while (keys.hasMoreElements()) 
            {
                String name  = (String) keys.nextElement();

                if (name.indexOf("#") < 0) 
                {

                    String displayName = resourceBundle.getString(name);
                    // Outside Mac every non-'#' key is stored verbatim, with no support check and
                    // no prefix stripping.
                    charsetTable.put(name, new TFCharset(name, displayName));
                }            
            }
        }

    }

	/**
     * Returns the TFCharset of the given locale
     * This is internally-supported charset
     * @return The TFCharset of the given locale
     */
    public static TFCharset getDefaultCharset(Locale locale)
    {
        String str = null;

        // Linux and every other platform end in the same MIME mapping.
        if(TFSystemInfo.isWindows()) 
        {
            str = getWindowsJavaCharsetName(locale);
        }
        else if(TFSystemInfo.isMac()) 
        {
            str = getMacJavaCharsetName(locale);
        }
        else if (TFSystemInfo.isLinux()) 
        {
        	str = getMimeCharsetName(locale);
        }
        else
        {
        	str = getMimeCharsetName(locale);
        }

        // The table is built after the name is chosen, so the locale argument drives the name
        // while the display names follow the UI locale.
        if (charsetTable == null) {
        	charsetInit();
        }
       
        // A direct hit happens when a bundle key equals the platform name exactly.
        TFCharset charset = charsetTable.get(str);
        
        // if the charset is not found by this name,
        // look it up by its canonical name
        if (charset == null) {
        	// Charset.forName resolves an alias to the charset's canonical name, which covers a
        	// table keyed by another name of the same charset; if neither name is a key the method
        	// returns null.
        	java.nio.charset.Charset nioCharset = java.nio.charset.Charset.forName(str);
        	charset = charsetTable.get(nioCharset.name());
        }
        
        return charset;
    }

    /**
     * Returns MIME Charset
     *
     * @param locale   the locale    
     * @return MIME Charset
     */
    public static String getMimeCharsetName(Locale locale)
    {
        // Latin Based
        if ( TFLocale.isKindOf( locale, Locale.ENGLISH ) )
        {
            // Checks run top to bottom and the first match wins; each target here has an empty
            // country, so isKindOf compares language only, e.g. en_US matches ENGLISH.
            return "ISO-8859-1";
        }
        else if ( TFLocale.isKindOf( locale, Locale.KOREAN ) )
        {
            return "EUC-KR";
        }
        else if (TFLocale.isKindOf( locale, Locale.JAPANESE ))
        {
            return "Shift_JIS";
        }
        else if ( TFLocale.isKindOf( locale, Locale.TRADITIONAL_CHINESE ) )
        {
            // TRADITIONAL_CHINESE carries country TW, so it has to be tested before the
            // language-only CHINESE check, which would otherwise catch zh_TW too; zh_HK fails this
            // test and gets GB2312 below.
            return "Big5";
        }
        else if ( TFLocale.isKindOf( locale, Locale.CHINESE ) ) // Simplified Chinese
        {
            return "GB2312";
        }
        else if ( TFLocale.isKindOf( locale, Locale.FRENCH ) )
        {
            return "ISO-8859-1";
        }
        else if ( TFLocale.isKindOf( locale, TFLocale.PORTUGUESE ) )
        {
            return "ISO-8859-1";
        }
        else if ( TFLocale.isKindOf( locale, TFLocale.SPANISH ) )
        {
            return "ISO-8859-1";
        }
        else if ( TFLocale.isKindOf( locale, TFLocale.ICELANDIC ) )
        {
            return "ISO-8859-1";
        }
        else if ( TFLocale.isKindOf( locale, TFLocale.POLISH ))
        {
            return "ISO-8859-2";
        }
        
        else if ( TFLocale.isKindOf( locale, TFLocale.TURKISH ))
        {
            return "ISO-8859-9";
        }
        
        else if ( TFLocale.isKindOf( locale, TFLocale.CROATIAN ))
        {
            return "ISO-8859-2";
        }
        
        else if ( TFLocale.isKindOf( locale, TFLocale.GREEK ))
        {
            return "ISO-8859-7";
        }
        
        else if ( TFLocale.isKindOf( locale, TFLocale.FINNISH ))
        {
            return "ISO-8859-1";
        }
        
        else if ( TFLocale.isKindOf( locale, TFLocale.HEBREW ))
        {
            return "ISO-8859-8";
        }
        
        else if ( TFLocale.isKindOf( locale, TFLocale.ARABIC ))
        {
            return "ISO-8859-6";
        }
        else
        {
            // Any locale not listed, German for instance, gets ISO-8859-1.
            return "ISO-8859-1";
        }
    }

    /**
     * Returns application java charset
     * @return the application java charset
     */
    public static String getApplicationJavaCharsetName()
    {
        // Computed once; later calls return the cached name whatever the current platform checks
        // or locales would give.
        if(applicationJavaCharsetName != null)
        {
            return applicationJavaCharsetName;
        }

        // Reading the application locale may itself fix both the application and UI locales if
        // they were still unset.
        Locale locale = TFLocale.getApplicationLocale();         
        
        if(TFSystemInfo.isWindows()) 
        {
            applicationJavaCharsetName = getWindowsJavaCharsetName(locale);
        }
        else if (TFSystemInfo.isMac()) 
        {
            applicationJavaCharsetName = getMacJavaCharsetName( locale );
        }
        else if (TFSystemInfo.isLinux())
        {
            applicationJavaCharsetName = getMimeCharsetName( locale );        	
        }
        else
        {
            applicationJavaCharsetName = getMimeCharsetName( locale );
        }
        
        return applicationJavaCharsetName;
    }

    /**
     * Returns Charset for Windows 
     * @param locale the locale
     * @return Charset for Windows
     */
    private static String getWindowsJavaCharsetName(Locale locale)
    {
        // Latin Based
        if ( TFLocale.isKindOf( locale, Locale.ENGLISH ) )
        {
            // Same order and fallback pattern as getMimeCharsetName, returning Windows code page
            // names; zh_HK, for example, misses TRADITIONAL_CHINESE (zh_TW), matches CHINESE and
            // gets MS936.
            return "Cp1252";
        }
        else if (TFLocale.isKindOf( locale, Locale.JAPANESE ))
        {
            return "MS932";
        }
        else if ( TFLocale.isKindOf( locale, Locale.KOREAN ) )
        {
            return "MS949";
        }
        else if ( TFLocale.isKindOf( locale, Locale.TRADITIONAL_CHINESE ) )
        {
            return "MS950";
        }
        else if ( TFLocale.isKindOf( locale, Locale.CHINESE ) ) // Simplified Chinese
        {
            return "MS936";
        }
        else if ( TFLocale.isKindOf( locale, Locale.FRENCH ) )
        {
            return "Cp1252";
        }
        else if ( TFLocale.isKindOf( locale, TFLocale.PORTUGUESE ) )
        {
            return "Cp1252";
        }
        else if ( TFLocale.isKindOf( locale, TFLocale.SPANISH ) )
        {
            return "Cp1252";
        }
        else if ( TFLocale.isKindOf( locale, TFLocale.ICELANDIC ) )
        {
            return "Cp1252";
        }
        else if ( TFLocale.isKindOf( locale, TFLocale.POLISH ))
        {
            return "Cp1250";
        }
        else if ( TFLocale.isKindOf( locale, TFLocale.TURKISH ))
        {
            return "Cp1254";
        }
        else if ( TFLocale.isKindOf( locale, TFLocale.CROATIAN ))
        {
            return "Cp1250";
        }
        else if ( TFLocale.isKindOf( locale, TFLocale.GREEK ))
        {
            return "Cp1253";
        }
        else if ( TFLocale.isKindOf( locale, TFLocale.FINNISH ))
        {
            return "Cp1252";
        }
        else if ( TFLocale.isKindOf( locale, TFLocale.HEBREW ))
        {
            return "Cp1255";
        }
        else if ( TFLocale.isKindOf( locale, TFLocale.ARABIC ))
        {
            return "Cp1256";
        }
        else
        {
            return "Cp1252";
        }
    }

    /**
     * Returns Charset for Mac 
     * @param locale the locale
     * @return Charset for Mac 
     */
    private static String getMacJavaCharsetName(Locale locale)
    {
        // Latin Based
        if ( TFLocale.isKindOf( locale, Locale.ENGLISH ) )
        {
            // Unlike the other two mappers, this one tests only SIMPLIFIED_CHINESE (zh_CN) and
            // TRADITIONAL_CHINESE (zh_TW) for Chinese, so zh_HK or a bare zh locale matches
            // neither and falls through to MacRoman.
            return "MacRoman";
        }
        else if (TFLocale.isKindOf( locale, Locale.JAPANESE ))
        {
            return "SJIS";
        }
        else if ( TFLocale.isKindOf( locale, Locale.KOREAN ) )
        {
            return "EUC_KR";
        }        
        else if ( TFLocale.isKindOf( locale, Locale.SIMPLIFIED_CHINESE ) ) 
        {
            return "EUC_CN";
        }
        else if (TFLocale.isKindOf(locale, Locale.TRADITIONAL_CHINESE))
        {
            return "Big5";
        }
        else if ( TFLocale.isKindOf( locale, Locale.FRENCH ) )
        {
            return "MacRoman";
        }
        else if ( TFLocale.isKindOf( locale, TFLocale.BRAZIL ) )
        {
            // BRAZIL has country BR, so only pt_BR matches here; pt_PT reaches the final MacRoman
            // branch instead.
            return "MacRoman";
        }
        else if ( TFLocale.isKindOf( locale, TFLocale.SPANISH ) )
        {
            return "MacRoman";
        }
        else if ( TFLocale.isKindOf( locale, TFLocale.ICELANDIC ) )
        {
            return "MacIceland";
        }
        else if ( TFLocale.isKindOf( locale, TFLocale.POLISH ))
        {
            return "MacCentralEurope";
        }
        else if ( TFLocale.isKindOf( locale, TFLocale.TURKISH ))
        {
            return "MacTurkish";
        }
        else if ( TFLocale.isKindOf( locale, TFLocale.CROATIAN ))
        {
            return "MacCroatian";
        }
        else if ( TFLocale.isKindOf( locale, TFLocale.HEBREW ))
        {
            return "MacHebrew";
        }
        else if ( TFLocale.isKindOf( locale, TFLocale.ARABIC ))
        {
            return "MacArabic";
        }
        else
        { 
            // Greek and Finnish have no case in this mapper and land here.
            return "MacRoman";
        }
    }

	@Override
	public int compareTo(TFCharset o) {
		String key;
		
		if (o instanceof TFCharset) {
			key = o.getDisplayName();
		} else {
			key = o.toString();
		}
		
        // Ordering follows String.compareTo on display names, which is case-sensitive and compares
        // UTF-16 code units, so "Zulu" sorts before "arabic".
        return this.getDisplayName().compareTo(key);
	}
}
