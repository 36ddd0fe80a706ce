/*
 * Holds one path with its fill and stroke settings and draws it through a RenderComps. The fill is
 * drawn first, then the stroke, both inside the canvas state that begin sets up and end drops. The
 * fill rule is fixed on the path at construction from bit 4 of pathFlags. strokeColor starts as
 * the fill colour, and the public lineCap, lineJoin and shader are set after construction.
 */
package com.tf.thinkdroid.pdf.render;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

/**
 * A filled and/or stroked path in user units. pathFlags: 1 fill, 2 stroke, 4 even-odd fill. A
 * shader (a shading's gradient) fills in place of the colour.
 */
public class PathObj extends RenderObj {
	public Path path;
	public float lineWidth;
	public int pathFlags;
	public int numSegments;
	public int strokeColor;
	public int lineCap, lineJoin;
	public Shader shader;

	public PathObj(XYRect userBBox, int color, float lineWidth, Path path, int pathFlags, int numSegments,
			XYRect userClipBox, Path userClipPath, ImageObj softMaskObj) {
		super(userBBox, color, userClipBox, userClipPath, softMaskObj);
		this.path = path;
		this.lineWidth = lineWidth;
		this.pathFlags = pathFlags;
		this.numSegments = numSegments;
		strokeColor = color;
		if (path != null)
			path.setFillType((pathFlags & 4) != 0 ? Path.FillType.EVEN_ODD : Path.FillType.WINDING);
	}

	public int getObjSize() {
		// The size estimate grows linearly with the number of path segments.
		return super.getObjSize() + 16 + numSegments * 16;
	}

	public void render(RenderComps rc, RenderComps objComps) {
		if (path == null)
			return;
		Paint p = new Paint();
		p.setAntiAlias(true);
		if (extraParms != null)
			setPaintExtraParms(p, rc);
		rc.begin(this);
		if ((pathFlags & 1) != 0) {
			p.setStyle(Paint.Style.FILL);
			p.setColor(rc.colorMode.map(color));
			p.setShader(shader);
			// The opacity is set after setColor because setColor also replaces the paint's alpha.
			if (extraParms != null && hasTransparency())
				p.setAlpha(extraParms.fillOpacity);
			rc.canvas.drawPath(path, p);
		}
		if ((pathFlags & 2) != 0) {
			p.setStyle(Paint.Style.STROKE);
			p.setColor(rc.colorMode.map(strokeColor));
			// a line narrower than a device pixel is drawn one pixel wide
			float min = 1f / Math.max(rc.getRatio(), 0.01f);
			// E.g. a ratio of 2 gives min = 0.5 user units, which scales to one device pixel. The
			// 0.01 floor keeps a zero ratio from dividing by zero.
			p.setStrokeWidth(Math.max(lineWidth, min));
			// Codes 1 and 2 pick round or square caps and round or bevel joins; any other value
			// gives butt caps and miter joins.
			p.setStrokeCap(lineCap == 1 ? Paint.Cap.ROUND : lineCap == 2 ? Paint.Cap.SQUARE : Paint.Cap.BUTT);
			p.setStrokeJoin(lineJoin == 1 ? Paint.Join.ROUND : lineJoin == 2 ? Paint.Join.BEVEL : Paint.Join.MITER);
			rc.canvas.drawPath(path, p);
		}
		rc.end();
	}
}
