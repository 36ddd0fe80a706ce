package com.tf.thinkdroid.show.text;

import com.tf.awt.Rectangle;
import com.tf.awt.geom.Point2D;
import com.tf.common.renderer.Attr;
import com.tf.common.renderer.Renderer;
import com.tf.common.renderer.Stroke;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.Element;
import com.tf.show.doc.text.Position;

/**
 * Base of the text view tree. Positions and sizes are stored unzoomed and scaled by the root
 * view's zoom factor when read.
 */
public abstract class AbstractView {
	/**
	 * Shared by all views and created lazily by the first renderer that paints a selection.
	 */
	private static Attr mHighlightAttr = null;
	private static Attr mNotFocusedAttr = null;
	
	protected static final int DEFAULT_TABSTOP = 800;

	/** The parent from which this View inherits some properties. */
	protected AbstractView mParent;
	protected int	mX, mY;
	protected int	mHeight, mWidth;
	protected Element mElement;	
	
	public AbstractView(AbstractView parent, Element elem) {
		mParent = parent;
		mElement = elem;
	}

	public abstract Rectangle modelToView(int offset, int lineNumber, int startOfLeaf, Position.Bias bias);
	public abstract Range getTopPosition(Range parentRange);
	public abstract Range getBottomPosition(Range parentRange);
	public abstract Range viewToModel(int offset, int lineNumber, int x, int y);
	public abstract Range getBeginPosition();
	public abstract Range getEndPosition();
	public abstract Range getNextPosition(int dir, Range position, Range alloc);
	public abstract LineView getLineView(int pos, Position.Bias bias);
	public abstract Range getLine(int position, Position.Bias bias);
	public abstract void paint(Renderer g, Rectangle clip, int offsetx, int offsety);
	
	/**
	 * Structural methods throw unless a view with children overrides them.
	 */
	public void add(AbstractView view) {
		throw new RuntimeException();
	}
	
	/**
	 * Returns -1 when this view is not among its parent's children. A parent is required.
	 */
	public int getViewIndex() {
		AbstractView parent = getParent();
		for (int i=0;i<parent.getViewCount();i++) {
			if (parent.getView(i) == this) {
				return i;
			}
		}
		return -1;
	}
	
	public void remove(int index) {
		throw new RuntimeException();
	}

	/**
	 * ドキュメント変更操作に応じて、子ビューを置き換えます。
	 * 
	 * @param offset
	 *            コピー先の位置
	 * @param length
	 *            削除対象となるViewの個数
	 * @param views
	 *            挿入するViewの配列
	 */
	public void replace(int offset, int length,
			AbstractView[] views) {
		throw new RuntimeException();
	}
	
	
	public void loadChildren(int index) {
		throw new RuntimeException();
	}

	public void reloadChildren(int index) {
		throw new RuntimeException();
	}

	public void close() {
		mParent = null;
		mElement = null;
	}
	
	public AbstractView getView(int n) {
		return null;
	}

	/**
	 * 要求された模型の位置を表示する View を返します。
	 */
	public AbstractView getViewAt(int cursor) {
		return this;
	}
	
	public int getViewCount() {
		return 0;
	}
	/**
     * Fetches the parent view.
     *
     * @return the parent
     */
    public AbstractView getParent() {
    	return mParent;
    }
	/**
     * Returns true if the view is valid.  This can be used to determine
     * if a View has been removed from the View hierarchy and is no longer
     * valid.
     *
     * @return true if the view hierarchy is valid
     */
    public boolean isValid() {
    	// The view is valid when the parent element still holds an element with exactly this
    	// view's start and end offsets.
    	int startOffset = getElement().getStartOffset();
    	int index = getElement().getParentElement().getElementIndex(startOffset);
    	Element elem = getElement().getParentElement().getElement(index);
    	
    	if ((null != elem)
                    && (elem.getStartOffset() == getElement().getStartOffset())
                    && (elem.getEndOffset() == getElement().getEndOffset()))
    		return true;
    	return false;
    }
	
	/**
	 * ドキュメントの指定位置に該当する（対応する）Viewのルートビュー (RootView) への参照を返します。
	 */
	public RootView getRootView() {
		// Resolved through the parent chain, so mParent must be set. close() clears it.
		return getParent().getRootView();
	}
	
    /**
     * Fetches the element that this view is mapped to.
     *
     * @return the element
     */
    public Element getElement() {
        return mElement;
    }

    public int getStartOffset() {
    	return getElement().getStartOffset();
    }

    public int getEndOffset() {
    	return getElement().getEndOffset();
    }

	/**
	 * Returns the x coordinate of the <code>Allocation</code>.
	 *
	 */
	public int getX() {
		return mX;
	}
	
	public void setX(int x) {
		mX = x;
	}

	/**
	 * Returns the y coordinate of the <code>Allocation</code>.
	 */
	public int getY() {
		return mY;
	}
	
	public void setY(int y) {
		mY = y;
	}

	/**
	 * Returns the height of the <code>Allocation</code>.
	 */
	public int getHeight() {
		return mHeight;
	}
	
	public void setHeight(int height) {
		mHeight = height;
	}

	/**
	 * Returns the width of the <code>Allocation</code>.
	 *
	 */
	public int getWidth() {
		return mWidth;
	}
	
	public void setWidth(int width) {
		mWidth = width;
	}
 
	public int getZoomedX() {
		// Rounded to the nearest integer. For example, x 150 at zoom 0.5 gives 75.
		return Math.round(getX() * getRootView().getZoomFactor());
	}
		
	public int getZoomedY() {
		return Math.round(getY() * getRootView().getZoomFactor());
	}
	
	public int getZoomedHeight() {
		return Math.round(getHeight() * getRootView().getZoomFactor());
	}
	
	public int getZoomedWidth() {
		return Math.round(getWidth() * getRootView().getZoomFactor());
	}
	
	public DefaultStyledDocument getDocument() {
		return getRootView().getDocument();
	}
    /**
     * モデル位置を内部格納しているかどうかを調べます。<br>
     * モデル位置の表す文字ポジション（文字オフセット値）は、以下の条件で文字範囲内として判断されます。<br>
     * <pre>
     * 		(startPos &lt;= pos) &amp;&amp; (pos &lt; endPos）
     * </pre>
     * 
     * @return 文字範囲内であれば<code>true</code>を、範囲内にない場合は<code>false</code>を返します。
     */
	public boolean containsPosition(int position, Position.Bias bias) {
		// With backward bias the character before the position is tested, so a position at the end
		// offset belongs to this view. For example, with range [10,20), 20 Backward is inside and
		// 20 Forward is not.
		if (bias == Position.Bias.Backward) {
			position--;
		}
		return getStartOffset() <= position && getEndOffset() > position;
	}
	
	public Point2D.Float getAbsolutePostion() {
		Point2D.Float pos = new Point2D.Float();
		AbstractView v = this;
		// Sums zoomed origins from this view up through every parent, giving its position relative
		// to the top of the tree.
		do {
			pos.x += v.getZoomedX();
			pos.y += v.getZoomedY();
			v = v.getParent();
		} while (v != null);
		return pos;
	}
	
	public void paintSelection(Renderer g, int x, int y, int w, int h, boolean copy) {
		// Built once. The highlight color is read only at that moment, so later changes to it are
		// not picked up.
		if (null == mHighlightAttr) {
			mHighlightAttr = g.newAttr();
			mHighlightAttr.setColor(getRootView().getHighlightColor());
			Stroke s = new Stroke();
			s.setStrokeWidth(3f);
			mHighlightAttr.setStroke(s);
			mNotFocusedAttr = g.newAttr();
			mNotFocusedAttr.setColor(-1);
		}
		// When copy is true, the area is filled with the highlight. Otherwise it is filled with
		// color -1 and outlined with the highlight's 3-wide stroke.
		if (copy) {
			g.setAttr(mHighlightAttr);
			g.fillRect(x, y, w, h);
		} else {
			g.setAttr(mNotFocusedAttr);
			g.fillRect(x, y, w, h);
			g.setAttr(mHighlightAttr);
			g.drawRect(x, y, w, h);
		}
	}
}
