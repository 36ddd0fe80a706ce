package com.tf.thinkdroid.common.app;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.tf.thinkdroid.common.activity.OutOfMemoryActivity;
import com.tf.thinkdroid.common.oem.FilePathBroadcaster;
import com.tf.thinkdroid.common.util.DependencyInjector;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.ImageUtils;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.common.util.MimeTypeMapper;
import com.tf.thinkdroid.common.util.ResourceUtils;
import com.tf.thinkdroid.common.util.ThumbnailUtils;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.IoUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.ArrayList;
import java.util.Locale;
import java.util.WeakHashMap;

/**
 * A base activity class.
 */
public abstract class TFActivity extends ActionFrameWorkActivity 
		implements FilePathBroadcaster.IFilePathProvider {

	public static final int ACTIVATION_NEEDED = 0;
	public static final int ACTIVATION_WAITING = 1;
	public static final int ACTIVATION_PASSED = 2;
	public static final int LICENSE_CHECK_NEEDED = 0;
	public static final int LICENSE_CHECK_PASSED = 2;
	public static final int LICENSE_CHECK_WAITING = 1;
	private static boolean sShouldFinish;
	/**
	 * Kept distinct from the 4098 and 4099 request codes handled in onActivityResult.
	 */
	public static final int REQUEST_ERROR_ACTIVITY = 0x00001001;

	/**
	 * Request code of the out-of-memory screen, which answers 4113 (close the application) or
	 * 4114 (go on).
	 */
	public static final int REQUEST_OUT_OF_MEMORY_ACTIVITY = 0x00001010;

	/**
	 * Whether a print app takes the print intent (com.sec.android.app.mobileprint.PRINT) that the
	 * viewers send their page images to; the action bars offer Print only then.
	 */
	protected boolean isPrintable;

	/** a list of TFActivity instances */
	private static AbstractMap<TFActivity, Object> sInstances = new WeakHashMap<TFActivity, Object>(4);

	/**
	 * Configuration snapshot from onPostCreate, used to detect locale changes.
	 */
	private Configuration config;

	/** The Container View, that stretches full screen. */
	private View mContainerView;

	/** The KeyHandler */
	private KeyHandler mKeyHandler;

	/** MediaActionListener */
	private MediaActionReceiver mMediaActionReceiver;

	private int mOrientation;

	/** the runnable that called when display timed out */
	private Runnable mTimeOutScheduler;

	/** Toast Message */
	private Toast mToast;

	/** Text to speech engine */
	private TextToSpeech mTts;
	
	/**
	 * <code>true</code> if this activity was finished by another instance
	 * through {@link #finishEmAll()}.
	 */
	private boolean mIsVictim = false;

	/**
	 * <code>true</code> if this activity finished itself or finished the other instances.
	 */
	private boolean mIsKiller = false;

	/** TimeOut for UI components */
	private ArrayList<View> mTimeOutViews = new ArrayList<View>();
	
	/** DocumentSession of the opened document */
	private DocumentSession mDocumentSession = null;

	private boolean mIsSpeaking = false;
	private boolean mIsTtsAvailable = false;
	private boolean mIsKeyDownCanceled = false;
	private boolean mIsLoadStarted = false;
	private long mKeyEventTime = 0;
	private int mActivationStatus = ACTIVATION_NEEDED;
	
	private int mLicenseCheckStatus = LICENSE_CHECK_NEEDED;
	private int mPwCtrlStatus = -1;

	/** Error flag */
	private boolean mErrorOccured = false;

	/**
	 * finish all TFActivity instances in the same process
	 */
	private static void finishEmAll() {
		// Copy the keys before looping, so finishing instances cannot change the map while it is
		// being walked. The flag is raised first so that instances created in the meantime take
		// the relaunch path.
		TFActivity[] array = sInstances.keySet().toArray(new TFActivity[0]);
		sShouldFinish = true;
		for (int length=array.length, i=0; i<length; ++i) {
			TFActivity activity = array[i];
			activity.mIsVictim = true; // do not close session.
			activity.finishQuietly();
		}
	}

	/**
	 * True while any instance is registered, including the caller. Entries of collected instances
	 * drop out of the weak map.
	 */
	private static boolean hasSibling() {
		return !sInstances.isEmpty();
	}

	/**
	 * copy the uri in to the temporary file
	 * 
	 * @param resolver ContentResolver.
	 * @param uri data to be stored.
	 * @param mimetype content type.
	 * @return URI 
	 * @throws IOException if copy failed, or failed to create/open/close tempfile.
	 */
	private static Uri makeTempFile(ContentResolver resolver, Uri uri, String mimetype) throws IOException {
		String ext = "unknown";
		String[] extArr = MimeTypeMapper.findExtensionsFromMimeType(mimetype);
		if (extArr != null && extArr.length > 0) {
			String[] MSO_EXTS = {"doc", "docx", "xls", "xlsx", "ppt", "pptx"};

			ext = null;
			// Prefer an Office extension among the candidates; when several match, the last one in
			// extArr wins. For example, {"dot", "doc"} gives "doc". With no match the first
			// candidate is used, and with no candidates the extension stays "unknown".
			for (int i = 0; i < extArr.length; i++) {
				for (int j = 0; j < MSO_EXTS.length; j++) {
					if (extArr[i].equals(MSO_EXTS[j])) {
						ext = extArr[i];
					}
				}
			}

			if (ext == null) {
				ext = extArr[0];
			}
		}
		DocumentSession session = DocumentSession.getFallbackSession();
		File file = null;
		InputStream is = null;
		OutputStream os = null;
		try {
			file = session.createTempFile("attachment-", ext);
			is = resolver.openInputStream(uri);
			os = new BufferedOutputStream(new FileOutputStream(file));
			IoUtil.copy(is, os);
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			throw new IOException(e.getMessage());
		} finally {
			IoUtil.close(is);
			IoUtil.close(os);
		}
		return Uri.fromFile(file);
	}

	/**
	 * put this instance into the list
	 */
	private void registerInstance() {
		sInstances.put(this, null);
	}

	/**
	 * Request a relaunch.
	 */
	private boolean requestRelaunch() {
		Intent originIntent = getIntent();
		Intent relaunchIntent = new Intent(originIntent);
		// Only the flag bits inside this mask carry over from the original intent; every other
		// flag is dropped.
		relaunchIntent.setFlags(relaunchIntent.getFlags() & 0x03800000);
		// The component is pinned to the concrete subclass, so the relaunch reopens the same
		// screen.
		relaunchIntent.setComponent(new ComponentName(getApplicationContext(), getClass()));
		try {
			Intent intent = ActivityRelauncher.createRelauncher(this, relaunchIntent);
			startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			Log.w("Thinkdroid", ActivityRelauncher.class.getSimpleName() + " not found", e);
		}
		return false;
	}

	private void storeDataToFileIfNecessary() throws IOException {
		Intent intent = getIntent();
		// Content that has no file path is copied to a temp file, and the intent is rewritten to
		// point at it. Later getIntent() callers, including getFilePath, then see a file URI.
		String filePath = IntentUtils.getFilePath(getContentResolver(), intent);
		if (filePath == null) {
			ContentResolver resolver = getContentResolver();
			String mimetype = intent.getType();
			Uri data = intent.getData();

			if (mimetype == null) {
				mimetype = resolver.getType(data);
			}

			Uri newdata = makeTempFile(resolver, data, mimetype);
			intent.setDataAndType(newdata, mimetype);

			AndroidDocumentSession session = new AndroidDocumentSession(newdata.toString(), resolver);
			IoUtil.rmdirs(new File(session.getStaticBaseDir()));
		}
	}

	/**
	 * Exit the process once no sibling instances remain,
	 * checking up to 20 times at 500 ms intervals.
	 * 
	 * @param handler the handler to use for suicide.
	 * @param dogTag a text to identify us.
	 */
	private static void suicideLater(final Handler handler, final String dogTag) {
		handler.post(new Runnable() {
			private int waitCount;
			@Override
			public void run() {
				// The first run is posted at once. It then polls every 500 ms up to 20 more times,
				// about 10 s in all, and exits even if siblings still remain.
				if (hasSibling() && (waitCount++ < 20)) {
					handler.postDelayed(this, 500L);
				} else {
					System.exit(0);
				}
			}
		});
	}

	/**
	 * @see #registerInstance()
	 */
	private void unregisterInstance() {
		sInstances.remove(this);
	}

	/**
	 * Whether this activity is the task root and was started with
	 * {@link Intent#FLAG_FROM_BACKGROUND}.
	 * 
	 * @return true if launched that way
	 */
	private boolean wasLaunchedByOSP() {

		if (isTaskRoot()) {
			Intent intent = getIntent();
			if (intent != null) {
				int flag = intent.getFlags();
				if ((flag & Intent.FLAG_FROM_BACKGROUND) != 0) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Add the specified view to time-out watch list.
	 * 
	 * @param timeoutView the view to add to time-out watch list.
	 */
	public void addTimeOutView(View timeoutView) {
		this.mTimeOutViews.add(timeoutView);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean isHandled = false;
		
		// Back while speaking only stops TTS and consumes the key; neither the key handler nor the
		// superclass sees it.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && this.mTts != null && this.mIsSpeaking) {
			this.mTts.stop();
			this.mIsSpeaking = false;
			isHandled = true;
		} else {
			if (this.getKeyHandler() != null){
				isHandled = this.getKeyHandler().dispatchKeyEvent(event);
			}
			
			if (!isHandled) {
				isHandled = super.dispatchKeyEvent(event);
			}
		}

		return isHandled;
	}

	@Override
	public void finish() {
		// Marks this instance as the killer, so onDestroy schedules the process exit.
		// finishQuietly bypasses this flag.
		this.mIsKiller = true;
		super.finish();
	}
	
	/**
	 * Finishes without setting the killer flag; used for victims and on media unmount.
	 */
	protected void finishQuietly() {
		super.finish();
	}
	
	public int getActivationStatus(){
		return this.mActivationStatus;
	}

	/**
	 * Return the ContainerView, that stretches full screen.
	 * 
	 * @return the ContainerView, that stretches full screen.
	 */
	public View getContainerView() {
		return this.mContainerView;
	}
	
	/**
	 * Return the Document Session
	 * 
	 * @return return the Document Session
	 */
	public DocumentSession getDocumentSession() {
		return mDocumentSession;
	}

	@Override
	public String getFilePath(int type, int flags) {
		return IntentUtils.getFilePath(getContentResolver(), getIntent());
	}

	/**
	 * The KeyHandler
	 * 
	 * @return the KeyHandler
	 */
	public KeyHandler getKeyHandler() {
		return this.mKeyHandler;
	}

	/**
	 * Return the license check status
	 * 
	 * @return {@link #LICENSE_CHECK_NEEDED} or {@link #LICENSE_CHECK_PASSED} or
	 *         {@link #LICENSE_CHECK_WAITING}
	 */
	public int getLicenseCheckStatus() {
		return mLicenseCheckStatus;
	}

	@Override
	public int getTaskId() {
		return super.getTaskId();
	}

	/**
	 * Return the thumbnail image of file.
	 * 
	 * @param width desired image width.
	 * @param height desired image height.
	 * @return thumbnail image.
	 */
	public abstract Bitmap getThumbnail(int width, int height);

	/**
	 * Initialize action map.
	 */
	protected abstract void initializeActionMap();
	
	protected abstract void initializeUI();
	
	/**
	 * <pre>
	 * return true if errorOccured flag is set.
	 * &#064;see #showError(String)
	 * </pre>
	 * 
	 * @return true if errorOccured flag is set.
	 */
	protected final boolean isErrorOccured() {
		return this.mErrorOccured;
	}

	/**
	 * Load operation : called once activation and license checking are passed.
	 */
	protected abstract void load();

	/**
	 * Mark error flag.
	 * 
	 * @see #isErrorOccured()
	 */
	protected final void markErrorOccured() {
		this.mErrorOccured = true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result for 4098 passes activation. 4099 needs RESULT_OK, otherwise the activity
		// finishes.
		if (requestCode == 4098) {
			this.mActivationStatus = ACTIVATION_PASSED;
		} else if (requestCode == REQUEST_ERROR_ACTIVITY) {
			// The error dialog's result always ends this activity.
			finish();
		} else if (requestCode == REQUEST_OUT_OF_MEMORY_ACTIVITY) {
			if (resultCode != 4114) {
				finish();
			}
		} else if (requestCode == 4099) {
			if (resultCode != RESULT_OK) {
				finish();
			} else {
				this.mLicenseCheckStatus = LICENSE_CHECK_PASSED;
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/** 
	 * Called from onDestroy when the activity is finishing.
	 */
	protected void onBeforeDestroy() {
		// save the thumbnail.
		ThumbnailUtils.saveThumbnail(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (!isErrorOccured()) {
			// if system language has been changed , change the application language.
			if (newConfig != null) {
				// config is only captured in onPostCreate, so a locale change before then is
				// ignored.
				if (config != null && (newConfig.diff(config) & ActivityInfo.CONFIG_LOCALE) != 0) {
					Locale newlocale = newConfig.locale;
					Configuration conf = new Configuration(newConfig);
					conf.locale = newlocale;
					Resources res = this.getResources();
					res.updateConfiguration(conf, res.getDisplayMetrics());
				}
			}

			// mOrientation is seeded in onCreate, so onOrientationChanged fires only on a real
			// change.
			if (this.mOrientation != newConfig.orientation) {
				this.onOrientationChanged(newConfig.orientation);
				this.mOrientation = newConfig.orientation;
			}
		}
	}
	
	/**
	 * Called when the activity is first created.
	 * 
	 * @param layoutID the layout ID of the container view.
	 */
	protected void onCreate(Bundle savedInstanceState, int layoutID) {
		this.onCreate(savedInstanceState, layoutID, false);
	}

	/**
	 * Called when the activity is first created.
	 * 
	 * @param layoutID the layout ID of the container view.
	 * @param needProgressBar flag value indicating whether to create progress bar or not.
	 */
	protected void onCreate(Bundle savedInstanceState, int layoutID, boolean needProgressBar) {

		// Window features must be requested before content is set; the progress feature below also
		// comes before setContentView.
		this.requestWindowFeature(Window.FEATURE_LEFT_ICON);
		this.setTitle("");
		super.onCreate(savedInstanceState);
		
		// Only one instance may live at a time. The first one just registers. A later one, if no
		// finish-all is pending, becomes the killer, finishes every registered sibling, then
		// relaunches itself through ActivityRelauncher and finishes. If a finish-all is already
		// pending, it only registers and relaunches. If the relauncher is missing, creation
		// carries on normally.
		if (!sShouldFinish && !hasSibling()) {
			this.registerInstance();
		} else {
			// other instances still exist: finish them and relaunch.
			if (!sShouldFinish) {
				this.mIsKiller = true;
				finishEmAll();
			}
			
			this.registerInstance();
			if (this.requestRelaunch()) {
				this.finish();
				return;
			}
		}
		
		// showError sets the error flag, so onPostCreate, onResume and onConfigurationChanged skip
		// their work.
		if (!FileUtils.isSdPresent()) {
			this.showError("msg_insert_sdcard");
			return;
		}
		
		if (needProgressBar) {
			this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
			this.setProgressBarIndeterminateVisibility(false);
		}

		this.mOrientation = this.getResources().getConfiguration().orientation;

		// Inject dependencies for this Context.
		DependencyInjector.ensureInit(this);

		// 1. update the configuration
		TFConfiguration.update(this);
		
		// 2. layout xml contents
		this.setContentView(layoutID);
		isPrintable = !getPackageManager().queryIntentActivities(new Intent("com.sec.android.app.mobileprint.PRINT"), 0).isEmpty();
		
		// 3. message helper
        mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT); 

		// 4. logo
        final String logoPath = TFConfiguration.DPI >= 240.0F ? "/res/drawable/title_icon_hdpi.png" : "/res/drawable/title_icon.png"; 
		final Bitmap logoBitmap = ImageUtils.getBitmapFromPath(logoPath);
		this.setFeatureDrawable(Window.FEATURE_LEFT_ICON, new BitmapDrawable(logoBitmap));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// A destroy without finishing, such as one caused by a configuration change, keeps the
		// session, TTS and registration.
		if (!this.isFinishing()) {
			return;
		}
		
		onBeforeDestroy();

		if (mDocumentSession != null) {
			mDocumentSession.end();
		}

		// shut down text-to-speech engine.
		if (mTts != null) {
			mTts.stop();
			mTts.shutdown();
		}
		
		this.unregisterInstance();

		// A killer, or an instance that is neither a victim nor launched from the background,
		// schedules a process exit. Otherwise the pending-finish flag is reset to whether this
		// instance was launched from the background, so a victim normally clears it and the next
		// onCreate proceeds normally.
		boolean wasLaunchedByOSP = this.wasLaunchedByOSP();
		if (!mIsKiller && (mIsVictim || wasLaunchedByOSP)) {
			sShouldFinish = wasLaunchedByOSP;
		} else {
			suicideLater(this.getHandler(), null);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	protected void onMediaActionPerformed(String action) {
		// An unmount only finishes this activity while its window is active, and it does not
		// trigger a process exit.
		if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action) && this.getWindow().isActive()) {
			this.finishQuietly();
		}
	}

	/**
	 * Callback method when screen orientation is changed.
	 * Hides the soft input of the focused view.
	 * 
	 * @param orientation the new screen orientation, one of
	 *            Configuration.ORIENTATION_* values.
	 */
	protected void onOrientationChanged(int orientation) {
		InputMethodManager imeManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
		View focusedView = this.getCurrentFocus();

		if (imeManager != null && focusedView != null
				&& imeManager.isActive(focusedView)) {
			imeManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * <pre>
	 * 		Registers the media receiver, stores the data to a file if necessary,
	 * 		then calls initializeActionMap() and initializeUI().
	 * </pre>
	 * @param savedInstanceState
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		if (!isErrorOccured()) {
			// 1. register broadcast receiver(for sdcard)
			mMediaActionReceiver = new MediaActionReceiver(this);
			registerReceiver(mMediaActionReceiver, MediaActionReceiver.getIntentFilter());

			// 2. store the current configuration
			config = new Configuration(this.getResources().getConfiguration());
			
			// 3. set hint moving timer
			this.mTimeOutScheduler = new Runnable() {
				@Override
				public void run() {
					// If any watched view has focus, the timer is restarted instead; otherwise all
					// watched views are hidden.
					for (int i = 0; i < TFActivity.this.mTimeOutViews.size(); i++) {
						if (TFActivity.this.mTimeOutViews.get(i).hasFocus()) {
							TFActivity.this.restartTimeOut();
							return;
						}
					}
					for (int i = 0; i < TFActivity.this.mTimeOutViews.size(); i++) {
						TFActivity.this.mTimeOutViews.get(i).setVisibility(View.GONE);
					}
				}
			};
			
			// 4. start it.
			try {
				// Runs before initializeActionMap and initializeUI so they see the rewritten
				// intent.
				storeDataToFileIfNecessary();
			} catch (IOException e) {
				e.printStackTrace();
				this.showError("msg_insert_sdcard");
				return;
			}
			
			this.initializeActionMap();

			this.initializeUI();
		}
	}
	
	/**
	 * Callback method when general preferences are changed.
	 */
	public void onPreferencesChanged() {
		TFConfiguration.update(this);
		this.updateWithPreferences();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (isErrorOccured()) {
			return;
		}
		
		// Both checks count as passed on resume unless set to a waiting state first. Setting
		// WAITING defers load until onActivityResult marks it passed and the next onResume runs.
		// load runs at most once.
		if (this.mActivationStatus == ACTIVATION_NEEDED) {
			this.mActivationStatus = ACTIVATION_PASSED;
		}

		if (this.mLicenseCheckStatus == LICENSE_CHECK_NEEDED) {
			this.mLicenseCheckStatus = LICENSE_CHECK_PASSED;
		}
		
		if (!this.mIsLoadStarted
				&& (this.mActivationStatus == ACTIVATION_PASSED)
				&& (this.mLicenseCheckStatus == LICENSE_CHECK_PASSED)) {
			this.mIsLoadStarted = true;
			load();
		}

		// Registered on every resume and unregistered in onStop.
		FilePathBroadcaster.registBroadcast(this, this);
	}

	@Override
	protected void onStop() {
		super.onStop();

		FilePathBroadcaster.unregistBroadcast(this, this);

		InputMethodManager imeManager = (InputMethodManager) this.getSystemService(
				INPUT_METHOD_SERVICE);
		View focusedView = this.getCurrentFocus();

		if (imeManager != null
				&& focusedView != null && imeManager.isActive(focusedView)) {
			imeManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
		}

		// The receiver is only registered when onPostCreate ran without error, hence the null
		// check. It stays registered until the activity finishes.
		if (this.isFinishing() && mMediaActionReceiver != null) {
			this.unregisterReceiver(mMediaActionReceiver);
		}
	}
	
	/**
	 * Remove the specified view from time-out watch list.
	 * 
	 * @param timeoutView the view to remove from time-out watch list.
	 * @return true if the view was in the list
	 */
	public boolean removeTimeOutView(View timeoutView) {
		return mTimeOutViews.remove(timeoutView);
	}
	
	/**
	 * refresh filelist when file is saved
	 */
	public void requestFileListRefresh() {
		Intent intent = new Intent();
		intent.putExtra("file_list_refresh", true);
		this.setResult(RESULT_OK, intent);
	}

	/**
	 * If there are views in the time-out watch list, hide them all after the
	 * zoom controls time-out.
	 */
	public void restartTimeOut() {
		if (this.mTimeOutViews.size() > 0) {
			Handler handler = this.getHandler();
			// Removing the callback first keeps at most one pending time-out. With an empty list
			// nothing is scheduled.
			handler.removeCallbacks(this.mTimeOutScheduler);
			handler.postDelayed(this.mTimeOutScheduler, ViewConfiguration.getZoomControlsTimeout());
		}
	}

	/**
	 * Set the current ActivationStatus.
	 * 
	 * @param status the current ActivationStatus.
	 */
	public void setActivationStatus(int status) {
		this.mActivationStatus = status;
	}

	/**
	 * Set the ContainerView.
	 * 
	 * @param containerView the ContainerView
	 */
	public void setContainerView(View containerView) {
		this.mContainerView = containerView;
	}

	/**
	 * Set the Document Session, ending the previous one.
	 * 
	 * @param session the Document Session
	 */
	public void setDocumentSession(DocumentSession session) {
		// The previous session is ended before the new one begins. session must not be null, since
		// begin() is called on it.
		if (this.mDocumentSession != null) {
			this.mDocumentSession.end();
		}
		this.mDocumentSession = session;
		this.mDocumentSession.begin();
	}

	/**
	 * Set the KeyHandler
	 * 
	 * @param keyHandler The KeyHandler
	 */
	public void setKeyHandler(KeyHandler keyHandler) {
		this.mKeyHandler = keyHandler;
	}

	/**
	 * Set the license check status
	 * 
	 * @param status the license check status
	 */
	public void setLicenseCheckStatus(int status) {
		this.mLicenseCheckStatus = status;
	}

	/**
	 * Show the error dialog
	 */
	public void showError(String errorMsgKey) {
		String title = ResourceUtils.getString(this, "app_name");
		String errorMsg = ResourceUtils.getString(this, errorMsgKey);
		Intent intent = IntentUtils.createForErrorDialog(title, errorMsg, null, this);
		// The flag is set before starting the dialog so that the lifecycle methods stop their work
		// even when only the toast is shown.
		this.markErrorOccured();
		try {
			this.startActivityForResult(intent, REQUEST_ERROR_ACTIVITY);
		} catch (ActivityNotFoundException e) {
			// failure to start the error activity, so just showing an error message 
			showToastMessage(errorMsg);
		}
	}

	/**
	 * Shows the out-of-memory screen. A fatal error offers only to close the application; the
	 * activity finishes unless the user goes on.
	 */
	public void showOutOfMemoryError(String title, boolean fatal) {
		Intent intent = new Intent(this, OutOfMemoryActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("fatal", fatal);
		startActivityForResult(intent, REQUEST_OUT_OF_MEMORY_ACTIVITY);
	}

	/**
	 * Display the Message on Screen Using the TF Toast
	 * 
	 * @param message Display Message
	 */
	public void showToastMessage(final String message) {
		if (this.isUiThread()) {
			// Cancel first so the new text replaces any toast already showing.
			mToast.cancel();
			// Change a new message 
			mToast.setText(message);
			// Show message to screen
			mToast.show();
		} else {
			this.getHandler().post(new Runnable() {
				@Override
				public void run() {
					mToast.cancel();
					mToast.setText(message);
					mToast.show();
				}
			});
		}
	}

	/**
	 * Speak a sentence, replacing what is being spoken. The engine is created on the first call
	 * and speaks once it is ready; without an engine nothing is said.
	 */
	protected void speak(final String sentence) {
		if (mTts == null) {
			mTts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
				public void onInit(int status) {
					mIsTtsAvailable = (status == TextToSpeech.SUCCESS);
					if (mIsTtsAvailable) {
						mTts.setOnUtteranceCompletedListener(new UtteranceCompletedListener());
						speak(sentence);
					}
				}
			});
		} else if (mIsTtsAvailable) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "thinkdroid");
			mIsSpeaking = true;
			mTts.speak(sentence, TextToSpeech.QUEUE_FLUSH, params);
		}
	}

	/**
	 * Update any properties who are related to the preferences.
	 */
	protected void updateWithPreferences() {
	}

	private class UtteranceCompletedListener implements
			TextToSpeech.OnUtteranceCompletedListener {
		@Override
		public void onUtteranceCompleted(String utteranceId) {
			// Clearing the flag hands Back back to normal key handling.
			TFActivity.this.mIsSpeaking = false;
		}
	}
}
