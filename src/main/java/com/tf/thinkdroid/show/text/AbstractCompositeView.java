/*
 * Holds an ordered, growable array of child views laid out along one axis, and passes layout,
 * caret movement, hit-testing and painting down to them. Sizes come from the children: summed
 * along the axis and maximised across it. Position queries pick the first child whose offset range
 * contains the position and delegate to it. Coordinate queries first add this view's zoomed
 * origin, so offsets build up down the tree. Each of add, remove and replace ends by asking the
 * root view to relayout.
 */
package com.tf.thinkdroid.show.text;

import com.tf.awt.Rectangle;
import com.tf.common.renderer.Renderer;
import com.tf.show.doc.text.Element;
import com.tf.show.doc.text.Position;
import com.tf.show.doc.text.event.DocumentEvent;

public abstract class AbstractCompositeView extends AbstractView {
	/**
	 * Layout direction; sizing and hit-testing only ask horizontal versus vertical, while paint's
	 * early exit applies only to topToBottom and leftToRight.
	 */
	public enum Axis {
		leftToRight {
			public boolean isHorizontal() {
				return true;
			}

			public boolean isVertical() {
				return false;
			}
		},
		rightToLeft {
			public boolean isHorizontal() {
				return true;
			}

			public boolean isVertical() {
				return false;
			}
		},
		topToBottom {
			public boolean isHorizontal() {
				return false;
			}

			public boolean isVertical() {
				return true;
			}
		},
		bottomToTop {
			public boolean isHorizontal() {
				return false;
			}

			public boolean isVertical() {
				return true;
			}
		};

		public abstract boolean isHorizontal();

		public abstract boolean isVertical();
	}

	protected Axis axis = Axis.topToBottom;
	/**
	 * The backing array may be longer than the live count; only the first nchildren slots hold
	 * current children.
	 */
	protected AbstractView[] children;
	protected int nchildren;

	public AbstractCompositeView(AbstractView parent, Element element, Axis axis) {
		super(parent, element);
		this.axis = axis;
		// Starts with one slot; add and replace grow it on demand.
		children = new AbstractView[1];
		nchildren = 0;
	}

	/**
	 * Appends the view passed to the end of the children.
	 */
	public void add(AbstractView view) {
		if (children.length < nchildren + 1) {
			// Doubles capacity, or grows to exactly nchildren + 1 when doubling falls short; e.g.
			// 4 full slots become 8.
			AbstractView[] nc = new AbstractView[Math.max(children.length * 2, nchildren + 1)];
			System.arraycopy(children, 0, nc, 0, nchildren);
			children = nc;
		}
		children[nchildren] = view;
		nchildren++;
		// invalidate size....
		getRootView().relayout();
	}

	public AbstractView getView(int n) {
		return children[n];
	}

	public int getViewCount() {
		return nchildren;
	}

	public void changeUpdate(DocumentEvent change) {
	}

	public void insertUpdate(DocumentEvent change) {
	}

	public void removeUpdate(DocumentEvent change) {
	}

	/**
	 * Requires at least one child.
	 */
	public Range getBeginPosition() {
		return getView(0).getBeginPosition();
	}

	public Range getEndPosition() {
		return getView(getViewCount() - 1).getEndPosition();
	}

	/**
	 * Vertical axis gives the widest child, horizontal the sum; e.g. children 30 and 50 give 50
	 * when stacked, 80 side by side.
	 */
	public int getWidth() {
		int max = 0;
		for (int i=0;i<getViewCount();i++) {
			if (getAxis().isVertical()) {
				max = Math.max(getView(i).getWidth(), max);
			} else {
				max += getView(i).getWidth();
			}
		}
		return max;
	}

	/**
	 * Opposite of getWidth: heights add up when stacked vertically and take the maximum side by
	 * side; null slots are skipped.
	 */
	public int getHeight() {
		int h = 0;
		for (int i=0;i<getViewCount();i++) {
			if (getView(i) == null) {
				
			} else if (getAxis().isVertical()) {
				h += getView(i).getHeight();
			} else {
				h = Math.max(h, getView(i).getHeight());
			}
		}
		return h;
	}

	// direction: 0 = previous, 1 = next, 2 = up, 3 = down
	public Range getNextPosition(int direction, Range current, Range preferred) {
		for (int i = 0; i < getViewCount(); ++i)
			if (getView(i).containsPosition(current.getDot(), current.getDotBias())) {
				Range pos = getView(i).getNextPosition(direction, current, preferred);
				if (pos != null)
					return pos;
				if (direction == 0 && i > 0) {
					return getView(i - 1).getEndPosition();
				}
				if (direction == 1 && i + 1 < getViewCount()) {
					return getView(i + 1).getBeginPosition();
				}
				if (direction == 2 && i > 0) {
					return getView(i - 1).getBottomPosition(preferred);
				}
				if (direction == 3 && i + 1 < getViewCount()) {
					return getView(i + 1).getTopPosition(preferred);
				}
				return null;
			}
		return null;
	}

	public Rectangle modelToView(int offset, int lineNumber, int startOfLeaf, Position.Bias bias) {
		// Adds this view's zoomed origin so children work in root-relative coordinates; the child
		// is chosen by startOfLeaf, not by offset.
		offset += getZoomedX();
		lineNumber += getZoomedY();
		for (int i = 0; i < getViewCount(); ++i)
			if (getView(i).containsPosition(startOfLeaf, bias)) { //是否在本子段内
				return getView(i).modelToView(offset, lineNumber, startOfLeaf, bias);
			}
		return null;
	}

	public Range viewToModel(int offset, int lineNumber, int x, int y) {
		offset += getZoomedX();
		lineNumber += getZoomedY();
		for (int i = 0; i < getViewCount(); ++i) {
			AbstractView child = getView(i);
			// Child bounds in root coordinates: the built-up origin plus the child's own zoomed
			// position.
			int x2 = offset + child.getZoomedX();
			int y2 = lineNumber + child.getZoomedY();
			int width = child.getZoomedWidth();
			int height = child.getZoomedHeight();
			// Only the coordinate along the axis is tested, so a point beside a vertical stack
			// still hits the child at that height.
			if (getAxis().isVertical() && (y2 <= y && y2 + height > y) || 
				getAxis().isHorizontal() && (x2 <= x && x2 + width > x)) {
				return child.viewToModel(offset, lineNumber, x, y);
			}
		}
		// With no hit, points before this view snap to the first child and points past its zoomed
		// extent to the last; a point in a gap between children yields null.
		if (getAxis().isVertical() && lineNumber > y || 
				getAxis().isHorizontal() && offset > x) {
			return getView(0).viewToModel(offset, lineNumber, x, y);
		}
		else if (getAxis().isVertical() && lineNumber + getZoomedHeight() < y || 
				getAxis().isHorizontal() && offset + getZoomedWidth() < x) {
			return getView(getViewCount() - 1).viewToModel(offset, lineNumber, x, y);
		}
		return null;
	}

	public Range getBottomPosition(Range parentRange) {
		return getView(getViewCount() - 1).getBottomPosition(parentRange);
	}

	public Range getTopPosition(Range parentRange) {
		return getView(0).getTopPosition(parentRange);
	}

	public Axis getAxis() {
		return axis;
	}

	public Range getLine(int position, Position.Bias bias) {
		for (int i = 0; i < getViewCount(); ++i) {
			if (getView(i).containsPosition(position, bias)) {
				return getView(i).getLine(position, bias);
			}
		}
		return null;
	}
	
	public LineView getLineView(int position, Position.Bias bias) {
		for (int i=0,size=getViewCount();i<size;i++) {
			AbstractView view = getView(i);
			if (view != null && view.containsPosition(position, bias)) {
				
				return view.getLineView(position,bias);
			}
		}
		return null;
	}
	
	public AbstractView getViewAt(int cursor) {
		for (int i = 0; i < getViewCount(); ++i) {
			if (getView(i).containsPosition(cursor, Position.Bias.Forward)) {
				return getView(i);
			}
		}
		return null;
	}

	/**
	 * Skips children whose zoomed bounds miss the clip, using a width of at least 1 so zero-width
	 * children can still be hit. For topToBottom and leftToRight, the first child starting past
	 * the clip's bottom or right edge stops the loop, since later children lie further along.
	 */
	public void paint(Renderer g, com.tf.awt.Rectangle clip, int offsetx, int offsety) {
		offsetx += getZoomedX();
		offsety += getZoomedY();
		int right = clip.x + clip.width;
		int bottom = clip.y + clip.height;
		for (int i=0;i<getViewCount();i++) {
			int x = offsetx + getView(i).getZoomedX();
			int y = offsety + getView(i).getZoomedY();
			if (clip.intersects(x, y, Math.max(1, getView(i).getZoomedWidth()),
					getView(i).getZoomedHeight())) {
				// Passes this view's origin, not x and y; the child adds its own position.
				getView(i).paint(g, clip, offsetx, offsety);
			} else {
				if (getAxis() == Axis.topToBottom && bottom < y ||
					getAxis() == Axis.leftToRight && right < x) {
					return;
				}
			}
		}
	}

	public void close() {
		super.close();
		// Walks the whole backing array, not just the live count, so slots past nchildren are
		// closed as well.
		for (int i = 0; i < children.length; i++) {
			if (null != children[i]) {
				children[i].close();
				children[i] = null;
			}
		}
	}

	public void remove(int index) {
		// Shifts later children left over index; with fewer than two children nothing moves and
		// only the count drops.
		if (nchildren < 2) {
		} else {
			if (index < nchildren - 1)
				System.arraycopy(children, index + 1, children, index, (nchildren - index) - 1);
		}
		nchildren--;
		getRootView().relayout();
	}
	
	public void replace(int offset, int length,
			AbstractView[] views) {
		// Swaps length children starting at offset for views; delta is the net change. E.g. 5
		// children, offset 1, length 2 and 3 views give delta 1, src 3, nmove 2, dest 4 and 6
		// children.
		int delta = views.length - length;

		// starting status
		int src = offset + length;
		int nmove = nchildren - src;
		int dest = src + delta;

		// コピー文字列が既存の大きさを超える場合は、配列を拡大
		if (nchildren + delta >= children.length) {
			AbstractView[] c_view = new AbstractView[Math.max(children.length * 2, nchildren + delta)];
			System.arraycopy(children, 0, c_view, 0, offset); // 先頭部分をコピー
			System.arraycopy(views, 0, c_view, offset, views.length); // 挿入分をコピー
			System.arraycopy(children, src, c_view, dest, nmove); // 後半をコピー
			children = c_view;
		}
		// remove/replace
		else {
			// The tail moves first so the inserted views cannot overwrite children not yet moved;
			// arraycopy handles the overlap.
			System.arraycopy(children, src, children, dest, nmove);  // 削除分飛ばしコピー
			System.arraycopy(views, 0, children, offset, views.length); // 挿入分
		}
		nchildren = nchildren + delta;

		getRootView().relayout();
	}
}
