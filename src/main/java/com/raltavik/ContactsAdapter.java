/*
 * Shows each contact's name in a single-line platform row whose root is the TextView itself. The
 * holder keeps the bound ListItem rather than just the name, so the ContactSelectListener set
 * through setListener also receives the contact id. The listener is attached once per holder, and
 * the item is updated on each bind.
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
 * One row a contact, showing its name; tapping it chooses the contact.
 */
class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.RowHolder>
{
	private final Context context;
	private final ArrayList<ListItem> items;
	private ContactSelectListener listener;

	ContactsAdapter(Context context, ArrayList<ListItem> items, ContactsFragment fragment)
	{
		this.context = context;
		this.items = items;
	}

	void setListener(ContactSelectListener listener)
	{
		this.listener = listener;
	}

	@Override
	public RowHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return new RowHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
	}

	@Override
	public void onBindViewHolder(RowHolder holder, int position)
	{
		// Overwritten on every bind, so a recycled holder reports the contact it currently shows.
		holder.item = items.get(position);
		((TextView) holder.itemView).setText(holder.item.name);
	}

	@Override
	public int getItemCount()
	{
		return items.size();
	}

	class RowHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{
		ListItem item;

		RowHolder(View view)
		{
			super(view);
			view.setOnClickListener(this);
		}

		@Override
		public void onClick(View view)
		{
			listener.onContactSelected(item);
		}
	}
}
