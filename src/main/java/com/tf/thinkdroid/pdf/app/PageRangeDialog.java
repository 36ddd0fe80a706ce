/*
 * Offers a page-range dialog for printing and sends the chosen range to PrintManager at 150 dpi.
 * The three radio buttons choose all pages, the current page, or a typed from/to range. Their
 * checked state is kept exclusive by update, which also enables the two text fields only for the
 * typed range. An invalid range shows an alert, and the dialog stays open by skipping the dismiss
 * that follows the button click.
 */
package com.tf.thinkdroid.pdf.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

public class PageRangeDialog extends AlertDialog {
    private RadioButton allPagesBtn;
    private RadioButton curPageBtn;
    private RadioButton fromBtn;
    private EditText fromEdit;
    private EditText toEdit;
    /**
     * Set when validation fails, so that the next dismiss is swallowed once.
     */
    private boolean ignoreDismiss;

    protected PageRangeDialog(final Activity activity, final RenderView rv) {
        super(activity);

        Resources r = activity.getResources();
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(ResourceHelper.getLayoutId("tfp_page_range"), null);

        allPagesBtn = (RadioButton) view.findViewById(ResourceHelper.getViewId("tfp_all_pages_btn"));
        curPageBtn = (RadioButton) view.findViewById(ResourceHelper.getViewId("tfp_current_page_btn"));
        fromBtn = (RadioButton) view.findViewById(ResourceHelper.getViewId("tfp_page_from_btn"));
        fromEdit = (EditText) view.findViewById(ResourceHelper.getViewId("tfp_page_from_edit"));
        // The range fields start at 1 and at the page count.
        fromEdit.setText(Integer.toString(1));
        TextView toText = (TextView) view.findViewById(ResourceHelper.getViewId("tfp_page_to_text"));
        toText.setTextColor(fromBtn.getCurrentTextColor());
        toEdit = (EditText) view.findViewById(ResourceHelper.getViewId("tfp_page_to_edit"));
        toEdit.setText(Integer.toString(rv.getNumPages()));

        // Sets the default choice before any listener is attached.
        update(allPagesBtn);

        setTitle(ResourceHelper.getStringId("tfp_misc_page_range"));
        setView(view);
        // The page numbers stay -1 when parsing fails, so the check below rejects them.
        setButton(DialogInterface.BUTTON_POSITIVE, r.getString(ResourceHelper.getStringId("tfp_misc_ok")), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                int startPageNum = -1;
                int endPageNum = -1;
                if (allPagesBtn.isChecked()) {
                    startPageNum = 1;
                    endPageNum = rv.getNumPages();
                }
                else if (curPageBtn.isChecked())
                    startPageNum = endPageNum = rv.getPageNum();
                else {
                    try {
                        startPageNum = Integer.parseInt(fromEdit.getText().toString());
                        endPageNum = Integer.parseInt(toEdit.getText().toString());
                    }
                    catch (NumberFormatException e) { }
                }
                // From 5 to 3 fails because 5 > 3. A from of 5 with an unparsable to leaves the
                // end at -1, which fails the same way.
                if (startPageNum < 1 || endPageNum > rv.getNumPages() || startPageNum > endPageNum) {
                    // keep the dialog open so the range can be corrected
                    ignoreDismiss = true;
                    Utils.showAlertDlg(activity, ResourceHelper.getStringId("tfp_err_invalid_page_range"), false);
                }
                else {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The soft keyboard is hidden for both fields before printing starts.
                    imm.hideSoftInputFromWindow(fromEdit.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(toEdit.getWindowToken(), 0);
                    RenderState rs = rv.getRenderState();
                    new PrintManager(rs.pdfRender).printPages(activity, rs.docTitle, startPageNum, endPageNum, 150);
                }
            }
        });
        setButton(DialogInterface.BUTTON_NEGATIVE, r.getString(ResourceHelper.getStringId("tfp_misc_cancel")), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking a button fires this listener with false, which is ignored. That stops
                // update from recursing when it clears the other buttons.
                if (isChecked)
                    update((RadioButton) buttonView);
            }
        };

        allPagesBtn.setOnCheckedChangeListener(listener);
        curPageBtn.setOnCheckedChangeListener(listener);
        fromBtn.setOnCheckedChangeListener(listener);
    }

    /**
     * Checks the given button and clears the other two by hand. Any button other than the first
     * two counts as the from button.
     */
    private void update(RadioButton btn) {
        if (btn == allPagesBtn) {
            allPagesBtn.setChecked(true);
            curPageBtn.setChecked(false);
            fromBtn.setChecked(false);
            fromEdit.setEnabled(false);
            toEdit.setEnabled(false);
        }
        else if (btn == curPageBtn) {
            allPagesBtn.setChecked(false);
            curPageBtn.setChecked(true);
            fromBtn.setChecked(false);
            fromEdit.setEnabled(false);
            toEdit.setEnabled(false);
        }
        else {
            allPagesBtn.setChecked(false);
            curPageBtn.setChecked(false);
            fromBtn.setChecked(true);
            fromEdit.setEnabled(true);
            toEdit.setEnabled(true);
        }
    }

    @Override
    public void dismiss() {
        // The flag is consumed here, so only one dismiss is skipped.
        if (ignoreDismiss)
            ignoreDismiss = false;
        else
            super.dismiss();
    }

}
