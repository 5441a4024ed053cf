/*
 * Callback from ContactNumbersAdapter carrying the number of the tapped row.
 */
package com.raltavik;

/**
 * Told which of a contact's numbers was tapped.
 */
interface NumberClickListener
{
	void onNumberSelected(String number);
}
