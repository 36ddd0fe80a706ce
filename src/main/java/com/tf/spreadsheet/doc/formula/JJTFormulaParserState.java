package com.tf.spreadsheet.doc.formula;

/**
 * This class is from JJTree (javacc.plugin).
 */
class JJTFormulaParserState {
	/** The nodes. */
	private java.util.Stack nodes;
	
	/** The marks. */
	private java.util.Stack marks;

	/** The sp. */
	private int sp;
	
	/** The mk. */
	private int mk;
	
	/** The node_created. */
	private boolean node_created;

	/**
	 * Instantiates a new JJT formula parser state.
	 */
	JJTFormulaParserState() {
		nodes = new java.util.Stack();
		marks = new java.util.Stack();
		sp = 0;
		mk = 0;
	}

	/**
	 * Calls jjtree Reset() method to alert the parser that the software
	 * may be reused.
	 */
	/* Call this to reinitialize the node stack.  It is called
	 automatically by the parser's ReInit() method. */
	void reset() {
		nodes.removeAllElements();
		marks.removeAllElements();
		sp = 0;
		mk = 0;
	}

	/**
	 * pushes a node on to the stack.
	 *
	 * @param n the n
	 */
	/* Pushes a node on to the stack. */
	void pushNode(Node n) {
		nodes.push(n);
		++sp;
	}

	/**
	 * Returns the node on the top of the stack, and remove it from the
	 * stack.
	 *
	 * @return the node
	 */
	/* Returns the node on the top of the stack, and remove it from the
	 stack.  */
	Node popNode() {
		// Popping below the mark means the node belonged to an enclosing scope, so that scope's
		// mark is restored.
		if (--sp < mk) {
			mk = ((Integer) marks.pop()).intValue();
		}
		return (Node) nodes.pop();
	}

	/**
	 * Returns the number of children on the stack in the current node
	 * scope.
	 *
	 * @return the int
	 */
	/* Returns the number of children on the stack in the current node
	 scope. */
	int nodeArity() {
		return sp - mk;
	}

	/**
	 * Clears the node.
	 *
	 * @param n the n
	 */
	void clearNodeScope(Node n) {
		// Discards every node pushed in this scope, then restores the enclosing mark.
		while (sp > mk) {
			popNode();
		}
		mk = ((Integer) marks.pop()).intValue();
	}

	/**
	 * Opens the node scope.
	 *
	 * @param n the n
	 */
	void openNodeScope(Node n) {
		// Saves the enclosing mark. The new scope starts at the current stack height, so nodeArity
		// is sp - mk.
		marks.push(new Integer(mk));
		mk = sp;
		n.jjtOpen();
	}

	/**
	 * A definite node is constructed from a specified number of
	 * children.  That number of nodes are popped from the stack and
	 * made the children of the definite node.  Then the definite node
	 * is pushed on to the stack.
	 *
	 * @param n the n
	 * @param num the num
	 */
	/* A definite node is constructed from a specified number of
	 children.  That number of nodes are popped from the stack and
	 made the children of the definite node.  Then the definite node
	 is pushed on to the stack. */
	void closeNodeScope(Node n, int num) {
		// The mark is restored first, so popping this scope's children never pops a further mark.
		mk = ((Integer) marks.pop()).intValue();
		while (num-- > 0) {
			Node c = popNode();
			c.jjtSetParent(n);
			// Children come off the stack last-first, so counting num down keeps their order. With
			// two children, the top goes to index 1 and the next to index 0.
			n.jjtAddChild(c, num);
		}
		n.jjtClose();
		pushNode(n);
		node_created = true;
	}

	/**
	 * A conditional node is constructed if its condition is true.  All
	 * the nodes that have been pushed since the node was opened are
	 * made children of the the conditional node, which is then pushed
	 * on to the stack.  If the condition is false the node is not
	 * constructed and they are left on the stack.
	 *
	 * @param n the n
	 * @param condition the condition
	 */
	/* A conditional node is constructed if its condition is true.  All
	 the nodes that have been pushed since the node was opened are
	 made children of the the conditional node, which is then pushed
	 on to the stack.  If the condition is false the node is not
	 constructed and they are left on the stack. */
	void closeNodeScope(Node n, boolean condition) {
		if (condition) {
			// Arity must be read before the mark is restored, because it depends on this scope's
			// mark.
			int a = nodeArity();
			mk = ((Integer) marks.pop()).intValue();
			while (a-- > 0) {
				Node c = popNode();
				c.jjtSetParent(n);
				n.jjtAddChild(c, a);
			}
			n.jjtClose();
			pushNode(n);
			node_created = true;
		} else {
			// The pushed nodes stay on the stack and now belong to the enclosing scope.
			mk = ((Integer) marks.pop()).intValue();
			node_created = false;
		}
	}
}
