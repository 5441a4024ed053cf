/*
 * Shows every phone number of one contact, labelled by type, and dials the one the user picks.
 * newInstance packs the contact's name and id into the fragment arguments. onCreateView reads
 * them, queries the phone rows for that contact id and fills numbers. It then wires
 * ContactNumbersAdapter with ContactNumberClickHandler, whose selection calls dialNumber.
 * dialNumber stores the number in preferences and broadcasts a tab-change intent carrying the
 * formatted number and the stored contact name.
 */
package com.raltavik;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.genusys.commonlib.BaseFragment;
import com.genusys.commonlib.ListDivider;
import com.genusys.commonlib.ListItem;

import java.util.ArrayList;

public class ContactNumbersFragment extends BaseFragment
{		
	public String 					contactName		= "";
	/**
	 * Cleared and refilled on each onCreateView, so recreating the view does not duplicate the
	 * numbers.
	 */
	public ArrayList<ListItem>   numbers			= new ArrayList<ListItem>();
	private TextView nameView;
	private ContactNumbersAdapter 				numbersAdapter;
	
	/**
	 * The "name" and "contactid" keys set here are the ones onCreateView reads back.
	 */
	public static ContactNumbersFragment newInstance( String name, String contactId )
	{
		ContactNumbersFragment myFragment 			= new ContactNumbersFragment();
		Bundle bdl 									= new Bundle();
		bdl.putString("name", name);
		bdl.putString("contactid", contactId);
		myFragment.setArgs(bdl);
		return myFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		View v = inflater.inflate(R.layout.contactsnumber, null);
		nameView				= (TextView) v.findViewById(R.id.textView1);
		RecyclerView   lv						= (RecyclerView) v.findViewById(R.id.defaultList);
		Button			dialButton					= (Button) v.findViewById(R.id.call);
		dialButton.getBackground().setColorFilter(new LightingColorFilter(0xFF00FF00, 0xFFAA0000));
		// If reading the name throws, the stack trace is printed and contactName keeps its empty
		// default.
		try
		{
			contactName							= args.getString("name");
			nameView.setText(args.getString("name"));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		Cursor																phoneCursor;
			 // The contact id is placed directly into the selection text as a Phone.CONTACT_ID
			 // equality test.
			 phoneCursor												= activity.getContentResolver().query(Phone.CONTENT_URI,null, 
																								Phone.CONTACT_ID	+ " = " + args.getString("contactid"),null, null);
		  // label is reset for each row, so a type outside the cases is shown as "Mobile".
		  String		label			= "Mobile";	 	  	  
		  numbers.clear();
		  // The cursor starts before the first row, so moveToNext visits every row. With no rows,
		  // numbers stays empty.
		  while(phoneCursor.moveToNext()) 
		  {
		      label							= "Mobile";
		      String				number		= phoneCursor.getString(phoneCursor.getColumnIndex(Phone.NUMBER));
		      int				type			= phoneCursor.getInt(phoneCursor.getColumnIndex(Phone.TYPE));
		      switch (type) 
		      {
			      case Phone.TYPE_HOME:
			    	  label	= "Home";
			      break;
			      case Phone.TYPE_MOBILE:
			    	  label	= "Mobile";
			      break;
			      case Phone.TYPE_WORK:
			    	 label 	= "Work";
			      break;
			      case Phone.TYPE_OTHER:
			    	  label	= "Other";
			      break;
			      case Phone.TYPE_COMPANY_MAIN:
			    	  label	= "Company Main";
			      break;
			      case Phone.TYPE_WORK_MOBILE:
			    	  label	= "Work Mobile";
			      break;
			      default:
			      break;
		      }
		      
		      // Each list entry pairs the raw number with its label.
		      numbers.add(new ListItem(number, label));
		  }
		  phoneCursor.close();
		  LinearLayoutManager			lm				= new LinearLayoutManager(getHostContext());
		  lm.setOrientation(LinearLayoutManager.VERTICAL);
		  lv.setLayoutManager(lm);
		  lv.setHasFixedSize(true);
		  
		  // The adapter holds the numbers list, and taps return through ContactNumberClickHandler
		  // to dialNumber.
		  numbersAdapter			= new ContactNumbersAdapter(activity, numbers, this);
		  numbersAdapter.setListener(new ContactNumberClickHandler(this));
		  lv.addItemDecoration(new ListDivider(getHostContext(), LinearLayoutManager.VERTICAL));
		  lv.setAdapter(numbersAdapter);
		  return v;
	}
	
	/**
	 * Uses the contactName field rather than taking a name parameter.
	 */
	protected void dialNumber(String number)
	{
		appUtil.debug("number "+number);
		// Committed before the broadcast is sent, so the preference already holds the number when
		// the broadcast goes out.
		appUtil.editor.putString("doDial", number);
		appUtil.editor.commit();
		 Intent i = new Intent(getString(R.string.ActionTabChange));
       	 i.putExtra("number", appUtil.formatNumber(number));
       	 i.putExtra("dialname",contactName);
       	 activity.sendBroadcast(i);
       	 appUtil.debug("broadcast send ");
		
	}
}
