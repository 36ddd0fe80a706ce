/*
 * Holds the division method of an averages template; clone builds a new instance with the same
 * value.
 */
package com.tf.cvcalc.doc;

public class CFRuleAveragesTemplateParams extends CFRuleTemplateParams {

   private int divisionMethod;
   
   public CFRuleAveragesTemplateParams(int divisionMethod) {
      this.divisionMethod = divisionMethod;
   }
   
   public CFRuleTemplateParams clone() {
      return new CFRuleAveragesTemplateParams(divisionMethod);
   }
}
