/*
 * Chooses a renderer for each shape. Shapes that are not groups get a ShowShapeRenderer carrying
 * the guide flag. Table shapes get a ShowTableRenderer, and other groups get a GroupShapeRenderer
 * that receives this factory.
 */
package com.tf.thinkdroid.show.graphics;

import android.content.Context;

import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.thinkdroid.drawing.view.GroupShapeRenderer;
import com.tf.thinkdroid.drawing.view.IShapeRenderer;
import com.tf.thinkdroid.drawing.view.ShapeRendererFactory;

public class ShowShapeRendererFactory extends ShapeRendererFactory {
	
	private final Context context;
	
	/*package*/ ShowShapeRendererFactory(Context context) {
		this.context = context;
	}
	
	@Override
	public IShapeRenderer<?> createShapeRenderer(IShape shape) {
		// The plain factory entry point never requests guides.
		return createShapeRenderer(shape, false);
	}
	
	/**
	 * 	Show 용 목적으로 추가된 메소드.
	 * 	별도의 factory 가 필요.
	 */
	public IShapeRenderer<?> createShapeRenderer(IShape shape, boolean flag) {
		IShapeRenderer<?> sr = null;
		
		if (shape == null) {
			return null;
		}
		
		if (!(shape instanceof GroupShape)) {
			sr = new ShowShapeRenderer(context, shape, flag);
		} else if (shape instanceof ShowTableShape) {
			sr = new ShowTableRenderer(context, (ShowTableShape) shape);
		} else {
			sr = new GroupShapeRenderer<GroupShape>((GroupShape) shape, this);
		}
		
		return sr;
	}
}
