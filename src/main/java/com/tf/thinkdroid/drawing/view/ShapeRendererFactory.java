/*
 * Chooses a renderer for a shape: a group shape gets a GroupShapeRenderer that is handed this
 * factory, any other shape gets a ShapeRenderer, and null gets null. The static create goes
 * through one shared instance created lazily.
 */
package com.tf.thinkdroid.drawing.view;

import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;

public class ShapeRendererFactory {

	private static ShapeRendererFactory SHARED;

	public ShapeRendererFactory(){
	}

	public IShapeRenderer<?> createShapeRenderer(IShape shape){
		IShapeRenderer<?> renderer = null;
		if(shape != null){
			if(shape instanceof GroupShape){
				renderer = new GroupShapeRenderer<>((GroupShape)shape, this);
			}else{
				renderer = new ShapeRenderer(shape);
			}
		}
		return renderer;
	}

	/**
	 * Create the proper renderer of the given shape
	 */
	public static IShapeRenderer<?> create(IShape shape){
		return getSharedInstance().createShapeRenderer(shape);
	}

	public static ShapeRendererFactory getSharedInstance(){
		// The shared instance is created on the first call and reused after that.
		if(SHARED == null){
			SHARED = new ShapeRendererFactory();
		}
		return SHARED;
	}
}
