package com.raltavik;

import android.view.View;

/**
 * Clears the owning dial pad's field on a long press.
 */
class DeleteLongClickListener implements android.view.View.OnLongClickListener
{

    final DialPadFragment owner;

    DeleteLongClickListener(DialPadFragment dialpadfragment)
    {
        super();
        owner = dialpadfragment;
    }

    @Override
    public boolean onLongClick(View view)
    {
        owner.dialField.setText("");
        return true;
    }
}
