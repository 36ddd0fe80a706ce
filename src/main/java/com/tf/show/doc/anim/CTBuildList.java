/*
 * A list of DocElement children whose annotated keys name four child kinds. Only bldP maps to a
 * specific class; the other three stay generic DocElement, and this class declares no accessors.
 */
package com.tf.show.doc.anim;

/**
 * How shapes are built on the slide.
 */
public class CTBuildList extends DocElementList<DocElement> {

	@Information("com.tf.show.doc.anim.CTTLBuildParagraph")
	private static final String BLD_P = "bldP";

	@Information("com.tf.show.doc.anim.DocElement")
	private static final String BLD_DGM = "bldDgm";

	@Information("com.tf.show.doc.anim.DocElement")
	private static final String BLD_OLE_CHART = "bldOleChart";

	@Information("com.tf.show.doc.anim.DocElement")
	private static final String BLD_GRAPHIC = "bldGraphic";

	public CTBuildList(String name) {
		super(name);
	}
}
