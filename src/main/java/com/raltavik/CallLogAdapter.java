/*
 * Adapter over a shared list of ListItem maps that picks one of two view types per position:
 * headers use the platform single-line layout and calls use calllogrow. Each RowHolder caches the
 * number and name of the row it was last bound to. The row's dial and copy buttons report through
 * the NumberActionListener given to setListener.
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
import java.util.HashMap;

/**
 * Call log rows under their date headers. A row shows the caller's name (or the number when it
 * has none), the number, the date and the duration, with dial and copy buttons.
 */
class CallLogAdapter extends RecyclerView.Adapter<CallLogAdapter.RowHolder>
{
	private static final int HEADER = 1;
	private final Context context;
	private final ArrayList<ListItem> items;
	private NumberActionListener listener;

	CallLogAdapter(Context context, ArrayList<ListItem> items, CallLogFragment fragment)
	{
		this.context = context;
		this.items = items;
	}

	void setListener(NumberActionListener listener)
	{
		this.listener = listener;
	}

	@Override
	public int getItemViewType(int position)
	{
		return items.get(position).header ? HEADER : 0;
	}

	@Override
	public RowHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		// The root of simple_list_item_1 is a TextView, which is why header binding casts itemView
		// directly.
		int layout = viewType == HEADER ? android.R.layout.simple_list_item_1 : R.layout.calllogrow;
		return new RowHolder(LayoutInflater.from(context).inflate(layout, parent, false));
	}

	@Override
	public void onBindViewHolder(RowHolder holder, int position)
	{
		HashMap<String, Object> data = items.get(position).data;
		if (items.get(position).header)
		{
			((TextView) holder.itemView).setText((String) data.get("data"));
			// A fixed background colour sets headers apart from call rows.
			holder.itemView.setBackgroundColor(0xFFDDDDDD);
			return;
		}
		holder.number = (String) data.get("number");
		holder.name = (String) data.get("name");
		// Expects a non-null name; an empty one shows the number instead, so a nameless call from
		// 5552000 reads 5552000 twice.
		holder.setText(R.id.rowName, holder.name.length() > 0 ? holder.name : holder.number);
		holder.setText(R.id.rowNumber, holder.number);
		holder.setText(R.id.rowDate, (String) data.get("date"));
		holder.setText(R.id.rowDuration, (String) data.get("time"));
		// Listeners are set on every bind and the holder itself is the listener, so a recycled row
		// acts on the number it was last bound to.
		holder.itemView.findViewById(R.id.btnDial).setOnClickListener(holder);
		holder.itemView.findViewById(R.id.btnCopy).setOnClickListener(holder);
	}

	@Override
	public int getItemCount()
	{
		return items.size();
	}

	class RowHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{
		String number;
		String name;

		RowHolder(View view)
		{
			super(view);
		}

		void setText(int id, String text)
		{
			((TextView) itemView.findViewById(id)).setText(text);
		}

		@Override
		public void onClick(View view)
		{
			// Any view other than the dial button is treated as copy.
			if (view.getId() == R.id.btnDial)
				listener.onDial(number, name);
			else
				listener.onCopy(number);
		}
	}
}
