package com.raltavik;

import android.view.View;

/**
 * Enters the alternate star into the owning dial pad's field.
 */
class AltStarClickListener implements android.view.View.OnClickListener
{

    final DialPadFragment owner;

    AltStarClickListener(DialPadFragment dialpadfragment)
    {
        super();
        owner = dialpadfragment;
    }

    @Override
    public void onClick(View view)
    {
        owner.insertText("*");
    }
}
