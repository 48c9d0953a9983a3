package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.main.ui.FragmentNavigator;

/**
 * Button handler for the rating dialog; owner is always a FragmentNavigator whose activity is
 * used.
 */
public final class AppRateDialogListener implements DialogInterface.OnClickListener {
    // 0: open the store page, 1: close the activity
    public final int kind;
    public final Object owner;

    public AppRateDialogListener(int i2, Object obj) {
        this.kind = i2;
        this.owner = obj;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.kind;
        if (i2 != 0) {
            if (i2 != 1) {
                throw null;
            }
            ((FragmentNavigator) this.owner).activity.finish();
            return;
        }
        // Opens this app's store page by its package name.
        Intent intent = new Intent("android.intent.action.VIEW");
        StringBuilder sb2 = new StringBuilder();
        sb2.append("https://play.google.com/store/apps/details?id=");
        sb2.append(((FragmentNavigator) this.owner).activity.getPackageName());
        intent.setData(Uri.parse(sb2.toString()));
        // Starts only when some activity can take the VIEW intent, so a device with no browser or
        // store does nothing instead of throwing.
        if (intent.resolveActivity(((FragmentNavigator) this.owner).activity.getPackageManager()) != null) {
            ((FragmentNavigator) this.owner).activity.startActivity(intent);
        }
    }
}
