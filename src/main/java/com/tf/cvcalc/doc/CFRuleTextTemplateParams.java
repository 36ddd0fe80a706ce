/*
 * Holds one text method value; clone makes a new instance with that value.
 */
package com.tf.cvcalc.doc;

public class CFRuleTextTemplateParams extends CFRuleTemplateParams {

   private int method;
   
   public CFRuleTextTemplateParams(int method) {
      this.method = method;
   }

   public CFRuleTemplateParams clone() {
      return new CFRuleTextTemplateParams(method);
   }
}
