/*
 * Holds a table width as a boxed type code and a boxed width value; the no-argument constructor
 * uses type 3 and width 0. getTypeString maps the type through W_TYPE_NAME.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.write.constant.ITableValue;
import com.tf.write.filter.Debug;
import com.tf.write.filter.xmlmodel.IXMLExporter;

public abstract class HTableWidthProperty implements ITableValue, IXMLExporter {
    private Integer _type;

    private Integer _w;

    public HTableWidthProperty() {
        this(3, 0);
    }

    public HTableWidthProperty(int type, int w) {
        set_type(type);
        set_w(w);
    }

    public Integer get_type() {
        return _type;
    }

    public Integer get_w() {
        return _w;
    }

    /**
     * Types outside 0..3 are caught only by the debug assertion; they are stored either way.
     */
    public void set_type(int type) {
        if (Debug.DEBUG)
          Debug.ASSERT(isValidType(type), "Invalid table width property's type...", true);
        _type = new Integer(type);
    }

    public void set_w(int w) {
        _w = new Integer(w);
    }

    public String getTypeString() {
        return (get_type() == null ? null : W_TYPE_NAME[get_type().intValue()]);
    }

    private static boolean isValidType(int type) {
        boolean flag = true;

        switch (type) {
        case 0:
        case 1:
        case 2:
        case 3:
            break;
        default:
            flag = false;
        }
        return flag;
    }

    public boolean equals(Object obj) {
        if (obj instanceof HTableWidthProperty) {
            HTableWidthProperty _pro = (HTableWidthProperty) obj;

            // Widths must match, and types are compared only when the width is nonzero, so two
            // properties with width 0 are equal whatever their types.
            if (_w.equals(_pro._w) && (_w.equals(new Integer(0)) || _type.equals(_pro._type)))
                return true;
        }

        return false;
    }
}
