/*
 * Holds an optional integer text-direction value for subclasses that do the export. equals
 * requires the exact same runtime class, so two different subclasses with the same value are
 * unequal. An unset value equals only another unset one, and hashCode agrees with that.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.write.constant.ITextDirectionValue;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.util.Objects;

public abstract class TextDirectionProperty implements ITextDirectionValue, IXMLExporter {

    private Integer _val;

    public TextDirectionProperty() {
    }

    public TextDirectionProperty(int value) {
        set_val(value);
    }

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
        return Objects.equals(_val, ((TextDirectionProperty) obj)._val);
    }

    public int hashCode() {
        return Objects.hashCode(_val);
    }
}
