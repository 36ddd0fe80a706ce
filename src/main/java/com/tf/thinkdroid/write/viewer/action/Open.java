/*
 * Loads the document named by the launching intent's data URI into the WriteActivity and attaches
 * a view for it. doIt works on a new background thread: it opens a session and a binary for the
 * URI, asks CheckFileType for a type, and for type 0 runs charset detection. If the detected
 * charset is good enough it is used directly; otherwise a dialog is posted to the UI thread so the
 * user can choose one. Either route ends by starting a LoadingThread, which shows the progress
 * dialog, imports through FileLoader and builds a Document. It then posts attachView to build the
 * root view on the handler. The password and progress dialogs are created once in the constructor
 * and shared by each load.
 */
package com.tf.thinkdroid.write.viewer.action;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.tf.common.i18n.CharsetDetector;
import com.tf.common.i18n.CharsetMatch;
import com.tf.drawing.IDrawingGroupContainer;
import com.tf.thinkdroid.common.app.AndroidDocumentSession;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.sg.R;
import com.tf.thinkdroid.write.WriteAction;
import com.tf.thinkdroid.write.WriteActivity;
import com.tf.thinkdroid.write.viewer.ui.PasswordDialog;
import com.tf.write.filter.CheckFileType;
import com.tf.write.filter.FileLoader;
import com.tf.write.filter.IDocPassword;
import com.tf.write.filter.IWriteImporter;
import com.tf.write.filter.ImportException;
import com.tf.write.model.Document;
import com.tf.write.model.DocumentReader;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;

/**
 * "Open" action
 */
public class Open extends WriteAction {
    
    /**
     * Passed to FileLoader.open and readContent so the importer can ask for a password while a
     * protected file is loading.
     */
    private IDocPassword mPasswordDialog;
    
    /**
     * Shown by LoadingThread when a load starts and dismissed from its finally block; both steps
     * are posted to the activity handler.
     */
    private ProgressDialog mProgressDialog;
    
    /**
     * Both dialogs are built here, on the caller's thread, so they exist before any LoadingThread
     * refers to them.
     */
    public Open(WriteActivity activity, int id) {
        super(activity, id);
        createPasswordDialog();
        createProgressDialog();
    }

    /**
     * Work is posted to the activity handler because LoadingThread calls this from a background
     * thread and the steps below touch UI objects. The new root view is created first so the later
     * calls act on it, and the zoom control is synced last from the factor that view ends up with.
     */
    private void attachView() {
        final WriteActivity activity = getActivity();
        
        activity.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // caution - need to create root view for changing action's view to layout at the end of thread
                activity.createNewRootView();
                activity.onPreferencesChanged();
                
                activity.setTitle(activity.getFileName());
                
                loadCompleted(activity.getIntent());
                activity.getRootView().loadChildren();
                
                // The current factor is passed as both the old and the new value, so the zoom
                // control only shows what the new view already uses.
                final float currentZoom = getActivity().getRootView().getZoomFactor();
                Zoom zoomAction = (Zoom)activity.getAction(R.id.write_action_zoom);
                zoomAction.updateUI(currentZoom, currentZoom, false);
            }
        });
    }
    
    /**
     * The password dialog to show up when loading a password-protected file.
     */
    private void createPasswordDialog() {
        mPasswordDialog = new PasswordDialog(getActivity(), getActivity().getHandler());
    }
    
    /**
     * Creates the progress dialog shown while loading; the back key closes it and finishes the activity.
     */
    private void createProgressDialog() {
        mProgressDialog = new ProgressDialog(getActivity());
        // Back dismisses the dialog and finishes the activity; the load thread itself is not
        // stopped here.
        mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean isEventConsumed = false;

                // Any other key is left unconsumed so the dialog handles it as usual.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    getActivity().finish();
                    isEventConsumed = true;
                }

                return isEventConsumed;
            }
        });
    }
    
    /**
     * Lets the user pick a charset when detection was not conclusive, showing a preview of the
     * file's first bytes decoded with the current choice. The detected charset, if the platform
     * supports it, or else the platform default, is placed first in the list so it becomes the
     * initial selection. OK starts a LoadingThread with type 0 and the chosen charset; back
     * dismisses the dialog and finishes the activity, as the progress dialog does.
     */
    private void showTextEncodingDialog(final RoBinary binary, final DocumentSession session, final String fileName, final CharsetMatch match) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final Collection<Charset> charsetList = Charset.availableCharsets().values();
        final ArrayList<String> charsets = new ArrayList<String>();
        
        final String defaultCharsetName;
        if ((match != null) && (Charset.isSupported(match.getName()))) {
            defaultCharsetName = match.getName();
        } else {
            defaultCharsetName = Charset.defaultCharset().name();
        }
        
        // A charset whose name equals the default, ignoring case, is inserted at index 0. All
        // others keep the name order of availableCharsets, which is a sorted map.
        for (Charset charset : charsetList) {
            if (!charset.name().equalsIgnoreCase(defaultCharsetName)) {
                charsets.add(charset.name());
            } else {
                charsets.add(0, charset.name());
            }
        }

        final LinearLayout layout = new LinearLayout(getActivity());
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        layout.setOrientation(LinearLayout.VERTICAL);
        builder.setView(layout);
        
        final Spinner spinner = new Spinner(getActivity());
        spinner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, charsets);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        layout.addView(spinner);
        
        // At most 200 bytes are decoded for the preview; a 50-byte file is copied whole. A
        // multi-byte character cut at the 200th byte may show as a replacement character.
        final byte[] text = binary.copyToBytes(0, Math.min(200, binary.getSize()));
        final TextView textView = new TextView(getActivity());
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        textView.setPadding(5, 5, 5, 5);
        layout.addView(textView);
        
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                
                try{
                    // CRLF is replaced before lone CR, so each Windows line ending becomes one
                    // break instead of two.
                    final String str = new String(text, charsets.get(position)).replaceAll("\r\n", "\n").replaceAll("\r", "\n");
                    textView.setText(str);
                }catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // The selected position indexes the same list the adapter shows, so the charset
                // name matches what the user sees.
                new LoadingThread(binary, session, fileName, 0, charsets.get(spinner.getSelectedItemPosition())).start();
            }
        });
        
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean isEventConsumed = false;
                
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    getActivity().finish();
                    isEventConsumed = true;
                }
                
                return isEventConsumed;
            }
        });
        
        builder.setTitle(R.string.write_text_encoding_title);
        builder.create().show();
    }

    @Override
    protected void doIt(Extras extras) {
        // Opening the binary and detecting the charset run off the UI thread. Dialogs are handed
        // back via runOnUiThread, and loading continues in a LoadingThread.
        new Thread(new Runnable() {
            public void run() {
                Intent intent = getExtraIntent(extras);
                // Without an intent in the extras, nothing is opened and no dialog appears.
                if (intent == null) {
                    return;
                }
                
                WriteActivity activity = getActivity();
                ContentResolver contentResolver = activity.getContentResolver();
                Uri uri = intent.getData();
                AndroidDocumentSession session = new AndroidDocumentSession(uri.toString(), contentResolver);
                try {
                    // The session is stored on the activity before any reading, so later actions
                    // such as SaveTo read through the same session.
                    activity.setDocumentSession(session);
                    RoBinary document = IntentUtils.getRoBinary(contentResolver, uri, session);
                    String fileName = IntentUtils.getFileName(contentResolver, intent);
                    
                    final int type = CheckFileType.getType(document, session);
                    // Type 0 is the only type that goes through charset detection; every other
                    // type loads with the platform default charset name.
                    if (type == 0) {
                        // get the input stream for the Encoding Detection
                        InputStream inputStream = document.createInputStream();
                        CharsetDetector charsetDetector = new CharsetDetector();
                        charsetDetector.setText(inputStream);
                        
                        // close the stream for the encoding detection
                        final CharsetMatch match =  charsetDetector.detect();
                        inputStream.close();

                        // Unless the detector reports a supported charset with a confidence of
                        // exactly 100, the user is asked. For example, a match of 90 opens the
                        // encoding dialog.
                        if ((match == null) || (match.getConfidence() != 100) || !Charset.isSupported(match.getName())) {
                            // The dialog must be built on the UI thread, so it is posted there and
                            // this thread ends.
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    showTextEncodingDialog(document, session, fileName, match);
                                }
                            });
                        } else {
                            new LoadingThread(document, session, fileName, type, match.getName()).start();
                        }
                    } else {
                        String encoding = Charset.defaultCharset().name();
                        new LoadingThread(document, session, fileName, type, encoding).start();
                    }
                } catch (OutOfMemoryError e) {
                    // Failures here stop the open before any LoadingThread starts. Out-of-memory
                    // shows a message, and any other error opens the error activity.
                    activity.showError("msg_not_enough_memory");
                } catch (Exception e) {
                    Intent errIntent = IntentUtils.createForErrorDialog(
                            activity.getString(R.string.write_title),
                            activity.getString(R.string.write_msg_failed_to_open), e, activity);
                    activity.startActivityForResult(errIntent, TFActivity.REQUEST_ERROR_ACTIVITY);
                }
            }
        }).start();
    }

    @Override
    public boolean isEnabled() {
        // Open is offered regardless of the current document state.
        return true;
    }

    /**
     * Called from attachView on the handler after the root view is rebuilt, which marks the
     * activity as fully loaded.
     */
    protected void loadCompleted(Intent intent) {
        getActivity().setLoadCompleted(true);
    }
    
    /**
     * Runs one import as a daemon thread, so a pending load does not keep the JVM from exiting.
     * Its fields are set once in the constructor and read only by run.
     */
    private class LoadingThread extends Thread {
        private RoBinary    mBinary;
        private DocumentSession mSession;
        private String      mFileName;
        private int         mType;
        private String      mEncoding;
        
        private LoadingThread(final RoBinary binary, final DocumentSession session, final String fileName, int type, String encoding) {
            super();
            setDaemon(true);
            
            mBinary = binary;
            mSession = session;
            mFileName = fileName;
            mType = type;
            mEncoding = encoding;
        }
        
        @Override
        public void run() {
            final WriteActivity activity = getActivity();
            InputStream is = null;
            
            try {
                // Showing the dialog is posted because this is a background thread, and it is
                // skipped if the activity is already finishing.
                activity.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        final String message = String.format(activity.getString(R.string.write_msg_loading), mFileName);
                        mProgressDialog.setMessage(message);
                        if (!activity.isFinishing()) {
                            mProgressDialog.show();
                        }
                    }
                });
                
                long start = System.currentTimeMillis();
                String filePath = IntentUtils.getFilePath(activity.getContentResolver(), activity.getIntent());
                // A null encoding falls back to the platform default charset name.
                IWriteImporter importer = FileLoader.open(
                                                mBinary, mSession,
                                                filePath, mPasswordDialog,
                                                (mEncoding == null) ? Charset.defaultCharset().name() : mEncoding,
                                                mType);
				
				Log.d("action.open", "Conversion time : " + (System.currentTimeMillis() - start));
                    
                // A null importer ends the load without a document or a view; the progress dialog
                // is still dismissed in finally.
                if (importer != null) {
                    // edit the document.
                    Document document = new Document();
                    // The empty document is attached to the activity before it is filled, so it is
                    // already in place while reading runs.
                    activity.setDocument(document);
                    
                    // Direct importers fill the document from the binary. The others produce an
                    // XML stream for DocumentReader, and the drawing container is set first so the
                    // reader knows whether drawings exist.
                    if(importer.isDirectConversion()){
                        importer.readContent(mBinary, document, mPasswordDialog);
                    }else{
                        start = System.currentTimeMillis();
                        is = importer.getXmlSource();
						Log.d("action.open", "XML creation time : " + (System.currentTimeMillis() - start));
						boolean isDrawing = false;
						IDrawingGroupContainer drawingGroupContainer = importer.getDrawingGroupContainer();
						if(drawingGroupContainer != null){
							document.setDrawingGroupContainer(drawingGroupContainer);
							isDrawing = true;
						}

						start = System.currentTimeMillis();
					    DocumentReader dr = 
				        	DocumentReader.newReader(document, mSession, is, isDrawing, false);
						dr.read();
						Log.d("action.open", "Parsing time : " + (System.currentTimeMillis() - start));
                    }
                    
                    // Name and path are recorded only after a successful read, just before the
                    // view is attached.
                    activity.setFileName(mFileName);
                    activity.setFilePath(filePath);
                    
                    attachView();
                }
                
            } catch (OutOfMemoryError e) {
                activity.showError("msg_not_enough_memory");
            } catch (Throwable e) {
                // An ImportException of type 3 closes the activity without the error dialog; any
                // other failure opens the error activity.
                if (e instanceof ImportException && ((ImportException)e).getType() == 3) {
                    activity.finish();
                } else {
                    Intent errIntent = IntentUtils.createForErrorDialog(
                            activity.getString(R.string.write_title),
                            activity.getString(R.string.write_msg_failed_to_open),
                            e, activity
                            );
                    activity.startActivityForResult(errIntent, TFActivity.REQUEST_ERROR_ACTIVITY);
                }
            } finally {
                // Dismissal is posted as well, and skipped once the activity is finishing, for
                // example after back was pressed.
                activity.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!activity.isFinishing()) {
                            mProgressDialog.dismiss();
                        }
                    }
                });
                
                // Only the XML path opens this stream; it is closed here after the reader finishes
                // or fails.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    is = null;
                }
            }
        }
        
    }
}
