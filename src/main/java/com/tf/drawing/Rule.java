package com.tf.drawing;

import com.tf.base.TFLog;

/**
 * Convenient for one who may want to get a rule.
 */
public class Rule {

	protected int ruleID;

	/**
	 * @param data
	 *            new ruleID
	 */
	public Rule(int data) {
		ruleID = data;
	}

	/**
	 * @return ruleID
	 */
	public int getRuleID() {
		return ruleID;
	}

	/**
	 * @param ruleID
	 *            The ruleID to set.
	 */
	public void setRuleID(int ruleID) {
		this.ruleID = ruleID;
	}

	/**
	 * @param rule
	 */
	public void setRule(Rule rule) {
		// Copies only the id. A null rule throws NullPointerException.
		this.ruleID = rule.ruleID;
	}

	public int hashCode() {
		// The hash depends only on ruleID.
		return new Integer(ruleID).hashCode();
	}

	/**
	 * Subclass should override it.
	 * 
	 * @return a Rule as a copy of it.
	 */
	public Rule copy() {

		Rule newRule = null;
		try {
			// A plain Rule is copied with its ruleID. Other classes need an accessible no-arg
			// constructor. If creation fails, the exception is logged and null is returned. For
			// those, only the class is reproduced here, none of the fields.
			if (getClass() == Rule.class) {
				newRule = new Rule(ruleID);
			} else {
				newRule = (Rule) getClass().newInstance();
			}
		} catch (Exception e) {
			TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
		}

		return newRule;
	}

	/**
	 * Convenient for one who may want to get a ConnectorRule.
	 */
	public static class ConnectorRule extends Rule {

		/**
		 * The fields for A describe one end of the connector, and those for B the other.
		 */
		private long connectorID; // A connector shape id

		private long shapeIDA; // A shape id that "A" connect to.

		private long shapeIDB; // A shape id that "B" connect to.

		private int connectionSiteIDA; // A connection site id that "A" connect
										// to.

		private int connectionSiteIDB; // A connection site id that "B" connect
										// to.

		public ConnectorRule(int data) {
			super(data);
			// A new connector starts with shape ids 0 and connection sites -1, and connectorID
			// stays 0.
			setShapeIDA(0);
			setShapeIDB(0);
			setConnectionSiteIDA(-1);
			setConnectionSiteIDB(-1);
		}

		/**
		 * @return connectorID
		 */
		public long getConnectorID() {
			return connectorID;
		}

		/**
		 * @param linkedConnectorID
		 *            The connectorID to set.
		 */
		public void setConnectorID(long linkedConnectorID) {
			this.connectorID = linkedConnectorID;
		}

		/**
		 * @return connectionSiteIDA
		 */
		public int getConnectionSiteIDA() {
			return connectionSiteIDA;
		}

		/**
		 * @param connectionSiteIDA
		 *            The connectionSiteIDA to set.
		 */
		public void setConnectionSiteIDA(int connectionSiteIDA) {
			this.connectionSiteIDA = connectionSiteIDA;
		}

		/**
		 * @return connectionSiteIDB
		 */
		public int getConnectionSiteIDB() {
			return connectionSiteIDB;
		}

		/**
		 * @param connectionSiteIDB
		 *            The connectionSiteIDB to set.
		 */
		public void setConnectionSiteIDB(int connectionSiteIDB) {
			this.connectionSiteIDB = connectionSiteIDB;
		}

		/**
		 * @return shapeIDA
		 */
		public long getShapeIDA() {
			return shapeIDA;
		}

		/**
		 * @param shapeIDA
		 *            The shapeIDA to set.
		 */
		public void setShapeIDA(long shapeIDA) {
			this.shapeIDA = shapeIDA;
		}

		/**
		 * @return shapeIDB
		 */
		public long getShapeIDB() {
			return shapeIDB;
		}

		/**
		 * @param shapeIDB
		 *            The shapeIDB to set.
		 */
		public void setShapeIDB(long shapeIDB) {
			this.shapeIDB = shapeIDB;
		}

		/**
		 * Returns a String of this object
		 */
		public String toString() {
			StringBuffer result = new StringBuffer();
			result.append("<");
			result.append("Rule id=").append(ruleID).append(" ");
			result.append("connector= ").append(connectorID).append(" ");
			result.append("shapeA=").append(shapeIDA).append(" ");
			result.append("connectionSiteA=").append(connectionSiteIDA).append(" ");
			result.append("shapeB=").append(shapeIDB).append(" ");
			result.append("connectionSiteB=").append(connectionSiteIDB).append("");
			result.append(">");
			return result.toString();
		}

		/**
		 * 
		 * @see com.tf.drawing.Rule#setRule(Rule)
		 */
		public void setRule(Rule rule) {
			super.setRule(rule);
			// From a plain Rule only ruleID changes, and the connector fields keep their current
			// values.
			if (rule instanceof ConnectorRule) {
				ConnectorRule connRule = (ConnectorRule) rule;
				this.connectorID = connRule.connectorID;
				this.connectionSiteIDA = connRule.connectionSiteIDA;
				this.connectionSiteIDB = connRule.connectionSiteIDB;
				this.shapeIDA = connRule.shapeIDA;
				this.shapeIDB = connRule.shapeIDB;
			}
		}

		/**
		 * @return a ConnectorRule as a copy of it.
		 * @see com.tf.drawing.Rule#copy()
		 */
		public Rule copy() {
			// The -1 id is overwritten at once, since setRule copies every field from this.
			ConnectorRule rule = new ConnectorRule(-1);
			rule.setRule(this);

			return rule;
		}
	}
}
