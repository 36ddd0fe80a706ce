package com.tf.thinkdroid.common.imageutil;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.seltatec.io.RoBinary;
import com.tf.common.imageutil.TFPicture;
import com.tf.thinkdroid.common.imageutil.mf.gdi.AndroidMetaBMP;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Metafiles written by the test are drawn to a bitmap the way the viewers draw pictures.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TFMetaFileDrawableTest {

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	private void w(int... words) {
		for (int v : words) {
			out.write(v);
			out.write(v >> 8);
		}
	}

	private void d(int... dwords) {
		for (int v : dwords)
			w(v, v >> 16);
	}

	/** a WMF record: its size in words, function and parameters */
	private void record(int function, int... params) {
		d(3 + params.length);
		w(function);
		w(params);
	}

	private Bitmap draw(byte[] data, int size) {
		TFMetaFileDrawable drawable = new TFMetaFileDrawable(RoBinary.createByteArrayBinary(data));
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		drawable.setBounds(0, 0, size, size);
		drawable.draw(new Canvas(bitmap));
		return bitmap;
	}

	@Test
	public void placeableWmfIsDrawnScaledToTheBounds() {
		// placeable header: key, handle, box (0,0)-(100,100), 96 units an inch, reserved, checksum
		d(0x9AC6CDD7);
		w(0, 0, 0, 100, 100, 96);
		d(0);
		w(0);
		// header: memory metafile, 9 words, version 0x300, size, 2 objects, largest record, no params
		w(1, 9, 0x300);
		d(0);
		w(2);
		d(8);
		w(0);
		record(0x02FC, 0, 0x00FF, 0x0000, 0); // solid brush, COLORREF 0x000000FF = red
		record(0x012D, 0);
		record(0x02FA, 5, 0, 0, 0, 0); // null pen
		record(0x012D, 1);
		record(0x041B, 100, 50, 0, 0); // rectangle (0,0)-(50,100)
		record(0x01F0, 0);
		record(0x02FC, 0, 0x0000, 0x00FF, 0); // solid blue brush takes the freed slot 0
		record(0x012D, 0);
		record(0x0324, 3, 60, 80, 95, 80, 95, 100); // triangle in the lower right
		d(3);
		w(0);

		Bitmap b = draw(out.toByteArray(), 200);
		assertEquals(Color.RED, b.getPixel(50, 100));
		assertEquals(Color.RED, b.getPixel(90, 190));
		assertEquals(0, Color.alpha(b.getPixel(150, 40)));
		assertEquals(Color.BLUE, b.getPixel(180, 190));
		assertEquals(0, Color.alpha(b.getPixel(130, 190)));
	}

	/** the first pixel of the box that is not white */
	private static int ink(Bitmap b, int left, int top, int right, int bottom) {
		for (int x = left; x < right; x++)
			for (int y = top; y < bottom; y++)
				if (b.getPixel(x, y) != Color.WHITE)
					return b.getPixel(x, y);
		return Color.WHITE;
	}

	@Test
	public void plainWmfTakesTheSizeOfAPictureOfUnknownSize() {
		// header only: version, size in words, 1 object, largest record; no bounds
		w(1, 9, 0x300);
		d(20);
		w(1);
		d(5);
		w(0);
		record(0x020C, 50, 80); // window extent
		d(3);
		w(0);

		TFPicture picture = new TFPicture(RoBinary.createByteArrayBinary(out.toByteArray()), 2);
		assertEquals(100, picture.getWidth());
		assertEquals(100, picture.getHeight());
	}

	@Test
	public void eachHatchedBrushFillsInItsOwnColour() {
		// the placeable header and header as above, drawn at its own size
		d(0x9AC6CDD7);
		w(0, 0, 0, 100, 100, 96);
		d(0);
		w(0);
		w(1, 9, 0x300);
		d(0);
		w(2);
		d(8);
		w(0);
		record(0x02FA, 5, 0, 0, 0, 0); // null pen
		record(0x012D, 0);
		record(0x02FC, 2, 0x00FF, 0x0000, 4); // red cross-hatched brush
		record(0x012D, 1);
		record(0x041B, 50, 50, 0, 0); // rectangle (0,0)-(50,50)
		record(0x01F0, 1);
		record(0x02FC, 2, 0x0000, 0x00FF, 4); // blue cross-hatched brush
		record(0x012D, 1);
		record(0x041B, 50, 100, 0, 50); // rectangle (50,0)-(100,50)
		record(0x01F0, 1);
		d(3);
		w(0);

		Bitmap b = draw(out.toByteArray(), 100);
		// the hatch lines are blended with the white background
		int left = ink(b, 2, 2, 48, 48), right = ink(b, 52, 2, 98, 48);
		assertEquals(0xFF, Color.red(left));
		assertEquals(0xFF, Color.blue(right));
		assertEquals(true, Color.red(right) < 0xFF);
	}

	@Test
	public void emfShapesAndPathsAreDrawnOverItsFrame() {
		// EMR_HEADER: bounds, frame 0..1000 x 0..1000 (0.01 mm), " EMF", version, bytes, records,
		// handles, reserved, description, palette, device 1000x1000 pixels, 100x100 mm
		d(1, 88, 0, 0, 99, 99, 0, 0, 1000, 1000, 0x464D4520, 0x10000, 0, 0);
		w(3, 0);
		d(0, 0, 0, 1000, 1000, 100, 100);
		d(39, 24, 1, 0, 0x0000FF00, 0); // CREATEBRUSHINDIRECT #1: solid green
		d(37, 12, 1); // SELECTOBJECT 1
		d(37, 12, 0x80000008); // SELECTOBJECT stock NULL_PEN
		d(42, 24, 50, 0, 100, 100); // ELLIPSE in the right half
		d(39, 24, 2, 0, 0x00FF0000, 0); // CREATEBRUSHINDIRECT #2: solid blue
		d(37, 12, 2);
		d(59, 8); // BEGINPATH
		d(27, 16, 0, 100); // MOVETOEX
		d(89, 36, 0, 0, 0, 0, 2);
		w(45, 0, 45, 100); // POLYLINETO16 continues the figure
		d(61, 8, 60, 8); // CLOSEFIGURE, ENDPATH
		d(62, 24, 0, 0, 0, 0); // FILLPATH
		d(14, 20, 0, 0, 20); // EOF

		Bitmap b = draw(out.toByteArray(), 100);
		assertEquals(Color.GREEN, b.getPixel(75, 50));
		assertEquals(0, Color.alpha(b.getPixel(52, 3)));
		assertEquals(Color.BLUE, b.getPixel(35, 80));
		assertEquals(0, Color.alpha(b.getPixel(5, 10)));
	}

	@Test
	public void extendedPenLeavesTheFillBrushSelected() {
		// the EMR_HEADER of the test above
		d(1, 88, 0, 0, 99, 99, 0, 0, 1000, 1000, 0x464D4520, 0x10000, 0, 0);
		w(4, 0);
		d(0, 0, 0, 1000, 1000, 100, 100);
		d(39, 24, 1, 0, 0x000000FF, 0); // CREATEBRUSHINDIRECT #1: solid red
		d(37, 12, 1);
		// EXTCREATEPEN #2: geometric solid pen with a null brush (no bitmap)
		d(95, 52, 2, 0, 0, 0, 0, 0x10000, 0, 1, 0x00FF0000, 0, 0);
		d(37, 12, 2);
		d(43, 24, 5, 5, 45, 95); // RECTANGLE on the left
		// EXTCREATEPEN #3: geometric pen, 4 wide, with a solid blue brush
		d(95, 52, 3, 0, 0, 0, 0, 0x10000, 4, 0, 0x00FF0000, 0, 0);
		d(37, 12, 3);
		d(33, 8); // SAVEDC
		d(34, 12, -1); // RESTOREDC
		d(43, 24, 55, 5, 95, 95); // RECTANGLE on the right
		d(14, 20, 0, 0, 20); // EOF

		Bitmap b = draw(out.toByteArray(), 100);
		assertEquals(Color.RED, b.getPixel(25, 50));
		assertEquals(Color.RED, b.getPixel(75, 50));
		assertEquals(Color.BLUE, b.getPixel(55, 50));
	}

	@Test
	public void bitfieldsDibIsDecodedPastItsMasks() {
		// BITMAPINFOHEADER: 2x1, 32 bits, BI_BITFIELDS; the red, green and blue masks; a red and a
		// blue pixel
		d(40, 2, 1);
		w(1, 32);
		d(3, 0, 0, 0, 0, 0);
		d(0x00FF0000, 0x0000FF00, 0x000000FF);
		d(0x00FF0000, 0x000000FF);

		AndroidMetaBMP bmp = new AndroidMetaBMP();
		bmp.load(out.toByteArray());
		assertEquals(Color.RED, bmp.getImage().getPixel(0, 0));
		assertEquals(Color.BLUE, bmp.getImage().getPixel(1, 0));
	}
}
