/*
 * Lets the user enter one or more e-mail addresses and a message, then returns them to the caller
 * as a result. Each address row is an inflated view tagged with an EmailEntry held in
 * emailEntryList, and the list and the rows must stay in step: most methods read the live text
 * from each entry's view rather than from its email field. Any edit, delete or pick from the
 * chooser rechecks every row and turns the share button on only while all rows hold valid
 * addresses. Across recreation only the email strings, the message and the validity flag are
 * saved, and the rows are rebuilt from them.
 */
package com.tf.thinkdroid.manager.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.tf.thinkdroid.sg.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;

public class ShareActivity extends Activity implements View.OnClickListener {

    private static final Pattern pattern;
    
    static {
        final String regex = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@(?:\\w+\\.)+\\w+$";
        pattern = Pattern.compile(regex);
    }
    
    /**
     * Pairs an address with its row view; only email is parcelled, so an entry restored from a
     * Bundle has a null view until buildEditEmailViews inflates a row for it.
     */
    private static final class EmailEntry implements Parcelable {
        String email;
        View view;
        
        /**
         * Copies the row's current text into email; it must run before parcelling, because email
         * is otherwise only set when the entry was created or reused.
         */
        public void saveValue() {
            email = ((EditText)view.findViewById(R.id.email_data)).getText().toString();
        }
        
        @Override
        public int describeContents() {
            return 0;
        }
        
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(email);
        }
        
        public static final Parcelable.Creator<EmailEntry> CREATOR = new Parcelable.Creator<EmailEntry>() {
            public EmailEntry createFromParcel(Parcel source) {
                EmailEntry e = new EmailEntry();
                e.email = source.readString();
                return e;
            }
            
            public EmailEntry[] newArray(int size) {
                return new EmailEntry[size];
            }
        };
    }
    
    /**
     * A single instance is attached to every row, so an edit in any row rechecks all rows.
     */
    private class EmailWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
            updateEmailValidity(checkEmailValidity());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    private ArrayList<EmailEntry> emailEntryList = new ArrayList<EmailEntry>();
    private LayoutInflater inflater;
    private LinearLayout layout;
    private Button shareButton;
    private EditText msgEditText;
    private EmailWatcher emailWatcher = new EmailWatcher();
    
    /**
     * The row is inflated without attaching (false) and added explicitly, and it is tagged with
     * its entry so a click on its delete button can be traced back to the entry. addToList is
     * false when rebuilding rows for entries already in the list, which keeps the list free of
     * duplicates.
     */
    private void addEditEmailView(EmailEntry entry, boolean addToList) {
        final View emailView = inflater.inflate(R.layout.share_email_item, layout, false);
        entry.view = emailView;
        emailView.setTag(entry);
        
        final EditText editView = (EditText) emailView.findViewById(R.id.email_data);
        final String data = entry.email;
        // The text is set before the watcher is attached, so filling a row here fires no validity
        // check.
        editView.setText(data);
        editView.addTextChangedListener(emailWatcher);
        
        final ImageButton deleteButton = (ImageButton) emailView.findViewById(R.id.delete_item);
        deleteButton.setOnClickListener(this);

        layout.addView(emailView);
        
        if (addToList) {
            emailEntryList.add(entry);
        }

        // Focus moves to the newest row.
        editView.requestFocus();
    }
    
    private void addEditEmailViews(ArrayList<String> stringList) {
        for (int i = 0; i < stringList.size(); ++i) {
            final String data = stringList.get(i);
            EmailEntry reusableEntry = findReusableEntry(data);
            if (reusableEntry != null) {
                EditText editView = (EditText) reusableEntry.view.findViewById(R.id.email_data);
                editView.setText(data);
                reusableEntry.email = data;
            } else {
                EmailEntry entry = new EmailEntry();
                entry.email = data;
                addEditEmailView(entry, true);
            }
        }
    }
    
    /**
     * Clears the layout and re-inflates one row per entry, filling each row from the entry's saved
     * email.
     */
    private void buildEditEmailViews() {
        layout.removeAllViews();
        for (int i = 0; i < emailEntryList.size(); ++i) {            
            EmailEntry entry = emailEntryList.get(i);
            addEditEmailView(entry, false);
        }
    }

    private boolean checkEmailValidity() {
        final int N = emailEntryList.size();
        if (N == 0) {
            return false;
        }
        for (int i = 0; i < N; ++i) {
            EmailEntry entry = emailEntryList.get(i);
            View view = entry.view;
            if (view != null) {
                EditText editText = (EditText) view.findViewById(R.id.email_data);
                String email = editText.getText().toString();
                
                if (!isValidEmail(email)) {
                    return false;
                }
            }
        }
        return true;
    }
    
    /**
     * Walks up from the clicked view through its parents to the first view tagged with an
     * EmailEntry, which is the row root for a delete button; it returns null when the top of the
     * hierarchy is reached without a match.
     */
    private EmailEntry findEntryForView(View view) {
        View v = view;
        while (true) {
            Object tag = v.getTag();
            if (tag != null && tag instanceof EmailEntry) {
                return (EmailEntry) tag;
            } else {
                ViewParent viewParent = v.getParent();
                if (viewParent != null && viewParent instanceof View) {
                    v = (View) viewParent;
                } else {
                    v = null;
                }
            }
            if (v == null) {
                break;
            }
        }
        
        return null;
    }
    
    /**
     * Expects every entry in the list to have a row view. An exact text match returns at once;
     * otherwise the first blank row found is returned, or null.
     */
    private EmailEntry findReusableEntry(String data) {
        EmailEntry emptyEntry = null;
        for (int i = 0; i < emailEntryList.size(); ++i) {
            EmailEntry entry = emailEntryList.get(i);
            EditText editView = (EditText) entry.view.findViewById(R.id.email_data);
            String email = editView.getText().toString();
            if (email.equals(data)) {
                return entry;
            }
            if (email.equalsIgnoreCase("") && emptyEntry == null) {
                emptyEntry = entry;
            }
        }
        return emptyEntry;
    }
    
    private boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return pattern.matcher(target).matches();
        }
    }
 
    /**
     * Blank rows are left out of the returned list. The results are written into the launching
     * intent, or into a new one if there is none, and the activity finishes with RESULT_OK.
     */
    private void share() {
        // Get emails
        ArrayList<String> stringList = new ArrayList<String>();
        for (int i = 0; i < emailEntryList.size(); ++i) {
            EmailEntry entry = emailEntryList.get(i);
            View view = entry.view;
            if (view != null) {
                EditText editView = (EditText) view.findViewById(R.id.email_data);
                String data = editView.getText().toString();
                if (data != null && !data.equalsIgnoreCase("")) {
                    stringList.add(data);
                }
            }
        }
        // Get message
        String message = msgEditText.getText().toString();
        // Get original intent
        Intent intent = getIntent();
        if (intent == null) {
            intent = new Intent();
        }
        intent.putStringArrayListExtra("return_email_list", stringList);
        intent.putExtra("return_email_massage", message);
        
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Cached state of the share button; it is saved across recreation and compared against, so the
     * button is only touched when validity actually changes.
     */
    private boolean isContactValid = false;
    private void updateEmailValidity(boolean valid) {
        if (isContactValid != valid) {
            isContactValid = valid;
            shareButton.setEnabled(isContactValid);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are handled; a cancelled choice leaves the rows as they are.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            // Request code 7 pairs with the choose_email launch below. Once the chosen addresses
            // fill the rows, every row is rechecked, since new rows fire no watcher.
            case 7:
                addEditEmailViews(data.getStringArrayListExtra("email_string_array_list"));
                updateEmailValidity(checkEmailValidity());
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
        case R.id.add_item:
            addEditEmailView(new EmailEntry(), true);
            break;

        case R.id.share:
            share();
            break;
            
        case R.id.choose_email:
            Intent i = new Intent("com.tf.intent.action.CHOOSE_EMAIL");
            startActivityForResult(i, 7);
            break;

        // Removing the row and clearing entry.view keeps the dead view out of later checks;
        // validity is recomputed because the remaining rows may now all be valid, or the list may
        // be empty.
        case R.id.delete_item:
            EmailEntry entry = findEntryForView(view);
            if (entry != null) {
                layout.removeView(entry.view);
                entry.view = null;
            }
            emailEntryList.remove(entry);
            updateEmailValidity(checkEmailValidity());
            break;
        }
    }

    /**
     * The share button starts disabled and the first blank row is only added on a fresh start,
     * because a restored state rebuilds its rows in onRestoreInstanceState. inflater must be set
     * before any row is added.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.share);

        // Set title
        final Intent originalIntent = getIntent();
        final String filename = originalIntent.getStringExtra("filename");
        // A missing filename extra gives a title such as "null - Share".
        setTitle("" + filename + " - " + getTitle());

        // Setup Views
        layout = (LinearLayout) findViewById(R.id.email_list);
        
        ImageButton addButton = (ImageButton) findViewById(R.id.add_item);
        addButton.setOnClickListener(this);
        Button chooseEmailButton = (Button)findViewById(R.id.choose_email);
        chooseEmailButton.setOnClickListener(this);
        shareButton = (Button) findViewById(R.id.share);
        shareButton.setOnClickListener(this);
        shareButton.setEnabled(false);
        
        msgEditText = (EditText) findViewById(R.id.share_message);
        
        inflater = LayoutInflater.from(this);

        // Create first email edit view
        if (savedInstanceState == null) {
            EmailEntry firstEntry = new EmailEntry();
            addEditEmailView(firstEntry, true);
        }
    }

    /**
     * Replaces the list with the parcelled entries, which carry only their addresses, and rebuilds
     * their rows. The saved validity flag is applied directly instead of being recomputed.
     */
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        
        emailEntryList = savedInstanceState.getParcelableArrayList("email_entries");
        buildEditEmailViews();
        
        String message = savedInstanceState.getString("message");
        msgEditText.setText(message);
        
        isContactValid = savedInstanceState.getBoolean("validity");
        shareButton.setEnabled(isContactValid);
    }

    /**
     * Each entry's text is synced first so the parcel carries what is on screen.
     */
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        for (int i = 0; i < emailEntryList.size(); ++i) {
            EmailEntry entry = emailEntryList.get(i);
            entry.saveValue();
        }
        outState.putParcelableArrayList("email_entries", emailEntryList);
        
        outState.putString("message", msgEditText.getText().toString());
        
        outState.putBoolean("validity", isContactValid);
    }

    /**
     * After a 100 ms delay it refocuses the focused EditText, or else the first view found with id
     * email_data, and asks the input method manager to show the soft keyboard for it.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // when the window gains focus, focus an edit text and show the soft keyboard
            final View focusedView = getCurrentFocus();
            if (focusedView != null && focusedView instanceof EditText) {
                final EditText editText = (EditText)focusedView;
                if (editText != null) {
                    editText.postDelayed(new Runnable() {
                        public void run() {
                            if (editText != null) {
                                editText.requestFocus();
                                
                                final InputMethodManager imm = (InputMethodManager)ShareActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.showSoftInput(editText, 0);
                            }
                        }
                    }, 100);
                }
            } else {
                final EditText editText = (EditText)findViewById(R.id.email_data);
                if (editText != null) {
                    editText.postDelayed(new Runnable() {
                        public void run() {
                            if (editText != null) {
                                editText.requestFocus();
                                
                                final InputMethodManager imm = (InputMethodManager)ShareActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.showSoftInput(editText, 0);
                            }
                        }
                    }, 100);
                }
            }
        }
    }
}
