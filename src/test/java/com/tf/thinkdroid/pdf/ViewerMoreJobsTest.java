/*
 * Drives the viewer activity through a real ACTION_VIEW start on a generated three-page PDF, then
 * checks each job by its visible effect on RenderState or on the intents and dialogs it produces.
 * Every test first calls open, which builds the activity with an explicit component, lays the
 * render view out at 480 by 800 and polls until the document is loaded and the first page is
 * blocked. Only after that do menu clicks and synthetic touches have a page to act on. Gestures go
 * straight to onTouchEvent with hand-made timestamps, so the test controls their timing fully.
 */
package com.tf.thinkdroid.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;

import com.tf.thinkdroid.pdf.app.RenderState;
import com.tf.thinkdroid.pdf.app.RenderView;
import com.tf.thinkdroid.pdf.app.ResourceHelper;
import com.tf.thinkdroid.pdf.pdf.TestPdf;

import java.io.ByteArrayInputStream;
import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The viewer's remaining jobs on the three-page document, each started the way the user starts
 * it: paging by dragging, zoom by double tap, send, save and about.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerMoreJobsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private PdfRenderScreen screen;
	private RenderView rv;
	/**
	 * The bitmap has the same 480 by 800 size the render view is laid out at, and every wait round
	 * redraws the view into it.
	 */
	private final Bitmap bm = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);

	private interface Cond {
		boolean met();
	}

	/**
	 * Polls up to 1500 rounds, about 45 seconds with the 30 ms sleeps. Each round draws into the
	 * shared bitmap and runs the main looper's queued work, so anything the view posts gets a
	 * chance to complete. The final assert turns a timeout into a failure instead of letting the
	 * test go on with a half-loaded document.
	 */
	private void waitFor(Cond c) throws InterruptedException {
		for (int i = 0; i < 1500 && !c.met(); i++) {
			rv.draw(new Canvas(bm));
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(30);
		}
		assertTrue(c.met());
	}

	private void open(Uri uri) throws Exception {
		Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/pdf");
		view.setClass(RuntimeEnvironment.getApplication(), PdfRenderScreen.class);
		// setup() runs the activity through create, start and resume before the view is looked up.
		screen = Robolectric.buildActivity(PdfRenderScreen.class, view).setup().get();
		rv = (RenderView) screen.findViewById(ResourceHelper.getViewId("tfp_render_view"));
		// The view is measured and laid out by hand so that its page geometry matches the 480 by
		// 800 bitmap it is drawn into.
		rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		rv.layout(0, 0, 480, 800);
		waitFor(new Cond() {
			public boolean met() {
				RenderState rs = rv.getRenderState();
				return rs != null && rs.docLoaded && rs.pageBlocked;
			}
		});
	}

	/**
	 * Returns the written file so the send test can compare the attached stream URI with it.
	 */
	private File open() throws Exception {
		File f = TestPdf.write(tmp.getRoot(), "three.pdf", TestPdf.threePages());
		open(Uri.fromFile(f));
		return f;
	}

	/**
	 * Builds a one-pointer MotionEvent at (x, y) and recycles it as soon as the view has handled
	 * it, so the view must not hold on to the event.
	 */
	private void touch(int action, long down, long at, float x, float y) {
		MotionEvent e = MotionEvent.obtain(down, at, action, x, y, 0);
		rv.onTouchEvent(e);
		e.recycle();
	}

	/**
	 * Drags the page by dy pixels in ten steps and holds still before lifting, so no fling
	 * follows.
	 */
	private void drag(int y, int dy) {
		long t = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, t, t, 240, y);
		// Step i reaches y + i*dy/10. For drag(700, -120) that is 688, 676 and so on down to 580,
		// with the steps fifty milliseconds apart.
		for (int i = 1; i <= 10; i++)
			touch(MotionEvent.ACTION_MOVE, t, t + i * 50, 240, y + i * dy / 10);
		// The last move repeats the end point a second later, so the latest velocity is zero when
		// the finger lifts.
		touch(MotionEvent.ACTION_MOVE, t, t + 1000, 240, y + dy);
		touch(MotionEvent.ACTION_UP, t, t + 1010, 240, y + dy);
		// Drawing once after the lift means the page number is read after a frame has been drawn.
		rv.draw(new Canvas(bm));
	}

	@Test
	public void draggingPagesThrough() throws Exception {
		open();
		// The view must still be on page 1 after this menu item is clicked and before any drag.
		shadowOf(screen).clickMenuItem(Menu.FIRST + 25 + 7);
		assertEquals(1, rv.getRenderState().pageNum);
		// Dragging up by 120 pixels from near the bottom moves on to page 2. Dragging down by 600
		// from near the top brings the view back to page 1.
		drag(700, -120);
		assertEquals(2, rv.getRenderState().pageNum);
		drag(100, 600);
		assertEquals(1, rv.getRenderState().pageNum);
	}

	@Test
	public void doubleTapZoomsTo100Percent() throws Exception {
		open();
		shadowOf(screen).clickMenuItem(Menu.FIRST + 25 + 5);
		// Width of page 1 in device pixels after the first menu item. The second item changes the
		// zoom, and the double tap must bring the width back to exactly this value.
		int at100 = rv.getRenderState().rc.getDevRect(1).width;
		shadowOf(screen).clickMenuItem(Menu.FIRST + 25 + 3);
		long t = SystemClock.uptimeMillis();
		// Two taps at the same point, each 50 ms long and starting 150 ms apart, make up the
		// double tap.
		touch(MotionEvent.ACTION_DOWN, t, t, 100, 50);
		touch(MotionEvent.ACTION_UP, t, t + 50, 100, 50);
		touch(MotionEvent.ACTION_DOWN, t + 150, t + 150, 100, 50);
		touch(MotionEvent.ACTION_UP, t + 150, t + 200, 100, 50);
		// Idling the main looper runs any work the view posted for the double tap before the width
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(at100, rv.getRenderState().rc.getDevRect(1).width);
	}

	/**
	 * Multi-pointer variant. The flat array holds x, y pairs, and Start.touch builds the event
	 * from it.
	 */
	private void touch(int action, long down, long at, float[] xy) {
		MotionEvent e = com.tf.thinkdroid.Start.touch(action, down, at, xy);
		rv.onTouchEvent(e);
		e.recycle();
	}

	@Test
	public void pinchSpreadZoomsIn() throws Exception {
		open();
		shadowOf(screen).clickMenuItem(Menu.FIRST + 25 + 3);
		int before = rv.getRenderState().rc.getDevRect(1).width;
		long t = SystemClock.uptimeMillis();
		// Pointer-down for pointer index 1, with the index carried in the action's index bits.
		int second = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		touch(MotionEvent.ACTION_DOWN, t, t, new float[] { 200, 300 });
		// The two fingers start 80 pixels apart, at x 200 and 280, and each moves 20 pixels
		// outward per step. They end at 120 and 360, 240 apart, which is three times the starting
		// distance.
		touch(second, t, t + 10, new float[] { 200, 300, 280, 300 });
		for (int i = 0; i <= 4; i++)
			touch(MotionEvent.ACTION_MOVE, t, t + 20 + i * 20, new float[] { 200 - i * 20, 300, 280 + i * 20, 300 });
		touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), t, t + 200,
				new float[] { 120, 300, 360, 300 });
		touch(MotionEvent.ACTION_UP, t, t + 210, new float[] { 120, 300 });
		rv.draw(new Canvas(bm));
		// The assert asks only for more than double the width, leaving room below the threefold
		// spread of the fingers.
		assertTrue(rv.getRenderState().rc.getDevRect(1).width > before * 2);
	}

	@Test
	public void sendAttachesTheDocument() throws Exception {
		File f = open();
		// Menu item 3 must start a chooser wrapping an ACTION_SEND. That intent carries the opened
		// file's own URI as its stream and the file name in its subject.
		shadowOf(screen).clickMenuItem(3);
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("application/pdf", send.getType());
		assertEquals(Uri.fromFile(f), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT).contains("three.pdf"));
	}

	@Test
	public void saveKeepsTheCopyOfAContentDocument() throws Exception {
		final byte[] pdf = TestPdf.threePages();
		Uri uri = Uri.parse("content://com.example.docs/doc/three.pdf");
		// The shadow content resolver serves the PDF bytes for this content URI, so the viewer
		// reads a document that has no file path of its own.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri,
				() -> new ByteArrayInputStream(pdf));
		open(uri);
		// canSave must already be true for the content document before the save is asked for.
		assertTrue(rv.canSave());
		shadowOf(screen).clickMenuItem(2);
		AlertDialog dlg = (AlertDialog) ShadowDialog.getLatestDialog();
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		RenderState rs = rv.getRenderState();
		// After the dialog is confirmed, the saved path is the viewer's temp copy, and that copy's
		// length equals the number of bytes served, so the whole stream was copied.
		assertEquals(rs.tempFile.getPath(), rs.savedPathName);
		assertEquals(pdf.length, rs.tempFile.length());
	}

	@Test
	public void aboutStartsTheAboutScreen() throws Exception {
		open();
		// Menu item 19 must start the about screen, with the app name from resources as the
		// product extra.
		shadowOf(screen).clickMenuItem(19);
		Intent about = shadowOf(screen).getNextStartedActivity();
		assertEquals("com.tf.intent.action.VIEW_ABOUT", about.getAction());
		assertEquals(screen.getString(ResourceHelper.getStringId("tfp_app_name")), about.getStringExtra("product"));
	}
}
