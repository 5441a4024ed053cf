/*
 * Robolectric tests for the contacts tab, run against Provider, which is seeded before each test
 * with Bob (one number), Carl (none) and Alice (seven typed numbers). They cover the permission
 * request and its result, search filtering, and going from a contact to its numbers and back. They
 * also cover dialing a chosen number and hiding the keyboard when the tab is left.
 */
package com.raltavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.genusys.commonlib.ContactsProviderStub;
import com.genusys.commonlib.RequestCodes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ContactsTest
{
	private MainActivity activity;

	@Before
	public void fillContacts()
	{
		// Registered under the contacts authority, so queries through the ContentResolver reach
		// Provider.
		Robolectric.setupContentProvider(Provider.class, "com.android.contacts");
		contact("Bob", Phone.TYPE_MOBILE, "555-0101");
		contact("Carl");
		contact("Alice", Phone.TYPE_HOME, "111", Phone.TYPE_MOBILE, "222", Phone.TYPE_WORK, "333",
				Phone.TYPE_OTHER, "444", Phone.TYPE_COMPANY_MAIN, "555", Phone.TYPE_WORK_MOBILE, "666",
				Phone.TYPE_CUSTOM, "777");
	}

	/** The contacts provider, keeping each cursor it hands out. */
	public static class Provider extends ContactsProviderStub
	{
		/**
		 * Static and shared across tests, so the search test clears it before checking that every
		 * cursor it caused was closed.
		 */
		static final List<Cursor> cursors = new ArrayList<Cursor>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
		{
			Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
			cursors.add(cursor);
			return cursor;
		}
	}

	/** Adds a contact with its numbers, each type before its number. */
	private void contact(String name, Object... numbers)
	{
		ContentValues values = new ContentValues();
		values.put(Contacts.DISPLAY_NAME, name);
		// The new contact's id is the last path segment of the returned URI, and each phone row
		// links to it through CONTACT_ID.
		String id = RuntimeEnvironment.getApplication().getContentResolver().insert(Contacts.CONTENT_URI, values)
				.getLastPathSegment();
		// The arguments are read in pairs of (Integer type, String number); an odd count or a
		// swapped order throws.
		for (int i = 0; i < numbers.length; i += 2)
		{
			values = new ContentValues();
			values.put(Phone.CONTACT_ID, id);
			values.put(Phone.TYPE, (Integer) numbers[i]);
			values.put(Phone.NUMBER, (String) numbers[i + 1]);
			RuntimeEnvironment.getApplication().getContentResolver().insert(Phone.CONTENT_URI, values);
		}
	}

	private void start(boolean granted)
	{
		if (granted)
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
		activity = Robolectric.setupActivity(MainActivity.class);
		MainActivityTest.showTab(activity, 2);
	}

	/** The list of the contacts tab's fragment on screen: the contacts, or a contact's numbers. */
	private RecyclerView list()
	{
		idle();
		ViewGroup frame = (ViewGroup) MainActivityTest.hostRow(activity, 1).getChildAt(2);
		// The scan starts from the last child. A pushed numbers fragment is added after the
		// contacts list, and the list is then hidden, so the first shown child from the end is the
		// list on screen.
		int shown = frame.getChildCount() - 1;
		while (!frame.getChildAt(shown).isShown())
			shown--;
		return (RecyclerView) frame.getChildAt(shown).findViewById(R.id.defaultList);
	}

	private void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The first line of each row of the list shown on the contacts tab. */
	private List<String> rows()
	{
		List<String> rows = new ArrayList<String>();
		RecyclerView list = list();
		for (int i = 0; i < list.getChildCount(); i++)
			rows.add(line(list.getChildAt(i)));
		return rows;
	}

	private String line(android.view.View row)
	{
		TextView text1 = (TextView) row.findViewById(android.R.id.text1);
		TextView text2 = (TextView) row.findViewById(android.R.id.text2);
		// text2 exists only on two-line rows, which the numbers list uses; contact rows give just
		// the name.
		return text1.getText() + (text2 == null ? "" : " " + text2.getText());
	}

	private void search(String text)
	{
		((EditText) activity.findViewById(R.id.searchTxt)).setText(text);
	}

	@Test
	public void grantedPermissionLoadsContactsWithNumbersByName()
	{
		start(false);
		// Without the permission, opening the tab asks for READ_CONTACTS with
		// RequestCodes.CONTACTS and leaves the list empty.
		assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
		assertEquals(RequestCodes.CONTACTS, shadowOf(activity).getLastRequestedPermission().requestCode);
		assertEquals(0, rows().size());

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
		activity.onRequestPermissionsResult(RequestCodes.CONTACTS, new String[] { Manifest.permission.READ_CONTACTS },
				new int[] { PackageManager.PERMISSION_GRANTED });
		// After the grant and its callback, the list fills in name order, with Carl left out
		// because he has no number.
		assertEquals(List.of("Alice", "Bob"), rows());
	}

	@Test
	public void deniedPermissionLoadsNothing()
	{
		start(false);
		activity.onRequestPermissionsResult(RequestCodes.CONTACTS, new String[] { Manifest.permission.READ_CONTACTS },
				new int[] { PackageManager.PERMISSION_DENIED });
		assertEquals(0, rows().size());
	}

	@Test
	public void searchFiltersByNameAndShowsNoResult()
	{
		start(true);
		Provider.cursors.clear();
		// OB matches Bob regardless of case. Carl matches only a contact without numbers, so the
		// no-result view appears, and an empty search restores the full list.
		search("OB");
		assertEquals(List.of("Bob"), rows());
		assertFalse(activity.findViewById(R.id.noResultShow).isShown());
		search("Carl");
		assertEquals(0, rows().size());
		assertTrue(activity.findViewById(R.id.noResultShow).isShown());
		search("");
		assertEquals(List.of("Alice", "Bob"), rows());
		// Every cursor opened by these searches must be closed by the time the list is shown.
		for (Cursor cursor : Provider.cursors)
			assertTrue(cursor.isClosed());
	}

	@Test
	public void contactNumbersShowWithLabelsAndOneIsDialed()
	{
		start(true);
		list().getChildAt(0).performClick();
		idle();
		assertEquals("Alice", ((TextView) activity.findViewById(R.id.textView1)).getText().toString());
		// Each number carries its type's label; the custom type with no label text is expected to
		// read Mobile.
		assertEquals(List.of("111 Home", "222 Mobile", "333 Work", "444 Other", "555 Company Main", "666 Work Mobile",
				"777 Mobile"), rows());
		// Back, as the platform's Activity.onBackPressed does it (Robolectric's only finishes)
		activity.getFragmentManager().popBackStackImmediate();
		assertEquals(List.of("Alice", "Bob"), rows());

		list().getChildAt(1).performClick();
		// Opens Bob, then taps his only number; the dash in 555-0101 is removed and the dial tab
		// comes up.
		list().getChildAt(0).performClick();
		idle();
		assertEquals("5550101", ((TextView) activity.findViewById(R.id.dialNumField)).getText().toString());
		assertTrue(activity.findViewById(R.id.dialNumField).isShown());
	}

	@Test
	public void leavingContactsHidesTheKeyboard()
	{
		start(true);
		EditText searchBox = (EditText) activity.findViewById(R.id.searchTxt);
		searchBox.requestFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(searchBox, 0);
		assertTrue(shadowOf(imm).isSoftInputVisible());
		// Leaving the contacts tab must close the keyboard opened on its search box.
		MainActivityTest.showTab(activity, 0);
		assertFalse(shadowOf(imm).isSoftInputVisible());
	}
}
