/*
 * Passes the context and orientation straight to the support library's DividerItemDecoration and
 * adds no behaviour of its own.
 */
package com.genusys.commonlib;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

/** Draws the theme's list divider between rows. */
public class ListDivider extends DividerItemDecoration
{
	public ListDivider(Context context, int orientation)
	{
		super(context, orientation);
	}
}
