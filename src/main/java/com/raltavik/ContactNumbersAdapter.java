/*
 * Binds each ListItem's number to the first line and its label to the second line of the platform
 * two-line layout. The click listener is attached once per holder in its constructor, while the
 * number field is refreshed on every bind. So a recycled row always reports the number it now
 * shows to the NumberClickListener.
 */
package com.raltavik;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.genusys.commonlib.ListItem;

import java.util.ArrayList;

/**
 * One row a number of a contact, with its label; tapping it selects the number.
 */
class ContactNumbersAdapter extends RecyclerView.Adapter<ContactNumbersAdapter.RowHolder>
{
	private final Context context;
	private final ArrayList<ListItem> items;
	private NumberClickListener listener;

	ContactNumbersAdapter(Context context, ArrayList<ListItem> items, ContactNumbersFragment fragment)
	{
		this.context = context;
		this.items = items;
	}

	void setListener(NumberClickListener listener)
	{
		this.listener = listener;
	}

	@Override
	public RowHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return new RowHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false));
	}

	@Override
	public void onBindViewHolder(RowHolder holder, int position)
	{
		// Stored here so onClick can hand the number on without looking up the position again.
		holder.number = items.get(position).number;
		((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(holder.number);
		((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(items.get(position).label);
	}

	@Override
	public int getItemCount()
	{
		return items.size();
	}

	class RowHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{
		String number;

		RowHolder(View view)
		{
			super(view);
			view.setOnClickListener(this);
		}

		@Override
		public void onClick(View view)
		{
			listener.onNumberSelected(number);
		}
	}
}
