/*
 * Shows a low-memory message screen that ends with one of two result codes: 4114 from the OK
 * button or 4113 from the kill button. The intent may carry an optional "title" and a "fatal"
 * flag, which defaults to true. A fatal error hides the OK button and shows the not-enough-memory
 * message, leaving the kill button as the only choice.
 */
package com.tf.thinkdroid.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.util.ResourceUtils;

public class OutOfMemoryActivity extends Activity {

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.out_of_memory_activity);
        
        Intent i = getIntent();
        
        Button ok = ((Button)findViewById(R.id.err_oom_ok_button));
        ok.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                setResult(4114);
                finish();
            }
        });
        
        // admin kill button
        Button kill = ((Button)findViewById(R.id.err_oom_kill_button));
        kill.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                setResult(4113);
                finish();
            }
        });
        
        // Without a title extra the activity keeps its default title.
        String title = i.getStringExtra("title"); //$NON-NLS-1$
        
        if (title != null) {
            setTitle(title);
        }
        
        boolean isFatal = i.getBooleanExtra("fatal", true); //$NON-NLS-1$
        if (isFatal) {
            // Looks the message up by resource name through ResourceUtils, not by an R constant.
            String errMsg = ResourceUtils.getString(this, "msg_not_enough_memory");
            ok.setVisibility(View.GONE);
            ((TextView)findViewById(R.id.label_oom_err_msg)).setText(errMsg);
        }
    }
}
