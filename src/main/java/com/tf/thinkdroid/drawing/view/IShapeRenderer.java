package com.tf.thinkdroid.drawing.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tf.drawing.IShape;

/**
 * Component가 자신을 화면에 그릴 때 사용하는 인터페이스
 * 
 * @param <T>
 *            그릴 Shape의 타입
 */
public interface IShapeRenderer<T extends IShape> {

	/**
	 * GroupShapeRenderer uses the float as alpha and draws into the whole canvas rectangle.
	 */
	public void draw(Canvas canvas, Rect canvasBounds, float viewBoundsRatio);

	public void draw(Canvas canvas, Rect canvasBounds, RectF rect);

	public void draw(Canvas canvas, Rect bounds, RectF rect, float viewBoundsRatio);
}
