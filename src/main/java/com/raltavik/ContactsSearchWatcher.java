/*
 * Re-runs the contact search through ContactsFragment.filterContacts on every change of the search
 * text. The before-change and after-change callbacks do nothing.
 */
package com.raltavik;

import android.text.Editable;
import android.text.TextWatcher;

class ContactsSearchWatcher implements TextWatcher 
{
	final ContactsFragment frag;
	ContactsSearchWatcher(ContactsFragment fragment)
	{
		frag=fragment;
	}
	@Override
	public void afterTextChanged(Editable text) {
		
		
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count,
			int after) {
		
		
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count) {
		// Receives the full current text, not only the changed part.
		frag.filterContacts(text);
	}

}
