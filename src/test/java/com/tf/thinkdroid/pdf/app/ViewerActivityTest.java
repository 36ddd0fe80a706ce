/*
 * Follows the path a file manager takes to open a PDF. A VIEW intent with the PDF MIME type is
 * resolved through the manifest, the start activity forwards it to PdfRenderScreen, and the viewer
 * loads and draws the page. open runs this whole chain and returns the file URI, so later checks
 * can find the thumbnail and broadcast for the same document. The tests then check the drawn
 * pixels, the thumbnail saved when the viewer is torn down, and which options-menu items are
 * offered.
 */
package com.tf.thinkdroid.pdf.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.tf.thinkdroid.manager.receiver.ThumbnailReceiver;
import com.tf.thinkdroid.pdf.PdfRenderScreen;
import com.tf.thinkdroid.pdf.pdf.TestPdf;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

	private ActivityController<PdfRenderScreen> c;
	private RenderView rv;
	private final Bitmap bm = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);

	/**
	 * Opens the one-page test PDF as the manager does and waits until its page is loaded.
	 */
	private Uri open() throws Exception {
		// TestPdf.write with no name writes the one-page document whose red rectangle the pixel
		// checks look for.
		Uri uri = Uri.fromFile(TestPdf.write(tmp.getRoot()));
		Intent view = new Intent(Intent.ACTION_VIEW);
		view.setDataAndType(uri, "application/pdf");
		view.addCategory("com.tf.intent.category.DEFAULT");
		// The start activity is created, and the next intent it starts must name PdfRenderScreen.
		Intent resolved = shadowOf(startThroughManifest(view)).getNextStartedActivity();
		assertEquals(PdfRenderScreen.class.getName(), resolved.getComponent().getClassName());

		// The viewer is built from the forwarded intent rather than the original, so whatever the
		// start activity put into it reaches the viewer.
		c = Robolectric.buildActivity(PdfRenderScreen.class, resolved).setup();
		rv = (RenderView) c.get().findViewById(ResourceHelper.getViewId("tfp_render_view"));
		rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		rv.layout(0, 0, 480, 800);
		// Polls at most 1200 rounds of 50 ms, drawing and running the main looper each time. If
		// the page never loads, the loop simply ends without failing, and the tests' own asserts
		// catch it.
		for (int i = 0; i < 1200; i++) {
			rv.draw(new Canvas(bm));
			shadowOf(Looper.getMainLooper()).idle();
			RenderState rs = rv.getRenderState();
			if (rs != null && rs.docLoaded && rs.pageBlocked)
				break;
			Thread.sleep(50);
		}
		return uri;
	}

	@Test
	public void opensAndDrawsPdfFromViewIntent() throws Exception {
		open();
		RenderState rs = rv.getRenderState();
		assertNotNull(rs);
		assertTrue(rs.docLoaded);
		assertEquals(1, rs.getNumPages());
		assertNotNull(rs.pdfRender.getObjs(1));
		rv.draw(new Canvas(bm));
		// Samples every second pixel in each direction, 240 by 400 samples in all. More than 50
		// exactly red samples count as the rectangle being drawn.
		int red = 0;
		for (int x = 0; x < 480; x += 2)
			for (int y = 0; y < 800; y += 2)
				if (bm.getPixel(x, y) == Color.RED)
					red++;
		assertTrue("red rectangle drawn: " + red, red > 50);
	}

	/**
	 * Leaving the viewer saves the shown page as the thumbnail the manager's list reads, and tells
	 * the manager.
	 */
	@Test
	public void leavingTheViewerSavesThePageAsThumbnail() throws Exception {
		// A device with 24 MB or more per app keeps page bitmaps, from which the thumbnail is made.
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setMemoryClass(32);
		Uri uri = open();
		assertTrue(rv.getRenderState().pageBlocked);
		// finish is called before the lifecycle steps, so the activity goes through pause, stop
		// and destroy as a finishing activity.
		c.get().finish();
		c.pause().stop().destroy();
		// loadThumbnail reads back the bitmap the viewer stored for this URI.
		Bitmap thumb = ThumbnailReceiver.loadThumbnail(c.get(), uri);
		assertNotNull(thumb);
		int red = 0;
		// Every thumbnail pixel is checked, using a loose red test (red above 200, green below 80)
		// instead of an exact colour match.
		for (int x = 0; x < thumb.getWidth(); x++)
			for (int y = 0; y < thumb.getHeight(); y++)
				if (Color.red(thumb.getPixel(x, y)) > 200 && Color.green(thumb.getPixel(x, y)) < 80)
					red++;
		assertTrue("red rectangle in the thumbnail: " + red, red > 50);
		// The first broadcast the application sent must be the thumbnail notice for the same URI.
		Intent sent = shadowOf(c.get().getApplication()).getBroadcastIntents().get(0);
		assertEquals("com.tf.intent.action.SAVE_THUMBNAIL", sent.getAction());
		assertEquals(uri, sent.getData());
	}

	/**
	 * Display mode, print and brightness are menu items only where their policy property is
	 * "enabled"; no start sets it, so the viewer opened from the manager offers none of them.
	 */
	@Test
	public void displayModeAndPrintStayOffByPolicy() throws Exception {
		open();
		// onPrepareOptionsMenu alone fills a fresh RoboMenu. Item 9 being present shows the menu
		// was filled at all, while items 34, 37 and 38 must be absent.
		android.view.Menu menu = new org.robolectric.fakes.RoboMenu(c.get());
		c.get().onPrepareOptionsMenu(menu);
		assertNotNull(menu.findItem(9));
		assertNull(menu.findItem(34));
		assertNull(menu.findItem(37));
		assertNull(menu.findItem(38));
	}

	/**
	 * The start activity the manifest routes the intent to, run as Android would start it.
	 */
	private static android.app.Activity startThroughManifest(Intent view) {
		// Resolves the intent against the manifest with no flags. A null result means no activity
		// declares the PDF type.
		android.content.pm.ResolveInfo ri = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(view, 0);
		assertNotNull("no activity for application/pdf", ri);
		Intent start = new Intent(view).setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
		assertEquals(StartTfpActivity.class.getName(), ri.activityInfo.name);
		// Only create is run, which is enough for the start activity to forward the intent.
		return Robolectric.buildActivity(StartTfpActivity.class, start).create().get();
	}
}
