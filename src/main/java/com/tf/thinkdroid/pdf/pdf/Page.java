/*
 * Describes one page as its dictionary plus inherited attributes, and renders it. display checks
 * with the output device, builds a graphics state from the chosen box and the combined rotation,
 * and runs the content through Gfx. It then draws the annotations on top and ends the page. The
 * annotation list is built on first use and cached until clearAnnotsList.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * One page: its attributes, contents and annotations. display runs its content stream through
 * an OutputDev.
 */
public class Page {
	private final XRef xref;
	private final int num;
	private final PDFRef ref;
	private final PDFDict dict;
	private final PageAttrs attrs;
	private Annots annotsList;

	Page(XRef xref, int num, PDFRef ref, PDFDict dict, PageAttrs attrs) {
		this.xref = xref;
		this.num = num;
		this.ref = ref;
		this.dict = dict;
		this.attrs = attrs;
	}

	int getNum() {
		return num;
	}

	PDFRef getRef() {
		return ref;
	}

	PDFRectangle getMediaBox() {
		return attrs.getMediaBox();
	}

	PDFRectangle getCropBox() {
		return attrs.getCropBox();
	}

	/**
	 * Sizes are in points x100, so a crop box 612 points wide gives 61200.
	 */
	int getCropWidth() {
		return attrs.getCropBox().x2 - attrs.getCropBox().x1;
	}

	int getCropHeight() {
		return attrs.getCropBox().y2 - attrs.getCropBox().y1;
	}

	int getRotate() {
		return attrs.getRotate();
	}

	PDFDict getResourceDict() {
		return attrs.getResourceDict();
	}

	Object getContents() {
		return dict.lookup("/Contents");
	}

	Object getAnnots() {
		return dict.lookup("/Annots");
	}

	Annots getAnnotsList() {
		if (annotsList == null)
			annotsList = new Annots(xref, getAnnots());
		return annotsList;
	}

	void clearAnnotsList() {
		annotsList = null;
	}

	Links getLinks(Catalog catalog) {
		return new Links(getAnnots(), catalog.getBaseURI());
	}

	void display(OutputDev out, int hDpi, int vDpi, int rotate, boolean useMediaBox, boolean crop,
			boolean printing, Catalog catalog) {
		// The device can decline the page; then nothing is started or ended.
		if (!out.checkPageSlice(this, hDpi, vDpi, rotate, useMediaBox, crop, -1, -1, -1, -1, printing, catalog))
			return;
		PDFRectangle box = useMediaBox ? getMediaBox() : getCropBox();
		// Adds the page's /Rotate to the requested rotation and normalizes it to 0..359: -90 plus
		// 0 gives 270.
		rotate = ((rotate + getRotate()) % 360 + 360) % 360;
		GfxState state = new GfxState(hDpi, vDpi, box, rotate, out.upsideDown());
		out.startPage(num, state);
		Gfx gfx = new Gfx(xref, out, getResourceDict(), state);
		Object contents = getContents();
		// An array of streams is read by Lexer as one token stream; a single stream is reset first
		// so parsing starts at its beginning.
		if (contents instanceof PDFArray)
			gfx.run(new Lexer(xref, (PDFArray) contents));
		else if (contents instanceof PDFStream) {
			PDFStream s = (PDFStream) contents;
			s.reset();
			gfx.run(new Lexer(xref, s));
		}
		Annots annots = getAnnotsList();
		// Annotations are drawn after the content so they sit on top; if the device is cancelled,
		// the loop stops early.
		for (int i = 0; i < annots.getNumAnnots() && !out.cancelled(); i++)
			annots.getAnnot(i).draw(gfx, printing);
		out.endPage();
	}
}
