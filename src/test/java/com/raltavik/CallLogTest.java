/*
 * Robolectric tests for the call log tab. Rows are inserted into the calllog table the way the
 * service would, an update broadcast is sent and the main looper idled, and the rendered rows are
 * read back as text. They cover grouping by day, the brand code filter, the dial and copy buttons,
 * and the rate dialog shown after a call once the balance has dropped.
 */
package com.raltavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The tall screen qualifier lets the RecyclerView lay out every row, since rows() reads only
 * attached children.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class CallLogTest
{
	private static final long DAY = 24 * 3600 * 1000L;
	/**
	 * JUnit makes a fresh instance for each test, so each test starts with a new activity.
	 */
	private MainActivity activity = Robolectric.setupActivity(MainActivity.class);

	/** Puts a call into the table as the service does. */
	private void call(String uid, String number, String name, String duration, long date)
	{
		SQLiteDatabase db = activity.openOrCreateDatabase("gtalkpbx", Context.MODE_PRIVATE, null);
		// The date is stored as the millisecond count in text, and the type is always 1 here.
		db.execSQL("INSERT INTO calllog (uid, number, name, duration, date, type) VALUES (?, ?, ?, ?, ?, 1)",
				new Object[] { uid, number, name, duration, String.valueOf(date) });
		db.close();
	}

	private void broadcast(int action)
	{
		activity.sendBroadcast(new Intent(activity.getString(action)));
		// Idling the main looper lets the broadcast reach the receiver and lets any work it posts
		// finish before the assertions run.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts of each row shown, joined by "|". */
	private List<String> rows()
	{
		MainActivityTest.showTab(activity, 1);
		RecyclerView list = (RecyclerView) activity.findViewById(R.id.defaultList);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++)
			rows.add(texts(list.getChildAt(i)));
		return rows;
	}

	private String texts(View view)
	{
		if (!(view instanceof ViewGroup))
			return view instanceof Button ? "" : ((TextView) view).getText().toString();
		String all = "";
		for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			all += (i == 0 ? "" : "|") + texts(((ViewGroup) view).getChildAt(i));
		return all;
	}

	@Test
	public void listShowsCallsByDayAndReloadsOnUpdate()
	{
		MainActivityTest.showTab(activity, 1);
		assertTrue(activity.findViewById(R.id.txtNoRecord).isShown());
		long now = System.currentTimeMillis();
		// Ann is more than two days old and gets a dated header, and the blank name falls back to
		// the number. The B9 row is dropped because no brand code is stored, which leaves three
		// headers and three calls, newest first.
		call("null", "5551000", "Ann", "3725", now - 2 * DAY - 60000);
		call("null", "5552000", "", "59", now - DAY);
		call("B9", "5559999", "Other brand", "10", now);
		call("null", "5553000", "Cy", "0", now);
		broadcast(R.string.ActCallLogUpdate);

		List<String> rows = rows();
		assertEquals(6, rows.size());
		assertEquals("Today", rows.get(0));
		assertTrue(rows.get(1), rows.get(1).matches("Cy\\|5553000\\|.*\\|00:00:00\\|\\|"));
		assertEquals("Yesterday", rows.get(2));
		assertTrue(rows.get(3), rows.get(3).matches("5552000\\|5552000\\|.*\\|00:00:59\\|\\|"));
		assertEquals(new java.text.SimpleDateFormat("MM-dd-yyyy").format(new java.util.Date(now - 2 * DAY - 60000)), rows.get(4));
		// 3725 seconds is 1 h 2 min 5 s, hence 01:02:05.
		assertTrue(rows.get(5), rows.get(5).matches("Ann\\|5551000\\|\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d [AP]M\\|01:02:05\\|\\|"));
		assertTrue(!activity.findViewById(R.id.txtNoRecord).isShown());
	}

	@Test
	public void listKeepsToTheStoredBrandCode()
	{
		activity.appUtil.editor.putString(activity.getString(R.string.brand_code), "B9").commit();
		// The activity is recreated so the new one reads the stored brand code; now only B9 rows
		// appear.
		activity = Robolectric.setupActivity(MainActivity.class);
		call("null", "5553000", "Cy", "0", System.currentTimeMillis());
		call("B9", "5559999", "Bea", "10", System.currentTimeMillis());
		broadcast(R.string.ActCallLogUpdate);
		List<String> rows = rows();
		assertEquals(2, rows.size());
		assertTrue(rows.get(1).startsWith("Bea|5559999"));
	}

	@Test
	public void rowDialsAndCopiesItsNumber()
	{
		call("null", "+1 555-2000", "Bo", "5", System.currentTimeMillis());
		broadcast(R.string.ActCallLogUpdate);
		rows();
		activity.findViewById(R.id.btnCopy).performClick();
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("+1 555-2000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("Number saved to clippboard.", ShadowToast.getTextOfLatestToast());

		activity.findViewById(R.id.btnDial).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Copy keeps the number as stored, while dialing strips the space and dash before filling
		// the dial field.
		assertEquals("+15552000", ((TextView) activity.findViewById(R.id.dialNumField)).getText().toString());
		assertTrue(activity.findViewById(R.id.dialNumField).isShown());
	}

	private void lastCall(String balance, String duration)
	{
		activity.appUtil.editor.putString(activity.getString(R.string.lastbalance), balance)
				.putString(activity.getString(R.string.lastcalled), "5551000")
				.putString(activity.getString(R.string.lastcallduration), duration).commit();
	}

	private String alert()
	{
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void lastCallRateShowsOnceTheBalanceDrops()
	{
		// 125 s rounds up to 3 minutes, and 5.00 minus 4.40 is 0.60, so 0.60 / 3 gives the $0.20
		// rate; the stored balance is then cleared.
		lastCall("TOASTBalance: 5.00", "125");
		activity.service.balance = 4.40;
		broadcast(R.string.ActCallLogUpdate);
		assertEquals("Duration of last Call to 5551000 was \n3 minutes.\nRate = $0.20\nCurrent Balance : 4.40", alert());
		assertEquals("", activity.appUtil.prefs.getString(activity.getString(R.string.lastbalance), "x"));
	}

	@Test
	public void unchangedBalanceWaitsForTheNextBalanceAction()
	{
		lastCall("TOASTBalance: 5.00", "120");
		activity.service.balance = 5.00;
		broadcast(R.string.ActCallLogUpdate);
		// With the balance unchanged, no dialog appears yet. The later balance broadcast sees 5.00
		// - 4.00 over 120 s, which is 2 minutes at a rate of 0.50.
		assertNull(alert());
		activity.service.balance = 4.00;
		broadcast(R.string.balanceaction);
		assertTrue(alert(), alert().contains("2 minutes.\nRate = $0.50\n"));
	}

	@Test
	public void shortCallCountsAsOneMinute()
	{
		// Zero seconds still counts as 1 minute, so 0.25 / 1 gives $0.25.
		lastCall("TOASTBalance: 5.00", "0");
		activity.service.balance = 4.75;
		broadcast(R.string.ActCallLogUpdate);
		assertTrue(alert(), alert().contains("1 minute.\nRate = $0.25\n"));
	}
}
