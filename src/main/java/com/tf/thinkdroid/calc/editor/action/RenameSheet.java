package com.tf.thinkdroid.calc.editor.action;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.thinkdroid.calc.editor.CalcEditorActivity;
import com.tf.thinkdroid.calc.editor.CalcEditorLabeledAction;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.sg.R;

/**
 * Implements the dialog click listener interface itself.
 */
public class RenameSheet extends CalcEditorLabeledAction implements DialogInterface.OnClickListener
{
    // The name field of the dialog that doIt shows.
    private EditText nameField;

    public RenameSheet(CalcEditorActivity activity, int actionID)
    {
        super(activity, actionID);
    }

    @Override
    protected void doIt(TFAction.Extras extras)
    {
        // Asks for the new name of the active sheet; onClick applies it.
        CalcEditorActivity activity = getActivity();
        View view = activity.getLayoutInflater().inflate(R.layout.calc_editor_rename_sheet, null);
        nameField = (EditText) view.findViewById(R.id.calc_rename_sheet);
        nameField.setText(activity.getEditorBookView().getCurrentSheet().getName());
        new AlertDialog.Builder(activity).setTitle(R.string.calc_menu_rename_sheet).setView(view)
                .setPositiveButton(android.R.string.ok, this)
                .setNegativeButton(R.string.calc_button_cancel, this).show();
    }

    /**
     * A name is taken when it is 1 to 31 characters long, has none of : \ / ? * [ ] and no other
     * sheet has it; otherwise the keyboard is hidden and the activity beeps.
     */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if (which != DialogInterface.BUTTON_POSITIVE)
        {
            return;
        }
        final CalcEditorActivity activity = getActivity();
        CVBook book = activity.getEditorBookView().getBook();
        CVSheet sheet = activity.getEditorBookView().getCurrentSheet();
        String name = nameField.getText().toString().trim();
        int other = book.getSheetIndex(name);
        if (name.length() == 0 || name.length() > 31 || name.matches(".*[:\\\\/?*\\[\\]].*")
                || (other >= 0 && book.getSheet(other) != sheet))
        {
            activity.makeToast(activity.getString(R.string.calc_msg_invalid_sheet_name), true);
            activity.getHandler().post(new Runnable()
            {
                public void run()
                {
                    // Forces the soft keyboard closed before beeping on the activity.
                    activity.getSpreadSheet().getInputMethodHandler().forceHideSoftInput();
                    activity.beep();
                }
            });
            return;
        }
        // setName tells the book's listeners with a "sheetName" event.
        sheet.setName(name);
        activity.makeToast(activity.getString(R.string.calc_msg_sheet_renamed, name), true);
    }
}
