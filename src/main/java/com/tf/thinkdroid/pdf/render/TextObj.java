/*
 * Draws a text run glyph by glyph inside the RenderComps mapping. Each character is moved to its
 * own position and turned by the direction vectors unless they are plainly upright. Glyphs of
 * non-embedded fonts are stretched to their advance, and each glyph is drawn with the font's
 * typeface or its fallback. Spaces are skipped, and invisible or empty runs draw nothing.
 */
package com.tf.thinkdroid.pdf.render;

import android.graphics.Paint;

/**
 * A run of text in one font and colour: its characters, each one's position on the baseline and
 * advance (user units), the font size and the direction of its baseline and up vectors in user units (bx, by, ux, uy).
 */
public class TextObj extends RenderObj {
	public String text;
	public float[] xs;
	public float[] ys;
	public float[] advances;
	public float fontSize;
	public float[] dir;
	public FontObj fontObj;
	public boolean invisible;

	public TextObj(XYRect userBBox, int color, String text, float[] xs, float[] ys, float[] advances, float fontSize,
			float[] dir, FontObj fontObj, XYRect userClipBox, android.graphics.Path userClipPath) {
		super(userBBox, color, userClipBox, userClipPath, null);
		this.text = text;
		this.xs = xs;
		this.ys = ys;
		this.advances = advances;
		this.fontSize = fontSize;
		this.dir = dir;
		this.fontObj = fontObj;
	}

	public int getObjSize() {
		return super.getObjSize() + 32 + text.length() * 14;
	}

	public void render(RenderComps rc, RenderComps objComps) {
		if (invisible || text.length() == 0)
			return;
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setColor(rc.colorMode.map(color));
		if (extraParms != null)
			setPaintExtraParms(p, rc);
		if (fontObj != null)
			p.setTypeface(fontObj.typeface);
		p.setTextSize(fontSize);
		rc.begin(this);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == ' ')
				continue;
			// Each character's transform is saved and restored, so offsets and stretches don't
			// build up across the run.
			rc.canvas.save();
			rc.canvas.translate(xs[i], ys[i]);
			// The upright case (dir[0] > 0, dir[3] < 0, no skew terms) needs no matrix. Otherwise
			// the matrix takes the baseline vector as the glyph's x axis and the negated up vector
			// as its y axis.
			if (dir != null && (dir[1] != 0 || dir[2] != 0 || dir[0] <= 0 || dir[3] >= 0)) {
				android.graphics.Matrix m = new android.graphics.Matrix();
				m.setValues(new float[] { dir[0], -dir[2], 0, dir[1], -dir[3], 0, 0, 0, 1 });
				rc.canvas.concat(m);
			}
			// stretch the glyph to the advance the PDF gives it
			float w = p.measureText(String.valueOf(c));
			// Stretching applies only between half and double the measured width, so a bad advance
			// can't distort a glyph badly. E.g. an advance of 6 on a measured width of 5 gives sx
			// 1.2.
			if (w > 0 && advances[i] > 0 && fontObj != null && !fontObj.embedded) {
				float sx = advances[i] / w;
				if (sx > 0.5f && sx < 2f)
					rc.canvas.scale(sx, 1);
			}
			String g = String.valueOf(c);
			// An embedded font that lacks the glyph draws it with the fallback typeface, then
			// switches back for the next character.
			if (fontObj != null && fontObj.embedded && !p.hasGlyph(g)) {
				p.setTypeface(fontObj.fallback);
				rc.canvas.drawText(g, 0, 0, p);
				p.setTypeface(fontObj.typeface);
			} else {
				rc.canvas.drawText(g, 0, 0, p);
			}
			rc.canvas.restore();
		}
		rc.end();
	}
}
