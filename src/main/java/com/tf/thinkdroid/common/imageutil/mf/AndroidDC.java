/*
 * Renders metafile records onto an Android Canvas, or onto an offscreen bitmap made by
 * createImageCanvas that getImage returns as a Drawable. Selecting a GDI object first makes a
 * fresh Paint in prepareSelect, which becomes the pen, brush or font paint by the object's type
 * and is returned by getPainter. The drawing methods copy those paints before changing them, apply
 * the current clip through clipped and pair its save with a restore. Before setCanvas is called,
 * canvas is null and every drawing call does nothing.
 */
package com.tf.thinkdroid.common.imageutil.mf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.tf.common.imageutil.mf.data.MFColor;
import com.tf.common.imageutil.mf.data.MFRectF;
import com.tf.common.imageutil.mf.gdi.ExtGDIPen;
import com.tf.common.imageutil.mf.gdi.GDIBrush;
import com.tf.common.imageutil.mf.gdi.GDIFont;
import com.tf.common.imageutil.mf.gdi.GDIObject;
import com.tf.common.imageutil.mf.gdi.JDC;
import com.tf.common.imageutil.mf.gdi.MetaBMP;
import com.tf.thinkdroid.common.imageutil.mf.gdi.AndroidExtGDIPen;
import com.tf.thinkdroid.common.imageutil.mf.gdi.AndroidGDIState;

/**
 * Plays metafiles on an Android Canvas: the selected pen, brush and font each set up a Paint of
 * their own.
 */
public class AndroidDC extends JDC<Canvas, Paint, Drawable, Region> {

	private Canvas canvas;
	private int width, height;
	private Bitmap offscreen;
	private Paint penPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint fontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * The paint most recently made by prepareSelect; it starts as the pen paint.
	 */
	private Paint selecting = penPaint;

	public AndroidDC(int dpi, boolean emf) {
		super(new AndroidGDIState(dpi, emf));
	}

	public Object getPainter() {
		return selecting;
	}

	@Override
	protected void prepareSelect(GDIObject go) {
		// A fresh paint per selection means no setting of the previously selected object carries
		// over.
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		if (go instanceof GDIBrush)
			brushPaint = p;
		else if (go instanceof GDIFont)
			fontPaint = p;
		else
			penPaint = p;
		selecting = p;
	}

	@Override
	protected ExtGDIPen newExtGDIPen(int style, int width, int brushStyle, MFColor color, int hatch, float[] dash) {
		return new AndroidExtGDIPen(style, width, brushStyle, color, hatch, dash);
	}

	@Override
	protected void setCanvas(Canvas canvas, int w, int h) {
		this.canvas = canvas;
		width = w;
		height = h;
	}

	@Override
	protected Canvas createImageCanvas(int w, int h) {
		// Each side is at least 1 pixel, because Bitmap.createBitmap rejects a zero width or
		// height.
		offscreen = Bitmap.createBitmap(Math.max(w, 1), Math.max(h, 1), Bitmap.Config.ARGB_8888);
		return new Canvas(offscreen);
	}

	@Override
	public Drawable getImage() {
		// Null until createImageCanvas has made the offscreen bitmap.
		if (offscreen == null)
			return null;
		Drawable d = new BitmapDrawable(offscreen);
		d.setBounds(0, 0, offscreen.getWidth(), offscreen.getHeight());
		return d;
	}

	private boolean clipped() {
		Region clip = state.getClip();
		if (clip == null)
			return false;
		// Saves before clipping; callers restore only when this returns true, so the save and
		// restore calls stay paired.
		canvas.save();
		canvas.clipPath(clip.getBoundaryPath());
		return true;
	}

	private Paint shadowed(Paint p) {
		if (drawShadow) {
			// While drawing a shadow, any shader is dropped and the shadow colour replaces the
			// paint's own.
			p.setShader(null);
			p.setColor(shadowColor.argb());
		}
		return p;
	}

	@Override
	protected void paint(Shape shape, boolean fill, boolean stroke) {
		if (canvas == null)
			return;
		Path path = new Path();
		float[] ops = shape.ops();
		for (int i = 0; i < shape.size();) {
			float op = ops[i];
			if (op == Shape.MOVE) {
				path.moveTo(ops[i + 1], ops[i + 2]);
				i += 3;
			} else if (op == Shape.LINE) {
				path.lineTo(ops[i + 1], ops[i + 2]);
				i += 3;
			} else if (op == Shape.CUBIC) {
				path.cubicTo(ops[i + 1], ops[i + 2], ops[i + 3], ops[i + 4], ops[i + 5], ops[i + 6]);
				i += 7;
			} else {
				path.close();
				i++;
			}
		}
		// polygon fill mode 1 is ALTERNATE, 2 WINDING
		path.setFillType(state.getPolyFillMode() == 2 ? Path.FillType.WINDING : Path.FillType.EVEN_ODD);
		boolean restore = clipped();
		// The fill is drawn before the stroke, so the outline lies on top.
		if (fill) {
			Paint p = shadowed(new Paint(brushPaint));
			p.setStyle(Paint.Style.FILL);
			canvas.drawPath(path, p);
		}
		if (stroke) {
			Paint p = shadowed(new Paint(penPaint));
			// The stroke never draws with a shader, only with the pen paint's colour.
			p.setShader(null);
			p.setStyle(Paint.Style.STROKE);
			canvas.drawPath(path, p);
		}
		if (restore)
			canvas.restore();
	}

	@Override
	protected void drawText(String text, float x, float y, int align, double angle, MFColor color, MFColor background) {
		if (canvas == null || text.length() == 0)
			return;
		Paint p = new Paint(fontPaint);
		p.setColor(color.argb());
		// Masking with TA_CENTER keeps the horizontal alignment bits: a value equal to TA_CENTER
		// centres the text, TA_RIGHT right-aligns it, and anything else left-aligns it.
		int h = align & TA_CENTER;
		p.setTextAlign(h == TA_CENTER ? Paint.Align.CENTER : h == TA_RIGHT ? Paint.Align.RIGHT : Paint.Align.LEFT);
		Paint.FontMetrics fm = p.getFontMetrics();
		int v = align & TA_BASELINE;
		// A baseline flag keeps y as the baseline, a bottom flag lifts the baseline by the
		// descent, and top alignment moves it down by the ascent, which is negative.
		float baseline = v == TA_BASELINE ? y : v == TA_BOTTOM ? y - fm.descent : y - fm.ascent;
		boolean restore = clipped();
		canvas.save();
		// Canvas.rotate turns clockwise for positive angles, so the angle is negated to turn
		// counter-clockwise around the anchor point.
		canvas.rotate((float) -angle, x, y);
		if (background != null) {
			float w = p.measureText(text);
			float left = h == TA_CENTER ? x - w / 2 : h == TA_RIGHT ? x - w : x;
			Paint bg = new Paint();
			bg.setColor(background.argb());
			// The background box spans the text's width and covers ascent to descent in the
			// rotated frame.
			canvas.drawRect(left, baseline + fm.ascent, left + w, baseline + fm.descent, bg);
		}
		canvas.drawText(text, x, baseline, p);
		// The inner restore undoes the rotation; the outer one below undoes the clip.
		canvas.restore();
		if (restore)
			canvas.restore();
	}

	@Override
	protected void drawImage(MetaBMP bmp, MFRectF dst) {
		if (canvas == null)
			return;
		boolean restore = clipped();
		// The whole bitmap is scaled into the destination rectangle, with filtering.
		canvas.drawBitmap((Bitmap) bmp.getImage(), null, new RectF(dst.left, dst.top, dst.right, dst.bottom),
				new Paint(Paint.FILTER_BITMAP_FLAG));
		if (restore)
			canvas.restore();
	}

	@Override
	protected Region combineClip(Region clip, MFRectF r, boolean intersect) {
		Rect rect = new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
		// Existing clip: a copy is intersected with or reduced by the rectangle. No clip with
		// intersect: the rectangle itself. No clip with exclude: the full canvas minus the
		// rectangle; for example a 100×100 canvas excluding (10,10,20,20) leaves everything but
		// that square.
		Region result = clip != null ? new Region(clip) : intersect ? new Region(rect) : new Region(0, 0, width, height);
		if (clip != null || !intersect)
			result.op(rect, intersect ? Region.Op.INTERSECT : Region.Op.DIFFERENCE);
		return result;
	}
}
