/*
 * Drives MainActivity under Robolectric and checks its three-tab host: each test builds the
 * activity, reaches the tab bar through the view tree, clicks tab buttons and asserts which
 * fragment's view is shown. Both helpers assume the content root's first child holds the tab bar
 * at index 0 and the per-tab frame at index 1.
 */
package com.raltavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	/** The host's tab bar (row 0) or the frame holding one frame per tab (row 1). */
	static ViewGroup hostRow(Activity activity, int row)
	{
		// The content frame's first child is the inflated layout root; the cast throws
		// ClassCastException if that root is not a ViewGroup.
		ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		return (ViewGroup) root.getChildAt(row);
	}

	/** Taps a tab's button and lets what it posts run. */
	static void showTab(Activity activity, int tab)
	{
		hostRow(activity, 0).getChildAt(tab).performClick();
		// Idling the main looper runs the tab switch the click posts, so callers see the new tab
		// shown.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startsWithThreeTabsEachShowingItsFragment()
	{
		// setupActivity takes the activity through create, start and resume, so the views are
		// attached and isShown can be true.
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		ViewGroup tabBar = hostRow(activity, 0);
		assertEquals(3, tabBar.getChildCount());
		assertEquals("Dial", ((Button) tabBar.getChildAt(0)).getText().toString());
		assertTrue(activity.findViewById(R.id.dialNumField).isShown());

		tabBar.getChildAt(1).performClick();
		assertTrue(activity.findViewById(R.id.txtNoRecord).isShown());
		// Checking that the dial field is hidden shows that tabs replace one another rather than
		// showing together.
		assertTrue(!activity.findViewById(R.id.dialNumField).isShown());

		tabBar.getChildAt(2).performClick();
		assertTrue(activity.findViewById(R.id.searchTxt).isShown());
	}
}
