/*
 * Rebuilds the owner's beans from the stored rows, wrapping each one, cast to AudioBean, as an
 * AudioItem with a new item type. It then posts the list through liveBeans and cancels the given
 * scope.
 */
package app.favorite

import app.model.AudioBean
import app.model.AudioItem
import app.model.CollectBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

// Work of the coroutine that turns the stored favorites into list items.
class GetFavCoroutine(private val owner: FavoriteViewModel,
                      private val audioList: List<CollectBean?>) {

    fun invokeSuspend(scope: CoroutineScope) {
        owner.beans.clear()
        for (bean in audioList) {
            owner.beans.add(AudioItem(AudioItem.Companion.nextItemType(), bean as AudioBean))
        }
        owner.liveBeans.postValue(owner.beans)
        scope.cancel()
    }
}
