/*
 * Loads stored audio rows into the repository and posts them, or scans the assets when the table
 * is empty.
 */
package app.audio

import app.model.AudioItem
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.cancel

class InitDataRoutine(val repository: AudioRepository) {
    suspend operator fun invoke() {
        // The fallback keeps audios non-null, which fetchNetData relies on.
        repository.audios = repository.dao?.getAll() ?: mutableListOf()
        if (repository.audios == null) {
            repository.fetchNetData()
        } else if (repository.audios!!.size > 0) {
            // With only one or two stored rows, nothing is posted and no scan starts.
            if (repository.audios!!.size > 2) {
                repository.audios!!.forEach {
                    repository.items.add(
                        AudioItem(
                            AudioItem.nextItemType(),
                            it
                        )
                    )
                }
                repository.liveAudios.postValue(repository.items)
            }
        } else {
            repository.fetchNetData()
        }
        coroutineContext.cancel()
    }
}
