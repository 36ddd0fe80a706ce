package com.tf.cvcalc.doc;

/**
 * Each subclass must return a new instance; copyProperties in ConditionalFormattingRule relies on
 * this so copies never share params.
 */
public abstract class CFRuleTemplateParams {

   // Use this to clone ConditionalFormattingRule
   public abstract CFRuleTemplateParams clone();
}
