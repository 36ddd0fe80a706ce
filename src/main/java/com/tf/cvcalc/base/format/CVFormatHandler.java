/*
 * Formats spreadsheet values through compiled byte-coded number formats, compiles raw format
 * strings into those codes, classifies a code into an int format index, and parses date or time
 * text back into a serial number. Public methods delegate to private inner workers, each reading
 * the code through its own ByteReadWriter after FormatReader.setSegment picks the segment the
 * value belongs to. The workers keep per-call state in fields and the format parser reuses one
 * stream, so entry points that touch them are synchronized. Static locale data is fixed in the
 * static block, and the first constructor fills the shared locale table the number path falls back
 * on.
 */
package com.tf.cvcalc.base.format;



import com.tf.spreadsheet.doc.format.NumberCharExtractor;
import com.tf.spreadsheet.doc.format.SerialNumberConverter;
import com.tf.spreadsheet.doc.format.DataTokennizer;
import com.tf.spreadsheet.doc.format.DecimalFormatSymbols;
import com.tf.spreadsheet.doc.format.Format;
import com.tf.spreadsheet.doc.format.FormatException;
import com.tf.spreadsheet.doc.format.LocaleException;
import com.tf.spreadsheet.doc.format.LocaleIndependentDateTime;
import com.tf.spreadsheet.doc.format.LocaleTable;
import com.tf.spreadsheet.doc.format.LocaleUtility;
import com.tf.spreadsheet.doc.format.NumberAppender;
import com.tf.base.Debug;
import com.tf.common.i18n.TFLocale;
import com.tf.spreadsheet.doc.format.parser.ByteReadWriter;
import com.tf.spreadsheet.doc.format.parser.FormatPtgs;
import com.tf.spreadsheet.doc.format.parser.ParseException;
import com.tf.spreadsheet.doc.format.parser.RawFormatParser;
import com.tf.spreadsheet.doc.format.parser.UserCharStream;
import com.tf.spreadsheet.doc.formula.LogicalValues;

import java.security.InvalidParameterException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CVFormatHandler {

    // 파싱 실패 시 사용하는 일반 서식
    private static byte[] GENERAL_BTFORMAT = new byte[] {1, 3, 0, 0};

    /**
     * Shared by every instance. It supplies the decimal separator for numbers, exponents and
     * milliseconds, the currency symbol that replaces a backslash literal under CJK locales, and
     * the separator DateTimeParser requires before millisecond digits.
     */
    protected static final DecimalFormatSymbols m_localeDecimalSymbols = new DecimalFormatSymbols();
    /**
     * Locale that each format call starts from, fixed in the static block: the system locale when
     * LocaleUtility supports it, otherwise an empty locale.
     */
    protected static Locale m_defaultLocale;

    /**
     * US symbols. Every format call resets m_initDateSymbols to these, and no locale code token
     * replaces them, so the short weekday names printed by appendDay always come from this set.
     */
    protected static final DateFormatSymbols m_baseDateSymbols;

    /**
     * Symbols for m_defaultLocale. Every format call starts with m_dateSymbols set to these, and
     * processLocaleCodeToken swaps in others only when a format carries a locale code that maps to
     * a different locale.
     */
    protected static final DateFormatSymbols m_defaultDateSymbols;

    /**
     * Built once by the first constructor and shared by all instances. Keys are a language code
     * joined to a country suffix; values hold parsed date and time byte formats that
     * format(byte[], double, boolean) retries with after a LocaleException.
     */
    protected static Map<String, LocaleIndependentDateTime> m_localeIndependentDateTimeMap;
    /**
     * Reused by parseRawFormat for every string, which is why that method, and every caller that
     * parses through it, is synchronized.
     */
    private UserCharStream m_charStream = new UserCharStream();

    private RawFormatParser m_rawFormatParser = new RawFormatParser(m_charStream);
    private FormatConverter m_converter = new FormatConverter();
    private NumberFormatGenerator m_numGener = new NumberFormatGenerator();
    private TextFormatGenerator m_textGener = new TextFormatGenerator();
    private FormatInfoGenerator m_infoGener = new FormatInfoGenerator();
    private DateTimeParser m_dtParser = new DateTimeParser();
    private FractionalParser m_fParser = new FractionalParser();

    private Locale m_comboBoxCurrentLocale = TFLocale.getSystemLocale();

    /**
     * Symbols of the system locale, kept apart from m_defaultLocale. They give the time and date
     * separators used both when formatting and when DateTimeParser checks separators, and the
     * three default patterns below.
     */
    private DateFormatSymbols m_currentLocaleDateSymbols = new DateFormatSymbols(TFLocale
            .getSystemLocale());

    /**
     * These initializers call parseRawFormatHandleException, which reads m_charStream and
     * m_rawFormatParser, and they read m_currentLocaleDateSymbols. Java runs instance initializers
     * in textual order, so these fields must stay below those ones or the parse would meet null
     * references. Pattern 0 drives formatDateTime, pattern 1 drives formatDate and pattern 2
     * drives formatTime. A pattern that fails to parse leaves the general fallback bytes.
     */
    private Format m_dateTimeFormat = new Format(m_currentLocaleDateSymbols.getDefaultDates()[0],
            this.parseRawFormatHandleException(m_currentLocaleDateSymbols.getDefaultDates()[0]));

    private Format m_dateFormat = new Format(m_currentLocaleDateSymbols.getDefaultDates()[1],
            this.parseRawFormatHandleException(m_currentLocaleDateSymbols.getDefaultDates()[1]));

    private Format m_timeFormat = new Format(m_currentLocaleDateSymbols.getDefaultDates()[2],
            this.parseRawFormatHandleException(m_currentLocaleDateSymbols.getDefaultDates()[2]));

    static {
        // 지원하지 않는 시스템 로케일이면 빈 로케일을 기본값으로 사용한다.
        Locale systemLocale = TFLocale.getSystemLocale();
        // An unsupported system locale is replaced by the empty locale rather than used as the
        // default.
        if (LocaleUtility.isSupportLocale(systemLocale)) {
            m_defaultLocale = systemLocale;
        } else {
            m_defaultLocale = new Locale("", "");
        }
        // Both symbol sets are built after m_defaultLocale is settled, because
        // m_defaultDateSymbols depends on it.
        m_baseDateSymbols = new DateFormatSymbols(Locale.US);
        m_defaultDateSymbols = new DateFormatSymbols(m_defaultLocale);
    }

    /**
     * 로케일별 날짜/시간 형식 표를 초기화하는 생성자.
     */
    public CVFormatHandler() {
        // Every instance method that falls back on the locale table can rely on it, because the
        // table is filled here before any instance exists to call those methods.
        initLocaleIndependentDateTime();
    }

    /**
     * 로케일별 날짜/시간 형식 표를 초기화한다.
     */
    private void initLocaleIndependentDateTime() {
        // The first check runs without the lock, so later constructions skip synchronization. The
        // second check runs under the class lock, so two threads constructing at once build the
        // table only once. Entries are parsed with this instance's parser, and a pattern that does
        // not parse stores the general fallback bytes instead.
        if (m_localeIndependentDateTimeMap == null) {
            synchronized (CVFormatHandler.class) {
                if (m_localeIndependentDateTimeMap == null) {
                    // Keys join the language code to a country suffix. This matches the lookup in
                    // format(byte[], double, boolean), which concatenates the system locale's
                    // language and country. An entry built from a Locale constant that has no
                    // country contributes only the language part.
                    m_localeIndependentDateTimeMap = new HashMap<String, LocaleIndependentDateTime>(14);
                    //KR
                    m_localeIndependentDateTimeMap.put(Locale.KOREAN.getLanguage() + "KR",
                            new LocaleIndependentDateTime(parseRawFormatHandleException("yyyy\"년\"\\ m\"월\"\\ d\"일\" dddd"),
                                    parseRawFormatHandleException("[$-412]AM/PM\\ h:mm:ss")));
                    //DE
                    m_localeIndependentDateTimeMap.put(Locale.GERMANY.getLanguage()+"DE",
                            new LocaleIndependentDateTime(parseRawFormatHandleException("[$-407]dddd\\,\\ d\\.\\ mmmm\\ yyyy"),
                                    parseRawFormatHandleException("hh:mm:ss")));
                    //AU
                    m_localeIndependentDateTimeMap.put(Locale.ENGLISH.getLanguage()+"AU",
                            new LocaleIndependentDateTime(parseRawFormatHandleException("[$-C09]dddd\\,\\ d\\ mmmm\\ yyyy"),
                                    parseRawFormatHandleException("[$-409]h:mm:ss\\ AM/PM")));
                    //GB
                    m_localeIndependentDateTimeMap.put(Locale.ENGLISH.getLanguage()+"GB",
                            new LocaleIndependentDateTime(parseRawFormatHandleException("[$-809]dd\\ mmmm\\ yyyy"),
                                    parseRawFormatHandleException("hh:mm:ss")));
                    //MX
                    m_localeIndependentDateTimeMap.put(TFLocale.SPAIN.getLanguage()+"MX",
                            new LocaleIndependentDateTime(parseRawFormatHandleException("[$-80A]dddd\\,\\ dd\" de\" mmmm\" de \"yyyy"),
                                    parseRawFormatHandleException("[$-80A]hh:mm:ss\\ AM/PM")));
                    //ES
                    m_localeIndependentDateTimeMap.put(TFLocale.SPAIN.getLanguage()+"ES",
                            new LocaleIndependentDateTime(parseRawFormatHandleException("[$-C0A]dddd\\,\\ dd\" de \"mmmm\" de \"yyyy"),
                                    parseRawFormatHandleException("h:mm:ss\\ AM/PM")));
                    //FR
                    m_localeIndependentDateTimeMap.put(Locale.FRANCE.getLanguage()+"FR",
                            new LocaleIndependentDateTime(parseRawFormatHandleException("[$-40C]dddd\\ d\\ mmmm\\ yyyy"),
                                    parseRawFormatHandleException("hh:mm:ss")));
                    //IS
                    m_localeIndependentDateTimeMap.put(TFLocale.ICELAND.getLanguage()+TFLocale.ICELAND.getCountry(),
                            new LocaleIndependentDateTime(parseRawFormatHandleException("[$-40F]d\\.\\ mmmm\\ yyyy"),
                                    parseRawFormatHandleException("hh:mm:ss")));
                    //IT
                    m_localeIndependentDateTimeMap.put(Locale.ITALIAN.getLanguage()+Locale.ITALIAN.getCountry(),
                            new LocaleIndependentDateTime(parseRawFormatHandleException("[$-410]dddd\\ d\\ mmmm\\ yyyy"),
                                    parseRawFormatHandleException("h\\.mm\\.ss")));
                    //JA
                    m_localeIndependentDateTimeMap.put(Locale.JAPAN.getLanguage()+"JP",
                            new LocaleIndependentDateTime(parseRawFormatHandleException("yyyy\"年\"m\"月\"d\"日\""),
                                    parseRawFormatHandleException("h:mm:ss")));
                    //PT
                    m_localeIndependentDateTimeMap.put(TFLocale.PORTUGAL.getLanguage()+TFLocale.BRAZIL.getCountry(),
                            new LocaleIndependentDateTime(parseRawFormatHandleException("[$-816]dddd\\,\\ d\" de \"mmmm\" de \"yyyy"),
                                    parseRawFormatHandleException("h:mm:ss")));
                    //ZH
                    m_localeIndependentDateTimeMap.put(Locale.CHINA.getLanguage()+"CN",
                            new LocaleIndependentDateTime(parseRawFormatHandleException("yyyy\"年\"m\"月\"d\"日\""),
                                    parseRawFormatHandleException("h:mm:ss\\ AM/PM")));
                    //ZH
                    m_localeIndependentDateTimeMap.put(Locale.CHINA.getLanguage()+"TW",
                            new LocaleIndependentDateTime(parseRawFormatHandleException("yyyy\"年\"m\"月\"d\"日\""),
                                    parseRawFormatHandleException("[$-404]AM/PM\\ hh:mm:ss")));
                    //EN
                    m_localeIndependentDateTimeMap.put(Locale.ENGLISH.getLanguage()+"EN",
                            new LocaleIndependentDateTime(parseRawFormatHandleException("dddd\\,\\ mmmm\\ dd\\,\\ yyyy"),
                                    parseRawFormatHandleException("hh:mm:ss")));
                    //FR
                    m_localeIndependentDateTimeMap.put(Locale.FRANCE.getLanguage()+"CA",
                            new LocaleIndependentDateTime(parseRawFormatHandleException("d\\ mmmm\\ yyyy"),
                                    parseRawFormatHandleException("hh:mm:ss")));
                    //IT
                    m_localeIndependentDateTimeMap.put(Locale.ITALIAN.getLanguage()+"CH",
                            new LocaleIndependentDateTime(parseRawFormatHandleException("dddd\\,\\ d.\\ mmmm\\ yyyy"),
                                    parseRawFormatHandleException("hh:mm:ss")));
                    //NL
                    m_localeIndependentDateTimeMap.put("nlNL",
                            new LocaleIndependentDateTime(parseRawFormatHandleException("dddd\\,\\ d.\\ mmmm\\ yyyy"),
                                    parseRawFormatHandleException("hh:mm:ss")));
                    //NL
                    m_localeIndependentDateTimeMap.put("nlBE",
                            new LocaleIndependentDateTime(parseRawFormatHandleException("dddd\\,\\ d.\\ mmmm\\ yyyy"),
                                    parseRawFormatHandleException("h:mm:ss")));
                    //SV
                    m_localeIndependentDateTimeMap.put("svSE",
                            new LocaleIndependentDateTime(parseRawFormatHandleException("dddd\\,\\ d.\\ mmmm\\ yyyy"),
                                    parseRawFormatHandleException("hh:mm:ss")));
                    //EL
                    m_localeIndependentDateTimeMap.put("elGR",
                            new LocaleIndependentDateTime(parseRawFormatHandleException("dddd\\,\\ d.\\ mmmm\\ yyyy"),
                                    parseRawFormatHandleException("hh:mm:ss")));
                    //NO
                    m_localeIndependentDateTimeMap.put("noNO",
                            new LocaleIndependentDateTime(parseRawFormatHandleException("dd\\,mm\\ yyyy"),
                                    parseRawFormatHandleException("hh:mm:ss")));
                    //Hungarian
                    m_localeIndependentDateTimeMap.put("huHU",
                            new LocaleIndependentDateTime(parseRawFormatHandleException("yyyy\\,mmmm\\ d\\."),
                                    parseRawFormatHandleException("h:mm:ss")));
                    //Czech
                    m_localeIndependentDateTimeMap.put("csCZ",
                            new LocaleIndependentDateTime(parseRawFormatHandleException("d\\. mmmm\\ yyyy"),
                                    parseRawFormatHandleException("h:mm:ss")));
                    //Polish
                    m_localeIndependentDateTimeMap.put("plPL",
                            new LocaleIndependentDateTime(parseRawFormatHandleException("d\\. mmmm\\ yyyy"),
                                    parseRawFormatHandleException("hh:mm:ss")));
                    //Danish
                    m_localeIndependentDateTimeMap.put("daDK",
                            new LocaleIndependentDateTime(parseRawFormatHandleException("d\\. mmmm\\ yyyy"),
                                    parseRawFormatHandleException("hh:mm:ss")));
                    //US
                    m_localeIndependentDateTimeMap.put("esUS",
                            new LocaleIndependentDateTime(parseRawFormatHandleException("dddd\\,\\ mmmm\\ dd\\,\\ yyyy"),
                                    parseRawFormatHandleException("h:mm:ss\\ AM/PM")));
                    //Singapore
                    m_localeIndependentDateTimeMap.put("enSG",
                            new LocaleIndependentDateTime(parseRawFormatHandleException("dddd\\,\\ mmmm\\ dd\\,\\ yyyy"),
                                    parseRawFormatHandleException("h:mm:ss\\ AM/PM")));
                }
            }
        }
    }

    /**
     *<p>
     * 데이터가 날짜 열의 일부에 있는지를 검사하기 위해 사용된다.
     * 
     * @param formatIndex
     *            형식 색인
     * @return 날짜 열이면 true, 그렇지 않은 경우에는 false
     */
    public static final boolean isDate(int formatIndex) {
        // Only the low byte is compared. getBasicFormatIndex sets it to 1 for date-only formats
        // (0x4000001), and no other index it returns has a low byte of 1, so for its results this
        // means a date without time.
        if ((formatIndex & 0xff) == 1) {
            return true;
        } else {
            return false;
        }

    }

    /**
     *<p>
     * 데이터가 날짜와 시간 열의 일부에 있는지를 검사하기 위해 사용된다.
     * 
     * @param formatIndex
     *            형식 색인
     * @return 날짜와 시간 열이면 true, 그렇지 않은 경우에는 false
     */

    public static final boolean isDateAndTime(int formatIndex) {
        // Low byte 4 is what getBasicFormatIndex sets when both the date flag and the time flag
        // are present, giving 0x4000004.
        if ((formatIndex & 0xff) == 4) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 형식 색인이 날짜 및 시간 형식의 일부임을 나타내는지 검사하기 위해 사용된다.
     * 
     * @param formatIndex
     *            색인
     * @return 날짜 및 시간 형식이면 true, 그렇지 않은 경우에는 false
     */
    public static final boolean isDateTimeType(int formatIndex) {
        // Only the top byte is compared. Every date or time index from getBasicFormatIndex has top
        // byte 0x04 whatever its low byte, so 0x4000001, 0x4000002 and 0x4000004 all pass.
        if ((formatIndex & 0xff000000) == 0x04000000) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 데이터가 숫자 열을 일부분에 대응되는 형식 색인을 가졌는지 검사하기 위해 사용된다.
     * 
     * @param formatIndex
     *            색인
     * @return 숫자이면 true, 그렇지 않은 경우에는 false
     */
    public static final boolean isNumberType(int formatIndex) {
        // Top byte 0x02 covers all the numeric kinds getBasicFormatIndex returns: plain numbers
        // (0x2010000, 0x201FF00), exponent (0x2FF0000) and fraction (0x2040000, 0x204FF00).
        if ((formatIndex & 0xff000000) == 0x02000000) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 데이터열이 '%' 속성을 포함하고 있는지를 검사하기 위해 사용된다.
     * 
     * @param formatIndex
     *            형식 색인
     * @return 퍼센트 속성이 있는 경우는 true, 그렇지 않은 경우에는 false
     */
    public static final boolean isPercent(int formatIndex) {
        // Bits 8 to 15 must all be set. Among getBasicFormatIndex results this holds only for
        // 0x201FF00 and 0x204FF00; the exponent index 0x2FF0000 has its set bits higher up and
        // fails.
        if ((formatIndex & 0xff00) == 0xff00) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 데이터열이 문자열 데이터에 대응되는 형식 색인을 가졌는지 검사하기 위해 사용된다.
     * 
     * @param formatIndex
     *            형식 색인
     * @return 문자열이면 true, 그렇지 않은 경우에는 false
     */
    public static final boolean isTextType(int formatIndex) {
        // Among getBasicFormatIndex results, top byte 0x08 matches only the text index 0x8000000.
        if ((formatIndex & 0xff000000) == 0x08000000) {
            return true;
        } else {
            return false;
        }
    }

    /**
     *<p>
     * 데이터열이 시간 열의 일부에 대응되는 형식 색인을 가졌는지 검사하기 위해 사용된다.
     * 
     * @param formatIndex
     *            형식 색인
     * @return 시간 열이면 true, 그렇지 않은 경우에는 false
     */
    public static final boolean isTime(int formatIndex) {
        // Low byte 2 is set by getBasicFormatIndex for time-only formats (0x4000002).
        if ((formatIndex & 0xff) == 2) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 주어진 수치 데이터를 지정된 표시 형식으로 변경한다.<br>
     * 
     * @param btFormat
     *            표시 형식(내부용)
     * @param value
     *            출력할 값
     * @param date1904
     *            1904 날짜 체계 사용 여부
     * @return 형식화된 데이터
     */
    public synchronized char[] format(byte[] btFormat, double value, boolean date1904) {
        char[] retString = null;
        try {
            // The number generator is tried first. A LocaleException from it triggers one retry
            // with bytes from the shared locale table, keyed by the system locale's language and
            // country.
            retString = m_numGener.format(btFormat, value, date1904);
        } catch (LocaleException localeExc) {
            String splittedLocale =
                TFLocale.getSystemLocale().getLanguage() + TFLocale.getSystemLocale().getCountry();

            LocaleIndependentDateTime localedft = m_localeIndependentDateTimeMap.get(splittedLocale);
            if (localedft == null) {
                // When the system locale has no entry of its own, the entry keyed enEN is used.
                localedft = m_localeIndependentDateTimeMap.get(Locale.ENGLISH.getLanguage()+"EN");
            }

            // The exception message is compared with two literals to pick the table's date bytes
            // or its time bytes. For any other message the original bytes are retried unchanged.
            byte[] localeFormat = btFormat;

            if (localeExc.getMessage() == "$-F800") {
                localeFormat = localedft.getDateFormat();
            } else if (localeExc.getMessage() == "$-F400") {
                localeFormat = localedft.getTimeFormat();
            }
            retString = null;
            // A second LocaleException is swallowed and leaves null. Non-finite values and
            // FormatException also end as null inside the generator, so callers must accept a null
            // result.
            try {
                retString = m_numGener.format(localeFormat, value, date1904);
            } catch (LocaleException e) {
            }
        }

        return retString;
    }

    /**
     * 주어진 값을 지정된 표시 형식으로 변경한다.<br>
     * 
     * @param btFormat
     *            표시 형식(내부용)
     * @param valueO
     *            출력할 값
     * @param date1904
     *            1904 날짜 체계 사용 여부
     * @return 형식화된 데이터
     */
    public synchronized char[] format(byte[] btFormat, Object valueO, boolean date1904) {
        char[] result;

        // Numbers go through the numeric path as doubles and null yields null. Everything else is
        // rendered as text: a Boolean first becomes the localized logical value, and any other
        // object becomes its toString.
        if (valueO instanceof Number) {
            double value = ((Number) valueO).doubleValue();
            result = this.format(btFormat, value, date1904);
        } else if (valueO == null) {
            result = null;
        } else {
            String currStr = valueO.toString();

            if (valueO instanceof Boolean) {
                // boolean 값은 lookup table로부터 로컬라이징된 값이 제공되어야 한다
                currStr = LogicalValues.getLogicalValue(((Boolean) valueO).booleanValue());
            }
            result = this.format(btFormat, currStr);
        }

        return result;
    }

    /**
     * 주어진 문자열을 지정된 표시 형식으로 변경한다.<br>
     * 
     * @param btFormat
     *            표시 형식(내부용)
     * @param value
     *            출력할 값
     * @return 형식화된 데이터
     */
    public synchronized char[] format(byte[] btFormat, String value) {
        // When segment 0 or the chosen segment holds a non-text kind, the text generator returns
        // the value unchanged. Any failure inside it returns null.
        return m_textGener.format(btFormat, value);

    }

    /**
     * 주어진 불린 값을 지정된 표시 형식으로 변경한다.<br>
     * 
     * @param btFormat
     *            표시 형식(내부용)
     * @param value
     *            출력할 값
     * @return 형식화된 데이터
     */
    public char[] format(byte[] btFormat, boolean value) {
        // This method is not synchronized itself; the call to format(byte[], String) takes the
        // lock. It uses the localized true and false strings, like the Object overload.
        String curr = value ? LogicalValues.getTrue() : LogicalValues.getFalse();
        return format(btFormat, curr);
    }

    public final String formatDate(double serial, boolean date1904) {
        String res = null;
        // format can return null, for a non-finite serial, a serial outside the date range, or a
        // swallowed failure. new String(null) then throws, and the catch turns that into a null
        // result.
        try {
            char[] chars = format(m_dateFormat.getFormat(), serial, date1904);
            res =  new String(chars);
        } catch (Exception e) {
        }

        return res;
    }

    public final String formatDateTime(double serial, boolean date1904) {
        String res = null;
        try {
            // Same null handling as formatDate, using the system locale's combined date and time
            // pattern.
            char[] chars = format(m_dateTimeFormat.getFormat(), serial, date1904);
            res = new String(chars);
        } catch (Exception e) {
        }

        return res;

    }

    public final String formatTime(double serial, boolean date1904) {
        String res = null;
        try {
            // Same null handling as formatDate, using the system locale's time pattern.
            char[] chars = format(m_timeFormat.getFormat(), serial, date1904);
            res = new String(chars);
        } catch (Exception e) {
        }
        return res;
    }

    /**
     * 분수 형식이면 입력된 값을 표시 형식에 맞는 분수 값으로 얻기 위해 사용한다.
     * 
     * @param btFormat
     *            표시 형식(내부용)
     * @param value
     *            출력할 값
     * @return 형식화된 데이터
     */
    public synchronized double fractional(byte[] btFormat, double value) {
        // A LocaleException leaves the input value as the result. The generator already absorbs
        // other failures and also falls back to the input.
        try {
            value = m_numGener.fractional(btFormat, value);
        } catch (LocaleException localeExc) {
            if (Debug.isDebug()) {
                localeExc.printStackTrace();
            }
        }
        return value;
    }

    /**
     * 일단 주어진 표시 형식의 형식 색인을 얻기위해 호출된다.
     * 
     * @param btFormat
     *            표시 형식(내부용)
     * @return 기본 형식 색인
     */
    public final synchronized int getBasicFormatIndex(byte[] btFormat) {
        // Only segment 0 of the code is used; FormatInfoGenerator.getBasicFormatIndex lists the
        // index values it can return.
        return m_infoGener.getBasicFormatIndex(btFormat);
    }

    /**
     * 주어진 표시 형식이 날짜와 시간 형식인지를 검사하기 위해 사용된다.
     * 
     * @param btFormat
     *            표시 형식(내부용)
     * @return 날짜 열이면 true, 그렇지 않은 경우에는 false
     */
    public final synchronized boolean isDateTimeType(byte[] btFormat) {
        // Composes the classifier with the top-byte check, so any date, time or date-and-time code
        // returns true.
        return isDateTimeType(getBasicFormatIndex(btFormat));
    }

    /**
     * 주어진 표시 형식의 문자열이 숫자와 문자열 형식중 문자열 형식인지 조사하기 위해 사용된다.
     * 
     * @param btFormat
     *            Format
     * @return 주어진 표시형식이 문자형식이면 true, 그렇지 않은 경우에는 false
     */
    public final synchronized boolean isTextType(byte[] btFormat) {
        // True only when the first kind token in segment 0 is the text token. General, number and
        // date codes return false.
        return (isTextType(getBasicFormatIndex(btFormat)));
    }

    /*-----------------------------------------------------------------------*
     * 날짜 문자열을 Serial Number로 변환
     *-----------------------------------------------------------------------*/
    public synchronized double parseDateString(byte[] btFormat, DataTokennizer tn, boolean date1904) {
        // A LocaleException gives 0. A NumberFormatException from DateTimeParser passes through to
        // the caller; the parser raises it whenever the text does not match the format or the
        // format has no date or time part.
        double serialNumber = 0;
        try {
            serialNumber = m_dtParser.parse(tn, btFormat, date1904);
        } catch (LocaleException localeExc) {
        }
        return serialNumber;
    }

    /**
     * RawFormat을 파스하고 ByteArray에게 변환해준다.
     * 
     * @param formatStr
     *            parsing할 Raw format string
     * @return 
     *            String을 변환한 byte Array.
     * @throws 
     *            Parsing 문제가 생겼을 때는 ParseException을 throw한다.
     */
    public final synchronized byte[] parseRawFormat(String formatStr) throws ParseException {
        // The shared stream and the parser are re-initialized for every string, so each call
        // starts clean. The synchronized modifier keeps two threads from sharing them mid-parse.
        m_charStream.ReInit(formatStr);
        m_rawFormatParser.ReInit(m_charStream);
        return m_rawFormatParser.parse();
    }

    /**
     * RawFormat를 파스하는 핼퍼 함수
     * 
     * @param formatStr
     *            Raw format
     * @return 변환된 ByteArray, 예외 발생시 GENERAL_BTFORMAT를 Return
     */
    public final synchronized byte[] parseRawFormatHandleException(String formatStr) {
        byte[] btFormat;
        try {
            // Any Throwable, not only ParseException, yields GENERAL_BTFORMAT. That is one shared
            // static array returned by reference, so callers must not modify it.
            btFormat = parseRawFormat(formatStr);
        } catch (Throwable exc) {
            if (Debug.isDebug()) {
                exc.printStackTrace();
            }
            btFormat = GENERAL_BTFORMAT;
        }
        return btFormat;
    }

    /**
     * NumberOfDecimal 을 구한다.
     * 
     * @param btFormat
     *            찾고자 하는 BTFormat Byte[]
     * @return numberofDecimal, DecimalPlace를 지원하지 않거나 에러가 났을 경우에는 -1을 return,
     *         분수 또는 퍼센트 형식일 때는 -2 return
     */
    public synchronized int precision(byte[] btFormat) {
        int numberOfDecimal;
        try {
            // A LocaleException maps to -1, the same value returned for formats that have no
            // decimal count.
            numberOfDecimal = m_numGener.precision(btFormat);
        } catch (LocaleException localeExc) {
            if (Debug.isDebug()) {
                localeExc.printStackTrace();
            }
            numberOfDecimal = -1;
        }
        return numberOfDecimal;
    }

    /**
     * 초기 raw format으로 변환한다.
     * 
     * @param raw_format
     *            raw format
     * @return
     *            Inital raw Format
     */
    public final String toInitialRawFormat(String raw_format) {
        // Delegates with the flag true; toRawFormat passes false, and otherwise the two methods
        // are identical.
        return m_converter.toRawFormat(raw_format, true);
    }

    /**
     * raw format으로 변환한다.
     * 
     * @param raw_format
     *            raw format
     * @return 변환된 raw format
     */
    public final String toRawFormat(String raw_format) {
        return m_converter.toRawFormat(raw_format, false);
    }


    /**
     * FormatReader
     */
    private class FormatReader implements FormatPtgs {
        /**
         * Each worker owns its own reader, so generators and parsers never disturb one another's
         * position. The compiled code starts with a segment count byte followed by two-byte
         * segment start offsets, which is how setSegment and peekSegmentType read it.
         */
        protected ByteReadWriter m_br = new ByteReadWriter();
        /**
         * Set to false by NumberFormatGenerator.format and to true by fractional. When true,
         * processCommonToken only skips token payloads instead of printing them.
         */
        protected boolean precision;
        /**
         * Index of the segment chosen by setSegment. processMinusSymbol reads it so that segment 1
         * handles its own sign.
         */
        protected int m_nSegment = 0;
        /**
         * Exclusive end position of the current segment; processCondition may shorten it.
         */
        protected int m_nEndIndex;

        protected final void setSegment(int segCnt, int nSegment) {

            // Precondition: the count byte at position 0 has just been read, so the reader sits at
            // position 1. The relative moves below then land on the offset of the wanted segment:
            // +2 per segment index, capped at +6. A segment index that is not below the count is
            // rejected with InvalidParameterException.
            if (segCnt <= nSegment) {
                throw new InvalidParameterException();
            }
            m_nSegment = nSegment;

            int readPos;
            switch (nSegment) {
                case 0:
                    break;
                case 1:
                    m_br.movePos(2);
                    break;
                case 2:
                    m_br.movePos(4);
                    break;
                default:
                    m_br.movePos(6);
                    break;
            }
            // The start offset is read first. The end is the next segment's start offset, or the
            // array end for the last segment. For example, with count 2 and segment 0 the start is
            // the short at position 1 and the end is the short at position 3.
            readPos = m_br.readShort();
            if ((segCnt - 1) == nSegment) {
                m_nEndIndex = m_br.getCapacity();
            } else {
                m_nEndIndex = m_br.readShort();
            }
            m_br.setPos(readPos);
        }
    }

    /**
     * NumberFormatGenerator
     */
    private class NumberFormatGenerator extends FormatGenerator {

        /**
         * m_isFullTime and m_nMSecCount come from the flag byte and count byte that follow a
         * date/time token. When m_isFullTime is false, appendHour prints a 12-hour clock.
         */
        private boolean m_isFullTime;
        private byte m_nMSecCount;
        /**
         * The appender is built while m_sb is still null. format and fractional bind it to a fresh
         * buffer with setStringBuffer before any digit is appended, so it must not be used before
         * one of them runs.
         */
        private NumberAppender m_na = new NumberAppender(m_sb, 0);
        /**
         * m_isNegCheck is true when the value is negative and the chosen segment is not segment 1.
         * m_isAllZero then starts true and is cleared when a non-zero digit is placed, which
         * decides whether format prefixes a minus sign.
         */
        private boolean m_isAllZero;
        private boolean m_isNegCheck;

        public NumberFormatGenerator() {
            m_isFullTime = true;
            m_nMSecCount = 0;
        }

        /**
         * An empty buffer gives a zero-length array rather than null, so a null result always
         * comes from a failure.
         */
        private char[] StringBufferToChars(StringBuffer sb) {
            char[] retValue;
            if (sb.length() == 0) {
                retValue = new char[0];
            } else {
                retValue = new char[sb.length()];
                sb.getChars(0, retValue.length, retValue, 0);
            }
            return retValue;
        }

        /**
         * Maps the value's sign to a segment using the count byte. With one segment, 0 is always
         * used. With two, negatives go to 1 unless segment 1 starts with the text token. With
         * three, positives go to 0, negatives to 1 and zero to 2, but zero also goes to 1 when
         * segment 2 starts with the text token. With four or more, 0, 1 and 2 follow the sign. For
         * example, -3 under a two-segment code prints segment 1.
         */
        private void adjustSegment(double number) {

            int nSegment = 0;
            byte tokenType = m_br.readByte();
            if (tokenType == 1) {
                nSegment = 0;
            } else if (tokenType == 2) {
                if (number >= 0.0 || peekSegmentType(1) == 1) {
                    nSegment = 0;
                } else {
                    nSegment = 1;
                }
            } else if (tokenType == 3) {
                if (number > 0.0) {
                    nSegment = 0;
                } else if (number < 0.0 || peekSegmentType(2) == 1) {
                    nSegment = 1;
                } else if (number == 0.0) {
                    nSegment = 2;
                }
            } else {
                if (number > 0.0) {
                    nSegment = 0;
                } else if (number < 0.0) {
                    nSegment = 1;
                } else if (number == 0.0) {
                    nSegment = 2;
                }
            }
            setSegment(tokenType, nSegment);
        }

        /**
         * Digit forms print the day of month, and form 1 drops the leading zero. Forms 3 and 4
         * print short or full weekday names from m_dateSymbols, or from LocaleTable when it is
         * null. Any exception becomes FormatException, which ends the whole format call with null.
         * For example, day 7 prints 7 for form 1 and 07 for form 2.
         */
        private void appendA(StringBuffer sb, double number, boolean date1904, int totaltoken) {
            try {
                int day = SerialNumberConverter.getDay(date1904, number);

                if (totaltoken == 1) {
                    int num = (day / 10) % 10;
                    if (num != 0) {
                        appendInteger(m_na, num);
                    }
                    appendInteger(m_na, day % 10);
                } else if (totaltoken == 2) {
                    appendInteger(m_na, (day / 10) % 10);
                    appendInteger(m_na, day % 10);
                } else {
                    int week = SerialNumberConverter.getDayOfWeeks(date1904, number);
                    if (totaltoken == 3) {
                        sb.append(m_dateSymbols == null ? LocaleTable.getDateFormatSymbols()
                                .getShortWeekdays()[week] : m_dateSymbols.getShortWeekdays()[week]);
                    } else {
                        sb.append(m_dateSymbols == null ? LocaleTable.getDateFormatSymbols()
                                .getWeekdays()[week] : m_dateSymbols.getWeekdays()[week]);
                    }
                }
            } catch (Exception e) {
                throw new FormatException();
            }
        }

        private void appendAPString(double number, int nMSecCount) {
            // An hour below 12 picks index 0 of the A/P strings and 12 or later picks index 1,
            // taken from the format's current m_dateSymbols.
            int ampm = (SerialNumberConverter.getHour(nMSecCount, number) < 12) ? 0 : 1;
            m_sb.append(getDateFormatSymbols().getAPStrings()[ampm]);
        }

        private void appendAmPmCNString(double number, int nMSecCount) {
            // Always uses simplified Chinese AM/PM strings, whatever locale code the format
            // carries.
            int ampm = (SerialNumberConverter.getHour(nMSecCount, number) < 12) ? 0 : 1;
            m_sb.append(LocaleTable.getDateFormatSymbols(Locale.SIMPLIFIED_CHINESE)
                    .getAmPmStrings()[ampm]);
        }

        private void appendAmPmString(double number, int nMSecCount) {
            int ampm = (SerialNumberConverter.getHour(nMSecCount, number) < 12) ? 0 : 1;
            m_sb.append(getDateFormatSymbols().getAmPmStrings()[ampm]);
        }

        private void appendColon(StringBuffer sb) {
            // The separator comes from the system-locale symbols, not from a locale code in the
            // format.
            sb.append(m_currentLocaleDateSymbols.getTimeSeperator());
        }

        private void appendDateSeperator(StringBuffer sb) {
            sb.append(m_currentLocaleDateSymbols.getDateSeperator());
        }

        private void appendDateTime(double number, boolean date1904) throws LocaleException {
            try { // date 관련 format
                // Consumes every remaining token of the segment and maps each code to one date or
                // time field. Literals and any code not listed go through processCommonToken, so
                // they print in place. A FormatException from a field is rethrown fresh for format
                // to catch.
                while (m_br.getPos() < m_nEndIndex) {
                    byte tokenType = m_br.readByte();

                    if (tokenType == 28) {
                        // 년도
                        appendYear(m_sb, number, date1904, 2);
                    } else if (tokenType == 29) {
                        // 년도
                        appendYear(m_sb, number, date1904, 4);
                    } else if (tokenType == 34) {
                        // 월
                        appendMonth(m_sb, number, date1904, 1);
                    } else if (tokenType == 35) {
                        // 월
                        appendMonth(m_sb, number, date1904, 2);
                    } else if (tokenType == 36) {
                        // 월
                        appendMonth(m_sb, number, date1904, 3);
                    } else if (tokenType == 37) {
                        // 월
                        appendMonth(m_sb, number, date1904, 4);
                    } else if (tokenType == 38) {
                        // 월
                        appendMonth(m_sb, number, date1904, 5);
                    } else if (tokenType == 30) {
                        // 일자
                        appendDay(m_sb, number, date1904, 1);
                    } else if (tokenType == 31) {
                        // 일자
                        appendDay(m_sb, number, date1904, 2);
                    } else if (tokenType == 32) {
                        // 일자
                        appendDay(m_sb, number, date1904, 3);
                    } else if (tokenType == 33) {
                        // 일자
                        appendDay(m_sb, number, date1904, 4);
                    } else if (tokenType == 19) {
                        // 시간(DATE 형식)
                        appendHour(m_sb, number, 1, m_isFullTime, m_nMSecCount);
                    } else if (tokenType == 20) {
                        // 시간(DATE 형식)
                        appendHour(m_sb, number, 2, m_isFullTime, m_nMSecCount);
                    } else if (tokenType == 21) {
                        // 분(DATE 형식)
                        appendMinute(m_sb, number, 1, m_nMSecCount);
                    } else if (tokenType == 22) {
                        // 분(DATE 형식)
                        appendMinute(m_sb, number, 2, m_nMSecCount);
                    } else if (tokenType == 23) {
                        // 초(DATE 형식)
                        appendSecond(m_sb, number, 1, m_nMSecCount);
                    } else if (tokenType == 24) {
                        // 초(DATE 형식)
                        appendSecond(m_sb, number, 2, m_nMSecCount);
                    } else if (tokenType == 25) {
                        // ms: s.s
                        appendMilliSecond(m_sb, number, 1);
                    } else if (tokenType == 26) {
                        // ms: s.ss
                        appendMilliSecond(m_sb, number, 2);
                    } else if (tokenType == 27) {
                        // ms: s.sss
                        appendMilliSecond(m_sb, number, 3);
                    } else if (tokenType == 17) {
                        // am/pm
                        appendAmPmString(number, m_nMSecCount);
                    } else if (tokenType == 18) {
                        // A/P
                        appendAPString(number, m_nMSecCount);
                    } else if (tokenType == 80) {
                        // 중국어 오전/오후
                        appendAmPmCNString(number, m_nMSecCount);
                    } else if (tokenType == 14) {
                        // [h,hh]
                        byte freq_token = m_br.readByte();
                        // Tokens 14 to 16 carry one extra byte. It must be read to keep the
                        // position aligned, even though the total appenders do not use it.
                        appendTotalHour(m_sb, number, freq_token, m_nMSecCount);
                    } else if (tokenType == 15) {
                        // [m,mm]
                        byte freq_token = m_br.readByte();
                        appendTotalMinute(m_sb, number, freq_token, m_nMSecCount);
                    } else if (tokenType == 16) {
                        // [s,ss]
                        byte freq_token = m_br.readByte();
                        appendTotalSecound(m_sb, number, freq_token, m_nMSecCount);
                    } else if (tokenType == 70) {
                        // 요일 형식
                        appendA(m_sb, number, date1904, 3);
                    } else if (tokenType == 71) {
                        // 요일 형식
                        appendA(m_sb, number, date1904, 4);
                    } else if (tokenType == 72) {
                        // e의년도 형식
                        appendE(m_sb, number, date1904, 1);
                    } else if (tokenType == 73) {
                        // ee의년도 형식
                        appendE(m_sb, number, date1904, 2);
                    } else if (tokenType == 74) {
                        // g 형식
                        appendG(m_sb, number, date1904, 1);
                    } else if (tokenType == 75) {
                        // gg의 G 형식
                        appendG(m_sb, number, date1904, 2);
                    } else if (tokenType == 76) {
                        // ggg의 G 형식
                        appendG(m_sb, number, date1904, 3);
                    } else if (tokenType == 12) {
                        // /
                        appendSlash(m_sb);
                    } else if (tokenType == 77) {
                        // :
                        appendColon(m_sb);
                    } else if (tokenType == 78) {
                        // 날짜 구분 기호
                        appendDateSeperator(m_sb);
                    } else {
                        // 그 외의 형식은 common처리
                        processCommonToken(tokenType);
                    }
                }
            } catch (FormatException e) {
                throw new FormatException();
            }
        }

        private void appendE(StringBuffer sb, double number, boolean date1904, int totaltoken) {

            // With no locale code seen (m_code empty), the era table comes from the JVM default
            // locale; otherwise it comes from the code's locale. Without a table the Gregorian
            // year is printed. With a table, the year within the era is printed: the year minus
            // the era's start year plus 1, so an era starting in 2000 shows a 2005 date as 6.
            // Conversion failures append nothing.
            LocaleTable.YearTable table = LocaleTable.getYearTable(m_code.equals("")
                    ? Locale.getDefault()
                    : m_locale);
            int year;

            if (table == null) {
                try {
                    year = SerialNumberConverter.getYear(date1904, number);
                    appendInteger(m_na, year);
                } catch (Exception e) {
                }
            } else {
                int idx = findYearIndex(table, number, date1904);
                try {
                    // 지정된 로케일별 연호에 해당하는 서력기원에 의한 index 값을 차감한 값에 1을 더해 표시
                    int div_year =
                        SerialNumberConverter.getYear(date1904, number)
                                - SerialNumberConverter.getYear(date1904, table
                                        .getYearNumbers(date1904)[idx]) + 1;
                    appendInteger(m_na, div_year);
                } catch (Exception e) {
                }
            }
        }

        private void appendForceSpaceChar(char spaceChar) {
            // Writes the same three-character marker sequence that processSpecialToken emits for
            // an underscore token, so a slash that is left out still keeps its width.
            m_sb.append('\uFFFF');
            m_sb.append('_');
            m_sb.append(spaceChar);
        }

        private void appendG(StringBuffer sb, double number, boolean date1904, int nToken) {

            // Appends the era name for the date. nToken selects the name set, and nothing is
            // printed when the locale has no era table.
            LocaleTable.YearTable table = LocaleTable.getYearTable(m_code.equals("")
                    ? Locale.getDefault()
                    : m_locale);
            if (table != null) {
                int idx = findYearIndex(table, number, date1904);
                sb.append(table.getYearStrings(nToken)[idx]);
            }
        }

        /**
         * NumberAppender의 처리중 Exception 발생에 의한 crash를 막기 위해 숫자를 한 자씩 추가한다.
         */
        private void appendInteger(NumberAppender na, int number) {
            char ch;
            // A failure part-way keeps the digits already written and is otherwise silent.
            try {
                String numberString = Integer.toString(number);
                for (int i = 0; i < numberString.length(); i++) {
                    ch = numberString.charAt(i);
                    m_na.appendNumberForFractionPart(ch);
                }
            } catch (Exception e) {
            }
            return;
        }

        private void appendMilliSecond(StringBuffer sb, double number, int nMSecCount) {
            // Prints the decimal separator, then the leading 1, 2 or 3 digits of the millisecond
            // value. For example, 456 with count 2 prints the separator followed by 4 and 5.
            int msec = SerialNumberConverter.getMillisecond(nMSecCount, number);

            sb.append(m_localeDecimalSymbols.getDecimalSeparator());
            if (nMSecCount == 1) {
                m_na.appendDigit(((msec / 100) % 10));
            } else if (nMSecCount == 2) {
                m_na.appendDigit(((msec / 100) % 10));
                m_na.appendDigit(((msec / 10) % 10));
            } else {
                m_na.appendDigit(((msec / 100) % 10));
                m_na.appendDigit(((msec / 10) % 10));
                m_na.appendDigit(msec % 10);
            }
        }

        private void appendNumberLeftAlign(char[] number, int nNumberOfLeftDigit) {
            // Convenience form: uses the whole array, starts at digit 0, and forces no leading
            // zeros.
            appendNumberLeftAlign(number, 0, 0, number.length, nNumberOfLeftDigit);
        }

        private void appendNumberLeftAlign(char[] number, int nCurPos, int nStartIndex,
            int nEndIndex, int nNumberOfLeftDigit) {

            // Fills fractional placeholders from left to right, reading one format token per step.
            // Only placeholder tokens count against nNumberOfLeftDigit; other tokens print as
            // literals. While nCurPos is negative each step prints 0 instead, so nCurPos -2 prints
            // two zeros before the first digit from nStartIndex. Once digits run out, # prints
            // nothing, 0 prints 0, and ? prints a padding marker plus 0.
            int currPos = nStartIndex;
            int startPos = nCurPos;
            byte tokenType;
            while (nNumberOfLeftDigit > 0) {
                tokenType = m_br.readByte();
                if (startPos < 0) {
                    m_na.appendNumberForFractionPart('0');
                    nNumberOfLeftDigit--;
                    startPos++;
                    continue;
                }
                if (tokenType == 7) { // #: 유효한 자릿수만큼만 표시
                    if (currPos < nEndIndex) {
                        m_na.appendNumberForFractionPart(number[currPos]);
                        currPos++;
                    }
                    nNumberOfLeftDigit--;
                } else if (tokenType == 8) { // 0: 입력된 자릿수가 없으면 0 표시
                    if (currPos < nEndIndex) {
                        // A non-zero digit clears m_isAllZero, so format will prefix the minus
                        // sign.
                        if (number[currPos] != '0') {
                            m_isAllZero = false;
                        }
                        m_na.appendNumberForFractionPart(number[currPos]);
                        currPos++;
                    } else {
                        m_na.appendNumberForFractionPart('0');
                    }
                    nNumberOfLeftDigit--;
                } else if (tokenType == 9) { // ?: 입력된 자릿수가 없으면 공백 표시
                    if (currPos < nEndIndex) {
                        m_na.appendNumberForFractionPart(number[currPos]);
                        currPos++;
                    } else {
                        m_sb.append('\uFFFF');
                        m_sb.append('_');
                        m_na.appendNumberForFractionPart('0');
                    }
                    nNumberOfLeftDigit--;
                } else {
                    try {
                        processCommonToken(tokenType);
                    } catch (LocaleException localeExc) {
                    }
                }
            }
        }

        private void appendNumberRightAlign(char[] number, int nStartIndex, int nEndIndex,
            int lastMasterIndex, int nLast, boolean bUseGroupSeparator) {

            // Writes integer digits right-aligned against nLast placeholders. lastMasterIndex is
            // the number of integer positions in the value. j counts positions from the right,
            // reaching 0 at the units digit, and is passed to NumberAppender together with the
            // grouping flag. Digits come from number between nStartIndex and nEndIndex; positions
            // beyond nEndIndex but below lastMasterIndex print as 0.
            int j = lastMasterIndex - 1;
            int currPos = nStartIndex;
            int originalEndPos = nEndIndex;
            int nFreesubNum = originalEndPos - nStartIndex;
            int nZeroNum = lastMasterIndex - nLast;
            // A positive nZeroNum means more integer positions than placeholders, so the surplus
            // leading digits are written before any token is read. For example, 7 positions
            // against 4 placeholders writes three digits at j 6, 5 and 4, and the last four follow
            // their placeholders at j 3 down to 0.
            if (nZeroNum > 0) {
                // 숫자 자릿수가 형식 자리보다 많은 경우
                m_isAllZero = false;
                int min = Math.min(nZeroNum, nFreesubNum);
                for (int i = 0; i < min; i++, j--, currPos++) {
                    m_na.appendNumberForDecimalPart(number[currPos], j, bUseGroupSeparator);
                }
                nZeroNum -= min;
                for (int i = 0; i < nZeroNum; i++, j--) {
                    m_na.appendNumberForDecimalPart('0', j, bUseGroupSeparator);
                }
            } else if (nZeroNum < 0) {
                // 형식 자리가 숫자 자릿수보다 많은 경우
                while (nZeroNum < 0) {
                    byte tokenType = m_br.readByte();
                    if (tokenType == 7) {
                        nZeroNum++;
                        nLast--;
                    } else if (tokenType == 8) {
                        nZeroNum++;
                        m_na.appendNumberForDecimalPart('0', j, bUseGroupSeparator);
                        j--;
                        nLast--;
                    } else if (tokenType == 9) {
                        nZeroNum++;
                        m_sb.append('\uFFFF');
                        m_sb.append('_');
                        m_na.appendNumberForDecimalPart('0', j, false);
                        j--;
                        nLast--;
                    } else {
                        try {
                            processCommonToken(tokenType);
                        } catch (LocaleException localeExc) {
                        }
                    }

                }
            }

            // 나머지 token들.
            while (nLast != 0) {
                byte tokenType = m_br.readByte();
                if (tokenType == 7
                        || tokenType == 9
                        || tokenType == 8) {

                    // A placeholder still inside the value's integer positions prints a digit, or
                    // 0 once the available digits have run out, and in either case marks the
                    // result as non-zero.
                    if (currPos < lastMasterIndex) {
                        m_isAllZero = false;
                        if (currPos < originalEndPos) {
                            m_na.appendNumberForDecimalPart(number[currPos++], j,
                                bUseGroupSeparator);
                        } else {
                            m_na.appendNumberForDecimalPart('0', j, bUseGroupSeparator);
                        }
                    } else {
                        if (j > -1) {
                            m_na.appendNumberForDecimalPart('0', j, bUseGroupSeparator);
                        }
                    }
                } else {
                    try {
                        processCommonToken(tokenType);
                    } catch (LocaleException localeExc) {
                    }
                    continue;
                }
                j--;
                nLast--;
            }
        }

        private void appendNumberRightAlign(char[] number, int nLastMasterIndex,
            boolean bUseGroupSeparator) {
            // Uses the whole array both as the digit range and as the integer position count;
            // exponent digits and fraction parts are written this way.
            appendNumberRightAlign(number, 0, number.length, number.length, nLastMasterIndex,
                bUseGroupSeparator);
        }

        private void appendSlash(StringBuffer sb) {
            char slash = m_currentLocaleDateSymbols.getDateSeperator();
            sb.append(slash);
        }

        private void appendTotalHour(StringBuffer sb, double number, int freq_token, int nMSecCount) {
            // Prints whole days times 24 plus the hour of the day, so 1.5 days with hour 12 prints
            // 36. Unlike the field appenders, it prints through StringBuffer.append with no digit
            // formatting.
            sb.append(((long) number) * 24L + SerialNumberConverter.getHour(nMSecCount, number));
        }

        private void appendTotalMinute(StringBuffer sb, double number, int freq_token,
            int nMSecCount) {
            // Prints total hours times 60 plus the minutes, so 1.5 days prints 36 * 60 = 2160.
            sb.append((((((long) number) * 24L) + (long) SerialNumberConverter.getHour(nMSecCount,
                number))
                    * 60L + (long) SerialNumberConverter.getMinute(nMSecCount, number)));
        }

        private void appendTotalSecound(StringBuffer sb, double number, int freq_token,
            int nMSecCount) {
            // Multiplies the minute total by 60 and adds the seconds, so 1.5 days prints 129600.
            sb.append(((((((long) number) * 24L) + (long) SerialNumberConverter.getHour(
                nMSecCount, number))
                * 60L + (long) SerialNumberConverter.getMinute(nMSecCount, number))
                * 60L + (long) SerialNumberConverter.getSecond(nMSecCount, number)));
        }

        private int findYearIndex(LocaleTable.YearTable table, double number, boolean date1904) {
            long il = (long) number;
            long[] yearNumbers = table.getYearNumbers(date1904);
            // Scans eras from the last one, so the latest era starting on or before the truncated
            // serial wins. A date before every era start gets index 0.
            for (int i = yearNumbers.length - 1; i >= 0; i--) {
                if (il >= yearNumbers[i]) {
                    return i;
                }
            }
            return 0;
        }

        private DateFormatSymbols getDateFormatSymbols() {
            return this.m_dateSymbols;
        }

        private DateFormatSymbols getInitDateFormatSymbols() {
            return this.m_initDateSymbols;
        }

        private byte peekSegmentType(int nSegment) {
            // Reads the first token of segment n from its start offset at position 1 + 2n without
            // disturbing the current position. A read past the end yields 0 instead of failing.
            int backupPos = m_br.getPos();

            m_br.setPos((nSegment * 2) + 1);

            int readPos = m_br.readShort();
            m_br.setPos(readPos);
            byte tokenType = 0;
            try {
                tokenType = m_br.readByte();
            } catch (Exception e) {
            }
            m_br.setPos(backupPos);

            return tokenType;
        }

        private void processDecimalPoint() {
            // Uses the shared locale decimal separator, not one from the format's locale code.
            char currChar = m_localeDecimalSymbols.getDecimalSeparator();
            m_sb.append(currChar);
        }

        private void processExpNumber(double dval) {
            // The token is followed by a flag byte (bit 0 grouping, bit 1 sign always shown on the
            // exponent, bit 2 uppercase E), the integer placeholder count, the fraction
            // placeholder count and the exponent digit count.
            byte seg = m_br.readByte();
            int frontCount = m_br.readByteToInt();
            int rearCount = m_br.readByteToInt();
            byte nResDigit = m_br.readByte(); // 지수부 자릿수

            boolean bUseGroupSeparator = ByteReadWriter.isBit0(seg); // 자릿수 구분 기호
            boolean isEngi = ByteReadWriter.isBit1(seg); // +-부호표시형식 특정
            boolean isCap = ByteReadWriter.isBit2(seg); // 대소문자 정의

            int exp = 0;
            NumberCharExtractor n = new NumberCharExtractor(dval, frontCount, rearCount);

            char[] number = n.m_digits;
            int r_endIndex = Math.min(frontCount, n.m_nDigits);

            // 지수 구함
            if (dval == 0) {
                exp = 0;
            } else {
                exp = n.m_decExponent - r_endIndex;
            }

            // The minus sign goes first, before any literal, unless segment 1 is in use.
            processMinusSymbol(dval);
            while (m_br.getPos() < m_nEndIndex) { // 두번째 토큰부터 while문 시작
                byte tokenType = m_br.readByte();
                if (tokenType == 100) {
                    appendNumberRightAlign(number, 0, r_endIndex, r_endIndex, frontCount, bUseGroupSeparator);
                } else if (tokenType == 101) {
                    int l_endIndex = Math.min(r_endIndex + rearCount, n.m_nDigits);
                    appendNumberLeftAlign(number, 0, r_endIndex, l_endIndex, rearCount);
                } else if (tokenType == 102) {
                    // Exponent digits are printed as an absolute value, right-aligned against
                    // nResDigit placeholders read from the format; the E token writes the sign.
                    char[] absExpNum = Integer.toString(Math.abs(exp)).toCharArray();
                    appendNumberRightAlign(absExpNum, nResDigit, bUseGroupSeparator);
                } else if (tokenType == 11) { // e E
                    if (isCap) {
                        m_sb.append('E');
                    } else {
                        m_sb.append('e');
                    }
                    // With bit 1 set, both signs print (E+3, E-3). Otherwise only a negative
                    // exponent gets a sign (E3, E-3).
                    if (isEngi) { // 10E+3
                        if (exp >= 0) {
                            m_sb.append('+');
                        } else {
                            m_sb.append('-');
                        }

                    } else {
                        if (exp < 0) {
                            m_sb.append('-');
                        }
                    }
                } else if (tokenType == 10) { // .
                    processDecimalPoint();
                } else {
                    try {
                        this.processCommonToken(tokenType);
                    } catch (LocaleException localeExc) {
                    }
                }
            }
        }

        private void processFractionNumber(double number) {
            byte seg = m_br.readByte();

            ByteReadWriter.isBit0(seg);
            // Bit 1 of the flag byte enables grouping for the integer part, and bit 2 chooses the
            // digit-limited denominator search. The three counts are the placeholders for the
            // integer part, numerator and denominator, followed by a fixed denominator. A non-zero
            // integer count makes the fraction mixed.
            boolean bUseGroupSeparator = ByteReadWriter.isBit1(seg);
            boolean bUseTwoDigitDenom = ByteReadWriter.isBit2(seg);
            int nLeftLastDigit = m_br.readByteToInt();
            int nMiddleLastDigit = m_br.readByteToInt();
            int nRightLastDigit = m_br.readByteToInt();
            int nDenom = m_br.readShort();

            boolean isMixed = nLeftLastDigit != 0;

            processMinusSymbol(number);
            // FractionalNumber works on the absolute value; processMinusSymbol has just written
            // the sign.
            FractionalNumber fn =
                new FractionalNumber(number, isMixed, bUseTwoDigitDenom, nRightLastDigit, nDenom);
            while (m_br.getPos() < m_nEndIndex) {
                char[] nHandleMasterNum;
                byte tokenType = m_br.readByte();
                if (tokenType == 100) { // 정수부
                    nHandleMasterNum = fn.m_decimal;
                    appendNumberRightAlign(nHandleMasterNum, nLeftLastDigit, bUseGroupSeparator);
                } else if (tokenType == 103) { // 분자
                    nHandleMasterNum = fn.m_upper;
                    appendNumberRightAlign(nHandleMasterNum, nMiddleLastDigit, false);
                } else if (tokenType == 104) { // 분모
                    char[] denominator;
                    if (bUseTwoDigitDenom) {
                        denominator = fn.m_lower;
                        appendNumberLeftAlign(denominator, nRightLastDigit);
                    } else {
                        denominator = fn.m_lower;
                        appendNumberLeftAlign(denominator, nRightLastDigit);
                    }
                } else if (tokenType == 12) { // /
                    // With no numerator, meaning a whole-number result, the slash becomes the same
                    // marker sequence as an underscore token, so whole numbers line up with
                    // fractions.
                    if (fn.m_upper.length == 0) {
                        appendForceSpaceChar('/');
                    } else {
                        m_sb.append('/');
                    }
                } else {
                    try {
                        processCommonToken(tokenType);
                    } catch (LocaleException localeExc) {
                    }
                }
            }
        }

        private void processMinusSymbol(double number) {
            // Segment 1 is the segment adjustSegment picks for negatives, and its own literals
            // carry any sign, so no minus is added there.
            if (m_nSegment != 1 && number < 0) {
                m_sb.append('-');
            }
        }

        /**
         * #,##0#.#(..)와 같은 형식을 처리한다.
         */
        private void processNumber(double value) {
            // Header: a flag byte (bit 0 percent, bit 1 grouping), then the front count passed to
            // NumberCharExtractor, the integer placeholder count and the fraction placeholder
            // count.
            byte seg = m_br.readByte();
            int frontCount = m_br.readByteToInt();
            int midCount = m_br.readByteToInt();
            int rearCount = m_br.readByteToInt();

            boolean isPercent = ByteReadWriter.isBit0(seg); // 퍼센트 형식
            boolean bUseGroupSeparator = ByteReadWriter.isBit1(seg); // 자릿수구분기호

            NumberCharExtractor n =
                new NumberCharExtractor(value, isPercent, frontCount, rearCount);
            char[] number = n.m_digits;

            int r_endIndex;
            int l_startIndex;
            int l_endIndex;

            // Clamps the decimal exponent into the range 0 to the digit count. The result marks
            // where integer digits end and fraction digits begin in number.
            r_endIndex = Math.max(0, Math.min(n.m_decExponent, n.m_nDigits));

            while (m_br.getPos() < m_nEndIndex) {
                byte tokenType = m_br.readByte();
                if (tokenType == 100) {
                    // The integer position count is the decimal exponent floored at 0. When it is
                    // 0, the placeholders print only their padding.
                    appendNumberRightAlign(number, 0, r_endIndex, Math.max(0, n.m_decExponent),
                        midCount, bUseGroupSeparator);
                } else if (tokenType == 101) {
                    // The fraction part starts at the decimal exponent, so a negative exponent
                    // makes appendNumberLeftAlign print that many leading zeros.
                    l_startIndex = n.m_decExponent;
                    l_endIndex = Math.min(r_endIndex + rearCount, n.m_nDigits);
                    appendNumberLeftAlign(number, l_startIndex, r_endIndex, l_endIndex, rearCount);
                } else if (tokenType == 10) { // .
                    processDecimalPoint();
                } else {
                    try {
                        processCommonToken(tokenType);
                    } catch (LocaleException localeExc) {
                    }
                }
            }
        }

        /*-----------------------------------------------------------------------*
         * TOKEN PROCESS
         *-----------------------------------------------------------------------*/
        public final void appendDay(StringBuffer sb, double number, boolean date1904, int totaltoken) {
            try {
                // The serial is truncated to whole days before the day is taken. Form 3 takes
                // short weekday names from m_initDateSymbols, which stays the US set, while form 4
                // uses the format's m_dateSymbols. Day-of-month digits pass a position to
                // appendDigit: 1 for tens and 0 for units.
                int day = SerialNumberConverter.getDay(date1904, (int) number);

                if (totaltoken == 1) {
                    int num = (day / 10) % 10;
                    if (num != 0) {
                        m_na.appendDigit(num, 1);
                    }
                    m_na.appendDigit((day % 10), 0);
                } else if (totaltoken == 2) {
                    m_na.appendDigit(((day / 10) % 10), 1);
                    m_na.appendDigit((day % 10), 0);
                } else {
                    int week = SerialNumberConverter.getDayOfWeeks(date1904, number);
                    if (totaltoken == 3) {
                        sb.append(getInitDateFormatSymbols().getShortWeekdays()[week]);
                    } else {
                        // 요일의 저장된 형식에 따라 요일 name표시
                        sb.append(getDateFormatSymbols().getWeekdays()[week]);
                    }
                }
            } catch (Exception e) {
                throw new FormatException();
            }
        }

        public final void appendHour(StringBuffer sb, double number, int totaltoken, boolean isFullTime,
            int nMSecCount) {

            // 시간을 format에 맞게 취득
            int hour = SerialNumberConverter.getHour(nMSecCount, number);

            // With isFullTime false, the hour folds into the range 1 to 12: 13 becomes 1, and both
            // 0 and 12 become 12.
            if (!isFullTime) {
                if ((hour) >= 12) {
                    hour -= 12;
                }
                if (hour == 0) {
                    hour = 12;
                }
            }

            // Form 1 drops a leading zero (9 prints 9) and form 2 always prints two digits (09).
            // Hour 0 prints 0 or 00.
            if (totaltoken == 1) {
                // 시간 single
                if (hour == 0) {
                    m_na.appendDigit(0);
                } else {
                    int num = (hour / 10) % 10;
                    if (num != 0) {
                        m_na.appendDigit(num, 1);
                    }
                    m_na.appendDigit((hour % 10), 0);
                }
            } else {
                if (hour == 0) { // 00일경우
                    m_na.appendDigit(0);
                    m_na.appendDigit(0);
                } else {
                    // 시간 double
                    m_na.appendDigit(((hour / 10) % 10), 1); // 십의 자리 출력
                    m_na.appendDigit((hour % 10), 0); // 일의 자리 출력
                }
            }
        }

        public final void appendMinute(StringBuffer sb, double number, int totaltoken, int nMSecCount) {
            // 분 구하기
            int minute = SerialNumberConverter.getMinute(nMSecCount, number);
            // 분 single
            if (totaltoken == 1) {
                if (minute == 0) {
                    m_na.appendDigit(0);
                } else {
                    int num = (minute / 10) % 10;
                    if (num != 0) {
                        m_na.appendDigit(num, 1);
                    }
                    m_na.appendDigit((minute % 10), 0);
                }
            } else {
                if (minute == 0) { // 00일경우
                    m_na.appendDigit(0);
                    m_na.appendDigit(0);
                } else {
                    // 분 double
                    m_na.appendDigit(((minute / 10) % 10), 1); // 십의자리 출력
                    m_na.appendDigit((minute % 10), 0); // 일의 자리 출력
                }
            }
        }

        public final void appendMonth(StringBuffer sb, double number, boolean date1904, int totaltoken) {
            try {
                // The serial is truncated first. Forms 1 and 2 print digits, form 3 short names,
                // form 4 full names and any other form the shortest names, each indexed by month
                // minus 1 in m_dateSymbols. Any exception is rethrown as FormatException.
                int month = SerialNumberConverter.getMonth(date1904, (int) number);

                if (totaltoken == 1) {
                    int num = (month / 10) % 10;
                    if (num != 0) {
                        m_na.appendDigit(num, 1);
                    }
                    m_na.appendDigit(month % 10, 0);
                } else if (totaltoken == 2) {
                    m_na.appendDigit(((month / 10) % 10), 1);
                    m_na.appendDigit((month % 10), 0);
                } else if (totaltoken == 3) {
                    sb.append(getDateFormatSymbols().getShortMonths()[month - 1]);
                } else if (totaltoken == 4) {
                    sb.append(getDateFormatSymbols().getMonths()[month - 1]);
                } else {
                    sb.append(getDateFormatSymbols().getShortestMonths()[month - 1]);
                }
            } catch (Exception e) {
                throw new FormatException();
            }
        }

        public final void appendSecond(StringBuffer sb, double number, int totaltoken, int nMSecCount) {
            // 초 구하기
            int second = SerialNumberConverter.getSecond(nMSecCount, number);

            // Same digit rules as appendMinute.
            if (totaltoken == 1) {
                if (second == 0) {
                    m_na.appendDigit(0);
                } else {
                    int num = (second / 10) % 10;
                    if (num != 0) {
                        m_na.appendDigit(num, 1);
                    }
                    m_na.appendDigit((second % 10), 0);
                }
            } else {
                // 초(DATE 포맷)
                if (second == 0) { // 00일경우
                    m_na.appendDigit(0);
                    m_na.appendDigit(0);
                } else {
                    // 초 double
                    m_na.appendDigit(((second / 10) % 10), 1); // 십의자리 출력
                    m_na.appendDigit((second % 10), 0); // 일의 자리 출력
                }
            }
        }

        public final void appendYear(StringBuffer sb, double number, boolean date1904, int totaltoken) {
            try {
                int year = SerialNumberConverter.getYear(date1904, (int) number);

                // Form 2 prints the last two digits, so 2024 prints 24; any other form prints four
                // digits.
                if (totaltoken == 2) {
                    m_na.appendDigit((year / 10) % 10);
                    m_na.appendDigit(year % 10);
                } else {
                    m_na.appendDigit((year / 1000) % 10);
                    m_na.appendDigit((year / 100) % 10);
                    m_na.appendDigit((year / 10) % 10);
                    m_na.appendDigit(year % 10);
                }
            } catch (Exception e) {
                throw new FormatException();
            }
        }

        /*-----------------------------------------------------------------------*
         * format generator
         *-----------------------------------------------------------------------*/

        public final char[] format(byte[] btFormat, double value, boolean date1904)
            throws LocaleException {

            char[] retString = null;
            // Infinite and NaN values return null before any state is touched.
            if (Double.isInfinite(value) || Double.isNaN(value)) {
                return retString;
            }

            
            try {
                // All per-call state is reset here because the generator is reused across calls: a
                // fresh buffer bound to the appender, the default locale, number-system index 0,
                // and the default symbol sets.
                precision = false;

                // StringBuffer 초기화
                m_sb = new StringBuffer();
                // NumberAppender 초기화
                m_na.setStringBuffer(m_sb);
                m_na.setLocale(m_defaultLocale);
                m_na.setNumDBIndex(0);

                m_code = ""; // locale code 초기값으로 설정
                m_locale = m_defaultLocale; // locale 초기값으로 설정
                m_dateSymbols = m_defaultDateSymbols; // lookup table locale 초기값으로 설정
                m_initDateSymbols = m_baseDateSymbols; // DateFormatSymbols 값들을 초기값으로 설정
                m_br.setByteArray(btFormat);

                // Segment 분류
                adjustSegment(value);

                // Negative values outside segment 1 get a prefixed minus after number tokens.
                // m_isAllZero starts true so that a result whose placed digits are all zero stays
                // unsigned.
                m_isNegCheck = (m_nSegment != 1) && (value < 0);

                if (m_isNegCheck) {
                	m_isAllZero = true;
                }

                while (m_br.getPos() < m_nEndIndex) {
                    byte tokenType = m_br.readByte();
                    if (tokenType == 0) { // 일반
                        processMinusSymbol(value);

                        // General format: the sign first, then the extractor's general-format
                        // characters written straight into the appender.
                        new NumberCharExtractor(value, false).setExcelGeneralFormatChar(m_na);
                    } else if (tokenType == 5) { // 날짜 및 시간

                        // Serials outside the supported date range return null. Otherwise the flag
                        // byte (bit 0 chooses 24-hour time) and the millisecond count are read
                        // before the field tokens.
                        if (SerialNumberConverter.isValidNumber(date1904, value)) {
                            m_isFullTime = ByteReadWriter.isBit0((m_br.readByte()));
                            m_nMSecCount = m_br.readByte();
                            this.appendDateTime(value, date1904);
                        } else {
                            return retString;
                        }
                    } else if (tokenType == 2) { // 숫자
                        processNumber(value);

                        // 음수일때는 #만 있는경우에는 음수부호 붙이지 않음.
                        if (m_isNegCheck && !m_isAllZero) {
                            m_sb.insert(0, '-');
                        }
                    } else if (tokenType == 3) { // 지수
                        processExpNumber(value);
                    } else if (tokenType == 4) { // 분수
                        processFractionNumber(value);
                    } else if (tokenType == 1) { // 텍스트 서식
                        // A text segment returns the extractor's Java-format string of the number
                        // and ignores any literals after it.
                        NumberCharExtractor n = new NumberCharExtractor(value, false);
                        return n.toJavaFormatString().toCharArray();
                    } else if (tokenType == 6) { // 조건
                        // A condition may cut the segment end short or jump past a section.
                        processCondition(value);
                    } else {
                        processCommonToken(tokenType);
                    }
                }
                retString = StringBufferToChars(m_sb);
            } catch (FormatException formatExc) {
                // A FormatException from any step leaves the result null.
                if (Debug.isDebug()) {
                    System.out.println("Format::numberFormat::number is =>" + value);
                    formatExc.printStackTrace();
                }
            }
            return retString;
        }

        public final double fractional(byte[] btFormat, double value) throws LocaleException {
            if (Double.isInfinite(value) || Double.isNaN(value)) {
                return value;
            }
            double returnValue = value;
            try {
                // Uses the same segment selection as format, but with precision set, so common
                // tokens are only skipped. Literal minus signs are still copied into m_sb, and
                // that decides the sign of the result.
                precision = true;

                // StringBuffer 초기화
                m_sb = new StringBuffer();
                // NumberAppender 초기화
                m_na.setStringBuffer(m_sb);
                m_na.setLocale(m_defaultLocale);
                m_na.setNumDBIndex(0);

                m_code = ""; // locale code 초기값으로 설정
                m_locale = m_defaultLocale; // locale 초기값으로 설정
                m_dateSymbols = m_defaultDateSymbols; // lookup table locale 초기값으로 설정
                m_initDateSymbols = m_baseDateSymbols; // DateFormatSymbols 값들을 초기값으로 설정
                m_br.setByteArray(btFormat);

                // Segment 분류
                adjustSegment(value);

                m_isNegCheck = (m_nSegment != 1) && (value < 0);

                if (m_isNegCheck) {
                	m_isAllZero = true;
                }

                while (m_br.getPos() < m_nEndIndex) {
                    byte tokenType = m_br.readByte();
                    // Only fraction codes change the value. Number, exponent, general, date and
                    // text codes return it as given.
                    if (tokenType == 2) { // 숫자
                        return value;
                    } else if (tokenType == 3) { // 지수
                        return value;
                    } else if (tokenType == 4) { // 분수
                        byte seg = m_br.readByte();

                        boolean bUseTwoDigitDenom = ByteReadWriter.isBit2(seg);
                        int nLeftLastDigit = m_br.readByteToInt();
                        m_br.readByteToInt();
                        int nRightLastDigit = m_br.readByteToInt();
                        int nDenom = m_br.readShort();

                        boolean isMixed = nLeftLastDigit != 0;

                        processMinusSymbol(value);
                        FractionalNumber fn =
                            new FractionalNumber(value, isMixed, bUseTwoDigitDenom,
                                nRightLastDigit, nDenom);
                        returnValue = fn.getNumber();
                        // A trailing '-' in m_sb, from processMinusSymbol or a kept literal,
                        // negates the absolute value that FractionalNumber computed. For example,
                        // -0.3 whose fraction comes out as 2/7 returns about -0.2857.
                        if (m_sb.length() > 0 && m_sb.charAt(m_sb.length() - 1) == '-') {
                            returnValue = -returnValue;
                        }

                        return returnValue;
                    } else if (tokenType == 0
                            || tokenType == 5
                            || tokenType == 1) {
                        return value;
                    } else {
                        processCommonToken(tokenType);
                    }
                }
                // Reached only when the segment has no kind token. If the kept characters do not
                // parse, the Throwable handler below returns the input value.
                returnValue = Double.parseDouble(m_sb.toString());
            } catch (FormatException formatExc) {
                if (Debug.isDebug()) {
                    System.out.println("Format::numberFormat::number is =>" + value);
                    formatExc.printStackTrace();
                }
            } catch (Throwable exc) {
                if (Debug.isDebug()) {
                    exc.printStackTrace();
                }
            }
            return returnValue;
        }

        public int precision(byte[] btFormat) throws LocaleException {
            // Looks only at segment 0 and returns at the first kind token. Number codes give the
            // fraction digit count, or -2 when the percent bit is set. Exponent codes give the
            // fraction digit count and fractions give -2. General, date and text codes, or no kind
            // token at all, give -1. Common tokens are skipped without writing to the buffer.
            int numberOfDecimal = -1;
            m_br.setByteArray(btFormat);
            // Section 분류
            setSegment(m_br.readByte(), 0);

            try {
                while (m_br.getPos() < m_nEndIndex) {
                    byte tokenType = m_br.readByte();
                    if (tokenType == 2) { // 숫자
                        byte seg = m_br.readByte();
                        int frontCount = m_br.readByteToInt();
                        int midCount = m_br.readByteToInt();
                        int rearCount = m_br.readByteToInt();

                        boolean isPercent = ByteReadWriter.isBit0(seg); // 퍼센트 형식

                        numberOfDecimal = isPercent ? -2 : rearCount;

                        return numberOfDecimal;
                    } else if (tokenType == 3) { // 지수
                        byte seg = m_br.readByte();
                        int frontCount = m_br.readByteToInt();
                        int rearCount = m_br.readByteToInt();
                        numberOfDecimal = rearCount;
                        return numberOfDecimal;
                    } else if (tokenType == 4) { // 분수
                        return -2;
                    } else if (tokenType == 0
                            || tokenType == 5
                            || tokenType == 1) {
                        return numberOfDecimal;
                    } else {
                        consumeCommonToken(tokenType, false);
                    }
                }
            } catch (Exception e) {
                // Any read past the end, or an unknown token, maps to -1.
                return -1;
            }
            return numberOfDecimal;
        }

        protected final void processDBNumToken() {
            // Overrides the base skip: the byte selects the appender's number-system index for the
            // digits that follow.
            byte dbnumType = m_br.readByte();
            m_na.setNumDBIndex(dbnumType);
        }

        protected final void processLocaleCodeToken() throws LocaleException {
            super.processLocaleCodeToken();
            // Keeps the appender's locale in step with the locale code, so digits follow it too.
            m_na.setLocale(m_locale);
        }
    }

    /**
     * TextFormatGenerator
     */
    private class TextFormatGenerator extends FormatGenerator {

        private void adjustSegment() {
            // Text always uses segment 0, except that a four-segment code uses segment 3.
            byte tokenType = m_br.readByte();
            if (tokenType == 1) {
                setSegment(tokenType, 0);
            } else if (tokenType == 4) {
                setSegment(tokenType, 3);
            } else {
                setSegment(tokenType, 0);
            }
        }

        /**
         * 주어진 문자열을 텍스트 표시 형식에 맞게 변환한다.
         * 
         * @param btFormat
         *            표시 형식(내부용)
         * @param value
         *            출력할 값
         * @return 형식화된 데이터
         */
        public final char[] format(byte[] btFormat, String value) {
            try {
                // Records whether a general or text token placed the value. If neither did, the
                // value is appended after all literals.
                boolean isAtSymbolExplicit = false;
                // StringBuffer 초기화
                m_sb = new StringBuffer();
                m_code = ""; // locale code 초기값으로 설정
                m_locale = m_defaultLocale; // locale 초기값으로 설정
                m_dateSymbols = m_defaultDateSymbols; // lookup table locale 초기값으로 설정
                m_initDateSymbols = m_baseDateSymbols; // DateFormatSymbols 값들을 초기값으로 설정
                m_br.setByteArray(btFormat);
                adjustSegment();

                while (m_br.getPos() < m_nEndIndex) {
                    byte token = m_br.readByte();
                    if (token == 0) { // 일반 서식
                        m_sb.append(value);
                        isAtSymbolExplicit = true;
                    } else if (token == 1) { // 텍스트 서식
                        m_sb.append(value);
                        isAtSymbolExplicit = true;
                    } else if (token == 2 || token == 4 || token == 3 || token == 5) {
                        // 숫자, 분수, 지수, 날짜 서식에는 값을 그대로 돌려준다.
                        return value.toCharArray();
                    } else if (token == 6) { // 조건
                        return value.toCharArray();
                    } else {
                        processCommonToken(token);
                    }
                }
                // For example, a segment holding only a literal prefix prints the prefix followed
                // by the value.
                if (!isAtSymbolExplicit) {
                    m_sb.append(value);
                }

                char[] retValue = new char[m_sb.length()];
                if(retValue.length != 0) {
                    m_sb.getChars(0, retValue.length, retValue, 0);
                }
                return retValue;
            } catch (Exception e) {
                // Any exception, including FormatException for an unknown token, returns null.
                return null;
            }
        }

        protected void processCommonToken(byte tokenType) {
            // Char and string literals print. Locale code tokens are read and discarded, so no
            // symbols change. Token 45 content is skipped here, whereas the numeric path prints
            // it.
            if (tokenType == 39) {
                char currChar = m_br.readChar();
                m_sb.append(currChar);
            } else if (tokenType == 43) {
                int length = m_br.readByteToInt();
                String str = m_br.readString(length);
                m_sb.append(str);
            } else if (tokenType == 44) {
                m_br.readString(m_br.readByteToInt());
            } else if (tokenType == 45) {
                // 내용은 출력하지 않고 건너뛴다.
                int len = m_br.readByteToInt();

                if (len == 0) {
                    len = m_br.readByteToInt();
                    m_br.readString(len);
                } else {
                    for (int i = 0; i < len; i++) {
                        m_br.readChar();
                    }
                    len = m_br.readByteToInt();
                    m_br.movePos(len);
                }
            } else if (tokenType == 46) {
                m_br.readString(m_br.readByteToInt());
            } else if (tokenType == 47) {
                processDBNumToken();
            } else {
                processSpecialToken(tokenType);
            }
        }

        protected final void processSpecialToken(byte tokenType) {
            // Fill and space tokens print nothing in text output; their character is only
            // consumed. Token 40 emits the same marker, 'c' and id pair as the numeric path.
            // Unknown tokens throw FormatException, which format turns into null.
            if (tokenType == 42) {
                // *
                m_br.readChar();
            } else if (tokenType == 41) {
                // _
                m_br.readChar();
            } else if (tokenType == 40) {
                int id = m_br.readInt();
                m_sb.append('\uFFFF');
                m_sb.append('c');
                m_sb.append((char) ((id >> 16) & 0xFFFF));
                m_sb.append((char) (id & 0xFFFF));
            } else {
                throw new FormatException();
            }
        }
    }

    /**
     * Format Generator
     */
    private class FormatGenerator extends FormatReader {
        protected Locale m_locale;
        /**
         * Holds the last locale code read, empty when the format has none. appendE and appendG use
         * it to choose between the JVM default locale and m_locale.
         */
        protected String m_code = "";
        /**
         * Output buffer, replaced at the start of each format call.
         */
        protected StringBuffer m_sb;

        /**
         * Locale-dependent symbols used for names, replaced by processLocaleCodeToken.
         * m_initDateSymbols stays on the US set, which supplies short weekday names.
         */
        protected DateFormatSymbols m_dateSymbols = m_defaultDateSymbols;
        protected DateFormatSymbols m_initDateSymbols = m_baseDateSymbols;

        protected void consumeCommonToken(byte tokenType, boolean isPrecision)
            throws LocaleException {
            // Moves past a common token's payload without output. With isPrecision true, a literal
            // '-' character is still copied into m_sb, where fractional looks for the sign.
            if (tokenType == 39) {
                char currChar = m_br.readChar();
                if (isPrecision && currChar == '-') {
                    m_sb.append(currChar);
                }

            } else if (tokenType == 43) {
                m_br.readString(m_br.readByteToInt());

            } else if (tokenType == 44) {
                consumeLocaleCodeToken();
            } else if (tokenType == 45) {
                int len = m_br.readByteToInt();
                if (len == 0) {
                    len = m_br.readByteToInt();
                    m_br.readString(len);
                } else {
                    m_br.readByteToInt();
                }
            } else if (tokenType == 46) {
                int length = m_br.readByteToInt();
                m_br.readString(length);

            } else if (tokenType == 47) {
                consumeDBNumToken();
            } else {
                consumeSpecialToken(tokenType);
            }
        }

        protected void consumeDBNumToken() {
            m_br.movePos(1);
        }

        protected void consumeLocaleCodeToken() throws LocaleException {
            int len = m_br.readByteToInt();
            m_br.readString(len);
        }

        protected void consumeSpecialToken(byte tokenType) {
            if (tokenType == 42) {
                char currChar = m_br.readChar();
            } else if (tokenType == 41) {
                char currChar = m_br.readChar();
            } else if (tokenType == 40) {
                m_br.readInt();
            } else {
                throw new FormatException();
            }
        }

        protected void processCommonToken(byte tokenType) throws LocaleException {
            // In precision mode, set by fractional, tokens are only consumed. Otherwise literals
            // print, and under CJK locales a backslash is replaced by the locale currency symbol.
            if (precision) {
                consumeCommonToken(tokenType, true);
                return;
            }
            if (tokenType == 39) {
                char currChar = m_br.readChar();

                if (LocaleTable.isCJKLocale() && currChar == '\\') {
                    m_sb.append(m_localeDecimalSymbols.getCurrencySymbol());
                } else {
                    m_sb.append(currChar);
                }

            } else if (tokenType == 43) {

                int length = m_br.readByteToInt();
                String str = m_br.readString(length);

                // 한국어에서 \ 입력일 때
                if (LocaleTable.isCJKLocale() && length == 2 && str.equals("\\")) {
                    m_sb.append(m_localeDecimalSymbols.getCurrencySymbol());
                } else {
                    m_sb.append(str);
                }

            } else if (tokenType == 44) {
                processLocaleCodeToken();
            } else if (tokenType == 45) {
                int len = m_br.readByteToInt();

                // Length 0 means a string follows and is printed. Otherwise that many characters
                // print, then a length byte is read and that many bytes are skipped.
                if (len == 0) {
                    len = m_br.readByteToInt();
                    String str = m_br.readString(len);
                    m_sb.append(str);

                } else {
                    for (int i = 0; i < len; i++) {
                        m_sb.append(m_br.readChar());
                    }

                    int macroLen = m_br.readByteToInt();
                    m_br.movePos(macroLen);
                }
            } else if (tokenType == 46) {
                int length = m_br.readByteToInt();
                m_br.readString(length);

            } else if (tokenType == 47) {
                processDBNumToken();
            } else {
                processSpecialToken(tokenType);
            }
        }

        protected final void processCondition(double number) {
            // Reads an operator byte (0 =, 1 <>, 2 <, 3 >, 4 <=, 5 >=), a double operand and the
            // position where the conditional section ends. When the condition is met, the segment
            // is cut at that position so only the tokens up to it render; otherwise the reader
            // jumps there and continues. For example, operator 3 with 100 renders the section for
            // 150 and skips it for 50. An unknown operator counts as not met.
            byte operator = m_br.readByte();
            boolean isMeetCondi = false;
            double condiNumber = m_br.readDouble();

            switch (operator) {
                case 0: // =
                    isMeetCondi = number == condiNumber;
                    break;
                case 1: // <>
                    isMeetCondi = number != condiNumber;
                    break;
                case 2: // <
                    isMeetCondi = number < condiNumber;
                    break;
                case 3: // >
                    isMeetCondi = number > condiNumber;
                    break;
                case 4: // <=
                    isMeetCondi = number <= condiNumber;
                    break;
                case 5: // >=
                    isMeetCondi = number >= condiNumber;
                    break;
            }

            int endSegPos = m_br.readShort();
            if (isMeetCondi) {
                m_nEndIndex = endSegPos;
            } else {
                m_br.setPos(endSegPos);
            }
        }

        protected void processDBNumToken() {
            // The base behaviour skips the number-system byte; NumberFormatGenerator overrides it
            // to apply the byte.
            m_br.movePos(1);
        }

        protected void processLocaleCodeToken() throws LocaleException {
            int len = m_br.readByteToInt();
            m_code = m_br.readString(len);

            // Date symbols are rebuilt only when the code maps to a different locale, so a
            // repeated code keeps the existing symbols.
            Locale newLocale = LocaleTable.getLocale(m_code);

            if (!newLocale.equals(m_locale)) {
                m_dateSymbols = new DateFormatSymbols(newLocale);
                m_locale = newLocale;
            }
        }

        protected void processSpecialToken(byte tokenType) {
            // Repeat-fill (*) and space (_) tokens are written as a 0xFFFF marker, the token
            // character and its operand character. Token 40 writes the marker, 'c' and the 32-bit
            // id split into its high and low 16-bit chars. Any other token code throws
            // FormatException.
            if (tokenType == 42) { // *
                m_sb.append('\uFFFF');
                m_sb.append('*');
                char currChar = m_br.readChar();
                m_sb.append(currChar);
            } else if (tokenType == 41) { // _
                m_sb.append('\uFFFF');
                m_sb.append('_');
                char currChar = m_br.readChar();
                m_sb.append(currChar);
            } else if (tokenType == 40) {
                int id = m_br.readInt();
                m_sb.append('\uFFFF');
                m_sb.append('c');
                m_sb.append((char) ((id >> 16) & 0xFFFF));
                m_sb.append((char) (id & 0xFFFF));
            } else {
                throw new FormatException();
            }
        }
    }

    /**
     * FractionalNumber - 분수형식에 대응하기 위한 정수부, 분자, 분모
     */
    private static class FractionalNumber {

        /**
         * Digits of the integer part, numerator and denominator. After extraction each is
         * non-null, and empty when that part is not shown.
         */
        char[] m_decimal;
        char[] m_upper;
        char[] m_lower;
        /**
         * Shared empty array that stands for an absent part.
         */
        private static final char[] zero = new char[0];

        public FractionalNumber(double number, boolean isMixed, boolean use2DigitDenom,
            int nRightLastDigit, int nDenom) {
            extractFractionalNumber(number, isMixed, use2DigitDenom, nRightLastDigit, nDenom);
        }

        public double getNumber() {
            // Rebuilds the value as integer part plus numerator over denominator. An empty integer
            // part reads as 0 and an empty numerator means no fraction, so 1 with 2/7 gives about
            // 1.2857.
            String intPart = new String(m_decimal);
            String numerator = new String(m_upper);
            String denominator = new String(m_lower);
            double val = m_decimal.length == 0 ? 0 : Double.parseDouble(intPart);
            if (m_upper.length == 0) {
                return val;
            }
            return val + Double.parseDouble(numerator) / Double.parseDouble(denominator);
        }

        private void extractFractionalNumber(double value, boolean isMixed, boolean use2DigitDenom,
            int nRightLastDigit, int nDenom) {

            // Works on the absolute value, since the caller prints the sign. Zero, and values of
            // 1E+14 or more, bypass the fraction search.
            double val = Math.abs(value);
            if (val == 0) {
                setFractionalValueForZero(isMixed);
            } else if (val >= 1E+14) {
                setFractionalValueForOver10Exp14(val);
            } else {
                if (use2DigitDenom) {
                    setFractionalValueForDigit(val, nRightLastDigit, isMixed);
                } else {
                    setFractionalValueForValue(val, nDenom, isMixed);
                }
            }

            if (m_decimal == null) {
                m_decimal = zero;
            }

            if (m_upper == null) {
                m_upper = zero;
            }

            if (m_lower == null) {
                m_lower = zero;
            }
        }

        private void setFractionalValue(double value, boolean isMixed, long decNum,
            long numNumerator, long numDenominator) {

            // Decides which parts to fill. Non-mixed forms fold the integer into the numerator, so
            // 1.5 over 2 becomes 3/2. Mixed forms print integer and fraction, or fall back to the
            // rounded whole value when the numerator is 0 or the denominator is 1: 2.97 matched to
            // 1/1 prints 3. With no integer part, an n/n fraction prints 1, and a missing fraction
            // prints just the numerator as the integer.
            if (isMixed) {
                if (decNum == 0) {
                    // mixed이지만, 정수 값이 없는 경우
                    if (numNumerator != 0 && numDenominator != 1) {
                        // 분수값이 없지 않은 경우
                        if (numNumerator == numDenominator) {
                            // 정수 값이 없는데, 분수의 분자와 분모가 같은 경우 -> 1
                            m_decimal = new char[] { '1' };
                        } else {
                            // 정수는 없는데, 소숫점가진 분수값이 있을 경우
                            m_upper = Long.toString(numNumerator).toCharArray();
                            m_lower = Long.toString(numDenominator).toCharArray();
                        }
                    } else {
                        // 분수값이 없는 경우
                        m_decimal = Long.toString(numNumerator).toCharArray();
                    }
                } else {
                    // mixed이면서, 일단 정수 값이 있는 경우
                    if (numNumerator != 0 && numDenominator != 1) {
                        // 그 정수 값이 있으면서, 분수의 값이 있는 경우
                        m_decimal = Long.toString(decNum).toCharArray();
                        m_upper = Long.toString(numNumerator).toCharArray();
                        m_lower = Long.toString(numDenominator).toCharArray();
                    } else {
                        // 그 정수 값이 있으면서, 분수의 값이 없는 경우
                        m_decimal = Long.toString(Math.round(value)).toCharArray();
                    }

                }

            } else {
                m_upper = Long.toString(numDenominator * decNum + numNumerator).toCharArray();
                m_lower = Long.toString(numDenominator).toCharArray();
            }

        }

        private void setFractionalValueForDigit(double val, int nRightLastDigit, boolean isMixed) {
            // Tries every denominator from 1 up to the limit set by the denominator digit count:
            // 9, 99, 999, or 9999 for any other count. The numerator is the rounded running sum of
            // the fraction, and a pair is kept only when its error beats the best so far. For
            // example, 0.3 with limit 9 moves through 1/2 and 1/3 and ends at 2/7.
            long decNum = (long) val; // 정수부분
            double fValue = val - decNum; // 소수점 부분, 판별용,

            long numNumerator = 0; // 분자결정
            long numDenominator = 1; // 분모결정

            // The starting pair 0/1 sets the error to beat at the fraction itself.
            double preError = Math.abs(fValue - ((double) numNumerator / (double) numDenominator));

            double fGuess = 0;
            double delta = fValue - (long) (fValue);

            int maxDenom;
            switch (nRightLastDigit) {
                case 1:
                    maxDenom = 9;
                    break;
                case 2:
                    maxDenom = 99;
                    break;
                case 3:
                    maxDenom = 999;
                    break;
                default:
                    maxDenom = 9999;
                    break;
            }

            for (int i = 1; i <= maxDenom; i++) { // 분모 결정용

                fGuess += delta;
                long tempNumer = Math.round(fGuess);
                double tempError = Math.abs(fValue - ((double) tempNumer / (double) i));
                if (tempError < preError) {
                    // An error under 1E-14 counts as exact and stops the search at the smallest
                    // such denominator; for example, 0.25 stops at 1/4 on denominator 4.
                    if ((tempError < 1.0E-14) && (tempError > -1.0E-14)) {
                        numNumerator = tempNumer;
                        numDenominator = i;
                        break;
                    }
                    preError = tempError;
                    numNumerator = tempNumer;
                    numDenominator = i;
                }
            }

            setFractionalValue(val, isMixed, decNum, numNumerator, numDenominator);
        }

        private void setFractionalValueForOver10Exp14(double val) {
            // Values this large are written in general number format as the integer part, with no
            // fraction.
            NumberCharExtractor n = new NumberCharExtractor(val, false);
            m_decimal = n.toExcelGeneralFormatChar();
        }

        private void setFractionalValueForValue(double val, int nDenom, boolean isMixed) {

            // Fixed denominator: the numerator is the fraction times nDenom, rounded. So 0.3 over
            // 4 gives round(1.2) = 1, that is 1/4, and 0.9 over 4 gives 4/4, printed as 1 in a
            // mixed form with no integer. A whole value prints as its integer digits, since nDenom
            // times the integer always divides evenly by a non-zero nDenom.
            long decNum = (long) val; // 정수부분
            double fValue = val - decNum; // 소수점 부분, 분수의 값

            if (fValue == 0) { // 소수점 아래 값이 없는 경우
                if ((nDenom * decNum) % nDenom == 0) { // 나누어 떨어지는 경우
                    decNum = (nDenom * decNum) / nDenom;
                    m_decimal = Long.toString(decNum).toCharArray();
                } else {
                    decNum = nDenom * decNum;
                    m_upper = Long.toString(decNum).toCharArray();
                    m_lower = Long.toString(nDenom).toCharArray();
                }
            } else {
                long numNumerator = Math.round(fValue * nDenom); // 분자결정
                long numDenominator = nDenom; // 분모결정
                setFractionalValue(val, isMixed, decNum, numNumerator, numDenominator);
            }
        }

        private void setFractionalValueForZero(boolean isMixed) {
            // Zero prints 0 in a mixed form and 0/1 otherwise.
            if (isMixed) {
                // 정수를 표현하는
                m_decimal = new char[] { '0' };
            } else {
                m_upper = new char[] { '0' };
                m_lower = new char[] { '1' };
            }
        }
    }

    /**
     * FormatInfoGenerator
     */
    private class FormatInfoGenerator extends FormatReader {

        private void skipElseToken(byte tokenType) {
            // Steps over a common token's payload without reading its contents. Character payloads
            // are skipped at two bytes per character, as token 39 shows for its single character.
            // Unknown codes move nothing.
            if (tokenType == 43) {

                int idx = m_br.readByteToInt();
                m_br.movePos(idx * 2);

            } else if (tokenType == 44) {

                int len = m_br.readByteToInt();
                m_br.movePos(len * 2);

            } else if (tokenType == 45) {

                int len = m_br.readByteToInt();
                m_br.movePos(len * 2);
                len = m_br.readByteToInt();
                m_br.movePos(len * 2);
            } else if (tokenType == 46) {

                int len = m_br.readByteToInt();
                m_br.movePos(len * 2);

            } else if (tokenType == 39) {
                m_br.movePos(2);
            } else if (tokenType == 47) {
                m_br.movePos(1);
            } else if (tokenType == 42) {

                m_br.movePos(2);

            } else if (tokenType == 41) {

                m_br.movePos(2);
            } else if (tokenType == 40) {
                m_br.movePos(4);
            }
        }

        protected final int getBasicFormatIndex(byte[] btFormat) {
            // default: general
            int formatIndex = 0x1000000;
            try {
                m_br.setByteArray(btFormat);

                setSegment(m_br.readByte(), 0);

                while (m_br.getPos() < m_nEndIndex) {
                    byte tokenType = m_br.readByte();
                                    
                    if (tokenType == 0) {
                        // 일반 서식
                        formatIndex = 0x1000000;
                        return formatIndex;
                    } else if (tokenType == 5) {

                        byte seg = m_br.readByte();
                        // This is the same flag byte whose bit 0 NumberFormatGenerator reads for
                        // 24-hour time; bits 1 and 2 mark the presence of date and time fields.
                        boolean isDateExist = ByteReadWriter.isBit1(seg);
                        boolean isTimeExist = ByteReadWriter.isBit2(seg);

                        if (isDateExist) {
                            if (isTimeExist) {
                                formatIndex = 0x4000000 | 4;

                            } else {
                                formatIndex = 0x4000000 | 1;
                            }

                        } else if (isTimeExist) {
                            formatIndex = 0x4000000 | 2;
                        } else {
                            formatIndex = 0x4000000;

                        }
                        return formatIndex;

                    } else if (tokenType == 2) {
                        // 퍼센트 여부에 따라 구분
                        if (ByteReadWriter.isBit0((m_br.readByte()))) {
                            formatIndex = 0x201FF00;
                        } else {
                            formatIndex = 0x2010000;
                        }
                        return formatIndex;
                    } else if (tokenType == 3) {
                        return 0x2FF0000;
                    } else if (tokenType == 4) {
                        if (ByteReadWriter.isBit0((m_br.readByte()))) {
                            formatIndex = 0x204FF00;
                        } else {
                            formatIndex = 0x2040000;
                        }
                        return formatIndex;
                    } else if (tokenType == 1) {
                        // 텍스트 서식
                        formatIndex = 0x8000000;
                        return formatIndex;

                    } else if (tokenType == 6) {
                        m_br.movePos(9);
                    } else {
                        skipElseToken(tokenType);
                    }

                }
                return 0x1000000;

            } catch (Exception e) {

            }

            return formatIndex;
        }
    }

    /**
     * 분수 서식 문자열 목록
     */
    private class FractionalParser extends FormatReader {

        private final String[] formatStrings = { "# ?/?", "# ??/??", "#\\ ???/???", "#\\ ?/2",
                "#\\ ?/4", "#\\ ?/8", "#\\ ??/16", "#\\ ?/10", "#\\ ??/100" };
    }

    /**
     * 날짜와 시간의 처리를 위한 클래스
     */
    private class DateTimeParser extends FormatReader {
        /**
         * Year, month and day use -1 for not given, which extractYear, extractMonth and extractDay
         * resolve; the time fields default to 0.
         */
        int m_year;
        int m_month;
        int m_day;
        int m_hour;
        int m_minute;
        int m_sec;
        int m_msec;
        /**
         * Whole days taken from a total-hours field, added to the time in extractSerialNumber.
         */
        long m_date;

        boolean m_isAm;
        boolean m_useAmpm;

        /**
         * Era parsing: processG sets m_baseYear to the era's start serial, and processE sets
         * m_diffYear to the year within the era.
         */
        boolean m_useEmpireYear;
        int m_diffYear;
        long m_baseYear;

        Locale m_locale;
        DataTokennizer m_tn;

        /**
         * m_useTotal selects the total-hours path and m_useDate the full date path in
         * extractSerialNumber; when neither is set, the input is time only.
         */
        boolean m_useTotal;
        boolean m_useDate;

        boolean m_isFullTime;
        int m_nMSecCount;

        private void addHour(int n) {
            m_hour += n;
            if (m_hour >= 60) {
                m_hour %= 60;
            }
        }

        private void addMinute(int n) {
            // Carries whole hours out of the minute count, so 75 minutes adds 1 hour and leaves
            // 15.
            m_minute += n;
            if (m_minute >= 60) {
                addHour(m_minute / 60);
                m_minute %= 60;
            }
        }

        private void checkValidateDate() {
            // Rejects impossible day-month combinations only when both are given and the day is 29
            // or more: the 31st of a 30-day month, February 30 and 31, February 29 without a year,
            // and February 29 in a non-leap year. For example, 2023-02-29 fails and 2024-02-29
            // passes, since 2024 is divisible by 4 but not by 100.
            if (m_day == -1 || m_month == -1) {
                return;
            }

            final int FEB = 2;

            if (m_day < 29) {
                return;
            }

            if (is30Day() && m_day == 31) {
                throw new NumberFormatException();
            } else if (m_month == FEB && m_day >= 30) {
                throw new NumberFormatException();
            } else if (m_year == -1) {
                if (m_month == FEB && m_day == 29) {
                    throw new NumberFormatException();
                }
            } else if (!isLeapYear() && m_month == FEB && m_day == 29) {
                throw new NumberFormatException();
            }
        }

        private int extractDay() {
            // A missing day or month becomes 1, so a month and year alone parse as the first of
            // that month.
            return Math.max(1, m_day);
        }

        private int extractHour() {
            int hour = m_hour;

            // With an AM/PM marker, 12 first becomes 0; AM then accepts 0 to 12, and PM accepts 0
            // to 11 and adds 12. So 12 AM is 0, 12 PM is 12, 3 PM is 15, and 13 PM is rejected.
            if (m_useAmpm) {
                if (m_hour == 12) {
                    hour = 0;
                }

                if (m_isAm) {
                    if (hour < 0 || hour > 12) {
                        throw new NumberFormatException();
                    }
                } else {
                    if (hour < 0 || hour > 11) {
                        throw new NumberFormatException();
                    }
                    hour += 12;
                }
            }

            return hour;
        }

        private int extractMonth() {
            return Math.max(1, m_month);
        }

        private double extractSerialNumber(boolean date1904) {
            double retDate;

            // Three paths: total hours (encoded time plus whole days), a date present (all fields
            // combined for the chosen year base, with any converter failure becoming
            // NumberFormatException), or time only. The result is then checked against the valid
            // serial range for that base.
            if (m_useTotal) {
                retDate = SerialNumberConverter.encodeTime(extractHour(), m_minute, m_sec, m_msec)
                        + m_date;
            } else if (m_useDate) {
                int y = extractYear(date1904);
                int mo = extractMonth();
                int d = extractDay();
                int h = extractHour();
                int mi = m_minute;
                int s = m_sec, ms = m_msec;
                try {
                    retDate = SerialNumberConverter.getSerialNumFromNumbers(date1904, y, mo, d, h,
                        mi, s, ms);
                } catch (Exception e) {
                    throw new NumberFormatException();
                }
            } else {
                retDate = SerialNumberConverter.encodeTime(extractHour(), m_minute, m_sec, m_msec);
            }

            if (!SerialNumberConverter.isValidNumber(date1904, retDate)) {
                throw new NumberFormatException();
            }
            return retDate;
        }

        private int extractYear(boolean date1904) {
            // 아무런 값도 없는 경우
            if (m_year == -1) {
                if (m_month == -1 && m_day == -1) {
                    m_year = 1900;
                } else {
                    m_year = Calendar.getInstance().get(Calendar.YEAR);
                }
            }

            int retYear;
            if (m_useEmpireYear) {
                try {
                    retYear = SerialNumberConverter.getYear(date1904, m_baseYear);
                    retYear = retYear + m_diffYear - 1;
                } catch (Exception e) {
                    throw new NumberFormatException();
                }
            } else {
                retYear = m_year;
            }
            return retYear;

        }

        private int findIndex(String[] s, String token) {
            // Case-insensitive match scanning from the end, so the last of any duplicate names
            // wins; -1 when the token is absent.
            for (int i = s.length - 1; i >= 0; --i) {
                if (token.equalsIgnoreCase(s[i])) {
                    return i;
                }
            }

            return -1;
        }

        private void initData() {
            // Called first in parse: the -1 sentinels mark year, month and day as not given, times
            // start at 0, and the mode flags are cleared.
            m_year = -1;
            m_month = -1;
            m_day = -1;
            m_hour = 0;
            m_minute = 0;
            m_sec = 0;
            m_msec = 0;
            m_useAmpm = false;
            m_useEmpireYear = false;
            m_diffYear = 0;
            m_useTotal = false;
            m_useDate = false;
        }

        private boolean is30Day() {
            return ((m_month == 4) || (m_month == 6) || (m_month == 9) || (m_month == 11));
        }

        private boolean isLeapYear() {
            return ((m_year % 400 == 0) || ((m_year % 4 == 0) && (m_year % 100 != 0)));
        }

        private void processA(int s) {
        }

        private void processAP() {
            // The token must be a word that matches the default locale's A/P strings or, failing
            // that, the US ones; numbers and other words throw.
            DataTokennizer.Token token = this.m_tn.nextElement();
            String[] s = LocaleTable.getDateFormatSymbols(CVFormatHandler.m_defaultLocale)
                    .getAPStrings();
            if (token.isNumberToken()) {
                throw new NumberFormatException();
            }
            if (processAmPm(token, s)) {
                m_useAmpm = true;
                return;
            }

            s = LocaleTable.getDateFormatSymbols(Locale.US).getAPStrings();
            if (processAmPm(token, s)) {
                m_useAmpm = true;
                return;
            }
            throw new NumberFormatException();
        }

        private void processAmPm() {
            // Same matching against the format locale's AM/PM strings, then the US ones.
            DataTokennizer.Token token = this.m_tn.nextElement();
            String[] s = LocaleTable.getDateFormatSymbols(this.m_locale).getAmPmStrings();
            if (token.isNumberToken()) {
                throw new NumberFormatException();
            }
            if (processAmPm(token, s)) {
                m_useAmpm = true;
                return;
            }

            s = LocaleTable.getDateFormatSymbols(Locale.US).getAmPmStrings();
            if (processAmPm(token, s)) {
                m_useAmpm = true;
                return;
            }
            throw new NumberFormatException();
        }

        private boolean processAmPm(DataTokennizer.Token token, String[] s) {
            // Index 0 of the pair means AM and index 1 means PM, compared case-insensitively.
            if (token.m_image.equalsIgnoreCase(s[0])) {
                m_isAm = true;
                return true;
            }
            if (token.m_image.equalsIgnoreCase(s[1])) {
                m_isAm = false;
                return true;
            }
            return false;
        }

        private void processAmPmCN() {
            // Same matching against simplified Chinese strings, then the US ones.
            DataTokennizer.Token token = this.m_tn.nextElement();
            String[] s = LocaleTable.getDateFormatSymbols(Locale.SIMPLIFIED_CHINESE)
                    .getAmPmStrings();
            if (token.isNumberToken()) {
                throw new NumberFormatException();
            }
            if (processAmPm(token, s)) {
                m_useAmpm = true;
                return;
            }

            s = LocaleTable.getDateFormatSymbols(Locale.US).getAmPmStrings();
            if (processAmPm(token, s)) {
                m_useAmpm = true;
                return;
            }
            throw new NumberFormatException();
        }

        private void processChar() {
            DataTokennizer.Token token = this.m_tn.nextElement();
            char c = m_br.readChar();

            // The input token must be exactly one character equal to the format's literal, except
            // that a '-' in the format also accepts '/'.
            if (token.m_image.length() != 1) {
                throw new NumberFormatException();
            }

            char c1 = token.m_image.charAt(0);
            if ((c == '-' && c1 == '/') || c == c1) {
                return;
            }

            throw new NumberFormatException();
        }

        private void processColon() {
            DataTokennizer.Token token = this.m_tn.nextElement();

            char c = token.m_image.charAt(0);
            // The input must be exactly the system locale's time separator.
            if (token.m_image.length() != 1 || c != m_currentLocaleDateSymbols.getTimeSeperator()) {
                throw new NumberFormatException();
            }
        }

        private void processDateSeperator() {
            DataTokennizer.Token token = this.m_tn.nextElement();
            // Only the first character is checked against the system locale's date separator.
            if (token.m_image.charAt(0) != m_currentLocaleDateSymbols.getDateSeperator()) {
                throw new NumberFormatException();
            }
        }

        private void processDateTime(boolean date1904) throws LocaleException {

            // 표시 형식의 토큰 순서대로 입력 토큰을 대조한다.
            while (this.m_br.getPos() < this.m_nEndIndex) {
                byte tokenType = this.m_br.readByte();

                if (tokenType == 28) {

                    processYear(2);

                } else if (tokenType == 29) {

                    processYear(4);

                } else if (tokenType == 34) {

                    processMonth(1);

                } else if (tokenType == 35) {

                    processMonth(2);

                } else if (tokenType == 36) {

                    processMonth(3);

                } else if (tokenType == 37) {

                    processMonth(4);

                } else if (tokenType == 38) {

                    processMonth(5);

                } else if (tokenType == 30) {

                    processDay(1);

                } else if (tokenType == 31) {

                    processDay(2);

                } else if (tokenType == 32) {

                    processDay(3);

                } else if (tokenType == 33) {

                    processDay(4);

                } else if (tokenType == 19) {

                    processHour(1);

                } else if (tokenType == 20) {

                    processHour(2);

                } else if (tokenType == 14) {

                    processFullHour(date1904);

                } else if (tokenType == 21) {

                    processMinute(1);

                } else if (tokenType == 22) {

                    processMinute(2);

                } else if (tokenType == 23) {

                    processSecond(1);

                } else if (tokenType == 24) {

                    processSecond(2);

                } else if (tokenType == 25) {

                    processMilliSecond(1);

                } else if (tokenType == 26) {

                    processMilliSecond(2);

                } else if (tokenType == 27) {

                    processMilliSecond(3);

                } else if (tokenType == 17) {

                    processAmPm();

                } else if (tokenType == 18) {

                    processAP();

                } else if (tokenType == 80) {

                    processAmPmCN();

                } else if (tokenType == 70) {

                    processA(3);

                } else if (tokenType == 71) {

                    processA(4);

                } else if (tokenType == 72) {
                    
                    processE(1, date1904);

                } else if (tokenType == 73) {
                    
                    processE(2, date1904);

                } else if (tokenType == 74) {
                    
                    processG(1, date1904);

                } else if (tokenType == 75) {

                    processG(2, date1904);

                } else if (tokenType == 76) {
                    
                    processG(3, date1904);

                } else if (tokenType == 12) {

                    processSlash();

                } else if (tokenType == 43) {

                    processString();

                } else if (tokenType == 39) {

                    processChar();

                } else if (tokenType == 77) {

                    processColon();

                } else if (tokenType == 78) {

                    processDateSeperator();

                } else if (tokenType == 44) {

                    processLocaleCodeToken();

                }
            }
            // END WHILE
            checkValidateDate();

            if (this.m_tn.hasMoreElements()) {
                throw new NumberFormatException();
            }
        }

        private void processDay(int s) {
            DataTokennizer.Token token = this.m_tn.nextElement();
            // Digit forms store the number; weekday-name forms are never accepted as input. The
            // day must fall in 1 to 31, and a day marks the input as containing a date.
            if (s == 1 || s == 2) {
                if (!token.isNumberToken()) {
                    throw new NumberFormatException();
                }
                this.m_day = token.m_extra;
            } else if (s == 3) {
                throw new NumberFormatException();
            } else if (s == 4) {
                throw new NumberFormatException();
            }

            if ((m_day < 1) || (m_day > 31)) {
                throw new NumberFormatException();
            }

            m_useDate = true;

        }

        private void processE(int s, boolean date1904) {
            DataTokennizer.Token token = this.m_tn.nextElement();
            // An input token is consumed for every form, but only forms 1 and 2 store the era year
            // and switch extractYear to era mode; the token must be numeric.
            if (s != 1 && s != 2) {
                return;
            }

            if (!token.isNumberToken()) {
                throw new NumberFormatException();
            }
            m_diffYear = token.m_extra;
            m_useEmpireYear = true;
        }

        private void processFullHour(boolean date1904) {
            // Skips the byte that follows token 14, then splits total hours into days and hours
            // and sets total-hours mode: 50 becomes 2 days and 2 hours.
            this.m_br.readByte();

            DataTokennizer.Token token = this.m_tn.nextElement();
            if (!token.isNumberToken()) {
                throw new NumberFormatException();
            }
            m_useTotal = true;

            m_date = token.m_extra / 24;
            m_hour = token.m_extra % 24;

        }

        private void processG(int s, boolean date1904) {
            DataTokennizer.Token token = this.m_tn.nextElement();
            // An era name known to the format's locale sets the era start and era mode. A name
            // known only to the US table is accepted without changing the year. Anything else
            // throws.
            LocaleTable.YearTable table = LocaleTable.getYearTable(this.m_locale);
            String[] s1 = table.getYearStrings(s);
            int i = findIndex(s1, token.m_image);
            if (i != -1) {
                m_baseYear = table.getYearNumbers(date1904)[i];
                m_useEmpireYear = true;
                return;
            }

            table = LocaleTable.getYearTable(Locale.US);
            s1 = table.getYearStrings(s);
            i = findIndex(s1, token.m_image);
            if (i != -1) {
                return;
            }
            throw new NumberFormatException();
        }

        private void processHour(int s) {
            DataTokennizer.Token token = this.m_tn.nextElement();
            if (s == 1 || s == 2) {
                if (!token.isNumberToken()) {
                    throw new NumberFormatException();
                }
                this.m_hour = token.m_extra;
            }
            if (m_hour < 0 || m_hour >= 60) {
                m_hour %= 60;
            }
        }

        private void processLocaleCodeToken() throws LocaleException {
            // Changes the locale used for month, AM/PM and era name lookups for the rest of this
            // parse.
            int len = m_br.readByteToInt();
            String str = m_br.readString(len);
            m_locale = LocaleTable.getLocale(str);
        }

        private void processMilliSecond(int s) {
            DataTokennizer.Token token = this.m_tn.nextElement();
            // Expects the decimal separator token first, then digits scaled by their count: 5 is
            // 500 ms, 45 is 450 and 456 is 456. Four or more digits are not scaled, so 4567 falls
            // outside 0 to 999 and is rejected.
            char c = token.m_image.charAt(0);
            if (c != m_localeDecimalSymbols.getDecimalSeparator()) {
                throw new NumberFormatException();
            }
            token = this.m_tn.nextElement();
            if (s == 1 || s == 2 || s == 3) {
                if (!token.isNumberToken()) {
                    throw new NumberFormatException();
                }
                int n = token.m_image.length();
                int m;
                if (n == 1) {
                    m = 100;
                } else if (n == 2) {
                    m = 10;
                } else {
                    m = 1;
                }
                m_msec = token.m_extra * m;
            }
            if (m_msec < 0 || m_msec >= 1000) {
                throw new NumberFormatException();
            }
        }

        private void processMinute(int s) {
            DataTokennizer.Token token = this.m_tn.nextElement();
            // Minutes must be numeric, and a value of 60 or more ends in NumberFormatException.
            if (s == 1 || s == 2) {
                if (!token.isNumberToken()) {
                    throw new NumberFormatException();
                }
                this.m_minute = token.m_extra;
            }
            if (m_minute < 0 || m_minute >= 60) {
                addHour(m_minute / 60);
                m_minute %= 60;
                throw new NumberFormatException();
            }
            return;
        }

        private void processMonth(int s) {
            DataTokennizer.Token token = this.m_tn.nextElement();
            // Digit forms take the number. Name forms (3 short, 4 full, 5 shortest) look the token
            // up in the format locale's names and then the US ones; forms 3 and 4 store the
            // matched index plus 1. The month must be 1 to 12, and a month marks the input as a
            // date.
            if (s == 1 || s == 2) {
                if (!token.isNumberToken()) {
                    throw new NumberFormatException();
                }
                this.m_month = token.m_extra;
            } else if (s == 3) {
                String[] s1 = LocaleTable.getDateFormatSymbols(this.m_locale).getShortMonths();
                int i = findIndex(s1, token.m_image);
                if (i == -1) {
                    s1 = LocaleTable.getDateFormatSymbols(Locale.US).getShortMonths();
                    i = findIndex(s1, token.m_image);
                    if (i == -1) {
                        throw new NumberFormatException();
                    }
                }
                this.m_month = i + 1;
            } else if (s == 4) {
                String[] s1 = LocaleTable.getDateFormatSymbols(this.m_locale).getMonths();
                int i = findIndex(s1, token.m_image);
                if (i == -1) {
                    s1 = LocaleTable.getDateFormatSymbols(Locale.US).getMonths();
                    i = findIndex(s1, token.m_image);
                    if (i == -1) {
                        throw new NumberFormatException();
                    }
                }
                this.m_month = i + 1;
            } else if (s == 5) {
                String[] s1 = LocaleTable.getDateFormatSymbols(this.m_locale).getShortestMonths();
                int i = findIndex(s1, token.m_image);
                if (i == -1) {
                    s1 = LocaleTable.getDateFormatSymbols(Locale.US).getShortestMonths();
                    i = findIndex(s1, token.m_image);
                    if (i == -1) {
                        throw new NumberFormatException();
                    }
                } else {
                    this.m_month = i + 1;
                }

            }

            if ((m_month < 1) || (m_month > 12)) {
                throw new NumberFormatException();
            }

            m_useDate = true;

        }

        private void processSecond(int s) {
            DataTokennizer.Token token = this.m_tn.nextElement();
            if (s == 1 || s == 2) {
                if (!token.isNumberToken()) {
                    throw new NumberFormatException();
                }
                this.m_sec = token.m_extra;
            }
            // Seconds of 60 or more carry into minutes, so 75 adds 1 minute and keeps 15.
            if (m_sec < 0 || m_sec >= 60) {
                addMinute(m_sec / 60);
                m_sec %= 60;
            }
            return;
        }

        private void processSlash() {
            DataTokennizer.Token token = this.m_tn.nextElement();
            char c = token.m_image.charAt(0);
            // A date separator slot accepts a single '/', '-' or the system locale's date
            // separator, so 1-2-2024 and 1/2/2024 parse alike.
            if (token.m_image.length() == 1
                    && (c == '/' || c == '-' || c == m_currentLocaleDateSymbols.getDateSeperator())) {
                return;
            }
            throw new NumberFormatException();
        }

        private void processString() {
            int len = this.m_br.readByte();
            String str = this.m_br.readString(len);
            DataTokennizer.Token token = this.m_tn.nextElement();
            // A string literal must match the input token exactly, case included.
            if (!token.m_image.equals(str)) {
                throw new NumberFormatException();
            }
        }

        private void processYear(int z) {
            DataTokennizer.Token token = this.m_tn.nextElement();

            if (!token.isNumberToken()) {
                throw new NumberFormatException();
            }

            if ((z == 2) || (z == 4)) {
                // Two digits map values below 20 to the 2000s and the rest to the 1900s: 05 is
                // 2005, 19 is 2019 and 20 is 1920. One digit adds 2000, four digits are taken as
                // they are, and other lengths throw.
                if (token.m_image.length() == 2) {
                    int y = token.m_extra;
                    if (y < 20) {
                        y += 2000;
                    } else if (y < 100) {
                        y += 1900;
                    }
                    m_year = y;
                } else if (token.m_image.length() == 4) {
                    this.m_year = token.m_extra;
                } else if (token.m_image.length() == 1) {
                    this.m_year = 2000 + token.m_extra;
                } else {
                    throw new NumberFormatException();
                }
            }

            // The resulting year must lie in 1900 to 9999.
            if (m_year < 1900) {
                throw new NumberFormatException();
            } else if (m_year >= 10000) {
                throw new NumberFormatException();
            }

            m_useDate = true;
        }

        /*-----------------------------------------------------------------------*
         * 함수 설명: 입력한 날짜/시간 문자열을 직렬번호로 환원하여 돌려주는 함수
         * 
         * 파라미터: 
         *  tn: 입력받은 날짜/시간 문자열과 문자배열로 분류된 토큰들이 들어 있는 변수
         *  btFormat: 입력된 표시 형식이 저장된 변수
         *  date1904 : 계산 단위(1904년 기준 사용 여부)
         *-----------------------------------------------------------------------*/
        public double parse(DataTokennizer tn, byte[] btFormat, boolean date1904)
            throws LocaleException {

            // Only segment 0 is parsed. Locale code tokens before the date token switch the lookup
            // locale. The first date/time token reads its flag and millisecond count bytes,
            // matches the whole input and returns the serial. Any other kind of code, or a segment
            // with no date token, throws NumberFormatException.
            initData();
            this.m_tn = tn;
            this.m_locale = m_defaultLocale; // locale 초기값으로 설정
            this.m_br.setByteArray(btFormat);

            // Reading the count leaves the reader at position 1, which setSegment relies on.
            int segCount = this.m_br.readByte();

            // Section 분류 시작
            this.setSegment(segCount, 0);

            // Byte에 저장된 형식에 따라 1개의 문자 token씩 처리.
            while (this.m_br.getPos() < this.m_nEndIndex) {
                byte tokenType = this.m_br.readByte();

                if (tokenType == 5) { // 날짜 및 시간

                    m_isFullTime = ByteReadWriter.isBit0((this.m_br.readByte()));
                    m_nMSecCount = this.m_br.readByte();

                    // A LocaleException during matching is ignored, and whatever fields were set
                    // are still converted.
                    try {
                        processDateTime(date1904);
                    } catch (LocaleException localeExc) {
                    }
                    return extractSerialNumber(date1904);

                } else if (tokenType == 2) { // 숫자
                    throw new NumberFormatException();
                } else if (tokenType == 4) { // 분수
                    throw new NumberFormatException();
                } else if (tokenType == 3) { // 지수
                    throw new NumberFormatException();
                } else if (tokenType == 0) { // GENERAL
                    // 서식
                    throw new NumberFormatException();
                } else if (tokenType == 44) {
                    processLocaleCodeToken();
                } else {
                    throw new NumberFormatException();
                }
            }
            throw new NumberFormatException();
        }
    }
}
