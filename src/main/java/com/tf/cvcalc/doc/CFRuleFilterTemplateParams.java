/*
 * Holds the top, percent and count settings of a filter template; clone passes all three to a new
 * instance.
 */
package com.tf.cvcalc.doc;

public class CFRuleFilterTemplateParams extends CFRuleTemplateParams {

   private boolean top;
   private boolean percent;
   private int count;

   public CFRuleFilterTemplateParams(boolean top, boolean percent, int count) {
      this.top = top;
      this.percent = percent;
      this.count = count;
   }

   public CFRuleTemplateParams clone() {
      return new CFRuleFilterTemplateParams(top, percent, count);
   }
}
