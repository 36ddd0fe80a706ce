/*
 * Keeps a sheet's conditional formatting rules, the regions they apply to, and the union of those
 * regions' ranges. A region is registered through getRegionIndex, and the rule carries the
 * returned index. add then looks the region up, widens the bounds and stores the rule, optionally
 * sorting by region index. Rules are looked up by id. After import, updatePriorityAtImport fills
 * missing priorities from the lastPriority counter and then inverts their order.
 */
package com.tf.cvcalc.doc;

import com.tf.cvcalc.doc.CVRange;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.format.CellFormatPropertyApplyInfo;
import com.tf.spreadsheet.doc.util.CVRangeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConditionalFormattingRuleMgr {

    /** The rule regions. */
    private List<CVRegion> ruleRegionList;

    /** The ConditionalFormattingRule list. */
    private List<ConditionalFormattingRule> rules;

    /** The temporary cvrange for calcualting. */
    private CVRange tempRange;

    /** The bounds of this conditional formatting rule manager. */
    private CVRange bounds;

    /** The infomation for applying cell format. */
    private CellFormatPropertyApplyInfo applyInfo;

    /** lastPriority */
    private int lastPriority;

    /** Priority comparator */
    private RulePriorityComparator priorityComparator = new RulePriorityComparator();

    /**
     * Constructor.
     */
    public ConditionalFormattingRuleMgr() {
        // The region list and bounds stay null here; the first getRegionIndex call creates the
        // list and the first add sets the bounds.
        applyInfo = new CellFormatPropertyApplyInfo();
        rules = new ArrayList<ConditionalFormattingRule>();
        tempRange = new CVRange();
    }

    /**
     * increase priority.
     * 
     * @return priority.
     */
    public int increasePriority() {
        // Pre-increment, so the first call after lastPriority 0 returns 1 and each later call
        // returns one more.
        return ++lastPriority;
    }

    /**
     * Return region index. if region is changed than increase regionIndex
     * 
     * @param region
     * @return
     */
    public int getRegionIndex(CVRegion region) {
        // Regions are matched with indexOf, so an equal region reuses its index; registering A, B,
        // then A again returns 0, 1, 0.
        int regionIndex = 0;
        if (ruleRegionList == null) {
            ruleRegionList = new ArrayList<CVRegion>();
            ruleRegionList.add(region);
        } else {
            regionIndex = ruleRegionList.indexOf(region);
            if (regionIndex == -1) {
                // Changed
                ruleRegionList.add(region);
                regionIndex = ruleRegionList.size() - 1;
            }
        }

        return regionIndex;
    }

    /**
     * Gets a number of ConditionalFormattingRule region.
     * 
     * @return number of rule region.
     */
    public int regionSize() {
        return ruleRegionList != null ? ruleRegionList.size() : 0;
    }

    /**
     * Gets a ConditionalFormattingRule.
     * 
     * @param index the index.
     * @return a ConditionalFormattingRule.
     */
    public ConditionalFormattingRule getRule(int dxfId, int index) {
        // Only rules whose id equals dxfId are counted, so index is a position within that subset.
        // With ids 5, 7, 5, getRule(5, 1) returns the third rule.
        int idx = -1;
        for (int i = 0; i < rules.size(); i++) {
            if (rules.get(i).getId() == dxfId) {
                ++idx;
                if (idx == index)
                    return rules.get(i);
            }
        }

        return null;
    }

    public List<ConditionalFormattingRule> getRulesById(int id) {
        // Returns null rather than an empty list when no rule has the id.
        List<ConditionalFormattingRule> list = null;
        for (int i = 0; i < rules.size(); i++) {
            if (rules.get(i).getId() == id) {
                if (list == null) {
                    list = new ArrayList<ConditionalFormattingRule>();
                }
                list.add(rules.get(i));
            }
        }

        return list;

    }
    
    /**
     * Gets a CVRegion.
     * 
     * @param regionIndex the index of the CVRegion.
     * @return a CVRegion.
     */
    public CVRegion getRegion(int regionIndex) {
        if (regionIndex < 0 || ruleRegionList == null || regionIndex >= ruleRegionList.size()) {
            return null;
        }
        return ruleRegionList.get(regionIndex);
    }

    /**
     * Add a Conditional Formatting Rule.
     * 
     * @param rule a Conditional Formatting Rule.
     */
    public void add(ConditionalFormattingRule rule, boolean sort) {
        // The rule's region index must come from getRegionIndex first; otherwise the list is null
        // or too short and this lookup throws.
        CVRegion rgn = ruleRegionList.get(rule.getRegionIndex());
        CVRange range = CVRangeUtil.getUnifiedRange(rgn.getRefs());

        if (bounds == null) {
            bounds = range;
        } else {
            bounds.union(range);
        }
        rules.add(rule);

        if (sort) {
            // Sorting uses compareTo, which orders by region index only.
            Collections.sort(rules);
        }
    }

    public void updatePriorityAtImport() {
        // The first pass finds the largest priority and whether any rule still has the constructor
        // default of -1.
        boolean isUnknownPriority = false;
        int maxPri = -1;
        for (int i = 0; i < rules.size(); ++i) {
            int curPri = rules.get(i).getPriority();
            if (curPri == -1) {
                isUnknownPriority = true;
            }
            maxPri = Math.max(maxPri, curPri);
        }

        // With no known priority the counter restarts at 0, so unknown rules get 1, 2, 3 and so on
        // in list order.
        lastPriority = (maxPri == -1) ? 0 : maxPri;

        if (isUnknownPriority) {
            for (int i = 0; i < rules.size(); ++i) {
                if (rules.get(i).getPriority() == -1) {
                    rules.get(i).setPriority(increasePriority());
                }
            }
        }

        // Repairs priority
        if (rules.size() > 1) {
        	// Sort priorities
            List<Integer> priList = new ArrayList<Integer>(rules.size());
            // Builds the ascending list of distinct priorities and a descending copy of it; each
            // rule then takes the value at the same index in the reversed list. Example:
            // priorities 1, 3, -1 first give the third rule 4. Then [1, 3, 4] maps onto [4, 3, 1],
            // so the rules end with 4, 3, 1, and rules with equal priorities stay equal.
            for (int i = 0; i < rules.size(); ++i) {
                if (priList.indexOf(rules.get(i).getPriority()) == -1) {
                    priList.add(rules.get(i).getPriority());
                }
            }
            Collections.sort(priList);

            List<Integer> newPriList = new ArrayList<Integer>(priList.size());
            newPriList.addAll(priList);
            Collections.sort(newPriList, Collections.reverseOrder());

            for (int i = 0; i < rules.size(); ++i) {
                int index = priList.indexOf(rules.get(i).getPriority());
                rules.get(i).setPriority(newPriList.get(index));
            }
        }
    }
}
