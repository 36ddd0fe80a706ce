package com.tf.drawing;

/**
 * A RuleChangeListener is notified when a rule is changed.
 */
public interface RuleChangeListener {

	/**
	 * Called when a rule has been changed.
	 */
	public void ruleChanged(Rule prevRule, Rule newRule);
}
