/*
 * Builds Android Shader objects for a shape's fill or line from its format. createFillShader and
 * createLineShader switch on the format's numeric type and pass the work to private builders. The
 * pattern, texture and picture types look up a Bitmap by image index through DrawingImageManager
 * and wrap it in a BitmapShader. The fill gradient type gathers colors and stop positions and
 * hands them to createLinearGradient, which turns an angle and a focus into gradient endpoints
 * over a width by height box. Many paths can return null, so callers must handle a null shader;
 * the class keeps no state.
 */
package com.tf.thinkdroid.drawing.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;

import com.tf.drawing.FillFormat;
import com.tf.drawing.Format;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.thinkdroid.drawing.image.DrawingImageManager;
import com.tf.thinkdroid.drawing.util.TypeConverter;

import java.awt.Color;

/**
 * The {@link ShaderFactory} produce Shader {@link Shader} related to {@link IShape}
 * 
 */
class ShaderFactory {

	/**
	 * Create a shader object suited for drawing the given fill formatting {@link FillFormat}.
	 * 
	 * @param shape the shape which would be applied the shader
	 * @param width a shape's width for linear gradient
	 * @param height a shape's height for linear gradient
	 * @return the shader which can be applied to a paint, or null.
	 */
	static Shader createFillShader(IShape shape, FillFormat fillFormat, float width, float height) {
		// Null stays the result for types 0, 4, 5, 6 and any type not listed, so the caller paints
		// with no shader for those.
		Shader shader = null;
		int type = fillFormat.getType();

		switch (type) {
			case 0:
				break;
			case 4:
			case 5:
			case 6:
				break;
			// Type 2 tiles the image at its own size with REPEAT, while type 3 stretches one
			// clamped copy over width by height.
			case 2:
				shader = createTextureShader(shape, fillFormat.getImageIndex());
				break;
			case 3:
				shader = createPictureShader(shape, fillFormat.getImageIndex(), width, height);
				break;
			case 7:
				shader = createShadeScaleShader(shape, fillFormat, width, height);
				break;
			case 1:
				shader = createPatternShader(shape, fillFormat.getImageIndex(), fillFormat);
				break;
			case 9:
				// Use the fill of the container's background shape
				IDrawingContainer container = shape.getContainer();
				if (container != null) {
					IShape bkg = container.getBackground();
					if (bkg != null) {
						// Returns the background's shader directly, built from the background's
						// own fill format but sized to this shape's width and height; with no
						// container or no background the result is null.
						return createFillShader(bkg, bkg.getFillFormat(), width, height);
					}
				}
				break;
			default:
				break;
		}

		return shader;
	}

	/**
	 * Create a shader object suited for drawing the given line formatting {@link LineFormat}.
	 * 
	 * @param shape the shape which would be applied the shader
	 * @param lineFormat the shape's line format
	 * @return the shader which can be applied to a paint, or null.
	 */
	static Shader createLineShader(IShape shape, LineFormat lineFormat) {
		Shader shader = null;
		int type = lineFormat.getType();

		switch (type) {
			case 0:
				break;
			case 1:
				shader = createPatternShader(shape, lineFormat.getImageIndex(), lineFormat);
				break;
			case 2:
				shader = createTextureShader(shape, lineFormat.getImageIndex());
				break;
			case 3:
				// Passing -1 for both sizes skips the stretch in createPictureShader, so the line
				// picture keeps its bitmap size with clamped edges.
				shader = createPictureShader(shape, lineFormat.getImageIndex(), -1, -1);
				break;
			default:
				break;
		}

		return shader;
	}

	private static Shader createPatternShader(IShape shape, int imageIndex, Format format) {
		Color frontColor = null;
		Color backColor = null;

		// A line format applies its one opacity to both colors, while a fill format gives the
		// second color its own opacity; each 0..1 fraction is scaled to 0..255 and truncated, so
		// 0.5 gives alpha 127, and a null color stays null.
		if (format instanceof LineFormat) {
			LineFormat lineFormat = (LineFormat)format;

			if (lineFormat.getColor() != null) {
				Color color = lineFormat.getColor().toRGBColor(shape);
				frontColor = new Color(color.getRed(), color.getGreen(), color.getBlue(), (int)(lineFormat.getOpacity() * 255));
			}

			if (lineFormat.getSecondColor() != null) {
				Color color = lineFormat.getSecondColor().toRGBColor(shape);
				backColor = new Color(color.getRed(), color.getGreen(), color.getBlue(), (int)(lineFormat.getOpacity() * 255));
			}
		} else if (format instanceof FillFormat) {
			FillFormat fillFormat = (FillFormat)format;

			if (fillFormat.getColor() != null) {
				frontColor = fillFormat.getColor().toRGBColor(shape, (int)(fillFormat.getOpacity() * 255));
			}
			if (fillFormat.getSecondColor() != null) {
				backColor = fillFormat.getSecondColor().toRGBColor(shape, (int)(fillFormat.getSecondOpacity() * 255));
			}
		}

		return createPatternShader(shape, imageIndex, frontColor, backColor);
	}

	private static Shader createPatternShader(IShape shape, int imageIndex, Color frontColor, Color backColor) {
		Bitmap patternBitmap = DrawingImageManager.getPatternBitmap(imageIndex, shape, frontColor, backColor);
		if (patternBitmap != null) {
			return new BitmapShader(patternBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		}
		return null;
	}

	private static Shader createTextureShader(IShape shape, int imageIndex) {
		Bitmap bmp = DrawingImageManager.getBitmap(imageIndex, shape);
		if (bmp != null) {
			return new BitmapShader(bmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		}
		return null;
	}

	private static Shader createPictureShader(IShape shape, int imageIndex, float width, float height) {
		Shader shader = null;
		Bitmap bmp = DrawingImageManager.getBitmap(imageIndex, shape);
		if (bmp != null) {
			shader = new BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

			// The bitmap is stretched only when both requested sizes are positive; for example, a
			// 200 by 100 bitmap on a 400 by 100 shape gets a scale of 2 by 1.
			if (width > 0 && height > 0) {
				int bmpWidth = bmp.getWidth();
				int bmpHeight = bmp.getHeight();

				if (bmpWidth > 0 && bmpHeight > 0) {
					Matrix m = new Matrix();
					m.setScale(width / bmpWidth, height / bmpHeight);
					shader.setLocalMatrix(m);
				}
			}
		}

		return shader;
	}

	private static Shader createShadeScaleShader(IShape shape, FillFormat fillFormat, float width, float height) {

		double angle = fillFormat.getGradientAngle();
		// Focus is stored as a percentage and becomes a fraction here, so 50 becomes 0.5.
		double focus = fillFormat.getGradientFocus() / 100.0;

		// A negative angle is turned a further 180 degrees and the focus sign is flipped; for
		// example, -45 with focus 0.5 becomes -225 (135 after normalizing) with focus -0.5.
		if (angle < 0) {
			angle -= 180;
			focus *= -1;
		}

		float[] positions = null;
		int[] colors;

		GradientColorElement[] gradientColors = fillFormat.getGradientColors();
		if (gradientColors != null) {
			int count = gradientColors.length;
			colors = new int[count];
			positions = new float[count];

			double opacity2 = fillFormat.getSecondOpacity();
			// Alpha is interpolated along the stops: position 0 takes the second opacity and
			// position 1 the first, so with opacities 1 and 0.5 a stop at 0.5 gets 0.75.
			double opacityRange = fillFormat.getOpacity() - opacity2;

			for (int i = 0; i < count; i++) {
				GradientColorElement element = gradientColors[i];
				MSOColor color = element.getColor();
				double position = element.getPostion();
				colors[i] = TypeConverter.convert(color, position * opacityRange + opacity2, shape);
				positions[i] = (float)position;
			}
		} else {
			// Without a stop list the gradient runs from the first color to the second, and
			// positions stays null so LinearGradient spaces the two colors evenly.
			colors = new int[2];
			colors[0] = TypeConverter.convert(fillFormat.getColor(), fillFormat.getOpacity(), shape);
			colors[1] = TypeConverter.convert(fillFormat.getSecondColor(), fillFormat.getSecondOpacity(), shape);
		}
		return createLinearGradient(angle, focus, colors, positions, width, height);
	}

	private static LinearGradient createLinearGradient(double angle, double focus, int[] colors, float[] positions, float width, float height) {

		float dx = 0, dy = 1;

		// Normalize the angle into [0, 360) degrees
		double degrees = (angle % 360 + 360) % 360;

		angle = Math.PI * degrees / 180;
		// Each pair of 45 degree octants fixes one direction component at plus or minus 1 and
		// takes the other from a tangent; for example, 270 degrees falls in octant 6, giving dx 1
		// and dy 0.
		switch ((int)(degrees / 45)) {
			case 0:
			case 7: {
				dx = (float)Math.tan(-angle);
				dy = -1;
				break;
			}
			case 1:
			case 2: {
				dy = (float)Math.tan(angle - Math.PI / 2);
				dx = -1;
				break;
			}
			case 3:
			case 4: {
				dx = (float)Math.tan(angle - Math.PI);
				dy = 1;
				break;
			}
			case 5:
			case 6: {
				dy = (float)Math.tan(3 * Math.PI / 2 - angle);
				dx = 1;
				break;
			}
		}

		// Endpoints sit symmetrically about the box centre: dx 1, dy 0 gives (0, h/2) to (w, h/2),
		// a left to right gradient, and 0 degrees gives dx 0, dy -1, running from the bottom edge
		// to the top.
		float x0 = width * (1 - dx) / 2;
		float y0 = height * (1 - dy) / 2;
		float x1 = width * (1 + dx) / 2;
		float y1 = height * (1 + dy) / 2;

		// Focus
		focus = Math.max(-1.0, Math.min(focus, 1));
		// Focus near 0 leaves the gradient as it is, near plus or minus 1 reverses it, between 0
		// and 1 mirrors the stops with the last color at the centre, and between -1 and 0 mirrors
		// them with the first color at the centre; the value is clamped to [-1, 1] first, and
		// within 0.01 counts as equal.
		int mode = 0;
		if (Math.abs(focus - 0) < .01) {
			mode = 0;
		} else if (Math.abs(1 - Math.abs(focus)) < .01) {
			mode = 1;
		} else if (focus > 0 && focus < 1) {
			mode = 2;
		} else if (focus < 0 && focus > -1) {
			mode = 3;
		} else {
			mode = 4;
		}
		switch (mode) {
			case 0:
				break;
			// Swapping the endpoints reverses the gradient direction.
			case 1: {
				float tmp = x0;
				x0 = x1;
				x1 = tmp;
				tmp = y0;
				y0 = y1;
				y1 = tmp;
				break;
			}
			case 2: {
				int len = colors.length;
				// Builds 2n-1 colors running forward and then back, so [c0, c1] becomes [c0, c1,
				// c0]; positions [0, 1] become [0, 0.5, 1] by halving the first half and
				// reflecting it into the second.
				int colors2[] = new int[len * 2 - 1];
				for (int i = 0; i < colors2.length; i++) {
					colors2[i] = colors[(i < len) ? i : (colors2.length - i - 1)];
				}
				colors = colors2;
				if (positions != null) {
					float positions2[] = new float[colors2.length];
					for (int i = 0; i < positions2.length; i++) {
						positions2[i] = (i < len) ? (positions[(i < len) ? i : (positions2.length - i - 1)] * 0.5f)
								: (1 - positions[(i < len) ? i : (positions2.length - i - 1)] * 0.5f);
					}
					positions = positions2;
				}
				break;
			}
			case 3: {
				int len = colors.length;
				// Builds the reverse mirror: [c0, c1] becomes [c1, c0, c1] and positions [0, 1]
				// become [0, 0.5, 1], putting the first color at the centre.
				int colors2[] = new int[len * 2 - 1];
				for (int i = 0; i < colors2.length; i++) {
					colors2[i] = colors[(i < len) ? (len - i - 1) : (i - len + 1)];
				}
				colors = colors2;
				if (positions != null) {
					float positions2[] = new float[colors2.length];
					for (int i = 0; i < positions2.length; i++) {
						positions2[i] = (i < len) ? ((1 - positions[(i < len) ? (len - i - 1) : (i - len + 1)]) * 0.5f)
								: (.5f + positions[(i < len) ? (len - i - 1) : (i - len + 1)] * 0.5f);
					}
					positions = positions2;
				}
				break;
			}
		}

		// MIRROR reflects the gradient beyond the endpoints instead of repeating the end colors.
		return new LinearGradient(x0, y0, x1, y1, colors, positions, Shader.TileMode.MIRROR);
	}
}
