/*
 * Provides one shared dialog listener whose click does nothing, used for the permission dialog's
 * negative button.
 */
package app.update.ui;

import android.content.DialogInterface;

public final class DoNothingClickListener implements DialogInterface.OnClickListener
{
    public static final DoNothingClickListener INSTANCE = new DoNothingClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        // Do nothing
    }
}
