/*
 * Click handler that makes the dial pad fragment's number field show its text cursor.
 */
package com.raltavik;

import android.view.View;

class CursorShowListener implements View.OnClickListener
{

    final DialPadFragment owner;

    CursorShowListener(DialPadFragment fragment)
    {
        owner = fragment;
    }

    @Override
    public void onClick(View view)
    {
        owner.dialField.setCursorVisible(true);
    }
}
