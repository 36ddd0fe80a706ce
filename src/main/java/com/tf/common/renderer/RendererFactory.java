package com.tf.common.renderer;

/**
 * The RendererFactory interface for Factory pattern.<br>
 */
public interface RendererFactory {

	/**
	 * attr
	 * 
	 * @returns an attribute instance.
	 */
	public Attr newAttr();

	/**
	 * newRenderer
	 * 
	 * @param object
	 *          an Object of renderer.
	 * @returns a Renderer instance.
	 */
	public Renderer newRenderer(Object object);

	/**
	 * Like every interface method, this is implicitly public. The shown code does not define the
	 * scale of the returned density.
	 */
	float getDensity();

	/**
	 * set an antialiasing to the glyphs and other items which is drawed using this factory.
	 */
	public void setAntialiasing(boolean isAA);

}
