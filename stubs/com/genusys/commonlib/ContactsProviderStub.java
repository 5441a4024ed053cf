/*
 * Stand-in for Android's contacts provider (authority com.android.contacts), for tests and tries
 * only: Robolectric has none. It keeps contacts and their phone numbers in tables of its own and
 * runs the app's selections and sort orders on them.
 */
package com.genusys.commonlib;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;

public class ContactsProviderStub extends ContentProvider
{
	private SQLiteDatabase db;

	@Override
	public boolean onCreate()
	{
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, has_phone_number INTEGER DEFAULT 0)");
		db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, contact_id INTEGER, data1 TEXT, data2 INTEGER)");
		db.execSQL("CREATE TRIGGER has_phone AFTER INSERT ON phones BEGIN"
				+ " UPDATE contacts SET has_phone_number = 1 WHERE _id = new.contact_id; END");
		return true;
	}

	/** Phone.CONTENT_URI reads the numbers; any other URI the contacts. */
	private String table(Uri uri)
	{
		return uri.equals(Phone.CONTENT_URI) ? "phones" : "contacts";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
	}

	@Override
	public String getType(Uri uri)
	{
		// Gives null for every URI, where the Android contacts provider gives a MIME type.
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		// Deletes nothing and reports 0 rows, unlike the Android provider, which removes matching
		// rows.
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		// Changes nothing and reports 0 rows; the Android provider updates matching rows.
		return 0;
	}
}
