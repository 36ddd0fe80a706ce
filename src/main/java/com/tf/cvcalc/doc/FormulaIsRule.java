/*
 * Rule driven by one formula byte array and applied through a differential cell format; clone
 * copies the array, so the two rules do not share it.
 */
package com.tf.cvcalc.doc;

public class FormulaIsRule extends ConditionalCellFormattingRule {

   /**
    * The formula value as primary value
    */
   private byte[] firstFormula;
   
   public FormulaIsRule(int regionIndex) {
      super(regionIndex);
   }

   public byte getType() {
      return 1;
   }

   public void setFirstFormula(byte[] firstFormula) {
      this.firstFormula = firstFormula;
   }
   
   protected void copyProperties(ConditionalFormattingRule copy) {
      super.copyProperties(copy);
      FormulaIsRule rule = (FormulaIsRule)copy;
      // The formula is copied unconditionally, so it must be set before clone is called.
      rule.firstFormula = new byte[this.firstFormula.length];
      System.arraycopy(this.firstFormula, 0, rule.firstFormula, 0, this.firstFormula.length);
   }
   
   public ConditionalFormattingRule clone(){
      FormulaIsRule clone = new FormulaIsRule(this.regionIndex);
      copyProperties(clone);
      return clone;
   }
}
