/*
 * Dial pad screen: onCreateView inflates the layout, keeps the number field and three status
 * labels, sets cursor handling by API level and attaches click listeners that call back into this
 * fragment. insertText puts a character at the cursor, up to 16 characters. handleIntent sends
 * broadcast actions to the brand, balance and registration label updates, or fills the field with
 * a formatted number and switches to the first tab. checkIvr turns a stored value into a balance
 * request or a call.
 */
package com.raltavik;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.genusys.commonlib.BaseFragment;

public class DialPadFragment extends BaseFragment
{

    /**
     * Package-private so the listener classes in this package can reach it; it is set in
     * onCreateView, so it is null until the view exists.
     */
    EditText dialField;

    private TextView companyView;
    private TextView balanceView;
    private TextView regView;

    /**
     * One instance is shared by all twelve digit, star and hash buttons wired in onCreateView.
     */
    public View.OnClickListener digitClickListener = new DigitClickListener(this);

	public DialPadFragment()
	{

	}

	@SuppressLint("NewApi")
    @Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState)
	{

		View mLayout = inflater.inflate(R.layout.dial, container, false);


		dialField = (EditText)mLayout.findViewById( R.id.dialNumField );

        companyView = (TextView)mLayout.findViewById(R.id.txtCompany);
        balanceView = (TextView)mLayout.findViewById(R.id.txtBalance);
        regView = (TextView)mLayout.findViewById(R.id.txtReg);
        // Fills the brand label from stored preferences at once rather than waiting for a brand
        // broadcast.
        updateCompanyName();

        // cursor appearance control
        if((Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) )
        {
            // API 14 to 22: the field stays selectable so a touch can place the cursor, which
            // stays hidden until the touch listener shows it.
            dialField.setTextIsSelectable(true);
            dialField.setOnTouchListener(fieldTouchListener);
            dialField.setCursorVisible(false);

        }
        else if( Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 )
        {
            // API 23 and up adds TYPE_NULL, so tapping the field does not bring up a soft
            // keyboard.
            dialField.setInputType(InputType.TYPE_NULL);
            dialField.setTextIsSelectable(true);
            dialField.setOnTouchListener(fieldTouchListener);
            dialField.setCursorVisible(false);

        }
        else
        {
            // API 13 and below: no selectable-text setup; a click shows the cursor and insertText
            // hides it again.
            dialField.setInputType(InputType.TYPE_NULL);
            dialField.setOnClickListener(new CursorShowListener(this));
        }

        ImageButton buttonDelete = (ImageButton)mLayout.findViewById( R.id.px1 );

        ImageButton buttonStarZeroHashStar = (ImageButton)mLayout.findViewById( R.id.pstar1);

        // IVR button
        ImageButton buttonIvr = (ImageButton)mLayout.findViewById( R.id.pstar );
        buttonIvr.setOnClickListener(new IvrCheckListener(this));

        buttonStarZeroHashStar.setOnClickListener(new AltStarClickListener(this));
        buttonDelete.setOnClickListener(new DeleteClickListener(this));
        buttonDelete.setOnLongClickListener(new DeleteLongClickListener(this));



        // Digit buttons
        setDigitClickListener(mLayout.findViewById(R.id.p0));
        setDigitClickListener(mLayout.findViewById(R.id.p1));
        setDigitClickListener(mLayout.findViewById(R.id.p2));
        setDigitClickListener(mLayout.findViewById(R.id.p3));
        setDigitClickListener(mLayout.findViewById(R.id.p4));
        setDigitClickListener(mLayout.findViewById(R.id.p5));
        setDigitClickListener(mLayout.findViewById(R.id.p6));
        setDigitClickListener(mLayout.findViewById(R.id.p7));
        setDigitClickListener(mLayout.findViewById(R.id.p8));
        setDigitClickListener(mLayout.findViewById(R.id.p9));

        // Star Hash
        setDigitClickListener(mLayout.findViewById(R.id.pstars));
        setDigitClickListener(mLayout.findViewById(R.id.phash));


        return mLayout;
	}

    public void setDigitClickListener(View button)
    {
        button.setOnClickListener(digitClickListener);
    }


    void insertText (String _digit)
    {

        String curText = dialField.getText().toString();

        // At exactly 16 characters the character is dropped. Otherwise it goes in at the selection
        // start: with "123" and the cursor after "1", inserting "9" gives "1923" and the cursor
        // moves to 2, just after it.
        if( ( curText.length() != 16))
        {
            if(curText.length()!=0)
            {
                int start = dialField.getSelectionStart();


                String newText = curText.substring(0, start) + _digit + curText.substring(start);

                dialField.setText(newText);
                dialField.setSelection(start + 1);

            }

            else
            {
                dialField.append(_digit);
            }

            // Hidden after every insert, so the cursor comes back only when the user touches or
            // clicks the field.
            dialField.setCursorVisible(false);
        }

    }

    /**
     * Returning false leaves the event unconsumed, so the field's own touch handling still moves
     * the selection.
     */
    private View.OnTouchListener fieldTouchListener = new View.OnTouchListener()
    {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            dialField.setCursorVisible(true);

            return false;
        }

    };

    @Override
    public void handleIntent( Intent _newIntent )
    {
        if( _newIntent.hasExtra(getString(R.string.GSLFRAGACTION)) )
        {
            String sAction = _newIntent.getExtras().getString(getString(R.string.GSLFRAGACTION));
            // These three actions match case-insensitively and exclude each other.
            if(sAction.equalsIgnoreCase(getString(R.string.brandbroadcast))) {
                updateCompanyName();
            }
            else if (sAction.equalsIgnoreCase(getString(R.string.balanceaction))) {
                updateBalance();
            }

            else if (sAction.equalsIgnoreCase(getString(R.string.registrationaction))) {
                onRegistrationBroadcast(_newIntent);
            }


            // A separate, case-sensitive test, so it still runs after one of the actions above has
            // matched.
            if (sAction.equals(getString(R.string.ActionTabChange))) {
                String newnumber = _newIntent.getExtras().getString("number");
                String fr=util.formatNumber(newnumber);
                dialField.setText(fr);
                // The cursor moves to the end and is shown only when the formatted number is
                // non-empty.
                if(dialField.getText().length()>0)
                {
                    dialField.setSelection(dialField.getText().length());
                    dialField.setCursorVisible(true);
                }

                hostActivity.selectTab(0);


            }

        }
    }

    /**
     * A stored "info" in any case asks for a balance, and does nothing when hostActivity.service
     * is null. Any other value must parse as an int before it is dialled: "" or "99999999999"
     * throws, prints a stack trace and places no call.
     */
    final void checkIvr() {

      String ivr=  util.prefs.getString("BIVR","");

        util.debugLog("ivr :"+ivr);
      if(ivr.equalsIgnoreCase("info"))
      {
          if (hostActivity.service != null) {
             hostActivity.service.getBalance();
          }
      }
       else
       {
           try {
               // throws NumberFormatException for a non-numeric value
               Integer.parseInt(ivr);
               util.callIvr(ivr);
           } catch (NumberFormatException e) {
               e.printStackTrace();
           }


       }
    }

    /**
     * The message is shown only when a brand code is stored; the background choice and brand
     * refresh happen either way.
     */
    public void onRegistrationBroadcast(Intent _newIntent) {

        if (!util.prefs.getString(getString(R.string.brand_code), "").equalsIgnoreCase(""))
        {
            regView.setText(_newIntent.getExtras().getString("msg"));
        }
        else
        {
            regView.setText("");
        }

        util.log("broadcast received DIAL PAD " + _newIntent.getExtras().getString("msg"), "REGDEBUG");
        util.debugLog("broadcast received ");
        if(_newIntent.getExtras().getString("msg").equalsIgnoreCase(getString(R.string.no_network))) {
            regView.setBackgroundResource(R.drawable.redshape);
        }
        else {
            regView.setBackgroundResource(R.drawable.shape);
        }
        updateCompanyName();
    }

    public void updateCompanyName(){
        String brandname = util.prefs.getString("BURL","");
        companyView.setText(brandname);

    }
    public void updateBalance()
    {
        util.log("update balance mthod dial pad","critical");

        // Nothing is updated when hostActivity.service is null.
        if (hostActivity.service != null) {
            String newbal=hostActivity.service.checkBalance();
          String  balanceText= newbal.replace("TOAST", "").trim();


            // One replace pass cannot join a colon to a run of spaces, so it repeats: "TOAST
            // Balance:  5.20" becomes "Balance:  5.20", then "Balance: 5.20", then "Balance:5.20".
            while(balanceText.contains(": "))
            {
                balanceText = balanceText.replace(": ", ":").trim();
            }
            // The -1 limit keeps a trailing empty part, so "Balance:" gives an empty value that
            // hides the label instead of showing the whole text.
            String[] parts = balanceText.split(":", -1);
            util.log("update balance mthod requested =" + balanceText, "critical");
            String balStr = balanceText;
            // Without a colon the whole text is shown; with several, only the part between the
            // first two.
            if(parts.length > 1) {
                balStr = parts[1];
            }

            if (balanceView != null) {
                balanceView.setText(" " + balStr);
                // INVISIBLE hides the label but keeps its space in the layout.
                if(balStr.equalsIgnoreCase("")) {
                    balanceView.setVisibility(View.INVISIBLE);
                }
                else
                {
                    balanceView.setVisibility(View.VISIBLE);
                }
                util.log("balance updated dial pad =" + balStr, "critical");
            }
        }
    }
}
