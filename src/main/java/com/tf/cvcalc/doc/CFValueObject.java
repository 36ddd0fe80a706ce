/*
 * Pairs a type code and a numeric value with optional formula bytes; clone gives an independent
 * copy.
 */
package com.tf.cvcalc.doc;

public class CFValueObject {

    private int type;

    /**
     * is numeric value
     */
    private double value;

    private byte[] formulaValue;

    public CFValueObject(int type, double value, byte[] formulaValue) {
        this.type = type;
        this.value = value;
        this.formulaValue = formulaValue;
    }

   public CFValueObject clone(){
      byte[] fValue = null;
      if (formulaValue != null){
         
      }    
      // The formula array is copied, so the clone never shares bytes with this object; a null
      // array stays null.
      if (formulaValue != null) {
         fValue = new byte[formulaValue.length];
         System.arraycopy(formulaValue, 0, fValue, 0, formulaValue.length);
      }
      return new CFValueObject(type, value, fValue);
   }
}
