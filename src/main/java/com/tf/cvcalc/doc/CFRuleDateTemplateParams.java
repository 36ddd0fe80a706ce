/*
 * Holds one date comparison type for a date template; clone returns a fresh instance carrying the
 * same value.
 */
package com.tf.cvcalc.doc;

public class CFRuleDateTemplateParams extends CFRuleTemplateParams {

   private int dateComparisonType;
   
   public CFRuleDateTemplateParams(int dateComparisonType) {
      this.dateComparisonType = dateComparisonType;
   }

   public CFRuleTemplateParams clone() {
      return new CFRuleDateTemplateParams(dateComparisonType);
   }
}
