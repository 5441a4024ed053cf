/*
 * Lists contacts that have a phone number, sorted by display name, and narrows the list as the
 * search box changes. Contacts load at once if READ_CONTACTS is already granted. Otherwise a
 * permission request goes out, and the later permission-callback intent triggers loadContacts.
 * ContactsSearchWatcher calls filterContacts, which re-queries and refills the same contacts list
 * the adapter holds, then notifies the adapter. Picking a contact opens its numbers through
 * ContactSelectHandler. The keyboard is hidden when this tab is left or hidden.
 */
package com.raltavik;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.genusys.commonlib.BaseFragment;
import com.genusys.commonlib.ListDivider;
import com.genusys.commonlib.ListItem;
import com.genusys.commonlib.RequestCodes;

import java.util.ArrayList;
import java.util.List;

public class ContactsFragment extends BaseFragment 
{
	private RecyclerView 					recyclerView;
	
	private TextView							noResultView;
	
	private LinearLayoutManager					layoutManager;
	
	private ContactsAdapter						adapter;
	
	private EditText							searchBox;
	
	public List<String> numbers = new ArrayList<String>();
	
	public List<String> names = new ArrayList<String>();
	
	/**
	 * Compared with the "oldtab" extra to tell when the user leaves this tab. It falls back to 3
	 * when reading the arguments throws.
	 */
	private int tabPosition;
	
	@Override
	public View onCreateView( LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate( R.layout.contacts, container, false);
		
		recyclerView		= (RecyclerView) v.findViewById(R.id.defaultList);
		noResultView		= (TextView) v.findViewById(R.id.noResultShow);
		searchBox			= (EditText) v.findViewById(R.id.searchTxt);
		searchBox.addTextChangedListener(new ContactsSearchWatcher(this));
		layoutManager 		= new LinearLayoutManager(getHostContext());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setHasFixedSize(true);
		
		// Without the permission, loading waits for the permission-callback branch of
		// onIntentReceived.
		if(activity.hasPermission(Manifest.permission.READ_CONTACTS)){
			loadContacts();
		}else{
			activity.requestPermission(Manifest.permission.READ_CONTACTS, RequestCodes.CONTACTS);
		}
		
		try 
		{
			tabPosition						= args.getInt("tabpos");
		} 
		catch (Exception e) 
		{
			tabPosition						= 3;
		}
		return v;
	}
	
	public void loadContacts()
	{
		// The selection keeps only contacts with a phone number, sorted by display name.
		Cursor phones = activity.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,null,"has_phone_number='1'", null, "DISPLAY_NAME");
		while (phones.moveToNext()) 
  	    {
	  	     // Each ListItem is built from the cursor's current row.
	  	     contacts.add(new ListItem(phones));
  	    }
		phones.close();
		// The adapter is handed the shared contacts list, which filterContacts later refills in
		// place.
		adapter		= new ContactsAdapter(activity, contacts, this);
		adapter.setListener(new ContactSelectHandler(this));
		recyclerView.addItemDecoration(new ListDivider(getHostContext(), LinearLayoutManager.VERTICAL));
		recyclerView.setAdapter(adapter);
	}		
	
	@Override
	public void onIntentReceived( Intent myIntent)
	{
		try
		{
			// Exceptions from reading the extras are swallowed, and the superclass still receives
			// the intent afterwards.
			if(myIntent.hasExtra(getString(R.string.GSLFRAGACTION)))
			{
				if(myIntent.getExtras().get(getString(R.string.GSLFRAGACTION)).toString().equalsIgnoreCase(getString(R.string.ActionTabChangeNotice)))
				{
					// A matching old tab means the user is leaving this tab.
					if(myIntent.getExtras().getInt("oldtab") == tabPosition)
					{
						appUtil.hideKeyboard(getHostActivity());
					}					
				}
				else if(myIntent.getExtras().get(getString(R.string.GSLFRAGACTION)).toString().equalsIgnoreCase(getString(R.string.ActionPermissionCallback)))
				{
					// Only a callback for the contacts request code, with the permission now
					// granted, triggers loading.
					if(myIntent.getExtras().getInt(getString(R.string.fReqCode)) == RequestCodes.CONTACTS)
					{
						if(activity.hasPermission(Manifest.permission.READ_CONTACTS))
						{
							loadContacts();
						}
					}						
				}
			}
		}
		catch(Exception e)
		{
		}
		super.onIntentReceived(myIntent);	
	}
	
	@Override
	public void onTabHidden()
	{
		super.onTabHidden();
		try
		{
			appUtil.hideKeyboard(getHostActivity());
		}
		catch(Exception e)
		{
		}
		
	}
	
	/**
	 * Runs on every text change in the search box.
	 */
	protected void filterContacts(CharSequence text) {

		// The pattern is passed as a selection argument rather than placed in the SQL. Empty text
		// gives "%%", which matches every contact with a phone number.
		String filter = "%" + text + "%";
			Cursor phones = activity.getContentResolver().query(
					ContactsContract.Contacts.CONTENT_URI,
					null,
					"has_phone_number='1' AND display_name like ?",
					new String[] { filter },
					"DISPLAY_NAME");
	
			// The same list object the adapter holds is cleared and refilled, so
			// notifyDataSetChanged is enough to redraw it.
			contacts.clear();
			while (phones.moveToNext()) {
				contacts.add(new ListItem(phones));
				
			}
			phones.close();
			adapter.notifyDataSetChanged();
			updateEmptyView();
	}
	
	private boolean noResults = false;
	
	/**
	 * Shows the no-result text exactly when the filtered list is empty.
	 */
	private void updateEmptyView() {

		if (contacts.size() == 0) {
			noResults = true;
			noResultView.setVisibility(View.VISIBLE);
		} else {
			noResults = false;
			noResultView.setVisibility(View.GONE);
		}

	}
	
	private View contentView = null;
	
	/**
	 * Shared between loadContacts, filterContacts and the adapter.
	 */
	public ArrayList<ListItem> contacts = new ArrayList<ListItem>();
	
}
