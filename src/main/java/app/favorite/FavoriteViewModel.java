/*
 * Loads the favorites stored in the `collect` table as LiveData tied to a fragment's life cycle.
 * Room's invalidation tracker runs BeanQueryTask again whenever `collect` changes. Each new list
 * goes to GetFavCoroutine on the IO dispatcher, along with this ViewModel, whose liveBeans and
 * beans fields that coroutine can reach.
 */
package app.favorite;

import androidx.lifecycle.LiveData;

import com.garraTo.Top100TikTok.common.MyDatabase;

import app.audio.AudioDao;
import app.audio.BeanDaoImpl;
import app.audio.BeanQueryTask;
import app.model.AudioItem;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.room.RoomSQLiteQuery;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class FavoriteViewModel extends ViewModel {
   public MutableLiveData<List<AudioItem>> liveBeans = new MutableLiveData<>();
   public List<AudioItem> beans = new ArrayList<>();

   public final MutableLiveData<List<AudioItem>> loadFavorites(FavFragment favFragment) {
      if (favFragment == null) {
         Intrinsics.checkNotNullParameter(favFragment, "favFragment");
         throw null;
      } else {
         MyDatabase database = MyDatabase.Companion.getInstance();
         if (database != null) {
            AudioDao audioDao = database.audioDao();
            if (audioDao != null) {
               BeanDaoImpl daoImpl = (BeanDaoImpl)audioDao;
               // The query has no parameters, hence capacity 0. It has no ORDER BY, so rows come
               // in whatever order SQLite returns them.
               RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM collect", 0);
               String[] tables = new String[]{"collect"};
               BeanQueryTask task = new BeanQueryTask(daoImpl, query);
               // The table names are resolved through the tracker first, and those resolved names
               // are then checked and observed.
               // every observed table has to be known to the invalidation tracker
               LiveData data = daoImpl.__db.getInvalidationTracker().createLiveData(tables, false, task);
               if (data != null) {
                  // Observation follows favFragment's life cycle: lists arrive only while it is
                  // started and stop once it is destroyed. Each call adds another LiveData and
                  // observer, so calling this twice for one fragment handles every change twice.
                  data.observe(favFragment, new Observer() {
                     @Override
                     public void onChanged(Object value) {
                        List list = (List)value;
                        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> {
                           new GetFavCoroutine(FavoriteViewModel.this, list).invokeSuspend(scope);
                           return Unit.INSTANCE;
                        });
                     }
                  });
               }
            }
         }

         // Returned at once, before any query has run. With no database or DAO nothing is
         // observed, and this method never changes the returned LiveData.
         return this.liveBeans;
      }
   }

   public final MutableLiveData<List<AudioItem>> getLiveBeans() {
      return this.liveBeans;
   }

   public final List<AudioItem> getBeans() {
      return this.beans;
   }


}
