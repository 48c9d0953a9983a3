/*
 * Loads the app list from the local DAO and falls back to a network fetch when the table is empty
 * or no DAO exists, publishing the result through appsLiveData. loadApps and the network path
 * share the apps field and a loading flag: loadApps sets the flag, and publishApps clears it at
 * the end of either path, on success or failure. FetchCallback parses the response on an IO
 * coroutine, replaces the stored rows with the fetched ones, and then publishes apps, which is
 * left unchanged when parsing fails.
 */
package app.database

import androidx.lifecycle.MutableLiveData
import app.model.AppItem
import com.garraTo.Top100TikTok.common.MyDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import net.idik.lib.cipher.so.CipherClient
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

class AppsRepository {

    val appsLiveData = MutableLiveData<MutableList<AppItem>?>()
    var apps: MutableList<AppItem>? = null
    /**
     * Set only in loadApps and cleared only in publishApps; fetchNetData, when called directly,
     * neither checks nor sets it.
     */
    private var loading = false
    private var dao: AppDao? = (MyDatabase.getInstance())?.appDao()

    internal inner class FetchCallback(
        clientRef: Ref.ObjectRef<OkHttpClient?>,
        requestRef: Ref.ObjectRef<Request?>
    ) : Callback {
        // Both holders are nulled once the call ends, so the client and request are no longer
        // reachable through this callback.
        private var clientRef: Ref.ObjectRef<OkHttpClient?>? = null
        private var requestRef: Ref.ObjectRef<Request?>? = null

        // A failure still publishes, so observers learn that the load ended and the flag is
        // released.
        override fun onFailure(call: Call, e: IOException) {
            publishApps()
            call.cancel()
            clientRef?.element = null
            requestRef?.element = null
        }

        override fun onResponse(call: Call, response: Response) {
            try {
                GlobalScope.launch(Dispatchers.IO) {
                    var json = try {
                        // A null or malformed body makes the constructor throw, which leaves json
                        // null.
                        JSONObject(response.body?.string())
                    } catch (e: Exception) {
                        null
                    }
                    var appsArray = try {
                        json?.getJSONArray("apps")
                    } catch (e: Exception) {
                        null
                    }
                    // Only arrays with at least two entries replace the list; a one-element array,
                    // for example, is skipped and the current apps is published unchanged.
                    if (json != null && appsArray != null && appsArray.length() > 1) {
                        if (apps == null) {
                            apps = ArrayList()
                        }
                        apps = ArrayList()
                        for (i in 0 until appsArray.length()) {
                            apps?.add(
                                AppItem(
                                    appsArray.getJSONObject(i).getString("id"),
                                    appsArray.getJSONObject(i).getString("id"),
                                    appsArray.getJSONObject(i).getString("title"),
                                    appsArray.getJSONObject(i).getString("icon_path")
                                )
                            )
                        }
                        // Clearing before inserting makes the stored rows match the fetched list,
                        // so the next loadApps reads them instead of fetching.
                        dao?.let {
                            it.deleteAll()
                            apps?.let { app ->
                                it.insertAll(app)
                            }
                        }
                    }
                    // Sits outside the if, so every response ends the load, and the response is
                    // closed only after publishing.
                    publishApps()
                    response.body?.close()
                    response.close()
                    call.cancel()
                    clientRef?.element = null
                    requestRef?.element = null
                    cancel()
                }
            } catch (e: java.lang.Exception) {
                publishApps()
            }
        }

        init {
            this.clientRef = clientRef
            this.requestRef = requestRef
        }
    }


    fun fetchNetData() {
        val client = Ref.ObjectRef<OkHttpClient?>()
        val request = Ref.ObjectRef<Request?>()
        client.element = OkHttpClient.Builder()
            .connectTimeout(16, TimeUnit.SECONDS)
            .readTimeout(16, TimeUnit.SECONDS)
            .build()
        request.element = Request.Builder()
            .url(CipherClient.r2())
            .build()
        val call = client.element!!.newCall(request.element!!)
        call.enqueue(FetchCallback(client, request))
    }


    fun loadApps() {
        if (loading) {
            return
        }
        loading = true
        GlobalScope.launch(Dispatchers.IO) {
            apps = dao?.loadAll()
            // No DAO or an empty table falls through to the network, and the flag stays set until
            // the callback publishes.
            if (apps == null || apps!!.size == 0) {
                fetchNetData()
            } else {
                publishApps()
            }
            cancel()
        }
    }

    /**
     * postValue lets the IO coroutine and the OkHttp callback thread hand the list to observers on
     * the main thread.
     */
    private fun publishApps() {
        loading = false
        appsLiveData.postValue(apps)
    }
}
