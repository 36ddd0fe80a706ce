package com.tf.thinkdroid.write.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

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

import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.write.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HdWriteViewerActivityTest {

    @Test
    public void printWritesThePagesAsImagesAndSendsThePrintIntent() throws Exception {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
                + "<w:wordDocument xmlns:w=\"http://schemas.microsoft.com/office/word/2003/wordml\"><w:body>"
                + "<w:p><w:r><w:t>Quarterly report</w:t></w:r></w:p></w:body></w:wordDocument>";
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "print.xml");
        Files.write(file.toPath(), xml.getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "text/xml");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<HdWriteViewerActivity> controller = Robolectric.buildActivity(HdWriteViewerActivity.class, intent).setup();
        HdWriteViewerActivity activity = controller.get();
        try {
            for (int i = 0; i < 2400 && (activity.getRootView() == null || !activity.isLoadCompleted()
                    || activity.getRootView().getDocumentView() == null); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            TFAction.Extras extras = new TFAction.Extras(2);
            extras.put("thinkdroid.write.action.extra.range.FROM", 0);
            extras.put("thinkdroid.write.action.extra.range.TO", 0);
            activity.getAction(R.id.write_action_show_print_dialog).action(extras);
            Intent print = null;
            for (int i = 0; i < 2400 && print == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
                print = shadowOf(activity).getNextStartedActivity();
            }
            assertNotNull(print);
            assertEquals("com.sec.android.app.mobileprint.PRINT", print.getAction());
            File dir = new File(((Uri) print.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
            File page = new File(dir, "page_0.png");
            assertTrue(page.length() > 0);
        } finally {
            activity.finish();
            controller.pause().stop().destroy();
        }
    }
}
