/*
 * Template parameters with no values; clone just returns a new empty instance.
 */
package com.tf.cvcalc.doc;

public class CFRuleDefaultTemplateParams extends CFRuleTemplateParams {

   public CFRuleDefaultTemplateParams() {
   }

   @Override
   public CFRuleTemplateParams clone() {
      return new CFRuleDefaultTemplateParams();
   }

}
