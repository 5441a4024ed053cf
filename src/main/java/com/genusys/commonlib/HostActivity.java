/*
 * Builds a vertical layout with a bar of tab buttons above a content frame, and adds one hidden
 * child frame per tab to hold that tab's fragment. tabs, frames and the bar's buttons share the
 * same indexes, and selectTab relies on this to show one frame and disable its button. One
 * receiver, registered once per action, funnels broadcasts into dispatch. Tab changes and
 * permission results call dispatch directly. dispatch hands the same Intent to every tab fragment
 * in the order the tabs were added.
 */
package com.genusys.commonlib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Hosts the tab fragments: a row of tab buttons over one frame per tab. Broadcasts of the
 * registered actions reach every tab fragment's onIntentReceived, with GSLFRAGACTION set to the
 * action.
 */
public class HostActivity extends Activity
{
	public AppUtil appUtil;
	public VoipService service;

	private final ArrayList<BaseFragment> tabs = new ArrayList<BaseFragment>();
	private final ArrayList<View> frames = new ArrayList<View>();
	private final HashSet<String> actions = new HashSet<String>();
	private LinearLayout tabBar;
	private FrameLayout content;
	private int currentTab = -1;

	private final BroadcastReceiver receiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			dispatch(intent);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The tabs are built anew each time, so the fragments that the system saved are not restored.
		super.onCreate(null);
		appUtil = new AppUtil(this);
		service = new VoipService(this);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		tabBar = new LinearLayout(this);
		content = new FrameLayout(this);
		root.addView(tabBar);
		root.addView(content, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		// These registrations run before any tab exists, so onDestroy always has a registered
		// receiver to remove.
		registerAction(getString(R.string.ActionTabChange));
		registerAction(getString(R.string.brandbroadcast));
		registerAction(getString(R.string.balanceaction));
		registerAction(getString(R.string.registrationaction));
	}

	@Override
	protected void onDestroy()
	{
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/** Adds a tab; its fragment gets the argument "tabpos", its position. */
	public void addTab(String title, BaseFragment fragment)
	{
		// This is read before the add below, so the first tab gets 0 and the second gets 1; the
		// click listener keeps this final copy.
		final int position = tabs.size();
		Bundle bundle = new Bundle();
		bundle.putInt("tabpos", position);
		fragment.setArgs(bundle);
		FrameLayout frame = new FrameLayout(this);
		frame.setId(View.generateViewId());
		frame.setVisibility(View.GONE);
		content.addView(frame);
		Button button = new Button(this);
		button.setText(title);
		button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				selectTab(position);
			}
		});
		tabBar.addView(button, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		tabs.add(fragment);
		frames.add(frame);
		// The commit runs later on the main thread, so the fragment is attached after addTab
		// returns.
		getFragmentManager().beginTransaction().add(frame.getId(), fragment).commit();
	}

	/** Shows a tab; the one left gets onTabHidden() and ActionTabChangeNotice with "oldtab". */
	public void selectTab(int position)
	{
		int oldTab = currentTab;
		currentTab = position;
		for (int i = 0; i < frames.size(); i++)
		{
			frames.get(i).setVisibility(i == position ? View.VISIBLE : View.GONE);
			// Button i and frame i were added together in addTab; the shown tab's button is
			// disabled.
			tabBar.getChildAt(i).setEnabled(i != position);
		}
		// Reselecting the same tab, or the first selection from -1, notifies no one.
		if (oldTab >= 0 && oldTab != position)
		{
			tabs.get(oldTab).onTabHidden();
			// This goes straight to dispatch rather than through a broadcast, so the fragments get
			// it even though the action is not registered.
			dispatch(new Intent(getString(R.string.ActionTabChangeNotice)).putExtra("oldtab", oldTab));
		}
	}

	/** Lets broadcasts of this action reach the tab fragments. */
	public void registerAction(String action)
	{
		// HashSet.add returns false for a repeat, so the receiver is never registered twice for
		// one action.
		if (!actions.add(action))
			return;
		// From Android 13 a runtime receiver must state whether it is exported; not exported keeps
		// other apps' broadcasts out.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			registerReceiver(receiver, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
		else
			registerReceiver(receiver, new IntentFilter(action));
	}

	private void dispatch(Intent intent)
	{
		intent.putExtra(getString(R.string.GSLFRAGACTION), intent.getAction());
		for (BaseFragment fragment : tabs)
			fragment.onIntentReceived(intent);
	}

	public boolean hasPermission(String permission)
	{
		return checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	public void requestPermission(String permission, int requestCode)
	{
		requestPermissions(new String[] { permission }, requestCode);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		// Only the request code is passed on; the permission names and grant results are not
		// forwarded.
		dispatch(new Intent(getString(R.string.ActionPermissionCallback))
				.putExtra(getString(R.string.fReqCode), requestCode));
	}

	/** Shows a dialog; the message may hold <br/> breaks. */
	public void showAlert(String message, boolean cancelable, String title, String buttonText)
	{
		// Html.fromHtml turns <br/> into line breaks but also interprets any other markup in the
		// message; the button has no listener and only closes the dialog.
		new AlertDialog.Builder(this).setTitle(title).setMessage(Html.fromHtml(message))
				.setCancelable(cancelable).setPositiveButton(buttonText, null).show();
	}
}
