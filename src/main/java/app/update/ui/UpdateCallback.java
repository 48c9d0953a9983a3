package app.update.ui;

import android.content.SharedPreferences;

import i.m.q;

import j.o.c.g_2;

import java.io.IOException;

import k.c0;
import k.e;
import k.e0;
import k.f;
import k.y;

import org.json.JSONObject;

public final class UpdateCallback implements f
{
    public final UpdatePrefs updatePrefs;

    public UpdateCallback(UpdatePrefs UpdatePrefs)
    {
        this.updatePrefs = UpdatePrefs;
    }

    @Override
    public void a(e call, IOException exception)
    {
        if (call == null)
        {
            g_2.a("call");
            throw null;
        }
        if (exception != null)
        {
            // A network failure posts -1 so observers can tell it apart from 0, no update, and 1,
            // update available.
            UpdatePrefs.Companion companion = UpdatePrefs.companion;
            q<Integer> updateStatus = UpdatePrefs.companion.getUpdateStatus();
            if (updateStatus == null)
            {
                updateStatus = new q<>();
            }
            companion.setUpdateStatus(updateStatus);
            q<Integer> updateStatus2 = UpdatePrefs.companion.getUpdateStatus();
            if (updateStatus2 != null)
            {
                updateStatus2.a(-1);
            }
            ((y) call).a();
            return;
        }
        g_2.a("e");
        throw null;
    }

    @Override
    public void a(e call, c0 response)
    {
        if (call == null)
        {
            g_2.a("call");
            throw null;
        }
        if (response != null)
        {
            try
            {
                e0 responseBody = response.g;
                String bodyText = responseBody != null ? responseBody.k() : null;
                // A null or malformed body makes the JSONObject constructor throw, and the catch
                // below returns without setting any status.
                JSONObject jSONObject = new JSONObject(bodyText);
                UpdatePrefs updatePrefs = this.updatePrefs;
                // A fresh editor is made on every response and kept in updatePrefs.edit, so the
                // null checks below pass whenever this line succeeds.
                SharedPreferences.Editor edit = this.updatePrefs.preferences.edit();
                g_2.a((Object) edit, "preferences.edit()");
                updatePrefs.edit = edit;
                UpdatePrefs.Companion companion = UpdatePrefs.companion;
                // Creates the shared status holder when none exists yet, so observers that attach
                // later still see the posted value.
                q<Integer> updateStatus = UpdatePrefs.companion.getUpdateStatus();
                if (updateStatus == null)
                {
                    updateStatus = new q<>();
                }
                companion.setUpdateStatus(updateStatus);
                // 1 when the server reports a newer version than the one stored before, else 0
                if (jSONObject.getInt(this.updatePrefs.versionKey) > this.updatePrefs.preferences.getInt(this.updatePrefs.versionKey, 0) && this.updatePrefs.preferences.getInt(this.updatePrefs.versionKey, 0) > 0)
                {
                    q<Integer> updateStatus2 = UpdatePrefs.companion.getUpdateStatus();
                    if (updateStatus2 != null)
                    {
                        updateStatus2.a(1);
                    }
                }
                else
                {
                    q<Integer> updateStatus3 = UpdatePrefs.companion.getUpdateStatus();
                    if (updateStatus3 != null)
                    {
                        updateStatus3.a(0);
                    }
                }
                SharedPreferences.Editor editor = this.updatePrefs.edit;
                if (editor != null)
                {
                    // The server's version is always stored, even when it is lower, so the next
                    // check compares against the latest reply.
                    editor.putInt(this.updatePrefs.versionKey, jSONObject.getInt(this.updatePrefs.versionKey));
                    SharedPreferences.Editor editor2 = this.updatePrefs.edit;
                    if (editor2 != null)
                    {
                        // commit writes synchronously and runs on the callback's thread. The body
                        // and response are then closed to release the connection.
                        editor2.commit();
                        e0 responseBody2 = response.g;
                        if (responseBody2 != null)
                        {
                            responseBody2.close();
                        }
                        response.close();
                    }
                    else
                    {
                        g_2.b("edit");
                        throw null;
                    }
                }
                else
                {
                    g_2.b("edit");
                    throw null;
                }
            }
            catch (Exception e)
            {
                // Any parse or storage failure ends here, with no status posted and the call not
                // cancelled.
                return;
            }
            y realCall = (y) call;
            try
            {
                realCall.a();
            }
            catch (Exception e)
            {
                // a failing cancel is ignored
            }
            return;
        }
        g_2.a("response");
        throw null;
    }

}
