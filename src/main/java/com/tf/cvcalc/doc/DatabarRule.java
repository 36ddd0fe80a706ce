/*
 * Data bar rule that stores display settings (direction, value visibility, percent bounds, fill
 * color), two value objects and up to three formula byte arrays. It extends the base rule
 * directly, not the cell-format base, so handleCellFormat stays false. clone creates a rule for
 * the same region, and copyProperties copies each owned object through its clone method or a new
 * array.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.util.CVColor;

public class DatabarRule extends ConditionalFormattingRule {

   /** show value */
   private boolean showValue;
   
   /** right to left direction */
   private boolean rightToLeft;
   
   /** min percent */
   private int minPercent;
   
   /** max percent */
   private int maxPercent;
   
   /** fill color */
   private CVColor color;
   
   /** cfvo1 */ 
   private CFValueObject valueObject1;
   
   /** cfvo2 */
   private CFValueObject valueObject2;
   
   private boolean activateValueObject;
   
   /**
    * The formula value as primary value
    */
   private byte[] firstFormula;
   
   /**
    * The formula value as secondary value
    */
   private byte[] secondFormula;
   
   /**
    * The formula value as third value
    */
   private byte[] thirdFormula;
   
   /**
    * Constructor 
    * 
    * @param regionIndex
    */
   public DatabarRule(int regionIndex) {
      super(regionIndex);
   }

   /**
    * Type code 3 marks data bar rules.
    */
   public byte getType(){
      return 3;
   }

   public void setRightToLeft(boolean rightToLeft){
      this.rightToLeft = rightToLeft;
   }
   
   public void setShowValue(boolean showval){
      this.showValue = showval;
   }
   
   /**
    * Stored as given, with no range check.
    */
   public void setMinPercent(int minPercent){
      this.minPercent = minPercent;
   }
   
   public void setMaxPercent(int maxPercent){
      this.maxPercent = maxPercent;
   }

   public void setColor(CVColor color){
      this.color = color;
   }
   
   public void setValueObject1(CFValueObject valueObject1) {
      this.valueObject1 = valueObject1;
   }   
   
   public void setValueObject2(CFValueObject valueObject2) {
      this.valueObject2 = valueObject2;
   }
   
   /**
    * Overrides the base setters, which ignore formulas, so a data bar keeps all three.
    */
   public void setFirstFormula(byte[] formula) {
      this.firstFormula = formula;
   }

   public void setSecondFormula(byte[] formula) {
      this.secondFormula = formula;
   }

   public void setThirdFormula(byte[] formula) {
      this.thirdFormula = formula;
   }
   
   /**
    * set activate cfvo
    */
   public void setActivateValueObject(boolean acti){
      this.activateValueObject = acti;
   }
   
   /**
    * Runs the base copy first, for id, priority, flags and template parameters, then copies the
    * data bar fields.
    */
   protected void copyProperties(ConditionalFormattingRule copy) {
      super.copyProperties(copy);
      DatabarRule cs = (DatabarRule)copy;
      cs.rightToLeft = this.rightToLeft;
      cs.showValue = this.showValue;
      cs.minPercent = this.minPercent;
      cs.maxPercent = this.maxPercent;
      // Each nullable object is cloned only when present; a missing one leaves the copy's field
      // null, as the constructor left it.
      if (this.color != null) {
         cs.color = this.color.clone();
      }
      if (this.valueObject1 != null) {
         cs.valueObject1 = this.valueObject1.clone();
      }
      
      if (this.valueObject2 != null) {
         cs.valueObject2 = this.valueObject2.clone();
      }
      cs.activateValueObject = this.activateValueObject;
    
      // Each formula is copied into a new array; unlike in CellValueIsRule and FormulaIsRule, any
      // of the three may be null here.
      if (this.firstFormula != null) {
         cs.firstFormula = new byte[this.firstFormula.length];
         System.arraycopy(this.firstFormula, 0, cs.firstFormula, 0, this.firstFormula.length);
      }
      if (this.secondFormula != null){
         cs.secondFormula = new byte[this.secondFormula.length];
         System.arraycopy(this.secondFormula, 0, cs.secondFormula, 0, this.secondFormula.length);
      }
      if (this.thirdFormula != null){
         cs.thirdFormula = new byte[this.thirdFormula.length];
         System.arraycopy(this.thirdFormula, 0, cs.thirdFormula, 0, this.thirdFormula.length);
      }
   }
   
   /**
    * The region index is passed through the constructor because copyProperties does not copy it.
    */
   public ConditionalFormattingRule clone(){
      DatabarRule clone = new DatabarRule(this.regionIndex);
      copyProperties(clone);
      return clone;
   }
}
