/*
 * Lets HostActivity build the shell, makes sure the call log table exists, then adds three tabs at
 * positions 0, 1 and 2 and opens the first.
 */
package com.raltavik;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.genusys.commonlib.HostActivity;

/**
 * The start: the dial pad, call log and contacts tabs.
 */
public class MainActivity extends HostActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The call log reads this table, which the service fills; a fresh install has none yet.
		SQLiteDatabase db = openOrCreateDatabase("gtalkpbx", Context.MODE_PRIVATE, null);
		// IF NOT EXISTS makes every later start leave the existing table and its rows alone.
		db.execSQL("CREATE TABLE IF NOT EXISTS calllog (_id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT,"
				+ " number TEXT, name TEXT, duration TEXT, date TEXT, type INTEGER)");
		db.close();
		// The order fixes the positions used to select tabs by number: 0 is the dial pad, 1 the
		// call log, 2 the contacts.
		addTab(getString(R.string.tab_dial), new DialPadFragment());
		addTab(getString(R.string.tab_calllog), new CallLogFragment());
		addTab(getString(R.string.tab_contacts), new ContactsFragment());
		selectTab(0);
	}
}
