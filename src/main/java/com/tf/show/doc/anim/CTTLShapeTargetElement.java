package com.tf.show.doc.anim;

/**
 * <li>Container of: {@link CTEmpty}, {@link CTTLSubShapeId}, {@link CTTLOleChartTargetElement}, 
 * 					 {@link CTTLTextTargetElement}, {@link CTAnimationElementChoice}</li>
 */
public class CTTLShapeTargetElement extends DocElement {
	/** tag name definition*/
	@Information("com.tf.show.doc.anim.CTEmpty")                private static final String BACKGROUND        = "bg";
	@Information("com.tf.show.doc.anim.CTTLSubShapeId")         private static final String SUBSHAPE          = "subSp";
	@Information("com.tf.show.doc.anim.CTTLOleChartTargetElement") private static final String OLE_CHART_ELEMENT = "oleChartEl";
	@Information("com.tf.show.doc.anim.CTTLTextTargetElement")  private static final String TEXT_ELEMENT      = "txEl";
	@Information("com.tf.show.doc.anim.CTAnimationElementChoice") private static final String GRAPHIC_ELEMENT   = "graphicEl";
	@Information("java.lang.Long") private static final String SHAPE_ID = "spid";
		
	/**
	 * Construct the default instance of CTTLShapeTargetElement.
	 */
	public CTTLShapeTargetElement(String name) {
		// Starts with no children and no attributes, so every target getter and getShapeID return
		// null.
		super(name);
	}
	
	/**
	 * Get the background target element which represents the animation behaviors applied 
	 * to the background of a slide.
	 * 
	 * @return the background target element.
	 */
	public CTEmpty getBackground() {
		// Null when no bg child exists.
		return (CTEmpty) getChildNode(BACKGROUND);
	}
	
	/**
	 * Set the background target element which represents the animation behaviors applied 
	 * to the background of a slide.
	 * 
	 * @param background the background target element.
	 */
	public void setBackground(CTEmpty background) {
		// Setting one target kind leaves the others in place. Nothing here keeps bg, subSp,
		// oleChartEl, txEl and graphicEl mutually exclusive, so several can coexist as children.
		setChildNode(BACKGROUND, background);
	}

	/**
	 * Get the sub-shape for animation target.
	 * 
	 * @return the sub-shape.
	 */
	public CTTLSubShapeId getSubshape() {
		return (CTTLSubShapeId) getChildNode(SUBSHAPE);
	}
	
	/**
	 * Set the sub-shape for animation target.
	 * 
	 * @param subshape the sub-shape.
	 */
	public void setSubshape(CTTLSubShapeId subshape) {
		setChildNode(SUBSHAPE, subshape);
	}
	
	/**
	 * Get the ole chart element for animation target.
	 * 
	 * @return the ole chart element.
	 */
	public CTTLOleChartTargetElement getOLEChartElement() {
		return (CTTLOleChartTargetElement) getChildNode(OLE_CHART_ELEMENT);
	}


	/**
	 * Set the ole chart element for animation target.
	 * 
	 * @param oleChartElement the ole chart element.
	 */
	public void setOLEChartElement(CTTLOleChartTargetElement oleChartElement) {
		setChildNode(OLE_CHART_ELEMENT, oleChartElement);
	}

	/**
	 * Get the text element for animation target.
	 * 
	 * @return the text element.
	 */
	public CTTLTextTargetElement getTextElement() {
		return (CTTLTextTargetElement) getChildNode(TEXT_ELEMENT);
	}
	
	/**
	 * Set the text element for animation target.
	 * 
	 * @param textElement the text element.
	 */
	public void setTextElement(CTTLTextTargetElement textElement) {
		setChildNode(TEXT_ELEMENT, textElement);
	}
	
	/**
	 * Get the graphic element for animation target.
	 * 
	 * @return the graphic element.
	 */
	public CTAnimationElementChoice getGraphicElement() {
		// A graphicEl child of another type fails this cast with ClassCastException.
		return (CTAnimationElementChoice) getChildNode(GRAPHIC_ELEMENT);
	}
	
	/**
	 * Set the graphic element for animation target.
	 * 
	 * @param graphicElement the graphic element.
	 */
	public void setGraphicElement(CTAnimationElementChoice graphicElement) {
		setChildNode(GRAPHIC_ELEMENT, graphicElement);
	}

	/**
	 * Get the spid which specifies the unique identifier of a shape governing the animation behavior.
	 * 
	 * @return the identifier of a shape.
	 */
	public Long getShapeID() {
		// Read as Long, as annotated; null when spid has not been set.
		return (Long) getAttributeValue(SHAPE_ID);
	}
	
	/**
	 * Set the spid which specifies the unique identifier of a shape governing the animation behavior.
	 * 
	 * @param shapeID the identifier of a shape.
	 */
	public void setShapeID(Long shapeID) {
		// Null keeps spid with a null value rather than removing it.
		setAttributeValue(SHAPE_ID, shapeID);
	}
}
