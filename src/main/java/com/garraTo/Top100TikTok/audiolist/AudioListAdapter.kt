package com.garraTo.Top100TikTok.audiolist

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.model.AudioItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garraTo.Top100TikTok.R

/**
 * Rows of clips: title, length (mm:ss) and the play state of audio.playState (0 play icon, 1 loading
 * spinner, 2 pause icon). The play button and the menu are child click views.
 */
class AudioListAdapter : BaseQuickAdapter<AudioItem, BaseViewHolder>(R.layout.rtones_item) {

    override fun convert(helper: BaseViewHolder, item: AudioItem) {
        // duration is in milliseconds: 125000 gives 125 s, shown as 02:05; a missing audio shows
        // 00:00.
        val seconds = (item.audio?.duration ?: 0) / 1000
        helper.setText(R.id.rtones_item_title, item.audio?.title)
        helper.setText(R.id.rtones_item_length, String.format("%02d:%02d", seconds / 60, seconds % 60))
        val playState = item.audio?.playState ?: 0
        val play = helper.getView<AppCompatImageView>(R.id.rtones_item_play)
        play.setImageResource(if (playState == 2) R.drawable.player_pause else R.drawable.player_play)
        // INVISIBLE keeps the play icon's space while the spinner shows; the spinner is GONE in
        // the other states.
        play.visibility = if (playState == 1) View.INVISIBLE else View.VISIBLE
        helper.getView<View>(R.id.rtones_item_load).visibility = if (playState == 1) View.VISIBLE else View.GONE
        // Registered on every bind so that the adapter's child click listener hears both views.
        helper.addOnClickListener(R.id.rtones_item_play)
        helper.addOnClickListener(R.id.rtones_item_next)
    }
}
