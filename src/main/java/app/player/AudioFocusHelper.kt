/*
 * Requests and abandons audio focus for an AudioPlayer, using an AudioFocusRequest built once in
 * init on API 26+ and the legacy stream calls on older versions. Any focus loss pauses the player
 * and abandons focus, so playback resumes only after a new requestFocus.
 */
package app.player

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build

class AudioFocusHelper(private val player: AudioPlayer) : AudioManager.OnAudioFocusChangeListener {
    private val audioManager = player.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private lateinit var mAudioAttributes: AudioAttributes
    /**
     * Set only on API 26+, in init; the O-branches that read it rely on that.
     */
    private lateinit var mAudioFocusRequest: AudioFocusRequest
    private var focusResult: Int = 0

    fun abandonFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            audioManager.abandonAudioFocusRequest(mAudioFocusRequest)
        } else {
            audioManager.abandonAudioFocus(this)
        }
    }

    fun requestFocus(): Int {
        focusResult = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioManager.requestAudioFocus(mAudioFocusRequest) // TODO Add errorlisteners
        } else {
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)

        }
        return focusResult
    }
    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            mAudioAttributes = AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build()
            // With delayed gain accepted, a request can return a delayed result, which AudioPlayer
            // treats as not granted.
            mAudioFocusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN).setAudioAttributes(mAudioAttributes).setAcceptsDelayedFocusGain(true).setOnAudioFocusChangeListener(this)
                .build()

        }
    }

    override fun onAudioFocusChange(focusChange: Int) {
        // Duckable loss is handled like full loss: playback pauses rather than lowering volume.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK ||
            focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT ||
            focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            player.pause()
            abandonFocus()
        }
    }
}
