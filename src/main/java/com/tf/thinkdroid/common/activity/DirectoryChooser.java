/*
 * Lets the user browse to a directory and returns its path, either on local storage or in the
 * online "webtop" store, as picked by the EXTRA_DIRECTORY_TAG extra. onCreate checks the action
 * and builds a FileListView subclass for the chosen store. That subclass keeps the choose button
 * disabled while a listing runs and decides whether to enable it when the listing ends. Clicking
 * the button copies the caller's extras into the result, adds the current directory path and
 * finishes. For local browsing a media mount receiver tied to the list view is registered, and
 * finish() unregisters it.
 */
package com.tf.thinkdroid.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tf.base.Fragile;
import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.manager.receiver.MediaMountReceiver;
import com.tf.thinkdroid.manager.FileListView;
import com.tf.thinkdroid.manager.ManagerEnvironment;
import com.tf.thinkdroid.manager.MessageHandler;
import com.tf.thinkdroid.manager.action.event.ListFilesEvent;
import com.tf.thinkdroid.manager.file.IFile;
import com.tf.thinkdroid.manager.file.local.LocalFile;
import com.tf.thinkdroid.manager.local.LocalDirectoryListView;
import com.tf.thinkdroid.manager.local.LocalVirtualRoot;
import com.tf.thinkdroid.manager.online.OnlineService;
import com.tf.thinkdroid.manager.online.tf.TFOnlineDirectoryListView;
import com.tf.thinkdroid.manager.online.tf.TFOnlineFileSystemView;

import java.io.File;

public class DirectoryChooser extends Activity implements View.OnClickListener, Fragile {

	/**
	 * 디렉토리 예약 요청을 위한 intent action 
	 */
	public static final String INTENT_ACTION = "com.tf.intent.action.CHOOSE_DIRECTORY";
	
	/**
	 * 디렉토리 예약 요청 후 돌아오는 결과에 대한 데이터
	 */
	public static final String EXTRA_RETURN_PATH = "selected_dir";
	
	/**
	 * 디렉토리 종류("local", "webtop")를 구분하기 위한 데이터
	 */
	public static final String EXTRA_DIRECTORY_TAG = "dir_tag";
	
	/**
	 * 창 제목으로 보여줄 문자열
	 */
	public static final String EXTRA_TITLE = "title";
	
	/**
	 * 창 시작시 최초 디렉토리를 읽기 위한 data
	 */
	public static final String EXTRA_INITDIR = "init_dir";
	
	public static final String EXTRA_ICONID = "iconid";
	/**
	 * Created and registered only for local browsing; it stays null otherwise.
	 */
	private MediaMountReceiver mediaReceiver;
	
	/**
	 * The launching intent, kept so its extras can be echoed back in the result.
	 */
	private Intent intent;
	protected FileListView listView;
	private Button chooseButton;
	private MessageHandler msgHandler;
	
	//미디어 이벤트 감시.
	private void registRecevier() {
		// Listens for mount and unmount broadcasts on file URIs; it must run after listView is
		// assigned because the receiver is built around it.
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		filter.addDataScheme("file");
		mediaReceiver = new MediaMountReceiver(listView);
		registerReceiver(mediaReceiver, filter);
	}
	
	//미디어 이벤트 감시 해제
	private void unregistRecevier() {
		// Null when nothing was registered (webtop browsing or an early finish); unregistering
		// twice throws IllegalArgumentException, which is swallowed so finish() can run more than
		// once.
		if (mediaReceiver != null) {
			try {
				unregisterReceiver(mediaReceiver);
			} catch (IllegalArgumentException e) {}
		}
	}
	
	@Override
	public void finish() {
		// Every path in this class that closes the chooser goes through finish(), so the receiver
		// is released on each of them.
		unregistRecevier();
		super.finish();
	}
	
	/**
	 * 현재 디렉토리에 있는 파일 이름 목록을 리턴하는 함수
	 *
	 */
	protected final String[] getExistingFiles() {	
		// Never returns null: an empty array comes back when there is no list view or current
		// directory, when the path is not a local directory, or when listFiles() fails and yields
		// null.
		String[] existingFiles = null;

		if (listView != null && listView.currentDir != null) {
			File currentDirectory = new File(listView.currentDir.getPath());

			if (currentDirectory != null && currentDirectory.isDirectory()) {
				File[] files = currentDirectory.listFiles();
				
				if (files != null) {
					existingFiles = new String[files.length];
					
					for (int i = 0; i < files.length; i++) {
						existingFiles[i] = files[i].getName();
					}
				} else {
					existingFiles = new String[0];
				}
			} else {
				existingFiles = new String[0];
			}
		} else {
			existingFiles = new String[0];
		}
		
		return existingFiles;
	}
	
	/**
	 * 현재 선택된 디렉토리의 위치를 리턴하는 함수
	 * @return 디렉토리 위치
	 */
	protected final String getSelectedPath() {
		// Assumes onCreate built the list view and a listing has set currentDir; otherwise this
		// throws NullPointerException.
		return listView.currentDir.getPath();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Request code 1 with RESULT_OK re-initializes the list with a null starting directory; a
		// cancelled result from any request closes the chooser.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				listView.initialize(null);
			}
		}
		if(resultCode == RESULT_CANCELED) {
			finish();
		}
	}
	
	@Override
	public void onClick(View v) {
		String sPath = listView.currentDir.getPath();
		Intent i = new Intent();
		// All extras of the launching intent are copied first, so the caller gets back whatever it
		// sent plus EXTRA_RETURN_PATH.
		i.putExtras(intent);
		i.putExtra(EXTRA_RETURN_PATH, sPath);
		Log.i(getPackageName(), "selected : "+i);
		setResult(RESULT_OK, i);
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Runs before setContentView; the icon view is looked up by android.R.id.home in the
		// window, not in this layout.
		setActionBarIcon(getIntent());

		setContentView(R.layout.directory_chooser);
		
		intent = getIntent();
		
		// Only the CHOOSE_DIRECTORY action is accepted; any other launch closes at once without
		// setting a result.
		if (intent == null || !INTENT_ACTION.equals(intent.getAction())) {
			finish();
			return;
		}
		
		String title = intent.getStringExtra(EXTRA_TITLE);
		TextView titleView = (TextView) findViewById(R.id.title);
		titleView.setText(title);
		
		// Passed to the local list view; 4 is used when the caller omits the extra.
		int officeType = intent.getIntExtra("office_type", 4);
		
		chooseButton = (Button) findViewById(R.id.directory_choose_button);
		chooseButton.setOnClickListener(this);
		// Stays disabled until a listing finishes and the list view's rules allow choosing the
		// shown directory.
		chooseButton.setEnabled(false);
		
		msgHandler = new MessageHandler(this);
		
		String appDirTag = intent.getStringExtra(EXTRA_DIRECTORY_TAG);
	
		if ("local".equals(appDirTag)) {
			String initDir = intent.getStringExtra(EXTRA_INITDIR);
			
			IFile initDirFile = null;
			if (initDir != null) {
				initDirFile = new LocalFile(initDir);
			}
			
			// Local browser: it roots at ManagerEnvironment's local root and sends every directory
			// change through replaceExtPath first.
			listView = new LocalDirectoryListView(this, msgHandler, officeType) {
				public void changeDirectory(IFile targetFile) {
					// A null from replaceExtPath means no remapping applies, so the original
					// target is used.
					IFile replaceFile = replaceExtPath(targetFile);
					if (replaceFile == null) {
						replaceFile = targetFile;
					}
					
					super.changeDirectory(replaceFile);
				}
				
				@Override
				protected IFile createRootDir() {
					return ManagerEnvironment.getLocalRootFile();
				}
				
				@Override
				public void listFilesFinished(ListFilesEvent e) {
					super.listFilesFinished(e);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Choosing is blocked when no directory is shown, at the virtual root,
							// or at the parent of external storage; with external storage at
							// /mnt/sdcard, /mnt cannot be chosen but /mnt/sdcard can.
							if (currentDir == null || 
									currentDir.getPath().equals(Environment.getExternalStorageDirectory().getParentFile().getAbsolutePath()) || 
									currentDir instanceof LocalVirtualRoot) {
								
								chooseButton.setEnabled(false);
							} else {
								chooseButton.setEnabled(true);
							}
						}
					});
				}
				
				@Override
				public void listFilesStarted(ListFilesEvent e) {
					super.listFilesStarted(e);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							chooseButton.setEnabled(false);
						}
					});
				}
				
				// 외부 저장소 하위의 external_sd, usb_memory 경로를 마운트 지점 기준 경로로 바꾼다.
				public IFile replaceExtPath(IFile file) {
					// Example: with external storage at /mnt/sdcard, /mnt/sdcard/external_sd
					// becomes /mnt/external_sd when that directory exists. If it does not exist,
					// or the path is unrelated, null is returned. The mount point itself comes
					// back as a fresh LocalFile.
					String mountPoint = Environment.getExternalStorageDirectory().getParentFile().getAbsolutePath();
					String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
					
					if(file.getPath().equals(mountPoint)) {
						return new LocalFile(mountPoint);
					} else if(file.getPath().equals(sdCardPath + "/external_sd")) {
						String externalPath = mountPoint + "/external_sd";
						if((new File(externalPath)).exists()) {
							return new LocalFile(externalPath);
						}
					} else if(file.getPath().equals(sdCardPath + "/usb_memory")) {
						String externalPath = mountPoint + "/usb_memory";
						if((new File(externalPath)).exists()) {
							return new LocalFile(externalPath);
						}
					}
					return null;
				}
				
			};
			
			registRecevier();
			listView.initialize(initDirFile);
		} else if ("webtop".equals(appDirTag)) {
			listView = new TFOnlineDirectoryListView(this, msgHandler) {
				@Override
				public void listFilesFinished(ListFilesEvent e) {
					super.listFilesFinished(e);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Unlike local browsing, any non-null directory, the root included,
							// can be chosen.
							if (currentDir != null) {
								chooseButton.setEnabled(true);
							}
						}
					});
				}
				
				@Override
				public void listFilesStarted(ListFilesEvent e) {
					super.listFilesStarted(e);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							chooseButton.setEnabled(false);
						}
					});
				}
			};
			
			OnlineService webtopService = OnlineService.getService("webtop");
			
			// Without a logged-in session the list is not initialized here and the choose button
			// stays disabled; a later RESULT_OK with request code 1 initializes it.
			if (webtopService.isLoggedIn()) {
				String initDir = intent.getStringExtra(EXTRA_INITDIR);
				
				IFile initDirFile = null;
				// The initial directory is looked up by path in the shared online file cache; a
				// path that is not cached gives null, the same as no initial directory.
				if (initDir != null && TFOnlineFileSystemView.fileCache != null) {
					initDirFile = (IFile) TFOnlineFileSystemView.fileCache.get(initDir);
				}
				
				listView.initialize(initDirFile);
			}
		} else {
			// Any tag other than local or webtop cancels before the list view is added, leaving
			// listView null.
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		
		LinearLayout panel = (LinearLayout) findViewById(R.id.directory_list_panel);
		panel.addView(listView);
		
		Resources res = getResources();
		listView.setDivider(res.getDrawable(R.color.directory_chooser_divider_color));
		
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// The window is forced to match the parent in both width and height.
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		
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
		// Hides any toast shown through the message handler when the chooser leaves the screen.
		msgHandler.hideToast();
	}
	
	/**
	 * 인텐트로 전달된 아이콘 리소스를 액션바 홈 아이콘으로 설정한다.
	 */
	protected void setActionBarIcon(Intent intent) {
		if(intent != null) {
			// A missing extra yields -1 and zero is rejected too, so only positive resource IDs
			// are applied.
			int icon = intent.getIntExtra(EXTRA_ICONID, -1);
			if(icon > 0){
				// A home view that is not an ImageView, or a bad resource ID, throws; the error is
				// printed and the current icon kept.
				try {
					View v = findViewById(android.R.id.home);
					
					if(v != null) {
						ImageView icon_image = (ImageView)v;
						icon_image.setImageResource(icon);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
