/*
 * Base for rules that apply a differential cell format: it adds the format index to the shared
 * rule state and carries that index along during clones.
 */
package com.tf.cvcalc.doc;

public abstract class ConditionalCellFormattingRule extends ConditionalFormattingRule {

   protected int differentialCellFormatIndex;
   
   public ConditionalCellFormattingRule(int regionIndex) {
      super(regionIndex);
   }
   
   public int getDifferentialCellFormatIndex() {
      return differentialCellFormatIndex;
   }
   
   public void setDifferentialCellFormatIndex(int dxfIndex) {
      this.differentialCellFormatIndex = dxfIndex;
   }

   /**
    * Returns true where the base rule returns false, so each subclass counts as a rule that
    * applies a cell format.
    */
   public boolean handleCellFormat() {
      return true;
   }
   
   protected void copyProperties(ConditionalFormattingRule copy) {
      super.copyProperties(copy);
      ConditionalCellFormattingRule ccfr = (ConditionalCellFormattingRule)copy;
      ccfr.differentialCellFormatIndex = differentialCellFormatIndex;
   }
}
