/*
 * Serves a fixed contact list from a test ContentProvider under the contacts authority and opens
 * the e-mail chooser on it. The test checks one contact and confirms, then reads the parallel name
 * and address lists from the result.
 */
package com.tf.thinkdroid.common.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.Button;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.tf.thinkdroid.common.R;

import java.util.Arrays;

/**
 * The e-mail chooser the share screen opens: the checked contacts come back as names and
 * addresses.
 */
@RunWith(RobolectricTestRunner.class)
public class EmailChooserTest {

	/** Two contacts with an e-mail address each, and no photos. */
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(projection);
			if (projection.length != 5) {
				// the photo query: nobody has a photo
				return c;
			}
			c.addRow(new Object[] {1, 11, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, "ann@example.org", "Ann"});
			c.addRow(new Object[] {2, 12, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, "bob@example.org", "Bob"});
			return c;
		}

		@Override
		public String getType(Uri uri) {
			// Writes and type lookups return null or 0; the test only reads from this provider.
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	@Test
	public void chooseOne() {
		// Registered before the chooser is built so that the chooser's queries reach this
		// provider.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		Intent intent = new Intent(EmailChooser.INTENT_ACTION).putExtra("title", "Share with").putExtra("text", "Send");
		EmailChooser chooser = Robolectric.buildActivity(EmailChooser.class, intent).setup().get();
		ListView list = chooser.getListView();
		// One row for each of the two contacts that has an address.
		assertEquals(2, list.getAdapter().getCount());
		// The text extra becomes the label of the choose button.
		assertEquals("Send", ((Button) chooser.findViewById(R.id.choose)).getText().toString());

		// Position 1 is the second contact; a real row view is passed so the click has a row to
		// act on.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		chooser.findViewById(R.id.choose).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
		Intent result = shadowOf(chooser).getResultIntent();
		// Only the checked contact comes back, with its name and its address at the same index in
		// the two lists.
		assertEquals(Arrays.asList("Bob"), result.getStringArrayListExtra(EmailChooser.EXTRA_RETURN_NAMELIST));
		assertEquals(Arrays.asList("bob@example.org"), result.getStringArrayListExtra(EmailChooser.EXTRA_RETURN_EMAILLIST));
	}
}
