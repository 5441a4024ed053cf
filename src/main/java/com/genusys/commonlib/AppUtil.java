/*
 * Wraps one Context so the rest of the app has a single place for default shared preferences,
 * short toasts, debug logging, number parsing and dialing. The preferences and one editor are made
 * once in the constructor and exposed as public fields, so callers write through editor and must
 * commit the changes themselves. The other methods keep no state beyond the held context.
 */
package com.genusys.commonlib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/**
 * The app's preferences, messages, logging and small helpers.
 */
public class AppUtil
{
	public SharedPreferences prefs;
	public SharedPreferences.Editor editor;
	private final Context context;

	public AppUtil(Context context)
	{
		this.context = context;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		editor = prefs.edit();
	}

	public void showMessage(String message)
	{
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public void log(String message, String tag)
	{
		Log.d(tag, message);
	}

	public void debug(String message)
	{
		Log.d("debug", message);
	}

	public void debugLog(String message)
	{
		debug(message);
	}

	/** The number in the text, or 0 when it holds none. */
	public int toInt(String text)
	{
		// Any failure is caught and turns into 0, including a null text or digits past the int
		// range; spaces around the number are trimmed first, so " 42 " gives 42.
		try
		{
			return Integer.parseInt(text.trim());
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	/** Keeps what a dial field takes: digits, +, * and #. */
	public String formatNumber(String number)
	{
		// For example, "+1 555-2000" becomes "+15552000".
		return number.replaceAll("[^0-9+*#]", "");
	}

	public void hideKeyboard(Activity activity)
	{
		View view = activity.getCurrentFocus();
		// With nothing focused, the decor view still supplies a window token, so the keyboard can
		// be hidden either way.
		if (view == null)
			view = activity.getWindow().getDecorView();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/** Places the call to the IVR number. */
	public void callIvr(String number)
	{
		context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
	}
}
