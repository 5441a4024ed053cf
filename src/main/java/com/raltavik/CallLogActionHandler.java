/*
 * Routes the call log's row actions to CallLogFragment: dialing passes the number and name on, and
 * copying puts the number on the clipboard and shows a message.
 */
package com.raltavik;

class CallLogActionHandler implements NumberActionListener 
{
	final CallLogFragment frag;
	CallLogActionHandler(CallLogFragment fragment)
	{
		frag=fragment;
	}
	@Override
	public void onDial(String number, String name) 
	{
		frag.dialNumber(number,name);
	}

	@Override
	public void onCopy(String number) 
	{
		frag.copyToClipboard(number);
		frag.appUtil.showMessage("Number saved to clippboard.");
	}
}
