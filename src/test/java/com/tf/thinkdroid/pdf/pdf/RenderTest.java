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
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void rendersRectangleAndTextOfPage() throws Exception {
		File f = TestPdf.write(tmp.getRoot());
		PDFDoc doc = new PDFDoc(f.getPath(), null, null, null);
		assertEquals(1, doc.getNumPages());
		assertEquals(20000, doc.getPageCropWidth(1));
		RenderOutputDev out = new RenderOutputDev(null);
		doc.displayPage(out, 1, 72, 72, 0, false, true, false);
		Vector objs = out.getObjs();
		assertEquals(2, objs.size());
		assertEquals("Hello", ((TextObj) objs.elementAt(1)).text);

		Bitmap bm = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bm);
		c.drawColor(Color.WHITE);
		RenderComps rc = new RenderComps(c, new Paint(), bm, null);
		rc.setParms(1, 1, 0, 0, new XYRect(0, 0, 200, 100), null, null, null);
		for (Object o : objs)
			((RenderObj) o).render(rc, rc);
		// the rectangle: x 10..90, y 10..50 in PDF space is y 50..90 from the top
		assertEquals(Color.RED, bm.getPixel(50, 70));
		assertEquals(Color.WHITE, bm.getPixel(50, 30));
		assertEquals(Color.WHITE, bm.getPixel(95, 70));
		int dark = 0;
		for (int x = 100; x < 170; x++)
			for (int y = 30; y < 52; y++)
				if (Color.red(bm.getPixel(x, y)) < 128)
					dark++;
		assertTrue("text drawn: " + dark, dark > 30);

		Blocker blocker = new Blocker(null, 200, 100);
		blocker.addTextObj((TextObj) objs.elementAt(1));
		blocker.makeBlocks(null);
		assertEquals("Hello", blocker.makeCharValArray());
		assertEquals(1, blocker.makeSearchRects("ell", true, false, false).size());
		doc.close();
	}

	@Test
	public void drawsImageThroughItsColorMap() throws Exception {
		byte[] pixels = { (byte) 0xff, 0, 0, 0, 0, (byte) 0xff };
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
		img.encImgObj.setEncodedImage(img.encImgObj.makeEncodedImage(null, 100, 50, 1, 1, 0, 0));
		Bitmap bm = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bm);
		c.drawColor(Color.WHITE);
		RenderComps rc = new RenderComps(c, new Paint(), bm, null);
		rc.setParms(1, 1, 0, 0, new XYRect(0, 0, 200, 100), null, null, null);
		img.render(rc, rc);
		assertEquals(Color.RED, bm.getPixel(60, 50));
		assertEquals(Color.BLUE, bm.getPixel(140, 50));
		assertEquals(Color.WHITE, bm.getPixel(40, 50));
		assertEquals(Color.WHITE, bm.getPixel(100, 20));
		doc.close();
	}
}
