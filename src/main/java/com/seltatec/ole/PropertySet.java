/*
 * Typed getters wrap the abstract getProperty lookup by id and convert or cast its raw value, and
 * each one returns null when that value is null.
 */
package com.seltatec.ole;

import java.util.Date;

/**
 * ole property set에 관련된 추상 클래스.
 *
 */
public abstract class PropertySet {

    public abstract Object getProperty(int id);

    public Integer getPropertyInt(int id) {
        Object val = getProperty(id);
        // Text such as "12" is parsed to 12, text that is not a number throws
        // NumberFormatException, and any type other than String or Integer gives null.
        return val instanceof String ? Integer.valueOf(Integer.parseInt(val.toString())) :
            val instanceof Integer ? (Integer)val : null;
    }

    public Boolean getPropertyBoolean(int id) {
        Object val = getProperty(id);
        // A plain cast, so a value that is not a Boolean throws ClassCastException.
        return val == null ? null : (Boolean)val;
    }

    public Date getPropertyDate(int id) {
        Object val = getProperty(id);
        return val == null ? null : (Date)val;
    }

    public String getPropertyString(int id) {
        Object val = getProperty(id);
        return val == null ? null : val.toString();
    }
}
