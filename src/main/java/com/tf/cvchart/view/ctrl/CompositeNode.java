package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.Node;
import com.tf.cvchart.view.CompositeView;
import com.tf.cvchart.view.abs.ChartGraphics;

import java.awt.Rectangle;
import java.util.ArrayList;

/**
 * Keeps children in a list. Subclasses store the positions returned by add, so remove shifts later
 * children away from any stored positions.
 */
public abstract class CompositeNode extends AbstractNode {
	protected ArrayList<AbstractNode> children = new ArrayList<AbstractNode>();

	public CompositeNode(Node model, AbstractNode parent) {
		super(model, parent);
		painter = new CompositeView(this);
	}

	public abstract void loadChildren();

	/**
	 * Subclasses that store child positions override this to set them back to their defaults.
	 */
	public void resetAllIndex(){
		//Do nothing
	}
	
	/**
	 * Returns the position the new child takes in the list.
	 */
	public int add(AbstractNode node) {
		int index = children.size();
		children.add(node);
		return index;
	}
	
	/**
	 * loadChildren 를 호출할 필요가 있는 CompositeNode에만 적용 가능한 method
	 * @param node
	 * @return 추가된 자식의 index
	 */
	public int addAndLoadChildren(CompositeNode node) {
		// The child is already in this node's list while its own children load.
		int ret = add(node);
		node.loadChildren();
		return ret;
	}

	public void remove(AbstractNode node) {
		children.remove(node);
	}

	/**
	 * Clears composite descendants first, then this list, then the stored positions.
	 */
	public void removeAll() {
		int size = getChildCount();
		for (int i = 0; i < size; i++) {
			if (getChild(i) instanceof CompositeNode)
				((CompositeNode) getChild(i)).removeAll();
		}
		children.clear();
		resetAllIndex();
	}

	public AbstractNode getChild(int index) {
		// A negative index yields null, which marks an absent child. An index past the end throws.
		return index < 0 ? null : children.get(index);
	}

	public ArrayList<AbstractNode> getChildren() {
		return children;
	}

	public int getChildCount() {
		return children.size();
	}

	public boolean isEmpty() {
		return children.size() == 0;
	}

	public void paint(ChartGraphics<?> g) {
		painter.paint(g);
	}

	/**
	 * paint 중에 아무것도 그리지 않을 자식 객체들이 있을 수 있다.
	 * 그리지 않을 객체들을 정의한다.
	 * 
	 * @param child
	 *            CompositeView의 자식 객체
	 * @return 그리지 않을 객체이면 true
	 */
	public boolean isIgnoreViewForDrawing(AbstractNode child) {
		// 기본적으로 Groups와 DropLines은 그리지 않는다.
		return ((child == null) || (child instanceof Groups) || (child instanceof DropLines));
	}

	public String toString() {
		StringBuffer b = new StringBuffer(super.toString());
		for (int i = 0; i < getChildCount(); i++) {
			if (getChild(i) == null)
				continue;
			b.append('\n');
			b.append(getChild(i).toString());
		}
		return b.toString();
	}

	public Rectangle getClipRect() {
		return null;
	}
}
