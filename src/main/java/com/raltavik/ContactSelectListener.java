/*
 * Callback from ContactsAdapter that receives the whole row item of the tapped contact.
 */
package com.raltavik;

import com.genusys.commonlib.ListItem;

/**
 * Told which contact was chosen.
 */
interface ContactSelectListener
{
	void onContactSelected(ListItem item);
}
