package app.update.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.appcompat.app.AlertController;
import androidx.fragment.app.Fragment;

import com.garraTo.Top100TikTok.R;

import i.b.k.l_2;
import i.k.d.e;

import j.o.c.g_2;

public final class PermissionHelper
{

    public static final Companion companion = new Companion(null);
    public l_2.a dialogBuilder;
    public PermissionListener askLicenseListener;
    public String currentLicense = "";

    public boolean showRationale = true;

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

    public final void onRequestPermissionsResult(int requestCode, String[] permission, int[] result, Fragment fragment)
    {
        if (permission == null)
        {
            g_2.a("permissions");
            throw null;
        }
        if (result == null)
        {
            g_2.a("grantResults");
            throw null;
        }
        if (fragment == null)
        {
            g_2.a("fragment");
            throw null;
        }
        // A single granted result (0) goes to the listener. A denial checks whether the system
        // would still show its prompt, and an empty result array is ignored.
        if (result.length == 1 && result[0] == 0)
        {
            PermissionListener listener = this.askLicenseListener;
            if (listener != null)
            {
                listener.onPermissionResult(permission, requestCode);
                return;
            }
            else
            {
                g_2.b("askLicenseListener");
                throw null;
            }

        }
        else if (!(result.length == 0) && result[0] != 0)
        {
            e activity = fragment.h();
            if (activity != null)
            {
                boolean b = i.h.d.a.a(activity, permission[0]);
                // false means the user chose not to be asked again, so the dialog's OK button
                // opens app settings instead of asking again.
                this.showRationale = b;
                showPermissionDialog(fragment, permission[0], requestCode);
                return;
            }
            else
            {
                g_2.a();
                throw null;
            }
        }
    }

    public final void requestWriteSettings(Fragment fragment, int requestCode)
    {
        if (fragment == null)
        {
            g_2.a("fragment");
            throw null;
        }
        // Only acts when the pending request was for write settings, typically on return from that
        // settings screen.
        if (!g_2.a((Object) this.currentLicense, (Object) "android.settings.action.MANAGE_WRITE_SETTINGS"))
        {
            return;
        }
        if (hasPermission(fragment, this.currentLicense))
        {
            PermissionListener listener = this.askLicenseListener;
            if (listener != null)
            {
                listener.onPermissionResult(
                        new String[]{"android.settings.action.MANAGE_WRITE_SETTINGS"},
                        requestCode);
            }
            else
            {
                g_2.b("askLicenseListener");
                throw null;
            }

        }
        else
        {
            showPermissionDialog(fragment, this.currentLicense, requestCode);
        }
    }

    public final void openWriteSettings(Fragment fragment, int requestCode)
    {
        if (fragment == null)
        {
            g_2.a("fragment");
            throw null;
        }
        Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
        StringBuilder builder = new StringBuilder("package:");
        Activity activity = fragment.h();
        builder.append(activity != null ? activity.getPackageName() : null);
        intent.setData(Uri.parse(builder.toString()));
        Activity activity2 = fragment.h();
        if (intent.resolveActivity(activity2 != null ? activity2.getPackageManager() : null) != null)
        {
            fragment.a(intent, requestCode);
        }
    }

    /**
     * Below API 23 permissions are granted at install time, so this always returns true. A null
     * permission returns false on 23 and up.
     */
    public final boolean hasPermission(Fragment fragment, String permission)
    {
        if (fragment != null)
        {
            boolean isGranted = true;
            if (Build.VERSION.SDK_INT >= 23)
            {
                // Write settings is a special access, checked with Settings.System.canWrite rather
                // than as a runtime permission.
                if (permission != null && g_2.a((Object) permission, (Object) "android.settings.action" +
                        ".MANAGE_WRITE_SETTINGS"))
                {
                    if (Settings.System.canWrite(fragment.k()))
                    {
                        return true;
                    }
                }
                else if (permission != null)
                {
                    Context context = fragment.k();
                    if (context == null)
                    {
                        g_2.a();
                        throw null;
                    }
                    if (i.h.e.a.a(context, permission) == 0)
                    {
                        return true;
                    }
                }
                isGranted = false;
            }
            return isGranted;
        }

        g_2.a("fragment");
        throw null;
    }

    public final void requestPermission(Fragment fragment, int requestCode, String currentLicense, PermissionListener askLicenseListener)
    {
        if (fragment == null)
        {
            g_2.a("fragment");
            throw null;
        }
        if (currentLicense == null)
        {
            g_2.a("currentLicense");
            throw null;
        }
        if (askLicenseListener == null)
        {
            g_2.a("askLicenseListener");
            throw null;
        }
        this.askLicenseListener = askLicenseListener;
        this.currentLicense = currentLicense;
        if (hasPermission(fragment, currentLicense))
        {
            askLicenseListener.onPermissionResult(new String[]{currentLicense}, requestCode);
        }
        else if (g_2.a((Object) currentLicense, (Object) "android.settings.action.MANAGE_WRITE_SETTINGS"))
        {
            showPermissionDialog(fragment, currentLicense, requestCode);
        }
        else
        {
            fragment.a(new String[]{currentLicense}, requestCode);
        }
    }

    public final void showPermissionDialog(final Fragment fragment, final String permission, final int requestCode)
    {
        if (fragment == null)
        {
            g_2.a("fragment");
            throw null;
        }
        if (permission == null)
        {
            g_2.a("msg");
            throw null;
        }
        // The builder is created once and reused. A fragment with no context leaves it null, and
        // then no dialog is shown.
        if (this.dialogBuilder == null)
        {
            Context context = fragment.k();
            if (context != null)
            {
                this.dialogBuilder = new l_2.a(context);
            }
        }
        l_2.a builder = this.dialogBuilder;
        if (builder != null)
        {
            builder.a.c = R.mipmap.ic_launcher;
        }
        {
            l_2.a builder2 = this.dialogBuilder;
            if (builder2 != null)
            {
                DoNothingClickListener clickListener = DoNothingClickListener.INSTANCE;
                AlertController.b_2 params = builder2.a;

                params.l = params.a.getText(R.string.per_no);
                builder2.a.n = clickListener;
            }
        }
        {
            l_2.a builder3 = this.dialogBuilder;
            if (builder3 != null)
            {
                DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener()
                {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i)
                    {

                        if (g_2.a((Object) permission, (Object) PermissionHelper.companion.getManageWriteSettingsAction()))
                        {
                            PermissionHelper.this.openWriteSettings(fragment, requestCode);
                        }
                        else
                        {
                            PermissionHelper helper = PermissionHelper.this;
                            Fragment fragment1 = fragment;
                            String permission2 = permission;
                            int requestCode2 = requestCode;
                            if (fragment1 == null)
                            {
                                g_2.a("fragment");
                                throw null;
                            }
                            if (permission2 == null)
                            {
                                g_2.a("permission");
                                throw null;
                            }
                            if (helper.showRationale)
                            {
                                fragment1.a(new String[]{permission2}, requestCode2);
                                return;
                            }
                            // the user chose not to be asked again: open the app's settings page
                            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                            Activity activity = fragment1.h();
                            intent.setData(Uri.fromParts("package", activity != null ? activity.getPackageName() : null,
                                    null));
                            Activity activity2 = fragment1.h();
                            if (intent.resolveActivity(activity2 != null ? activity2.getPackageManager() : null) != null)
                            {
                                fragment1.a(intent, requestCode2);
                            }
                        }
                    }
                };
                AlertController.b_2 params = builder3.a;
                params.i = params.a.getText(R.string.per_ok);
                builder3.a.k = okListener;
            }
        }
        {
            l_2.a builder4 = this.dialogBuilder;
            if (builder4 != null)
            {
                AlertController.b_2 params = builder4.a;
                params.f = params.a.getText(R.string.per_title);
            }
        }
        {
            l_2.a builder5 = this.dialogBuilder;
            if (builder5 != null)
            {
                // The message ends with the part of the permission name after its last "_"; for
                // example, android.permission.WRITE_CONTACTS shows CONTACTS.
                String message = fragment.a(R.string.per_content) + "：" + j.s.d.b(permission, "_", null, 2);

                builder5.a.h = message;
            }
        }
        {
            l_2.a builder6 = this.dialogBuilder;
            if (builder6 != null)
            {
                builder6.a().show();
            }
        }
    }

    /**
     * Called with the granted permission, or with the write settings action, and the request code
     * that started the request.
     */
    public interface PermissionListener
    {
        void onPermissionResult(String[] permission, int requestCode);
    }

    public static final class Companion
    {
        public Companion(j.o.c.e marker)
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
