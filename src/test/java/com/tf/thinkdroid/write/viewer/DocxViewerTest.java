/*
 * Checks that a .docx opened through the manager's VIEW intent passes through the whole path into
 * WriteViewerActivity. The test writes DocxReaderTest's report body as a .docx into the cache
 * directory and starts the viewer with the manager's category. It then polls until loading is
 * complete and the document view has laid out non-empty content, and finally checks the paragraph
 * text and bold run in the model and the view's height. closeViewer shuts down the viewer the test
 * stored in controller.
 */
package com.tf.thinkdroid.write.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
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
import org.robolectric.shadows.ShadowEnvironment;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.tf.write.filter.docx.DocxReaderTest;
import com.tf.write.model.Story;
import com.tf.write.model.properties.RunPropertiesResolver;
import com.tf.write.model.util.ModelUtils;

/**
 * A .docx opened from the manager's VIEW intent reaches the word viewer's model and view.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DocxViewerTest {

    /**
     * Held so that closeViewer can finish and destroy the viewer after the test.
     */
    private ActivityController<WriteViewerActivity> controller;

    @After
    public void closeViewer() {
        if (controller != null) {
            controller.get().finish();
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void viewerShowsADocx() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "report.docx");
        // The bytes come from DocxReaderTest, so this test reads the same report that the filter's
        // own tests read.
        Files.write(file.toPath(), DocxReaderTest.docx(DocxReaderTest.REPORT_BODY));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        // The VIEW intent carries the same category the manager adds when it opens a file.
        intent.addCategory("com.tf.intent.category.DEFAULT");
        // External storage is marked mounted before setup, so the state is in place while the
        // activity is created.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        controller = Robolectric.buildActivity(WriteViewerActivity.class, intent).setup();
        WriteViewerActivity activity = controller.get();
        // Polls for at most 2400 rounds of 25 ms, about a minute, until the load has finished and
        // the document view exists, holds child views and has a height; the null checks come
        // before the calls on the view.
        for (int i = 0; i < 2400 && (activity.getRootView() == null || !activity.isLoadCompleted()
                || activity.getRootView().getDocumentView() == null
                || activity.getRootView().getDocumentView().getViewCount() == 0
                || activity.getRootView().getDocumentView().getHeight() == 0); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(activity.isLoadCompleted());
        assertEquals("report.docx", activity.getFileName());
        // The first paragraph is the heading; its text includes the paragraph mark, returned as a
        // trailing newline.
        Iterator<Story.Element> it = ModelUtils.getParagraphElementIterator(activity.getDocument());
        Story.Element heading = it.next();
        // getText takes a start offset and a length, so the length is the end offset minus the
        // start offset.
        assertEquals("Quarterly report\n", heading.getStory().getText(heading.getStartOffset(),
                heading.getEndOffset() - heading.getStartOffset()));
        Story.Element second = it.next();
        // The second paragraph's first run must resolve as bold.
        assertTrue(RunPropertiesResolver.isBold(second.getElement(0)));
        assertNotNull(activity.getRootView().getDocumentView());
        assertTrue(activity.getRootView().getDocumentView().getHeight() > 0);
    }
}
