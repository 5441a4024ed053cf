/*
 * Base for each tab fragment: on attach it picks up the hosting HostActivity and that activity's
 * AppUtil, and exposes each under two field names that always point at the same object.
 * HostActivity delivers broadcasts to onIntentReceived, which forwards them to handleIntent for
 * subclasses to override.
 */
package com.genusys.commonlib;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * A tab's fragment: it reaches its HostActivity and the app's AppUtil, and takes the host's
 * intents through onIntentReceived.
 */
public class BaseFragment extends Fragment
{
	public HostActivity activity;
	public HostActivity hostActivity;
	public AppUtil appUtil;
	public AppUtil util;
	public Bundle args;

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		// The cast requires the host to be a HostActivity; any other activity throws
		// ClassCastException here.
		activity = hostActivity = (HostActivity) context;
		appUtil = util = activity.appUtil;
	}

	public void setArgs(Bundle bundle)
	{
		args = bundle;
		setArguments(bundle);
	}

	public Context getHostContext()
	{
		return activity;
	}

	/** What AppUtil.hideKeyboard takes. */
	public Activity getHostActivity()
	{
		return activity;
	}

	/** Called when this fragment's tab leaves the screen. */
	public void onTabHidden()
	{
	}

	/** Shows the fragment in this one's place; Back brings this one again. */
	public void showFragment(Fragment fragment)
	{
		// getId() is the container this fragment sits in, so the new fragment takes the same
		// frame.
		getFragmentManager().beginTransaction().hide(this).add(getId(), fragment)
				.addToBackStack(null).commit();
	}

	public void onIntentReceived(Intent intent)
	{
		handleIntent(intent);
	}

	public void handleIntent(Intent intent)
	{
	}
}
