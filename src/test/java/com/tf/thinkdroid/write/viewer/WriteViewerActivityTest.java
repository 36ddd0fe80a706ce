/*
 * Robolectric tests of WriteViewerActivity. Each test writes a WordML, text or .doc file to the
 * cache directory, starts the viewer with the manager's VIEW intent, waits for it to load or lay
 * out, and then drives one feature through an action, menu item, key, touch or preference. It then
 * checks the model, the root view, the started intents or the drawn pixels. start stores the
 * viewer in controller, open adds the wait for loading, and closeViewer tears the viewer down
 * unless the test has already done so and cleared the field. settle advances the main looper's
 * clock, touch dispatches built motion events, and draw and count measure colours in a rendered
 * bitmap.
 */
package com.tf.thinkdroid.write.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Iterator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.app.Activity;
import android.app.AlertDialog;
import android.preference.PreferenceManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.tf.thinkdroid.common.widget.TFScrollView;
import com.tf.thinkdroid.manager.receiver.ThumbnailReceiver;
import com.tf.thinkdroid.sg.R;
import com.tf.thinkdroid.write.viewer.action.Find;
import com.tf.thinkdroid.write.viewer.ui.PasswordDialog;
import com.tf.thinkdroid.write.viewer.ui.WriteViewerPreferences;
import com.tf.write.model.Document;
import com.tf.write.model.Selection;
import com.tf.write.model.Story;
import com.tf.write.model.util.ModelUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WriteViewerActivityTest {

    /**
     * Two paragraphs, the second a bold run; save-to compares the copied file with this exact
     * string.
     */
    private static final String XML = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
            + "<w:wordDocument xmlns:w=\"http://schemas.microsoft.com/office/word/2003/wordml\"><w:body>"
            + "<w:p><w:r><w:t>Quarterly report</w:t></w:r></w:p>"
            + "<w:p><w:r><w:rPr><w:b/></w:rPr><w:t>Sales grew</w:t></w:r></w:p>"
            + "</w:body></w:wordDocument>";

    /** Waits for the viewer's loading threads while letting the main looper run. */
    private static void waitFor(WriteViewerActivity activity) throws Exception {
        // At most 2400 rounds of 25 ms, about a minute; the method does not fail on timeout, so
        // the caller's assertions report a load that never finished.
        for (int i = 0; i < 2400 && (activity.getRootView() == null || !activity.isLoadCompleted()); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Assigned by start; the thumbnail test sets it to null after closing the viewer itself.
     */
    private ActivityController<WriteViewerActivity> controller;

    /** The app keeps one viewer at a time: each test closes its own. */
    @After
    public void closeViewer() {
        if (controller != null) {
            controller.get().finish();
            controller.pause().stop().destroy();
        }
    }

    /** Opens the report through the viewer as the manager's VIEW intent does. */
    private WriteViewerActivity openReport() throws Exception {
        return open("report.xml", "text/xml", XML.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * start followed by waitFor; tests that must answer a dialog during loading call start
     * directly instead.
     */
    private WriteViewerActivity open(String name, String type, byte[] content) throws Exception {
        WriteViewerActivity activity = start(name, type, content);
        waitFor(activity);
        return activity;
    }

    /** Starts the viewer on the file as the manager's VIEW intent does, without waiting for the load. */
    private WriteViewerActivity start(String name, String type, byte[] content) throws Exception {
        // The file lives in the app's cache directory, and its URI becomes the intent's data,
        // which the send and thumbnail tests read back.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), content);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), type);
        intent.addCategory("com.tf.intent.category.DEFAULT");
        // External storage is marked mounted before setup, so the state is in place while the
        // activity is created.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        controller = Robolectric.buildActivity(WriteViewerActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void viewerOpensADocument() throws Exception {
        WriteViewerActivity activity = openReport();

        Document document = activity.getDocument();
        assertNotNull(document);
        assertNotNull(activity.getRootView());
        assertTrue(activity.isLoadCompleted());
        Iterator<Story.Element> it = ModelUtils.getParagraphElementIterator(document);
        Story.Element first = it.next();
        assertEquals("Quarterly report\n", first.getStory().getText(first.getStartOffset(), first.getEndOffset() - first.getStartOffset()));
        assertEquals("report.xml", activity.getFileName());
    }

    @Test
    public void zoomInTakesTheNextStep() throws Exception {
        WriteViewerActivity activity = openReport();
        assertEquals(1.0f, activity.getRootView().getZoomFactor(), 0.001f);
        // Actions are invoked directly with a null argument; one zoom-in step takes the factor
        // from 1.0 to 1.25.
        activity.getAction(R.id.write_action_zoom_in).action(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1.25f, activity.getRootView().getZoomFactor(), 0.001f);
    }

    @Test
    public void findSelectsEveryMatch() throws Exception {
        WriteViewerActivity activity = openReport();
        ((Find) activity.getAction(R.id.write_action_find)).onKeywordChange("R");
        Selection selection = activity.getDocument().getSelection();
        // Matches are collected off the main thread, so the test polls for up to 1000 rounds of 25
        // ms; the capital R finding lowercase letters shows the search ignores case.
        for (int i = 0; i < 1000 && selection.getRanges().length < 5; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // "Quarterly report" holds r four times, "Sales grew" once
        assertEquals(5, selection.getRanges().length);
        // Besides the range count, the selection must report that something is selected.
        assertTrue(selection.hasSelection());
    }

    @Test
    public void displayModeSwitchesToFlowView() throws Exception {
        WriteViewerActivity activity = openReport();
        assertFalse(activity.getRootView().isFlowView());
        // Display mode opens a list dialog; choosing item 1 switches to the flow view.
        activity.getAction(R.id.write_action_display_mode).action(null);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getRootView().isFlowView());
        // The choice sets display mode 1 and is also stored under "write_pref_key_flow_view", so
        // it applies to documents opened later.
        assertEquals(1, activity.getRootView().getDisplayMode());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("write_pref_key_flow_view", false));
    }

    @Test
    public void textFileAsksForItsEncodingThenOpens() throws Exception {
        // start is used instead of open because the load waits for the encoding dialog, and open
        // would block on it until timeout.
        WriteViewerActivity activity = start("notes.txt", "text/plain", "plain words\nsecond line".getBytes(StandardCharsets.US_ASCII));
        // Polls up to 1000 rounds of 25 ms for the encoding dialog to appear.
        for (int i = 0; i < 1000 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        // The positive button accepts the encoding the dialog proposes; only after that does
        // loading go on.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(activity);
        Iterator<Story.Element> it = ModelUtils.getParagraphElementIterator(activity.getDocument());
        Story.Element first = it.next();
        assertEquals("plain words\n", first.getStory().getText(first.getStartOffset(), first.getEndOffset() - first.getStartOffset()));
        // The first line becomes the first paragraph, with its newline as the paragraph mark, and
        // the document is flagged as plain text.
        assertTrue(activity.getDocument().isPlainText());
    }

    @Test
    public void saveToCopiesTheOpenedFileIntoTheChosenFolder() throws Exception {
        WriteViewerActivity activity = openReport();
        // Save-to starts the directory picker for a result; receiveResult below answers for the
        // picker under "selected_dir".
        activity.getAction(R.id.write_action_show_save_to_activity).action(null);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.tf.intent.action.CHOOSE_DIRECTORY", chooser.getAction());
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "saved");
        dir.mkdirs();
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("selected_dir", dir.getPath()));
        shadowOf(Looper.getMainLooper()).idle();
        // The copy keeps the opened file's name and matches the original XML exactly.
        assertEquals(XML, new String(Files.readAllBytes(new File(dir, "report.xml").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void propertiesShowsTheOpenedFile() throws Exception {
        WriteViewerActivity activity = openReport();
        // The properties action is invoked through its menu-click handler with a null item.
        activity.getAction(R.id.write_action_show_properties_activity).onMenuItemClick(null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tf.intent.action.VIEW_PROPERTIES", started.getAction());
        assertEquals("report.xml", started.getStringExtra("filename"));
    }

    @Test
    public void preferencesAreAppliedWhenTheirScreenCloses() throws Exception {
        WriteViewerActivity activity = openReport();
        // Opening preferences is expected to start WriteViewerPreferences for a result, which is
        // what lets the viewer reapply settings on return.
        activity.getAction(R.id.write_action_show_preferences_activity).onMenuItemClick(null);
        Intent prefs = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(WriteViewerPreferences.class.getName(), prefs.getComponent().getClassName());
        // The settings screen is created for real, but the preference is written directly rather
        // than through its UI.
        Robolectric.buildActivity(WriteViewerPreferences.class, prefs).setup();
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("write_pref_key_show_all_marks", true).commit();
        // RESULT_CANCELED is enough: the viewer rereads its preferences whatever the result code.
        shadowOf(activity).receiveResult(prefs, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getRootView().isAllMarksVisible());
    }

    /**
     * Template for a level-0 list paragraph; %d is the ilfo of the list instance and %s is the
     * paragraph text.
     */
    private static final String LIST_PARA = "<w:p><w:pPr><w:listPr><w:ilvl w:val=\"0\"/><w:ilfo w:val=\"%d\"/></w:listPr></w:pPr>"
            + "<w:r><w:t>%s</w:t></w:r></w:p>";

    /** The list texts of the laid-out first lines, in document order. */
    private static void collectListTexts(com.tf.write.view.AbstractView view, java.util.List<String> texts) {
        if (view == null) {
            return;
        }
        if (view instanceof com.tf.write.view.LineView) {
            if (((com.tf.write.view.LineView) view).getListText() != null) {
                texts.add(((com.tf.write.view.LineView) view).getListText());
            }
            return;
        }
        for (int i = 0; i < view.getViewCount(); i++) {
            collectListTexts(view.getView(i), texts);
        }
    }

    @Test
    public void listsAreLaidOutWithTheirNumbersAndBullets() throws Exception {
        // listDef 0 numbers with "%1." and listDef 1 uses a bullet; ilfo 1 maps to def 0 and ilfo
        // 2 to def 1. "Steps" belongs to no list, so only three list texts are expected.
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
                + "<w:wordDocument xmlns:w=\"http://schemas.microsoft.com/office/word/2003/wordml\"><w:lists>"
                + "<w:listDef w:listDefId=\"0\"><w:lvl w:ilvl=\"0\"><w:start w:val=\"1\"/><w:nfc w:val=\"0\"/><w:lvlText w:val=\"%1.\"/></w:lvl></w:listDef>"
                + "<w:listDef w:listDefId=\"1\"><w:lvl w:ilvl=\"0\"><w:start w:val=\"1\"/><w:nfc w:val=\"23\"/><w:lvlText w:val=\"\uF0B7\"/></w:lvl></w:listDef>"
                + "<w:list w:ilfo=\"1\"><w:ilst w:val=\"0\"/></w:list><w:list w:ilfo=\"2\"><w:ilst w:val=\"1\"/></w:list>"
                + "</w:lists><w:body><w:p><w:r><w:t>Steps</w:t></w:r></w:p>"
                + String.format(LIST_PARA, 1, "first") + String.format(LIST_PARA, 1, "second")
                + String.format(LIST_PARA, 2, "point") + "</w:body></w:wordDocument>";
        WriteViewerActivity activity = open("list.xml", "text/xml", xml.getBytes(StandardCharsets.UTF_8));
        java.util.List<String> texts = new java.util.ArrayList<String>();
        // the root view lays the paragraphs out on its own thread after the load
        for (int i = 0; i < 2400 && texts.size() < 3; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            texts.clear();
            collectListTexts(activity.getRootView().getDocumentView(), texts);
        }
        assertEquals(java.util.Arrays.asList("1.", "2.", "\u25CF"), texts);
    }

    /** A document of n short paragraphs, taller than the screen from about 30 on. */
    private WriteViewerActivity openLines(int n) throws Exception {
        // Each paragraph is "Line i" for i from 0 to n-1.
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < n; i++) {
            body.append("<w:p><w:r><w:t>Line ").append(i).append("</w:t></w:r></w:p>");
        }
        return openBody("lines.xml", body.toString());
    }

    private WriteViewerActivity openBody(String name, String body) throws Exception {
        // Wraps the body in a WordML document that also declares the VML namespace, which the
        // picture test's v:shape needs.
        return open(name, "text/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
                + "<w:wordDocument xmlns:w=\"http://schemas.microsoft.com/office/word/2003/wordml\""
                + " xmlns:v=\"urn:schemas-microsoft-com:vml\"><w:body>" + body + "</w:body></w:wordDocument>")
                .getBytes(StandardCharsets.UTF_8));
    }

    /** Lets the main looper run for the given time (layouts, scroll animations, posted work). */
    private static void settle(int millis) throws Exception {
        // millis/50 rounds, each sleeping 10 ms of real time and advancing the looper's clock by
        // 50 ms; settle(200) gives 4 rounds, and anything under 50 runs none.
        for (int i = 0; i < millis / 50; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Waits until the root view has laid out the document's paragraphs. */
    private static void waitForLayout(WriteViewerActivity activity) throws Exception {
        // Waits until the document view has child views and the root view has a width, for at most
        // 1600 calls of settle(50); it then settles another 200 ms for the layout work that
        // follows.
        for (int i = 0; i < 1600 && (activity.getRootView().getDocumentView() == null
                || activity.getRootView().getDocumentView().getViewCount() == 0 || activity.getRootView().getWidth() == 0); i++) {
            settle(50);
        }
        settle(200);
    }

    /** Hands a touch to the activity as the window does; xy holds each finger's window position. */
    private static void touch(Activity activity, int action, long down, long at, float... xy) {
        // Start.touch builds the event from the action, the two times and the coordinates; it is
        // recycled once the activity has handled it.
        android.view.MotionEvent e = com.tf.thinkdroid.Start.touch(action, down, at, xy);
        activity.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Picks an item of the viewer's options menu, as built by the viewer itself. */
    private static void pickMenuItem(WriteViewerActivity activity, int id) {
        // Only onCreateOptionsMenu is called, so the item's action is the one the viewer itself
        // attached to it.
        Menu menu = new PopupMenu(activity, activity.getContainerView()).getMenu();
        activity.onCreateOptionsMenu(menu);
        assertTrue(menu.performIdentifierAction(id, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view drawn into a bitmap, as the screen shows it. */
    private static Bitmap draw(android.view.View view) {
        // The height is capped at 400 rows to bound the pixel scan in count; the full width is
        // kept.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), Math.min(view.getHeight(), 400), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The pixels at or below row top whose colour is within tolerance of the given one. */
    private static int count(Bitmap bitmap, int top, int color, int tolerance) {
        // A pixel counts when the sum of its absolute red, green and blue differences is at most
        // tolerance, with alpha ignored; for example (60,60,60) against black sums to 180, which
        // is within 200.
        int n = 0;
        for (int y = top; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int p = bitmap.getPixel(x, y);
                if (Math.abs(Color.red(p) - Color.red(color)) + Math.abs(Color.green(p) - Color.green(color))
                        + Math.abs(Color.blue(p) - Color.blue(color)) <= tolerance) {
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    public void scrollingToolsShowTheGotoControlsThatScrollThePages() throws Exception {
        // The preference is written before the viewer opens, so the scrolling tools are enabled
        // from the first load.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("write_pref_key_show_scrolling_tools", true).commit();
        WriteViewerActivity activity = openLines(80);
        waitForLayout(activity);
        TFScrollView container = activity.getContainerView();
        // With 80 lines the page is more than twice the visible height, so end, previous, begin
        // and next each land on a different offset.
        assertTrue(activity.getRootView().getHeight() > 2 * container.getHeight());
        assertEquals(View.GONE, activity.getGotoControls().getVisibility());
        long t = SystemClock.uptimeMillis();
        // A short tap at (100,150) makes the goto controls visible.
        touch(activity, MotionEvent.ACTION_DOWN, t, t, 100, 150);
        touch(activity, MotionEvent.ACTION_UP, t, t + 50, 100, 150);
        assertEquals(View.VISIBLE, activity.getGotoControls().getVisibility());

        // end is the largest scroll offset; previous from there goes up one visible height, and
        // next from 0 goes down one visible height.
        int end = activity.getRootView().getHeight() - container.getHeight();
        assertEquals(end, clickGoto(activity, R.id.write_control_goto_end));
        assertEquals(end - container.getHeight(), clickGoto(activity, R.id.write_control_goto_previous));
        assertEquals(0, clickGoto(activity, R.id.write_control_goto_begin));
        assertEquals(container.getHeight(), clickGoto(activity, R.id.write_control_goto_next));
    }

    /** Clicks a goto button and lets the scroll run its frames; returns where it ends. */
    private static int clickGoto(WriteViewerActivity activity, int button) throws Exception {
        // After the click the scroll is animated: 40 frames of 50 ms cover 2 s of looper time
        // before the final offset is read.
        activity.getGotoControls().findViewById(button).performClick();
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // what drawing each frame does
            activity.getContainerView().computeScroll();
        }
        return activity.getContainerView().getScrollY();
    }

    @Test
    public void zoomOutTakesThePreviousStep() throws Exception {
        WriteViewerActivity activity = openReport();
        activity.getAction(R.id.write_action_zoom_out).action(null);
        shadowOf(Looper.getMainLooper()).idle();
        // One zoom-out step from 1.0 gives 0.75.
        assertEquals(0.75f, activity.getRootView().getZoomFactor(), 0.001f);
    }

    @Test
    public void zoomDialogFitsThePageToTheDisplay() throws Exception {
        // A page size and margins in twentieths of a point, so the fit has a fixed page width to
        // scale.
        WriteViewerActivity activity = openBody("page.xml", "<w:p><w:r><w:t>Quarterly report</w:t></w:r></w:p><w:sectPr><w:pgSz w:w=\"12240\" w:h=\"15840\"/>"
                + "<w:pgMar w:top=\"1440\" w:right=\"1440\" w:bottom=\"1440\" w:left=\"1440\"/></w:sectPr>");
        waitForLayout(activity);
        pickMenuItem(activity, R.id.write_action_show_zoom_dialog);
        // Item 0 of the zoom dialog fits the page to the display: the root view then spans the
        // display width minus the vertical scrollbar, within 2 px.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        settle(500);
        assertTrue(activity.getRootView().getZoomFactor() != 1.0f);
        int display = activity.getWindowManager().getDefaultDisplay().getWidth() - activity.getContainerView().getVerticalScrollbarWidth();
        assertEquals(display, activity.getRootView().getWidth(), 2);
    }

    @Test
    public void pinchSpreadZoomsIn() throws Exception {
        WriteViewerActivity activity = openReport();
        waitForLayout(activity);
        int width = activity.getRootView().getWidth();
        long t = SystemClock.uptimeMillis();
        // Action for the second finger going down, with pointer index 1 placed in the action's
        // index bits.
        int second = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        touch(activity, MotionEvent.ACTION_DOWN, t, t, 100, 200);
        // The fingers start 50 px apart at x 100 and 150, and each move spreads them 10 px further
        // on each side.
        touch(activity, second, t, t + 10, 100, 200, 150, 200);
        for (int i = 1; i <= 4; i++) {
            touch(activity, MotionEvent.ACTION_MOVE, t, t + 10 + i * 20, 100 - i * 10, 200, 150 + i * 10, 200);
        }
        // After four moves they are at 60 and 190, 130 px apart; the second finger lifts first,
        // then the first.
        touch(activity, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), t, t + 120, 60, 200, 190, 200);
        touch(activity, MotionEvent.ACTION_UP, t, t + 130, 60, 200);
        settle(500);
        assertTrue(activity.getRootView().getZoomFactor() > 1.1f);
        // The spread must raise the zoom above 1.1 and widen the root view.
        assertTrue(activity.getRootView().getWidth() > width);
    }

    @Test
    public void dragScrollsAWideTableSidewaysInFlowView() throws Exception {
        // Flow view is turned on before opening, since the sideways table scroll is tested in that
        // mode.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("write_pref_key_flow_view", true).commit();
        // Each cell is 6000 twips wide, and the table has two of them.
        String cell = "<w:tc><w:tcPr><w:tcW w:w=\"6000\" w:type=\"dxa\"/></w:tcPr><w:p><w:r><w:t>Cell</w:t></w:r></w:p></w:tc>";
        WriteViewerActivity activity = openBody("wide.xml", "<w:tbl><w:tblGrid><w:gridCol w:w=\"6000\"/><w:gridCol w:w=\"6000\"/></w:tblGrid>"
                + "<w:tr>" + cell + cell + "</w:tr></w:tbl><w:p/>");
        waitForLayout(activity);
        AndroidRootView rootView = activity.getRootView();
        // The point (100, 12) in root view coordinates must hit the table, which the drag below
        // then scrolls.
        com.tf.write.view.AbstractView table = rootView.getScrollableView(100, 12);
        assertTrue(table instanceof com.tf.write.view.TableView);
        int[] at = new int[2];
        rootView.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        // Touches are given in window coordinates, so the root view's window location is added to
        // the in-view point.
        touch(activity, MotionEvent.ACTION_DOWN, t, t, at[0] + 200, at[1] + 12);
        for (int i = 1; i <= 10; i++) {
            touch(activity, MotionEvent.ACTION_MOVE, t, t + i * 20, at[0] + 200 - i * 5, at[1] + 12);
        }
        // Ten moves of 5 px drag the finger 50 px left; the table's horizontal scroll must end
        // below zero.
        touch(activity, MotionEvent.ACTION_UP, t, t + 220, at[0] + 150, at[1] + 12);
        assertTrue(table.getScrollX() < 0);
    }

    @Test
    public void aCellMergedDownThreeRowsGetsItsWholeHeight() throws Exception {
        // p is a one-line paragraph, restart opens a vertical merge, and cont continues it with an
        // empty paragraph; c opens an ordinary cell.
        String p = "<w:p><w:r><w:t>x</w:t></w:r></w:p>", a = "<w:tc><w:tcPr><w:vmerge", c = "<w:tc>" + p;
        String restart = a + " w:val=\"restart\"/></w:tcPr>", cont = a + "/></w:tcPr><w:p/></w:tc>";
        // Column 1 merges all three rows and holds six paragraphs, while column 2 merges rows 2
        // and 3, so the first cell's height depends on the rows it spans.
        WriteViewerActivity activity = openBody("merged.xml", "<w:tbl><w:tblGrid><w:gridCol w:w=\"2000\"/>"
                + "<w:gridCol w:w=\"2000\"/><w:gridCol w:w=\"2000\"/></w:tblGrid>"
                + "<w:tr>" + restart + p + p + p + p + p + p + "</w:tc>" + c + "</w:tc>" + c + "</w:tc></w:tr>"
                + "<w:tr>" + cont + restart + p + "</w:tc>" + c + p + "</w:tc></w:tr>"
                + "<w:tr>" + cont + cont + c + "</w:tc></w:tr></w:tbl><w:p/>");
        waitForLayout(activity);
        // The path goes document view, table, first row, first cell, which is the cell merged down
        // three rows.
        com.tf.write.view.TableCellView merged = (com.tf.write.view.TableCellView) activity.getRootView()
                .getDocumentView().getView(0).getView(0).getView(0).getView(0);
        assertTrue(merged.getHeight() >= merged.getMinimumHeight());
    }

    @Test
    public void searchKeyOpensTheFinder() throws Exception {
        WriteViewerActivity activity = openReport();
        assertEquals(View.GONE, activity.getFinderView().getVisibility());
        // KEYCODE_SEARCH going down must be consumed and must reveal the finder.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH)));
        assertEquals(View.VISIBLE, activity.getFinderView().getVisibility());
    }

    @Test
    public void sendOffersTheFileToMail() throws Exception {
        WriteViewerActivity activity = openReport();
        // Send goes through a chooser whose EXTRA_INTENT is the ACTION_SEND; its stream must be
        // the intent's own data URI and its subject the file name.
        pickMenuItem(activity, R.id.write_action_send);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("report.xml", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(activity.getIntent().getData(), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aboutShowsTheProduct() throws Exception {
        WriteViewerActivity activity = openReport();
        pickMenuItem(activity, R.id.write_action_show_about_activity);
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tf.intent.action.VIEW_ABOUT", about.getAction());
        assertEquals(activity.getString(R.string.write_title), about.getStringExtra("product"));
        // The manifest must also declare an activity that answers the VIEW_ABOUT intent.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(about, 0));
    }

    /** An RC4-encrypted .doc asks for its password, again after a wrong one, then opens. */
    @Test
    public void encryptedDocAsksForItsPasswordThenOpens() throws Exception {
        // A one-paragraph .doc protected with the password "pass", built by the filter test's
        // helper.
        byte[] file = com.tf.write.filter.doc.WordDocTest.doc("Secret words\r", false,
                new Object[][] { { 13, new byte[] { 0x36, 0x08, 1 } } }, new Object[][] { { 13, new byte[2] } }, null, "pass", null);
        WriteViewerActivity activity = start("secret.doc", "application/msword", file);
        // The wrong password comes first, so the second prompt must show the retry message.
        for (String password : new String[] { "wrong", "pass" }) {
            PasswordDialog dialog = null;
            // Polls up to 2400 rounds of 25 ms, taking the last PasswordDialog among the shown
            // dialogs until one is showing.
            for (int i = 0; i < 2400 && (dialog == null || !dialog.isShowing()); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
                for (android.app.Dialog shown : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                    dialog = shown instanceof PasswordDialog ? (PasswordDialog) shown : dialog;
                }
            }
            assertTrue(dialog.isShowing());
            // The first prompt shows write_password_message1, and the prompt after a wrong
            // password shows write_password_message2.
            assertEquals(activity.getString(password.equals("wrong") ? R.string.write_password_message1 : R.string.write_password_message2),
                    shadowOf(dialog).getMessage().toString());
            ((EditText) dialog.findViewById(R.id.write_password_dialog_password)).setText(password);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        waitFor(activity);
        Story.Element first = ModelUtils.getParagraphElementIterator(activity.getDocument()).next();
        // The paragraph ends in "\r" in the file but comes out as a "\n" paragraph mark once
        // opened.
        assertEquals("Secret words\n", first.getStory().getText(first.getStartOffset(), first.getEndOffset() - first.getStartOffset()));
    }

    @Test
    public void allMarksShowTheParagraphMarks() throws Exception {
        WriteViewerActivity activity = openReport();
        waitForLayout(activity);
        // Near-black pixels are counted with tolerance 200 before the marks are shown; turning
        // them on must add dark pixels.
        int plain = count(draw(activity.getRootView()), 0, Color.BLACK, 200);
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("write_pref_key_show_all_marks", true).commit();
        // Writing the preference alone changes nothing on screen; the update-preferences action is
        // what applies it.
        activity.getAction(R.id.write_action_update_preferences).action(null);
        settle(200);
        assertTrue(count(draw(activity.getRootView()), 0, Color.BLACK, 200) > plain);
    }

    @Test
    public void picturePlaceholdersReplaceThePictures() throws Exception {
        // A 40×20 red PNG, embedded as base64 binData and shown through a 60pt×30pt VML shape.
        Bitmap red = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        WriteViewerActivity activity = openBody("picture.xml", "<w:p><w:r><w:pict><w:binData w:name=\"wordml://1.png\">"
                + java.util.Base64.getEncoder().encodeToString(png.toByteArray()) + "</w:binData>"
                + "<v:shape id=\"_x0000_i1025\" type=\"#_x0000_t75\" style=\"width:60pt;height:30pt\"><v:imagedata src=\"wordml://1.png\"/></v:shape>"
                + "</w:pict></w:r></w:p>");
        waitForLayout(activity);
        // the picture is decoded on the viewer's thread: a loaded machine may take a while
        for (int i = 0; i < 600 && count(draw(activity.getRootView()), 0, Color.RED, 60) <= 500; i++)
            settle(100);
        // More than 500 red pixels shows the picture really was drawn before placeholders are
        // turned on.
        assertTrue(count(draw(activity.getRootView()), 0, Color.RED, 60) > 500);
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("write_pref_key_show_picture_placeholders", true).commit();
        activity.getAction(R.id.write_action_update_preferences).action(null);
        settle(200);
        // With placeholders on, not a single red pixel may remain.
        assertEquals(0, count(draw(activity.getRootView()), 0, Color.RED, 60));
    }

    /** Closing the viewer saves the first page, drawn small, as the thumbnail the manager's list shows. */
    @Test
    public void closingSavesTheThumbnailForTheManager() throws Exception {
        // 40 lines give a first page with text on it for the thumbnail.
        WriteViewerActivity activity = openLines(40);
        waitForLayout(activity);
        Uri uri = activity.getIntent().getData();
        // Closed by hand because the thumbnail is saved as the viewer closes; controller is then
        // cleared so closeViewer skips it.
        controller.get().finish();
        controller.pause().stop().destroy();
        controller = null;
        // The thumbnail is looked up by the same URI the viewer was opened with.
        Bitmap thumbnail = ThumbnailReceiver.loadThumbnail(RuntimeEnvironment.getApplication(), uri);
        assertNotNull(thumbnail);
        // below the type badge of the top left corner: the white page with the lines on it
        int white = count(thumbnail, 20, Color.WHITE, 30);
        // The area below row 20 must be partly white but not all white, which means the page was
        // drawn with its lines.
        assertTrue(white > 0 && white < thumbnail.getWidth() * (thumbnail.getHeight() - 20));
    }
}
