/*
 * Base for views that hold an ordered list of child views laid out along one Axis. Children live
 * in the growable array mChildren, and only the first mN slots count. add, remove and replace edit
 * that prefix, and getView guards the index. Position queries go to the first child whose offset
 * range contains the position. Hit tests and painting add the parent origin to zoomed child
 * offsets and pick the child under the point along the axis.
 */
package com.tf.write.view;

import com.tf.awt.Rectangle;
import com.tf.common.renderer.Renderer;
import com.tf.write.model.Position;
import com.tf.write.model.Range;
import com.tf.write.model.Story;
import com.tf.write.model.event.DocumentEvent;

public abstract class AbstractCompositeView extends AbstractView {
  /**
   * Flow direction of the children. Both left-right values are horizontal and both top-bottom
   * values are vertical, which decides whether child sizes are summed or maximized.
   */
  public static enum Axis {
    leftToRight(true, false),
    rightToLeft(true, false),
    topToBottom(false, true),
    bottomToTop(false, true);

    private boolean isHorizontal;
    private boolean isVertical;

    Axis(boolean isHorizontal, boolean isVertical) {
      this.isHorizontal = isHorizontal;
      this.isVertical = isVertical;
    }

    public boolean isHorizontal() { return this.isHorizontal; }
    public boolean isVertical() { return this.isVertical; }
  }

  protected Story.Element mElement;

  protected AbstractView[] mChildren;
  /**
   * Number of live children; getView treats slots at or beyond mN as empty.
   */
  protected int mN;

  public AbstractCompositeView(AbstractView parent, Story.Element elem) {
    super(parent);
    mElement = elem;
    // Capacity starts at one slot and grows on demand in add and replace.
    mChildren = new AbstractView[1];
    mN = 0;
  }

  public abstract Axis getAxis();

  public void add(AbstractView view) {
    // Growth example: with capacity 4 and mN 4, adding allocates max(8, 5) = 8 slots and copies
    // the four existing children.
    if (mChildren.length < mN + 1) {
      AbstractView[] childrenNew = new AbstractView[Math.max(2 * mChildren.length, mN + 1)];
      System.arraycopy(mChildren, 0, childrenNew, 0, mN);
      mChildren = childrenNew;
    }
    mChildren[mN] = view;
    mN++;
  }

  public void changeUpdate(DocumentEvent event) {
  }

  public void close() {
    super.close();
    // Walks the full array rather than only the first mN slots, closing each non-null entry and
    // clearing its slot.
    for (int i = 0; i < mChildren.length; i++) {
      if (mChildren[i] != null) {
        mChildren[i].close();
        mChildren[i] = null;
      }
    }
  }

  @Override
  public Range getBeginPosition() {
    // getView returns null when there are no children, so the begin position is then null.
    AbstractView view = getView(0);
    return view != null ? view.getBeginPosition() : null;
  }

  public Range getBottomPosition(Range pos) {
    AbstractView view = getView(getViewCount() - 1);
    return view != null ? view.getBottomPosition(pos) : null;
  }

  @Override
  public Story.Element getElement() {
    return mElement;
  }

  @Override
  public Range getEndPosition() {
    AbstractView view = getView(getViewCount() - 1);
    return view != null ? view.getEndPosition() : null;
  }

  /**
   * Along a vertical axis child heights add up; along a horizontal axis the tallest child sets the
   * height. For example, children 10 and 20 high give 30 stacked vertically and 20 side by side.
   */
  public int getHeight() {
    final int childCount = getViewCount();
    int result = 0;
    for (int i = 0; i < childCount; i++) {
      AbstractView child = getView(i);

      if (child != null) {
        if (getAxis().isVertical()) {
          result += child.getHeight();
        } else {
          result = Math.max( result, child.getHeight());
        }
      }
    }

    return result;
  }

  /**
   * Delegates to the first child containing pos under the given bias; null when no child does.
   */
  public Range getLine(int linePref, int pos, Position.Bias bias) {
    final int childCount = getViewCount();
    for (int i = 0; i < childCount; i++) {
      AbstractView child = getView(i);

      if (child != null) {
          if (child.containsPosition(pos, bias)) {
              return child.getLine(linePref, pos, bias);
          }
      }
    }
    return null;
  }

  public LineView getLineView(int linePref, int pos, Position.Bias bias) {
    final int childCount = getViewCount();
    for (int i = 0; i < childCount; i++) {
      AbstractView child = getView(i);

      if (child != null) {
          if (child.containsPosition(pos, bias)) {
              return child.getLineView(linePref, pos, bias);
          }
      }
    }
    return null;
  }

  @Override
  public Range getNextPosition(int dir, Range pos, Range bias) {
    final int childCount = getViewCount();
    for (int i = 0; i < childCount; i++) {
      AbstractView child = getView(i);

      if (child != null) {
        // Only the child holding the dot handles the move first; siblings are consulted only when
        // it cannot move within itself.
        if (child.containsPosition(pos.getDot(), pos.getDotBias())) {
          Range newPos = child.getNextPosition(dir, pos, bias);
          // When the child returns null, the move leaves it: left goes to the previous sibling's
          // end, right to the next sibling's begin, up to the previous sibling's bottom and down
          // to the next sibling's top, with bias as the preferred position. At the first or last
          // child, null is returned.
          if (newPos == null) {
            // 0: 左, 1: 右, 2: 上, 3: 下
            switch (dir) {
              case 0:
                if (i > 0) {
                  child = getView(i - 1);
                  if (child != null)
                    newPos = child.getEndPosition();
                }
                break;
              case 1:
                if (i + 1 < childCount) {
                  child = getView(i + 1);
                  if (child != null)
                    newPos = child.getBeginPosition();
                }
                break;
              case 2:
                if (i > 0) {
                  child = getView(i - 1);
                  if (child != null)
                    newPos = child.getBottomPosition(bias);
                }
                break;
              case 3:
                if (i + 1 < childCount) {
                  child = getView(i + 1);
                  if (child != null)
                    newPos = child.getTopPosition(bias);
                }
                break;
            }
          }
          return newPos;
        }
      }
    }
    return null;
  }

  public AbstractView getScrollableView(float parentX, float parentY, float pt, float ptY) {
    // Only x carries a scroll offset, since AbstractView defines no vertical scroll.
    float thisX = parentX + (getZoomedX() + getScrollX());
    float thisY = parentY + getZoomedY();

    final int childCount = getViewCount();
    for (int i = 0; i < childCount; i++) {
      AbstractView child = getView(i);
      if (child != null) {
        float childX = thisX + child.getZoomedX() + child.getScrollX();
        float childY = thisY + child.getZoomedY();
        float childWidth = child.getZoomedWidth();
        float childHeight = child.getZoomedHeight();

        // The test compares only along the axis: a vertical composite checks ptY against each
        // child's band, and a horizontal one checks pt. The first child that matches gets the
        // recursive call with this view's origin.
        if (getAxis().isVertical() && childY <= ptY && childY + childHeight > ptY
            || getAxis().isHorizontal() && childX <= pt && childX + childWidth > pt ) {
          return child.getScrollableView(thisX, thisY, pt, ptY);
        }
      }
    }
    return null;
  }

  public Range getTopPosition(Range pos) {
    AbstractView view = getView(0);
    return view != null ? view.getTopPosition(pos) : null;
  }

  public AbstractView getView(int index) {
    // Indices that are out of range, including negative ones, yield null instead of throwing.
    return index < 0 || mN <= index ? null : mChildren[index];
  }

  public AbstractView getViewAt(int offset){
    final int childCount = getViewCount();
    for (int i = 0; i < childCount; i++) {
      AbstractView child = getView(i);

      if (child != null) {
          // Forward bias tests the offset itself, so a view's start offset belongs to it and its
          // end offset belongs to the next view.
          if (child.containsPosition(offset, Position.Bias.Forward)) {
              return child;
          }
      }
    }

    return null;
  }

  public int getViewCount() {
    return mN;
  }

  public int getWidth() {
    final int childCount = getViewCount();
    int result = 0;
    for (int i = 0; i < childCount; i++) {
      AbstractView child = getView(i);

      if (child != null) {
        // Mirrors getHeight: the widest child wins on vertical axes, and widths are summed on
        // horizontal axes.
        if (getAxis().isVertical()) {
          result = Math.max( child.getWidth(), result);

        } else {
          result += child.getWidth();
        }
      }
    }

    return result;
  }

  public void insertUpdate(DocumentEvent event) {
  }

  /**
   * The height argument serves as the model position tested by containsPosition and is passed on
   * unchanged.
   */
  public Rectangle modelToView(float parentX, float parentY, int width, int height, Position.Bias bias) {
    float thisX = parentX + (getZoomedX() + getScrollX());
    float thisY = parentY + getZoomedY();

    int childCount = getViewCount();
    for (int i = 0; i < childCount; i++) {
      AbstractView child = getView(i);
      if (child != null) {
        if (child.containsPosition(height, bias)) {
          return child.modelToView(thisX, thisY, width, height, bias);
        }
      }
    }
    return null;
  }

  @Override
  public void paint(Renderer renderer, Rectangle rc, float parentX, float parentY) {
    // The child's scroll is not added here; a composite child adds its own scroll when it computes
    // its origin.
    float thisX = parentX + getZoomedX() + getScrollX();
    float thisY = parentY + getZoomedY();

    int maxWidth = rc.x + rc.width;
    int maxHeight = rc.y + rc.height;
    int childCount = getViewCount();
    for (int i = 0; i < childCount; i++) {
      AbstractView child = getView(i);
      if (child != null) {
        float childX = thisX + child.getZoomedX();
        float childY = thisY + child.getZoomedY();

        // The width is forced to at least 1 so that zero-width children can still intersect the
        // clip. Once a child starts past the clip's far edge on a topToBottom or leftToRight axis,
        // the loop stops, which relies on children being in increasing order; the reversed axes
        // never stop early.
        if (rc.intersects(childX, childY, Math.max(1, child.getZoomedWidth()), child.getZoomedHeight())) {
          child.paint(renderer, rc, thisX, thisY);
        } else if (getAxis() == Axis.topToBottom && maxHeight < childY
            || getAxis() == Axis.leftToRight && maxWidth < childX ) {
          break;
        }
      }
    }
  }

  public void remove(int index) {
    // Shifts the children after index one slot left; removing the last child only decrements mN.
    // For example, with mN 5 and index 1, slots 2 to 4 move to 1 to 3.
    if (2 <= mN && index < mN - 1) {
        System.arraycopy(mChildren, index + 1, mChildren, index, mN - index - 1);
    }
    mN--;
  }

  public void removeUpdate(DocumentEvent event) {
  }

  public void replace(int index, int deleteLength, AbstractView[] views) {
    // newCount is the net change in child count. Example: with mN 6, index 1, deleteLength 2 and
    // three views, baseSrcPos is 3, baseDestPos is 4, end is 3, and mN becomes 7.
    int newCount = views.length - deleteLength, baseSrcPos = index + deleteLength;
    int baseDestPos = baseSrcPos + newCount, end = mN - baseSrcPos;

    // index が既に delteteLength まで到達しているため消すために空ける必要はなし。
    if (mN + newCount >= mChildren.length) {
        // 新サイズに広げて、後ろから入れる
        AbstractView[] childrenNew = new AbstractView[Math.max(2 * mChildren.length, mN + newCount)];
        // The growth branch builds the new array in one pass: the head before index, then the new
        // views, then the tail shifted by newCount.
        System.arraycopy(mChildren, 0, childrenNew, 0, index);
        System.arraycopy(views, 0, childrenNew, index, views.length);
        System.arraycopy(mChildren, baseSrcPos, childrenNew, baseDestPos, end);
        mChildren = childrenNew;
    } else {
        // In place, the tail moves first, so writing the new views cannot overwrite children that
        // have not been moved yet; System.arraycopy handles the overlapping ranges.
        System.arraycopy(mChildren, baseSrcPos, mChildren, baseDestPos, end);
        System.arraycopy(views, 0, mChildren, index, views.length);
    }
    mN = newCount + mN;
  }

  public Range viewToModel(float parentX, float parentY, float x, float y) {
    float thisX = parentX + (getZoomedX() + getScrollX());
    float thisY = parentY + getZoomedY();

    int childCount = getViewCount();
    for (int i = 0; i < childCount; i++) {
      AbstractView child = getView(i);
      if (child != null) {
        float childX = thisX + child.getZoomedX() + child.getScrollX();
        float childY = thisY + child.getZoomedY();
        float childWidth = child.getZoomedWidth();
        float childHeight = child.getZoomedHeight();

        if (getAxis().isVertical() && childY <= y && childY + childHeight > y
            || getAxis().isHorizontal() && childX <= x && childX + childWidth > x ) {
          return child.viewToModel(thisX, thisY, x, y);
        }
      }
    }

    // A point before this view's start along the axis falls to the first child, and one past its
    // zoomed extent falls to the last child. A point in a gap between children gives null.
    if (getAxis().isVertical() && thisY > y || getAxis().isHorizontal() && thisX > x) {
      AbstractView child = getView(0);
      if (child != null) {
        return child.viewToModel(thisX, thisY, x, y);
      }
    } else if (getAxis().isVertical() && thisY + getZoomedHeight() < y
        || getAxis().isHorizontal() && thisX + getZoomedWidth() < x ) {
      AbstractView child = getView(childCount - 1);
      if (child != null) {
        return child.viewToModel(thisX, thisY, x, y);
      }
    }
    return null;
  }
}
