/*
 * Reads the label of whichever key was tapped, which must be a TextView such as a Button, and
 * passes that text to the fragment's insertText, so a key labelled 5 enters 5.
 */
package com.raltavik;

import android.view.View;
import android.widget.TextView;

/**
 * Enters the tapped key's character into the owning dial pad's field.
 */
class DigitClickListener implements View.OnClickListener
{

    final DialPadFragment owner;

    DigitClickListener(DialPadFragment fragment)
    {
        owner = fragment;
    }

    @Override
    public void onClick(View view)
    {
        owner.insertText(((TextView) view).getText().toString());
    }
}
