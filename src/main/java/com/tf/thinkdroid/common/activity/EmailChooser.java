/*
 * Lists every email data row from the device contacts, lets the user check any number of them and
 * returns the checked names and addresses. onCreate fills the entry list from the contacts
 * provider and wraps it in an adapter. Each adapter row shows a name, an address, a check state
 * and a contact photo. The ListView runs in multiple-choice mode, and the choose button gathers
 * the checked rows into two parallel lists added to the launching intent, which is returned as the
 * result.
 */
package com.tf.thinkdroid.common.activity;

import android.app.ListActivity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tf.base.Fragile;
import com.tf.thinkdroid.common.R;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;

public class EmailChooser extends ListActivity implements View.OnClickListener, Fragile {

	/**
	 * 이메일 예약 요청을 위한 intent action 
	 */
	public static final String INTENT_ACTION = "com.tf.intent.action.CHOOSE_EMAIL";
	
	/**
	 * 이메일 예약 요청 후 돌아오는 결과에 대한 데이터
	 */
	public static final String EXTRA_RETURN_EMAILLIST = "email_string_array_list";
	public static final String EXTRA_RETURN_NAMELIST = "name_string_array_list";
	
	/**
	 * One entry per email data row; a contact with several addresses yields several entries that
	 * share the same contactId.
	 */
	static class EmailEntry{
		int contactId;
		String email;
		String name;
		
		public String toString() {
			// The base ArrayAdapter writes this string into the R.id.email view, so the row shows
			// the address.
			return email;
		}
	}
	
	private class EmailItemAdapter extends ArrayAdapter<EmailEntry> {
		
		/**
		 * Photos are keyed by contact id and held softly, so the garbage collector may clear them;
		 * a cleared entry is decoded again on the next bind.
		 */
		private SparseArray<SoftReference<Bitmap>> bitmapCache = null;
		
		public EmailItemAdapter(Context context, ArrayList<EmailEntry> objects) {
			super(context, R.layout.contacts_email_list_item, R.id.email, objects);
			bitmapCache = new SparseArray<SoftReference<Bitmap>>();
		}

		public View getView(int position, View convertView, ViewGroup parent) {	
			EmailEntry entry = getItem(position);
			View view = super.getView(position, convertView, parent);
			
			TextView nameText = (TextView) view.findViewById(R.id.name);
			nameText.setText(entry.name);
		
			CheckBox check = (CheckBox) view.findViewById(R.id.check);
			// The checkbox is set from the ListView's checked state for this position, so a
			// recycled view does not keep the check of its previous row.
			check.setChecked(listView.isItemChecked(position));
			
			ImageView photo = (ImageView) view.findViewById(R.id.photo);
			Bitmap bitmap = null;
			
			SoftReference<Bitmap> reference = bitmapCache.get(entry.contactId);
			if (reference != null) {
				bitmap = reference.get();
			}
			
			if (bitmap == null) {
				Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
						entry.contactId);
				InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(
		                getContentResolver(), uri);
		        
				// Contacts without a photo are not cached and show the default picture, so their
				// lookup repeats on every bind.
				if (input != null) {
					bitmap = BitmapFactory.decodeStream(input);
					bitmapCache.put(entry.contactId, new SoftReference<Bitmap>(bitmap));
				}
			}
			
			if (bitmap != null) {
				photo.setImageBitmap(bitmap);
			} else {
				photo.setImageResource(R.drawable.ic_contact_list_picture);
			}
			
			return view;
		}
	}
	
	private ArrayList<EmailEntry> objects;
	private ArrayAdapter<EmailEntry> adapter;
	private ListView listView;
	
	private void collectEmail() {
		
		// Selects only email-type data rows, sorted by display name ascending.
		Cursor cursor = getContentResolver().query(ContactsContract.Data.CONTENT_URI,
				                     new String[] {ContactsContract.Data._ID,
										           ContactsContract.CommonDataKinds.Email.CONTACT_ID,
										           ContactsContract.Data.MIMETYPE,
										           ContactsContract.CommonDataKinds.Email.DATA,
										           ContactsContract.Data.DISPLAY_NAME,
										           }, // projection
									 ContactsContract.Data.MIMETYPE + "="+ "\"" + ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE + "\"", // selection
									 null,
									 ContactsContract.Data.DISPLAY_NAME + " " + "ASC" );
	
		// A null cursor leaves the list empty; getColumnIndexOrThrow throws if the provider lacks
		// a requested column.
		if (cursor != null) {
			int contactIdColumn = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Email.CONTACT_ID);
			int nameColumn = cursor.getColumnIndexOrThrow(ContactsContract.Data.DISPLAY_NAME);
			int emailColumn = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Email.DATA);
			int size = cursor.getCount();
			for (int i = 0; i < size; i++) {
				cursor.moveToPosition(i);
				
				EmailEntry item = new EmailEntry();
				item.contactId = cursor.getInt(contactIdColumn);
				item.name = cursor.getString(nameColumn);
				item.email = cursor.getString(emailColumn);
				objects.add(item);
			}
			
			cursor.close();
		}
	}

	@Override
	public void onClick(View v) {
		ArrayList<String> nameList = new ArrayList<String>();
		ArrayList<String> emailList = new ArrayList<String>();
		
		// Rows are scanned in list order, so index k of the name list matches index k of the email
		// list.
		int size = adapter.getCount();
		for (int i = 0; i < size; i++) {
			// The selection is read from the ListView's checked state.
			if (listView.isItemChecked(i)) {
				EmailEntry entry = adapter.getItem(i);
				nameList.add(entry.name);
				emailList.add(entry.email);
			}
		}
		
		// The result is the launching intent with the two lists added, so the caller's own extras
		// come back too.
		Intent intent = getIntent();
		intent.putStringArrayListExtra(EXTRA_RETURN_NAMELIST, nameList);
		intent.putStringArrayListExtra(EXTRA_RETURN_EMAILLIST, emailList);
		
		setResult(RESULT_OK, intent);
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.contacts_email_list);
		
		// Must exist before collectEmail fills it and before the adapter wraps it.
		objects = new ArrayList<EmailEntry>();
		
		Intent intent = getIntent();
		
		if (intent != null) {
			String title = intent.getStringExtra("title");
			if (title != null) {
				setTitle(title);
			}
			
			// The choose button gets its listener and label only when a launching intent exists.
			Button btn = (Button) findViewById(R.id.choose);
			btn.setOnClickListener(this);
			
			String btnName = intent.getStringExtra("text");
			if (btnName != null) {
				btn.setText(btnName);
			}
		}
		
		collectEmail();
		adapter = new EmailItemAdapter(this, objects);
		setListAdapter(adapter);
		
		listView = getListView();
		// Child views cannot take focus, so a tap goes to the row itself and toggles its checked
		// state in multiple-choice mode.
		listView.setItemsCanFocus(false);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setFastScrollEnabled(true);
	}
}
