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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.tf.show.doc.Slide;
import com.tf.show.filter.PptxFixture;
import com.tf.thinkdroid.show.doc.AsyncShowDoc;
import com.tf.thinkdroid.show.graphics.SlideRenderer;
import com.tf.thinkdroid.show.widget.SlideView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowViewerActivityTest {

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
        for (int i = 0; i < 2400; i++) {
            AsyncShowDoc doc = activity.getCore() == null ? null : activity.getCore().getDocument();
            if (doc != null && (doc.isComplete() || doc.getState() < 0) && activity.getActiveSlideView() != null) {
                break;
            }
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private ShowViewerActivity open(String name, byte[] content) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), content);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        intent.addCategory("com.tf.intent.category.DEFAULT");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        controller = Robolectric.buildActivity(ShowViewerActivity.class, intent).setup();
        ShowViewerActivity activity = controller.get();
        waitFor(activity);
        return activity;
    }

    @Test
    public void viewerShowsTheFirstSlide() throws Exception {
        byte[] pptx = PptxFixture.build(new String[][] { { "Quarterly report", "Prepared by the team" },
                { "Agenda", "Results" } });
        ShowViewerActivity activity = open("report.pptx", pptx);

        AsyncShowDoc doc = activity.getCore().getDocument();
        assertNotNull(doc);
        assertTrue("state " + doc.getState() + " error " + doc.getError(), doc.isComplete());
        assertEquals(2, doc.getTotalSlideCount());
        assertEquals(0, activity.getCore().getActiveSlideIndex());

        SlideView view = activity.getActiveSlideView();
        assertNotNull(view);
        Slide slide = view.getSlide();
        assertNotNull(slide);
        assertTrue(view.getSlideWidth() > 0 && view.getSlideHeight() > 0);

        // the slide renders: its title text leaves dark pixels on the white slide
        Bitmap bitmap = Bitmap.createBitmap(view.getSlideWidth(), view.getSlideHeight(), Bitmap.Config.ARGB_8888);
        SlideRenderer.drawSlide(activity, new Canvas(bitmap), slide, false);
        int dark = 0;
        for (int y = 0; y < bitmap.getHeight(); y += 2) {
            for (int x = 0; x < bitmap.getWidth(); x += 2) {
                int p = bitmap.getPixel(x, y);
                if (((p >> 16) & 0xFF) < 128 && ((p >> 8) & 0xFF) < 128 && (p & 0xFF) < 128) {
                    dark++;
                }
            }
        }
        assertTrue("dark pixels " + dark, dark > 0);
    }

    @Test
    public void nextSlideBecomesActive() throws Exception {
        byte[] pptx = PptxFixture.build(new String[][] { { "One", "First" }, { "Two", "Second" } });
        ShowViewerActivity activity = open("two.pptx", pptx);
        activity.getCore().gotoNextSlide();
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, activity.getCore().getActiveSlideIndex());
        assertNotNull(activity.getActiveSlideView());
        assertEquals(activity.getCore().getDocument().getSlide(1), activity.getActiveSlideView().getSlide());
    }

    @Test
    public void noteOpensWithTheSlideNotes() throws Exception {
        byte[] pptx = PptxFixture.build(new String[][] { { "Plan", "Steps", "Speak slowly" } });
        ShowViewerActivity activity = open("notes.pptx", pptx);
        assertTrue(activity.isNoteEnable());
        activity.getAction(com.tf.thinkdroid.sg.R.id.show_action_view_note).action(null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ShowNoteActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Speak slowly", started.getCharSequenceExtra("note").toString().trim());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "land")
    public void zoomOutShrinksTheSlide() throws Exception {
        byte[] pptx = PptxFixture.build(new String[][] { { "One", "First" } });
        ShowViewerActivity activity = open("zoom.pptx", pptx);
        ShowViewHandler handler = activity.getViewHandler();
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
