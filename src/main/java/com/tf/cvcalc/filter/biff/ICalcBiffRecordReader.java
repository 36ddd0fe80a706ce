/*
 * Extends the BIFF record reader with conditional-formatting state: the current region index and
 * id, and the collected rule list.
 */
package com.tf.cvcalc.filter.biff;

import com.tf.cvcalc.doc.ConditionalFormattingRule;
import com.tf.spreadsheet.filter.biff.IBiffRecordReader;

import java.util.List;

public interface ICalcBiffRecordReader extends IBiffRecordReader {

    public void setCurrentCondFmtRegionIndex(int index);

    public void setCurrentCondFmtId(int id);

    public List<ConditionalFormattingRule> getCondFmtRuleList();

}
