/*
 * Loads audio entries and publishes them through LiveData. fetchNetData scans the bundled asset
 * folder on an IO coroutine and reads each clip's duration with a temporary MediaPlayer. It then
 * wraps each entry as an AudioItem, posts the list and replaces the stored rows. The audios list
 * is shared working state that callers must set non-null first.
 */
package app.audio

import android.content.Context
import android.media.MediaPlayer
import androidx.lifecycle.MutableLiveData
import app.model.AudioBean
import app.model.AudioItem
import com.garraTo.Top100TikTok.R
import com.garraTo.Top100TikTok.common.MyDatabase
import com.garraTo.Top100TikTok.main.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class AudioRepository(context: Context) {

    var dao: AudioDao? = null

    var liveAudios = MutableLiveData<MutableList<AudioItem>?>()

    var audios: MutableList<AudioBean>? = null
    /**
     * Items are only appended here and never cleared, so a second load adds duplicate entries.
     */
    @JvmField
    var items = mutableListOf<AudioItem>()

    var assetManager = context.assets
    /**
     * Titles are matched to assets by index, so this array needs at least as many entries as the
     * folder has files.
     */
    var names = context.resources.getStringArray(R.array.names)

    init {
        dao = MyDatabase.getInstance()?.audioDao()
    }

    fun fetchNetData() {
        GlobalScope.launch(Dispatchers.IO) {
            val folder = MainActivity.AUDIO_FOLDER
            var index = 0
            for (path in assetManager.list(folder)) {
                val fd = assetManager.openFd("$folder/$path")
                val mediaPlayer = MediaPlayer()
                mediaPlayer.reset()
                mediaPlayer.setDataSource(fd.fileDescriptor, fd.startOffset, fd.declaredLength)
                mediaPlayer.prepare()

                // The add is skipped when audios is null, and the asset path serves as both the id
                // and the path.
                audios?.add(
                    AudioBean(
                        "$folder/$path",
                        names[index++],
                        0,
                        mediaPlayer.duration,
                        fd.length,
                        "$folder/$path"
                    )
                )
                mediaPlayer.release()
                fd.close()
            }

            audios!!.forEach {
                items.add(
                    AudioItem(
                        AudioItem.nextItemType(),
                        it
                    )
                )
            }

            liveAudios.postValue(items)

            // replace the stored rows with the freshly scanned assets
            dao?.deleteAll()
            dao?.updateAll(audios)

            // The list is dropped after the rows are written, so audios must be assigned again
            // before another fetch.
            audios?.clear()
            audios = null
            cancel()
        }
    }
}
