package com.tf.drawing.openxml.drawingml.im;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLBlipManager;

/**
 * DrawingMLImportContext.java
 *
 * This is a context class for import DrawingML between model tree and Drawing Object tree.
 * To distinguish usage (e.g. between picture and theme), we define the type of this context.
 */
public class DrawingMLImportContext {
	public enum Type {
		ELEMENT_HOLDER,
		PICTURE,
		THEME,
	}
	
	/**
	 * The constructor always overwrites this default with the given type, even when that type is
	 * null.
	 */
	private Type type = Type.ELEMENT_HOLDER;
	
	/**
	 * May be null when the context is built without a blip manager.
	 */
	private IDrawingMLBlipManager blipManager = null;

	public DrawingMLImportContext(Type type, IDrawingMLBlipManager blipManager) {
		this.type = type;
		this.blipManager = blipManager;
	}
	
	/**
	 * get current type.
	 */
	public Type getType() {
		return type;
	}
  
	/**
	 * get blipManager.
	 * @return return blipManager if the context has it.
	 * If it is not, return null.
	 */
	public IDrawingMLBlipManager getBlipManager() {
		return blipManager;
	}
}
