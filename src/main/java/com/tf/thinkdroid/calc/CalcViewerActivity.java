/*
 * Opens the spreadsheet document named by the launching intent, loads it on a background
 * ReaderRunner, and shows it in a BookView with find, zoom, sheet and menu actions. onResume calls
 * initFirstView when activation and license check statuses are both 2. For filter ids 7 and 8, the
 * charset is first detected from the file's first 200 bytes, and dialog 260 lets the user pick one
 * unless detection is certain. LoaderHandler attaches to the runner, drives progress dialog 258
 * and password dialog 259, and hands the finished book to initView on the UI thread. Book and view
 * events go through propertyChange, which moves them to the UI thread and refires them to the
 * view. Across configuration changes the activity retains either the shown book with its session
 * or the unfinished runner.
 */
package com.tf.thinkdroid.calc;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.tf.common.beans.PropertyChangeEvent;
import com.tf.common.beans.PropertyChangeListener;
import com.tf.common.beans.PropertyChangeSupport;
import com.tf.common.i18n.CharsetDetector;
import com.tf.common.i18n.CharsetMatch;
import com.tf.common.framework.context.DocumentContext;
import com.tf.cvcalc.ToolkitHelper;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVBookInfo;
import com.tf.cvcalc.doc.CVSelection;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.io.XFUtil;
import com.tf.thinkdroid.calc.action.About;
import com.tf.thinkdroid.calc.action.CopyTo;
import com.tf.thinkdroid.calc.action.Find;
import com.tf.thinkdroid.calc.action.Fullscreen;
import com.tf.thinkdroid.calc.action.Goto;
import com.tf.thinkdroid.calc.action.Preferences;
import com.tf.thinkdroid.calc.action.Properties;
import com.tf.thinkdroid.calc.action.ScrollView;
import com.tf.thinkdroid.calc.action.Send;
import com.tf.thinkdroid.calc.action.ShowSheetList;
import com.tf.thinkdroid.calc.action.UpdatePreferences;
import com.tf.thinkdroid.calc.action.ZoomList;
import com.tf.thinkdroid.calc.util.CVModifiableEvent;
import com.tf.thinkdroid.calc.util.CalcUtils;
import com.tf.thinkdroid.calc.view.BookView;
import com.tf.thinkdroid.common.app.AndroidDocumentSession;
import com.tf.thinkdroid.common.app.KeyHandler;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.common.widget.FinderView;
import com.tf.thinkdroid.sg.R;
import com.seltatec.io.RoBinary;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.text.NumberFormat;
import java.util.AbstractList;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Acts as the book's property-change listener and as the view's event notifier, so events from
 * both sources pass through propertyChange.
 */
public class CalcViewerActivity extends TFActivity implements PropertyChangeListener, IEventNotifier {

    protected static final String TAG = "Calcdroid";
    
    /**
     * Created in initWidgets, so it is null until a book is shown; beforeChangeSheet resets it on
     * every sheet change.
     */
    protected FindHandler findHandler;
    
    /**
     * Zoom factors converted from the resource percentages; the first and last entries become the
     * view's minimum and maximum zoom.
     */
    private float[] zoomValues;
    /**
     * Zoom given to a sheet the first time it becomes active.
     */
    protected float defaultZoom;
    
    /**
     * Created in initWidgets with calcView as its listener; propertyChange refires every UI-thread
     * event through it.
     */
    protected PropertyChangeSupport propSupport;
    /**
     * Sheets that have already received defaultZoom, so returning to a sheet keeps the zoom the
     * user left it at. The set is saved as sheet indexes and restored from them.
     */
    private AbstractSet<CVSheet> shownSheets = new HashSet<CVSheet>();
        
    /**
     * Null until initWidgets runs; onResume and the save/restore methods treat null as "no book
     * shown yet".
     */
    protected BookView calcView;
    
    /**
     * Made by initFirstView or taken over from a retained instance; onLoadCompleted clears it.
     */
    private ReaderRunner loadRunner;
    /**
     * Retained object from the previous instance, read in onCreate and consumed and cleared in
     * onRestoreInstanceState.
     */
    private Object lastInstance;
    
    /**
     * A new handler is made on each handleLoading call and dropped by onLoadCompleted.
     */
    private LoaderHandler loaderHandler;
    /**
     * Ensures that initFirstView runs only once per instance; later resumes reattach the loader
     * handler instead.
     */
    private boolean onLoading;
    /**
     * Set when password dialog 259 is built. It makes handle() ask for the password again instead
     * of restarting the runner, and it is saved across a restart.
     */
    private boolean onRequestPassword;
    /**
     * Selects the "re-enter" message for the password dialog, including when the dialog is rebuilt
     * after a restart.
     */
    private boolean onIncorrectPassword;
    
    private String docFilename;
    private CVBookInfo bookInfo;
    
    private boolean actionMapInited;
    private boolean loadComplete;
    private boolean outOfMemoryViewMode;
    /**
     * Mirrors the hidden-sheets preference; updateWithPreferences compares against it to detect a
     * change.
     */
    private boolean showsHiddenSheets;

    /**
     * Detection result and preview bytes kept from initFirstView for dialog 260; onLoadCompleted
     * clears both.
     */
    private CharsetMatch charsetMatch;
    private byte[] previewText;
    
    private ViewGroup bottomPanel;
    
    /**
     * Set when dialog 259 is built; requestPassword reads the entered text from it on a worker
     * thread.
     */
    private InputDialog passwordDialog;

    /**
     * Changed only on the UI thread through addOrientationChangeListener, and iterated in
     * onOrientationChanged.
     */
    private AbstractList<OrientationChangeListener> orientationListeners = new ArrayList<OrientationChangeListener>();
    
    /**
     * Reads at most the first 200 bytes of the document's file through the runner's reader; a
     * 50-byte file yields all 50 bytes. The binary is disposed after copying, and loadRunner must
     * already be set.
     */
    private byte[] getPreviewText() {
        RoBinary roBinary = XFUtil.getRoBinary(loadRunner.getReader().getFilterContext().getXFile());
        byte[] buf = roBinary.copyToBytes(0, Math.min(200, roBinary.getSize()));
        roBinary.dispose();
        
        return buf;
    }
    
    /**
     * Creates the document session from the intent's data string and then the BookReader. If
     * either step fails, the error activity is started and nothing is loaded.
     */
    private void initFirstView() {
        Intent i = getIntent();
        ContentResolver cr = getContentResolver();
        
        String path = i.getDataString();
        
        AndroidDocumentSession s = new AndroidDocumentSession(path, cr);
        
        BookReader reader;
        try {
            // the session is set before the reader is created
            setDocumentSession(s);
            reader = BookReader.create(getApplicationContext(), i, s, createImportFilterFactory());
            setDocumentFileName(reader.getFileName());
        } catch (Exception e) {
            startOpenErrorActivity(e);
            return;
        }
        
        // A runner retained from a previous instance is kept. In that case the new reader is used
        // only for its file name and filter id.
        if (loadRunner == null) {
            loadRunner = new ReaderRunner(reader);
        }
        
        // load file.
        Log.v(TAG, "file: " + path);
        
        // get the file encoding.
        int fileType = reader.getFilterId();
        // For filter ids 7 and 8, the text encoding must be settled before loading starts.
        if (fileType == 7 || fileType == 8) {
            byte[] bufferedText = getPreviewText();
            CharsetDetector charsetDetector = new CharsetDetector();
            charsetDetector.setText(bufferedText);
            CharsetMatch detected = charsetDetector.detect();
            // A detection is accepted only when its confidence is exactly 100 and the runtime
            // supports the charset. A null match or a confidence of 90, for example, opens dialog
            // 260 instead, and loading waits for that dialog's OK button.
            if (detected == null || detected.getConfidence() != 100 || !Charset.isSupported(detected.getName())) {
                charsetMatch = detected;
                previewText = bufferedText;
                showDialog(260);
                return;
            } else {
                loadRunner.setEncoding(detected.getName());
            }
        }
        
        handleLoading();
    }
    
    /**
     * Marks the error so that onPostCreate, onResume, onRestoreInstanceState and getThumbnail skip
     * their work, then opens the error dialog activity with the cause.
     */
    void startOpenErrorActivity(Throwable e) {
        Log.e(TAG, "error on reading document", e);
        markErrorOccured();
        Intent intent = IntentUtils.createForErrorDialog(
                getString(R.string.calc_app),
                getString(R.string.calc_msg_open_failed),
                e, this);
        startActivityForResult(intent, REQUEST_ERROR_ACTIVITY);
    }

    public static void log(int priority, String msg) {
    	Log.println(priority, TAG, msg);
    }

    /**
     * Same as the other overload, but appends the stack trace on a new line.
     */
    public static void log(int priority, String msg, Throwable e) {
    	Log.println(priority, TAG, msg + "\n" + Log.getStackTraceString(e));
    }

    /**
     * Runs on the UI thread, both after a load and when a retained book is restored. The
     * full-screen preference is applied only if it differs from the current mode. The active sheet
     * goes through beforeChangeSheet and afterChangeSheet, so it receives the default zoom and a
     * name toast just like a sheet switch.
     */
    void initView(CVBook book) {
        // the book is read whole before it is shown
        loadComplete = true;

        // full screen mode
        boolean fullScreen = CalcPreferences.isFullScreen(getApplicationContext());
        if (isFullScreenMode() != fullScreen) {
            setFullScreenMode(fullScreen);
        }

        // book
        bookInfo = book.getBookInfo();
        // A book without stored info gets a CVBookInfo built from the book itself, so refreshTitle
        // and getBookInfo never see null.
        if (bookInfo == null) {
            bookInfo = new CVBookInfo(book);
        }
        initWidgets(book);

        // active sheet
        CVSheet sheet = book.getActiveSheet();
        beforeChangeSheet(sheet);
        afterChangeSheet(sheet);
    }

    public BookView getBookView() {
        return calcView;
    }

    public CVBook getBook() {
        // Null before the view is shown.
        return calcView == null ? null : calcView.getBook();
    }

    public boolean isLoadComplete() {
        return loadComplete;
    }

    /**
     * The index of the sheet being loaded: sheets below it may be drawn. Once the book is shown,
     * all its sheets are loaded.
     */
    public int getCurrentLoadingSheet() {
        // With three sheets this returns 3, so indexes 0 to 2 all qualify; before loading
        // completes it returns -1, which admits no sheet.
        return loadComplete ? calcView.getBook().getSheetCount() : -1;
    }

    /** True when the sheet is drawn on a surface, whose draw thread steps the scroller itself. */
    public boolean containsSurfaceView() {
        return getContainerView() instanceof SurfaceView;
    }

    /** True while the book is shown with less than all its parts after running out of memory. */
    public boolean isOutOfMemoryViewMode() {
        return outOfMemoryViewMode;
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedState) {
        // Delegates to the three-argument version with the viewer layout and a ribbon width flag
        // of false.
        onCreate(savedState, R.layout.calc_viewer, false);
    }

    protected int getMenuResource() {
        return R.menu.calc_viewer;
    }

    /**
     * Converts the zoom percentage resources into factors; for example, 100 becomes 1.0f and 150
     * becomes 1.5f. The retained instance is read here, before onRestoreInstanceState consumes it.
     */
    @Override
    protected void onCreate(Bundle savedState, int resource, boolean ribbonWidthIsSame) {
        super.onCreate(savedState, resource, ribbonWidthIsSame);

        Resources res = getResources();
        int[] v = res.getIntArray(R.array.calc_zoom_values);
        int size = v.length;

        zoomValues = new float[size];
        for (int i = 0; i < size; i++) {
            zoomValues[i] = v[i] / 100f;
        }
        defaultZoom = res.getInteger(R.integer.calc_zoom_default) / 100f;
        
        lastInstance = getLastNonConfigurationInstance();
    }

    /**
     * Left empty; loading is started from onResume through initFirstView.
     */
    @Override
    protected void load() {
    }

    /**
     * Subclass hook, called once for each initWidgets call.
     */
    protected FindHandler createFindHandler() {
        return new FindHandler(this);
    }
    

    /**
     * Order matters here. The book's listener and propSupport are set up before setBook so that
     * events raised during setup reach the view. Zoom limits are taken from the ends of
     * zoomValues. updateWithPreferences runs after calcView is assigned because it may call
     * ensureVisibleSheet.
     */
    protected void initWidgets(CVBook book) {
        propSupport = new PropertyChangeSupport(this);

        FinderView findView = (FinderView) findViewById(R.id.calc_finder);

        calcView = (BookView) findViewById(R.id.calc_main_view);
        book.addListener(this);
        propSupport.addPropertyChangeListener(calcView);
        float min = zoomValues[0];
        float max = zoomValues[zoomValues.length - 1];
        calcView.setZoomLimits(min, max);
        calcView.setEventNotifier(this);
        calcView.setBook(book);

        calcView.setFinder(findView);
        this.findHandler = createFindHandler();
        findHandler.installTo(findView);

        bottomPanel = (ViewGroup) findViewById(R.id.calc_panel_bottom);

        setContainerView(this.calcView);

        updateWithPreferences();
        initWidgets();
    }

    /** Sets up the widgets around the shown book, such as an action bar; none here. */
    protected void initWidgets() {
    }

    /**
     * Shows the sheet name as a toast; subclasses may add to this.
     */
    protected void afterChangeSheet(final CVSheet sheet) {
        showToastMessage(sheet.getName());
    }

    /**
     * Only the first activation of a sheet applies defaultZoom; later visits keep the sheet's own
     * zoom. Find state is reset on every change so a search does not continue on another sheet.
     */
    protected void beforeChangeSheet(CVSheet sheet) {
        if (!shownSheets.contains(sheet)) {
            shownSheets.add(sheet);
            sheet.setZoomRatio(defaultZoom);
        }
        
        findHandler.reset();
    }

    float getZoomFactor() {
        return calcView.getZoomFactor();
    }

    /**
     * Events from other threads are posted to the UI handler wrapped in a PropertyChangeRunnable.
     * On the UI thread, beforeChangeSheet runs before the refire so the new sheet's zoom is set
     * before the view reacts, and handlePropertyChange runs afterwards.
     */
    @Override
    public void propertyChange(final PropertyChangeEvent e) {
        if (!isUiThread()) {
            getHandler().post(new PropertyChangeRunnable(this, e));
            return;
        }

        String propName = e.getPropertyName();

        // Property names are compared with ==, which matches only the same String instance, such
        // as an identical literal. A name built at run time with equal text would not match.
        if (propName == "activeSheet") {
            beforeChangeSheet((CVSheet) e.getNewValue());
        }
        
        propSupport.firePropertyChange(e);

        handlePropertyChange(propName, e);

    }

    /**
     * A touch gives focus to the touched view; onKeyDown scrolls with arrow keys only while
     * calcView has focus. A zoom event is shown as a percentage, so a factor of 1.5 appears as
     * "150%".
     */
    protected void handlePropertyChange(String propName, PropertyChangeEvent e) {
        if (propName == "touchedDown") {
            View v = (View) e.getSource();
            if (!v.hasFocus()) {
                v.requestFocus();
            }
        } else if (propName == "touchedUp") {
        } else if (propName == "selction") {
            CVSelection sel = calcView.getCurrentSheet().getSelection();
            int row = sel.getActiveRow();
            int col = sel.getActiveCol();
            onCellSelected(row, col);
        } else if (propName == "activeSheet") {
            CVSheet sheet = (CVSheet) e.getNewValue();
            if (sheet != null) {
                afterChangeSheet(sheet);
            }            
        } else if (propName == "zoom") {
            float zoom = getZoomFactor();
            String text = NumberFormat.getPercentInstance().format(zoom);
            showToastMessage(text);
        }
    }

    /**
     * Hook for subclasses; the base viewer ignores cell selection.
     */
    protected void onCellSelected(int row, int col) {
        
    }

    public CVBookInfo getBookInfo() {
        return bookInfo;
    }
    
    /**
     * Returns false when no action is registered for the id, for example before the action map is
     * built.
     */
    public boolean doAction(int id, final TFAction.Extras extras) {
        TFAction action = getAction(id);
        if (action == null) {
            return false;
        }
        action.action(extras);
        return true;
    }
    
    /**
     * Each action is stored under its own id. updateWithPreferences casts the action under
     * calc_action_change_sheet back to ShowSheetList, so that key must keep holding one.
     */
    protected void putActions() {
        putAction(R.id.calc_action_change_sheet, new ShowSheetList(this, R.id.calc_action_change_sheet));
        putAction(R.id.calc_action_show_about_activity, new About(this, R.id.calc_action_show_about_activity));
        putAction(R.id.calc_action_show_properties_activity, new Properties(this, R.id.calc_action_show_properties_activity));
        putAction(R.id.calc_action_show_preferences_activity, new Preferences(this, R.id.calc_action_show_preferences_activity));
        putAction(R.id.calc_action_update_preferences, new UpdatePreferences(this, R.id.calc_action_update_preferences));
        putAction(R.id.calc_action_show_finder_view, new Find(this, R.id.calc_action_show_finder_view));
        putAction(R.id.calc_action_send, new Send(this, R.id.calc_action_send));
        putAction(R.id.calc_action_copy_to, new CopyTo(this, R.id.calc_action_copy_to));
        putAction(R.id.calc_action_show_zoom_dialog, new ZoomList(this, R.id.calc_action_show_zoom_dialog));
        putAction(R.id.calc_action_scroll_view, new ScrollView(this, R.id.calc_action_scroll_view));
        putAction(R.id.calc_action_goto, new Goto(this, R.id.calc_action_goto));
        putAction(R.id.calc_menu_full_screen, new Fullscreen(this, R.id.calc_menu_full_screen));
    }
    
    /**
     * Installed in onPostCreate unless an error has already occurred.
     */
    protected KeyHandler createKeyHandler() {
        return new ViewerKeyHandler(this);
    }
    
    /**
     * The flag keeps putActions to a single run, even though onRestoreInstanceState calls this as
     * well.
     */
    @Override
    protected final void initializeActionMap() {
        if (!actionMapInited) {
            putActions();
            actionMapInited = true;
        }
    }
    
    @Override
    protected void initializeUI() {
        
    }
    
    /**
     * Each call builds a fresh handler; handle() shows the progress dialog and starts the runner
     * or resumes following it.
     */
    void handleLoading() {
        loaderHandler = new LoaderHandler();
        loaderHandler.handle();
    }
    
    /**
     * May be called off the UI thread, so the title refresh is posted. It then clears all loading
     * state, and after that onResume finds calcView set and starts no new load.
     */
    void onLoadCompleted() {
        setDocumentFileName(loadRunner.getFileName());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshTitle();                
            }
        });
        onLoading = false;
        loadRunner = null;
        loaderHandler = null;
        onRequestPassword = onIncorrectPassword = false;
        previewText = null;
        charsetMatch = null;
    }

    /**
     * Connects the runner's callbacks with the loading and password dialogs; its flags apply only
     * to this load attempt.
     */
    private class LoaderHandler implements ReaderRunner.StatusListener, 
    DialogInterface.OnCancelListener, 
    DialogInterface.OnKeyListener {

    	/**
    	 * Set by a cancel or the back key; checked when the password prompt returns.
    	 */
    	private boolean canceled;
    	/**
    	 * The thread waiting in requestPassword; suspend interrupts it so that it stops waiting.
    	 */
    	private Thread blockingThread;
    	/**
    	 * Once set, a returning password prompt neither finishes the activity nor restarts the
    	 * load, so a later handle() can take over.
    	 */
    	private boolean suspended;

    	/**
    	 * Called from onStop and onSaveInstanceState. It leaves the runner untouched so that a
    	 * resumed or new instance can continue following it.
    	 */
    	void suspend() {
    		suspended = true;
    		if (blockingThread != null) {
    			blockingThread.interrupt();
    		}
    		removeLoaderDialogs();
    	}

    	/**
    	 * Shows dialog 258 and attaches itself as the listener first. If the runner is not running
    	 * and is in status 1, it either asks for the password again (when a password dialog was up
    	 * before) or starts the runner. Any other status is passed to updateStatus, which delivers
    	 * a result reached while no listener was attached. A running runner reports through the
    	 * listener later.
    	 */
    	void handle() {

    		showDialog(258);
    		loadRunner.setStatusListener(this);

    		if (!loadRunner.isRunning()) {
    			if (loadRunner.isStatus(1)) {
    				if (onRequestPassword) {
    					inputPasswordOnNewThread();
    				} else {
    					loadRunner.startNewThread();
    				}
    			} else {
    				updateStatus(loadRunner);
    			}
    		}                    
    	}

    	@Override
    	public void onCancel(DialogInterface dialog) {
    		canceled = true;
    		cancelActivity();
    	}

    	@Override
    	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    		boolean processed = false;
    		if (keyCode == KeyEvent.KEYCODE_BACK) {
    			canceled = true;
    			cancelActivity();
    			processed = true;
    		}

    		return processed;
    	}

    	@Override
    	public void onIncorrectPassword() {
    		if (!onIncorrectPassword) {
    			passwordDialog.setMessage(R.string.calc_msg_reenter_passwd);
    			onIncorrectPassword = true;
    		}            
    		onPasswordRequired();
    	}

    	@Override
    	public void onLoaded(final CVBook book) {
    		CalcUtils.correctInvalidInfos(book);
    		// The book's transient files (print pages) go to this screen's session.
    		DocumentContext.addContext(book, getDocumentSession());

    		runOnUiThread(new Runnable() {
    			@Override
    			public void run() {
    				CalcViewerActivity.this.initView(book);

    				CVModifiableEvent event = CVModifiableEvent.obtain(this, "activeBook", null, book);
    				propertyChange(event);
    				event.recycle();
    			}
    		});

    		removeLoaderDialogs();
    		onLoadCompleted();
    	}

    	@Override
    	public void onLoadFailed(final Throwable e) {
    		if (e instanceof OutOfMemoryError) {
    			CalcViewerActivity.this.showError("msg_not_enough_memory");
    		} else {
    			startOpenErrorActivity(e);
    		}
    		removeLoaderDialogs();
    	}

    	@Override
    	public void onPasswordRequired() {
    		blockingThread = Thread.currentThread();
    		String password = requestPassword();

    		if (!suspended) {
    			if (canceled) {
    				cancelActivity();
    			} else {
    				loadRunner.setPassword(password);
    				loadRunner.startNewThread();
    			}
    		}
    	}

    	/**
    	 * Status 8 reports the runner's problem as a failure, status 4 delivers its result, and
    	 * statuses 16 and 32 start a password prompt. Other statuses and a null runner are
    	 * ignored.
    	 */
    	private void updateStatus(ReaderRunner runner) {
    		if (runner == null) {
    			return;
    		}

    		switch (runner.getStatus()) {
    		case 8:
    			Throwable e = runner.getProblem();
    			onLoadFailed(e);
    			break;
    		case 4:
    			CVBook r = runner.getResult();
    			onLoaded(r);
    			break;
    		case 16:
    		case 32:
    			inputPasswordOnNewThread();
    			break;
    		default:
    			break;
    		}
    	}

    	/**
    	 * removeDialog discards the dialogs, so the next showDialog rebuilds them with the current
    	 * message and listeners.
    	 */
    	private void removeLoaderDialogs() {
            removeDialog(259);
            removeDialog(258);
        }

        private void cancelActivity() {
            removeLoaderDialogs();
            finish();
        }

        /**
         * Posts showDialog(259) to the UI thread and waits until it has run, then takes the
         * dialog's input. An interrupt from suspend lands in the catch, and the method returns
         * null.
         */
        private String requestPassword() {
            FutureTask<Void> pwReqTask = new FutureTask<Void>(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    showDialog(259);
                    return null;
                }
            });
            
            runOnUiThread(pwReqTask);
            
            String pw = null;
            try {
                pwReqTask.get();
                pw = CalcViewerActivity.this.passwordDialog.getInputOnDismiss();
                
            } catch (Exception e) {
                Log.e(TAG, "error on password input", e);
            } 

            return pw;
        }

        /**
         * Keeps the blocking password prompt off the caller's thread, which in handle() and
         * updateStatus can be the UI thread.
         */
        private void inputPasswordOnNewThread() {
        	Thread thread = new Thread() {
        		@Override
        		public void run() {
        			onPasswordRequired();
        		}
        	};

        	thread.start();
        }
    }

	/**
	 * Skipped after an open error; otherwise installs the key handler and the shared toolkit
	 * helper.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        
        if (!isErrorOccured()) {
            setKeyHandler(createKeyHandler());
            ToolkitHelper.setShared(new CalcToolkitHelper());
        }
    }
	
    /**
     * Builds dialog 258 (loading progress), 259 (password) and 260 (encoding choice); the loading
     * and encoding dialogs use loadRunner.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        
        switch (id) {
        case 258: 
            ProgressDialog loadingDlg = new ProgressDialog(this);
            loadingDlg.setIndeterminate(true);
            loadingDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Back-key handling goes to the current loaderHandler, which must already exist when
            // the dialog is built.
            loadingDlg.setOnKeyListener(loaderHandler);
            loadingDlg.setMessage(getString(R.string.calc_msg_loading, loadRunner.getFileName()));
            dialog = loadingDlg;
            break;
            
        case 259:
        {
            InputDialog pwDlg = new InputDialog(this);
            pwDlg.setTitle(R.string.calc_title_protected_doc);
            pwDlg.setMessage(onIncorrectPassword ? R.string.calc_msg_reenter_passwd : R.string.calc_msg_enter_passwd);
            pwDlg.setCancelable(true);
            pwDlg.setPasswordMode(true);
            pwDlg.setOnCancelListener(loaderHandler);
            this.passwordDialog = pwDlg;
            
            dialog = pwDlg;
            // Set when the dialog is built, so a restart before an answer asks for the password
            // again.
            onRequestPassword = true;
            
            break;
        }
        case 260:
            // Restored in a new process before initFirstView made a runner, it is left out;
            // initFirstView shows it again.
            if (loadRunner == null) {
                break;
            }
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.calc_title_select_encoding);
            Collection<Charset> coll = Charset.availableCharsets().values();
            final ArrayList<String> charsetNames = new ArrayList<String>(coll.size());

            // The detected charset is preferred if it is supported, otherwise the platform default
            // is used. The preferred name is moved to index 0 so the spinner preselects it. Names
            // are compared without case, so "utf-8" matches "UTF-8".
            String defName = charsetMatch == null || !Charset.isSupported(charsetMatch.getName()) ? Charset.defaultCharset().name() : charsetMatch.getName();
            for (Charset charset : coll) {
                String name = charset.name();
                if (!defName.equalsIgnoreCase(name)) {
                    charsetNames.add(name);
                } else {
                    charsetNames.add(0, name); // detected or default charset comes first
                }
            }
            
            // After recreation the stored bytes may be gone, in which case they are read again
            // from the file.
            final byte[] previewText = this.previewText != null ? this.previewText : getPreviewText();
            
            final View dialogV = getLayoutInflater().inflate(R.layout.calc_enc_preview, null);
            final TextView textArea = (TextView) dialogV.findViewById(R.id.calc_textarea_preview);
            final Spinner spinner = (Spinner) dialogV.findViewById(R.id.calc_spinner_charset);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, charsetNames);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {               
                    String previewContent;
                    try {
                        // Decodes the preview bytes with the chosen charset; if decoding fails,
                        // the previous preview text stays.
                        previewContent = new String(previewText, charsetNames.get(position));
                    } catch (UnsupportedEncodingException e) {
                        log(Log.ERROR, "unsupported encoding: " + charsetNames.get(position), e);
                        return;
                    }
                    
                    // CRLF becomes LF first and then any lone CR becomes LF, so "a\r\nb\rc" shows
                    // as the three lines a, b and c.
                    previewContent = previewContent.replaceAll("\r\n", "\n").replace((char) 0x0d, (char) 0x0a);
                    textArea.setText(previewContent);                    
                }
                
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    
                }
            });
            
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Starts loading only after an encoding is chosen; handleLoading builds a new
                    // LoaderHandler for this load.
                    int selected = spinner.getSelectedItemPosition();
                    loadRunner.setEncoding(charsetNames.get(selected));
                    handleLoading();
                }
            });
            
            builder.setView(dialogV);
            final AlertDialog alertDialog = builder.create();
            
            // Without a chosen encoding nothing can load, so cancelling closes the activity.
            alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
            
            dialog = alertDialog;
            break;
        }
        
        // Returns null for unknown ids and for dialog 260 when no runner exists.
        return dialog;
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A screen with an action bar shows the bar's items as its menu.
        if (getActionbarManager() != null) {
            return getActionbarManager().onCreateOptionsMenu(menu);
        }
        MenuInflater menuInfl = new MenuInflater(this);
        menuInfl.inflate(getMenuResource(), menu);

        registerMenuListeners(menu);

        // the full-screen menu item is kept hidden
        menu.findItem(R.id.calc_menu_full_screen).setVisible(false);

        return true;
    }

    /**
     * Binds each menu item to its registered action; calc_menu_save opens the CopyTo action.
     */
    protected void registerMenuListeners(Menu menu) {
        menu.findItem(R.id.calc_menu_sheet).setOnMenuItemClickListener(getAction(R.id.calc_action_change_sheet));
        menu.findItem(R.id.calc_menu_about).setOnMenuItemClickListener(getAction(R.id.calc_action_show_about_activity));
        menu.findItem(R.id.calc_menu_find).setOnMenuItemClickListener(getAction(R.id.calc_action_show_finder_view));
        menu.findItem(R.id.calc_menu_goto).setOnMenuItemClickListener(getAction(R.id.calc_action_goto));
        menu.findItem(R.id.calc_menu_zoom).setOnMenuItemClickListener(getAction(R.id.calc_action_show_zoom_dialog));
        menu.findItem(R.id.calc_menu_full_screen).setOnMenuItemClickListener(getAction(R.id.calc_menu_full_screen));
        menu.findItem(R.id.calc_menu_preferences).setOnMenuItemClickListener(getAction(R.id.calc_action_show_preferences_activity));
        menu.findItem(R.id.calc_menu_prop).setOnMenuItemClickListener(getAction(R.id.calc_action_show_properties_activity));
        menu.findItem(R.id.calc_menu_send).setOnMenuItemClickListener(getAction(R.id.calc_action_send));
        menu.findItem(R.id.calc_menu_save).setOnMenuItemClickListener(getAction(R.id.calc_action_copy_to));
    }


    /**
     * Cleanup runs only when finishing, not on a configuration change where the runner or book is
     * retained. It detaches and interrupts a running load, stores the full-screen mode, and
     * removes the context that onLoaded registered.
     */
    @Override
    protected void onDestroy() {
        if (isFinishing()) {
            if (loadRunner != null && loadRunner.isRunning()) {
                loadRunner.setStatusListener(null);
                loadRunner.interrupt();
            }

            CalcPreferences.setFullScreen(getApplicationContext(), isFullScreenMode());
            if (getBook() != null) {
                DocumentContext.removeContext(getBook());
            }
        }

        super.onDestroy();
    }
	
	
    /**
     * Arrow keys scroll the sheet only while the book view has focus; otherwise they return false
     * so that other handlers get them. The key code travels to the scroll action in the extras.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_LEFT:
        case KeyEvent.KEYCODE_DPAD_RIGHT:
        case KeyEvent.KEYCODE_DPAD_UP:
        case KeyEvent.KEYCODE_DPAD_DOWN:        
            if (!calcView.hasFocus()) {
                result = false;
            } else {
                TFAction.Extras extras = new TFAction.Extras(4);
                extras.put("scrollKeyCode", keyCode);
                doAction(R.id.calc_action_scroll_view, extras);
            }
            
            break;
        default:
            result = super.onKeyDown(keyCode, event);
        }
        
        return result;
    }
    
    /**
     * Listeners are notified in the order they were added.
     */
    @Override
    protected void onOrientationChanged(int orientation) {
        super.onOrientationChanged(orientation);
        Iterator<OrientationChangeListener> it = orientationListeners.iterator();
        while (it.hasNext()) {
            OrientationChangeListener listener = it.next();
            listener.onOrientationChanged(orientation);
        }
    }
    
    /**
     * Calls from other threads are posted, so the list is only ever touched on the UI thread.
     */
    public void addOrientationChangeListener(final OrientationChangeListener listener) {
        if (isUiThread()) {
            addOrientationListener(listener);            
        } else {
            getHandler().post(new AddOrientationChangeListenerRunnable(this, listener));
        }
    }
    void addOrientationListener(OrientationChangeListener listener) {
        orientationListeners.add(listener);
    }

    /**
     * The first resume starts initFirstView. Later resumes while loading, for example after onStop
     * suspended the handler, reattach it with handle().
     */
    @Override
    protected void onResume() {
        super.onResume();
        
        if ((calcView == null) && !isErrorOccured() && getActivationStatus() == 2 && getLicenseCheckStatus() == 2)  {
            if (!onLoading) {
                onLoading = true;
                initFirstView();
            } else if (loaderHandler != null) {
                loaderHandler.handle();
            }
        }
    }
    
    public void setZoomFactor(float zoom) {
        calcView.setZoomFactor(zoom);
    }
    
    @Override
    public Object onRetainNonConfigurationInstance() {
        Object result = null;
        
        // Retaining the book and its session lets the new instance show the book without reloading
        // it.
        if (calcView != null) {
            CalcdroidInstances ci = new CalcdroidInstances();
            ci.book = calcView.getBook();
            ci.session = getDocumentSession();
            result = ci;
        }
        
        // A running or not yet started load takes precedence over the book. Its listener is
        // detached so it does not call into this instance; handle() in the new instance attaches
        // again.
        if (loadRunner != null && (loadRunner.isRunning() || loadRunner.isStatus(1))) {
            loadRunner.setStatusListener(null);
            result = loadRunner;
        }
        
        return result;
    }
    
    /**
     * A retained book reuses its session, and its active sheet is marked as shown so its zoom is
     * not reset. The action map is built before initView because updateWithPreferences looks up an
     * action. A retained runner is kept, and initFirstView later reuses it.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (!isErrorOccured()) {
            if (lastInstance instanceof CalcdroidInstances) {
                CalcdroidInstances ci = (CalcdroidInstances) lastInstance;
                setDocumentSession(ci.session);
                CVBook book = ci.book;
                shownSheets.add(book.getActiveSheet());

                initializeActionMap();
                initView(book);            
            } else if (lastInstance instanceof ReaderRunner) {
                loadRunner = (ReaderRunner) lastInstance;
            }

            lastInstance = null;
            
            if (savedInstanceState.getBoolean("fullScreen")) {
                setFullScreenMode(true);
            }

            setActivationStatus(savedInstanceState.getInt("activationStatus"));
            setDocumentFileName(savedInstanceState.getString("docFilename"));

            // Restores the view state and the shown sheets by index when a book is shown;
            // otherwise restores the password flags so that loading asks again.
            if (calcView != null) {
                calcView.restoreState(savedInstanceState);
                int[] ids = savedInstanceState.getIntArray("shownSheets");                
                if (ids != null) {
                    CVBook book = calcView.getBook();
                    for (int i = 0; i < ids.length; i++) {
                        this.shownSheets.add(book.getSheet(ids[i]));
                    }
                }
                refreshTitle();
            } else {
                this.onRequestPassword = savedInstanceState.getBoolean("onRequestPassword");
                this.onIncorrectPassword = savedInstanceState.getBoolean("onIncorrectPassword");
            }

            super.onRestoreInstanceState(savedInstanceState);
        }
    }

    protected void setDocumentFileName(String docFilename) {
        this.docFilename = docFilename;
    }
    
    public String getDocumentFileName() {
        return docFilename;
    }
    
    /**
     * The title comes from the path stored in the book info, falling back to the current document
     * file name.
     */
    protected void refreshTitle() {
        String path = bookInfo.readString("String Path", null);
        // a path in the cache directory keeps the current file name
        if (path != null && !path.startsWith(FileUtils.getCacheRootDir())) {
            setDocumentFileName(FileUtils.getFileNameFromPath(path));
        }
        setTitle(getDocumentFileName());
    }

    /**
     * When no book is shown yet, the loader is suspended, which releases a thread waiting for a
     * password, and the password flags are saved. The shown sheets are written as their indexes.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("fullScreen", isFullScreenMode());
        outState.putInt("activationStatus", getActivationStatus());
        outState.putString("docFilename", docFilename);

        if (calcView != null) {
            calcView.saveState(outState);
        } else if (loaderHandler != null) {
            loaderHandler.suspend();
            outState.putBoolean("onRequestPassword", onRequestPassword);
            outState.putBoolean("onIncorrectPassword", onIncorrectPassword);
        }

        int size = shownSheets.size();
        if (size > 0) {
            int[] ids = new int[size];
            Iterator<CVSheet> it = shownSheets.iterator();
            // The loop is bounded by both the recorded size and the iterator.
            for (int i = 0; i < size && it.hasNext(); i++) {
                CVSheet s = it.next();
                ids[i] = s.getSheetIndex();
            }
            
            outState.putIntArray("shownSheets", ids);
        }
        super.onSaveInstanceState(outState);
    }


    /**
     * Hook used by initFirstView to choose the import filters.
     */
    protected ImporterFactory createImportFilterFactory() {
        return new ViewerImporterFactory();
    }

    /**
     * Suspending releases the loader's dialogs and its waiting thread while the activity is
     * hidden; onResume attaches again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        
        if (loaderHandler != null) {
            loaderHandler.suspend();
        }
    }

    
    @Override
    public void fireEvent(final PropertyChangeEvent e) {
        propertyChange(e);
    }

    public boolean isShowsHiddenSheets() {
        return showsHiddenSheets;
    }

    @Override
    protected void updateWithPreferences() {
        boolean showsHidden;
        // showsHidden holds the new preference value. When hidden sheets stop being shown,
        // the view makes sure a visible sheet is current.
        if (this.showsHiddenSheets != (showsHidden = CalcPreferences.showsHiddenSheets(getApplicationContext()))) {
            this.showsHiddenSheets = showsHidden;
            // Marking the sheet-list action dirty makes it rebuild its list with the new
            // hidden-sheet setting.
            ShowSheetList action = (ShowSheetList) getAction(R.id.calc_action_change_sheet);
            action.setDirty(true);
            
            if (!showsHidden) {
                calcView.ensureVisibleSheet();
            }
        }
    }
    
    /**
     * Returns null after an error, and a blank bitmap when no view exists. The view is scaled by
     * the larger of the two ratios so it fills the bitmap: an 800x400 view with a 200x200
     * thumbnail gives ratios 0.25 and 0.5, so it is drawn at 0.5 and cropped. The selection is
     * hidden while drawing and then restored.
     */
    @Override
    public Bitmap getThumbnail(int maxWidth, int maxHeight) {
        Bitmap thumb;
        if (isErrorOccured()) {
            thumb = null;
        } else {
            thumb = Bitmap.createBitmap(maxWidth, maxHeight, Bitmap.Config.ARGB_4444);
            BookView book = getBookView();
            if (book != null) {
                boolean selectionShown = book.isSelectionShown();
                if (selectionShown) {
                    book.showSelection(false);
                }

                float ratio = Math.max((float) maxWidth / book.getWidth(), (float) maxHeight / book.getHeight());
                Canvas canvas = new Canvas(thumb);
                canvas.scale(ratio, ratio);
                try {
                    // A drawing error is only logged, and the partly drawn bitmap is still
                    // returned.
                    book.draw(canvas);
                } catch (Exception ex) {
                    Log.w(TAG, "error on saving thumbnail: " + ex);
                }

                if (selectionShown) {
                    book.showSelection(true);
                }
            }        
        }

        return thumb;
    }
}
