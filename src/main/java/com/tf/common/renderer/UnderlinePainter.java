package com.tf.common.renderer;

import java.awt.Rectangle;

/**
 * The underline painter class.
 */
public final class UnderlinePainter {

	/** private constructor */
	private UnderlinePainter() {
	}

	/**
	 * Draws an underline to the given renderer.
	 * 
	 * @param info
	 *            A container which maintains rendering information.
	 * @param r
	 *            A renderer to be drawn.
	 * @param zoom
	 *            The zoom ratio.
	 */
	public static void paintUnderline(UnderlineInfo info, Renderer r, float zoom) {
		// Model units are converted to zoomed pixels by rounding each field. The weight is rounded
		// before zoom is applied.
		int yOffset = Math.round(info.underlineOffset * zoom);
		Rectangle rect = new Rectangle(
				Math.round(info.x * zoom),
				yOffset,
				Math.round(info.width * zoom),
				calcUnderlineWeightInZoomedPixel(Math.round(info.underlineWeight), info.underlineStyle, zoom));
		
		// The shadow is painted first so the real underline covers it. It is offset by the stroke
		// weight, and only engrave flips it up and left.
		if (info.shadowType != null) {
			Rectangle shadowRect = new Rectangle(rect);
			float gap = getStrokeWeight(info.underlineStyle, rect, zoom);
			
			if (info.shadowType == ShadowType.engrave) {
				gap = -gap;
			}
			
			// Rectangle fields are int, so += truncates toward zero. For example, x 10 with gap
			// -1.5 gives 8.
			shadowRect.x += gap;
			shadowRect.y += gap;
			paint(r, shadowRect, info.underlineStyle, 0xFFC0C0C0, zoom);
		}
		paint(r, rect, info.underlineStyle, info.underlineColor, zoom);
	}

	/**
	 * Paints a underline to the given renderer.
	 * 
	 * @param r
	 *            A renderer to be drawn.
	 * @param rect
	 *            A Rect relative the current coord system(zoomed pixel).
	 * @param style
	 *            A underline style.
	 * @param zoom
	 *            A zoom ratio of current paint range.
	 */
	private static void paint(Renderer r, Rectangle rect, int style, int clr,
			float zoom) {

		// Every paint helper installs its own Attr, so the caller's Attr is saved here and
		// restored at the end.
		Attr attr = r.getAttr();

		// Select and draw underline type
		switch (style) {
		case 1:
		case 2:
		case 4:
			paintSingle(r, rect, clr);
			break;
		// Each bar is one third of the height. The minimum weight of 3 for style 3 keeps each bar
		// at least 1 pixel tall.
		case 3: // double line
			paintSingle(r, new Rectangle(rect.x, rect.y, rect.width, rect.height / 3), clr);
			paintSingle(r, new Rectangle(rect.x, rect.y + rect.height * 2 / 3, rect.width, rect.height / 3), clr);
			break;
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
			paintDotted(r, rect, clr, style);
			break;
		case 15: // wave
			paintWave(r, rect, clr, false, zoom);
			break;
		case 16: // heavy wave
			paintWave(r, rect, clr, true, zoom);
			break;
		// Each wave gets half the height. The minimum weight of 5 for style 17 gives each half 2
		// pixels.
		case 17: // double wave
			paintWave(r, new Rectangle(rect.x, rect.y, rect.width, rect.height / 2), clr, false, zoom);
			paintWave(r, new Rectangle(rect.x, rect.y + rect.height / 2, rect.width, rect.height / 2), clr, false, zoom);
			break;
		// Style 0 (none) and unknown styles draw nothing.
		default:
			break;
		}

		r.setAttr(attr);

	}

	/**
	 * simple underline paint method.
	 * 
	 * @param r
	 * @param rect
	 */
	private static void paintSingle(Renderer r, Rectangle rect, int clr) {
		// A fresh Attr keeps the caller's text flags and stroke out of the fill; only the color is
		// set.
		Attr attr = r.newAttr();
		attr.setColor(clr);
		r.setAttr(attr);
		r.fillRect(rect.x, rect.y, rect.width, rect.height);
	}

	/**
	 * WAVE/HeavyWave underline paint method
	 * 
	 * @param r
	 * @param rect
	 */
	private static void paintWave(Renderer r, Rectangle rect, int clr,
			boolean isHeavy, float zoom) {

		Attr attr = r.newAttr();
		// set Stroke style of attribute.
		Stroke st = new Stroke();
		attr.setStroke(st);
		// The heavy wave's pen widens with zoom, matching the shadow offset of 1 + ratio in
		// getStrokeWeight.
		st.setStrokeWidth(isHeavy ? 1 + zoom : zoom);
		attr.setColor(clr);
		r.setAttr(attr);

		// to generate wave line, draw alternating oblique lines
		int waveInterval = rect.height;
		int count = 0;
		for (int x = rect.x; x < rect.x + rect.width; x += waveInterval) {
			int y1, y2, x2;
			if (count % 2 == 0) {
				y1 = rect.y;
				x2 = x + waveInterval;
				y2 = rect.y + waveInterval;
			} else {
				y1 = rect.y + waveInterval;
				x2 = x + waveInterval;
				y2 = rect.y;
			}
			// clip the last segment at the right edge of the rect
			if (rect.x + rect.width < x + waveInterval) {
				int diff = (x + waveInterval) - (rect.x + rect.width);
				x2 -= diff;
				if (count % 2 == 0) {
					y2 -= diff;
				} else {
					y2 += diff;
				}
			}
			r.drawLine(x, y1, x2, y2);
			// This alternates between down-going and up-going segments.
			count = (count == 0 ? 1 : 0);
		}
	}

	/**
	 * Dotted line painting method
	 */
	private static void paintDotted(Renderer r, Rectangle rect, int clr,
			int style) {
		Attr attr = r.newAttr();
		createDottedStroke(attr, rect.height, style);
		attr.setColor(clr);
		r.setAttr(attr);
		r.drawLine(rect.x, rect.y, rect.x + rect.width, rect.y);
	}

	/**
	 * Sets a dashed stroke for the given style to the attribute.
	 * 
	 * @param strokeW
	 * @param style
	 * @return the given attribute
	 */
	private static Attr createDottedStroke(Attr attr, int strokeW, int style) {

		// set Stroke style of attribute.
		Stroke st = new Stroke();
		attr.setStroke(st);

		float[] dash;
		// Dash lengths scale with the weight; for example, style 7 at weight 2 gives 10 on and 6
		// off.
		st.setStrokeWidth(strokeW);
		st.setStrokeMiter(0);
		st.setStrokeDashPhase(0);
		st.setStrokeCap(StrokeCap.BUTT);
		st.setStrokeJoin(StrokeJoin.BEVEL);

		switch (style) {
		case 5:
			dash = new float[]{
					strokeW * 1.5f, strokeW * 1.5f
			};
			break;
		case 6:
			dash = new float[]{
					strokeW * 0.75f, strokeW * 0.75f
			};
			break;
		case 7:
			dash = new float[]{
					strokeW * 5, strokeW * 3
			};
			break;
		case 8:
			dash = new float[]{
					strokeW * 2.5f, strokeW * 1.5f
			};
			break;
		case 9:
			dash = new float[]{
					strokeW * 11, strokeW * 6
			};
			break;
		case 10:
			dash = new float[]{
					strokeW * 5.5f, strokeW * 3
			};
			break;
		case 11:
			dash = new float[]{
					strokeW * 6, strokeW * 2, strokeW * 2, strokeW * 2
			};
			break;
		case 12:
			dash = new float[]{
					strokeW * 3, strokeW, strokeW, strokeW
			};
			break;
		case 13:
			dash = new float[]{
					strokeW * 4, strokeW * 1.5f, strokeW * 1.5f, strokeW * 1.5f, strokeW * 1.5f,
					strokeW * 1.5f
			};
			break;
		case 14:
			dash = new float[]{
					strokeW * 2, strokeW * 0.75f, strokeW * 0.75f, strokeW * 0.75f, strokeW * 0.75f,
					strokeW * 0.75f
			};
			break;
		default:
			dash = new float[]{
					strokeW, strokeW
			};
			break;
		}

		st.setStrokeDash(dash);
		return attr;
	}

	/**
	 * Calculates an underline weight of the given style.
	 * 
	 * @param thickness
	 *            the thickness of character's strokes.
	 * @param style
	 *            The underline style.
	 * @param ratio
	 *            A screen zoom ratio.
	 * @return Stroke Weight in zoomed pixels; 0 for no underline.
	 */
	private static int calcUnderlineWeightInZoomedPixel(int thickness, int style, float ratio) {
		int weight = 0;
		if (style == 0) {
			weight = 0;
		} else {
			// For example, thickness 1, ratio 2 and style 1 give t 1.4, then max(1, 1.4), which
			// rounds to 1.
			float t = thickness * ratio * 0.7f; // constant value offset to produce nice
																					// metrics for most layouts.
			int min = 1;
			switch (style) { // base weight is in this pattern
			case 1:
			case 2:
			case 5:
			case 7:
			case 9:
			case 11:
			case 13:
				min = 1;
				break;
			case 3:
			case 15:
			case 16:
				t *= 3;
				min = 3;
				break;
			case 4:
				t *= 3;
				min = 2;
				break;
			case 6:
			case 8:
			case 10:
			case 12:
			case 14:
				t *= 2;
				min = 2;
				break;
			case 17:
				t *= 3;
				min = 5;
				break;
			default:
				// An unknown style prints a stack trace but still returns a weight of at least 1.
				new Exception("unknown underline style : " + style).printStackTrace();
				min = 1;
			}
			weight = Math.round(Math.max(min, t));
		}
		return weight;
	}

	/**
	 * getStrokeWeight
	 * 
	 * @param style
	 * @param rect
	 *            the underline rect in zoomed pixels.
	 * @param ratio
	 * @return the offset of the shadow underline.
	 */
	private static float getStrokeWeight(int style, Rectangle rect, float ratio) {

		float weight;
		// The shadow offset follows each style's visible stroke: one bar for double lines, the pen
		// width for waves, and the full height otherwise.
		switch (style) { // base weight is in this pattern
		case 3:
			weight = rect.height / 3.0f;
			break;
		case 15:
		case 17:
			weight = ratio;
			break;
		case 16:
			weight = 1 + ratio;
			break;
		default:
			weight = rect.height;
		}
		return weight;
	}

	/**
	 * Values are unzoomed; paintUnderline scales them by zoom. A style of 0 draws nothing.
	 */
	public static final class UnderlineInfo {
		public float x = 0;
		public float width = 0;
		/** underline offset from actual baseline */
		public float underlineOffset = 0;
		/** underline weight */
		public float underlineWeight = 0;
		public int underlineStyle = 0;
		public int underlineColor = 0xFF000000;
		public ShadowType shadowType = null;
	}

	/**
	 * Shadow and emboss both shift down and right; only engrave is negated.
	 */
	public enum ShadowType {
		shadow, emboss, engrave;
	}

}
