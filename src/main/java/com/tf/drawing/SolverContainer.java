/*
 * Holds rules in a Hashtable keyed by rule ID and tracks the highest ID in lastRuleID, which
 * addRuleWithNewID increments to number new rules. Both add methods notify RuleChangeListener
 * entries, but only while listeners is non-null.
 */
package com.tf.drawing;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class SolverContainer {
	private Hashtable rules;
	private List listeners;
	private int lastRuleID = 0;

	public SolverContainer() {
		rules = new Hashtable();
	}

	public void increaseLastRuleID() {
		lastRuleID++;
	}

	public int getLastRuleID() {
		return lastRuleID;
	}

	public void addRule(Rule r) {
		int ruleID = r.getRuleID();
		Rule oldRule = getRule(ruleID);

		// A rule with an existing ID replaces the stored one; the replaced rule, or null, goes to
		// listeners as the old value.
		rules.put(new Integer(ruleID), r);

		if (ruleID > lastRuleID)
			lastRuleID = ruleID;

		//listener notify
		if (listeners != null) {
			for (int i = 0; i < listeners.size(); i++) {
				((RuleChangeListener) listeners.get(i)).ruleChanged(oldRule, r);
			}
		}
	}

	public void addRuleWithNewID(Rule r) {
		increaseLastRuleID();
		r.setRuleID(getLastRuleID());
		rules.put(new Integer(r.getRuleID()), r);

		//listener notify
		if (listeners != null) {
			for (int i = 0; i < listeners.size(); i++) {
				((RuleChangeListener) listeners.get(i)).ruleChanged(null, r);
			}
		}
	}

	public Rule getRule(int ruleID) {
		return (Rule) rules.get(new Integer(ruleID));
	}

	public Rule[] getRules() {
		Rule[] r = new Rule[this.rules.size()];
		return (Rule[]) this.rules.values().toArray(r);
	}

	public Rule.ConnectorRule getConnectorRuleByConnector(long connector) {
		Iterator e = rules.values().iterator();
		while (e.hasNext()) {
			// Casts every stored rule, so it relies on all of them being ConnectorRule instances.
			Rule.ConnectorRule cr = (Rule.ConnectorRule) e.next();
			if (cr.getConnectorID() == connector)
				return cr;
		}
		return null;
	}

	public SolverContainer copy() {
		SolverContainer result = new SolverContainer();
		Iterator e = rules.values().iterator();
		while (e.hasNext()) {
			Rule r = (Rule) e.next();

			Rule copiedRule = r.copy();
			// Restoring the source ID keeps the copy under the same key.
			copiedRule.setRuleID(r.getRuleID());

			result.addRule(copiedRule);
		}

		return result;
	}

}
