/*
 * Groups the conditions of one conditional format, kept in the order they were added, with the
 * cell range the format applies to.
 */
package com.tf.cvcalc.doc;

import com.tf.cvcalc.base.util.CcObj;

import java.util.ArrayList;
import java.util.List;

public class CVCondFormat extends CcObj {

    private CFRangeInfo rangeInfo;

    private List conditions = new ArrayList();

    public void addCondition(CFCondition aCondition) {
        conditions.add(aCondition);
    }

    @Override
    public Object clone() {
        return null;
    }

    public void setRangeInfo(CFRangeInfo rangeInfo) {
        this.rangeInfo = rangeInfo;
    }


}
