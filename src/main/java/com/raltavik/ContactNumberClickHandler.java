/*
 * Forwards a chosen phone number from the contact's numbers list to
 * ContactNumbersFragment.dialNumber.
 */
package com.raltavik;

class ContactNumberClickHandler implements NumberClickListener
{
	final ContactNumbersFragment frag;
	
	ContactNumberClickHandler(ContactNumbersFragment fragment)
	{
		frag		= fragment;
	}
	
	@Override
	public void onNumberSelected(String number) 
	{
		frag.dialNumber(number);
	}

}
