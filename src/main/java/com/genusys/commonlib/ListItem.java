/*
 * Plain holder for list rows: each constructor fills only its own fields and leaves the rest null
 * or false. CallLogAdapter reads data under the keys data, number, name, date and time. The cursor
 * form needs a cursor positioned on a row that includes the display name and _ID columns.
 */
package com.genusys.commonlib;

import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.HashMap;

/**
 * One row of a list: a call log row or section header, a contact, or one of a contact's numbers.
 */
public class ListItem
{
	public HashMap<String, Object> data;
	public boolean header;
	public String name;
	public String contactId;
	public String number;
	public String label;

	public ListItem(HashMap<String, Object> data, boolean header)
	{
		this.data = data;
		this.header = header;
	}

	/** A contact at the cursor's row. */
	public ListItem(Cursor cursor)
	{
		name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
		contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
	}

	public ListItem(String number, String label)
	{
		this.number = number;
		this.label = label;
	}
}
