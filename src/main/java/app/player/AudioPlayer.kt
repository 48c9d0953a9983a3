package app.player

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.AssetFileDescriptor
import android.content.res.AssetManager
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Handler
import android.os.Message
import app.model.AudioItem
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Random

/**
 * Plays songs from app assets through one MediaPlayer. The playState field on an item's audio tracks
 * its state: 0 paused or stopped, 1 requested or preparing, 2 playing.
 */
class AudioPlayer(val context: Context) {

    private val assetManager: AssetManager
    private lateinit var fileDescriptor: AssetFileDescriptor
    private val audioFocus: AudioFocusHelper
    @JvmField var mediaPlayer: MediaPlayer?
    private var playlist: List<AudioItem> = ArrayList()
    @JvmField var currentItem: AudioItem? = null
    private var currentIndex: Int = 0
    private val progressHandler: Handler
    var progressJob: Job? = null
    private var random: Random? = null

    /*          -------------------------   PLAY MODES   -------------------------------------------------------

        SEQUENCE    Plays songs one after one, wrapping to the first only when autoForward is set
        ONCE        Steps forward without wrapping around
        LOOP        Goes from first song to last, then back to first etc.
        SHUFFLE     Singles are played in totally random order.                                             */
    private var playMode: Int = 0
    private val modeSequence = 0
    private val modeOnce = 1
    private val modeLoop = 2
    private val modeShuffle = 3

    /**
     * Subjects are emitted on whichever thread calls play, the prepared or completion listeners,
     * or the progress coroutine.
     */
    @JvmField val playStartedSubject = MutableLiveData<AudioItem?>()                    // TODO CHECK DISPOSING
    @JvmField val pausedSubject = MutableLiveData<AudioItem?>()
    @JvmField val progressSubject = MutableLiveData<Int>()

    init {
        assetManager = context.assets
        audioFocus = AudioFocusHelper(this)
        mediaPlayer = MediaPlayer()
        mediaPlayer?.setOnPreparedListener {
            // An item paused while it was preparing stays paused until it is played again.
            if (currentItem?.audio?.playState == 0) return@setOnPreparedListener
            mediaPlayer?.start()
            // Only here does an item become 2; play sets 1 before prepareAsync so the UI can show
            // a loading state.
            currentItem?.audio?.playState = 2
            playStartedSubject.postValue(currentItem)
            startProgressUpdates()
        }
        mediaPlayer?.setOnCompletionListener {
            // Completion only reports the pause; it does not advance, so playNext must be called
            // from outside.
            currentItem?.audio?.playState = 0
            pausedSubject.postValue(currentItem)
        }
        progressHandler = @SuppressLint("HandlerLeak")
        object : Handler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                // Re-announces playing 200 ms after a resume, once isPlaying is true.
                if (mediaPlayer?.isPlaying == true) {                                             // If player has started playing, the playing state is sent again
                    currentItem?.audio?.playState = 2
                    playStartedSubject.postValue(currentItem)
                }
            }
        }
    }

    // Starts a new item, or pauses / resumes the current one
    fun play(item: AudioItem) {
        // A different item starts over; the same item toggles between pause and resume.
        if (item != currentItem) {
            // Gives -1 when the item is not in the playlist, so the next playNext starts from
            // index 0.
            currentIndex = playlist.indexOf(item)
            if (audioFocus.requestFocus() == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                mediaPlayer?.reset()
                try {
                    fileDescriptor = assetManager.openFd(item.audio?.path)
                } catch (e: Exception) {
                    // On a failed open, the player stays reset with no source and currentItem is
                    // unchanged, but is shown paused.
                    currentItem?.audio?.playState = 0
                    pausedSubject.postValue(currentItem)
                    return
                }
                mediaPlayer?.setDataSource(fileDescriptor.fileDescriptor, fileDescriptor.startOffset, fileDescriptor.declaredLength)
                fileDescriptor.close()
                item.audio?.playState = 1
                playStartedSubject.postValue(item)
                // The previous item is marked paused after the new one is announced, so observers
                // see both changes.
                currentItem?.audio?.playState = 0
                pausedSubject.postValue(currentItem)
                currentItem = item
                mediaPlayer?.prepareAsync()                             // playback starts in the OnPreparedListener
            }
            return
        }
        if (item.audio?.playState == 2) {
            item.audio?.playState = 0
            pausedSubject.postValue(item)
            mediaPlayer?.pause()                                                // onComplete isn't called after pausing file (works after file ends by itself)
            progressJob?.cancel()
        } else if (item.audio?.playState == 1) {
            // Still preparing: the item is marked paused; the preparation continues and
            // OnPreparedListener leaves it paused.
            item.audio?.playState = 0
            pausedSubject.postValue(item)
        } else {
            item.audio?.playState = 1                                // TODO REFACTOR
            playStartedSubject.postValue(item)
            // The item is marked 1 even if focus is refused; the delayed message only re-announces
            // when playback actually runs.
            if (audioFocus.requestFocus() == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
            {
                mediaPlayer?.start()
                startProgressUpdates()
            }
            progressHandler.sendEmptyMessageDelayed(0, 200)
        }
    }

    fun pause() {
        if (mediaPlayer?.isPlaying == true) {
            if (currentItem?.audio?.playState == 2) {
                currentItem?.audio?.playState = 0
                pausedSubject.postValue(currentItem)
                mediaPlayer?.pause()
            }
        }
    }

    fun playNext(autoForward: Boolean) {
        if (playMode == modeSequence) {                      // MODE_SEQUENCE
            // Example: with 3 items and index 2, the index becomes 3; without autoForward playback
            // stops, otherwise it goes back to 0.
            currentIndex++
            if (currentIndex > playlist.lastIndex) {
                if (autoForward) {
                    currentIndex = 0
                } else {
                    currentItem?.audio?.playState = 0
                    pausedSubject.postValue(currentItem)
                    return
                }
            }
        } else if (playMode == modeOnce) {                   // MODE_ONCE clears currentItem when not auto-forwarded
            if (!autoForward) {
                // Clearing currentItem makes the index check below replay the same index as a new
                // item.
                currentItem = null
            } else {
                if (currentIndex < playlist.lastIndex) {
                    currentIndex++
                }
            }
        } else if (playMode == modeLoop) {                   // LOOP
            currentIndex++
            if (currentIndex > playlist.lastIndex) {
                currentIndex = 0
            }
        } else if (playMode == modeShuffle) {
            if (random == null) {
                random = Random()
            }
            // Throws IllegalArgumentException on an empty playlist.
            val randomIndex = random!!.nextInt(playlist.size)
            currentIndex = randomIndex
        }
        // Items that are not songs are skipped by recursing; a playlist with no songs can recurse
        // without end in LOOP or SHUFFLE.
        if (currentIndex < playlist.size) {
            if (playlist[currentIndex].itemType != AudioItem.ITEMTYPE_SONG) {
                playNext(false)
            } else {
                play(playlist[currentIndex])
            }
        }
    }

    fun playPrevious() {
        if (playMode == modeShuffle) {
            if (random == null) {
                random = Random()
            }
            val randomIndex = random!!.nextInt(playlist.size)
            currentIndex = randomIndex
        } else {
            currentIndex--
            if (currentIndex < 0) {
                currentIndex = playlist.lastIndex
            }
        }
        // Only an empty playlist gets here, since lastIndex is then -1.
        if (currentIndex < 0 || currentIndex >= playlist.size) {
            return
        }
        if (playlist.size > 0) {
            if (playlist[currentIndex].itemType != AudioItem.ITEMTYPE_SONG) {
                if (playlist.any { it.itemType == AudioItem.ITEMTYPE_SONG }) playPrevious()
            } else {
                play(playlist[currentIndex])
            }
        }
    }

    fun setPlaylist(newPlaylist: List<AudioItem>?) {
        // Keeps the current list on null or on an equal list; currentIndex is not adjusted to the
        // new list.
        if (playlist != newPlaylist && newPlaylist != null) {
            playlist = newPlaylist
        }
    }

    fun startProgressUpdates() {
        // Only one polling job runs at a time; pause does not cancel it, but the loop ends once
        // isPlaying turns false.
        progressJob?.cancel()
        val player = mediaPlayer
        if (player != null) {
            progressJob = GlobalScope.launch(Dispatchers.Main) {
                var isPlaying = player.isPlaying
                while (isPlaying) {
                    progressSubject.postValue(player.currentPosition)
                    delay(200)
                    // isPlaying throws when the player is in an invalid state
                    isPlaying = try {
                        // Reads the field again rather than the captured player.
                        mediaPlayer?.isPlaying ?: false
                    } catch (e: Exception) {
                        false
                    }
                }
            }
        }
    }

}
