/*
 * Click handler for the dial pad's IVR button; each click runs the fragment's checkIvr.
 */
package com.raltavik;

import android.view.View;

class IvrCheckListener
implements View.OnClickListener
{

    final DialPadFragment owner;

    IvrCheckListener(DialPadFragment fragment)
    {
        owner = fragment;
    }

    @Override
    public void onClick(View view)
    {
       owner.checkIvr();
    }
}
