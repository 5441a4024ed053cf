/*
 * Removes the single character just before the selection start, and nothing at position 0 or with
 * no selection (-1); with "19234" and the cursor at 2, the 9 goes and the cursor lands at 1.
 */
package com.raltavik;

import android.view.View;

/**
 * Deletes the character before the dial field's cursor.
 */
class DeleteClickListener implements View.OnClickListener
{

    final DialPadFragment owner;

    DeleteClickListener(DialPadFragment fragment)
    {
        owner = fragment;
    }

    @Override
    public void onClick(View view)
    {
        int start = owner.dialField.getSelectionStart();
        if (start > 0)
        {
            owner.dialField.getText().delete(start - 1, start);
        }
    }
}
