package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.util.CVColor;

import java.util.ArrayList;
import java.util.List;

/**
 * A gradient conditional formatting rule.
 */
public class GradientRule extends ConditionalFormattingRule {

    /**
     * Couples a control point with a colour. Cloning copies the colour too, so color must be
     * non-null when clone is called.
     */
    public static class GradientRuleItem {

        private double controlPoint;
        private CVColor color;

        public GradientRuleItem(double controlPoint, CVColor color) {
            this.controlPoint = controlPoint;
            this.color = color;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public GradientRuleItem clone() {
            return new GradientRuleItem(controlPoint,
                    color.clone());
        }
    }

    /**
     * Couples a value object with a domain value. Cloning copies the value object, so valueObject
     * must be non-null when clone is called.
     */
    public static class GradientInterpRuleItem {

        private CFValueObject valueObject;
        private double domain;

        public GradientInterpRuleItem(CFValueObject valueObject, double domain) {
            this.valueObject = valueObject;
            this.domain = domain;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public GradientInterpRuleItem clone() {
            return new GradientInterpRuleItem(valueObject.clone(),
                    domain);
        }
    }

    private boolean clamp;
    private boolean background;
    private List<GradientInterpRuleItem> interpItems;
    private List<GradientRuleItem> gradientItems;
    private boolean activateValueObject;
    private byte[] firstFormula;
    private byte[] secondFormula;
    private byte[] thirdFormula;

    /**
     * Creates a gradient rule.
     * @param regionIndex index of the region which the rule is applied.
     */
    public GradientRule(int regionIndex) {
        super(regionIndex);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public byte getType() {
        // Fixed type code for this rule class; MultiStateRule returns 5.
        return 2;
    }

    /**
     * Adds a gradient interpolation rule item.
     * @param interpItem the gradient interpolation rule item.
     */
    public void add(GradientInterpRuleItem interpItem) {
        // The list is created on the first add, so it stays null for a rule that never received an
        // interpolation item.
        if (interpItems == null) {
            interpItems = new ArrayList<GradientInterpRuleItem>(3);
        }
        interpItems.add(interpItem);
    }

    /**
     * Adds a gradient rule item.
     * @param item the gradient rule item.
     */
    public void add(GradientRuleItem item) {
        // This list is created the same way: it stays null until the first gradient item is added.
        if (gradientItems == null) {
            gradientItems = new ArrayList<GradientRuleItem>(3);
        }
        gradientItems.add(item);
    }

    /**
     * Sets clamp property.
     * @param clamp the clamp property.
     */
    public void setClamp(boolean clamp) {
        this.clamp = clamp;
    }

    /**
     * Sets background property.
     * @param background whether <code>true</code> to use the defined gradient as
     * background.
     */
    public void setBackground(boolean background) {
        this.background = background;
    }

    /**
     * Sets first formula of the rule.
     * @param formula the first formula represented by parsed tokens.
     */
    @Override
    public void setFirstFormula(byte[] formula) {
        // Stores the caller's array as is; only copyProperties makes a byte copy of it.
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
     * Sets the activate value object flag.
     * @param activateValueObject the activate value object flag.
     */
    public void setActivateValueObject(boolean activateValueObject) {
        this.activateValueObject = activateValueObject;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void copyProperties(ConditionalFormattingRule rule) {
        super.copyProperties(rule);
        // The cast needs a GradientRule target; clone always passes one.
        GradientRule netRule = (GradientRule) rule;
        netRule.clamp = clamp;
        netRule.background = background;

        // The new list holds the same item objects, not clones. A null or empty source list leaves
        // the target's list untouched, which for a fresh target is null.
        if (interpItems != null && interpItems.size() > 0) {
            netRule.interpItems = new ArrayList<GradientInterpRuleItem>(interpItems.size());
            for (GradientInterpRuleItem _item : interpItems) {
                netRule.interpItems.add(_item);
            }
        }

        if (gradientItems != null && gradientItems.size() > 0) {
            netRule.gradientItems = new ArrayList<GradientRuleItem>(gradientItems.size());
            for (GradientRuleItem _item : gradientItems) {
                netRule.gradientItems.add(_item);
            }
        }

        netRule.activateValueObject = activateValueObject;

        // Formula arrays are copied byte for byte so the copy and the original can be changed
        // apart. A null formula leaves the target's field as it is.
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
        // Only regionIndex goes through the constructor; everything else, including the superclass
        // state, is filled in by copyProperties.
        GradientRule rule = new GradientRule(regionIndex);
        copyProperties(rule);
        return rule;
    }
}
