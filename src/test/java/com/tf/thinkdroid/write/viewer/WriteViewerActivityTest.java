package com.tf.thinkdroid.write.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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

import com.tf.thinkdroid.sg.R;
import com.tf.thinkdroid.write.viewer.action.Find;
import com.tf.thinkdroid.write.viewer.ui.WriteViewerPreferences;
import com.tf.write.model.Document;
import com.tf.write.model.Selection;
import com.tf.write.model.Story;
import com.tf.write.model.util.ModelUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WriteViewerActivityTest {

    private static final String XML = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
            + "<w:wordDocument xmlns:w=\"http://schemas.microsoft.com/office/word/2003/wordml\"><w:body>"
            + "<w:p><w:r><w:t>Quarterly report</w:t></w:r></w:p>"
            + "<w:p><w:r><w:rPr><w:b/></w:rPr><w:t>Sales grew</w:t></w:r></w:p>"
            + "</w:body></w:wordDocument>";

    /** Waits for the viewer's loading threads while letting the main looper run. */
    private static void waitFor(WriteViewerActivity activity) throws Exception {
        for (int i = 0; i < 2400 && (activity.getRootView() == null || !activity.isLoadCompleted()); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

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

    private WriteViewerActivity open(String name, String type, byte[] content) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), content);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), type);
        intent.addCategory("com.tf.intent.category.DEFAULT");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        controller = Robolectric.buildActivity(WriteViewerActivity.class, intent).setup();
        WriteViewerActivity activity = controller.get();
        waitFor(activity);
        return activity;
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
        activity.getAction(R.id.write_action_zoom_in).action(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1.25f, activity.getRootView().getZoomFactor(), 0.001f);
    }

    @Test
    public void findSelectsEveryMatch() throws Exception {
        WriteViewerActivity activity = openReport();
        ((Find) activity.getAction(R.id.write_action_find)).onKeywordChange("R");
        Selection selection = activity.getDocument().getSelection();
        for (int i = 0; i < 1000 && selection.getRanges().length < 5; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // "Quarterly report" holds r four times, "Sales grew" once
        assertEquals(5, selection.getRanges().length);
        assertTrue(selection.hasSelection());
    }

    @Test
    public void displayModeSwitchesToFlowView() throws Exception {
        WriteViewerActivity activity = openReport();
        assertFalse(activity.getRootView().isFlowView());
        activity.getAction(R.id.write_action_display_mode).action(null);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getRootView().isFlowView());
        assertEquals(1, activity.getRootView().getDisplayMode());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("write_pref_key_flow_view", false));
    }

    @Test
    public void textFileAsksForItsEncodingThenOpens() throws Exception {
        WriteViewerActivity activity = open("notes.txt", "text/plain", "plain words\nsecond line".getBytes(StandardCharsets.US_ASCII));
        for (int i = 0; i < 1000 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(activity);
        Iterator<Story.Element> it = ModelUtils.getParagraphElementIterator(activity.getDocument());
        Story.Element first = it.next();
        assertEquals("plain words\n", first.getStory().getText(first.getStartOffset(), first.getEndOffset() - first.getStartOffset()));
        assertTrue(activity.getDocument().isPlainText());
    }

    @Test
    public void saveToCopiesTheOpenedFileIntoTheChosenFolder() throws Exception {
        WriteViewerActivity activity = openReport();
        activity.getAction(R.id.write_action_show_save_to_activity).action(null);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.tf.intent.action.CHOOSE_DIRECTORY", chooser.getAction());
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "saved");
        dir.mkdirs();
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("selected_dir", dir.getPath()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(XML, new String(Files.readAllBytes(new File(dir, "report.xml").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void propertiesShowsTheOpenedFile() throws Exception {
        WriteViewerActivity activity = openReport();
        activity.getAction(R.id.write_action_show_properties_activity).onMenuItemClick(null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tf.intent.action.VIEW_PROPERTIES", started.getAction());
        assertEquals("report.xml", started.getStringExtra("filename"));
    }

    @Test
    public void preferencesAreAppliedWhenTheirScreenCloses() throws Exception {
        WriteViewerActivity activity = openReport();
        activity.getAction(R.id.write_action_show_preferences_activity).onMenuItemClick(null);
        Intent prefs = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(WriteViewerPreferences.class.getName(), prefs.getComponent().getClassName());
        Robolectric.buildActivity(WriteViewerPreferences.class, prefs).setup();
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("write_pref_key_show_all_marks", true).commit();
        shadowOf(activity).receiveResult(prefs, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getRootView().isAllMarksVisible());
    }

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
        for (int i = 0; i < 800 && texts.size() < 3; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            texts.clear();
            collectListTexts(activity.getRootView().getDocumentView(), texts);
        }
        assertEquals(java.util.Arrays.asList("1.", "2.", "\u25CF"), texts);
    }
}
