/*
 * Robolectric tests for the dial pad tab. Each test stores preference pairs, starts MainActivity,
 * then taps keys or sends broadcasts and idles the main looper before reading the field and
 * labels. They cover key entry at the cursor, deletion, the 16 character limit, the star key's IVR
 * behaviour, balance parsing, and the company and registration labels.
 */
package com.raltavik;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.genusys.commonlib.VoipService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DialPadTest
{
	private MainActivity activity;

	private MainActivity start(String... prefs)
	{
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
		// The arguments are key, value pairs, committed before the activity starts so it reads
		// them when it is created.
		for (int i = 0; i < prefs.length; i += 2)
			editor.putString(prefs[i], prefs[i + 1]);
		editor.commit();
		return activity = Robolectric.setupActivity(MainActivity.class);
	}

	private void tap(int... ids)
	{
		for (int id : ids)
			activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private EditText field()
	{
		return (EditText) activity.findViewById(R.id.dialNumField);
	}

	private String text(int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void broadcast(int action, String msg)
	{
		activity.sendBroadcast(new Intent(activity.getString(action)).putExtra("msg", msg));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void keysEnterDeleteAndClear()
	{
		start();
		tap(R.id.p1, R.id.p2, R.id.p3, R.id.p4, R.id.p5, R.id.p6, R.id.p7, R.id.p8, R.id.p9, R.id.p0,
				R.id.pstars, R.id.phash, R.id.pstar1);
		// Both pstars and pstar1 enter *.
		assertEquals("1234567890*#*", field().getText().toString());
		field().setSelection(1);
		tap(R.id.p9);
		// Text goes in at the cursor: with the cursor after 1, the 9 lands second. Delete then
		// removes that 9 and leaves the cursor at 1.
		assertEquals("19234567890*#*", field().getText().toString());
		tap(R.id.px1);
		assertEquals("1234567890*#*", field().getText().toString());
		assertEquals(1, field().getSelectionStart());
		activity.findViewById(R.id.px1).performLongClick();
		assertEquals("", field().getText().toString());
	}

	@Test
	public void fieldTakesSixteenCharactersAndDeleteAtStartKeepsText()
	{
		start();
		for (int i = 0; i < 17; i++)
			tap(R.id.p7);
		// Seventeen taps leave sixteen characters, and delete with the cursor at 0 removes
		// nothing.
		assertEquals("7777777777777777", field().getText().toString());
		field().setSelection(0);
		tap(R.id.px1);
		assertEquals(16, field().getText().length());
	}

	@Test
	public void ivrInfoShowsBalanceFromService()
	{
		start("BIVR", "info");
		activity.service.balance = 12.5;
		tap(R.id.pstar);
		// With BIVR set to info, the star key shows the service balance with two decimals after a
		// leading space.
		assertEquals(" 12.50", text(R.id.txtBalance));
	}

	/** The numbers called since the last look. */
	private List<String> calls()
	{
		List<String> calls = new ArrayList<String>();
		// Drains the queue of started intents and keeps only call intents.
		for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; )
			if (Intent.ACTION_CALL.equals(next.getAction()))
				calls.add(next.getDataString());
		return calls;
	}

	@Test
	public void ivrNumberIsCalledAndOtherTextIsNot()
	{
		start("BIVR", "4455");
		tap(R.id.pstar);
		// A numeric BIVR is called as a tel: URI; empty text or text such as help places no call.
		assertEquals(List.of("tel:4455"), calls());

		start("BIVR", "");
		tap(R.id.pstar);
		start("BIVR", "help");
		tap(R.id.pstar);
		assertEquals(List.of(), calls());
	}

	@Test
	public void balanceIsTheTextAfterTheColonWhateverItsSpaces()
	{
		start();
		// An array lets the anonymous VoipService read a value that the test changes later.
		final String[] reply = { "TOAST Balance:   7.25 " };
		activity.service = new VoipService(activity)
		{
			@Override
			public String checkBalance()
			{
				return reply[0];
			}
		};
		broadcast(R.string.balanceaction, null);
		// The text after the colon is trimmed and then shown after one leading space.
		assertEquals(" 7.25", text(R.id.txtBalance));
		// No amount, with or without a colon: the label is hidden
		for (String empty : new String[] { "", "TOASTBalance:" })
		{
			reply[0] = empty;
			broadcast(R.string.balanceaction, null);
			assertEquals(View.INVISIBLE, activity.findViewById(R.id.txtBalance).getVisibility());
		}
	}

	@Test
	public void labelsShowCompanyAndRegistration()
	{
		start("BURL", "Acme Voice");
		assertEquals("Acme Voice", text(R.id.txtCompany));
		broadcast(R.string.registrationaction, "Registered");
		// Before a brand code is stored, the registration text stays empty.
		assertEquals("", text(R.id.txtReg));

		activity.appUtil.editor.putString(activity.getString(R.string.brand_code), "B7").putString("BURL", "Beta").commit();
		broadcast(R.string.brandbroadcast, null);
		assertEquals("Beta", text(R.id.txtCompany));
		broadcast(R.string.registrationaction, "Registered");
		assertEquals("Registered", text(R.id.txtReg));
		// A successful registration and no network each get their own background colour.
		assertEquals(0xFFE0E0E0, background());
		broadcast(R.string.registrationaction, activity.getString(R.string.no_network));
		assertEquals("No network", text(R.id.txtReg));
		assertEquals(0xFFFF8080, background());
	}

	private int background()
	{
		return ((GradientDrawable) activity.findViewById(R.id.txtReg).getBackground()).getColor().getDefaultColor();
	}
}
