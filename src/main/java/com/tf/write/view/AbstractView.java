/*
 * Base of the view tree that maps story elements to laid-out, painted boxes. Each view keeps its
 * unzoomed position in mX and mY plus a parent link. Element, root view and wrapping width are
 * found by asking the parent chain, so a view must be attached before those calls. The zoomed
 * getters scale by the root view's zoom factor except in flow view. The default child accessors
 * report no children, and add, remove, replace, loadChildren and reloadChildren throw unless a
 * subclass overrides them.
 */
package com.tf.write.view;

import com.tf.awt.Rectangle;
import com.tf.awt.geom.Point2D;
import com.tf.common.renderer.Attr;
import com.tf.common.renderer.Renderer;
import com.tf.common.renderer.Stroke;
import com.tf.write.model.Document;
import com.tf.write.model.Position;
import com.tf.write.model.Range;
import com.tf.write.model.Story;
import com.tf.write.model.properties.FieldProperties;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.RunPropertiesResolver;
import com.tf.write.util.Converter;

public abstract class AbstractView {

  /**
   * 選択ハイライトに使う属性
   */
  private static Attr mHighlightAttr = null;

  /**
   * 未フォーカス時の選択背景色に使う属性
   */
  private static Attr mNotFocusedAttr = null;

  /**
   * Position relative to the parent, before zoom is applied.
   */
  protected int mX;
  protected int mY;

  protected AbstractView mParent;

  /**
   * 与えられた空白文字かどうかを検出します。
   * ※半角スペースと全角スペースのみ
   * @param ch 調べるcharacter
   * @return 空白文字の時true
   */
  static protected boolean isSpace(char ch)
  {
    return (ch == ' ' || ch == '\u3000');
  }

  public AbstractView(AbstractView parent) {
    mParent = parent;
  }

  @SuppressWarnings("static-method")
  public void add(@SuppressWarnings("unused") AbstractView view) {
    throw new RuntimeException();
  }

  public void close() {
    mParent = null;
  }

  public boolean containsPosition(int pos, Position.Bias bias) {
    // Backward bias tests the character before pos. With a view covering 10 to 20, pos 20 Backward
    // is inside and pos 10 Backward is not.
    if (bias == Position.Bias.Backward)
      --pos;

    return getStartOffset() <= pos && getEndOffset() > pos;
  }

  public Point2D.Float getAbsolutePostion() {
    Point2D.Float position = new Point2D.Float();
    
    AbstractView view = this;
    // Sums zoomed offsets and scroll up to the root, adding the line-relative offset of any
    // TextboxStoryView on the way. The result is in zoomed units from the top of the tree.
    do {
      position.x += view.getZoomedX() + view.getScrollX();
      position.y += view.getZoomedY();
      
      if (view instanceof TextboxStoryView) {
        position.x += ((TextboxStoryView) view).getZoomedRelativeXFromLine();
        position.y += ((TextboxStoryView) view).getZoomedRelativeYFromLine();
      }
      
      view = view.getParent();
    } while (view != null);

    return position;
  }

  public abstract Range getBeginPosition();

  public abstract Range getBottomPosition(Range pos);

  public Document getDocument() {
    return getElement().getDocument();
  }

  public Story.Element getElement() {
    // The default asks the parent; composite views override this with their own element, so leaves
    // report their nearest composite ancestor's element.
    return getParent().getElement();
  }

  public int getEndOffset() {
    return getElement().getEndOffset();
  }

  public abstract Range getEndPosition();

  public abstract int getHeight();

  public abstract Range getLine(int linePref, int pos, Position.Bias bias);

  public abstract LineView getLineView(int linePref, int pos, Position.Bias bias);

  public abstract Range getNextPosition(int dir, Range pos, Range bias);

  public AbstractView getParent() {
    return mParent;
  }

  public RootView getRootView() {
    return getParent().getRootView();
  }

  public float getScrollX() {
    return 0;
  }

  public AbstractView getScrollableView(float parentX, float parentY, float pt, float ptY) {
    return null;
  }

  public int getStartOffset() {
    return getElement().getStartOffset();
  }

  public abstract Range getTopPosition(Range pos);

  public AbstractView getView(@SuppressWarnings("unused") int index) {
    return null;
  }

  public AbstractView getViewAt(@SuppressWarnings("unused") int pos) {
    return this;
  }

  public int getViewCount() {
    return 0;
  }

  public int getViewIndex() {
    AbstractView parent = getParent();
    // Linear search of the parent's children by identity, returning -1 when not found; the parent
    // must be non-null.
    for (int i = 0; i < parent.getViewCount(); i++) {
      if (parent.getView(i) == this) {
        return i;
      }
    }
    return -1;
  }

  public abstract int getWidth();

  public int getWrappingWidth() {
    return getParent().getWrappingWidth();
  }

  public int getX() {
    return mX;
  }

  public int getY() {
    return mY;
  }

  public float getZoomedHeight() {
    // In flow view sizes stay unzoomed; otherwise a height of 100 at zoom 1.5 gives 150.
    return getRootView().isFlowView() ? getHeight() : getHeight() * getRootView().getZoomFactor();
  }

  public float getZoomedWidth() {
    return getRootView().isFlowView() ? getWidth() : getWidth() * getRootView().getZoomFactor();
  }

  public float getZoomedX() {
    return getRootView().isFlowView() ? getX() : getX() * getRootView().getZoomFactor();
  }

  public float getZoomedY() {
    return getRootView().isFlowView() ? getY() : getY() * getRootView().getZoomFactor();
  }

  protected boolean isSupported(Story.Element runElem) {
    boolean result = false;

    final RunProperties prop = RunPropertiesResolver.getRunProperties(runElem);
    // Only the listed run types can be supported. For them, a field's visibility decides, and a
    // run without field properties counts as supported; every other type gives false.
    switch (prop.getRunType()) {
      case 0:
      case 2:
      case 3:
      case 4:
      case 5:
      case 7:
        FieldProperties fieldProp = prop.getFieldProperties();
        result = (fieldProp != null) ? fieldProp.isVisible(true) : true;
        break;
    }
    return result;
  }

  public boolean isValid() {
    Story.Element elem = getElement();
    int pos = elem.getStartOffset();
    // The parent element's child at this element's start offset must span exactly the same start
    // and end offsets, or the view is reported invalid.
    int childIndex = elem.getParentElement().getElementIndex(pos);
    Story.Element childElem = elem.getParentElement().getElement(childIndex);
    if (childElem == null)
      return false;

    if (childElem.getStartOffset() == elem.getStartOffset() && childElem.getEndOffset() == elem.getEndOffset())
      return true;

    return false;
  }

  public void loadChildren(@SuppressWarnings("unused") int index) {
    throw new RuntimeException();
  }

  public abstract Rectangle modelToView(float parentX, float parentY, int width, int height, Position.Bias bias);

  public abstract void paint(Renderer renderer, Rectangle rc, float parentX, float parentY);

  public void paintSelection
    (Renderer renderer, float parentX, float parentY, float width, float height, boolean focused) {

    // 選択用属性を一応初期化
    if (mHighlightAttr == null) {
      // 選択色用
      mHighlightAttr = renderer.newAttr();
      // The attributes are built only once for all views, so the highlight color read here stays
      // in use on later calls.
      mHighlightAttr.setColor(getRootView().getHighlightColor());
      Stroke stroke = new Stroke();
      stroke.setStrokeWidth(3f);
      mHighlightAttr.setStroke(stroke);

      // 未フォーカス時の選択背景色用
      mNotFocusedAttr = renderer.newAttr();
      mNotFocusedAttr.setColor(-1);
    }

    // Inputs arrive in twips and are converted to pixels, then rounded to the nearest whole pixel;
    // for example, 10.4 becomes 10 and 10.5 becomes 11.
    parentX = Converter.twip2pixel(parentX);
    parentY = Converter.twip2pixel(parentY);
    width = Converter.twip2pixel(width);
    height = Converter.twip2pixel(height);

    final int parentXCeil = Math.round(parentX);
    final int parentYCeil = Math.round(parentY);
    final int widthCeil = Math.round(width);
    final int heightCeil = Math.round(height);

    // A focused selection gets a filled highlight. An unfocused one is filled with the background
    // attribute and then outlined with the highlight attribute's 3-wide stroke.
    if (focused) {
      renderer.setAttr(mHighlightAttr);
      renderer.fillRect(parentXCeil, parentYCeil, widthCeil, heightCeil);

    } else {
      // 未フォーカス時の選択背景色
      renderer.setAttr(mNotFocusedAttr);
      renderer.fillRect(parentXCeil, parentYCeil, widthCeil, heightCeil);
      
      // 選択色
      renderer.setAttr(mHighlightAttr);
      renderer.drawRect(parentXCeil, parentYCeil, widthCeil, heightCeil);
    }
  }

  public void reloadChildren(@SuppressWarnings("unused") int index) {
    throw new RuntimeException();
  }

  @SuppressWarnings("static-method")
  public void remove(@SuppressWarnings("unused") int index) {
    throw new RuntimeException();
  }

  @SuppressWarnings("static-method")
  public void replace(@SuppressWarnings("unused") int offset, @SuppressWarnings("unused") int length,
      @SuppressWarnings("unused") final AbstractView[] view) {
    throw new RuntimeException();
  }

  public void setScrollX(@SuppressWarnings("unused") float x) {
  }

  public void setX(int x) {
    mX = x;
  }

  public void setY(int y) {
    mY = y;
  }

  public String toString() {
    // Produces text such as "LineView[x0 y120 w400 h20]" from the unzoomed geometry.
    return String.format("%s[x%d y%d w%d h%d]",
        getClass().getSimpleName(), getX(), getY(), getWidth(), getHeight());
  }

  public abstract Range viewToModel(float parentX, float parentY, float x, float y);
}
