/*
 * Replaces the dial pad fragment's field text with an empty string whenever its view is long
 * pressed.
 */
package com.raltavik;

import android.view.View;

/**
 * Clears the owning dial pad's field on a long press.
 */
class DeleteLongClickListener implements View.OnLongClickListener
{

    final DialPadFragment owner;

    DeleteLongClickListener(DialPadFragment fragment)
    {
        owner = fragment;
    }

    @Override
    public boolean onLongClick(View view)
    {
        owner.dialField.setText("");
        // Returning true consumes the long press, so the short click that deletes one character
        // does not also fire.
        return true;
    }
}
