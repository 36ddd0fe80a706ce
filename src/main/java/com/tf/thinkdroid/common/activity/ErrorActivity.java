/*
 * Shows an error screen whose title, message and optional log come from the launching intent's
 * extras. The OK button just closes it. When an errorLog extra is present, the log button opens
 * TextViewerActivity with that text and closes this screen; otherwise the button is hidden.
 */
package com.tf.thinkdroid.common.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.manager.activity.TextViewerActivity;
import com.tf.thinkdroid.common.widget.actionbar.ActionbarManager;

/**
 * 에러메시지 화면, 메시지와 에러 로그 보기 버튼을 보여준다.
 */
public class ErrorActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.error_activity);
		
		ActionbarManager.setHomeButtonAction(this, null);
		
		final Intent errIntent = getIntent();
		Button ok = (Button) findViewById(R.id.err_ok_button);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Absent title or message extras leave the layout's defaults in place.
		String titleText = errIntent.getStringExtra("title");
		if (titleText != null) {
			setTitle(titleText);
		}
		
		String messageText = errIntent.getStringExtra("message");
		if (messageText != null) {
			TextView message = (TextView) findViewById(R.id.label_err_msg);
			message.setText(messageText);
		}
		
		final String errorLog = errIntent.getStringExtra("errorLog");
		Button errLog = (Button) findViewById(R.id.err_log_button);
		
		if (errorLog != null) {
			errLog.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent("com.tf.intent.action.VIEW_TEXT");
					ComponentName callingComponent = errIntent.getComponent();
					
					// The viewer is addressed explicitly in the package of the component that the
					// launching intent named, so that intent must carry a component.
					ComponentName component = new ComponentName(callingComponent.getPackageName(), TextViewerActivity.class.getName());
					intent.setComponent(component);
					
					intent.putExtra("title", getString(R.string.errlog_title));
					intent.putExtra("text", errorLog);
					// The error flag goes along with the log text and with the errlog_title string
					// used as the viewer's title.
					intent.putExtra("error", true);
					startActivity(intent);
					finish();
				}
			});
		} else {
			errLog.setVisibility(View.GONE);
		}
	}
}
