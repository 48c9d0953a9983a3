/*
 * Handles the reply to an update check made through OkHttp. A network failure posts -1 to the
 * shared status LiveData, which UpdatePrefs holds statically. A reply is parsed as JSON, and its
 * version number is compared with the one saved in UpdatePrefs' preferences. Then 1 or 0 is posted
 * and the new number is saved. Both paths create the status LiveData if it is absent and store it
 * back in UpdatePrefs.
 */
package app.update.ui;

import android.content.SharedPreferences;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public final class UpdateCallback implements Callback
{
    /**
     * Supplies the preferences, the editor slot and the version key; onResponse stores a fresh
     * editor into it before writing.
     */
    public final UpdatePrefs updatePrefs;

    public UpdateCallback(UpdatePrefs updatePrefs)
    {
        this.updatePrefs = updatePrefs;
    }

    /**
     * Creates the status LiveData if it does not exist yet and posts -1 with postValue, which may
     * be called off the main thread.
     */
    @Override
    public void onFailure(Call call, IOException exception)
    {
        if (call == null)
        {
            Intrinsics.checkNotNullParameter(call, "call");
            throw null;
        }
        if (exception != null)
        {
            UpdatePrefs.Companion companion = UpdatePrefs.companion;
            MutableLiveData<Integer> updateStatus = UpdatePrefs.companion.getUpdateStatus();
            if (updateStatus == null)
            {
                updateStatus = new MutableLiveData<>();
            }
            companion.setUpdateStatus(updateStatus);
            if (updateStatus != null)
            {
                updateStatus.postValue(-1);
            }
            call.cancel();
            return;
        }
        Intrinsics.checkNotNullParameter(exception, "e");
        throw null;
    }

    @Override
    public void onResponse(Call call, Response response)
    {
        if (call == null)
        {
            Intrinsics.checkNotNullParameter(call, "call");
            throw null;
        }
        if (response != null)
        {
            try
            {
                // A body that is not a JSON object, or that lacks versionKey, throws inside this
                // try and ends in the catch below.
                ResponseBody responseBody = response.body();
                String bodyText = responseBody != null ? responseBody.string() : null;
                JSONObject json = new JSONObject(bodyText);
                UpdatePrefs updatePrefs = this.updatePrefs;
                // A new editor per reply is stored in updatePrefs.edit, and the write below reads
                // it back from there.
                SharedPreferences.Editor edit = this.updatePrefs.preferences.edit();
                Intrinsics.checkNotNullExpressionValue(edit, "preferences.edit()");
                updatePrefs.edit = edit;
                UpdatePrefs.Companion companion = UpdatePrefs.companion;
                MutableLiveData<Integer> updateStatus = UpdatePrefs.companion.getUpdateStatus();
                if (updateStatus == null)
                {
                    updateStatus = new MutableLiveData<>();
                }
                companion.setUpdateStatus(updateStatus);
                // 1 when the server reports a newer version than the one stored before, else 0
                if (json.getInt(this.updatePrefs.versionKey) > this.updatePrefs.preferences.getInt(this.updatePrefs.versionKey, 0) && this.updatePrefs.preferences.getInt(this.updatePrefs.versionKey, 0) > 0)
                {
                    // Both conditions are needed. With a stored 5 and a server 7 this posts 1, but
                    // a stored 0, as when nothing is saved yet, with a server 7 posts 0. Equal
                    // numbers, such as 7 and 7, also post 0.
                    if (updateStatus != null)
                    {
                        updateStatus.postValue(1);
                    }
                }
                else
                {
                    if (updateStatus != null)
                    {
                        updateStatus.postValue(0);
                    }
                }
                SharedPreferences.Editor editor = this.updatePrefs.edit;
                if (editor != null)
                {
                    // The server's number is saved whichever status was posted, so the next check
                    // compares against it; commit writes synchronously before the response is
                    // closed.
                    editor.putInt(this.updatePrefs.versionKey, json.getInt(this.updatePrefs.versionKey));
                    SharedPreferences.Editor editor2 = this.updatePrefs.edit;
                    if (editor2 != null)
                    {
                        editor2.commit();
                        ResponseBody responseBody2 = response.body();
                        if (responseBody2 != null)
                        {
                            responseBody2.close();
                        }
                        response.close();
                    }
                    else
                    {
                        Intrinsics.throwUninitializedPropertyAccessException("edit");
                        throw null;
                    }
                }
                else
                {
                    Intrinsics.throwUninitializedPropertyAccessException("edit");
                    throw null;
                }
            }
            catch (Exception e)
            {
                // Any parse or storage failure ends here: the response is closed and -1 is posted,
                // as for a network failure; the call is not cancelled.
                response.close();
                MutableLiveData<Integer> updateStatus = UpdatePrefs.companion.getUpdateStatus();
                if (updateStatus != null)
                {
                    updateStatus.postValue(-1);
                }
                return;
            }
            // Reached only after a successful parse and save.
            try
            {
                call.cancel();
            }
            catch (Exception e)
            {
                // a failing cancel is ignored
            }
            return;
        }
        Intrinsics.checkNotNullParameter(response, "response");
        throw null;
    }

}
