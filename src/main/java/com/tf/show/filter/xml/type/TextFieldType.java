/*
 * Maps text field strings to constants that also carry an integer from IntValue(): -2 for
 * slidenum, -1 for datetimeFigureOut, and 0 to 12 for datetime1 to datetime13, one less than the
 * suffix.
 */
package com.tf.show.filter.xml.type;

public enum TextFieldType {

    SLIDE_NUMBER("slidenum", -2),
    DATETIME_FIGURE_OUT("datetimeFigureOut", -1),
    DATETIME1("datetime1", 0),
    DATETIME2("datetime2", 1),
    DATETIME3("datetime3", 2),
    DATETIME4("datetime4", 3),
    DATETIME5("datetime5", 4),
    DATETIME6("datetime6", 5),
    DATETIME7("datetime7", 6),
    DATETIME8("datetime8", 7),
    DATETIME9("datetime9", 8),
    DATETIME10("datetime10", 9),
    DATETIME11("datetime11", 10),
    DATETIME12("datetime12", 11),
    DATETIME13("datetime13", 12);
    
    private final String value;
    private final int index;

    TextFieldType(String v, int i) {
        value = v;
        index = i;
    }

    public String value() {
        return value;
    }

    public int IntValue() {
        return index;
    }

    /**
     * Scans in declaration order with an exact, case-sensitive match, so "datetime14", "DateTime1"
     * or null all throw IllegalArgumentException.
     */
    public static TextFieldType fromValue(String v) {
        for (TextFieldType c: TextFieldType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
