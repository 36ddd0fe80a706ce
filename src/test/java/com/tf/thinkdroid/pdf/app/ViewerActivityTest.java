package com.tf.thinkdroid.pdf.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.tf.thinkdroid.pdf.PdfRenderScreen;
import com.tf.thinkdroid.pdf.pdf.TestPdf;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * A PDF opened the way the file manager opens files (a VIEW intent with the PDF MIME type) goes
 * through the start activity to the viewer, which loads the document and draws its page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerActivityTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void opensAndDrawsPdfFromViewIntent() throws Exception {
		File f = TestPdf.write(tmp.getRoot());
		Intent view = new Intent(Intent.ACTION_VIEW);
		view.setDataAndType(Uri.fromFile(f), "application/pdf");
		view.addCategory("com.tf.intent.category.DEFAULT");
		Intent resolved = shadowOf(startThroughManifest(view)).getNextStartedActivity();
		assertEquals(PdfRenderScreen.class.getName(), resolved.getComponent().getClassName());

		ActivityController<PdfRenderScreen> c = Robolectric.buildActivity(PdfRenderScreen.class, resolved).setup();
		RenderView rv = (RenderView) c.get().findViewById(ResourceHelper.getViewId("tfp_render_view"));
		rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		rv.layout(0, 0, 480, 800);
		Bitmap bm = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		RenderState rs = null;
		for (int i = 0; i < 200; i++) {
			rv.draw(new Canvas(bm));
			shadowOf(Looper.getMainLooper()).idle();
			rs = rv.getRenderState();
			if (rs != null && rs.docLoaded && rs.pdfRender != null && rs.pdfRender.getObjs(1) != null)
				break;
			Thread.sleep(50);
		}
		assertNotNull(rs);
		assertTrue(rs.docLoaded);
		assertEquals(1, rs.getNumPages());
		assertNotNull(rs.pdfRender.getObjs(1));
		rv.draw(new Canvas(bm));
		int red = 0;
		for (int x = 0; x < 480; x += 2)
			for (int y = 0; y < 800; y += 2)
				if (bm.getPixel(x, y) == Color.RED)
					red++;
		assertTrue("red rectangle drawn: " + red, red > 50);
	}

	/**
	 * The start activity the manifest routes the intent to, run as Android would start it.
	 */
	private static android.app.Activity startThroughManifest(Intent view) {
		android.content.pm.ResolveInfo ri = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(view, 0);
		assertNotNull("no activity for application/pdf", ri);
		Intent start = new Intent(view).setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
		assertEquals(StartTfpActivity.class.getName(), ri.activityInfo.name);
		return Robolectric.buildActivity(StartTfpActivity.class, start).create().get();
	}
}
