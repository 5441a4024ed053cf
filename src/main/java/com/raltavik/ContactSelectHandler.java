/*
 * When a contact row is picked, builds a ContactNumbersFragment from the item's name and contact
 * id and asks the contacts fragment to show it.
 */
package com.raltavik;

import com.genusys.commonlib.ListItem;

class ContactSelectHandler implements ContactSelectListener
{
	final ContactsFragment frag;
	
	ContactSelectHandler(ContactsFragment fragment)
	{
		frag		= fragment;
	}

	@Override
	public void onContactSelected(ListItem item) 
	{
		ContactNumbersFragment		numbersFragment				= ContactNumbersFragment.newInstance(item.name, item.contactId);
		frag.showFragment(numbersFragment);
	}

}
