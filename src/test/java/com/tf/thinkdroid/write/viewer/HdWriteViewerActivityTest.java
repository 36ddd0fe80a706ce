/*
 * Prints from the tablet layout of the word viewer. The test writes a one-paragraph WordML file
 * into the StartTest storage and opens it from the manager as HdWriteViewerActivity. It then
 * settles the host until loading completes and hands printing to StartTest.print, which checks
 * that the pages go out as images with the print intent.
 */
package com.tf.thinkdroid.write.viewer;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.tf.thinkdroid.Start;
import com.tf.thinkdroid.StartTest;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HdWriteViewerActivityTest {

    /** Opened from the manager in the tablet screen, a document prints: its pages go as PNG to the print app. */
    @Test
    public void printWritesThePagesAsImagesAndSendsThePrintIntent() throws Exception {
        // A minimal WordML document with a single paragraph, so the print produces one page.
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
                + "<w:wordDocument xmlns:w=\"http://schemas.microsoft.com/office/word/2003/wordml\"><w:body>"
                + "<w:p><w:r><w:t>Quarterly report</w:t></w:r></w:p></w:body></w:wordDocument>";
        Files.write(new File(StartTest.storage(), "print.xml").toPath(), xml.getBytes(StandardCharsets.UTF_8));
        // Opens the file as it is picked in the manager, naming HdWriteViewerActivity; the
        // assertion below confirms that the tablet viewer is the activity on top.
        Start host = StartTest.openPicked("print.xml", "HdWriteViewerActivity");
        assertEquals(HdWriteViewerActivity.class, host.top().activity().getClass());
        // Waits at most 1200 rounds of 50 ms, about a minute, letting the host settle between
        // checks until the load reports complete.
        for (int i = 0; i < 1200 && !((HdWriteViewerActivity) host.top().activity()).isLoadCompleted(); i++) {
            Thread.sleep(50);
            host.settle();
        }
        // The arguments are the resource name of the print action and the file name expected for
        // the first page image.
        StartTest.print(host, "write_action_show_print_dialog", "page_0.png");
    }
}
