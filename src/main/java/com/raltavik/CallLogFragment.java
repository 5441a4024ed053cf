/*
 * Reads the stored call records for the current brand code from a local SQLite table and groups
 * them into date sections titled Today, Yesterday or MM-dd-yyyy. The sections and rows are
 * flattened into one list of header and row ListItems for a RecyclerView. Row taps reach
 * dialNumber and copyToClipboard through CallLogActionHandler. When the registered update action
 * arrives, the log is reloaded and the stored pre-call balance is compared with a fresh balance to
 * show the last call's per-minute rate. The awaitingBalance flag carries that comparison over to a
 * later balance action when the balance has not changed yet.
 */
package com.raltavik;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.genusys.commonlib.BaseFragment;
import com.genusys.commonlib.ListDivider;
import com.genusys.commonlib.ListItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class CallLogFragment extends BaseFragment{

	/**
	 * One map per call row. The "insection" key holds the row's section title, and "isUrl" is
	 * passed to ListItem when the row is built.
	 */
	public ArrayList<HashMap<String,Object>> callLogItems;
	
	public String subtitle="";

	/**
	 * Read from preferences in onCreateView. An empty value becomes the literal text "null", and
	 * that text is what gets matched against the uid column.
	 */
	public String brandCode="";
	TextView emptyView;

	public String tableName = "calllog";
	
	private CallLogAdapter adapter;
	private ArrayList<ListItem> displayItems;
	private ArrayList<String> sectionTitles;
	private RecyclerView recyclerView;
	private LinearLayoutManager layoutManager;
	private String lastNumber = "";
	
	/**
	 * Section titles that already have a header in displayItems during the current load.
	 */
	ArrayList<String> addedSections = new ArrayList<String>();
	
	/**
	 * Distinct section titles in the order they are first met. Rows come back newest first, so the
	 * sections also run from newest to oldest.
	 */
	ArrayList<String> sectionNames = new ArrayList<String>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.calllog, container, false);
		brandCode=appUtil.prefs.getString(getString(R.string.brand_code), "");
		if(brandCode.equalsIgnoreCase(""))
			brandCode="null";
		
		emptyView			= (TextView) v.findViewById(R.id.txtNoRecord);
		sectionTitles = new ArrayList<String>();
		recyclerView		= (RecyclerView) v.findViewById(R.id.defaultList);
		layoutManager 		= new LinearLayoutManager(activity);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setHasFixedSize(true);
		
		// The list and its adapter are built before the update action is registered with the host
		// activity; onIntentReceived handles that action.
		loadCallLog(false);
		activity.registerAction(getString(R.string.ActCallLogUpdate));
		return v;
	}

	/**
	 * All four lists are cleared in place rather than replaced, so anything still holding
	 * displayItems keeps the same list object.
	 */
	private void loadCallLog(boolean redraw)
	{
		if(sectionNames==null)
			sectionNames=new ArrayList<String>();
		else
			sectionNames.clear();
		
		if(addedSections==null)
			addedSections=new ArrayList<String>();
		else
			addedSections.clear();
		
		if(displayItems==null)
			displayItems = new ArrayList<ListItem>();
		else
			displayItems.clear();
				
		if(callLogItems==null)
			callLogItems = new ArrayList<HashMap<String,Object>>();
		else
			callLogItems.clear();
		
		SQLiteDatabase db;
		db = activity.openOrCreateDatabase("gtalkpbx",
				Context.MODE_PRIVATE, null);
		// Only rows for the current brand code are read, ordered by _id descending.
		String whereClause = "uid = '" + brandCode + "'";

		Cursor c = db
				.query(tableName, null, whereClause,
						null, null, null, " _id DESC");

		// On an empty result the lists stay empty and the empty view becomes visible.
		if (c.getCount() > 0) {

			c.moveToFirst();

			while (!c.isAfterLast()) {

				int indDate = c.getColumnIndex("date");
				int indDur = c.getColumnIndex("duration");
				int indNum = c.getColumnIndex("number");
				int indName = c.getColumnIndex("name");
				int indID = c.getColumnIndex("_id");
				int indType = c.getColumnIndex("type");
				String date = c.getString(indDate);
				String duration = c.getString(indDur);
				String number = c.getString(indNum);
				String callername = c.getString(indName);
				int id = c.getInt(indID);
				int type = c.getInt(indType);

				SimpleDateFormat df = new SimpleDateFormat("MM-dd-yyyy");

				SimpleDateFormat longDateFormat = new SimpleDateFormat(
						"MM-dd-yyyy hh:mm a");

				// The date column holds epoch milliseconds, and a non-numeric value throws
				// NumberFormatException. The day-only text becomes the section title, and the text
				// with the time is what each row shows.
				String stringDate = df.format(new Date(Long.parseLong(date)));

				String longDate = longDateFormat.format(new Date(Long
						.parseLong(date)));

				Calendar callCalendar = Calendar.getInstance();

				callCalendar.setTimeInMillis(Long.parseLong(date));

				Calendar rightNow = Calendar.getInstance();

				Calendar yesterday = Calendar.getInstance();

				// Calendar.add rolls across months and years, so on January 1 this gives December
				// 31 of the previous year, and isSameDay also compares the year.
				yesterday.add(Calendar.DAY_OF_YEAR, -1);

				if (isSameDay(callCalendar, rightNow))
					stringDate = "Today";
				else if (isSameDay(callCalendar, yesterday))
					stringDate = "Yesterday";

				HashMap<String, Object> entry = new HashMap<String, Object>();
				entry.put("calltype", "" + type);
				entry.put("did", "000000");
				// For example, "3725" seconds is stored as "01:02:05".
				entry.put("time", formatDuration(duration));
				entry.put("date", longDate);
				entry.put("id", "" + id);
				entry.put("insection", stringDate);
				if (!sectionNames.contains(stringDate))
					sectionNames.add(stringDate);
				entry.put("callnum", "000000");
				entry.put("number", number);

				// A null caller name is stored as an empty string.
				if (callername != null)
					entry.put("name", callername);
				else
					entry.put("name", "");

           		entry.put("isUrl", false);
			    entry.put("mcount", false);

				callLogItems.add(entry);

				c.moveToNext();
			}

		}

		c.close();
		db.close();
		
		// Each section header is followed by the calls that belong to it
		for(int ind=0;ind<sectionNames.size();ind++){
			if(!addedSections.contains(sectionNames.get(ind))){
				addedSections.add(sectionNames.get(ind));
				HashMap<String, Object> secData			= new HashMap<String, Object>();
				secData.put("data", sectionNames.get(ind));
				
				ListItem		header				= new ListItem(secData, true);
				displayItems.add(header);
			}
			
			// Each section scans the whole call list, so the work grows with the number of
			// sections times the number of calls. Within a section, rows keep the descending _id
			// order.
			for(int ind2=0;ind2<callLogItems.size();ind2++){
				HashMap<String, Object>	call			= callLogItems.get(ind2);
				ListItem			item			= new ListItem(call, ((Boolean)call.get("isUrl")).booleanValue());
				
				if(sectionNames.get(ind).equals(call.get("insection"))){
					displayItems.add(item);
				}
			}
		}

		// With redraw false a new adapter is created. Otherwise only the empty view's visibility
		// is updated.
		if(!redraw){
			setupAdapter();
		}else{
			emptyView.setVisibility(displayItems.size()==0?View.VISIBLE:View.GONE);
		}
	}
	
	
	@Override
	public void onIntentReceived(Intent myIntent) {

		super.onIntentReceived(myIntent);
		// The update action reloads the log and starts a rate check. The balance action repeats
		// the check only while awaitingBalance is set.
		if (myIntent.hasExtra(getString(R.string.GSLFRAGACTION))) {

			if (myIntent.getExtras().get(getString(R.string.GSLFRAGACTION)).toString()
					.equalsIgnoreCase(getString(R.string.ActCallLogUpdate))) {
				
				loadCallLog(false);
				// Cleared before the check so that each update starts a fresh wait cycle.
				awaitingBalance = false;
				appUtil.log("Calculating last call rate", "Balance");
				
				showLastCallRate();
			} else if (myIntent.getExtras().get(getString(R.string.GSLFRAGACTION))
					.toString()
					.equalsIgnoreCase(getString(R.string.balanceaction))) {
			
				appUtil.log("checkbalance received,value = "+awaitingBalance, "Balance");
				if (awaitingBalance) {
					showLastCallRate();
				}
			}
		}
	}

	public boolean awaitingBalance = false;
	
	/**
	 * Below Honeycomb the older text ClipboardManager is used. The content ClipboardManager and
	 * ClipData are only reached on Honeycomb and later, which is the case the NewApi suppression
	 * covers.
	 */
	@SuppressLint("NewApi") void copyToClipboard(String s)
	{
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB)
		{
			android.text.ClipboardManager cm = (android.text.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
			cm.setText(s);
		}
		else
		{
			android.content.ClipboardManager cm = (android.content.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
			cm.setPrimaryClip(ClipData.newPlainText("Copied Text", s));
		}
	}
	
	/**
	 * Compares the balance saved before the last call with the balance returned by checkBalance,
	 * and uses the stored called number and duration from preferences for the alert.
	 */
	private void showLastCallRate() {

		String lastBalance = appUtil.prefs.getString(getString(R.string.lastbalance), "");
		String lastCalled  = appUtil.prefs.getString(getString(R.string.lastcalled), "");
		String lastCallDuration = appUtil.prefs.getString(getString(R.string.lastcallduration), "");

		String newBalance = activity.service.checkBalance();
		
		// Both balance strings carry a "TOAST" marker, which is removed. The number after the
		// first ':' is then trimmed and parsed as a double.
		if (!lastBalance.equalsIgnoreCase("") && newBalance.contains("TOAST")) {
			String previousString = lastBalance.replace("TOAST", "");
			String currentString = newBalance.replace("TOAST", "");

			String[] separated = previousString.split(":");

			String[] separated2 = currentString.split(":");

			String previousBal = separated[1].trim(); // this will be previous
														// balance
			String currentBal = separated2[1].trim(); // this will be current
														// balance

			int min = appUtil.toInt(lastCallDuration)/60;
			
			// Partial minutes round up. For example, 125 seconds gives 2 whole minutes with 5 left
			// over, so 3 minutes are billed.
			if((appUtil.toInt(lastCallDuration)%60)>0) min++;
			
			// A zero minute count is raised to 1, so the division below never divides by zero.
			if(min==0) min=1;

			double prevBal = Double.parseDouble(previousBal);
			double currentBl = Double.parseDouble(currentBal);
			appUtil.log("old balance : "+prevBal+" new balance "+currentBl, "Balance");
			// Only a drop produces the alert. A higher new balance leaves awaitingBalance as it
			// is.
			if (prevBal > currentBl){
				appUtil.log("Showing balance broadcatst","Balance");
				// The stored call data is cleared and committed so the same call is not reported
				// again on a later action.
				appUtil.editor.putString(getString(R.string.lastbalance), "");
				appUtil.editor.putString(getString(R.string.lastcalled), "");
				appUtil.editor.putString(getString(R.string.lastcallduration), "");
				appUtil.editor.commit();
			
				// For example, a previous balance of 10.00, a current balance of 9.40 and 3
				// minutes give 0.20, shown as "$0.20".
				double onemincost = (prevBal-currentBl)/min;
				String minutesText = ""+min+" minute"+(min>1?"s.":".");
				awaitingBalance = false;
				activity.showAlert("Duration of last Call to  "+lastCalled+" was" + " <br/>" + minutesText + "<br/>Rate = $"
						+ String.format("%.2f", onemincost) + "<br/>Current Balance : "
						+ currentBal, true,"",getString(R.string.OK));
			}
			else if(prevBal == currentBl){
				
				// An unchanged balance on the first check sets awaitingBalance, so the next
				// balance action retries once. If the flag is already set, waiting stops.
				appUtil.log("Balance same,waiting for checkbalance","Balance");
				
			if(!awaitingBalance){
				
				awaitingBalance = true;
					
				}
			else
				awaitingBalance = false;
			}			
		}
		else{
			// With no stored balance, or a reply without the marker, there is nothing to compare,
			// so waiting stops.
			awaitingBalance = false;
		}
	}

	
	private void setupAdapter()
	{
		// The adapter shows displayItems, and its listener sends row actions back to this fragment
		// through CallLogActionHandler.
		adapter = new CallLogAdapter(activity, displayItems, this);
		adapter.setListener(new CallLogActionHandler(this));
		// The divider decoration is added only once, though setupAdapter runs on each reload.
		if (recyclerView.getItemDecorationCount() == 0)
			recyclerView.addItemDecoration(new ListDivider(getHostContext(), LinearLayoutManager.VERTICAL));
		recyclerView.setAdapter(adapter);
		emptyView.setVisibility(displayItems.size()==0?View.VISIBLE:View.GONE);
	}
	
	/**
	 * The raw number is committed to preferences before the broadcast is sent. The broadcast
	 * carries the formatted number and the contact name.
	 */
	protected void dialNumber(String number, String contactName)
	{
		appUtil.editor.putString("doDial", number);
		appUtil.editor.commit();
	
		Intent i = new Intent(getString(R.string.ActionTabChange));
				i.putExtra("number", appUtil.formatNumber(number));
		        i.putExtra("dialname",contactName);
			    activity.sendBroadcast(i);
		
		appUtil.debug("broadcast send ");
	}
	
	/**
	 * Returns false if either calendar is null. Otherwise it compares era, year and day of year,
	 * so the times within the day do not matter.
	 */
	private boolean isSameDay(Calendar cal1, Calendar cal2) {
		if (cal1 == null || cal2 == null) {
			return false;
		}
		return cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA)
				&& cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
				&& cal1.get(Calendar.DAY_OF_YEAR) == cal2
						.get(Calendar.DAY_OF_YEAR);
	}
	/**
	 * Hours are neither capped nor padded past two digits, so 360000 seconds gives "100:00:00". A
	 * non-numeric input throws NumberFormatException.
	 */
	private String formatDuration(String secs) {

		int seconds = Integer.parseInt(secs);
		int hours = seconds / 3600;
		int remainder = seconds % 3600;
		int mins = remainder / 60;
		remainder = remainder % 60;
		int secs2 = remainder;

		return (hours < 10 ? "0" : "") + hours + ":" + (mins < 10 ? "0" : "") + mins + ":"
				+ (secs2 < 10 ? "0" : "") + secs2;
	}

	
}
