package com.tf.cvcalc.doc;

import java.util.ArrayList;
import java.util.List;

/**
 * A multi-state (icon set) conditional formatting rule.
 */
public class MultiStateRule extends ConditionalFormattingRule {

    /**
     * Couples a value object with the evaluateEqual flag. Cloning copies the value object, so it
     * must be non-null when clone is called.
     */
    public static class MultiStateItem {

        private CFValueObject valueObject;
        private boolean evaluateEqual;

        public MultiStateItem(CFValueObject valueObject, boolean evaluateEqual) {
            this.valueObject = valueObject;
            this.evaluateEqual = evaluateEqual;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public MultiStateItem clone() {
            return new MultiStateItem(valueObject.clone(),
                    evaluateEqual);
        }
    }

    private List<MultiStateItem> items;
    private int iconSet;
    private boolean iconOnly;
    private boolean reserved;
    private boolean activateValueObject;
    private byte[] firstFormula;
    private byte[] secondFormula;
    private byte[] thirdFormula;

    /**
     * Creates a multi-state rule.
     * @param regionIndex index of the region which the rule is applied.
     */
    public MultiStateRule(int regionIndex) {
        super(regionIndex);
        // Unlike in GradientRule, the item list exists from construction, so add never needs a
        // null check.
        items = new ArrayList<MultiStateItem>(3);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public byte getType() {
        // Fixed type code for this rule class; GradientRule returns 2.
        return 5;
    }

    /**
     * Adds a multi-state item.
     * @param item the multi-state item.
     */
    public void add(MultiStateItem item) {
        items.add(item);
    }

    /**
     * Sets the activate value object flag.
     * @param activateValueObject the activate value object flag.
     */
    public void setActivateValueObject(boolean activateValueObject) {
        this.activateValueObject = activateValueObject;
    }

    /**
     * Sets first formula of the rule.
     * @param formula the first formula represented by parsed tokens.
     */
    @Override
    public void setFirstFormula(byte[] formula) {
        // The array is kept by reference; only copyProperties makes a byte copy.
        this.firstFormula = formula;
    }

    /**
     * Sets second formula of the rule.
     * @param formula the second formula represented by parsed tokens.
     */
    @Override
    public void setSecondFormula(byte[] formula) {
        this.secondFormula = formula;
    }

    /**
     * Sets third formula of the rule.
     * @param formula the third formula represented by parsed tokens.
     */
    @Override
    public void setThirdFormula(byte[] formula) {
        this.thirdFormula = formula;
    }

    /**
     * Sets icon set.
     * @param iconSet the icon set.
     */
    public void setIconSet(int iconSet) {
        this.iconSet = iconSet;
    }

    /**
     * Sets whether show icons only.
     * @param iconOnly whether <code>true</code> to show icons only,
     * whereas <code>false</code> to show both icons and values.
     */
    public void setIconOnly(boolean iconOnly) {
        this.iconOnly = iconOnly;
    }

    /**
     * Sets reserved property.
     * @param reserved the reserved property.
     */
    public void setReserved(boolean reserved) {
        this.reserved = reserved;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void copyProperties(ConditionalFormattingRule rule) {
        super.copyProperties(rule);
        // The target must be a MultiStateRule; clone passes a fresh one.
        MultiStateRule netRule = (MultiStateRule) rule;

        netRule.iconSet = iconSet;
        netRule.iconOnly = iconOnly;
        netRule.reserved = reserved;

        // The target already owns an empty list from its constructor, and it is replaced only when
        // the source has items. The copied list shares the item objects with the source.
        if (items != null && items.size() > 0) {
            netRule.items = new ArrayList<MultiStateItem>(items.size());
            for (MultiStateItem _item : items) {
                netRule.items.add(_item);
            }
        }

        netRule.activateValueObject = activateValueObject;

        // Byte copies keep the two rules' formula arrays independent; null formulas are skipped.
        if (firstFormula != null) {
            netRule.firstFormula = new byte[firstFormula.length];
            System.arraycopy(firstFormula, 0, netRule.firstFormula, 0, firstFormula.length);
        }
        if (secondFormula != null) {
            netRule.secondFormula = new byte[secondFormula.length];
            System.arraycopy(secondFormula, 0, netRule.secondFormula, 0, secondFormula.length);
        }
        if (thirdFormula != null) {
            netRule.thirdFormula = new byte[thirdFormula.length];
            System.arraycopy(thirdFormula, 0, netRule.thirdFormula, 0, thirdFormula.length);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ConditionalFormattingRule clone() {
        MultiStateRule rule = new MultiStateRule(regionIndex);
        copyProperties(rule);
        return rule;
    }
}
