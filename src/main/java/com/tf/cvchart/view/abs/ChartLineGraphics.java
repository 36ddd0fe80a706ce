package com.tf.cvchart.view.abs;

import java.awt.Shape;

public abstract class ChartLineGraphics<G, I> {

	public static abstract class LinePatternGraphics<G, I> {

		private I texture;
		private G textureGraphics;

		/**
		 * The abstract createImage and getImageGraphics run here, before a subclass's own
		 * constructor body, so their implementations must not rely on subclass fields.
		 */
		protected LinePatternGraphics() {
			texture = createImage(8, 8);
			textureGraphics = getImageGraphics(texture);
		}

		protected I getTexture() {
			return texture;
		}
		protected G getGraphics() {
			return textureGraphics;
		}
		
		public final int getTextureWidth() {
			return getImageWidth(getTexture());
		}
		public final int getTextureHeight() {
			return getImageHeight(getTexture());
		}

		public abstract void clear(int rgb);

		public abstract void setColor(int rgb);

		public abstract void drawPoint(int x, int y);

		protected abstract I createImage(int width, int height);

		protected abstract G getImageGraphics(I image);

		protected abstract int getImageWidth(I image);

		protected abstract int getImageHeight(I image);

	}

	/**
	 * Each table has four patterns, one for each weight from -1 to 2, so a higher weight gets no
	 * pattern and draws solid; the small-dot pattern ignores weight.
	 */
	private static final float[] LINE_VECTOR_SMALL_DOT = new float[] { 1, 1 };
	private static final float[][] LINE_VECTOR_DOT = new float[][] { { 3, 3, }, { 3, 3 }, { 4, 8 }, { 6, 15 } };
	private static final float[][] LINE_VECTOR_DASH = new float[][] { { 18, 8 }, { 18, 8 }, { 18, 10 }, { 20, 12 } };
	private static final float[][] LINE_VECTOR_DASH_DOT = new float[][] { { 9, 3, 3, 3 }, { 9, 3, 3, 3 },
			{ 14, 5, 5, 5 }, { 22, 13, 6, 13 } };
	private static final float[][] LINE_VECTOR_DASH_DOT_DOT = new float[][] { { 9, 3, 3, 3, 3, 3 },
			{ 9, 3, 3, 3, 3, 3 }, { 14, 5, 5, 5, 5, 5 }, { 22, 13, 6, 13, 6, 13 } };

	private G graphics;
	private LinePatternGraphics<G, I> linePatternGraphics;

	protected ChartLineGraphics() {
		this.linePatternGraphics = createLinePatternGraphics();
	}

	public void setGraphics(G graphics) {
		this.graphics = graphics;
	}
	public G getGraphics() {
		return this.graphics;
	}

	public abstract void setAntiAlias(boolean aa);

	public final void drawLine(double x1, double y1, double x2, double y2, short lineWeight, short drawingLnStyle,
			int rgb) {
		// style 5 draws nothing; a zero-length line is skipped too
		if (drawingLnStyle == 5 || (x1 == x2 && y1 == y2)) {
			return;
		}
		float stroke = getStrokeWidth(lineWeight);
		float[] pattern = getDashPattern(drawingLnStyle, lineWeight);
		setColor(rgb);
		setupTexture(drawingLnStyle, rgb);
		setStroke(stroke, pattern);
		drawLine(x1, y1, x2, y2);
		revertTexture();
		revertStroke();
	}
	/**
	 * Unlike drawLine, a zero-size shape is not skipped; only style 5 suppresses drawing.
	 */
	public final void drawStroke(Shape shape, short lineWeight, short drawingLnStyle, int rgb) {
		if (drawingLnStyle == 5) {
			return;
		}
		float stroke = getStrokeWidth(lineWeight);
		float[] pattern = getDashPattern(drawingLnStyle, lineWeight);
		setColor(rgb);
		setupTexture(drawingLnStyle, rgb);
		setStroke(stroke, pattern);
		drawStroke(shape);
		revertTexture();
		revertStroke();
	}

	// pattern tables are indexed by line weight + 1 (weights start at -1)
	protected static float[] getDashPattern(short drawingLnStyle, short lineWeight) {
		// Example: style 1 with weight 0 picks LINE_VECTOR_DASH[1] = {18, 8}, while weight 3 gives
		// index 4, past the end, so null and a solid line. Unlisted styles, including the texture
		// styles 6 to 8, also yield null.
		float[] pattern = null;
		switch (drawingLnStyle) {
		case 1:
			pattern = lineWeight + 1 < LINE_VECTOR_DASH.length ? LINE_VECTOR_DASH[lineWeight + 1] : null;
			break;
		case 2:
			pattern = lineWeight + 1 < LINE_VECTOR_DOT.length ? LINE_VECTOR_DOT[lineWeight + 1] : null;
			break;
		case 20:
			pattern = LINE_VECTOR_SMALL_DOT;
			break;
		case 3:
			pattern = lineWeight + 1 < LINE_VECTOR_DASH_DOT.length ? LINE_VECTOR_DASH_DOT[lineWeight + 1] : null;
			break;
		case 4:
			pattern = lineWeight + 1 < LINE_VECTOR_DASH_DOT_DOT.length ? LINE_VECTOR_DASH_DOT_DOT[lineWeight + 1] : null;
			break;
		}
		return pattern;
	}
	/**
	 * Weight -1 gives 0.5, 1 gives 2, 2 gives 3, and 0 or any other value keeps the default of 1.
	 */
	protected float getStrokeWidth(short lineWeight) {
		float stroke = 1;
		switch (lineWeight) {
		case -1:
			stroke = .5f;
			break;
		case 1:
			stroke = 2f;
			break;
		case 2:
			stroke = 3f;
			break;
		}
		return stroke;
	}

	protected abstract LinePatternGraphics<G, I> createLinePatternGraphics();

	protected abstract void setColor(int rgb);

	/**
	 * Styles 6, 7 and 8 repaint the shared texture in the line colour and install it; any other
	 * style sets null, so a texture from an earlier call never carries into this one.
	 */
	private void setupTexture(short drawingLnStyle, int color) {
		switch (drawingLnStyle) {
		case 6:
			paintTextureGray75(this.linePatternGraphics, color);
			setTexture(this.linePatternGraphics.getTexture());
			break;
		case 7:
			paintTextureGray50(this.linePatternGraphics, color);
			setTexture(this.linePatternGraphics.getTexture());
			break;
		case 8:
			paintTextureGray25(this.linePatternGraphics, color);
			setTexture(this.linePatternGraphics.getTexture());
			break;
		default:
			setTexture(null);
			break;
		}
	}

	/**
	 * Points fall every 4 pixels, starting at 0 on even rows and at 2 on odd rows; on the 8x8
	 * texture that is 2 points per row, 16 of 64 pixels in the line colour over a -1 background.
	 */
	private static void paintTextureGray25(LinePatternGraphics<?, ?> g, int rgb) {
		g.clear(-1);
		g.setColor(rgb);
		int w = g.getTextureWidth();
		int h = g.getTextureHeight();
		int x;
		for(int y = 0; y < h; y++) {
			x = (y & 1) == 0 ? 0 : 2;
			for(; x < w; x += 4) {
				g.drawPoint(x, y);
			}
		}
	}
	/**
	 * Checkerboard: every other pixel, shifted by one on odd rows, so 32 of 64 pixels take the
	 * line colour.
	 */
	private static void paintTextureGray50(LinePatternGraphics<?, ?> g, int rgb) {
		g.clear(-1);
		g.setColor(rgb);
		int w = g.getTextureWidth();
		int h = g.getTextureHeight();
		int x;
		for(int y = 0; y < h; y++) {
			x = (y & 1) == 0 ? 0 : 1;
			for(; x < w; x += 2) {
				g.drawPoint(x, y);
			}
		}
	}
	/**
	 * Inverse of the 25% pattern: the background is the line colour and the same 16 positions are
	 * set to -1, leaving 48 of 64 pixels in the line colour.
	 */
	private static void paintTextureGray75(LinePatternGraphics<?, ?> g, int rgb) {
		g.clear(rgb);
		g.setColor(-1);
		int w = g.getTextureWidth();
		int h = g.getTextureHeight();
		int x;
		for(int y = 0; y < h; y++) {
			x = (y & 1) == 0 ? 0 : 2;
			for(; x < w; x += 4) {
				g.drawPoint(x, y);
			}
		}
	}

	protected abstract void setStroke(float stroke, float[] pattern);
	protected abstract void setTexture(I texture);
	
	protected abstract void drawLine(double x1, double y1, double x2, double y2);
	protected abstract void drawStroke(Shape shape);
	
	protected abstract void revertStroke();
	protected abstract void revertTexture();

}
