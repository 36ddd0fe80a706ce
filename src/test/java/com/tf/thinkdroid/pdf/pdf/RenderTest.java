/*
 * Builds small PDFs through TestPdf and runs each page through PDFDoc.displayPage into a
 * RenderOutputDev, which only collects render objects. The collected objects are then drawn onto a
 * white 200x100 bitmap through a RenderComps, and chosen pixels are checked. Every test draws so
 * that one page unit lands on one bitmap pixel. The cases cover filled paths and Helvetica text,
 * text extraction through Blocker, a font's Differences encoding, mesh, lattice, patch, axial and
 * radial shadings, and a Flate image placed by a cm matrix. Each test closes its PDFDoc at the
 * end.
 */
package com.tf.thinkdroid.pdf.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.tf.thinkdroid.pdf.blocker.Blocker;
import com.tf.thinkdroid.pdf.render.ImageObj;
import com.tf.thinkdroid.pdf.render.RenderComps;
import com.tf.thinkdroid.pdf.render.RenderObj;
import com.tf.thinkdroid.pdf.render.TextObj;
import com.tf.thinkdroid.pdf.render.XYRect;

import java.io.File;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The test page run through the interpreter into render objects and drawn onto a bitmap: the
 * red rectangle where the content stream puts it, dark text pixels where "Hello" is shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RenderTest {
	/**
	 * Each test writes its PDF files into this folder, which JUnit creates before every test and
	 * deletes after it, so the fixed file names used below never clash between tests.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void rendersRectangleAndTextOfPage() throws Exception {
		File f = TestPdf.write(tmp.getRoot());
		PDFDoc doc = new PDFDoc(f.getPath(), null, null, null);
		assertEquals(1, doc.getNumPages());
		// The MediaBox is 200 wide and the crop width comes back as 20000, 100 times that width.
		assertEquals(20000, doc.getPageCropWidth(1));
		RenderOutputDev out = new RenderOutputDev(null);
		// Nothing is drawn yet; the pixel asserts later rely on this call putting page units
		// one-to-one on bitmap pixels.
		doc.displayPage(out, 1, 72, 72, 0, false, true, false);
		Vector objs = out.getObjs();
		// Objects come in content order, the rectangle fill first and then the Tj text, which is
		// why the text is element 1.
		assertEquals(2, objs.size());
		assertEquals("Hello", ((TextObj) objs.elementAt(1)).text);

		Bitmap bm = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bm);
		c.drawColor(Color.WHITE);
		RenderComps rc = new RenderComps(c, new Paint(), bm, null);
		// The XYRect spans the whole 200x100 bitmap, so nothing the page draws is cut off.
		rc.setParms(1, 1, 0, 0, new XYRect(0, 0, 200, 100), null, null, null);
		for (Object o : objs)
			((RenderObj) o).render(rc, rc);
		// the rectangle: x 10..90, y 10..50 in PDF space is y 50..90 from the top
		assertEquals(Color.RED, bm.getPixel(50, 70));
		// (50, 30) lies above the rectangle's top at bitmap y 50, and (95, 70) lies right of its
		// edge at x 90, so both stay white.
		assertEquals(Color.WHITE, bm.getPixel(50, 30));
		assertEquals(Color.WHITE, bm.getPixel(95, 70));
		// The text starts at x 100 on PDF baseline y 50, which is bitmap y 50, and 24-point glyphs
		// reach upward from it. The box x 100..170, y 30..52 therefore holds the glyph bodies.
		// Counting pixels whose red channel is below 128 tolerates antialiasing and font
		// differences.
		int dark = 0;
		for (int x = 100; x < 170; x++)
			for (int y = 30; y < 52; y++)
				if (Color.red(bm.getPixel(x, y)) < 128)
					dark++;
		assertTrue("text drawn: " + dark, dark > 30);

		// Blocker gets the 200x100 page size and the text object, then builds its blocks before
		// being read. The text comes back as "Hello", and "ell" is found once inside it.
		Blocker blocker = new Blocker(null, 200, 100);
		blocker.addTextObj((TextObj) objs.elementAt(1));
		blocker.makeBlocks(null);
		assertEquals("Hello", blocker.makeCharValArray());
		assertEquals(1, blocker.makeSearchRects("ell", true, false, false).size());
		doc.close();
	}

	/**
	 * A font whose Differences name Greek letters, a name no list knows and a ligature: each code
	 * shows its own glyph's text, the unknown name its own code.
	 */
	@Test
	public void decodesTheDifferencesOfAFont() throws Exception {
		byte[] pdf = TestPdf.build(new Object[] { "<< /Type /Catalog /Pages 2 0 R >>",
				"<< /Type /Pages /Kids [3 0 R] /Count 1 /MediaBox [0 0 200 100] >>",
				"<< /Type /Page /Parent 2 0 R /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
				TestPdf.stream("", "BT /F1 24 Tf 10 50 Td (ABCDE) Tj ET".getBytes("ISO-8859-1")),
				"<< /Type /Font /Subtype /Type1 /BaseFont /Symbol /Encoding << /Differences [65 /alpha /Omega /zzz /ffi /E] >> >>" },
				"");
		PDFDoc doc = new PDFDoc(TestPdf.write(tmp.getRoot(), "greek.pdf", pdf).getPath(), null, null, null);
		RenderOutputDev out = new RenderOutputDev(null);
		doc.displayPage(out, 1, 72, 72, 0, false, true, false);
		// The Differences start at code 65, so A..E map to alpha, Omega, zzz, ffi and E. Alpha and
		// Omega give U+03B1 and U+03A9, and the ffi ligature gives U+FB03. zzz, a name no glyph
		// list knows, falls back to its own code 67, which is C.
		assertEquals("\u03b1\u03a9C\ufb03E", ((TextObj) out.getObjs().elementAt(0)).text);
		doc.close();
	}

	/**
	 * In the Decode array, the two 0 255 pairs keep 8-bit x and y as page units. The three 0 1
	 * pairs scale each 0..255 colour sample to 0..1, so 255 is full intensity.
	 */
	private static final String MESH = "/ColorSpace /DeviceRGB /BitsPerCoordinate 8 /BitsPerComponent 8"
			+ " /Decode [0 255 0 255 0 1 0 1 0 1]";

	/**
	 * A type 4 mesh (a square of two triangles, the second joined by edge flag 1) red at its
	 * bottom and blue at its top, and a type 6 Coons patch red on its left and green on its right.
	 */
	@Test
	public void drawsMeshShadings() throws Exception {
		// Each vertex is flag, x, y, r, g, b. The first three vertices, flag 0, form the triangle
		// (10,10) red, (90,10) red, (10,90) blue. The fourth, flag 1, makes a second triangle with
		// the last two, closing the square 10..90. PDF y 10 is bitmap y 90, so the bottom is red.
		int[] tris = { 0, 10, 10, 255, 0, 0, 0, 90, 10, 255, 0, 0, 0, 10, 90, 0, 0, 255, 1, 90, 90, 0, 0, 255 };
		// The patch is flag 0 and then twelve control points, 24 numbers. They run up the left
		// edge at x 110, across the top at y 90, down the right edge at x 190 and back along the
		// bottom. Four corner colours follow, red, red, green, green, 12 numbers, for 37 in all.
		int[] patch = { 0, 110, 10, 110, 37, 110, 63, 110, 90, 137, 90, 163, 90, 190, 90, 190, 63, 190, 37, 190, 10,
				163, 10, 137, 10, 255, 0, 0, 255, 0, 0, 0, 255, 0, 0, 255, 0 };
		// The mesh covers x 10..90 and the patch x 110..190, so x 100 between them is never
		// painted.
		Bitmap bm = renderShadings("/ShadingType 4 /BitsPerFlag 8 " + MESH, tris, "/ShadingType 6 /BitsPerFlag 8 " + MESH, patch);
		// (50, 85) is PDF y 15, near the red bottom, and (50, 15) is PDF y 85, near the blue top.
		// (115, 50) and (185, 50) sit near the patch's left and right edges.
		int bottom = bm.getPixel(50, 85), top = bm.getPixel(50, 15), left = bm.getPixel(115, 50), right = bm.getPixel(185, 50);
		assertTrue(Integer.toHexString(bottom), Color.red(bottom) > 200 && Color.blue(bottom) < 60);
		assertTrue(Integer.toHexString(top), Color.blue(top) > 200 && Color.red(top) < 60);
		assertTrue(Integer.toHexString(left), Color.red(left) > 200 && Color.green(left) < 60);
		assertTrue(Integer.toHexString(right), Color.green(right) > 200 && Color.red(right) < 60);
		assertEquals(Color.WHITE, bm.getPixel(100, 50));
	}

	/**
	 * A type 5 lattice of two rows, red below and blue above, and a second Coons patch that takes
	 * the first one's top edge and its colours (red, green) by flag 1 and is blue at its own top.
	 */
	@Test
	public void drawsLatticeAndJoinedPatches() throws Exception {
		// A lattice has no flags: each vertex is x, y, r, g, b. With two vertices per row, the
		// first row lies along y 10 in red and the second along y 90 in blue.
		int[] lattice = { 10, 10, 255, 0, 0, 90, 10, 255, 0, 0, 10, 90, 0, 0, 255, 90, 90, 0, 0, 255 };
		// The first patch spans y 10..50. The second starts with flag 1 and gives only eight
		// points, 16 numbers, and two colours, both blue. It reuses the first patch's top edge at
		// y 50 with its red and green corners and closes up to y 90.
		int[] patches = { 0, 110, 10, 110, 23, 110, 37, 110, 50, 137, 50, 163, 50, 190, 50, 190, 37, 190, 23, 190, 10,
				163, 10, 137, 10, 255, 0, 0, 255, 0, 0, 0, 255, 0, 0, 255, 0,
				1, 190, 63, 190, 77, 190, 90, 163, 90, 137, 90, 110, 90, 110, 77, 110, 63, 0, 0, 255, 0, 0, 255 };
		Bitmap bm = renderShadings("/ShadingType 5 /VerticesPerRow 2 " + MESH, lattice,
				"/ShadingType 6 /BitsPerFlag 8 " + MESH, patches);
		int bottom = bm.getPixel(50, 85), top = bm.getPixel(50, 15);
		// (112, 48) and (188, 48) are PDF y 52, just above the shared edge, where the second patch
		// keeps the first one's red and green. (150, 12) is PDF y 88, near its blue top.
		int red = bm.getPixel(112, 48), green = bm.getPixel(188, 48), blue = bm.getPixel(150, 12);
		assertTrue(Integer.toHexString(bottom), Color.red(bottom) > 200 && Color.blue(bottom) < 60);
		assertTrue(Integer.toHexString(top), Color.blue(top) > 200 && Color.red(top) < 60);
		assertTrue(Integer.toHexString(red), Color.red(red) > 200 && Color.green(red) < 60 && Color.blue(red) < 60);
		assertTrue(Integer.toHexString(green), Color.green(green) > 200 && Color.red(green) < 60 && Color.blue(green) < 60);
		assertTrue(Integer.toHexString(blue), Color.blue(blue) > 200 && Color.red(blue) < 60 && Color.green(blue) < 60);
	}

	/**
	 * An axial shading of a sampled function (red to blue, two samples) along x 10..90, not
	 * extended, and a radial one from yellow to green of radius 40 around (150, 50) over a domain
	 * of 0.5..1, each changing along its axis and leaving white beyond its ends.
	 */
	@Test
	public void drawsAxialAndRadialShadingsAsGradients() throws Exception {
		// The axial shading's function is object 7, passed as the extra argument, while the radial
		// shading carries its function inline.
		Bitmap bm = renderShadings("/ShadingType 2 /ColorSpace /DeviceRGB /Coords [10 0 90 0] /Extend [false false]"
				+ " /Function 7 0 R", new int[0], "/ShadingType 3 /ColorSpace /DeviceRGB /Coords [150 50 0 150 50 40]"
						+ " /Domain [0.5 1] /Function << /FunctionType 2 /Domain [0 1] /C0 [1 1 0] /C1 [0 1 0] /N 1 >>",
				new int[0], (Object) TestPdf.stream("/FunctionType 0 /Domain [0 1] /Range [0 1 0 1 0 1] /Size [2] /BitsPerSample 8",
						bytes(new int[] { 255, 0, 0, 0, 0, 255 })));
		// Along x 10..90, t = (x - 10) / 80. x 20 gives 0.125, mostly red. x 50 gives 0.5, with
		// red and blue both near 128. x 80 gives 0.875, mostly blue.
		int left = bm.getPixel(20, 50), mid = bm.getPixel(50, 50), right = bm.getPixel(80, 50);
		assertTrue(Integer.toHexString(left), Color.red(left) > 200 && Color.blue(left) < 60);
		assertTrue(Integer.toHexString(mid), Math.abs(Color.red(mid) - 128) < 30 && Math.abs(Color.blue(mid) - 128) < 30);
		assertTrue(Integer.toHexString(right), Color.blue(right) > 200 && Color.red(right) < 60);
		// The radius grows from 0 to 40 while t runs over the Domain 0.5..1, so the centre takes
		// the function at 0.5: red near 128, green full. (185, 50) is 35 from the centre, so t =
		// 0.5 + 0.5 * 35 / 40 = 0.9375 and red is about 16.
		int centre = bm.getPixel(150, 50), edge = bm.getPixel(185, 50);
		assertTrue(Integer.toHexString(centre), Math.abs(Color.red(centre) - 128) < 30 && Color.green(centre) > 200);
		assertTrue(Integer.toHexString(edge), Color.red(edge) < 40 && Color.green(edge) > 200);
		// Neither shading is extended. x 5 and x 95 lie beyond the axis ends 10 and 90, and (150,
		// 5) is 45 from the centre, beyond the radius 40.
		assertEquals(Color.WHITE, bm.getPixel(5, 50));
		assertEquals(Color.WHITE, bm.getPixel(95, 50));
		assertEquals(Color.WHITE, bm.getPixel(150, 5));
	}

	/**
	 * A 200x100 page that paints the two shadings with sh, drawn onto a white bitmap; more are
	 * objects 7 on.
	 */
	private Bitmap renderShadings(String dict1, int[] data1, String dict2, int[] data2, Object... more) throws Exception {
		// Objects 1..6 are the catalog, the pages, the page naming Sh1 and Sh2, its content
		// painting both with sh, and the two shading streams.
		Object[] objs = { "<< /Type /Catalog /Pages 2 0 R >>",
				"<< /Type /Pages /Kids [3 0 R] /Count 1 /MediaBox [0 0 200 100] >>",
				"<< /Type /Page /Parent 2 0 R /Resources << /Shading << /Sh1 5 0 R /Sh2 6 0 R >> >> /Contents 4 0 R >>",
				TestPdf.stream("", "/Sh1 sh /Sh2 sh".getBytes("ISO-8859-1")), TestPdf.stream(dict1, bytes(data1)),
				TestPdf.stream(dict2, bytes(data2)) };
		// Grows the array and copies the extra objects in from index 6, making them objects 7 on.
		objs = java.util.Arrays.copyOf(objs, objs.length + more.length);
		System.arraycopy(more, 0, objs, 6, more.length);
		byte[] pdf = TestPdf.build(objs, "");
		PDFDoc doc = new PDFDoc(TestPdf.write(tmp.getRoot(), "mesh.pdf", pdf).getPath(), null, null, null);
		RenderOutputDev out = new RenderOutputDev(null);
		doc.displayPage(out, 1, 72, 72, 0, false, true, false);
		Bitmap bm = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bm);
		c.drawColor(Color.WHITE);
		RenderComps rc = new RenderComps(c, new Paint(), bm, null);
		rc.setParms(1, 1, 0, 0, new XYRect(0, 0, 200, 100), null, null, null);
		for (Object o : out.getObjs())
			((RenderObj) o).render(rc, rc);
		doc.close();
		return bm;
	}

	/**
	 * The cast narrows each int to one byte, so 255 becomes -1, the same bit pattern 0xff written
	 * into the stream.
	 */
	private static byte[] bytes(int[] v) {
		byte[] b = new byte[v.length];
		for (int i = 0; i < v.length; i++)
			b[i] = (byte) v[i];
		return b;
	}

	@Test
	public void drawsImageThroughItsColorMap() throws Exception {
		// Two RGB pixels in one row: red, then blue.
		byte[] pixels = { (byte) 0xff, 0, 0, 0, 0, (byte) 0xff };
		// The content's cm 100 0 0 50 50 25 maps the image's unit square to x 50..150, y 25..75,
		// which the bounding-box assert below checks.
		byte[] pdf = TestPdf.build(new Object[] { "<< /Type /Catalog /Pages 2 0 R >>",
				"<< /Type /Pages /Kids [3 0 R] /Count 1 /MediaBox [0 0 200 100] >>",
				"<< /Type /Page /Parent 2 0 R /Resources << /XObject << /Im1 5 0 R >> >> /Contents 4 0 R >>",
				TestPdf.stream("", "q 100 0 0 50 50 25 cm /Im1 Do Q".getBytes("ISO-8859-1")),
				TestPdf.stream("/Type /XObject /Subtype /Image /Width 2 /Height 1 /ColorSpace /DeviceRGB"
						+ " /BitsPerComponent 8 /Filter /FlateDecode", TestPdf.deflate(pixels)) }, "");
		File f = TestPdf.write(tmp.getRoot(), "image.pdf", pdf);
		PDFDoc doc = new PDFDoc(f.getPath(), null, null, null);
		RenderOutputDev out = new RenderOutputDev(null);
		doc.displayPage(out, 1, 72, 72, 0, false, true, false);
		ImageObj img = (ImageObj) out.getObjs().elementAt(0);
		assertEquals(new XYRect(50, 25, 100, 50).getRect(), img.userBBox.getRect());
		// The image is encoded at its drawn size, 100x50, before render is called.
		img.encImgObj.setEncodedImage(img.encImgObj.makeEncodedImage(null, 100, 50, 1, 1, 0, 0));
		Bitmap bm = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bm);
		c.drawColor(Color.WHITE);
		RenderComps rc = new RenderComps(c, new Paint(), bm, null);
		rc.setParms(1, 1, 0, 0, new XYRect(0, 0, 200, 100), null, null, null);
		img.render(rc, rc);
		// The left pixel spans x 50..100 and the right one x 100..150, so x 60 is red and x 140 is
		// blue. x 40 lies left of the image, and y 20, which is PDF y 80, lies above its top at
		// 75.
		assertEquals(Color.RED, bm.getPixel(60, 50));
		assertEquals(Color.BLUE, bm.getPixel(140, 50));
		assertEquals(Color.WHITE, bm.getPixel(40, 50));
		assertEquals(Color.WHITE, bm.getPixel(100, 20));
		doc.close();
	}
}
