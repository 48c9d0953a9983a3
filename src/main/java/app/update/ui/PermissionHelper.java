/*
 * Runs a fragment's permission flow, both for runtime permissions and for the
 * write-system-settings screen. requestPermission stores the listener and the permission, then
 * reports success at once, shows an explanation dialog or asks the system. The fragment passes the
 * system's answer to onRequestPermissionsResult, and requestWriteSettings re-checks the
 * write-settings case. A denial leads to showPermissionDialog, whose OK button asks again, opens
 * the write-settings screen or opens the app's details page. The listener, current permission and
 * rationale flag are shared between these calls, so requestPermission has to run first.
 */
package app.update.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.garraTo.Top100TikTok.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

public final class PermissionHelper
{

    /**
     * Companion that forwards to the static getters; the dialog's OK listener reads the
     * write-settings action through it.
     */
    public static final Companion companion = new Companion(null);
    /**
     * Created once from the first fragment context and then reused, so every dialog sets its
     * buttons, title and message again on the same builder.
     */
    public AlertDialog.Builder dialogBuilder;
    /**
     * Set by requestPermission; while it is still null, the result paths throw
     * UninitializedPropertyAccessException through Intrinsics.
     */
    public PermissionListener permissionListener;
    /**
     * Empty until requestPermission records a permission, so requestWriteSettings does nothing
     * before that.
     */
    public String currentPermission = "";

    /**
     * Starts true, so the first OK press requests again; each denial replaces it with the system's
     * shouldShowRequestPermissionRationale answer for the denied permission.
     */
    public boolean showRationale = true;
    // request code of the permission requests the search page makes
    public static final int requestCode = 0;

    /**
     * Returns a manifest permission name; the companion forwards to this getter and the two below.
     */
    public static final String getWriteStoragePermission()
    {
        return "android.permission.WRITE_EXTERNAL_STORAGE";
    }

    public static final String getManageWriteSettingsAction()
    {
        return "android.settings.action.MANAGE_WRITE_SETTINGS";
    }

    public static final String getWriteContactsPermission()
    {
        return "android.permission.WRITE_CONTACTS";
    }

    /**
     * Handles the system's answer to a request made by requestPermission. Only the first entry of
     * permission and result is looked at, and requestCode is passed on unchanged.
     */
    public final void onRequestPermissionsResult(int requestCode, String[] permission, int[] result, Fragment fragment)
    {
        if (permission == null)
        {
            Intrinsics.checkNotNullParameter(permission, "permissions");
            throw null;
        }
        if (result == null)
        {
            Intrinsics.checkNotNullParameter(result, "grantResults");
            throw null;
        }
        if (fragment == null)
        {
            Intrinsics.checkNotNullParameter(fragment, "fragment");
            throw null;
        }
        // A single granted result goes to the listener. A denial checks whether the system
        // would still show its prompt, and an empty result array is ignored.
        if (result.length == 1 && result[0] == PackageManager.PERMISSION_GRANTED)
        {
            PermissionListener listener = this.permissionListener;
            if (listener != null)
            {
                listener.onPermissionResult(permission, requestCode);
                return;
            }
            else
            {
                Intrinsics.throwUninitializedPropertyAccessException("permissionListener");
                throw null;
            }

        }
        else if (!(result.length == 0) && result[0] != PackageManager.PERMISSION_GRANTED)
        {
            FragmentActivity activity = fragment.getActivity();
            if (activity != null)
            {
                // Stored before the dialog is built, because the dialog's OK button uses this flag
                // to choose between asking again and opening the app details page.
                boolean b = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission[0]);
                this.showRationale = b;
                showPermissionDialog(fragment, permission[0], requestCode);
                return;
            }
            else
            {
                // A fragment detached from its activity throws here through Intrinsics instead of
                // showing the dialog.
                Intrinsics.throwNpe();
                throw null;
            }
        }
    }

    /**
     * Acts only when the write-settings action is the permission last passed to requestPermission;
     * any other stored permission, or none, returns at once. If Settings.System.canWrite now
     * holds, the listener gets the action string as its permission; otherwise the dialog is shown
     * again.
     */
    public final void requestWriteSettings(Fragment fragment, int requestCode)
    {
        if (fragment == null)
        {
            Intrinsics.checkNotNullParameter(fragment, "fragment");
            throw null;
        }
        if (!Intrinsics.areEqual(this.currentPermission, "android.settings.action.MANAGE_WRITE_SETTINGS"))
        {
            return;
        }
        if (hasPermission(fragment, this.currentPermission))
        {
            PermissionListener listener = this.permissionListener;
            if (listener != null)
            {
                listener.onPermissionResult(
                        new String[]{"android.settings.action.MANAGE_WRITE_SETTINGS"},
                        requestCode);
            }
            else
            {
                Intrinsics.throwUninitializedPropertyAccessException("permissionListener");
                throw null;
            }

        }
        else
        {
            showPermissionDialog(fragment, this.currentPermission, requestCode);
        }
    }

    /**
     * Opens the system write-settings screen for this app, addressed by a URI of the form
     * package:<package name>, and starts it for a result with requestCode. Nothing happens when no
     * activity can handle the intent.
     */
    public final void openWriteSettings(Fragment fragment, int requestCode)
    {
        if (fragment == null)
        {
            Intrinsics.checkNotNullParameter(fragment, "fragment");
            throw null;
        }
        Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
        StringBuilder builder = new StringBuilder("package:");
        Activity activity = fragment.getActivity();
        builder.append(activity != null ? activity.getPackageName() : null);
        intent.setData(Uri.parse(builder.toString()));
        Activity activity2 = fragment.getActivity();
        if (intent.resolveActivity(activity2 != null ? activity2.getPackageManager() : null) != null)
        {
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Below Android M every request counts as granted and returns true. From M on, the
     * write-settings action is checked with Settings.System.canWrite and anything else with
     * ContextCompat.checkSelfPermission. A null permission or a failed check falls through to
     * false.
     */
    public final boolean hasPermission(Fragment fragment, String permission)
    {
        if (fragment != null)
        {
            boolean isGranted = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                if (permission != null && Intrinsics.areEqual(permission, "android.settings.action" +
                        ".MANAGE_WRITE_SETTINGS"))
                {
                    if (Settings.System.canWrite(fragment.getContext()))
                    {
                        return true;
                    }
                }
                else if (permission != null)
                {
                    // A fragment with no context throws here through Intrinsics rather than
                    // returning false.
                    Context context = fragment.getContext();
                    if (context == null)
                    {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED)
                    {
                        return true;
                    }
                }
                isGranted = false;
            }
            return isGranted;
        }

        Intrinsics.checkNotNullParameter(fragment, "fragment");
        throw null;
    }

    /**
     * Stores the listener and permission, which the result and dialog paths read later. A held
     * permission goes straight to the listener. The write-settings action is a settings action,
     * not a runtime permission, so it goes to the explanation dialog. Anything else goes to the
     * system request, whose answer arrives in onRequestPermissionsResult.
     */
    public final void requestPermission(Fragment fragment, int requestCode, String currentPermission, PermissionListener permissionListener)
    {
        if (fragment == null)
        {
            Intrinsics.checkNotNullParameter(fragment, "fragment");
            throw null;
        }
        if (currentPermission == null)
        {
            Intrinsics.checkNotNullParameter(currentPermission, "currentPermission");
            throw null;
        }
        if (permissionListener == null)
        {
            Intrinsics.checkNotNullParameter(permissionListener, "permissionListener");
            throw null;
        }
        this.permissionListener = permissionListener;
        this.currentPermission = currentPermission;
        if (hasPermission(fragment, currentPermission))
        {
            permissionListener.onPermissionResult(new String[]{currentPermission}, requestCode);
        }
        else if (Intrinsics.areEqual(currentPermission, "android.settings.action.MANAGE_WRITE_SETTINGS"))
        {
            showPermissionDialog(fragment, currentPermission, requestCode);
        }
        else
        {
            fragment.requestPermissions(new String[]{currentPermission}, requestCode);
        }
    }

    /**
     * If no builder exists yet and the fragment has no context, the builder stays null and every
     * step below is skipped, including show.
     */
    public final void showPermissionDialog(final Fragment fragment, final String permission, final int requestCode)
    {
        if (fragment == null)
        {
            Intrinsics.checkNotNullParameter(fragment, "fragment");
            throw null;
        }
        if (permission == null)
        {
            Intrinsics.checkNotNullParameter(permission, "msg");
            throw null;
        }
        if (this.dialogBuilder == null)
        {
            Context context = fragment.getContext();
            if (context != null)
            {
                this.dialogBuilder = new AlertDialog.Builder(context);
            }
        }
        AlertDialog.Builder builder = this.dialogBuilder;
        if (builder != null)
        {
            builder.setIcon(R.mipmap.ic_launcher);
        }
        {
            AlertDialog.Builder builder2 = this.dialogBuilder;
            if (builder2 != null)
            {
                DoNothingClickListener clickListener = DoNothingClickListener.INSTANCE;

                builder2.setNegativeButton(R.string.per_no, clickListener);
            }
        }
        {
            AlertDialog.Builder builder3 = this.dialogBuilder;
            if (builder3 != null)
            {
                DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener()
                {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i)
                    {

                        // The write-settings action is sent to its settings screen; a runtime
                        // permission is requested again while showRationale is true.
                        if (Intrinsics.areEqual(permission, PermissionHelper.companion.getManageWriteSettingsAction()))
                        {
                            PermissionHelper.this.openWriteSettings(fragment, requestCode);
                        }
                        else
                        {
                            if (PermissionHelper.this.showRationale)
                            {
                                fragment.requestPermissions(new String[]{permission}, requestCode);
                                return;
                            }
                            // the user chose not to be asked again: open the app's settings page
                            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                            Activity activity = fragment.getActivity();
                            intent.setData(Uri.fromParts("package", activity != null ? activity.getPackageName() : null,
                                    null));
                            Activity activity2 = fragment.getActivity();
                            if (intent.resolveActivity(activity2 != null ? activity2.getPackageManager() : null) != null)
                            {
                                fragment.startActivityForResult(intent, requestCode);
                            }
                        }
                    }
                };
                builder3.setPositiveButton(R.string.per_ok, okListener);
            }
        }
        {
            AlertDialog.Builder builder4 = this.dialogBuilder;
            if (builder4 != null)
            {
                builder4.setTitle(R.string.per_title);
            }
        }
        {
            AlertDialog.Builder builder5 = this.dialogBuilder;
            if (builder5 != null)
            {
                // The message is per_content, a full-width colon and the text after the last
                // underscore of permission. For example, android.permission.WRITE_CONTACTS gives
                // CONTACTS and android.settings.action.MANAGE_WRITE_SETTINGS gives SETTINGS. A
                // string without an underscore is shown whole.
                String message = fragment.getString(R.string.per_content) + "：" + StringsKt.substringAfterLast(permission, "_", permission);

                builder5.setMessage(message);
            }
        }
        {
            AlertDialog.Builder builder6 = this.dialogBuilder;
            if (builder6 != null)
            {
                // Each call creates a new dialog from the reused builder's current settings.
                builder6.create().show();
            }
        }
    }

    /**
     * Called only for a held or granted permission; denials end in the dialog instead.
     */
    public interface PermissionListener
    {
        void onPermissionResult(String[] permission, int requestCode);
    }

    public static final class Companion
    {
        public Companion(DefaultConstructorMarker marker)
        {
        }

        public final String getWriteContactsPermission()
        {
            return app.update.ui.PermissionHelper.getWriteContactsPermission();
        }

        public final String getWriteStoragePermission()
        {
            return app.update.ui.PermissionHelper.getWriteStoragePermission();
        }

        public final String getManageWriteSettingsAction()
        {
            return app.update.ui.PermissionHelper.getManageWriteSettingsAction();
        }
    }
}
