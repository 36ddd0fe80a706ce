/*
 * Builds an alert dialog from a layout whose label shows the page count. Its edit field is
 * prefilled with the current page and fully selected, so typing replaces it. The OK listener
 * parses the field and either shows an error toast or asks the RenderView to go to that page.
 * Cancel only closes the dialog.
 */
package com.tf.thinkdroid.pdf.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Asks for a page number (1 to the page count) and shows that page.
 */
public class GoToPageDialog extends AlertDialog {
	private final RenderView view;
	private final EditText edit;

	public GoToPageDialog(Context ctx, RenderView renderView) {
		super(ctx);
		view = renderView;
		final int numPages = renderView.getNumPages();
		View v = LayoutInflater.from(ctx).inflate(ResourceHelper.getLayoutId("tfp_go_to_page"), null);
		TextView label = (TextView) v.findViewById(ResourceHelper.getViewId("tfp_page_label"));
		label.setText(Utils.replace(ctx, "tfp_page_label", "%1", Integer.toString(numPages)));
		edit = (EditText) v.findViewById(ResourceHelper.getViewId("tfp_page_edit"));
		edit.setInputType(InputType.TYPE_CLASS_NUMBER);
		edit.setText(String.valueOf(renderView.getRenderState().pageNum));
		edit.selectAll();
		setTitle(ResourceHelper.getStringId("tfp_menu_go_to_page"));
		setView(v);
		setButton(BUTTON_POSITIVE, ctx.getString(ResourceHelper.getStringId("tfp_misc_ok")), new OnClickListener() {
			public void onClick(DialogInterface d, int which) {
				// The value stays -1 when the text is empty or not a number (e.g. "" or "12a"), so
				// the range check below rejects it.
				int page = -1;
				try {
					page = Integer.parseInt(edit.getText().toString().trim());
				} catch (NumberFormatException e) {
				}
				// numPages was captured when the dialog was built, so a page count that changes
				// later is not seen here.
				if (page < 1 || page > numPages)
					Toast.makeText(getContext(), ResourceHelper.getStringId("tfp_err_invalid_page_num"), Toast.LENGTH_SHORT).show();
				else
					view.gotoPage(page, null, true, false);
			}
		});
		// A null listener still lets the button dismiss the dialog, as AlertDialog does for any
		// button.
		setButton(BUTTON_NEGATIVE, ctx.getString(ResourceHelper.getStringId("tfp_misc_cancel")), (OnClickListener) null);
	}
}
