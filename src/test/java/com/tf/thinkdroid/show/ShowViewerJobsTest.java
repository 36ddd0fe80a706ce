/*
 * Drives the presentation viewer's jobs through its controls and options menu, as a user would.
 * These are the slide list, the portrait flow, modification marking, picking up a slide to move,
 * send, properties, save to, hidden slides, about and the thumbnail on close, plus one text layout
 * check. open writes a PptxFixture deck to the cache folder, starts the viewer with a VIEW intent
 * and polls until the document completes or fails. run fills and triggers the options menu, then
 * returns the activity it started. closeViewer finishes and destroys any viewer a test leaves
 * open.
 */
package com.tf.thinkdroid.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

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

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.Position;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextDocumentUtilities;
import com.tf.show.filter.PptxFixture;
import com.tf.thinkdroid.common.util.DependencyInjector;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.sg.R;
import com.tf.thinkdroid.show.common.widget.DrawableFlowView;
import com.tf.thinkdroid.show.common.widget.DrawableSlidesView;
import com.tf.thinkdroid.show.common.widget.ZoomScrollView;
import com.tf.thinkdroid.show.doc.AsyncShowDoc;
import com.tf.thinkdroid.show.text.RootView;
import com.tf.thinkdroid.show.widget.adapter.ShowDrawableAdapter;

/** The viewer's other jobs, each driven through its menu item or control as the user would. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowViewerJobsTest {

    /**
     * The default two-slide deck passed to PptxFixture.build; each inner array is one slide.
     */
    private static final String[][] SLIDES = { { "One", "First" }, { "Two", "Second" } };

    /**
     * Null when no viewer is open; tests that close the viewer themselves set it to null.
     */
    private ActivityController<ShowViewerActivity> controller;
    /**
     * The deck written by the last open; tests compare its URI, name and bytes.
     */
    private File file;

    @After
    public void closeViewer() {
        // Skipped after a test has closed the viewer itself, so it is not destroyed twice.
        if (controller != null) {
            controller.get().finish();
            controller.pause().stop().destroy();
        }
    }

    /**
     * Each round sleeps 25 ms, then idles the main looper so background work can post its results;
     * idle(4) gives about 100 ms.
     */
    private static void idle(int times) throws Exception {
        for (int i = 0; i < times; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private ShowViewerActivity open(String name) throws Exception {
        return open(name, SLIDES);
    }

    private ShowViewerActivity open(String name, String[][] slides) throws Exception {
        file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), PptxFixture.build(slides));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        // External storage is reported as mounted before the viewer is built.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        controller = Robolectric.buildActivity(ShowViewerActivity.class, intent).setup();
        ShowViewerActivity activity = controller.get();
        // Polls up to 2400 rounds, at least 60 seconds. It stops once the document is complete or
        // its state is below zero.
        for (int i = 0; i < 2400; i++) {
            AsyncShowDoc doc = activity.getCore().getDocument();
            if (doc != null && (doc.isComplete() || doc.getState() < 0)) {
                break;
            }
            idle(1);
        }
        // Four more rounds let work posted after loading finish before the test looks at the
        // views.
        idle(4);
        return activity;
    }

    /** Opens the options menu and taps the item, as the user does. */
    private static Intent run(ShowViewerActivity activity, int itemId) {
        // A PopupMenu only supplies an empty Menu. The activity's own create and prepare callbacks
        // fill it, and the item must exist and be handled.
        Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        assertTrue(menu.performIdentifierAction(itemId, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity takes the intent off the queue, so each call to run sees only
        // what this item started.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        return started;
    }

    @Test
    @Config(qualifiers = "land")
    public void slideListShowsEverySlideAndGoesToTheChosenOne() throws Exception {
        ShowViewerActivity activity = open("list.pptx");
        // The slides button puts a ListView into the front board as its first child.
        activity.findViewById(R.id.show_ui_slides_button).performClick();
        idle(4);
        ViewGroup board = (ViewGroup) activity.findViewById(R.id.show_ui_front_board_content);
        ListView list = (ListView) board.getChildAt(0);
        assertEquals(2, list.getAdapter().getCount());
        assertNotNull(list.getAdapter().getView(1, null, list));
        // Row 1 is the second slide, and indices count from 0.
        list.performItemClick(null, 1, list.getAdapter().getItemId(1));
        idle(10);
        assertEquals(1, activity.getCore().getActiveSlideIndex());
    }

    /** The flow shows the first slide whole at its top, scaled to the screen's width. */
    @Test
    @Config(qualifiers = "port")
    public void portraitShowsTheSlidesInTheFlowView() throws Exception {
        ShowViewerActivity activity = open("flow.pptx");
        DrawableFlowView flow = (DrawableFlowView) activity.findViewById(R.id.show_ui_flow);
        assertNotNull(flow);
        // A slide of drawable width w at zoom z shows w*z wide; this must equal the scroller's
        // width to within 1 pixel.
        float zoom = flow.getZoom();
        float width = flow.getAdapter().getDrawableWidth() * zoom;
        assertEquals(activity.findViewById(R.id.show_ui_flow_scroller).getWidth(), width, 1);
        // Slide 0 must be drawn at the top left, at the scaled size, with the fixture's text and
        // red.
        ShowViewerActivityTest.assertSlideDrawn(flow, 0, 0, width, flow.getAdapter().getDrawableHeight() * zoom,
                ShowViewerActivityTest.PPTX_TEXT, ShowViewerActivityTest.PPTX_RED);
    }

    /** A shape change (type 9, which carries no shape change event) marks the document modified; the flow takes it too. */
    @Test
    @Config(qualifiers = "port")
    public void shapeChangeMarksTheDocumentModified() throws Exception {
        AsyncShowDoc doc = open("shape.pptx").getCore().getDocument();
        controller.get().getCore().getDocumentController().fireDocumentChangeEvent(this, 9, 0, doc.getSlide(0));
        assertTrue(doc.isModified());
        controller.get().finish(false); // as "No" to saving does
        // Nulled so that closeViewer does not finish and destroy the viewer again.
        controller.pause().stop().destroy();
        controller = null;
    }

    /**
     * A long press on a slide whose image is not made yet picks it up to move, its image under the finger. No layout
     * places the slides view, so it is put over the flow here.
     */
    @Test
    @Config(qualifiers = "port")
    public void longPressPicksUpASlideNotYetDrawn() throws Exception {
        ShowViewerActivity activity = open("move.pptx");
        ZoomScrollView scroller = new ZoomScrollView(activity);
        DrawableSlidesView slides = new DrawableSlidesView(activity);
        slides.setSelectionDrawable(new ColorDrawable(Color.BLUE));
        slides.setAdapter(ShowDrawableAdapter.createFlowViewAdapter(activity));
        scroller.addView(slides);
        ((ViewGroup) activity.findViewById(R.id.show_ui_flow_scroller).getParent()).addView(scroller);
        // Sized by hand to 320 by 470 with exact specs, since no layout places it.
        scroller.measure(MeasureSpec.makeMeasureSpec(320, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(470, MeasureSpec.EXACTLY));
        scroller.layout(0, 0, 320, 470);
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        slides.draw(canvas); // the first frame only waits for the orientation
        // 250 ms of looper time passes between the two draws, so the second draw sees the slides.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        slides.draw(canvas);
        // The press lands on the centre of the first slide's box before the long click, so that
        // slide is the one picked up.
        Rect slide = slides.getSelectedBounds();
        slides.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, slide.centerX(), slide.centerY(), 0));
        slides.onLongClick(slides);
        assertTrue(slides.isArranging());
    }

    @Test
    public void sendOffersTheFileToMailApps() throws Exception {
        ShowViewerActivity activity = open("send.pptx");
        // Send wraps an ACTION_SEND intent in a chooser, with the file's URI as the stream and its
        // name as the subject.
        Intent chooser = run(activity, R.id.show_menu_file_send);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(Uri.fromFile(file), mail.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("send.pptx", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void propertiesOpensThePropertiesViewer() throws Exception {
        ShowViewerActivity activity = open("props.pptx");
        Intent started = run(activity, R.id.show_menu_file_properties);
        assertEquals("com.tf.intent.action.VIEW_PROPERTIES", started.getAction());
        assertEquals("props.pptx", started.getStringExtra("filename"));
        assertNotNull(started.getData());
    }

    @Test
    public void saveToCopiesTheFileIntoTheChosenDirectory() throws Exception {
        ShowViewerActivity activity = open("copy.pptx");
        Intent chooser = run(activity, R.id.show_menu_file_save_to);
        assertEquals("com.tf.intent.action.CHOOSE_DIRECTORY", chooser.getAction());
        // A target folder under the files directory, handed back as the directory chooser's answer
        // in selected_dir.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "target");
        dir.mkdirs();
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra("selected_dir", dir.getPath()));
        idle(2);
        File copy = new File(dir, "copy.pptx");
        assertTrue(copy.exists());
        // Byte-for-byte equality shows the copy is unchanged.
        assertTrue(Arrays.equals(Files.readAllBytes(file.toPath()), Files.readAllBytes(copy.toPath())));
    }

    /** The next-slide key skips the hidden slide until the settings' "Show hidden slides" is ticked. */
    @Test
    @Config(qualifiers = "land")
    public void nextSlideReachesAHiddenSlideOnlyWhenTheSettingIsTicked() throws Exception {
        // Three slides, with the middle one, index 1, marked "hidden" in its fifth string.
        ShowViewerActivity activity = open("hidden.pptx",
                new String[][] { SLIDES[0], { "Hidden", "Secret", null, null, "hidden" }, SLIDES[1] });
        View next = activity.findViewById(R.id.show_ui_screen_scroller);
        next.requestFocus(); // as the first key pressed in touch mode gives it
        // Enter on the screen scroller goes to the next slide: from 0 it lands on 2, past the
        // hidden one.
        next.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals(2, activity.getCore().getActiveSlideIndex());
        activity.getCore().gotoSlide(0);
        Intent started = run(activity, R.id.show_menu_preferences);
        assertEquals(ShowPreferences.class.getName(), started.getComponent().getClassName());
        ShowPreferences settings = Robolectric.buildActivity(ShowPreferences.class, started).setup().get();
        ListView list = settings.getListView();
        assertEquals("Show hidden slides", String.valueOf(list.getItemAtPosition(0)));
        // Clicking row 0 ticks the setting. The viewer then gets only a canceled result, yet must
        // still apply the new setting.
        list.performItemClick(list.getChildAt(0), 0, 0);
        settings.finish();
        shadowOf(activity).receiveResult(started, Activity.RESULT_CANCELED, null);
        next.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // From slide 0 the next slide is now the hidden one, at index 1.
        assertEquals(1, activity.getCore().getActiveSlideIndex());
    }

    @Test
    public void aboutOpensTheAboutScreen() throws Exception {
        ShowViewerActivity activity = open("about.pptx");
        Intent started = run(activity, R.id.show_menu_about);
        assertEquals("com.tf.intent.action.VIEW_ABOUT", started.getAction());
        // The about screen is told the product name, taken from the app title string.
        assertEquals(activity.getString(R.string.show_title_app), started.getStringExtra("product"));
    }

    @Test
    public void closingSavesTheThumbnailForTheManager() throws Exception {
        ShowViewerActivity activity = open("thumb.pptx");
        // Closing as a user does: finish, then destroy, which writes the thumbnail.
        activity.finish();
        controller.pause().stop().destroy();
        controller = null;
        // The thumbnail's name is appended straight to the cache folder path for this file's URI.
        File thumbnail = new File(FileUtils.getCacheBaseDirFor(activity.getContentResolver(), Uri.fromFile(file))
                + "thumbnail.png");
        assertTrue(thumbnail.getPath(), thumbnail.length() > 0);
    }

    /** A hanging paragraph (left margin 1440, first-line indent -720) starts its first line where one at 720 does. */
    @Test
    public void firstLineStartsAtTheLeftMarginPlusTheIndent() {
        DependencyInjector.ensureInit(RuntimeEnvironment.getApplication());
        DefaultStyledDocument doc = new DefaultStyledDocument();
        TextDocumentUtilities.insertDocumentText(doc, 0, "One\nTwo");
        SimpleAttributeSet hanging = new SimpleAttributeSet();
        ShowStyleConstants.setLeftIndent(hanging, 1440);
        ShowStyleConstants.setIndent(hanging, -720);
        // Offsets 0 to 4 cover "One" and its line break, so only the first paragraph gets the
        // hanging indent.
        doc.setParagraphAttributes1(0, 4, hanging, false);
        SimpleAttributeSet plain = new SimpleAttributeSet();
        ShowStyleConstants.setLeftIndent(plain, 720);
        // From offset 4, the second paragraph gets a left margin of 720 and no indent.
        doc.setParagraphAttributes1(4, 4, plain, false);
        RootView root = new RootView(RuntimeEnvironment.getApplication(), doc, 400, 100, 1f);

        // Builds the child views so that modelToView can place offsets.
        root.loadChildren();

        // Offsets 0 and 4 are the first characters of the two paragraphs. 1440 - 720 = 720, so
        // both lines start at the same x.
        assertEquals(root.modelToView(4, Position.Bias.Forward).x, root.modelToView(0, Position.Bias.Forward).x);
    }
}
