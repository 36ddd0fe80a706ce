/*
 * Prompts for a file name to save under, shown next to a fixed extension label. As the user types,
 * onTextChanged keeps the OK button enabled only for a non-empty name that is valid with its
 * extension. On OK, onClick builds the full name, marks whether it matches an existing file and
 * stores it for getResult and isExisting. onStart clears both each time the dialog opens, and
 * setExistingFiles must be called before OK is pressed.
 */
package com.tf.thinkdroid.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.manager.ManagerUtils;

public class SaveAsNameDialog extends AlertDialog implements DialogInterface.OnClickListener, TextWatcher {

    /**
     * Names compared against the entered name on OK, ignoring case.
     */
    protected String[] mFiles;
    protected String mResult;
    protected boolean mIsExisting;
    protected EditText mEnterText;
    protected TextView mExtensionView;
    protected String mExtension;
    
    public SaveAsNameDialog(Context context) {
        super(context);
        init(context);
    }

    protected void init(Context context) {
        setTitle(context.getString(R.string.save_as));
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ok), this);
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel), this);
        final LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.enter_text, null);
        mEnterText = (EditText)view.findViewById(R.id.enter_text);
        mEnterText.setHint(R.string.new_file_hint);
        mEnterText.addTextChangedListener(this);
        mExtensionView = (TextView)view.findViewById(R.id.file_extension);
        setView(view);
    }
    
    public String getResult() {
        return mResult;
    }
    
    public boolean isExisting() {
        return mIsExisting;
    }

    public void onClick(DialogInterface dialog, int which) {
        
        switch (which) {
        case BUTTON_POSITIVE:
        	Log.d("hlog", "saveas");
            String fileName = mEnterText.getText().toString();
            // A null or empty extension leaves the name as typed; otherwise "report" with
            // extension "docx" becomes "report.docx".
            if(this.mExtension != null && this.mExtension.length() > 0){
            	fileName = fileName + "." + mExtension;
            }
                        
            // So "Report.DOCX" in the list sets mIsExisting for "report.docx"; the flag is only
            // set here and stays set until the next onStart.
            for (int i = 0; i < mFiles.length; i++) {
                if (mFiles[i].equalsIgnoreCase(fileName)) {
                	Log.d("hlog", "same");
                    mIsExisting = true;
                    break;
                }
            }
            mResult = fileName;
            break;
        }
    }
    
    @Override
    protected void onStart() {
           super.onStart();
           // Clears the last outcome, then reruns the validity check on the current text so the OK
           // button matches any preset name before the user types.
           mResult = null;
           mIsExisting = false;
           onTextChanged(mEnterText.getText(), 0, 0, 0);
           mEnterText.selectAll();
    }
    
    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Empty text disables OK; otherwise the name, plus "." and the extension when one is set,
        // must pass ManagerUtils.isValidFileName.
        boolean b = false;
        String text = s.toString();
        if (!TextUtils.isEmpty(text)){
        	if(this.mExtension != null && this.mExtension.length() > 0){
        		b = ManagerUtils.isValidFileName(text + "." + mExtension);
        	} else {
        		b = ManagerUtils.isValidFileName(text);
        	}
        }
        Button ok = this.getButton(BUTTON_POSITIVE);
        // The button is null until the dialog is created, yet the watcher already fires from
        // setText calls such as setInitialFileName.
        if (ok != null) ok.setEnabled(b);
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        
        if (hasFocus) {
            // Each time the window regains focus, focus returns to the name field and the soft
            // keyboard is requested after a 100 ms delay.
            mEnterText.postDelayed(new Runnable() {
                
                public void run() {
                    mEnterText.requestFocus();
                    InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(mEnterText, 0);
                }
            }, 100);
        }
    }
    
    public void setExistingFiles(String[] files) {
        this.mFiles = files;
    }
    
    public void setExtension(String ext) {
    	mExtension = ext;
    	// A null extension clears the label; otherwise the label shows the extension after a dot.
    	String viewString = "";
    	if(mExtension != null){
    		viewString = "." + mExtension;
    	}
    	mExtensionView.setText(viewString);
    }
    
    public void setInitialFileName(String text) {
    	int separatorIdx = -1;
    	if(text != null){
    		separatorIdx = text.lastIndexOf('.');
    		// Strips only the last extension, and only when the dot is not the first character:
    		// "a.b.docx" becomes "a.b", while ".profile" stays whole; null becomes an empty field.
    		if(separatorIdx > 0){
    			text = text.substring(0, separatorIdx);
    		}
    	}
        mEnterText.setText(text == null ? "" : text);
    }
}
