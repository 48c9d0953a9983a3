/*
 * Backs a saved-audio screen: it keeps a list of AudioItem objects that callers hand in, and reads
 * and writes the collect table through the app's Room database. Each database method fetches
 * MyDatabase's instance, casts its AudioDao to BeanDaoImpl and works that class's database,
 * insertion adapter and prepared statement directly. When the database or DAO is null, the method
 * returns without doing anything. PermissionHelper, AudioPlayer and RingtoneSaver are created on
 * first request and cached, and RingtoneSaver is built on the cached AudioPlayer.
 */
package app.update.ui;

import android.app.Application;
import android.database.Cursor;

import app.audio.AudioDao;
import app.audio.BeanDaoImpl;
import app.model.AudioItem;
import app.model.CollectBean;
import app.player.AudioPlayer;
import app.player.RingtoneSaver;

import com.garraTo.Top100TikTok.common.MyDatabase;

import androidx.lifecycle.AndroidViewModel;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class CollectViewModel extends AndroidViewModel
{
    /**
     * Null until setCollectList is called; the ViewModel never fills it itself.
     */
    public List<AudioItem> collectList;
    private RingtoneSaver ringtoneSaver;
    private AudioPlayer audioPlayer;
    public Application application;
    private PermissionHelper permissionHelper;

    /**
     * Intrinsics.checkNotNullParameter rejects a null application, so the application field that
     * AudioPlayer and RingtoneSaver are built with is set on every normal return.
     */
    public CollectViewModel(Application application)
    {
        super(application);
        if (application != null)
        {
            this.application = application;
        }
        else
        {
            Intrinsics.checkNotNullParameter(application, "application");
            throw null;
        }
    }

    /**
     * Writes one row to collect inside its own transaction; a null bean is rejected before the
     * database is touched.
     */
    public final void insertCollect(CollectBean collectBean)
    {
        if (collectBean == null)
        {
            Intrinsics.checkNotNullParameter(collectBean, "collectBean");
            throw null;
        }
        MyDatabase database = MyDatabase.Companion.getInstance();
        if (database != null)
        {
            AudioDao audioDao = database.audioDao();
            if (audioDao != null)
            {
                // The cast ties this code to the BeanDaoImpl implementation: any other AudioDao
                // fails here with ClassCastException.
                BeanDaoImpl dao = (BeanDaoImpl) audioDao;
                // beginTransaction() runs before the insert and setTransactionSuccessful() only after it
                // succeeds, so the finally's endTransaction() commits just a completed insert, else rolls back.
                dao.__db.assertNotSuspendingTransaction();
                dao.__db.beginTransaction();
                try
                {
                    EntityInsertionAdapter collectInsertAdapter = dao.__insertionAdapterOfCollectBean;
                    collectInsertAdapter.insert(collectBean);
                    dao.__db.setTransactionSuccessful();
                }
                finally
                {
                    dao.__db.endTransaction();
                }
            }
        }
    }

    /**
     * Removes the collect row whose id matches; an id that matches no row deletes nothing and
     * raises no error.
     */
    public final void deleteCollect(String id)
    {
        if (id != null)
        {
            MyDatabase database = MyDatabase.Companion.getInstance();
            if (database != null)
            {
                AudioDao audioDao = database.audioDao();
                if (audioDao != null)
                {
                    BeanDaoImpl dao = (BeanDaoImpl) audioDao;
                    dao.__db.assertNotSuspendingTransaction();
                    // The statement is shared through the adapter, so it must be released on both
                    // the normal and the failing path, as the code below does.
                    SupportSQLiteStatement statement = dao.__preparedStmtOfCollectDelete.acquire();
                    statement.bindString(1, id);
                    dao.__db.beginTransaction();
                    try
                    {
                        statement.executeUpdateDelete();
                        dao.__db.setTransactionSuccessful();
                    }
                    catch (Throwable error)
                    {
                        // On failure the transaction is ended without setTransactionSuccessful(), so the delete rolls
                        // back, and the statement is freed before rethrowing.
                        dao.__db.endTransaction();
                        dao.__preparedStmtOfCollectDelete.release(statement);
                        throw rethrow(error);
                    }
                    // Ending the transaction after setTransactionSuccessful() commits the delete.
                    dao.__db.endTransaction();
                    // releases the shared statement
                    dao.__preparedStmtOfCollectDelete.release(statement);
                }
            }
            return;
        }
        Intrinsics.checkNotNullParameter(id, "id");
        throw null;
    }

    /**
     * Works as an existence check: it returns the stored id when a collect row has it and null
     * otherwise. For example, querying an id that was inserted earlier returns that same string.
     */
    public final String queryCollectId(String id)
    {
        if (id != null)
        {
            MyDatabase database = MyDatabase.Companion.getInstance();
            if (database != null)
            {
                AudioDao audioDao = database.audioDao();
                if (audioDao != null)
                {
                    BeanDaoImpl dao = (BeanDaoImpl) audioDao;
                    // The 1 is the number of bind arguments and matches the single ? in the SQL.
                    RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT id FROM collect WHERE id=?", 1);
                    query.bindString(1, id);
                    dao.__db.assertNotSuspendingTransaction();
                    Cursor cursor = DBUtil.query(dao.__db, query, false);
                    try
                    {
                        if (cursor.moveToFirst())
                        {
                            return cursor.getString(0);
                        }
                        return null;
                    }
                    finally
                    {
                        // Runs after either return above, so the cursor is closed and the pooled
                        // query released on every path.
                        cursor.close();
                        query.release();
                    }
                }
            }
            // Also null when the database or DAO is missing, which callers cannot tell apart from
            // a missing row.
            return null;
        }
        Intrinsics.checkNotNullParameter(id, "id");
        throw null;
    }

    public final void setCollectList(List<AudioItem> list)
    {
        this.collectList = list;
    }

    /**
     * Creates the helper on the first call and stores it, so later calls return the same instance
     * with its listener and dialog builder kept.
     */
    public final PermissionHelper getPermissionHelper()
    {
        PermissionHelper permissionHelper = this.permissionHelper;
        if (permissionHelper == null)
        {
            permissionHelper = new PermissionHelper();
        }
        this.permissionHelper = permissionHelper;

        return this.permissionHelper;
    }

    /**
     * Same lazy pattern: one AudioPlayer per ViewModel, created with the stored application.
     */
    public final AudioPlayer getAudioPlayer()
    {
        AudioPlayer audioPlayer = this.audioPlayer;
        if (audioPlayer == null)
        {
            audioPlayer = new AudioPlayer(this.application);
        }
        this.audioPlayer = audioPlayer;

        return this.audioPlayer;
    }

    public final List<AudioItem> getCollectList()
    {
        return this.collectList;
    }

    /**
     * Built with the same AudioPlayer that getAudioPlayer returns, so both share one player.
     */
    public final RingtoneSaver getRingtoneSaver()
    {
        RingtoneSaver ringtoneSaver = this.ringtoneSaver;
        if (ringtoneSaver == null)
        {
            ringtoneSaver = new RingtoneSaver(this.application,
                    getAudioPlayer());
        }
        this.ringtoneSaver = ringtoneSaver;

        return this.ringtoneSaver;
    }

    // throws any Throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T
    {
        // The unchecked cast lets callers write throw rethrow(error) and pass a checked Throwable
        // through without wrapping it.
        throw (T) x;
    }

}
