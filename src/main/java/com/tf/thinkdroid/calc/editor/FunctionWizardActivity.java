/*
 * Shows a chooser of spreadsheet function names and returns the one the user taps. A spinner of
 * category titles from resources drives a list below it. Each selection rebuilds the list's
 * adapter from the function table. A tap on a list item puts that name into the result intent
 * under EXTRA_FUNCTION_NAME and closes the activity, so the caller must start it for a result to
 * receive the name.
 */
package com.tf.thinkdroid.calc.editor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.tf.spreadsheet.doc.func.CVFunctionTable;
import com.tf.thinkdroid.sg.R;

/**
 * The function wizard: picks a category (the first is all functions), then a function of it,
 * and hands its name back to the editor (HandleFunctionInfo).
 */
public class FunctionWizardActivity extends Activity implements AdapterView.OnItemSelectedListener,
		AdapterView.OnItemClickListener {

	/**
	 * Key of the chosen name in the result intent; callers read the name back with this same
	 * constant.
	 */
	public static final String EXTRA_FUNCTION_NAME = "function_name";

	private final CVFunctionTable functionTable = new CVFunctionTable();
	private ListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.calc_function_wizard);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		Spinner categories = new Spinner(this);
		list = new ListView(this);
		layout.addView(categories);
		// Zero height with weight 1 lets the list take all the height the spinner leaves.
		layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(layout);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.calc_titles_func,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		categories.setAdapter(adapter);
		categories.setOnItemSelectedListener(this);
		list.setOnItemClickListener(this);
		// Fills the list with all functions before the user picks a category, matching the
		// spinner's first entry.
		showCategory(0);
	}

	/** Position 0 lists all functions, position n those of category n - 1. */
	private void showCategory(int position) {
		// A new adapter each time replaces the whole list, so no items from the previous category
		// remain.
		list.setAdapter(new ArrayAdapter<String>(this, R.layout.calc_funcwiz_item,
				functionTable.getFunctionList(position - 1)));
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		showCategory(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The cast holds because every list adapter here holds strings; this is the only place the
		// shown code sets a result.
		setResult(RESULT_OK, new Intent().putExtra(EXTRA_FUNCTION_NAME, (String) parent.getItemAtPosition(position)));
		finish();
	}
}
