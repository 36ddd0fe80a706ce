package com.tf.write.filter.xmlmodel.w;

import com.tf.write.constant.ITextDirectionValue;
import com.tf.write.filter.xmlmodel.IXMLExporter;

public abstract class TextDirectionProperty implements ITextDirectionValue, IXMLExporter {

    private Integer _val;

    /**
     * Leaves _val null until set_val is called.
     */
    public TextDirectionProperty() {
    }

    public TextDirectionProperty(int value) {
        set_val(value);
    }

    /**
     * Boxes the value; get_val returns null only if this was never called.
     */
    public void set_val(int value) {
        _val = Integer.valueOf(value);
    }

    public Integer get_val() {
        return _val;
    }

    public boolean equals(Object obj){
        if (this == obj)
            return true;
        if (obj == null || obj.getClass() != getClass())
            return false;
        Integer other = ((TextDirectionProperty) obj)._val;
        return _val == null ? other == null : _val.equals(other);
    }

    public int hashCode() {
        return _val == null ? 0 : _val.hashCode();
    }
}
