package app.audio

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.cancel

class ToFavRoutine(private val listener: AudioListFragment) {
    suspend operator fun invoke() {
        // Nothing is deleted when no song is selected or its id is null.
        listener.selectedSong?.also {
            it.id?.also { id ->
                listener.listViewModel?.deleteCollect(id)
            }
        }
        coroutineContext.cancel()
    }
}
