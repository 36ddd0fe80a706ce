/*
 * Orders conditional formatting rules so that the rule with the larger priority value comes first.
 * When priorities are equal and both rules are conditional cell rules, the one with the larger
 * differential cell format index comes first; any other tie compares as equal.
 */
package com.tf.cvcalc.doc;

import java.util.Comparator;

/**
 * This class is as a comparator for ordering conditional
 * formatting rules according to their priorities.
 *
 */
public class RulePriorityComparator implements Comparator<ConditionalFormattingRule> {

    /**
     * A negative result places rule first, so priorities 5 and 3 give -1 and 5 sorts ahead of 3;
     * the same reversed sense applies to the format indexes.
     */
    public int compare(ConditionalFormattingRule rule, ConditionalFormattingRule rule2) {
        int result;

        if (rule.getPriority() < rule2.getPriority()) {
            result = 1;
        } else if (rule.getPriority() > rule2.getPriority()) {
            result = -1;
        } else if (rule instanceof ConditionalCellFormattingRule &&
                rule2 instanceof ConditionalCellFormattingRule) {
            ConditionalCellFormattingRule cond1 = (ConditionalCellFormattingRule) rule;
            ConditionalCellFormattingRule cond2 = (ConditionalCellFormattingRule) rule2;

            if (cond1.getDifferentialCellFormatIndex() > cond2.getDifferentialCellFormatIndex()) {
                result = -1;
            } else if (cond1.getDifferentialCellFormatIndex() < cond2.getDifferentialCellFormatIndex()) {
                result = 1;
            } else {
                result = 0;
            }
        } else {
            result = 0;
        }

        return result;
    }
}
