package com.garraTo.Top100TikTok.recommend

import android.graphics.BitmapFactory
import androidx.appcompat.widget.AppCompatImageView
import app.database.AppListFragment
import app.model.AppItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garraTo.Top100TikTok.R
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * Rows of recommended apps: title and the icon fetched from iconpath (off the main thread, set on
 * the main thread while the row still shows the same app).
 */
class AppListAdapter(private val fragment: AppListFragment) : BaseQuickAdapter<AppItem, BaseViewHolder>(R.layout.app_item) {
    private val client = OkHttpClient()

    override fun convert(helper: BaseViewHolder, item: AppItem) {
        helper.setText(R.id.app_item_title, item.title)
        val icon = helper.getView<AppCompatImageView>(R.id.app_item_icon)
        // Cleared first so that a recycled row does not show the previous app's icon while the new
        // one loads.
        icon.setImageDrawable(null)
        // The tag records which icon the view waits for; a late response for an earlier app is
        // dropped when it arrives.
        icon.tag = item.iconpath
        // A blank or non-http(s) iconpath leaves the icon empty and makes no request.
        val url = item.iconpath.toHttpUrlOrNull() ?: return
        client.newCall(Request.Builder().url(url).build()).enqueue(object : Callback {
            // A failed fetch leaves the icon empty.
            override fun onFailure(call: Call, e: IOException) {}

            override fun onResponse(call: Call, response: Response) {
                // use closes the response; a body that does not decode gives a null bitmap, which
                // leaves the icon empty.
                val bitmap = response.use { BitmapFactory.decodeStream(it.body?.byteStream()) }
                // Nothing is set once the fragment has no activity.
                fragment.activity?.runOnUiThread {
                    if (icon.tag == item.iconpath) icon.setImageBitmap(bitmap)
                }
            }
        })
    }
}
