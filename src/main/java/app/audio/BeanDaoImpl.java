/*
 * Implements AudioDao over Room by hand. The constructor builds the statement holders, and the
 * read methods hand a RoomSQLiteQuery to BeanQueryTask, which turns the cursor into beans. The
 * `audio` and `collect` tables share one column layout, so each insert adapter binds the same
 * seven placeholders from an AudioBean. Writes run inside a transaction that commits only after
 * setTransactionSuccessful(), so a failure part way through rolls back the whole write. Each call
 * first checks assertNotSuspendingTransaction before it touches the database.
 */
package app.audio;

import app.model.AudioBean;
import app.model.CollectBean;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the `audio` and `collect` tables; each adapter below supplies its SQL from
 * createQuery() and binds one entity's fields to the numbered placeholders in bind().
 */
public final class BeanDaoImpl implements AudioDao {
    /**
     * BeanQueryTask reads its queries through this field.
     */
    public final RoomDatabase __db;
    /**
     * Backs updateAll. With REPLACE, a row that clashes on a unique or primary key replaces the
     * stored row instead of aborting the batch.
     */
    public final EntityInsertionAdapter __replacementAdapterOfAudioBean;
    /**
     * Inserts into `collect` with ABORT, so a constraint clash fails the statement rather than
     * overwriting the stored row.
     */
    public final EntityInsertionAdapter __insertionAdapterOfCollectBean;
    /**
     * Holders of reusable compiled statements: acquire() hands out a statement and release() must
     * give it back.
     */
    public final SharedSQLiteStatement __preparedStmtOfAudioDeleteAll;
    public final SharedSQLiteStatement __preparedStmtOfCollectDelete;
    public BeanDaoImpl(RoomDatabase database) {
        this.__db = database;
        new EntityInsertionAdapter(database) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `audio`(`id`,`title`,`duration`,`size`,`path`,`type`,`myorder`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Object item) {
                AudioBean value = (AudioBean) item;
                if (value.id == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.id);
                }
                if (value.title == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.title);
                }
                stmt.bindLong(3, value.duration);
                stmt.bindLong(4, value.size);
                if (value.path == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.path);
                }
                if (value.type == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.type);
                }
                stmt.bindLong(7, value.order);
            }
        };
        this.__replacementAdapterOfAudioBean = new EntityInsertionAdapter(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `audio`(`id`,`title`,`duration`,`size`,`path`,`type`,`myorder`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Object item) {
                // The item arrives untyped and is cast here. Placeholder numbers follow the column
                // list in createQuery(), from id at 1 to myorder at 7.
                AudioBean value = (AudioBean) item;
                // Nullable strings are bound as SQL NULL, because bindString does not accept null.
                if (value.id == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.id);
                }
                if (value.title == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.title);
                }
                // Primitive fields cannot be null, so they bind directly; duration widens from int
                // to long.
                stmt.bindLong(3, value.duration);
                stmt.bindLong(4, value.size);
                if (value.path == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.path);
                }
                if (value.type == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.type);
                }
                stmt.bindLong(7, value.order);
            }
        };
        this.__insertionAdapterOfCollectBean = new EntityInsertionAdapter(database) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `collect`(`id`,`title`,`duration`,`size`,`path`,`type`,`myorder`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Object item) {
                // The item must be a CollectBean or the cast throws. It is then read as an
                // AudioBean, which declares all seven bound fields.
                AudioBean value = (CollectBean) item;
                if (value.id == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.id);
                }
                if (value.title == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.title);
                }
                stmt.bindLong(3, value.duration);
                stmt.bindLong(4, value.size);
                if (value.path == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.path);
                }
                if (value.type == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.type);
                }
                stmt.bindLong(7, value.order);
            }
        };
        new EntityDeletionOrUpdateAdapter<AudioBean>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `audio` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AudioBean value) {
                if (value.id == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.id);
                }
            }
        };
        this.__preparedStmtOfAudioDeleteAll = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM audio";
                return _query;
            }
        };
        // Deletes one favorite by id; whoever acquires the statement must bind the single
        // placeholder before running it.
        this.__preparedStmtOfCollectDelete = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM collect WHERE id= ?";
                return _query;
            }
        };
    }

    // rows come back in the order they were stored (the asset order of the scan)
    @Override
    public List<AudioBean> getAll() {
        // No arguments are bound, so the query is acquired with a capacity of 0. The rows come
        // back as CollectBean instances, which are AudioBeans and so fit the returned list.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM audio ORDER BY rowid", 0);
        __db.assertNotSuspendingTransaction();
        return new ArrayList<AudioBean>(new BeanQueryTask(this, _statement).call());
    }

    @Override
    public List<AudioBean> search(String key) {
        // The key is wrapped in % wildcards on the SQL side, so "love" matches any title
        // containing it. Any % or _ the user types also acts as a wildcard. A null key binds NULL,
        // and LIKE against NULL is never true, so the result is an empty list.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM audio WHERE title LIKE '%' || ? || '%' ORDER BY rowid", 1);
        if (key == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, key);
        }
        __db.assertNotSuspendingTransaction();
        return new ArrayList<AudioBean>(new BeanQueryTask(this, _statement).call());
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released in finally, after
        // endTransaction. It therefore goes back to its holder even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfAudioDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfAudioDeleteAll.release(_stmt);
        }
    }

    @Override
    public void updateAll(List<AudioBean> audios) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The whole list goes in as one transaction: if any row fails, endTransaction runs
            // without the success mark and no row from the batch is kept. An empty list writes
            // nothing.
            __replacementAdapterOfAudioBean.insert(audios);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
