/*
 * Holds its dial pad fragment and, on every click, hands a literal asterisk to that fragment's
 * insertText, whichever view was tapped.
 */
package com.raltavik;

import android.view.View;

/**
 * Enters the alternate star into the owning dial pad's field.
 */
class AltStarClickListener implements View.OnClickListener
{

    final DialPadFragment owner;

    AltStarClickListener(DialPadFragment fragment)
    {
        owner = fragment;
    }

    @Override
    public void onClick(View view)
    {
        owner.insertText("*");
    }
}
