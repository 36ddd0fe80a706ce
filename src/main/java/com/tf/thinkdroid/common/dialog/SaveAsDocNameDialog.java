/*
 * Save-as dialog that lets the user pick the file type from a radio group instead of a fixed
 * extension label. The parent constructor calls the overridden init, which builds this layout in
 * place of the parent's. Callers fill the group once with setExtensions. On OK, onClick appends
 * the checked item's data to the typed name, flags a case-insensitive clash with the existing-file
 * list and stores the name for the parent's getResult and isExisting.
 */
package com.tf.thinkdroid.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.util.Dip;

public class SaveAsDocNameDialog extends SaveAsNameDialog {

    /**
     * Label paddings are converted from dip to whole pixels once, when the class loads.
     */
    private static final int LABEL_PADDING_TOP = Math.round(Dip.dip2px(7.0F));
    private static final int LABEL_PADDING_LEFT = Math.round(Dip.dip2px(6.0F));
    private static final int LABEL_PADDING_RIGHT = Math.round(Dip.dip2px(10.0F));
    
    /**
     * Guards setExtensions so the radio group is filled only on the first call; later calls are
     * ignored.
     */
    private boolean mIsInit = false;
    private SaveAsRadioItem[] mRadioItems;
    
    public SaveAsDocNameDialog(Context context) {
        super(context);
    }

    protected RadioButton createRadioButton(SaveAsRadioItem item) {
        RadioButton btn = new RadioButton(getContext());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btn.setLayoutParams(lp);
        // The button takes the item's id, which lets resolveExtension map the checked button back
        // to its item, so ids should differ within the group.
        btn.setId(item.getItemId());
        btn.setText(item.getItemText());
        
        return btn;
    }

    /**
     * Called from the parent constructor in place of its layout, so it runs before this class's
     * own field initializers.
     */
    protected void init(Context context) {
        
        setTitle(context.getString(R.string.save_as));
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ok), this);
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel), this);
        final LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.save_as_dialog, null);
        mEnterText = (EditText)view.findViewById(R.id.enter_text);
        mEnterText.setHint(R.string.new_file_hint);
        mEnterText.addTextChangedListener(this);
        
        TextView label1 = (TextView)view.findViewById(R.id.file_name_label);
        label1.setPadding(LABEL_PADDING_LEFT, 0, LABEL_PADDING_RIGHT, 0);
        label1.setTextSize(16);
        
        TextView label2 = (TextView)view.findViewById(R.id.file_type_label);
        label2.setPadding(LABEL_PADDING_LEFT, LABEL_PADDING_TOP, 0, 0);
        label2.setTextSize(16);
        
        setView(view);
    }
    
    public void onClick(DialogInterface dialog, int which) {
        
        switch (which) {
        case BUTTON_POSITIVE:
            String fileName = mEnterText.getText().toString();
            String extension = resolveExtension();
            // The item data is appended as is, with no dot added: text "report" and data ".doc"
            // give "report.doc".
            fileName += extension;
            
            for (int i = 0; i < this.mFiles.length; i++) {
                if (this.mFiles[i].equalsIgnoreCase(fileName)) {
                    mIsExisting = true;
                    break;
                }
            }
            mResult = fileName;
            break;
        }
    }
    
    /**
     * Resolve extension of current selected radio item.
     * @return the string data of the checked item, or {@code null} if none matches
     */
    public String resolveExtension() {
        // Stays null when no button is checked (the group then reports -1), when no item has the
        // checked id, or when the lookup throws.
        String extension = null;
        
        try {
            RadioGroup rg = (RadioGroup)findViewById(R.id.extensions_radio_group);
            int id = rg.getCheckedRadioButtonId();
            
            for (SaveAsRadioItem item : mRadioItems) {
                if (item.getItemId() != id) continue;
                
                extension = item.getItemStringData();
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return extension;
    }
    
    public void setExtensions(int checkedId, SaveAsRadioItem[] items) {
        if (!mIsInit) {
            // Finds the group through the dialog window rather than the inflated view, so the
            // dialog's content must already be installed when this is called.
            RadioGroup rg = (RadioGroup)findViewById(R.id.extensions_radio_group);
            for (SaveAsRadioItem item : items) {
                rg.addView(createRadioButton(item));
            }
            rg.check(checkedId);
            mRadioItems = items;
            mIsInit = true;
        }
    }
}
