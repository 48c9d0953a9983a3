package app.update.ui;

import android.content.Context;
import android.content.SharedPreferences;

import i.m.q;

import j.o.c.e;
import j.o.c.g_2;

/**
 * Holds this app's private preferences and the shared update status that the network callback
 * writes to.
 */
public final class UpdatePrefs
{
    public static final Companion companion = new Companion(null);
    public static q<Integer> updateStatus;
    public SharedPreferences preferences;
    public SharedPreferences.Editor edit;
    // key of the version number, both in the server reply and in the preferences
    public String versionKey = "update_app";

    /**
     * A null context is rejected through g_2 before any field is set, so preferences is always
     * assigned on a normal return.
     */
    public UpdatePrefs(Context context)
    {
        if (context != null)
        {
            SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), 0);
            g_2.a((Object) sharedPreferences, "context.getSharedPrefere\u2026me, Context.MODE_PRIVATE)");
            this.preferences = sharedPreferences;
            return;
        }
        g_2.a("context");
        throw null;
    }

    public static final class Companion
    {
        public Companion(e marker)
        {
        }

        public final q<Integer> getUpdateStatus()
        {
            return UpdatePrefs.updateStatus;
        }

        public final void setUpdateStatus(q<Integer> status)
        {
            UpdatePrefs.updateStatus = status;
        }
    }
}
