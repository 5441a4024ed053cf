/*
 * Callback from CallLogAdapter rows for their dial and copy buttons.
 */
package com.raltavik;

/**
 * Actions on a call log row's number.
 */
interface NumberActionListener
{
	void onDial(String number, String name);

	void onCopy(String number);
}
