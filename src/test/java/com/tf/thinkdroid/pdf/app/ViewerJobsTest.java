/*
 * Exercises viewer jobs on generated documents through the user's entry points: menu items,
 * dialogs, the bookmarks activity, the find manager and touch events. open builds PdfRenderScreen
 * from a VIEW intent and lays the render view out at 480 by 800. For the three-page document it
 * then waits until the document is loaded and the first page is blocked, while the password test
 * uses the file form of open and waits for its dialog instead. Several tests start by calling
 * another test method, to begin from the state that test leaves.
 */
package com.tf.thinkdroid.pdf.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tf.thinkdroid.pdf.PdfRenderScreen;
import com.tf.thinkdroid.pdf.pdf.TestPdf;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The viewer's jobs on a three-page document with an outline: bookmarks, go to page, find and
 * properties, each started the way the user starts it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerJobsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private PdfRenderScreen screen;
	private RenderView rv;
	private final Bitmap bm = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);

	private interface Cond {
		boolean met();
	}

	/**
	 * Polls up to 1500 rounds of 30 ms, drawing into the shared bitmap and running the main looper
	 * each round so that posted work completes. The closing assert turns a timeout into a test
	 * failure.
	 */
	private void waitFor(Cond c) throws InterruptedException {
		for (int i = 0; i < 1500 && !c.met(); i++) {
			rv.draw(new Canvas(bm));
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(30);
		}
		assertTrue(c.met());
	}

	private void open() throws Exception {
		open(TestPdf.write(tmp.getRoot(), "three.pdf", TestPdf.threePages()));
		waitFor(new Cond() {
			public boolean met() {
				RenderState rs = rv.getRenderState();
				return rs != null && rs.docLoaded && rs.pageBlocked;
			}
		});
	}

	/**
	 * Only sets up the activity and view. The caller decides what to wait for, because an
	 * encrypted document shows a password dialog instead of loading.
	 */
	private void open(File f) throws Exception {
		Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(f), "application/pdf");
		view.setClass(org.robolectric.RuntimeEnvironment.getApplication(), PdfRenderScreen.class);
		screen = Robolectric.buildActivity(PdfRenderScreen.class, view).setup().get();
		rv = (RenderView) screen.findViewById(ResourceHelper.getViewId("tfp_render_view"));
		rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		rv.layout(0, 0, 480, 800);
	}

	@Test
	public void passwordDialogOpensProtectedDocument() throws Exception {
		open(TestPdf.write(tmp.getRoot(), "rc4.pdf", com.tf.thinkdroid.pdf.pdf.PasswordTest.encryptedPdf(false)));
		// Waits for the latest dialog to contain the password field, which shows the viewer asked
		// for a password.
		waitFor(new Cond() {
			public boolean met() {
				android.app.Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.findViewById(ResourceHelper.getViewId("tfp_password_edit")) != null;
			}
		});
		AlertDialog dlg = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dlg.findViewById(ResourceHelper.getViewId("tfp_password_edit"))).setText("secret");
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(new Cond() {
			public boolean met() {
				RenderState rs = rv.getRenderState();
				return rs.docLoaded && rs.pageBlocked;
			}
		});
		// Once the password is accepted, page 1's text reads back as "Hello".
		assertEquals("Hello", rv.getRenderState().pdfRender.getPageText(1));
	}

	@Test
	public void bookmarkLeadsToItsPage() throws Exception {
		open();
		// Menu item 9 starts the bookmarks screen for a result, and the test builds that activity
		// from the captured intent.
		shadowOf(screen).clickMenuItem(9);
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		BookmarksScreen bookmarks = Robolectric.buildActivity(BookmarksScreen.class, pick).setup().get();
		ListView list = bookmarks.getListView();
		// The outline has two top-level items. Row 1 is "Chapter 2", whose destination is page 3.
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Chapter 2", ((TextView) row.findViewById(ResourceHelper.getViewId("tfp_name"))).getText().toString());
		list.performItemClick(null, 1, 1);
		assertEquals(Activity.RESULT_OK, shadowOf(bookmarks).getResultCode());
		Intent result = shadowOf(bookmarks).getResultIntent();
		assertEquals(3, result.getIntExtra("page_num", 0));
		// receiveResult hands the bookmarks result back to the viewer as if that activity had
		// returned.
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, result);
		assertEquals(3, rv.getRenderState().pageNum);
	}

	@Test
	public void goToPageDialogShowsThePage() throws Exception {
		open();
		shadowOf(screen).clickMenuItem(8);
		AlertDialog dlg = (AlertDialog) ShadowDialog.getLatestDialog();
		EditText edit = (EditText) dlg.findViewById(ResourceHelper.getViewId("tfp_page_edit"));
		// 9 is beyond the three pages, so confirming leaves the viewer on page 1. The second
		// dialog, with 2, does move it.
		edit.setText("9");
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, rv.getRenderState().pageNum);
		shadowOf(screen).clickMenuItem(8);
		dlg = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dlg.findViewById(ResourceHelper.getViewId("tfp_page_edit"))).setText("2");
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, rv.getRenderState().pageNum);
	}

	@Test
	public void findMovesToThePageWithTheWord() throws Exception {
		open();
		final FindManager fm = rv.getFindManager();
		// findNext does not block, so the test waits until the view has moved to page 3 and the
		// manager holds exactly one hit.
		fm.findNext("three");
		waitFor(new Cond() {
			public boolean met() {
				return rv.getRenderState().pageNum == 3 && fm.getNumHits() == 1;
			}
		});
		assertEquals("three", fm.getHitRect(fm.getHitIndex()).str);
	}

	@Test
	public void goToPageAfterAFindStaysOnThePage() throws Exception {
		// Starts from the state the find test leaves behind: page 3, with one hit.
		findMovesToThePageWithTheWord();
		shadowOf(screen).clickMenuItem(8);
		AlertDialog dlg = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dlg.findViewById(ResourceHelper.getViewId("tfp_page_edit"))).setText("1");
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Stops waiting as soon as the page leaves 1 or page 1 is blocked. The assert then fails
		// if a late find result has pulled the view away from page 1.
		waitFor(new Cond() {
			public boolean met() {
				return rv.getRenderState().pageNum != 1 || rv.getRenderState().pageBlocked;
			}
		});
		assertEquals(1, rv.getRenderState().pageNum);
	}

	@Test
	public void zoomMenuScalesThePage() throws Exception {
		open();
		shadowOf(screen).clickMenuItem(android.view.Menu.FIRST + 25 + 5);
		int at100 = rv.getRenderState().rc.getDevRect(1).width;
		shadowOf(screen).clickMenuItem(android.view.Menu.FIRST + 25 + 3);
		int at50 = rv.getRenderState().rc.getDevRect(1).width;
		// The second menu item must give half the first item's width, allowing 2 pixels for
		// rounding.
		assertEquals(at100 / 2f, at50, 2);
		// The minimum width keeps the half-width check from passing on a page too small to
		// measure.
		assertTrue(at100 > 200);
	}

	@Test
	public void readingViewLaysOutThePageText() throws Exception {
		open();
		// Menu item 4 turns on readMode. The wait needs reflow blocks for the current page as well
		// as a blocked page.
		shadowOf(screen).clickMenuItem(4);
		waitFor(new Cond() {
			public boolean met() {
				RenderState rs = rv.getRenderState();
				java.util.Vector blocks = rs.pdfRender.getReflowBlocks(rs.pageNum);
				return rs.readMode && rs.pageBlocked && blocks != null && !blocks.isEmpty();
			}
		});
		assertEquals("Page one", rv.getRenderState().pdfRender.getPageText(1));
	}

	@Test
	public void findInReadingViewMarksTheWordShown() throws Exception {
		// Begins in reading view on page 1.
		readingViewLaysOutThePageText();
		rv.draw(new Canvas(bm));
		android.graphics.Rect ink = null;
		// Every pixel with a red component below 100 counts as ink, and ink grows to the bounding
		// box of all such pixels.
		for (int x = 0; x < bm.getWidth(); x++)
			for (int y = 0; y < bm.getHeight(); y++)
				if (android.graphics.Color.red(bm.getPixel(x, y)) < 100) {
					if (ink == null)
						ink = new android.graphics.Rect(x, y, x + 1, y + 1);
					ink.union(x, y);
				}
		final FindManager fm = rv.getFindManager();
		// The lower-case "page one" still gives one hit against the page text "Page one", so the
		// search ignores case.
		fm.findNext("page one");
		waitFor(new Cond() {
			public boolean met() {
				return fm.getNumHits() == 1;
			}
		});
		// the hit's box is the box of the line's ink
		android.graphics.Rect hit = rv.getScreenRect(1, (com.tf.thinkdroid.pdf.render.XYRect) fm.getHitRect(0).rects.firstElement());
		// The left and right edges must match within 5 pixels, and the hit must cover the ink
		// vertically while staying under twice the ink's height.
		assertTrue(ink + " " + hit, Math.abs(hit.left - ink.left) < 5 && Math.abs(hit.right - ink.right) < 5
				&& hit.top <= ink.top && hit.bottom >= ink.bottom && hit.height() < ink.height() * 2);
	}

	@Test
	public void dragInReadingViewCopiesTheWordUnderTheFinger() throws Exception {
		readingViewLaysOutThePageText();
		final FindManager fm = rv.getFindManager();
		fm.findNext("one");
		waitFor(new Cond() {
			public boolean met() {
				return fm.getNumHits() == 1;
			}
		});
		// The hit's screen rectangle locates the word, and the search is stopped before selection
		// starts.
		android.graphics.Rect word = rv.getScreenRect(1, (com.tf.thinkdroid.pdf.render.XYRect) fm.getHitRect(0).rects.firstElement());
		fm.stop();
		rv.startSelection(5);
		// down at the word's start, move to its end, up: the words under the finger are copied
		int[] xs = { word.left + 2, word.right - 2, word.right - 2 };
		for (int i = 0; i < 3; i++)
			rv.onTouchEvent(android.view.MotionEvent.obtain(0, 0, new int[] { 0, 2, 1 }[i], xs[i], word.centerY(), 0));
		android.content.ClipboardManager cb = (android.content.ClipboardManager) screen.getSystemService("clipboard");
		// The clipboard must then hold exactly the word.
		assertEquals("one", String.valueOf(cb.getText()));
	}

	@Test
	public void pageLinksLeadToPageAndAddress() throws Exception {
		open();
		final RenderState rs = rv.getRenderState();
		// Page 1's link rectangles may not be ready at once, so the test polls until both are
		// present.
		waitFor(new Cond() {
			public boolean met() {
				java.util.Vector v = rs.pdfRender.getLinkRects(false, 1);
				return v != null && v.size() == 2;
			}
		});
		java.util.Vector links = rs.pdfRender.getLinkRects(false, 1);
		com.tf.thinkdroid.pdf.blocker.PageRect toPage = (com.tf.thinkdroid.pdf.blocker.PageRect) links.elementAt(0);
		assertEquals(3, toPage.type);
		// LinkTarget resolves the first link against pdfRender to page 2.
		assertEquals(2, new LinkTarget(toPage.link, rs.pdfRender).getPageNum());
		// the link's box: x 0..50, y 0..20 from the bottom of the 100 pt high page
		com.tf.thinkdroid.pdf.render.XYRect r = (com.tf.thinkdroid.pdf.render.XYRect) toPage.rects.firstElement();
		assertEquals(0, r.x);
		// 80 is the link box's top edge, 100 minus 20, counted from the top of the page.
		assertEquals(80, r.y);
		assertEquals("http://example.com/", ((com.tf.thinkdroid.pdf.blocker.PageRect) links.elementAt(1)).str);
	}

	@Test
	public void propertiesShowTheDocumentInformation() throws Exception {
		open();
		// Menu item 16 opens the properties dialog, whose title and author fields show the
		// document information.
		shadowOf(screen).clickMenuItem(16);
		AlertDialog dlg = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Three pages", ((TextView) dlg.findViewById(ResourceHelper.getViewId("tfp_prop_title"))).getText().toString());
		assertEquals("Tester", ((TextView) dlg.findViewById(ResourceHelper.getViewId("tfp_prop_author"))).getText().toString());
	}
}
