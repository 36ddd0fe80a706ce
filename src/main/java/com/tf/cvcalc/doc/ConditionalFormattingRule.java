package com.tf.cvcalc.doc;

public abstract class ConditionalFormattingRule implements Comparable<ConditionalFormattingRule> {
    /** The region index which the rule belongs to. */
    protected int regionIndex;

    /** The priority of this rule. */
    protected int priority;

    /** Stop if true flag. */
    protected boolean stopIfTrue;

    /** The id. */
    protected int id;

    protected boolean isActive;

    /** set template id */
    protected int templateType;

    /** set template parameter  */
    protected CFRuleTemplateParams templateParams;
    
    protected boolean toughRecalc;
    
    /**
     * Defaults: stopIfTrue is on, and priority -1 marks "not yet assigned"; updatePriorityAtImport
     * replaces -1 with a real priority.
     */
    public ConditionalFormattingRule(int regionIndex) {
        this.regionIndex = regionIndex;
        
        stopIfTrue = true;
        priority = -1;
        toughRecalc = true;
    }
    
    public int getRegionIndex() {
        return this.regionIndex;
    }
    
    public int getPriority() {
        return this.priority;
    }
    
    public void setPriority(int priority) {
        this.priority = priority;
    }
    
    public void setStopIfTrue(boolean stopIfTrue) {
        this.stopIfTrue = stopIfTrue;
    }
    
    public abstract byte getType();
    
    /**
     * Compares the rules by their region index.
     * @param cfr the <tt>CondtionalFormattingRule</tt> to compare.
     * @return -1 if the region index of cfr is greater, 0 if both region indexes are same,
     *         and 1 if the region index of this rule is greater.
     */
    public int compareTo(ConditionalFormattingRule cfr) {
        // Orders by region index only and ignores priority, so rules in the same region compare as
        // 0.
        if (cfr.getRegionIndex() < getRegionIndex()) {
            return 1;
        } else if ((cfr.getRegionIndex() > getRegionIndex())) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * Base rules handle no cell format; ConditionalCellFormattingRule overrides this to return
     * true.
     */
    public boolean handleCellFormat() {
        return false;
    }

    public int getId(){
       return this.id;
    }

    public void setId(int id){
       this.id = id;
    }

    public void setTemplateParams(CFRuleTemplateParams templateParams){
       this.templateParams = templateParams;
    }

    public void setTemplateType(int templateType){
       this.templateType = templateType;
    }

    /**
     * set is active flag
     * @param isActive
     */
    public void setActive(boolean isActive){
       this.isActive = isActive;
    }

    public void setToughRecalc(boolean tough){
       this.toughRecalc = tough;
    }
    
    /*
     * for formular value
     */
    public void setFirstFormula(byte[] firstFormula){
    }
    
    /**
     * Like setFirstFormula, this does nothing here. Only subclasses that store the formula
     * override it, so calls on other rule types are ignored.
     */
    public void setSecondFormula(byte[] secondFormula){
    }
    
    public void setThirdFormula(byte[] thirdFormula){
    }

    /**
     * regionIndex is not copied because subclasses pass it to the constructor in clone.
     * templateParams is cloned rather than shared.
     */
    protected void copyProperties(ConditionalFormattingRule copy){
       copy.id = this.id;
       copy.isActive = this.isActive;
       copy.priority = this.priority;
       copy.stopIfTrue = this.stopIfTrue;
       copy.templateType = this.templateType;
       if (this.templateParams != null) {
          copy.templateParams = this.templateParams.clone();
       }
       copy.toughRecalc = this.toughRecalc;
    }

    // Clone it for all subclass type.
    public abstract ConditionalFormattingRule clone();
}
