package app.update.ui;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Holds this app's private preferences and the shared update status that the network callback
 * writes to.
 */
public final class UpdatePrefs
{
    public static final Companion companion = new Companion(null);
    public static MutableLiveData<Integer> updateStatus;
    public SharedPreferences preferences;
    public SharedPreferences.Editor edit;
    // key of the version number, both in the server reply and in the preferences
    public String versionKey = "update_app";

    /**
     * A null context is rejected through Intrinsics before any field is set, so preferences is always
     * assigned on a normal return.
     */
    public UpdatePrefs(Context context)
    {
        if (context != null)
        {
            SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context.getSharedPrefere\u2026me, Context.MODE_PRIVATE)");
            this.preferences = sharedPreferences;
            return;
        }
        Intrinsics.checkNotNullParameter(context, "context");
        throw null;
    }

    public static final class Companion
    {
        public Companion(DefaultConstructorMarker marker)
        {
        }

        public final MutableLiveData<Integer> getUpdateStatus()
        {
            return UpdatePrefs.updateStatus;
        }

        public final void setUpdateStatus(MutableLiveData<Integer> status)
        {
            UpdatePrefs.updateStatus = status;
        }
    }
}
