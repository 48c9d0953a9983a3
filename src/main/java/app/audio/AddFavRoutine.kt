package app.audio

import app.model.AudioBean
import app.model.CollectBean
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.cancel

/**
 * Adds item to the favorites through the fragment's view model; invoke is meant to be the whole
 * body of its coroutine.
 */
class AddFavRoutine(private val item: AudioBean, private val fragment: AudioListFragment) {
    suspend operator fun invoke() {
        // Skipped when mainViewModel is null; the play state is always given as 0.
        fragment.mainViewModel?.insertCollect(
            CollectBean(
                item.id,
                item.title,
                0,
                item.duration,
                item.size,
                item.path
            )
        )
        // Cancels the calling coroutine once the insert returns.
        coroutineContext.cancel()
    }
}
