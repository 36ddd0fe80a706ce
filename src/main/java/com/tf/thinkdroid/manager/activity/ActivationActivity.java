/*
 * Runs device activation. Pressing the activate button starts an Activater worker thread, which
 * gathers device fields and calls Registrator.registerAndGetSerialKey. It then writes the returned
 * key to the private "license" file and reports the outcome. The worker shows and hides dialogs
 * only through startActivation and finishActivation, which post to a main-thread Handler. That
 * Handler shows the progress dialog, dismisses it, and half a second later shows a result dialog.
 * The dialog ids are also the result codes, so each outcome maps to one dialog built in
 * onCreateDialog. Cancelling the progress dialog interrupts the worker, which checks its interrupt
 * flag between steps.
 */
package com.tf.thinkdroid.manager.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tf.thinkdroid.common.widget.TFProgressDialog;
import com.tf.thinkdroid.manager.ManagerActivity;
import com.tf.thinkdroid.manager.registration.Registrator;
import com.tf.thinkdroid.sg.R;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 정품인증 절차를 진행하기 위한 Activity
 * 
 */
public class ActivationActivity extends ManagerActivity implements View.OnClickListener {
  /** 대화상자 아이디 */
  private static final int DIALOG_ACTIVATE_OK = 0;
  /**
   * These ids double as the result codes the worker passes to finishActivation and then to
   * showDialog.
   */
  private static final int DIALOG_ACTIVATE_FAILED_NETWORK_ERROR = 1;
  private static final int DIALOG_ACTIVATE_FAILED_INVALID_HARDWARE = 2;
  private static final int DIALOG_ACTIVATE_FAILED_SERVER_ERROR = 3;
  private static final int DIALOG_PROGRESS = 4;

  /**
   * 대화상자를 출력하고 제거하기 위한 핸들러
   */
  private Handler handler = new Handler();

  /** 정품 인증을 진행하기 위한 쓰레드 */
  private Activater activater;

  /**
   * <code>Activater</code>쓰레드를 실행시킨다.
   */
  private void activate() {
    // A new thread is made on each press; the field keeps the latest one so the progress dialog's
    // cancel listener can interrupt it.
    activater = new Activater();
    activater.start();
  }

  /**
   * ProgressDialog를 제거하고, 결과를 출력한다.
   * @param result  결과값
   */
  private void finishActivation(final int result) {
    if (isFinishing()) {
      return;
    }

    // Dismissal is posted first and the result dialog 500 ms later. Both go through the same
    // main-thread Handler, so the progress dialog is gone before the result appears.
    handler.post(new Runnable() {
      @Override
      public void run() {
        dismissDialog(DIALOG_PROGRESS);
      }
    });
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        // Checked again because the activity may start finishing during the 500 ms delay.
        if (!isFinishing()) {
          showDialog(result);
        }
      }
    }, 500L);
  }

  /**
   * 라이센스 파일이 존재하는 지 검사한다.
   * @return 라이센스 파일이 존재하면 true, 그렇지 않으면 false
   */
  public static boolean isLicenseFileExist(final Context context) {
    // getFileStreamPath resolves the name inside the app's private files directory, where
    // Activater's openFileOutput writes the key.
    return context.getFileStreamPath("license").exists();
  }

  /**
   * 정품 인증을 시작하기 위해 ProgressDialog를 출력한다.
   */
  private void startActivation() {
    if (isFinishing()) {
      return;
    }

    // Called from the worker thread, so showDialog is posted to run on the UI thread.
    handler.post(new Runnable() {
      @Override
      public void run() {
        if (!isFinishing()) {
          showDialog(DIALOG_PROGRESS);
        }
      }
    });
  }

  /**
   * 정품 인증하기 / 나중에 하기 버튼을 처리한다.
   */
  public void onClick(final View v) {
    final int id = v.getId();

    switch (id) {
      case R.id.activate_now:
        this.activate();
        break;

      case R.id.activate_later:
        // Choosing later still returns RESULT_OK to the caller, the same code as a successful
        // activation.
        this.setResult(RESULT_OK);
        this.finish();
        break;

      default:
        break;
    }
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activation);

    if (savedInstanceState != null) {
      this.setTitle(savedInstanceState.getCharSequence("title"));
    } else {
      final Intent intent = this.getIntent();
      if (intent != null) {
        final String title = intent.getStringExtra("title");
        if (title != null) {
          this.setTitle(title);
        }
      }
    }

    final TextView note = (TextView) this.findViewById(R.id.activate_desc);
    // activate_desc takes two placeholders: the activate button's label and the current title.
    note.setText(String.format(this.getString(R.string.activate_desc), this.getString(R.string.activate_now), this.getTitle()));

    // 정품 인증하기
    final Button activateNow = (Button) this.findViewById(R.id.activate_now);
    activateNow.setOnClickListener(this);

    // 나중에 하기
    final Button activateLater = (Button) this.findViewById(R.id.activate_later);
    activateLater.setOnClickListener(this);
  }

  @Override
  protected Dialog onCreateDialog(final int id) {
    AlertDialog dialog = null;

    switch (id) {
    case DIALOG_ACTIVATE_OK:
      // Only this success dialog ends the activity, from its button or from Back. The failure
      // dialogs just close and leave the activation buttons available for another try.
      dialog = new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.app_name)
          .setMessage(R.string.activate_result_ok).setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
              ActivationActivity.this.setResult(RESULT_OK);
              ActivationActivity.this.finish();
            }
          }).create();

      dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
          switch (keyCode) {
          case KeyEvent.KEYCODE_BACK:
            // back 키를 누르면 대화상자를 닫고 Activity를 종료한다.
            dialog.dismiss();
            ActivationActivity.this.setResult(RESULT_OK);
            ActivationActivity.this.finish();
            return true;
          }
          // Other keys return false so the dialog handles them normally.
          return false;
        }
      });
      break;

    case DIALOG_ACTIVATE_FAILED_NETWORK_ERROR:
      dialog = new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.app_name)
          .setMessage(R.string.activate_result_failed_network_error).setPositiveButton(R.string.close, null).create();
      break;

    case DIALOG_ACTIVATE_FAILED_INVALID_HARDWARE:
      dialog = new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.app_name)
          .setMessage(String.format(this.getString(R.string.activate_result_failed_invalid_hardware), this.getString(R.string.app_name)))
          .setPositiveButton(R.string.close, null).create();
      break;

    case DIALOG_ACTIVATE_FAILED_SERVER_ERROR:
      dialog = new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.app_name)
          .setMessage(R.string.activate_result_failed_server_error).setPositiveButton(R.string.close, null).create();
      break;

    case DIALOG_PROGRESS:
      // Cancelling this dialog interrupts a running worker, which stops at its next isInterrupted
      // check rather than at once.
      final TFProgressDialog progressDialog = new TFProgressDialog(this);
      dialog = progressDialog;
      progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(final DialogInterface dialog) {
          if (activater != null && activater.isAlive()) {
            activater.interrupt();
          }
        }
      });
      progressDialog.setMessage(this.getText(R.string.msg_processing));
      break;
    }

    // An id with no matching case returns null.
    return dialog;
  }

  @Override
  public boolean onKeyDown(final int keyCode, KeyEvent event) {
    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
        // Back on the activity itself also sets RESULT_OK before the key is passed on to default
        // handling.
        this.setResult(RESULT_OK);
        break;
    }

    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onSaveInstanceState(final Bundle outState) {
    super.onSaveInstanceState(outState);

    outState.putCharSequence("title", this.getTitle());
  }

  class Activater extends Thread {

    @Override
    public void run() {
      // The progress dialog is posted before any work, so it is visible while device fields are
      // read and the server is contacted.
      startActivation();

      final String brand = Build.BRAND;
      Log.i(ActivationActivity.this.getPackageName(), "brand : " + brand);

      final String model = Build.MODEL;
      Log.i(ActivationActivity.this.getPackageName(), "model : " + model);

      final String board = Build.BOARD;
      Log.i(getPackageName(), "board : " + board);

      final String version = "10";
      Log.i(getPackageName(), "version : " + version);

      final String idType = "NONE";
      Log.i(getPackageName(), "hwidType : " + idType);

      // hwid comes from the branch matching idType. With idType set to "NONE", it becomes an empty
      // string, which passes the null check below.
      String hwid = null;
      if (idType.equals("IMEI")) {
        final TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        hwid = telephonyManager.getDeviceId();
      } else if (idType.equals("WIFI")) {
        final WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        final WifiInfo info = wifiManager.getConnectionInfo();
        hwid = info.getMacAddress();
      } else if (idType.equals("ADID")) {
        hwid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
      } else if (idType.endsWith("NONE")) {
        hwid = "";
      }
      Log.i(ActivationActivity.this.getPackageName(), "hwid : " + hwid);

      // In the shown code, an interrupt comes only from cancelling the progress dialog, which has
      // already closed it, so the worker returns without posting a result.
      if (isInterrupted()) {
        return;
      }

      if (hwid == null) {
        finishActivation(DIALOG_ACTIVATE_FAILED_INVALID_HARDWARE);
        return;
      }

      if (!isInterrupted()) {
        String serialKey = "";
        try {
          // Failures arrive as an exception message. Besides "-10", "9" selects the
          // invalid-hardware dialog, and any other message selects the server-error dialog.
          serialKey = Registrator.registerAndGetSerialKey(brand, model, board, version, idType, hwid);
        } catch (Exception e) {
          final String message = e.getMessage();
          if (message.equals("-10")) { // 인증서버에 접속 할 수 없는 경우.
            finishActivation(DIALOG_ACTIVATE_FAILED_NETWORK_ERROR);
            return;
          } else if (message.equals("9")) {
            finishActivation(DIALOG_ACTIVATE_FAILED_INVALID_HARDWARE);
            return;
          } else {
            finishActivation(DIALOG_ACTIVATE_FAILED_SERVER_ERROR);
            return;
          }
        }

        if (!isInterrupted()) {
          try {
            // MODE_PRIVATE replaces any existing license file. The key is written with the default
            // charset, and AboutActivity reads this file back byte by byte.
            final FileOutputStream fos = ActivationActivity.this.openFileOutput("license", MODE_PRIVATE);
            fos.write(serialKey.getBytes());
            fos.close();
          } catch (FileNotFoundException e) {
            e.printStackTrace();
          } catch (IOException e) {
            e.printStackTrace();
          }

          if (!isInterrupted()) {
            // 결과 Dialog 출력
            finishActivation(DIALOG_ACTIVATE_OK);
          }
        }
      }
    }
  }
}
