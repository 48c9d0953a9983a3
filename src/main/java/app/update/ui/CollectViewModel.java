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

import i.r.k_2;
import i.r.m;

import j.o.c.g_2;

import java.util.List;

public final class CollectViewModel extends i.m.a
{
    public List<AudioItem> collectList;
    public RingtoneSaver collectRepository;
    public AudioPlayer collectDataSource;
    public Application application;
    public PermissionHelper permissionHelper;

    public CollectViewModel(Application application)
    {
        super(application);
        if (application != null)
        {
            this.application = application;
        }
        else
        {
            g_2.a("application");
            throw null;
        }
    }

    public final void insertCollect(CollectBean collectBean)
    {
        if (collectBean == null)
        {
            g_2.a("collectBean");
            throw null;
        }
        MyDatabase database = MyDatabase.Companion.getInstance();
        if (database != null)
        {
            AudioDao audioDao = database.audioDao();
            if (audioDao != null)
            {
                BeanDaoImpl roomDatabase = (BeanDaoImpl) audioDao;
                // b() and c() run before the insert and m() only after it succeeds, so the
                // finally's e() commits just a completed insert and rolls back otherwise.
                roomDatabase.roomDatabase.b();
                roomDatabase.roomDatabase.c();
                try
                {
                    i.r.c collectInsertAdapter = roomDatabase.collectInsertAdapter;
                    i.t.a.f statement = collectInsertAdapter.a();
                    try
                    {
                        collectInsertAdapter.a(statement, collectBean);
                    }
                    catch (Throwable error)
                    {
                        // The statement is released before rethrowing, so a failed insert does not
                        // leave the shared statement marked in use.
                        collectInsertAdapter.a(statement);
                        throw rethrow(error);
                    }
                    i.t.a.g.e execStatement = (i.t.a.g.e) statement;
                    try
                    {
                        execStatement.a();
                    }
                    catch (Throwable error)
                    {
                        collectInsertAdapter.a(statement);
                        throw rethrow(error);
                    }
                    // releases the shared statement
                    if (execStatement == collectInsertAdapter.c)
                    {
                        collectInsertAdapter.a.set(false);
                    }
                    roomDatabase.roomDatabase.m();
                }
                finally
                {
                    roomDatabase.roomDatabase.e();
                }
            }
        }
    }

    /**
     * Deletes the collect row with this id. Nothing happens when the database or DAO is missing.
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
                    BeanDaoImpl roomDatabase = (BeanDaoImpl) audioDao;
                    roomDatabase.roomDatabase.b();
                    i.t.a.f statement = roomDatabase.collectDeleteAdapter.a();
                    // Binds id to the first placeholder before the transaction begins, the same
                    // order Room uses.
                    statement.a(1, id);
                    roomDatabase.roomDatabase.c();
                    i.t.a.g.e execStatement = (i.t.a.g.e) statement;
                    try
                    {
                        execStatement.b();
                        roomDatabase.roomDatabase.m();
                    }
                    catch (Throwable error)
                    {
                        // On failure the transaction is ended without m(), so the delete rolls
                        // back, and the statement is freed before rethrowing.
                        roomDatabase.roomDatabase.e();
                        roomDatabase.collectDeleteAdapter.a(statement);
                        throw rethrow(error);
                    }
                    roomDatabase.roomDatabase.e();
                    m deleteAdapter = roomDatabase.collectDeleteAdapter;
                    // releases the shared statement
                    if (execStatement == deleteAdapter.c)
                    {
                        deleteAdapter.a.set(false);
                    }
                }
            }
            return;
        }
        g_2.a("id");
        throw null;
    }

    /**
     * Returns the id when a collect row with it exists, otherwise null, which also covers a
     * missing database.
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
                    BeanDaoImpl roomDatabase = (BeanDaoImpl) audioDao;
                    k_2 query = k_2.a("SELECT id FROM collect WHERE id=?", 1);
                    query.a(1, id);
                    roomDatabase.roomDatabase.b();
                    Cursor cursor = i.r.p.a.a(roomDatabase.roomDatabase, query, false);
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
                        // Closes the cursor and releases the query's bound arguments even when
                        // reading throws.
                        cursor.close();
                        query.b();
                    }
                }
            }
            return null;
        }
        g_2.a("id");
        throw null;
    }

    public final void setCollectList(List<AudioItem> list)
    {
        this.collectList = list;
    }

    /**
     * Created on first use and reused afterwards. The helper keeps the dialog builder and listener
     * across calls.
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

    public final AudioPlayer getCollectDataSource()
    {
        AudioPlayer audioPlayer = collectDataSource;
        if (audioPlayer == null)
        {
            audioPlayer = new AudioPlayer(this.application);
        }
        collectDataSource = audioPlayer;

        return collectDataSource;
    }

    public final List<AudioItem> getCollectList()
    {
        return this.collectList;
    }

    /**
     * Built with the same AudioPlayer that getCollectDataSource returns, so both share one player.
     */
    public final RingtoneSaver getCollectRepository()
    {
        RingtoneSaver ringtoneSaver = collectRepository;
        if (ringtoneSaver == null)
        {
            ringtoneSaver = new RingtoneSaver(this.application,
                    getCollectDataSource());
        }
        collectRepository = ringtoneSaver;

        return collectRepository;
    }

    // throws any Throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T
    {
        throw (T) x;
    }

}
