/*
 * Lets a caller pick a directory. It runs only for the CHOOSE_DIRECTORY action and chooses a local
 * or "webtop" directory list by the dir_tag extra, finishing at once for any other tag. The list
 * view is added to the layout, and its listing callbacks enable the choose button only while a
 * choosable directory is shown. Pressing the button returns the caller's extras plus the current
 * directory path under selected_dir with RESULT_OK. For local listings, a media mount receiver
 * tied to the list is registered in onCreate and unregistered in finish.
 */
package com.tf.thinkdroid.manager.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tf.base.Fragile;
import com.tf.thinkdroid.manager.FileListView;
import com.tf.thinkdroid.manager.MessageHandler;
import com.tf.thinkdroid.manager.OnlineService;
import com.tf.thinkdroid.manager.file.IFile;
import com.tf.thinkdroid.manager.local.LocalDirectoryListView;
import com.tf.thinkdroid.manager.local.LocalFile;
import com.tf.thinkdroid.manager.local.LocalVirtualRoot;
import com.tf.thinkdroid.manager.online.tf.TFOnlineDirectoryListView;
import com.tf.thinkdroid.manager.online.tf.TFOnlineFileSystemView;
import com.tf.thinkdroid.manager.receiver.MediaMountReceiver;
import com.tf.thinkdroid.sg.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 다른 appication에서 Intent를 이용해 호출하여 사용한다.
 * 현재는 Local(SD Card), WebTop의 경우만 호출 가능하도록 설정
 */
public class DirectoryChooser extends Activity implements View.OnClickListener, Fragile {

  /*
   * 인텐트를 받는데 필요한 constants
   */
  /** 디렉토리 선택 창 제목을 가져오는 Key 값 */
  public static final String EXTRA_TITLE = "title";
  /** 디렉토리 선택 창이 초기화 될 때 기본으로 로드하기 위한 디렉토리를 가져오는 Key 값 */
  public static final String EXTRA_INITDIR = "init_dir";
  /** 디렉토리 선택창에서 선택한 디렉토리를 반환해주는 Key 값 */
  public static final String EXTRA_RETURN_PATH = "selected_dir";
  /** 로드할 디렉토리의 출처를 가져오는 Key 값 */
  public static final String EXTRA_DIRECTORY_TAG = "dir_tag";
  /** 발생시킬 인텐트의 액션 값 */
  public static final String INTENT_ACTION = "com.tf.intent.action.CHOOSE_DIRECTORY";

  /**
   * Set only for local listings; it stays null otherwise, which unregistRecevier checks.
   */
  private MediaMountReceiver mediaReceiver;
  private MessageHandler msgHandler;
  private Intent intent;
  private Button chooseButton;

  private FileListView listView;

  /**
   * Mount and unmount broadcasts carry a file URI, so the filter needs the "file" data scheme or
   * it would not match them.
   */
  private void registRecevier() {
    final IntentFilter filter = new IntentFilter();
    filter.addAction("android.intent.action.MEDIA_MOUNTED");
    filter.addAction("android.intent.action.MEDIA_UNMOUNTED");
    filter.addDataScheme("file");
    mediaReceiver = new MediaMountReceiver(listView);
    registerReceiver(mediaReceiver, filter);
  }

  private void unregistRecevier() {
    // unregisterReceiver throws IllegalArgumentException when the receiver is not currently
    // registered; that case is ignored.
    if (mediaReceiver != null) try {
      unregisterReceiver(mediaReceiver);
    } catch (IllegalArgumentException e) {
      // ignored.
    }
  }

  @Override
  public void finish() {
    // Unregistering here covers every path where this activity finishes itself, including the
    // early exits in onCreate, where mediaReceiver is still null.
    unregistRecevier();
    super.finish();
  }

  /**
   * 현재 디렉토리에 있는 파일들의 이름을 반환한다.
   * 현재 디렉토리가 없거나 목록을 얻을 수 없으면 빈 배열을 반환한다.
   * */
  protected final String[] getExistingFiles() {
	File [] files;
	    String[] listName;
	  	// Returns an empty array rather than null when there is no list or current directory, so
	  	// callers can iterate directly.
	  	if (listView == null || listView.currentDir == null) {
	  	  return new String[0];
	    }
        // Uses the current directory's path on the local file system; if that path is not a local
        // directory, the result is an empty array.
        File file = new File(listView.currentDir.getPath());
        
	    if (file != null && file.isDirectory()) {
            files = file.listFiles();
	    } else {
	      return new String[0];
	    }

    	if(files == null){
    	  return new String[0];
    	}
    	  
    	// A null entry leaves null at the same index, so the result always has exactly
    	// files.length slots.
    	listName = new String[files.length];
    	for (int idx = 0; idx < files.length; idx++) {
    	    if(files[idx] != null){
    	       listName[idx] = files[idx].getName();
    	    }
    	}
	  return listName;
  }

  protected final String getSelectedPath() {
    return listView.currentDir.getPath();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 1 with RESULT_OK reloads the list from its default start (a null start file);
    // any cancelled result closes this chooser.
    if (resultCode == RESULT_OK && requestCode == 1) {
      listView.initialize(null);
    }
    if (resultCode == RESULT_CANCELED) {
      finish();
    }
  }

  public void onClick(View v) {
    // The result carries all extras of the caller's intent, so the caller gets back whatever
    // parameters it sent, along with the path.
    String path = listView.currentDir.getPath();
    Intent result = new Intent();
    result.putExtras(intent);
    result.putExtra(EXTRA_RETURN_PATH, path);
    Log.i(getPackageName(), "selected : " + result);
    setResult(RESULT_OK, result);
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.directory_chooser);
    // Blurring the window behind and using the alert frame background make this activity appear as
    // a panel over the caller.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
    findViewById(R.id.main_content).setBackgroundResource(android.R.drawable.alert_dark_frame);

    intent = getIntent();
    // A null intent or any other action ends the activity before any view setup, leaving the
    // result at its default, RESULT_CANCELED.
    if (intent == null || !INTENT_ACTION.equals(intent.getAction())) {
      finish();
      return;
    }

    String title = intent.getStringExtra(EXTRA_TITLE);
    TextView titleText = (TextView) findViewById(R.id.title);
    titleText.setText(title);
    chooseButton = (Button) findViewById(R.id.directory_choose_button);
    chooseButton.setOnClickListener(this);
    // Disabled until a listing finishes, so no path can be returned while the list is loading.
    chooseButton.setEnabled(false);

    msgHandler = new MessageHandler(this);
    IFile startFile = null;
    String dirTag = intent.getStringExtra(EXTRA_DIRECTORY_TAG);
    if ("local".equals(dirTag)) {
      String initDir = intent.getStringExtra(EXTRA_INITDIR);
      if (initDir != null) {
        startFile = new LocalFile(initDir);
      }
      listView = new LocalDirectoryListView(this, msgHandler) {
        @Override
        public void listFilesFinished(ArrayList<IFile> files) {
          super.listFilesFinished(files);

          // Listing callbacks may arrive off the UI thread, so button changes are posted with
          // runOnUiThread.
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              // Choosing stays disabled at the local virtual root as well as when there is no
              // current directory.
              if (currentDir == null || currentDir instanceof LocalVirtualRoot) {
                chooseButton.setEnabled(false);
              } else {
                chooseButton.setEnabled(true);
              }
            }
          });
        }

        @Override
        public void listFilesStarted() {
          super.listFilesStarted();

          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              chooseButton.setEnabled(false);
            }
          });
        }
      };
      registRecevier();
      listView.initialize(startFile);
    } else if ("webtop".equals(dirTag)) {
      listView = new TFOnlineDirectoryListView(this, msgHandler) {
        @Override
        public void listFilesFinished(ArrayList<IFile> files) {
          super.listFilesFinished(files);

          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              if (currentDir != null) {
                chooseButton.setEnabled(true);
              }
            }
          });
        }

        @Override
        public void listFilesStarted() {
          super.listFilesStarted();

          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              chooseButton.setEnabled(false);
            }
          });
        }
      };
      // Without a login, initialize is not called here. With one, the start folder is looked up by
      // the init_dir string in the shared online file cache.
      if (OnlineService.getService("webtop").isLoggedIn()) {
        String initDir = intent.getStringExtra(EXTRA_INITDIR);
        if (initDir != null && TFOnlineFileSystemView.fileCache != null) {
          startFile = TFOnlineFileSystemView.fileCache.get(initDir);
        }
        listView.initialize(startFile);
      }
    } else {
      setResult(RESULT_CANCELED);
      finish();
      return;
    }

    LinearLayout listPanel = (LinearLayout) findViewById(R.id.directory_list_panel);
    listPanel.addView(listView);
    listView.setDivider(getResources().getDrawable(android.R.drawable.divider_horizontal_dark));

    WindowManager.LayoutParams params = getWindow().getAttributes();
    // Both window dimensions are set to fill the parent after the list has been added.
    params.width = WindowManager.LayoutParams.FILL_PARENT;
    params.height = WindowManager.LayoutParams.FILL_PARENT;
    getWindow().setAttributes(params);

  }

  @Override
  protected void onDestroy() {
    setResult(RESULT_CANCELED);
    super.onDestroy();
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Hides the message handler's toast once the activity is no longer visible.
    msgHandler.hideToast();
  }
}
