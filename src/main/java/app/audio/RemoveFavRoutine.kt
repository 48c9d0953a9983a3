/*
 * Deletes the selected song's favourite by id when the selection, id and view model exist, then
 * cancels the coroutine.
 */
package app.audio

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.cancel

class RemoveFavRoutine(private val fragment: AudioListFragment) {
    suspend operator fun invoke() {
        fragment.selectedSong?.also {
            it.id?.also { id ->
                fragment.mainViewModel?.deleteCollect(id)
            }
        }
        coroutineContext.cancel()
    }
}
