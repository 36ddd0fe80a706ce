/*
 * Keeps bounds as double-precision x, y, width and height in a single Rectangle2D. The int getters
 * truncate, the Float getters return exact values, and both int and double setters replace one
 * field while keeping the other three. Copying happens on construction, setBounds and clone, but
 * getBounds2D hands out the live rectangle.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl;

import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/** * 논리 위치, 단위(width, height)를 float형으로 가지는 bounds. */
public class FloatRectangularBounds extends RectangularBounds {
    /**
     * Callers of getBounds2D receive this very object, so changing it changes these bounds.
     */
    protected Rectangle2D rect = new Rectangle2D.Double();
    /**   * 기본 생성자   */
    public FloatRectangularBounds(){
    }
    /**   * 생성자 사각형의 초기화를 제공한다.   */
    public FloatRectangularBounds(Rectangle2D a_rect){
        // setRect copies the coordinates, so later changes to a_rect do not reach these bounds.
        setBounds(a_rect);
    }
    /**   * bounds 를 save   */
    public void setBounds(Rectangle2D a_rect){
        this.rect.setRect(a_rect);
    }
    /**   * @see RectangularBounds#getBounds()   */
    public Rectangle getBounds(){
        // Returns the smallest integer Rectangle enclosing the double bounds. x = 0.5 with width
        // 1.0 becomes x 0, width 2.
        return rect.getBounds();
    }
    /**   * getBounds2D   *   * @return the rect2D   */
    public Rectangle2D getBounds2D() {
        return rect;
    }
    public Rectangle toRectangle(){
        return rect.getBounds();
    }
    public int getX(){
        // The cast truncates toward zero, so -1.5 gives -1, while getBounds gives x -2 for the
        // same value.
        return (int) rect.getX();
    }
    public int getY(){
        return (int) rect.getY();
    }
    public int getWidth(){
        return (int) rect.getWidth();
    }
    public int getHeight(){
        return (int) rect.getHeight();
    }
    public double getFloatX(){
        return rect.getX();
    }
    public double getFloatY(){
        return rect.getY();
    }
    public double getFloatWidth(){
        return rect.getWidth();
    }
    public double getFloatHeight(){
        return rect.getHeight();
    }
    /**   * @see RectangularBounds#setX(int)   */
    public void setX(int a_x){
        // Rebuilds the rectangle with only x replaced. The other int and double setters follow the
        // same pattern.
        rect.setRect(a_x, rect.getY(), rect.getWidth(), rect.getHeight());
    }
    /**   * @see RectangularBounds#setY(int)   */
    public void setY(int a_y){
        rect.setRect(rect.getX(), a_y, rect.getWidth(), rect.getHeight());
    }
    /**   * @see RectangularBounds#setWidth(int)   */
    public void setWidth(int a_width){
        rect.setRect(rect.getX(), rect.getY(), a_width, rect.getHeight());
    }
    /**   * @see RectangularBounds#setHeight(int)   */
    public void setHeight(int a_height){
        rect.setRect(rect.getX(), rect.getY(), rect.getWidth(), a_height);
    }
    public void setX(double a_x){
        rect.setRect(a_x, rect.getY(), rect.getWidth(), rect.getHeight());
    }
    public void setY(double a_y){
        rect.setRect(rect.getX(), a_y, rect.getWidth(), rect.getHeight());
    }
    public void setWidth(double a_width){
        rect.setRect(rect.getX(), rect.getY(), a_width, rect.getHeight());
    }
    public void setHeight(double a_height){
        rect.setRect(rect.getX(), rect.getY(), rect.getWidth(), a_height);
    }
    /**   * @see RectangularBounds#clone()   */
    public Object clone(){
        // Copies the values into a new rectangle, so the clone and the original change
        // independently.
        return new FloatRectangularBounds(rect);
    }
    /**   * @see java.lang.Object#toString()   */
    public String toString(){
        return "Show logical bounds: " + rect;
    }
    /**   * @see java.lang.Object#equals(java.lang.Object)   */
    public boolean equals(Object a_object){
        // Compares coordinate values, so two instances with equal doubles are equal.
        return (a_object instanceof FloatRectangularBounds) ? ((FloatRectangularBounds) a_object).rect
                .equals(this.rect) : false;
    }
    /**   * @see com.tf.drawing.RectangularBounds#toRectangle(com.tf.drawing.IShape)   */
    public Rectangle toRectangle(IShape a_shape) {
        // The shape is ignored and the integer enclosing rectangle is returned.
        return toRectangle();
    }
}
