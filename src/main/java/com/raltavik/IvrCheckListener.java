package com.raltavik;

import android.view.View;

/**
 * Runs the owning dial pad's IVR check when clicked.
 */
class IvrCheckListener
implements android.view.View.OnClickListener
{

    final DialPadFragment owner;

    IvrCheckListener(DialPadFragment dialpadfragment)
    {
        super();
        owner = dialpadfragment;
    }

    @Override
    public void onClick(View view)
    {
       owner.checkIvr();
    }
}
