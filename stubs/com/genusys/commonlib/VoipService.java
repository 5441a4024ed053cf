/*
 * Stand-in for the VoIP provider's service, which is not part of this source: it holds the
 * account's balance (tests set it) and answers balance requests as the service does.
 */
package com.genusys.commonlib;

import android.content.Context;
import android.content.Intent;

import java.util.Locale;

public class VoipService
{
	public double balance;
	private final Context context;

	public VoipService(Context context)
	{
		this.context = context;
	}

	/** The balance as "TOAST"-marked "label: amount" text. */
	public String checkBalance()
	{
		return "TOASTBalance: " + String.format(Locale.US, "%.2f", balance);
	}

	/** Asks for the balance; the answer comes as a balanceaction broadcast. */
	public void getBalance()
	{
		context.sendBroadcast(new Intent(context.getString(R.string.balanceaction)).setPackage(context.getPackageName()));
	}
}
