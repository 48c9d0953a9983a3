/*
 * Handles a click on a dialog button for one of two actions, chosen by `kind` when the listener is
 * built. Kind 0 builds a VIEW intent for the store details page of this app's package and starts
 * it. Kind 1 finishes the activity held by the owner, which must be a `FragmentNavigator`.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.main.ui.FragmentNavigator;

public final class AppRateDialogListener implements DialogInterface.OnClickListener {
    // 0: open the store page, 1: close the activity
    public final int kind;
    public final Object owner;

    public AppRateDialogListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                // Any `kind` other than 0 or 1 throws a NullPointerException here.
                throw null;
            }
            ((FragmentNavigator) this.owner).activity.finish();
            return;
        }
        Intent intent = new Intent("android.intent.action.VIEW");
        StringBuilder url = new StringBuilder();
        url.append("https://play.google.com/store/apps/details?id=");
        url.append(((FragmentNavigator) this.owner).activity.getPackageName());
        intent.setData(Uri.parse(url.toString()));
        // The intent starts only when some installed activity can resolve it, since
        // `startActivity` with no handler throws ActivityNotFoundException.
        if (intent.resolveActivity(((FragmentNavigator) this.owner).activity.getPackageManager()) != null) {
            ((FragmentNavigator) this.owner).activity.startActivity(intent);
        }
    }
}
