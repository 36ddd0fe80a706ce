/*
 * Cell-value rule that holds a comparison operator and one or two formula byte arrays. clone
 * builds a rule for the same region and fills it through the copyProperties chain, which runs from
 * the base rule down to this class.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.CVEventListener;

import java.beans.PropertyChangeEvent;

public class CellValueIsRule extends ConditionalCellFormattingRule implements CVEventListener {

   private byte operator;

   /**
    * The formula value as primary value
    */
   private byte[] firstFormula;
   
   /**
    * The formula value as secondary value
    */
   private byte[] secondFormula;
   
   public CellValueIsRule(int regionIndex) {
      super(regionIndex);
   }

   /**
    * Type code 0 marks this rule kind; FormulaIsRule, DatabarRule and FilterRule return 1, 3 and
    * 4.
    */
   public byte getType() {
      return 0;
   }

   public void propertyChange(PropertyChangeEvent event) {
   }

   public void setOperator(int operator) {
      // The operator is narrowed to a byte, so only the low eight bits of the int are kept.
      this.operator = (byte) operator;
   }

   public void setFirstFormula(byte[] firstFormula) {
      this.firstFormula = firstFormula;
   }

   public void setSecondFormula(byte[] secondFormula) {
      this.secondFormula = secondFormula;
   }
   
   protected void copyProperties(ConditionalFormattingRule copy) {
      super.copyProperties(copy);
      CellValueIsRule rule = (CellValueIsRule)copy;
      rule.operator = this.operator;
      // The first formula is copied unconditionally, so it must be set before clone is called. The
      // second formula is optional and stays null in the copy when it is absent.
      rule.firstFormula = new byte[this.firstFormula.length];
      System.arraycopy(this.firstFormula, 0, rule.firstFormula, 0, this.firstFormula.length);
      if (secondFormula != null){
         rule.secondFormula = new byte[this.secondFormula.length];
         System.arraycopy(this.secondFormula, 0, rule.secondFormula, 0, this.secondFormula.length);
      }
   }
   
   public ConditionalFormattingRule clone(){
      CellValueIsRule clone = new CellValueIsRule(this.regionIndex);
      copyProperties(clone);
      return clone;
   }
}
