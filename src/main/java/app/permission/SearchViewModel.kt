package app.permission

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garraTo.Top100TikTok.common.MyDatabase
import app.model.AudioBean
import app.model.AudioItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * 搜索结果页面的ViewModel
 * 负责响应搜搜入口的搜搜关键词，查询数据库中的结果，并通过LiveData向外通知查询到的数据。
 */
class SearchViewModel : ViewModel() {

    // 用于通知查询到的结果
    val results = MutableLiveData<List<AudioItem>>()
    var songs: List<AudioBean>? = null
    var resultList: MutableList<AudioItem> = ArrayList<AudioItem>()
        private set

    fun search(key: String): MutableLiveData<List<AudioItem>> {

        GlobalScope.launch(Dispatchers.IO) {
            songs = MyDatabase.getInstance()?.audioDao()?.search(key)

            songs?.let {
                // Every result, an empty one too, is posted as a new list, so observers can hold it
                // across searches. A null query result posts nothing.
                resultList = ArrayList<AudioItem>()
                for (audio in it) {
                    resultList.add(AudioItem(AudioItem.ITEMTYPE_SONG, audio))
                }
                results.postValue(resultList)
            }
            // Cancels this coroutine's own job after posting; nothing runs after this point.
            cancel()
        }

        return results
    }

    override fun onCleared() {
    }

}
