/*
 * Opens generated PPTX and PPT files in ShowViewerActivity through a VIEW intent. It checks the
 * loaded document, the active slide index and view, navigation to the next slide, notes and zoom.
 * The viewer reads documents and renders slide images on its own threads, so every check first
 * polls: it sleeps briefly and idles the main looper so results posted by those threads are
 * delivered. assertSlideDrawn scans a bitmap of the view for the fixture's text and red rectangle.
 * After each test, the controller kept by open is finished and taken through pause, stop and
 * destroy.
 */
package com.tf.thinkdroid.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tf.show.filter.PptReaderTest;
import com.tf.show.filter.PptxFixture;
import com.tf.thinkdroid.show.doc.AsyncShowDoc;
import com.tf.thinkdroid.show.widget.SlideView;

/**
 * Native graphics make Bitmap, Canvas and view drawing produce real pixels that assertSlideDrawn
 * can read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowViewerActivityTest {

    /**
     * Set by open; if a test fails before an activity is built it stays null, and closeViewer does
     * nothing.
     */
    private ActivityController<ShowViewerActivity> controller;

    @After
    public void closeViewer() {
        if (controller != null) {
            controller.get().finish();
            controller.pause().stop().destroy();
        }
    }

    /** Waits for the reading threads while letting the main looper run. */
    private static void waitFor(ShowViewerActivity activity) throws Exception {
        // Runs at most 2400 rounds of 25 ms, about a minute. It stops once the document is
        // complete or its state is negative, and a slide view is active. If the limit runs out, it
        // returns quietly and the test's own asserts report what is missing.
        for (int i = 0; i < 2400; i++) {
            AsyncShowDoc doc = activity.getCore() == null ? null : activity.getCore().getDocument();
            if (doc != null && (doc.isComplete() || doc.getState() < 0) && activity.getActiveSlideView() != null) {
                break;
            }
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Where the fixtures put the body text box and the red rectangle, as fractions of the slide. */
    static final RectF PPTX_TEXT = new RectF(0.05f, 0.233f, 0.95f, 0.4f);
    static final RectF PPTX_RED = new RectF(0.7f, 0.729f, 0.897f, 0.939f);
    /**
     * The PPT boxes sit slightly differently from the PPTX ones, so each format has its own pair.
     */
    static final RectF PPT_TEXT = new RectF(0.035f, 0.278f, 0.868f, 0.463f);
    static final RectF PPT_RED = new RectF(0.694f, 0.718f, 0.885f, 0.926f);

    /**
     * Draws the view until the slide in its rectangle (left, top, width, height) shows dark text
     * pixels inside the text box and the red rectangle in place, and no red elsewhere on it (the
     * slide images are rendered by the viewer's threads), else fails.
     */
    static void assertSlideDrawn(View view, float left, float top, float width, float height, RectF text, RectF red)
            throws Exception {
        String failure = null;
        // failure starts as null, which is not "", so the loop runs at least once. It ends after
        // the first pass that sets failure to "", or after 400 passes.
        for (int i = 0; i < 400 && !"".equals(failure); i++) {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            int dark = 0, redInside = 0, redArea = 0, redOutside = 0;
            for (int y = 0; y < bitmap.getHeight(); y++) {
                for (int x = 0; x < bitmap.getWidth(); x++) {
                    int p = bitmap.getPixel(x, y);
                    // fx and fy place the pixel in slide fractions, 0..1 across the given
                    // rectangle, matching the RectF boxes.
                    float fx = (x - left) / width, fy = (y - top) / height;
                    // A pixel counts as red when red is above 150 and green and blue are both
                    // below 80, which leaves room for antialiased edges.
                    boolean isRed = Color.red(p) > 150 && Color.green(p) < 80 && Color.blue(p) < 80;
                    // A dark text pixel must be mostly opaque, below 100 in all three channels,
                    // and inside the text box.
                    if (Color.alpha(p) > 128 && Color.red(p) < 100 && Color.green(p) < 100 && Color.blue(p) < 100
                            && text.contains(fx, fy)) {
                        dark++;
                    }
                    if (red.contains(fx, fy)) {
                        redArea++;
                        redInside += isRed ? 1 : 0;
                    } else if (isRed && fx >= 0 && fx < 1 && fy >= 0 && fy < 1) {
                        redOutside++;
                    }
                }
            }
            // A pass needs more than 20 dark pixels, over three quarters of the rectangle red, and
            // stray red under a tenth of its area. With integer division, a 4000-pixel rectangle
            // needs more than 3000 red inside and fewer than 400 outside.
            failure = dark > 20 && redInside > redArea * 3 / 4 && redOutside < redArea / 10 ? ""
                    : "dark text pixels in the text box " + dark + ", red pixels in the rectangle " + redInside
                            + " of " + redArea + ", outside " + redOutside;
            // Gives the rendering threads time and delivers what they posted before the next
            // drawing.
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // On failure, the message holds the counts from the last pass.
        assertEquals("", failure);
    }

    /**
     * Writes the bytes to the app's cache directory and sends a VIEW intent, with the MIME type
     * chosen by the file extension. Storage is marked mounted, and the activity is built through
     * setup. The controller is kept for closeViewer.
     */
    private ShowViewerActivity open(String name, byte[] content) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), content);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), name.endsWith(".ppt") ? "application/vnd.ms-powerpoint"
                : "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        intent.addCategory("com.tf.intent.category.DEFAULT");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        controller = Robolectric.buildActivity(ShowViewerActivity.class, intent).setup();
        ShowViewerActivity activity = controller.get();
        waitFor(activity);
        return activity;
    }

    @Test
    @Config(qualifiers = "land")
    public void viewerShowsTheFirstSlide() throws Exception {
        byte[] pptx = PptxFixture.build(new String[][] { { "Quarterly report", "Prepared by the team" },
                { "Agenda", "Results" } });
        ShowViewerActivity activity = open("report.pptx", pptx);

        AsyncShowDoc doc = activity.getCore().getDocument();
        assertNotNull(doc);
        assertTrue("state " + doc.getState() + " error " + doc.getError(), doc.isComplete());
        // Two rows of strings give two slides, and the viewer starts at index 0.
        assertEquals(2, doc.getTotalSlideCount());
        assertEquals(0, activity.getCore().getActiveSlideIndex());

        SlideView view = activity.getActiveSlideView();
        assertNotNull(view);
        // The view shows the same slide object the document holds at index 0.
        assertEquals(doc.getSlide(0), view.getSlide());
        assertSlideDrawn(view, 0, 0, view.getWidth(), view.getHeight(), PPTX_TEXT, PPTX_RED);
    }

    @Test
    @Config(qualifiers = "land")
    public void viewerShowsTheSlideOfAPpt() throws Exception {
        ShowViewerActivity activity = open("report.ppt", PptReaderTest.buildPpt("Sales", "North\nSouth"));
        SlideView view = activity.getActiveSlideView();
        assertNotNull(view);
        assertSlideDrawn(view, 0, 0, view.getWidth(), view.getHeight(), PPT_TEXT, PPT_RED);
    }

    @Test
    @Config(qualifiers = "land")
    public void nextSlideBecomesActive() throws Exception {
        byte[] pptx = PptxFixture.build(new String[][] { { "One", "First" }, { "Two", "Second" } });
        ShowViewerActivity activity = open("two.pptx", pptx);
        // The slide change runs on the viewer's threads, so the test idles the looper for 40 x 25
        // ms, about one second, before checking index 1.
        activity.getCore().gotoNextSlide();
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, activity.getCore().getActiveSlideIndex());
        assertNotNull(activity.getActiveSlideView());
        SlideView view = activity.getActiveSlideView();
        assertEquals(activity.getCore().getDocument().getSlide(1), view.getSlide());
        assertSlideDrawn(view, 0, 0, view.getWidth(), view.getHeight(), PPTX_TEXT, PPTX_RED);
    }

    @Test
    public void noteOpensWithTheSlideNotes() throws Exception {
        byte[] pptx = PptxFixture.build(new String[][] { { "Plan", "Steps", "Speak slowly" } });
        ShowViewerActivity activity = open("notes.pptx", pptx);
        // The slide's third string becomes its note, so the note action is enabled.
        assertTrue(activity.isNoteEnable());
        activity.getAction(com.tf.thinkdroid.sg.R.id.show_action_view_note).action(null);
        shadowOf(Looper.getMainLooper()).idle();
        // The note action starts ShowNoteActivity with the note text as the "note" extra. The test
        // then builds that activity from the same intent to check its content view.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ShowNoteActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Speak slowly", started.getCharSequenceExtra("note").toString().trim());
        ShowNoteActivity note = Robolectric.buildActivity(ShowNoteActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView content = (TextView) note.findViewById(com.tf.thinkdroid.sg.R.id.show_note_content);
        assertEquals("Speak slowly", content.getText().toString().trim());
    }

    @Test
    @Config(qualifiers = "land")
    public void zoomOutShrinksTheSlide() throws Exception {
        byte[] pptx = PptxFixture.build(new String[][] { { "One", "First" } });
        ShowViewerActivity activity = open("zoom.pptx", pptx);
        ShowViewHandler handler = activity.getViewHandler();
        // The zoom-out is given ten looper rounds. After that, the handler's zoom must be lower
        // and the slide view's scale must equal it within 0.001.
        float before = handler.getZoom();
        activity.getAction(com.tf.thinkdroid.sg.R.id.show_action_zoom_out).action(null);
        for (int i = 0; i < 10; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(before + " -> " + handler.getZoom(), handler.getZoom() < before);
        SlideView view = activity.getActiveSlideView();
        assertNotNull(view);
        assertEquals(handler.getZoom(), view.getScale(), 0.001f);
    }
}
