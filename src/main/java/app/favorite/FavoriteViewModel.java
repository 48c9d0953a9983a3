package app.favorite;

import androidx.lifecycle.LiveData;

import com.garraTo.Top100TikTok.common.MyDatabase;

import app.audio.AudioDao;
import app.audio.BeanDaoImpl;
import app.audio.BeanQueryTask;
import app.model.AudioItem;

import g.a.j0;
import g.a.s0;

import i.m.q;
import i.m.r;
import i.m.x;
import i.r.f;
import i.r.k_2;
import i.u.w;

import j.o.c.Intrinsics;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class FavoriteViewModel extends x {
   public q<List<AudioItem>> liveBeans = new q<>();
   public List<AudioItem> beans = new ArrayList<>();

   /**
    * Observes the `collect` table for the fragment's lifecycle and republishes each result through
    * liveBeans, which is returned right away and fills in later.
    */
   public final q<List<AudioItem>> loadFavorites(FavFragment favFragment) {
      if (favFragment == null) {
         Intrinsics.a("favFragment");
         throw null;
      } else {
         MyDatabase database = MyDatabase.Companion.getInstance();
         if (database != null) {
            AudioDao audioDao = database.audioDao();
            if (audioDao != null) {
               BeanDaoImpl daoImpl = (BeanDaoImpl)audioDao;
               // Zero is the number of bind arguments this query takes.
               k_2 query = k_2.a("SELECT * FROM collect", 0);
               i.r.g_2 tracker = daoImpl.__db.g();
               String[] tables = new String[]{"collect"};
               BeanQueryTask task = new BeanQueryTask(daoImpl, query);
               f container = tracker.i;
               // The table names are resolved through the tracker first, and those resolved names
               // are then checked and observed.
               String[] resolvedTables = tracker.b(tables);
               // every observed table has to be known to the invalidation tracker
               for (String table : resolvedTables) {
                  if (!tracker.a_4.containsKey(table.toLowerCase(Locale.US))) {
                     throw new IllegalArgumentException("There is no table with name " + table);
                  }
               }

               LiveData data = container.a(resolvedTables, false, task);
               if (data != null) {
                  data.a(favFragment, new r() {
                     @Override
                     public void a(Object value) {
                        List list = (List)value;
                        // Each emitted list is converted in a background coroutine, not on the
                        // observer's thread.
                        w.a(s0.a, j0.b, null, new GetFavCoroutine(this, list, null), 2, null);
                     }
                  });
               }
            }
         }

         return this.liveBeans;
      }
   }

   public final q<List<AudioItem>> getLiveBeans() {
      return this.liveBeans;
   }

   public final List<AudioItem> getBeans() {
      return this.beans;
   }


}
